/*
 * Shows a full-width bottom sheet of five share buttons for one fixed title, text, link and image
 * address given to the constructor. A button press picks the platform from the view id and builds
 * a share image from the image address. It then hands everything to UmengShareUtils.openShareUI,
 * together with any finish listener set so far, and dismisses the dialog. The close icon only
 * dismisses.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 *  友盟分享的Dialog
 */
public class UmengShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * Read when a share button is pressed, so setFinishListener must be called before then; until
     * it is, null is passed.
     */
    private UmengShareUtils.ShareFinishListener finishListener;

    public UmengShareDialog(Context context, String title, String content, String imageUrl, String url) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;

        initView();
        setListener();
    }

    private void initView() {
        setContentView(R.layout.dialog_bottom_share);
        Window dialogWindow = getWindow();
        // After setContentView, the dialog's own window gets an enter and exit animation style,
        // bottom gravity, full width and content height.
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(layoutParams);
    }

    private void setListener() {
        findViewById(R.id.share_weibo_tv).setOnClickListener(this);
        findViewById(R.id.share_wechat_tv).setOnClickListener(this);
        findViewById(R.id.share_friends_tv).setOnClickListener(this);
        findViewById(R.id.share_qq_tv).setOnClickListener(this);
        findViewById(R.id.share_zone_tv).setOnClickListener(this);
        findViewById(R.id.share_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Any id not listed below falls back to WEIXIN.
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        switch (v.getId()) {
            case R.id.share_wechat_tv:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.share_friends_tv:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.share_qq_tv:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.share_weibo_tv:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.share_zone_tv:
                platform = SHARE_MEDIA.QZONE;
                break;
        }

        // A new image and a new share helper are built on each press from the stored fields.
        UMImage thumb = new UMImage(context, imageUrl);
        UmengShareUtils share = new UmengShareUtils(context);
        share.openShareUI(platform, title, content, url, thumb, finishListener);
        dismiss();
    }

    public void setFinishListener(UmengShareUtils.ShareFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
