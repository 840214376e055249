/*
 * Runs the anchor's side of a live broadcast for a house listing. It previews the camera through
 * SZBCloudVideoView, asks the server for a push address, streams to it and shows incoming
 * chat-room text. onCreate reads the house from the intent, builds the landscape controls and
 * starts authentication; the IM login and the push configuration happen only once an auth value
 * exists. Pressing start calls the start endpoint, whose push URL and live id feed startPush and
 * the chat-room join, and the SDK's streaming callback then sets isLiving and switches the
 * controls to live mode. Closing goes through a confirmation, the close endpoint and the end page,
 * and isLiving decides whether a close request is sent at all.
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.imsdk.SZBLoginIm;
import com.common.imsdk.chatroom.CouponMsg;
import com.common.imsdk.chatroom.model.ChatRoomMsgPojo;
import com.common.imsdk.chatroom.model.CloseLiveMsg;
import com.common.imsdk.chatroom.model.CommonMsg;
import com.common.imsdk.chatroom.model.DanMuMsg;
import com.common.imsdk.chatroom.model.ExtMessageMsg;
import com.common.imsdk.chatroom.model.FuelRodMsg;
import com.common.imsdk.chatroom.model.GagMsg;
import com.common.imsdk.chatroom.model.LiveEndPushMsg;
import com.common.imsdk.chatroom.model.LivePropChatMsg;
import com.common.imsdk.chatroom.model.LiveStartPushMsg;
import com.common.imsdk.chatroom.model.LiveSystemMessageMsg;
import com.common.imsdk.chatroom.model.LiveUserEnterRoomMsg;
import com.common.imsdk.chatroom.model.LiveUserLeaveRoomMsg;
import com.common.imsdk.chatroom.model.LivingAnchorViolationPojo;
import com.common.imsdk.chatroom.model.LivingMemberAndThumbsUpMsg;
import com.common.imsdk.chatroom.model.MixSystemMsg;
import com.common.imsdk.chatroom.model.PluginsPicMsg;
import com.common.imsdk.chatroom.model.QRMsg;
import com.common.imsdk.chatroom.model.ReceiveRedPacketsMsg;
import com.common.imsdk.chatroom.model.RoomAttentionMsg;
import com.common.imsdk.chatroom.model.RoomShareMsg;
import com.common.imsdk.chatroom.observer.ReceiveLivingRoomChatMsgObserver;
import com.common.imsdk.chatroom.observer.SZBLiveAgent;
import com.common.imsdk.impl.IMConnListenerImpl;
import com.common.imsdk.impl.IMLoginCallBackImpl;
import com.common.imsdk.impl.IMLoginStatusChangeImpl;
import com.common.imsdk.impl.IMLogoutCallBackImpl;
import com.common.imsdk.impl.ITCChatRoomListener;
import com.common.imsdk.presenter.GroupManagerPresenter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.house.adapter.LiveMessageItemAdapter;
import com.ralsanex.esf.house.bean.LiveStartResultBean;
import com.ralsanex.esf.house.dialog.LiveShareDialog;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.HttpRequestUtil.RequestCallBack;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.ScreenOrientationUtil;
import com.ralsanex.esf.views.LiveDialog;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.ralsanex.szb.SZBLiveInit;
import com.ralsanex.szb.push.SZBCloudVideoView;
import com.ralsanex.szb.push.impl.IHardwareErrorListener;
import com.ralsanex.szb.push.impl.ISZBPushStatusChange;
import com.ralsanex.szb.push.presenter.SZBLivePushConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 开启直播页面
 */
public class LivePushStartActivity extends TitleActivity implements ScreenOrientationUtil.Observer {
	/**
	 * Camera preview and push view from the SDK. Every camera, torch, beauty, orientation and push
	 * call goes through it, and its onResume, onPause and onDestroy follow this activity's
	 * lifecycle.
	 */
	protected SZBCloudVideoView ejuGLSurfaceView;
	private RelativeLayout rl_container;
	private Context mContext;
	private LinearLayout ll_center;
	private ImageView iv_land_port;
	private ImageView iv_chang_camera;
	private ImageView iv_close;
	private ImageView iv_pengyouquan;
	private ImageView iv_weixin;
	private ImageView iv_weibo;
	private ImageView iv_img;
	private TextView tv_title;

	private Button bt_start_push;
	private TextView tv_bottom_hint;

	private LinearLayout ll_bottom;
	private TextView tv_setting_flash;
	private TextView tv_icon_change;
	private TextView tv_setting_beauty;

	private LinearLayout ll_bottom_right;
	private ImageView iv_setting;
	private ImageView iv_share;
	/**
	 * False while the rear camera is active. turnOnLight refuses the torch when this is true, and
	 * switchCamera turns the torch off before leaving the rear camera.
	 */
	protected boolean mFrontCamera = false;
	/**
	 * True for portrait capture. It starts false, so onCreate requests landscape, initSZB sets
	 * home orientation 0 and getPushData sends land 1. switchOrientation flips it.
	 */
	private boolean mIsEncOrientationPort = false;
	private RenZhengHouseBean houseBean;
	private LinearLayout ll_share;
	private LinearLayout ll_message;

	/**
	 * Chat messages in arrival order. The same list object is handed to the adapter, so appending
	 * here and calling setData refreshes the message panel.
	 */
	private List<ChatRoomMsgPojo> list = new ArrayList<ChatRoomMsgPojo>();
	private ListView listview;
	private LiveMessageItemAdapter messageItemAdapter;

