/*
 * Connects NinePicturesActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields, and routes clicks on the copy icon, the description switch and the
 * save button to onViewClicked through debounced listeners. unbind reverses this by clearing the
 * fields and the listeners, and it may run only once.
 */
package com.ralsanex.esf.image_tools.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class NinePicturesActivity_ViewBinding implements Unbinder {
    private NinePicturesActivity target;

    private View ivCopyView;
    private View tvChangeDescView;
    private View tvSaveView;

    public NinePicturesActivity_ViewBinding(NinePicturesActivity target) {
        // With no explicit root, views are looked up from the window's decor view, which is why
        // onCreate calls addView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public NinePicturesActivity_ViewBinding(final NinePicturesActivity target, View source) {
        this.target = target;

        target.layoutRoot = Utils.findRequiredView(source, R.id.ie_layout_root, "field 'layoutRoot'");
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        View view;
        // The three clickable views are kept in their own fields so unbind can detach their
        // listeners after the activity fields are nulled.
        view = Utils.findRequiredView(source, R.id.iv_copy, "field 'ivCopy' and method 'onViewClicked'");
        target.ivCopy = Utils.castView(view, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
        ivCopyView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on Save runs
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_change_desc, "field 'tvChangeDesc' and method 'onViewClicked'");
        target.tvChangeDesc = Utils.castView(view, R.id.tv_change_desc, "field 'tvChangeDesc'", TextView.class);
        tvChangeDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NinePicturesActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutRoot = null;
        target.recycler = null;
        target.ivCopy = null;
        target.etDesc = null;
        target.tvChangeDesc = null;
        target.tvSave = null;

        ivCopyView.setOnClickListener(null);
        ivCopyView = null;
        tvChangeDescView.setOnClickListener(null);
        tvChangeDescView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
