/*
 * Builds a full-width bottom share sheet for a listing that shows its title, price and unit and
 * sends each platform button down its own share path. Share text comes from templates in the
 * static HomePageFragment.shareFormatBean, and the caller's OnFormatListener fills each template
 * in. WeChat, Moments, Weibo, QQ and Qzone go through UmengShareUtils with the listing image and
 * url, while SMS and email start system intents. Every click, including close, dismisses the
 * dialog after its action. getCoin posts a re-encrypted timestamp to the coin endpoint and shows a
 * gold-coin dialog when coins are awarded.
 */
package com.ralsanex.esf.house.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.home.bean.ShareFormatBean;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.mine.bean.ChangeCoinBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Rsa;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.GoldCoinDialog;
import com.ralsanex.esf.utils.event.GoldRefreshEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

public class HouseShareDialog extends Dialog implements View.OnClickListener{
	private Activity mContext;
	private ShareFormatBean shareFormatBean;
	private OnFormatListener listener;

	public HouseShareDialog(Activity context, String title, String price, String imgUrl, String url, OnFormatListener listener) {
		super(context, R.style.BottomDialog);
		// The template bean is read once, here, from a static field. It must be set before
		// construction because the share methods call its getters without a null check.
		this.shareFormatBean = HomePageFragment.shareFormatBean;
		this.mContext = context;
		this.title = title;
		this.imgUrl = imgUrl;
		this.url = url;
		this.price = price;
		this.listener = listener;
		// init() must run first because it calls setContentView, and the view lookups in init()
		// depend on that layout.
		init();
		setProperty();
	}