	/**
	 * Beauty filter starts on. The beauty button toggles it, and updateFBText labels the button
	 * with the opposite action.
	 */
	private boolean mIsNeedFB = true;
	/**
	 * Torch state as last requested. It is reset to false whenever switchCamera leaves the rear
	 * camera.
	 */
	private boolean mIsTorchOn = false;
	protected boolean mIsReady = false;

	/**
	 * True while the expanded settings bar ll_bottom is shown in place of ll_bottom_right. Any
	 * click or back press first collapses it.
	 */
	private boolean bottomup = false;

	/**
	 * Set by the SDK streaming callback and cleared by ioError, disconnected and any close
	 * response that reaches the success callback. showClose uses it to choose between sending the
	 * close request and simply finishing, and onConfigurationChanged rebuilds the layout only
	 * while it is false.
	 */
	private boolean isLiving = false;

	/**
	 * True while no auth value is available. onClick then blocks every action except close and
	 * calls checkLiveMauth again.
	 */
	private boolean mauthIsNull = false;

	/**
	 * Orientation flag sent to the server and to the end page. getPushData recomputes it from
	 * mIsEncOrientationPort, so a landscape broadcast sends 1.
	 */
	private int land = 2;

	private LiveStartResultBean startBean;
	/**
	 * Filled from the start response: uliveid from getUid, liveId from getLiveId and pushUrl from
	 * getPushUrl. liveId is also the chat-room id, and getCloseData sends liveId as uliveid and
	 * uliveid as anchor_id.
	 */
	private String uliveid = "";
	private String liveId = "";
	private String pushUrl = "";
	private RelativeLayout content;
	private Chronometer chronometer;
	private AnimationDrawable ad_start_number;
	private ImageView iv_start_number;
	/**
	 * Lets the first streaming callback start the chronometer and the countdown.
	 * startNumberAnimation clears it when the countdown ends, so later streaming callbacks only
	 * update the controls.
	 */
	boolean isNeedAnimation = true;

	/**
	 * Sent by getCloseData. The disconnect dialog sets it to 1 before closing, and nothing sets it
	 * back to 0.
	 */
	private int type = 0;//	web触发0/后台触发1
	/**
	 * Orientation helper singleton. onCreate registers this activity as its observer, and onStart
	 * and onStop start and stop it.
	 */
	private ScreenOrientationUtil instance;

	/**
	 * A house whose picurl equals this value gets a bundled placeholder image instead of a network
	 * load in initText.
	 */
	private static final String DEFAULT_PNG = "http://static.example/images/default-img/house.png";

	/**
	 * Window features must be requested before super.onCreate and setContentView, so the overlay
	 * or no-title choice comes first. The screen stays on and full-screen, and landscape is
	 * requested. The house extra is required because initText reads it directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= 11)
			requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mIsEncOrientationPort = false;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		houseBean = (RenZhengHouseBean) getIntent().getSerializableExtra("renZhengHouseBean");

		mContext = LivePushStartActivity.this;
		setContentView(R.layout.activity_live_start_main);
		rl_container = (RelativeLayout) findViewById(R.id.rl_container);
		content = (RelativeLayout) findViewById(R.id.content);
		ejuGLSurfaceView = (SZBCloudVideoView) findViewById(R.id.ejuglsurfaceview);

		// mIsEncOrientationPort was just set to false, so this block always runs here.
		// onConfigurationChanged repeats the same three calls while the broadcast is not live.
		if (!mIsEncOrientationPort) {
			initView();
			setListener();
			initObserver();
		}

		// Authentication starts before the user can press start, because the SDK setup and the IM
		// login depend on it.
		checkLiveMauth();

		instance = ScreenOrientationUtil.getInstance();
		ScreenOrientationUtil.registerObserver(this);

		// After 300 ms, shows the configured tips dialog, but only when the live_push_tips
		// preference is not yet true and the tips text is non-empty. The dialog's button handler
		// does nothing extra.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (!SharedPreferenceUtil.getBoolean(LivePushStartActivity.this, "live_push_tips")) {
					if (!TextUtils.isEmpty(AppContext.homebean.getConfig().getVedio_tips())) {
						Utils.showTipsDialog(LivePushStartActivity.this, "live_push_tips", AppContext.homebean.getConfig().getVedio_tips(), new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
				}
			}
		}, 300);
	}

	/**
	 * Hands a new observer instance to the SZBLiveAgent singleton on every call. onDestroy removes
	 * it again.
	 */
	private void initObserver() {
		chatMsgObserver = new MreceiveLivingRoomChatMsgObserver();
		SZBLiveAgent.getInstance().setReceiveLivingRoomChatMsgObserver(chatMsgObserver);
	}

