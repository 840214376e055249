/*
 * Shows a full-width bottom share sheet for a live session of a listing. It builds the share text
 * from RenZhengHouseBean fields, plus the logged-in user's name for WeChat, and sends WeChat,
 * Weibo and Moments shares through UmengShareUtils with the listing's picture and share url. Each
 * button, including close, dismisses the dialog afterward.
 */
package com.ralsanex.esf.house.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class LiveShareDialog extends Dialog implements View.OnClickListener {

	private Activity mContext;
	private RenZhengHouseBean houseBean;

	public LiveShareDialog(Activity context, RenZhengHouseBean bean) {
		super(context, R.style.BottomDialog);
		this.mContext = context;
		houseBean = bean;
		initView();
		setProperty();
	}

	private void initView() {
		setContentView(R.layout.dialog_share_live);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.pengyouquan).setOnClickListener(this);
		findViewById(R.id.weibo).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
	}

	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		layoutParams.width = d.getWidth() * 1;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.BOTTOM); // 底部显示
		setCanceledOnTouchOutside(true); // 点击空白处
	}

	/**
	 * The image and url are built before the switch, so they are built even when the close button
	 * is clicked.
	 */
	@Override
	public void onClick(View v) {
		// 图片
		String imgUrl = houseBean.getPicurl();
		// 帖子链接
		String url = houseBean.getShareurl();
		UMImage image = new UMImage(mContext, imgUrl);
		switch (v.getId()) {
			case R.id.weixin:
				MobclickAgent.onEvent(mContext, "wxpy_fenxiang_zhibo");
				// 微信
				String weixinText = houseBean.getCommunityname()
						+ getContext().getString(
						R.string.live_share_title_weixin);
				
				// AppContext.userbean must be non-null here. The community-name string goes in as
				// the title argument and this longer string as the text.
				String weixinTitle = AppContext.userbean.getUsername()+"的直播"+houseBean.getDistrict()+houseBean.getBlock()+houseBean.getCommunityname() + houseBean.getModel_room() + "室"
						+ houseBean.getModel_hall() + "厅快戳!";
				openShareUI(SHARE_MEDIA.WEIXIN, weixinText, weixinTitle, url, image);
				break;
			case R.id.weibo:
				MobclickAgent.onEvent(mContext, "wb_fenxiang_zhibo");
				// For example, district "A", block "B", community "C", 3 rooms and 2 halls give
				// "ABC3室2厅" followed by the resource suffix. The same string serves as both the
				// title and the text.
				String weiboText = houseBean.getDistrict()
						+ houseBean.getBlock() + houseBean.getCommunityname()
						+ houseBean.getModel_room() + "室"
						+ houseBean.getModel_hall() + "厅"
						+ getContext().getString(R.string.live_share_title_sina_circle);
				openShareUI(SHARE_MEDIA.SINA, weiboText, weiboText, url, image);
				break;
			case R.id.pengyouquan:
				MobclickAgent.onEvent(mContext, "wxpyq_fenxiang_zhibo");
				// 微信朋友圈
				String weixinCircleText = houseBean.getDistrict()
						+ houseBean.getBlock() + houseBean.getCommunityname()
						+ houseBean.getModel_room() + "室"
						+ houseBean.getModel_hall() + "厅"
						+ getContext().getString(R.string.live_share_title_sina_circle);
				// Moments uses exactly the same string construction as Weibo.
				openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, weixinCircleText, weixinCircleText, url, image);
				break;
			default:
				break;
		}
		dismiss();
	}

	private void openShareUI(SHARE_MEDIA media, String title, String text, String url, UMImage image) {
		// A null finish listener means the share result is not observed.
		new UmengShareUtils(mContext).openShareUI(media, title, text, url, image, null);
	}
}