	private void init() {
		setContentView(R.layout.dialog_share_house);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.pengyouquan).setOnClickListener(this);
		findViewById(R.id.weibo).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.qzone).setOnClickListener(this);
		findViewById(R.id.duanxin).setOnClickListener(this);
		findViewById(R.id.email).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
		TextView tvPrice = (TextView) findViewById(R.id.tv_price);
		tvPrice.setText(price);
		TextView tvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
		tvPriceUnit.setText(unit);
	}

	@Override
	public void onClick(View view) {
		// Each analytics event is logged after its share action has started. The Qzone branch logs
		// no event.
		switch (view.getId()) {
			case R.id.weixin:
				addWeixinPlatform();
				MobclickAgent.onEvent(mContext, "fangyuanweixinpengyoufenxiangkey", "点击房源微信朋友分享");
				break;
			case R.id.pengyouquan:
				addPengyouquanPlatform();
				MobclickAgent.onEvent(mContext, "fangyuanweixinpengyouquanfenxiangkey", "点击房源微信朋友圈分享");
				break;
			case R.id.weibo:
				addWeiboPlatform();
				MobclickAgent.onEvent(mContext, "fangyuanweibofenxiangkey", "点击房源微博分享");
				break;
			case R.id.qq:
				addQQPlatform();
				MobclickAgent.onEvent(mContext, "fangyuanQQfenxiangkey", "点击房源QQ分享");
				break;
			case R.id.qzone:
				addQzonePlatform();
				break;
			case R.id.duanxin:
				addDuanxinPlatform();
				MobclickAgent.onEvent(mContext, "fangyuanduanxinfskey", "点击房源短信分享");
				break;
			case R.id.email:
				addEmailPlatform();
				MobclickAgent.onEvent(mContext, "fangyuanyoujianfskey", "点击房源邮件分享");
				break;
			default:
				break;
		}
		// Reached for every button, so iv_close, which falls into default, only dismisses.
		dismiss();
	}

	private void addWeiboPlatform() {
		//微博
		UMImage image = new UMImage(mContext, imgUrl);
		// Weibo fills a single template and passes the result as both the title and the text.
		openShareUI(SHARE_MEDIA.SINA, listener.onGetFormatString(shareFormatBean.getH_weibo()), listener.onGetFormatString(shareFormatBean.getH_weibo()), url, image);
	}

	private void addQQPlatform() {
		//QQ
		UMImage image = new UMImage(mContext, imgUrl);
		openShareUI(SHARE_MEDIA.QQ, listener.onGetFormatString(shareFormatBean.getH_qq_title()), listener.onGetFormatString(shareFormatBean.getH_qq_content()), url, image);
	}

	private void addQzonePlatform() {
		//Qzone
		UMImage image = new UMImage(mContext, imgUrl);
		// Qzone reuses the QQ title and content templates unchanged and differs only in the target
		// platform.
		openShareUI(SHARE_MEDIA.QZONE, listener.onGetFormatString(shareFormatBean.getH_qq_title()), listener.onGetFormatString(shareFormatBean.getH_qq_content()), url, image);
	}

	private void addEmailPlatform() {
		//邮件
		String emailText = listener.onGetFormatString(shareFormatBean.getH_email());
		// A "mailto:" URI with ACTION_SENDTO limits the chooser to apps that handle email
		// addresses. The filled template goes in as the message body.
		Uri uri = Uri.parse("mailto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(Intent.EXTRA_TEXT, emailText);
		mContext.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
	}

	private void addDuanxinPlatform() {
		//短信
		String sms = listener.onGetFormatString(shareFormatBean.getH_sms());
		// A "smsto:" URI with no number opens an SMS app. The "sms_body" extra fills in the
		// message text.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", sms);
		mContext.startActivity(intent);
	}

	private void addWeixinPlatform() {
		//微信
		UMImage image = new UMImage(mContext, imgUrl);
		openShareUI(SHARE_MEDIA.WEIXIN, listener.onGetFormatString(shareFormatBean.getH_weixin_title()), listener.onGetFormatString(shareFormatBean.getH_weixin()), url, image);
	}

	private void addPengyouquanPlatform() {
		//微信朋友圈
		String pengyouquanText = listener.onGetFormatString(shareFormatBean.getH_weixin_friend());
		UMImage image = new UMImage(mContext, imgUrl);
		// For Moments, one filled template serves as both the title and the text.
		openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, pengyouquanText, pengyouquanText, url, image);
	}

	private void openShareUI(SHARE_MEDIA media, String title, String text, String url, UMImage image) {
		// All three callbacks are empty, so the outcome of a share (success, error or cancel) has
		// no effect here.
		new UmengShareUtils(mContext).openShareUI(media, title, text, url, image, new UmengShareUtils.ShareFinishListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {

			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}
		});
	}

	/**
	 * The incoming utime is decrypted with the public key and wrapped between two
	 * Utils.getRandom(10, 99) values. It is then encrypted again before being sent with changetype
	 * 8.
	 */
	private void getCoin(String utime) {
		String utimeUntutu = Rsa.decryptByPublic(utime);
		String requestUtime = Rsa.encryptByPublic(Utils.getRandom(10, 99) + utimeUntutu + Utils.getRandom(10, 99));
		RequestParams params = new RequestParams();
		params.put("changetype", 8);
		params.put("utime", requestUtime);
		new HttpRequestUtil(mContext).doAsyncRequestPost(HttpConstant.getUrl("coin/changecoin"), params, new HttpRequestUtil.RequestCallBack() {

			@Override
			public void requestSuccess(String result, String success, String message) {
				// The refresh event is posted before parsing, so any successful response triggers
				// a gold refresh even when no coins are awarded.
				EventBus.getDefault().post(new GoldRefreshEvent());
				final ChangeCoinBean changeCoinBean = JSON.parseObject(result, ChangeCoinBean.class);
				if(changeCoinBean==null) return;
				// A null parse or a change of 0 ends here and no coin dialog appears.
				if(changeCoinBean.getChange()==0) return;
				// The full reward dialog with intro and button appears only while the
				// "houseIsShare" flag is unset, and the flag is saved first. Later rewards show
				// only the animated dialog.
				if (!SharedPreferenceUtil.getBoolean(mContext, "houseIsShare")) {
					SharedPreferenceUtil.saveBoolean(mContext, "houseIsShare", true);
					new GoldCoinDialog(mContext,changeCoinBean.getChange(), GoldCoinDialog.TYPE_DIALOG,changeCoinBean.getIntro(),changeCoinBean.getButton(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A page of 0 means the button opens nothing. Any other value is
							// mapped to an activity class by Utils.page2ActivityClass.
							if(changeCoinBean.getPage()==0)return;
							Intent intent = new Intent();
							intent.setClassName(mContext, Utils.page2ActivityClass(changeCoinBean.getPage(), mContext));
							mContext.startActivity(intent);
						}
					}).show();
				}else {
					new GoldCoinDialog(mContext,changeCoinBean.getChange(), GoldCoinDialog.TYPE_ANIM, null, null, null).show();
				}
			}

			@Override
			public void requestFailure(int errorCode, String content) {

			}
		});
	}

	private String unit;
	private String title;
	private String imgUrl;
	private String url;
	private String price;

	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		// Multiplying by 1 keeps the full display width, so the sheet spans the screen.
		layoutParams.width = d.getWidth() * 1;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.BOTTOM); // 底部显示
		setCanceledOnTouchOutside(true); // 点击空白处
	}

	/**
	 * Turns a share template into the final text. It is called once for each title or text field a
	 * share method fills.
	 */
	public interface OnFormatListener {
		String onGetFormatString(String format);
	}
}