	/**
	 * Places the drawable above the text at its intrinsic size and leaves the other three sides
	 * empty.
	 */
	private void setDrawable(TextView textView, int drawableId) {
		textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawableId), null, null);
	}

	/**
	 * 获取推流地址
	 */
	private void getPushData() {
		// Posts the house id and orientation flag to the start endpoint. A result with status 0 or
		// 1 starts pushing to its push URL and joins the chat room named by the live id. The
		// loading dialog stays up until the streaming or an error callback closes it. Any other
		// status shows an error dialog whose button finishes the page. A parse exception toasts a
		// data error and keeps the preview.
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(houseBean.getId())) {
			params.put("houseid", houseBean.getId());
		}
		if (mIsEncOrientationPort) {// 横竖屏（1横屏，2竖屏）
			land = 2;
		} else {
			land = 1;
		}
		params.put("land", land);

		new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("ulive/startlive"), params, new RequestCallBack() {

			@Override
			public void requestStart() {
				showLoadDialog(getString(R.string.live_starting));
			}

			@Override
			public void requestSuccess(String json, String code, String msg) {
				try {
					startBean = JSON.parseObject(json, LiveStartResultBean.class);
					// A null parse result only drops the loading dialog and leaves the user on the
					// preview.
					if (startBean == null) {
						closeLoadDialog();
						return;
					}
					uliveid = startBean.getUid();
					liveId = startBean.getLiveId();
					pushUrl = startBean.getPushUrl();
					Logger.println("uliveid:" + uliveid);
					Logger.println("liveId:" + liveId);

					// A missing status also fails both checks. For example, status 2 ends the page
					// through the dialog, while status 1 goes on to startPush.
					if (!"0".equals(startBean.getStatus()) && !"1".equals(startBean.getStatus())) {
						closeLoadDialog();
						if (alertUtils != null) {
							alertUtils.showDialog(getString(R.string.live_close_error_tips_again), getString(R.string.live_close_text), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
						}
						return;
					} else {
						ejuGLSurfaceView.startPush(pushUrl, liveId);
						// 进入直播聊天室(聊天室即直播id), 观众消息经 SZBLiveAgent 到达
						GroupManagerPresenter.getInstance().joinGroup(liveId, new ITCChatRoomListener() {
							@Override
							public void onJoinGroupCallback(int code, String msg) {
								Logger.println("joinGroup:" + code + " " + msg);
							}

							@Override
							public void onQuitGroupCallback(int code, String msg) {
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					closeLoadDialog();
					showUIToast(getString(R.string.live_data_error));
				}
			}

			// A network failure only closes the loading dialog and shows the message, so the user
			// can press start again.
			@Override
			public void requestFailure(int status, String msg) {
				showCloseDialog(msg);
			}

			@Override
			public void requestEnd() {
			}
		});
	}

	/**
	 * Shared by the request callbacks; it closes the loading dialog and then toasts.
	 */
	private void showCloseDialog(String msg) {
		closeLoadDialog();
		showUIToast(msg);
	}

	/**
	 * Posts the toast to the UI thread, so network and SDK callbacks running on other threads can
	 * call it.
	 */
	private void showUIToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(msg);
			}
		});
	}

	public void showUIToast(int resource) {
		showUIToast(getString(resource));
	}

	/**
	 * Builds the push configuration, hands it to the view and then makes the view visible. The
	 * retry settings allow up to 10 reconnect attempts spaced 3 seconds apart, about 30 seconds in
	 * all.
	 */
	private void initSZB() {
		SZBLivePushConfig pushConfig = new SZBLivePushConfig();
		pushConfig.setPauseFlag(3);// 切到后台时的状态
		pushConfig.setVideoBitrate(800);// 视频推流的平均码率
		pushConfig.setVideoFPS(15);// 视频推流帧率
		pushConfig.setVideoResolution(1); // 视频推流分辨率
		pushConfig.setFrontCamera(false); // 视频推流是否前置摄像头
		/** 手动聚焦 */
		pushConfig.setTouchFocus(false);
		pushConfig.setConnectRetryCount(10);// 推流失败重连次数
		pushConfig.setConnectRetryInterval(3);// 推流失败重连间隔（秒）
		/*
		 * 是否是横屏 , 0横屏 1竖屏
		 */
		pushConfig.setHomeOrientation(mIsEncOrientationPort ? 1 : 0);
		// Home orientation follows the current flag. If initSZB runs from the auth callback after
		// a switch to portrait, it receives 1.
		ejuGLSurfaceView.setSZBPushConfig(pushConfig);
		ejuGLSurfaceView.setVisibility(View.VISIBLE);
	}

	/**
	 * With a cached auth value, initialises the SDK with the partner key, logs into IM and
	 * configures the push view at once. Otherwise it marks auth as missing and fetches it. On
	 * success it clears the flag, logs in with AppContext.liveMauth and configures the view. On
	 * failure it keeps the flag set and toasts the error, so the next click tries again.
	 */
	private void checkLiveMauth() {
		if (!TextUtils.isEmpty(AppContext.liveMauth)) {
			mauthIsNull = false;
			SZBLiveInit.init(this, getString(R.string.appid_partner_key), AppContext.liveMauth);
			LoginIM(AppContext.liveMauth);
			initSZB();
		} else {
			mauthIsNull = true;
			ApiUtils.getLiveMauth(this, new ApiUtils.GetLiveMauthListener() {
				@Override
				public void onSuccess(String mAuth) {
					mauthIsNull = false;
					LoginIM(AppContext.liveMauth);
					initSZB();
				}

				@Override
				public void onFailure(String error) {
					mauthIsNull = true;
					showUIToast(error);
				}
			});
		}
	}

	/**
	 * 关闭直播
	 */
	private void getCloseData() {
		// Sends the close request with the live id, anchor id and trigger type. A parsed response
		// stops the chronometer and the push, then opens the end page when mscode is 0 or shows an
		// error dialog otherwise. A null or unparsable body toasts and finishes. A network failure
		// still opens the end page, with a null result. requestEnd closes the loading dialog in
		// every case.
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(liveId)) {
			params.put("uliveid", liveId);
		}
		params.put("anchor_id", uliveid);

		params.put("type", type);// web触发0/后台触发1
		new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("ulive/closelive"), params, new RequestCallBack() {

			@Override
			public void requestStart() {
				showLoadDialog(R.string.live_closing);
			}

			@Override
			public void requestSuccess(String json, String code, String msg) {
				try {

					// Cleared before parsing, so every path through the success callback,
					// including the error ones below, treats the broadcast as over.
					isLiving = false;
					LiveStartResultBean resultBean = JSON.parseObject(json, LiveStartResultBean.class);
					if (resultBean == null) {
						showUIToast(R.string.live_data_error);
						finish();
						return;
					}

					if (chronometer != null) {
						chronometer.stop();
					}

					ejuGLSurfaceView.stopPush();

					// For example, mscode 0 opens the end page with this result, while an empty
					// mscode or any other value shows the video-error dialog.
					if (!TextUtils.isEmpty(resultBean.getMscode()) && "0".equals(resultBean.getMscode())) {
						startNewActivity(resultBean);
					} else {
						LiveDialog dialog = new LiveDialog(LivePushStartActivity.this);
						dialog.setIcon(R.mipmap.red_warning);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setTitle(getString(R.string.live_video_error));
						dialog.setTitleMessageIconType(1);
						dialog.setBtnClick(null, getString(R.string.live_start_again), new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						dialog.show();
						// The view is released right away while the dialog is still open; both
						// dialog buttons only finish the page.
						ejuGLSurfaceView.onDestroy();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showUIToast(R.string.live_data_error);
					finish();
				}
			}

			@Override
			public void requestFailure(int status, String msg) {
				showCloseDialog(msg);
				startNewActivity(null);
			}

			@Override
			public void requestEnd() {
				closeLoadDialog();
			}
		});
	}

	/**
	 * Passes the result (null after a failed close request), the house and the land flag to the
	 * end page. It then finishes this page, so Back does not return to the preview.
	 */
	private void startNewActivity(LiveStartResultBean resultBean) {
		Intent intent = new Intent(LivePushStartActivity.this, LivePushEndActivity.class);
		intent.putExtra("resultBean", resultBean);
		intent.putExtra("houseBean", houseBean);
		intent.putExtra("land", land);// 横竖屏（1横屏，2竖屏）
		startActivity(intent);
		finish();
	}

	/**
	 * Logs into IM under the given identifier and acts only on the login result, with a toast on
	 * failure. Connection and login-status events are received but ignored.
	 */
	private void LoginIM(String identifier) {
		SZBLoginIm.loginIM(identifier, new IMLoginCallBackImpl() {
			@Override
			public void onError(int code, String desc) {
				showUIToast("loginIM:登录失败" + desc);
				Logger.println("loginIM:失败" + desc);
			}

			@Override
			public void onSuccess() {
				Logger.println("loginIM:成功");
			}
		}, new IMConnListenerImpl() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onDisConnected(int code, String desc) {
			}

			@Override
			public void onWifiNeedAuth(String name) {
			}
		}, new IMLoginStatusChangeImpl() {
			@Override
			public void onForceOffline() {
			}

			@Override
			public void onUserSigExpired() {
			}
		});
	}

	/**
	 * Runs the orientation helper only while the activity is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		instance.start(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		instance.stop();
	}

	/**
	 * Back never leaves directly. It collapses the settings bar if it is open and asks for
	 * confirmation; only an exception raised while doing so finishes the page.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (bottomup) {
				upAnimation();
			}
			showClose();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Routes every control, the content area and the video view to onClick, then attaches the SDK
	 * listeners. It must run after initView, because it uses the fields initView finds.
	 */
	private void setListener() {
		content.setOnClickListener(this);
		iv_land_port.setOnClickListener(this);
		iv_chang_camera.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		iv_pengyouquan.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		bt_start_push.setOnClickListener(this);
		tv_setting_flash.setOnClickListener(this);
		tv_icon_change.setOnClickListener(this);
		tv_setting_beauty.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		ejuGLSurfaceView.setOnClickListener(this);
		initSZBListener();
	}

	/**
	 * Hardware errors arrive from the SDK, so their dialogs are posted to the UI thread.
	 * Confirming a dialog opens the app's detail settings and finishes the page.
	 */
	private void initSZBListener() {
		// 摄像头、麦克风错误监听
		ejuGLSurfaceView.setIHardwareErrorListener(new IHardwareErrorListener() {
			@Override
			public void AudioError() {
				LivePushStartActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeLoadDialog();
						if (alertUtils != null) {
							alertUtils.showDialog(getString(R.string.live_permission_tips_audio), getString(R.string.live_close_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									closeLoadDialog();
									Utils.getAppDetailSettingIntent(LivePushStartActivity.this);
									finish();
								}
							});
						}
					}
				});
				Logger.println("AudioError");
			}

			@Override
			public void CameraError() {
				LivePushStartActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeLoadDialog();
						if (alertUtils != null) {
							alertUtils.showDialog(getString(R.string.live_camera_error), getString(R.string.live_close_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									closeLoadDialog();
									Utils.getAppDetailSettingIntent(LivePushStartActivity.this);
									finish();
								}
							});
						}
					}
				});
				Logger.println("CameraError");
			}
		});
		// SDK推流状态监听
		ejuGLSurfaceView.setISZBPushStatusChange(new ISZBPushStatusChange() {

			@Override
			public void unknown(int errCode) {
				Logger.println("unknown:code:" + errCode);
			}

			// Fired when the push goes live. It hides the pre-live widgets, shows the live
			// controls and marks isLiving. Only while isNeedAnimation is still true does it reset
			// the chronometer to zero and play the countdown.
			@Override
			public void streaming() {
				LivePushStartActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeLoadDialog();
						bt_start_push.setVisibility(View.GONE);
						iv_land_port.setVisibility(View.GONE);
						iv_chang_camera.setVisibility(View.GONE);
						iv_img.setVisibility(View.GONE);
						tv_title.setVisibility(View.GONE);
						ll_share.setVisibility(View.GONE);
						tv_bottom_hint.setVisibility(View.GONE);
						ll_bottom_right.setVisibility(View.VISIBLE);

						if (!isLiving) {
							isLiving = true;
						}
						if (isNeedAnimation) {
							if (chronometer != null) {
								chronometer.setVisibility(View.VISIBLE);
								chronometer.setBase(SystemClock.elapsedRealtime());
								chronometer.start();
							}

							startNumberAnimation(new Runnable() {
								@Override
								public void run() {
								}
							});
						}

					}
				});
				Logger.println("streaming");
			}

			// Clearing isLiving here means a later confirmed close finishes the page without
			// sending the close request.
			@Override
			public void ioError() {
				showUIToast(getString(R.string.live_close_error_tips_nets));
				if (isLiving) {
					isLiving = false;
				}
				Logger.println("ioError");
			}

			// Posts a dialog whose button sends the close request with type 1, whatever isLiving
			// is at that moment.
			@Override
			public void disconnected() {
				Logger.println("disconnected");
				if (isLiving) {
					isLiving = false;
				}
				LivePushStartActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (alertUtils != null) {
							alertUtils.showDialog(getString(R.string.live_close_error_tips_again), getString(R.string.live_close_text), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									type = 1;// web触发0/后台触发1
									getCloseData();
								}
							});
						}
					}
				});
			}

			@Override
			public void pushWarningNetBusy() {
				showUIToast(getString(R.string.live_close_error_tips_1));// 推流卡顿时提示用户
			}

			@Override
			public void openCameraSucc() {
			}

			@Override
			public void pushNetStatus(String pushNetStatus) {
				Logger.println("pushNetStatus:" + pushNetStatus);
			}

			@Override
			public void preparing() {

			}

			// Closes the loading dialog that was opened before startPush, then toasts the SDK's
			// description.
			@Override
			public void livingError(int errorCode, String desc) {
				LivePushStartActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeLoadDialog();
					}
				});
				showUIToast("livingError:" + desc);
			}

			@Override
			public void closeLivingRoom() {
			}

			// Handled exactly like a disconnect.
			@Override
			public void serverDisconnectFail() {
				Logger.println("serverDisconnectFail");
				disconnected();
			}
		});
	}

	/**
	 * The order of checks matters. An open settings bar is collapsed first, close works even
	 * offline, the start and share buttons are refused without a network, and every other action
	 * is refused while auth is missing, which also retries checkLiveMauth.
	 */
	@Override
	public void onClick(View v) {
		if (bottomup) {
			upAnimation();
		}
		if (v.getId() == R.id.iv_close) {
			showClose();
		} else if (!Utils.ConnectNetwork.checkNetwork(this) && (R.id.bt_start_push == v.getId() || R.id.iv_share == v.getId() || R.id.iv_pengyouquan == v.getId()
				|| R.id.iv_weibo == v.getId() || R.id.iv_weixin == v.getId())) {
			showUIToast(getString(R.string.live_close_error_tips_nets));
		} else {
			if (mauthIsNull) {
				showUIToast("参数MAuth获取错误");
				checkLiveMauth();
			} else {
				switch (v.getId()) {
				case R.id.iv_land_port:// 横竖屏切换
					switchOrientation();
					break;
				case R.id.iv_chang_camera:// 前后摄像头
				case R.id.tv_icon_change:
					switchCamera();
					break;
				case R.id.bt_start_push:// 开始直播
					MobclickAgent.onEvent(LivePushStartActivity.this, "kaishizhibo");
					// Start needs record permission; without it the click only toasts.
					if (!Utils.isVoicePermission()) {
						showUIToast(getString(R.string.live_permission_tips_audio));
						return;
					}
					// On 2G or 3G a dialog offers network settings or continuing. Continuing sends
					// the start request only when not already live. Other network types send it at
					// once.
					if ("2G".equals(Utils.getNetworkType(this)) || "3G".equals(Utils.getNetworkType(this))) {
						if (alertUtils != null) {
							alertUtils.buildCancelDialog(getString(R.string.live_toast_2g3g)).setOkClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent;
									// Above API level 10 the standard wireless-settings action is
									// used; older versions address the settings activity by class
									// name.
									if (android.os.Build.VERSION.SDK_INT > 10) {
										intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
									} else {
										intent = new Intent();
										intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
									}
									startActivity(intent);
								}
							}).setCancelClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (!isLiving) {
										getPushData();
									}
								}
							}).setOkBtnText(getString(R.string.live_net_change)).setCancelBtnText(getString(R.string.live_continue)).setTouchCancel(true).show();
						}
					} else {
						getPushData();
					}
					break;
				case R.id.iv_setting:// 展示更多
					downAnimation();
					break;
				case R.id.iv_share:// 分享
					if (houseBean != null) {
						LiveShareDialog shareDialog = new LiveShareDialog(this, houseBean);
						shareDialog.show();
					}
					break;
				case R.id.tv_setting_flash:// 灯光
					turnOnLight();
					break;
				case R.id.tv_setting_beauty:// 美颜
					// Flips the flag, then keeps the icon, the SDK filter and the label in step
					// with it.
					mIsNeedFB = !mIsNeedFB;
					setDrawable(tv_setting_beauty, mIsNeedFB ? R.mipmap.setting_beauty : R.mipmap.setting_beauty2);
					ejuGLSurfaceView.switch_beauty(mIsNeedFB);
					updateFBText();
					break;
				case R.id.iv_weixin:// 微信
				case R.id.iv_weibo:// 微博
				case R.id.iv_pengyouquan:// 微信朋友圈
					// Sharing needs the house. For Moments and Weibo the title joins district,
					// block, community, room and hall counts and a suffix, and the content repeats
					// the title. WeChat friends get a shorter title and a content line built from
					// the user's name and the same house details.
					if (houseBean == null) {
						return;
					}
					SHARE_MEDIA share_media = null;

					String shareImg = houseBean.getPicurl();
					String shareUrl = houseBean.getShareurl();
					String shareContent = "";
					String shareTitle = "";
					UMImage mUMImge = new UMImage(mContext, shareImg);
					if (v.getId() == R.id.iv_pengyouquan) {
						MobclickAgent.onEvent(mContext, "wxpyq_fenxiang_zhibo");
						shareTitle = houseBean.getDistrict() + houseBean.getBlock() + houseBean.getCommunityname() + houseBean.getModel_room() + "室" + houseBean.getModel_hall() + "厅"
								+ getString(R.string.live_share_title_sina_circle);
						share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
						shareContent = shareTitle;
					} else if (v.getId() == R.id.iv_weibo) {
						MobclickAgent.onEvent(mContext, "wb_fenxiang_zhibo");
						shareTitle = houseBean.getDistrict() + houseBean.getBlock() + houseBean.getCommunityname() + houseBean.getModel_room() + "室" + houseBean.getModel_hall() + "厅"
								+ getString(R.string.live_share_title_sina_circle);
						share_media = SHARE_MEDIA.SINA;
						shareContent = shareTitle;
					} else if (v.getId() == R.id.iv_weixin) {
						MobclickAgent.onEvent(mContext, "wxpy_fenxiang_zhibo");
						shareTitle = houseBean.getCommunityname() + getString(R.string.live_share_title_weixin);
						shareContent = AppContext.userbean.getUsername() + "的直播" + houseBean.getDistrict() + houseBean.getBlock() + houseBean.getCommunityname() + houseBean.getModel_room()
								+ "室" + houseBean.getModel_hall() + "厅快戳!";
						share_media = SHARE_MEDIA.WEIXIN;
					}
					openShareUI(share_media, shareTitle, shareContent, shareUrl, mUMImge);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Flips the flag, requests the matching orientation and passes true to the view when switching
	 * to landscape. The resulting configuration change rebuilds the controls only while not live.
	 */
	private void switchOrientation() {
		mIsEncOrientationPort = !mIsEncOrientationPort;
		this.setRequestedOrientation(mIsEncOrientationPort ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		ejuGLSurfaceView.switch_screen(!mIsEncOrientationPort);
	}

	/**
	 * When leaving the rear camera, the torch is switched off and its icon reset first, since
	 * turnOnLight refuses the torch on the front camera.
	 */
	private void switchCamera() {
		if (mFrontCamera == false) {
			setDrawable(tv_setting_flash, R.mipmap.setting_flash2);
			mIsTorchOn = false;
			ejuGLSurfaceView.switch_toggleTorch(false);
		}
		mFrontCamera = !mFrontCamera;
		ejuGLSurfaceView.switch_camera();
	}

	/**
	 * Example: on the rear camera with the torch off, one press turns the torch on, sets the lit
	 * icon and changes the label to the turn-off text.
	 */
	private void turnOnLight() {
		if (mFrontCamera) {
			showUIToast(getString(R.string.live_camera_useless));
		} else {
			mIsTorchOn = !mIsTorchOn;
			ejuGLSurfaceView.switch_toggleTorch(mIsTorchOn);
			setDrawable(tv_setting_flash, mIsTorchOn ? R.mipmap.setting_flash : R.mipmap.setting_flash2);
			setTorchEnabled(mIsTorchOn);
		}
	}

	/**
	 * Does nothing when alertUtils is null. The cancel button only dismisses; confirm sends the
	 * close request while live and otherwise finishes.
	 */
	private void showClose() {
		if (alertUtils == null) {
			return;
		}
		alertUtils.showDialog_Cancel(getString(R.string.live_close_tips), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isLiving) {
					getCloseData();
				} else {
					finish();
				}
			}
		}, getString(R.string.live_close_tips_canl), getString(R.string.live_close_tips_ok));
	}

	/**
	 * Link span for the start hint. It draws in a fixed blue with no underline, and a tap opens
	 * the help page in WebViewActivity.
	 */
	class MyClickText extends ClickableSpan {
		private Context context;

		public MyClickText(Context context) {
			this.context = context;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#3ea3ff"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(LivePushStartActivity.this, WebViewActivity.class);
			intent.putExtra("title", getString(R.string.live_static_help));
			intent.putExtra("url", HttpConstant.getUrl("static/livehelp"));
			startActivity(intent);
		}
	}

	/**
	 * Attaches the close or show animation and sets the matching visibility at once. downAnimation
	 * and upAnimation both pass true, which hides the panel that is currently shown.
	 */
	private void loadAnimation(boolean isDown, View view) {
		view.setAnimation(isDown ? AnimationUtils.loadAnimation(this, R.anim.anim_bottom_close) : AnimationUtils.loadAnimation(this, R.anim.anim_bottom_show));
		if (isDown) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the right-hand buttons, then shows the full settings bar 350 ms later.
	 */
	private void downAnimation() {
		bottomup = true;
		loadAnimation(true, ll_bottom_right);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ll_bottom.setVisibility(View.VISIBLE);
			}
		}, 350);
	}

	/**
	 * Reverse of downAnimation: hides the settings bar and shows the right-hand buttons again 350
	 * ms later.
	 */
	private void upAnimation() {
		bottomup = false;
		loadAnimation(true, ll_bottom);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ll_bottom_right.setVisibility(View.VISIBLE);
			}
		}, 350);
	}

	/**
	 * Inflates the landscape or portrait layout into the container, based on the requested
	 * orientation. It then looks up every control again, so the fields point at the new views. The
	 * message list scrolls to the newest entry and fills from the bottom.
	 */
	private void initView() {

		rl_container.removeAllViews();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 横屏
			rl_container.addView(View.inflate(this, R.layout.activity_live_start_land, null));
		} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			rl_container.addView(View.inflate(this, R.layout.activity_live_start_port, null));
		}
		ll_center = (LinearLayout) findViewById(R.id.ll_center);

		iv_land_port = (ImageView) findViewById(R.id.iv_land_port);
		iv_chang_camera = (ImageView) findViewById(R.id.iv_chang_camera);

		iv_close = (ImageView) findViewById(R.id.iv_close);

		iv_pengyouquan = (ImageView) findViewById(R.id.iv_pengyouquan);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_weibo = (ImageView) findViewById(R.id.iv_weibo);

		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_start_push = (Button) findViewById(R.id.bt_start_push);
		tv_bottom_hint = (TextView) findViewById(R.id.tv_bottom_hint);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_setting_flash = (TextView) findViewById(R.id.tv_setting_flash);
		tv_icon_change = (TextView) findViewById(R.id.tv_icon_change);

		tv_setting_beauty = (TextView) findViewById(R.id.tv_setting_beauty);

		ll_bottom_right = (LinearLayout) findViewById(R.id.ll_bottom_right);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_message = (LinearLayout) findViewById(R.id.ll_message);
		listview = (ListView) findViewById(R.id.listview);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		iv_start_number = (ImageView) findViewById(R.id.iv_start_number);
		// The countdown is the image's own frame animation, so the layout must give
		// iv_start_number an AnimationDrawable.
		ad_start_number = (AnimationDrawable) iv_start_number.getDrawable();

		listview.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);// 始终滚动到底部
		listview.setStackFromBottom(true);

		ll_center.setVisibility(View.VISIBLE);
		iv_land_port.setVisibility(View.VISIBLE);
		iv_chang_camera.setVisibility(View.VISIBLE);

		initText();
	}

	// 播放数字动画，结束后执行 completeTask
	private void startNumberAnimation(final Runnable completeTask) {
		// A second call while the frames are running is ignored. Cleanup is scheduled after the
		// sum of all frame durations; for example, three frames of 1000 ms give 3000 ms. Cleanup
		// then clears isNeedAnimation, stops and hides the image and runs the task if one was
		// given.
		if (ad_start_number.isRunning()) {
			return;
		}
		iv_start_number.setVisibility(View.VISIBLE);
		int totalDuration = 0;
		ad_start_number.start();
		for (int i = 0; i < ad_start_number.getNumberOfFrames(); i++) {
			totalDuration += ad_start_number.getDuration(i);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isNeedAnimation = false;
				ad_start_number.stop();
				iv_start_number.setVisibility(View.GONE);
				if (completeTask != null) {
					completeTask.run();
				}
			}
		}, totalDuration);
	}

	/**
	 * Requires houseBean to be set, because its picture and title are read directly.
	 */
	private void initText() {
		if (DEFAULT_PNG.equals(houseBean.getPicurl())) {
			iv_img.setImageResource(R.mipmap.default_pic_small);
		} else {
			AsyncImageLoader.getInstance(this).displayImage(houseBean.getPicurl(), iv_img);
		}
		tv_title.setText(houseBean.getHousetitle());

		SpannableString spannableString = new SpannableString(getString(R.string.live_start_hint_text));
		// The link runs from index 7 to the end of the string, so the resource text needs more
		// than 7 characters. With a 12-character hint, characters 7 to 11 become clickable.
		spannableString.setSpan(new MyClickText(this), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_bottom_hint.setText(spannableString);
		// LinkMovementMethod makes the span respond to taps, and the transparent highlight hides
		// the press colour.
		tv_bottom_hint.setMovementMethod(LinkMovementMethod.getInstance());
		tv_bottom_hint.setHighlightColor(Color.TRANSPARENT);

		updateFBText();
	}

	/**
	 * Does nothing before the views are found. The label names the action the next tap will
	 * perform.
	 */
	private void updateFBText() {
		if (tv_setting_beauty != null) {
			tv_setting_beauty.setText(getString(mIsNeedFB ? R.string.live_close_fb : R.string.live_open_fb));
		}
	}

	@Override
	public void orientationChanged(int orientation) {
		if (!isLiving) {
		}
	}

	/**
	 * While not live, rebuilds the controls for the new orientation, reattaches listeners and
	 * registers a new chat observer. Once live, the existing views are kept.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!isLiving) {
			initView();
			setListener();
			initObserver();
		}
	}

	/**
	 * Enabled shows the turn-off label and disabled shows the turn-on label, so the text always
	 * offers the next action.
	 */
	private void setTorchEnabled(final boolean enabled) {
		tv_setting_flash.setText(getString(enabled ? R.string.flash_light_off : R.string.flash_light_on));
	}

	@Override
	protected void onResume() {
		super.onResume();
		ejuGLSurfaceView.onResume();
	}

	/**
	 * Clears the ready flag and pauses the preview and push view together with the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mIsReady = false;
		ejuGLSurfaceView.onPause();
	}

	/**
	 * Stops the timer, releases the video view, logs out of IM and detaches the chat observer, so
	 * SZBLiveAgent no longer calls into this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chronometer != null) {
			chronometer.stop();
		}
		ejuGLSurfaceView.onDestroy();
		SZBLoginIm.logout(new IMLogoutCallBackImpl() {
			@Override
			public void onError(int code, String desc) {
				Logger.println("IMOut:失败" + desc);
			}

			@Override
			public void onSuccess() {
				Logger.println("IMOut:成功");
			}
		});
		SZBLiveAgent.getInstance().removeReceiveLivingRoomChatMsgObserver();
	}

	/**
	 * Current chat observer; initObserver creates it.
	 */
	private MreceiveLivingRoomChatMsgObserver chatMsgObserver;

	/**
	 * Only notifyReceiveMsg does any work; every other chat-room event is received and ignored.
	 */
	private class MreceiveLivingRoomChatMsgObserver implements ReceiveLivingRoomChatMsgObserver {
		@Override
		public void notifyLiveUserEnterRoomMsg(LiveUserEnterRoomMsg liveUserEnterRoomMsg) {
		}

		@Override
		public void notifyLiveUserLeaveRoomMsg(LiveUserLeaveRoomMsg liveUserLeaveRoomMsg) {
		}

		@Override
		public void notifyDanMuMsg(final DanMuMsg danMuMsg) {

		}

		@Override
		public void notifyLianMaiMsg(LiveStartPushMsg liveStartPushMsg) {
		}

		@Override
		public void notifyCanelLianMaiMsg(LiveEndPushMsg liveEndPushMsg) {
		}

		@Override
		public void notifyShareGetFundsMoney(LiveSystemMessageMsg liveSystemMessageMsg) {
		}

		@Override
		public void notifyGiftSendMsg(LivePropChatMsg livePropChatMsg) {
		}

		@Override
		public void notifyGagMsg(GagMsg gagMsg) {
		}

		@Override
		public void notifyWordWarnMsg(LiveSystemMessageMsg liveSystemMessageMsg) {
		}

		/**
		 * The list update is posted to the UI thread. The first message creates the adapter on the
		 * shared list, and later messages pass the same list to setData.
		 */
		@Override
		public void notifyReceiveMsg(final ChatRoomMsgPojo chatRoomMsg) { // 接收聊天室文字消息Observer
			LivePushStartActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ll_message.setVisibility(View.VISIBLE);
					list.add(chatRoomMsg);

					if (messageItemAdapter == null) {
						messageItemAdapter = new LiveMessageItemAdapter(LivePushStartActivity.this, list);
						listview.setAdapter(messageItemAdapter);
					} else {
						messageItemAdapter.setData(list);
					}
				}
			});
		}

		@Override
		public void notifyAnchorViolation(LivingAnchorViolationPojo anchorViolationPojo) {

		}

		@Override
		public void notifyAnchorBackMsg(LiveSystemMessageMsg liveSystemMessageMsg) {
		}

		@Override
		public void notifyAnchorLeaveMsg(LiveSystemMessageMsg liveSystemMessageMsg) {
		}

		@Override
		public void notifyCouponMsg(CouponMsg couponMsg) {

		}

		@Override
		public void notifyChangeQRMsg(QRMsg qrMsg) {
		}

		@Override
		public void notifyLivingMemberAndThumbsUp(LivingMemberAndThumbsUpMsg livingMemberAndThumbsUpMsg) {
		}

		@Override
		public void notifyCloseLiveMsg(CloseLiveMsg closeLiveMsg) {
		}

		@Override
		public void notifyCancelGagMsg(GagMsg cancelGagMsg) {
		}

		@Override
		public void notifyRedPacketsMsg(ReceiveRedPacketsMsg receiveRedPacketsMsg) {
		}

		@Override
		public void notifyLiveCommon(CommonMsg commonMsg) {
		}

		@Override
		public void notifyLivePraise(MixSystemMsg mixSystemMsg) {

		}

		@Override
		public void notifyExtMessage(ExtMessageMsg extMessageMsg) {
		}

		@Override
		public void notifyRoomAttentionMsg(RoomAttentionMsg roomAttentionMsg) {
		}

		@Override
		public void notifyRoomShareMsg(RoomShareMsg roomShareMsg) {
		}

		@Override
		public void notifyPluginsPicMsg(PluginsPicMsg pluginsPicMsg) {
		}

		@Override
		public void notifyFuelRod(FuelRodMsg fuelRodMsg) {
		}
	}

	/**
	 * 打开第三方分享界面
	 */
	private void openShareUI(SHARE_MEDIA share_media, String title, String content, String url, UMImage image) {
		// Each share creates a new helper with the activity context and passes null as the last
		// argument.
		UmengShareUtils umengShareUtils = new UmengShareUtils(mContext);
		umengShareUtils.openShareUI(share_media, title, content, url, image, null);
	}
}
