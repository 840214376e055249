/*
 * Wires PosterShareDialog's annotated fields and click handlers to views in its layout, in the
 * form ButterKnife uses for a bind target. The constructor looks up each required view, assigns
 * the dialog's seven TextView fields and attaches debouncing listeners that forward taps to its
 * ten handler methods. unbind reverses this: it clears the fields, removes every listener and
 * drops its own references, and it may run only once.
 */
package com.ralsanex.esf.image_tools.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class PosterShareDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here marks the bindings as already released.
     */
    private PosterShareDialog target;

    /**
     * These keep the views that received listeners so unbind can detach them; shareSaveImg and
     * shareTitleTv get no listener here, so no view is stored for them.
     */
    private View shareVideoView;
    private View shareNineView;
    private View shareLongPicView;
    private View shareArticleView;
    private View sharePosterView;
    private View shareWxView;
    private View shareWxPyqView;
    private View shareWbView;
    private View shareQqView;
    private View shareCancelView;

    /**
     * Binds against the dialog's decor view, so the dialog's content view must already be set.
     */
    public PosterShareDialog_ViewBinding(PosterShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public PosterShareDialog_ViewBinding(final PosterShareDialog target, View source) {
        this.target = target;

        // The description string names the field and method in the error ButterKnife raises when
        // the id is missing from the layout or has the wrong type.
        target.shareSaveImg = Utils.findRequiredViewAsType(source, R.id.share_save_img, "field 'shareSaveImg'", TextView.class);
        // A view that is both a field and a click target is found once, cast into the field, kept
        // for unbind, then given its listener.
        View shareVideoTvView = Utils.findRequiredView(source, R.id.share_video_tv, "field 'shareVideoTv' and method 'shareVideoMake'");
        target.shareVideoTv = Utils.castView(shareVideoTvView, R.id.share_video_tv, "field 'shareVideoTv'", TextView.class);
        shareVideoView = shareVideoTvView;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not launch the
        // tool activity twice.
        shareVideoTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareVideoMake();
            }
        });
        View shareNineTvView = Utils.findRequiredView(source, R.id.share_nine_tv, "field 'shareNineTv' and method 'shareNineMake'");
        target.shareNineTv = Utils.castView(shareNineTvView, R.id.share_nine_tv, "field 'shareNineTv'", TextView.class);
        shareNineView = shareNineTvView;
        shareNineTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareNineMake();
            }
        });
        View shareLongPicTvView = Utils.findRequiredView(source, R.id.share_long_pic_tv, "field 'shareLongPicTv' and method 'shareLongPicMake'");
        target.shareLongPicTv = Utils.castView(shareLongPicTvView, R.id.share_long_pic_tv, "field 'shareLongPicTv'", TextView.class);
        shareLongPicView = shareLongPicTvView;
        shareLongPicTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareLongPicMake();
            }
        });
        View shareArticleTvView = Utils.findRequiredView(source, R.id.share_article_tv, "field 'shareArticleTv' and method 'shareArticleMake'");
        target.shareArticleTv = Utils.castView(shareArticleTvView, R.id.share_article_tv, "field 'shareArticleTv'", TextView.class);
        shareArticleView = shareArticleTvView;
        shareArticleTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareArticleMake();
            }
        });
        View sharePosterTvView = Utils.findRequiredView(source, R.id.share_poster_tv, "field 'sharePosterTv' and method 'sharePosterMake'");
        target.sharePosterTv = Utils.castView(sharePosterTvView, R.id.share_poster_tv, "field 'sharePosterTv'", TextView.class);
        sharePosterView = sharePosterTvView;
        sharePosterTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sharePosterMake();
            }
        });
        target.shareTitleTv = Utils.findRequiredViewAsType(source, R.id.share_title_tv, "field 'shareTitleTv'", TextView.class);
        // The share and cancel buttons have no field in the dialog, so only the view is kept, for
        // removing its listener later.
        shareWxView = Utils.findRequiredView(source, R.id.share_wx_tv, "method 'shareWx'");
        shareWxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareWx();
            }
        });
        shareWxPyqView = Utils.findRequiredView(source, R.id.share_wx_pyq_tv, "method 'shareWxPyq'");
        shareWxPyqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareWxPyq();
            }
        });
        shareWbView = Utils.findRequiredView(source, R.id.share_wb_tv, "method 'shareWb'");
        shareWbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareWb();
            }
        });
        shareQqView = Utils.findRequiredView(source, R.id.share_qq, "method 'shareQQ'");
        shareQqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareQQ();
            }
        });
        shareCancelView = Utils.findRequiredView(source, R.id.share_poster_cancel_tv, "method 'shareCancel'");
        shareCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareCancel();
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind a second time throws IllegalStateException.
        PosterShareDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After this the dialog's view methods such as setTitle and setImgToolsButtons would throw
        // NullPointerException, so unbind must only run once the dialog is done.
        target.shareSaveImg = null;
        target.shareVideoTv = null;
        target.shareNineTv = null;
        target.shareLongPicTv = null;
        target.shareArticleTv = null;
        target.sharePosterTv = null;
        target.shareTitleTv = null;

        // Detaching each listener drops the view's reference back to the dialog before the stored
        // view is cleared.
        shareVideoView.setOnClickListener(null);
        shareVideoView = null;
        shareNineView.setOnClickListener(null);
        shareNineView = null;
        shareLongPicView.setOnClickListener(null);
        shareLongPicView = null;
        shareArticleView.setOnClickListener(null);
        shareArticleView = null;
        sharePosterView.setOnClickListener(null);
        sharePosterView = null;
        shareWxView.setOnClickListener(null);
        shareWxView = null;
        shareWxPyqView.setOnClickListener(null);
        shareWxPyqView = null;
        shareWbView.setOnClickListener(null);
        shareWbView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        shareCancelView.setOnClickListener(null);
        shareCancelView = null;
    }
}
