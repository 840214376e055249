/*
 * Wires the dialog's annotated fields and click handler. The constructor finds each view by id in
 * the source view, assigns the seven TextView fields on the target, and gives five clickable views
 * a debouncing listener that forwards to target.onViewClicked. It keeps references to those five
 * views so unbind can later remove their listeners. unbind clears the target's fields and the
 * listeners, and it may run only once.
 */
package com.ralsanex.esf.image_tools.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class NewsShareDialog_ViewBinding implements Unbinder {
    private NewsShareDialog target;

    private View shareWxView;
    private View shareWxPyqView;
    private View shareWbView;
    private View shareQqView;
    private View sharePosterCancelView;

    @UiThread
    public NewsShareDialog_ViewBinding(NewsShareDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog's content view
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsShareDialog_ViewBinding(final NewsShareDialog target, View source) {
        this.target = target;

        View view;
        // If the id is missing or the view has the wrong type, the lookup fails, and the quoted
        // description names the field in the error.
        target.shareSaveImg = Utils.findRequiredViewAsType(source, R.id.share_save_img, "field 'shareSaveImg'", TextView.class);
        target.shareVideoTv = Utils.findRequiredViewAsType(source, R.id.share_video_tv, "field 'shareVideoTv'", TextView.class);
        target.shareNineTv = Utils.findRequiredViewAsType(source, R.id.share_nine_tv, "field 'shareNineTv'", TextView.class);
        target.shareLongPicTv = Utils.findRequiredViewAsType(source, R.id.share_long_pic_tv, "field 'shareLongPicTv'", TextView.class);
        target.shareArticleTv = Utils.findRequiredViewAsType(source, R.id.share_article_tv, "field 'shareArticleTv'", TextView.class);
        target.sharePosterTv = Utils.findRequiredViewAsType(source, R.id.share_poster_tv, "field 'sharePosterTv'", TextView.class);
        target.shareTitleTv = Utils.findRequiredViewAsType(source, R.id.share_title_tv, "field 'shareTitleTv'", TextView.class);
        // The local view is reused for each clickable id, and a copy goes into its own field so
        // unbind can reach it.
        view = Utils.findRequiredView(source, R.id.share_wx_tv, "method 'onViewClicked'");
        shareWxView = view;
        // Through the debouncing listener, rapid repeated taps do not each reach onViewClicked,
        // which would otherwise start duplicate share requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wx_pyq_tv, "method 'onViewClicked'");
        shareWxPyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wb_tv, "method 'onViewClicked'");
        shareWbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
        shareQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_poster_cancel_tv, "method 'onViewClicked'");
        sharePosterCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewsShareDialog target = this.target;
        // A second unbind reaches this guard because target is nulled on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the dialog stops using views from a torn-down hierarchy; any
        // later access to them throws a NullPointerException.
        target.shareSaveImg = null;
        target.shareVideoTv = null;
        target.shareNineTv = null;
        target.shareLongPicTv = null;
        target.shareArticleTv = null;
        target.sharePosterTv = null;
        target.shareTitleTv = null;

        // Removing the listeners drops the anonymous classes, which hold the target, so the views
        // no longer keep the dialog reachable.
        shareWxView.setOnClickListener(null);
        shareWxView = null;
        shareWxPyqView.setOnClickListener(null);
        shareWxPyqView = null;
        shareWbView.setOnClickListener(null);
        shareWbView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        sharePosterCancelView.setOnClickListener(null);
        sharePosterCancelView = null;
    }
}
