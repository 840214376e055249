/*
 * Wraps UmengShareUtils to share to one chosen platform, building the thumbnail UMImage from a URL
 * and translating its finish callbacks into ShareListener calls.
 */
package com.ralsanex.esf.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享网页到一个平台(经 UmengShareUtils), 结果交给 ShareListener
 */
public class ShareHelper {

    private final Context context;

    public interface ShareListener {
        void onSuccess(SHARE_MEDIA platform);

        void onError(SHARE_MEDIA platform, Throwable t);

        void onCancel(SHARE_MEDIA platform);
    }

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * @param imageUrl 缩略图地址, 为空时不带图
     * @param link     网页地址, 为空时只分享文字
     */
    public void share(SHARE_MEDIA platform, String title, String content, String imageUrl, String link, final ShareListener listener) {
        // An empty or null imageUrl gives a null image instead of a UMImage with no source.
        UMImage image = TextUtils.isEmpty(imageUrl) ? null : new UMImage(context, imageUrl);
        // A new UmengShareUtils is created for each share with the stored context.
        new UmengShareUtils(context).openShareUI(platform, title, content, link, image, new UmengShareUtils.ShareFinishListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // onResult is reported as success; every callback forwards the platform unchanged
                // and calls listener without a null check, so listener must not be null.
                listener.onSuccess(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                listener.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                listener.onCancel(platform);
            }
        });
    }
}
