/*
 * Wraps the social share SDK for one Activity. It can share an image, text or web link straight to
 * one platform, or open a share board limited to a given platform list. In both cases the SDK
 * result goes through the single internal shareListener to the caller's ShareFinishListener. The
 * Context is cast to Activity in every share and auth call, so it must be an Activity. Each share
 * call replaces the stored listener, so only the latest one receives callbacks.
 */
package com.ralsanex.esf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsanex.esf.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.List;
import java.util.Map;

public class UmengShareUtils {
	/**
	 * When null, the share methods return without doing anything.
	 */
	private Context context;
	/**
	 * Assigned by open, which always replaces any instance passed to the constructor.
	 */
	private ShareAction mShareAction;
	private ShareFinishListener listener;

	/**
	 * @param context
	 * @param shareAction
	 *            可以传null
	 */
	public UmengShareUtils(Context context, ShareAction shareAction) {
		this.context = context;
		mShareAction = shareAction;
	}

	public UmengShareUtils(Context context) {
		this.context = context;
	}

	/**
	 * 图片分享
	 * 
	 * @param mSHARE_MEDIA
	 * @param imageUMImage
	 * @param finishListener
	 */
	public void openShareUI(SHARE_MEDIA mSHARE_MEDIA, UMImage imageUMImage,
			ShareFinishListener finishListener) {
		// The listener is replaced even when the method then returns early because the context is
		// null.
		listener = finishListener;
		if (context == null) {
			return;
		}
		if (mSHARE_MEDIA != SHARE_MEDIA.WEIXIN) {
			SHARE_MEDIA media = SHARE_MEDIA.WEIXIN_CIRCLE;
		}
		// The share goes to the platform exactly as passed in.
		new ShareAction((Activity) context).withMedia(imageUMImage)
				.setPlatform(mSHARE_MEDIA).setCallback(shareListener).share();
	}

	/**
	 * web分享，targetUrl为空时只分享文本
	 * 
	 * @param finishListener
	 */
	public void openShareUI(SHARE_MEDIA share_media, String title,
			String content, String targetUrl, UMImage image,
			ShareFinishListener finishListener) {
		listener = finishListener;
		if (context == null) {
			return;
		}
		// Null or empty text becomes two spaces, so the shared body is never empty.
		if (TextUtils.isEmpty(content)) {
			content = "  ";
		}
		// Without a link only the text is sent, and title and image are ignored.
		if (TextUtils.isEmpty(targetUrl)) {
			new ShareAction((Activity) context).withText(content)
					.setPlatform(share_media).setCallback(shareListener)
					.share();
		} else {
			// A link share carries the title, the thumbnail image and the content as its
			// description.
			UMWeb umWeb = new UMWeb(targetUrl);
			umWeb.setTitle(title);
			umWeb.setThumb(image);
			umWeb.setDescription(content);
			new ShareAction((Activity) context).withMedia(umWeb)
					.setPlatform(share_media).setCallback(shareListener)
					.share();
		}
	}

	/**
	 * 打开分享面板
	 * 
	 * @param list
	 * @param config
	 * @param title
	 * @param content
	 */
	public void open(List<SHARE_MEDIA> list, ShareBoardConfig config,
			String title, String content, String targetUrl, UMImage imageUrl,
			ShareFinishListener finishListener) {
		// Unlike the direct share methods, a null list or context returns before the stored
		// listener is replaced.
		if (list == null || context == null) {
			return;
		}
		listener = finishListener;
		// The board offers only these platforms, in list order.
		SHARE_MEDIA[] displaylist = list.toArray(new SHARE_MEDIA[list.size()]);
		if (TextUtils.isEmpty(content)) {
			content = "  ";
		}
		// Without a link the board shares the text plus the image, which may be null.
		if (TextUtils.isEmpty(targetUrl)) {
			mShareAction = new ShareAction((Activity) context)
					.setDisplayList(displaylist).withText(content)
					.withMedia(imageUrl)
					.setCallback(shareListener);
		} else {
			UMWeb umWeb = new UMWeb(targetUrl);
			umWeb.setTitle(title);
			umWeb.setDescription(content);
			// Falls back to the launcher icon when no thumbnail image is given.
			umWeb.setThumb(imageUrl != null ? imageUrl : new UMImage(context,
					R.mipmap.ic_launcher));
			mShareAction = new ShareAction((Activity) context)
					.setDisplayList(displaylist).withMedia(umWeb)
					.setCallback(shareListener);
		}
		// Shows the board using the given config; the share starts when the user picks a platform.
		mShareAction.open(config);
	}

	public interface ShareFinishListener {
		public void onResult(SHARE_MEDIA platform);

		public void onError(SHARE_MEDIA platform, Throwable t);

		public void onCancel(SHARE_MEDIA platform);
	}

	/**
	 * One callback shared by all share calls; it forwards each outcome to the current listener, if
	 * one is set.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			if (listener != null)
				listener.onResult(platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

			// The error message is checked for "qq" and then for "weixin" to pick a specific
			// toast, and otherwise the raw message is appended. The toast is shown before the
			// error is forwarded.
			if (((t.getMessage().toString()).contains("qq"))) {
				Toast.makeText(context, "分享失败:QQ未安装", Toast.LENGTH_LONG).show();

			} else if (((t.getMessage().toString()).contains("weixin"))) {
				Toast.makeText(context, "分享失败:微信未安装", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "分享失败" + t.getMessage().toString(),
						Toast.LENGTH_LONG).show();
			}
			if (listener != null)
				listener.onError(platform, t);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			if (listener != null)
				listener.onCancel(platform);
		}

		// Start events are not forwarded to the caller.
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};

	/*
	 * 授权*************************************************************************
	 */

	/**
	 * 判断是否授权 平台
	 * 
	 * @param file
	 */
	public boolean isAuthorize (SHARE_MEDIA file) {
		// Asks the SDK whether the given platform is already authorized for this Activity.
		return UMShareAPI.get(context).isAuthorize((Activity) context,
				file);
	}

	/**
	 * 清楚授权
	 * 
	 * @param file
	 */
	public void deleteOauth (SHARE_MEDIA file) {
		UMShareAPI.get(context).deleteOauth((Activity) context,
				file, authListener);
	}

	/**
	 * 申请授权
	 * 
	 * @param file
	 */
	public void doOauth (SHARE_MEDIA file) {
		UMShareAPI.get(context).doOauthVerify((Activity) context,
				file, authListener);

	}

	/**
	 * 获取平台内容
	 * 
	 * @param file
	 */
	public void getPlatformInfo (SHARE_MEDIA file) {
		UMShareAPI.get(context).getPlatformInfo((Activity) context,
				file, authListener);
	}
	
	/**
	 * The host Activity passes its onActivityResult here so that the SDK receives the result.
	 */
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		UMShareAPI.get((Activity) context).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * All callbacks are empty, so the outcome of the auth, deauth and info calls is never reported
	 * back to the caller.
	 */
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i,
				Map<String, String> map) {

		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {

		}
	};

}
