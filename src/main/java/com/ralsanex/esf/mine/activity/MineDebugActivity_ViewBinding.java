/*
 * Binder that fills MineDebugActivity's bound view fields from a root view and sends btn_restart
 * clicks to the activity's onClick. unbind clears the fields and the click listener, and may be
 * called only once per binder.
 */
package com.ralsanex.esf.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class MineDebugActivity_ViewBinding implements Unbinder {
    private MineDebugActivity target;

    private View view7f0900fd;

    public MineDebugActivity_ViewBinding(MineDebugActivity target) {
        // With no root given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public MineDebugActivity_ViewBinding(final MineDebugActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has the wrong type, and
        // its message names the field.
        target.rbNetworkRelease = Utils.findRequiredViewAsType(source, R.id.rb_network_release, "field 'rbNetworkRelease'", RadioButton.class);
        target.rbLoggerDebug = Utils.findRequiredViewAsType(source, R.id.rb_logger_debug, "field 'rbLoggerDebug'", RadioButton.class);
        target.rbLoggerRelease = Utils.findRequiredViewAsType(source, R.id.rb_logger_release, "field 'rbLoggerRelease'", RadioButton.class);
        target.tvLogger = Utils.findRequiredViewAsType(source, R.id.tv_logger, "field 'tvLogger'", TextView.class);
        target.tvCrashLogger = Utils.findRequiredViewAsType(source, R.id.tv_crash_logger, "field 'tvCrashLogger'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_restart, "field 'btn_restart' and method 'onClick'");
        target.btn_restart = Utils.castView(view, R.id.btn_restart, "field 'btn_restart'", Button.class);
        // The restart button is kept so unbind can remove the listener set on it.
        view7f0900fd = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rbNetworkInDebug = Utils.findRequiredViewAsType(source, R.id.rb_network_in_debug, "field 'rbNetworkInDebug'", RadioButton.class);
        target.rbNetworkOutDebug = Utils.findRequiredViewAsType(source, R.id.rb_network_out_debug, "field 'rbNetworkOutDebug'", RadioButton.class);
        target.rgNetwork = Utils.findRequiredViewAsType(source, R.id.rg_network, "field 'rgNetwork'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        MineDebugActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbNetworkRelease = null;
        target.rbLoggerDebug = null;
        target.rbLoggerRelease = null;
        target.tvLogger = null;
        target.tvCrashLogger = null;
        target.btn_restart = null;
        target.rbNetworkInDebug = null;
        target.rbNetworkOutDebug = null;
        target.rgNetwork = null;

        // Removing the listener drops the button's reference to the activity through the anonymous
        // listener.
        view7f0900fd.setOnClickListener(null);
        view7f0900fd = null;
    }
}
