/*
 * A full-width share dialog pinned to the bottom of the screen. The constructor inflates the
 * layout, sizes the window and binds views through ButterKnife, and it starts with the extra share
 * items hidden. Callers chain the setters to supply link, title, content and image before the
 * dialog is shown, because those fields are read only when a platform button is clicked. A click
 * goes through onViewClicked into shareTo, which hands the stored values to ShareHelper and closes
 * the dialog only when the share succeeds.
 */
package com.ralsanex.esf.image_tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class NewsShareDialog extends Dialog {
    @BindView(R.id.share_save_img)
    TextView shareSaveImg;
    @BindView(R.id.share_video_tv)
    TextView shareVideoTv;
    @BindView(R.id.share_nine_tv)
    TextView shareNineTv;
    @BindView(R.id.share_long_pic_tv)
    TextView shareLongPicTv;
    @BindView(R.id.share_article_tv)
    TextView shareArticleTv;
    @BindView(R.id.share_poster_tv)
    TextView sharePosterTv;
    @BindView(R.id.share_title_tv)
    TextView shareTitleTv;
    /**
     * Passed to ShareHelper on every share, so it must be the Context the dialog was built with.
     */
    private Context context;
    private String shareLink;
    private String shareTitle;
    private String shareContent;
    private String shareImage;

    public static NewsShareDialog create(Context context) {
        return new NewsShareDialog(context);
    }

    public NewsShareDialog(Context context) {
        super(context, R.style.BottomDialog);
        // The layout must be set before ButterKnife.bind, because the binding looks the views up
        // in the window's decor view; binding first would fail to find them.
        setContentView(R.layout.dialog_poster_share);
        initWindow();
        ButterKnife.bind(this);
        this.context = context;
        // This runs after bind because it dereferences the bound fields, which are null until
        // then; callers can pass View.VISIBLE later to show the items again.
        setShareItemsVisibility(View.GONE);
    }

    /**
     * Changes five item views plus the container that holds sharePosterTv, while shareSaveImg and
     * shareTitleTv keep their visibility; it returns this so the call can be chained with the
     * setters.
     */
    public NewsShareDialog setShareItemsVisibility(int visib) {
        shareVideoTv.setVisibility(visib);
        shareNineTv.setVisibility(visib);
        shareLongPicTv.setVisibility(visib);
        shareArticleTv.setVisibility(visib);
        sharePosterTv.setVisibility(visib);
        ((ViewGroup) sharePosterTv.getParent()).setVisibility(visib);
        return this;
    }

    public NewsShareDialog setShareLink(String shareLink) {
        this.shareLink = shareLink;
        return this;
    }

    public NewsShareDialog setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public NewsShareDialog setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public NewsShareDialog setShareImage(String image) {
        shareImage = image;
        return this;
    }

    /**
     * These five ids get click listeners in NewsShareDialog_ViewBinding, and each one forwards
     * here with the clicked view.
     */
    @OnClick({R.id.share_qq, R.id.share_wb_tv, R.id.share_wx_pyq_tv, R.id.share_wx_tv, R.id.share_poster_cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_poster_cancel_tv:
                dismiss();
                break;
            case R.id.share_wx_tv:
                shareTo(SHARE_MEDIA.WEIXIN, shareTitle, shareContent);
                break;
            case R.id.share_wx_pyq_tv:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, shareContent);
                break;
            case R.id.share_wb_tv:
                // Weibo gets one fixed sentence built around shareTitle as both title and content,
                // so shareContent is ignored here; a null title is concatenated as the text
                // "null".
                shareTo(SHARE_MEDIA.SINA, "我分享了【" + shareTitle + "】, 快来看吧！ ",
                        "我分享了【" + shareTitle + "】, 快来看吧！ ");
                break;
            case R.id.share_qq:
                shareTo(SHARE_MEDIA.QQ, shareTitle, shareContent);
                break;
        }
    }

    /**
     * The title and content parameters shadow the fields so the Weibo case can pass its own text,
     * while image and link always come from the fields.
     */
    private void shareTo(SHARE_MEDIA platform, String shareTitle, String shareContent) {
        ShareHelper.ShareListener listener = new ShareHelper.ShareListener() {
            @Override
            public void onSuccess(SHARE_MEDIA platform) {
                dismiss();
            }
            // On error or cancel the dialog stays open, so the user can pick another platform.
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
        new ShareHelper(context)
                .share(platform, shareTitle, shareContent, shareImage, shareLink, listener);
    }

    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕
        // Makes the window exactly as wide as the default display; the BottomDialog style and the
        // BOTTOM gravity on the next line turn it into a bottom sheet.
        lp.width = (1 * d.getWidth()); // 宽度为屏幕宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true); // 点击外部可以消失
    }
}
