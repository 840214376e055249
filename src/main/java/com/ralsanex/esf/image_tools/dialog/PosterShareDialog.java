/*
 * A bottom-anchored share sheet that sends an image, alone or with a title, text and link, to
 * WeChat, WeChat Moments, Weibo or QQ through UmengShareUtils, saves the image to the gallery, or
 * opens one of five image-tool activities with the current HouseBean. A caller gets it from build,
 * chains setters such as setHouseBean, setShareImg and setShareContent, and then shows it. Before
 * every share or save, getShareImg resolves the image, preferring a caller-built bitmap over a
 * preset UMImage. Tool buttons start hidden until setImgToolsButtons reveals them. Successful
 * shares and saves are logged to MobclickAgent with an event name built from the ShareType tag.
 */
package com.ralsanex.esf.image_tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.activity.HouseNewsActivity;
import com.ralsanex.esf.image_tools.activity.LongPicShareActivity;
import com.ralsanex.esf.image_tools.activity.NinePicturesActivity;
import com.ralsanex.esf.image_tools.activity.PosterMainActivity;
import com.ralsanex.esf.image_tools.activity.VideoEditActivity;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class PosterShareDialog extends Dialog {
    private Context context;
    private HouseBean houseBean;
    private String shareContent;
    /**
     * -1 means no trade type was set.
     */
    private int tradeType = -1;
    /**
     * When true, openShareUI sends only the image, with no title, text or link.
     */
    private boolean onlyImg = false;
    private String targetUrl;
    private String shareTitle;
    /**
     * Set from the house picture by setHouseBean or by any setShareImg overload taking an image;
     * whichever call comes last wins.
     */
    private UMImage shareImg = null;
    private OnGetBitmapListener onGetBitmapListener;

    /**
     * umTag prefixes the analytics event names, e.g. TEMPLATE logs "HousePoster_Save" and
     * "HousePoster_Share"; ORDER's empty tag gives "_Save" and "_Share".
     */
    public enum ShareType {
        TEMPLATE(1, "HousePoster"),
        NINE(2, "ImageCut"),
        LONG(3, "LongImage"),
        NEWS(4, "HouseNews"),
        VIDEO(5, "HouseVideo"),
        ORDER(0, "");

        private final int key;
        private final String umTag;

        ShareType(int key, String umTag) {
            this.key = key;
            this.umTag = umTag;
        }
    }
    private ShareType shareType;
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
     * Lets the caller produce the share bitmap only when a button is pressed and return it through
     * buildListener; when set, it takes precedence over shareImg.
     */
    public interface OnGetBitmapListener {
        void onGetBitmap(OnBuildBitmapListener buildListener);
    }

    public interface OnBuildBitmapListener {
        void onBuildBitmap(Bitmap bitmap);
    }

    /**
     * Internal callback through which getShareImg hands the resolved image to the share or save
     * action.
     */
    public interface OnGetUMImageListener {
        void onGetUMImage(UMImage shareImg);
    }

    public static PosterShareDialog build(Context context, ShareType shareType) {
        return new PosterShareDialog(context, shareType);
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind finds the views, and bind
     * must run before setImgToolsButtons touches the bound TextViews.
     */
    private PosterShareDialog(Context context, ShareType shareType) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.shareType = shareType;
        setContentView(R.layout.dialog_poster_share);
        setProperty();
        ButterKnife.bind(this);
        setImgToolsButtons(View.GONE);
    }

    /**
     * With null nothing changes; otherwise it overwrites any image set earlier, so call
     * setShareImg after this to use a different image.
     */
    public PosterShareDialog setHouseBean(HouseBean houseBean) {
        this.houseBean = houseBean;
        if (houseBean != null) {
            shareImg = new UMImage(context, houseBean.getPicurl());
            shareContent = "我分享了【" + houseBean.getHousetitle() + "】";
        }
        return this;
    }

    /**
     * The save action resolves the image through getShareImg as well, converts it with asBitmap,
     * writes it to the gallery, logs the save and closes the dialog.
     */
    public PosterShareDialog setSaveImgButton(int visibility) {
        shareSaveImg.setVisibility(visibility);
        shareSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareImg(shareImg -> {
                    ImageUtils.saveBmp2Gallery(context, shareImg.asBitmap());
                    MobclickAgent.onEvent(context, shareType.umTag + "_Save");
                    dismiss();
                });
            }
        });
        return this;
    }

    /**
     * The poster button's parent is toggled too, so its whole container appears or disappears with
     * the buttons.
     */
    public PosterShareDialog setImgToolsButtons(int visibility) {
        shareVideoTv.setVisibility(visibility);
        shareNineTv.setVisibility(visibility);
        shareLongPicTv.setVisibility(visibility);
        shareArticleTv.setVisibility(visibility);
        sharePosterTv.setVisibility(visibility);
        ((ViewGroup)sharePosterTv.getParent()).setVisibility(visibility);
        return this;
    }

    /**
     * Overloads Dialog.setTitle; a String argument selects this version, which shows the title
     * TextView inside the layout instead of the window title.
     */
    public PosterShareDialog setTitle(String title) {
        shareTitleTv.setVisibility(View.VISIBLE);
        shareTitleTv.setText(title);
        return this;
    }

    public PosterShareDialog setShareImg(String shareImg) {
        this.shareImg = new UMImage(context, shareImg);
        return this;
    }

    public PosterShareDialog setShareImg(File shareImg) {
        this.shareImg = new UMImage(context, shareImg);
        return this;
    }

    public PosterShareDialog setShareImg(Bitmap shareImg) {
        this.shareImg = new UMImage(context, shareImg);
        return this;
    }

    /**
     * Checked first by getShareImg, so a bitmap supplier overrides any image set by the other
     * overloads or by setHouseBean.
     */
    public PosterShareDialog setShareImg(OnGetBitmapListener onGetBitmapListener) {
        this.onGetBitmapListener = onGetBitmapListener;
        return this;
    }

    public PosterShareDialog setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public PosterShareDialog setTradeType(int tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public PosterShareDialog setOnlyImg(boolean onlyImg) {
        this.onlyImg = onlyImg;
        return this;
    }

    public PosterShareDialog setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public PosterShareDialog setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    /**
     * The four platform handlers differ only in the target; each waits for getShareImg, so a tap
     * does nothing when no image source is set.
     */
    @OnClick(R.id.share_wx_tv)
    public void shareWx() {
        getShareImg(shareImg -> openShareUI(SHARE_MEDIA.WEIXIN, houseBean, shareImg));
    }

    @OnClick(R.id.share_wx_pyq_tv)
    public void shareWxPyq() {
        getShareImg(shareImg -> openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, houseBean, shareImg));
    }

    @OnClick(R.id.share_wb_tv)
    public void shareWb() {
        getShareImg(shareImg -> openShareUI(SHARE_MEDIA.SINA, houseBean, shareImg));
    }

    @OnClick(R.id.share_qq)
    public void shareQQ() {
        getShareImg(shareImg -> openShareUI(SHARE_MEDIA.QQ, houseBean, shareImg));
    }

    /**
     * Each tool button passes the current HouseBean under the "houseBean" extra, starts its
     * activity and closes the dialog.
     */
    @OnClick(R.id.share_video_tv)
    public void shareVideoMake() {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("houseBean", houseBean);
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.share_nine_tv)
    public void shareNineMake() {
        Intent intent = new Intent(context, NinePicturesActivity.class);
        intent.putExtra("houseBean", houseBean);
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.share_long_pic_tv)
    public void shareLongPicMake() {
        Intent intent = new Intent(context, LongPicShareActivity.class);
        intent.putExtra("houseBean", houseBean);
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.share_article_tv)
    public void shareArticleMake() {
        Intent intent = new Intent(context, HouseNewsActivity.class);
        intent.putExtra("houseBean", houseBean);
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.share_poster_tv)
    public void sharePosterMake() {
        Intent intent = new Intent(context, PosterMainActivity.class);
        intent.putExtra("houseBean", houseBean);
        context.startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.share_poster_cancel_tv)
    public void shareCancel() {
        dismiss();
    }

    private String getTradeType() {
        if (tradeType == -1) {
            return houseBean.getTradetype();
        } else {
            return String.valueOf(tradeType);
        }
    }

    /**
     * A null listener is ignored. With a bitmap supplier, the bitmap it returns is wrapped twice,
     * once as the image and once as its thumbnail; otherwise the preset image is its own
     * thumbnail. With neither, the listener is never called.
     */
    private void getShareImg(OnGetUMImageListener listener) {
        if (listener == null) {
            return;
        }

        if (onGetBitmapListener != null) {
            onGetBitmapListener.onGetBitmap(new OnBuildBitmapListener() {
                @Override
                public void onBuildBitmap(Bitmap bitmap) {
                    UMImage shareImg = new UMImage(context, bitmap);
                    shareImg.setThumb(new UMImage(context, bitmap));
                    listener.onGetUMImage(shareImg);
                }
            });
        } else if (shareImg != null) {
            shareImg.setThumb(shareImg);
            listener.onGetUMImage(shareImg);
        }
    }

    /**
     * Only a successful share logs the event and dismisses; errors and cancels leave the dialog
     * open for another try.
     */
    private void openShareUI(SHARE_MEDIA type, HouseBean houseBean, UMImage shareImg) {
        final UmengShareUtils.ShareFinishListener finishListener = new UmengShareUtils.ShareFinishListener() {
            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                MobclickAgent.onEvent(context, shareType.umTag + "_Share");
                dismiss();
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
            }
        };

        if (onlyImg) {
            new UmengShareUtils(context).openShareUI(type, shareImg, finishListener);
        } else {
            // The title falls back from shareTitle to the house title and finally to an empty
            // string.
            String title = "";
            if (!TextUtils.isEmpty(shareTitle)) {
                title = shareTitle;
            } else if (houseBean != null) {
                title = houseBean.getHousetitle();
            }

            // Weibo gets text built from the title, e.g. title "A" gives "我分享了【A】, 快来看吧！"; the
            // other platforms get shareContent, which is null if neither setHouseBean nor
            // setShareContent was called. The link is targetUrl, else the house URL, else empty.
            new UmengShareUtils(context).openShareUI(type, title,
                    type == SHARE_MEDIA.SINA ? "我分享了【" + title + "】" + ", 快来看吧！" : shareContent,
                    !TextUtils.isEmpty(targetUrl) ? targetUrl : houseBean != null ? houseBean.getUrl() : "", shareImg, finishListener);
        }
    }

    /**
     * Makes the dialog span the full display width, docks it at the bottom and lets a touch
     * outside cancel it.
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = window.getWindowManager().getDefaultDisplay().getWidth() * 1;
        window.setAttributes(wmlp);
        window.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
    }
}
