/*
 * Exchanges a server credential for an IM identity over HTTP, then sets up the Tencent IM SDK and
 * logs in. The mauth and appId/userName `loginIM` overloads post form parameters and parse the
 * JSON reply. On success they store the uid in `Constant.UID` and post `initIm`, `initImListener`
 * and the SDK login to the main Looper, in that order. `loginIM2` stops after parsing and hands
 * uid, userSig and appId back to the caller. HTTP failures, a null reply, a failed status or bad
 * JSON all reach the callback's `onError`, with 10000 used for local problems. `logout`,
 * `getLoginStatus` and `getLoginUser` forward straight to `TIMManager`.
 */
package com.common.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.imsdk.impl.IMConnListenerImpl;
import com.common.imsdk.impl.IMLoginCallBackImpl;
import com.common.imsdk.impl.IMLoginCallBackImpl2;
import com.common.imsdk.impl.IMLoginStatusChangeImpl;
import com.common.imsdk.impl.IMLogoutCallBackImpl;
import com.common.imsdk.utils.HttpUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:im登錄帮助类
 */

public class SZBLoginIm {
	
	/**
	 * Private constructor; every member is static, so the class is used without instances.
	 */
	private SZBLoginIm(){}

	/**
	 * Description: 登錄
	 */

	public static void loginIM(String mAath, IMLoginCallBackImpl imLoginCallBack,
                               IMConnListenerImpl imConnListener, IMLoginStatusChangeImpl imLoginStatusChange) {
		// Delegates to the mauth overload below with the boolean set to false.
		loginIM(mAath, false,imLoginCallBack, imConnListener, imLoginStatusChange);
	}

	/**
	 * Description: 通过mauth获取用户签名后初始化并登录IM
	 */

	public static void loginIM(String mAath,boolean domai, final IMLoginCallBackImpl imLoginCallBack,
			final IMConnListenerImpl imConnListener, final IMLoginStatusChangeImpl imLoginStuatsChange) {

		// The credential goes into shared `Constant` before the request is sent, so it is set even
		// if the request later fails.
		Constant.mAth = mAath;
		// The form body has a single field, `mauth`, holding the value exactly as passed in.
		String params = "mauth=" + mAath;
		HttpUtil.sendPost(Constant.HttpUrls.MAUTH_LOGIN, params, new HttpUtil.ConnectListener() {

			@Override
			public void onSuccess(String res) {
				// The null check runs only when the HTTP reply arrives, so a missing callback
				// throws `NullPointerException` inside the listener rather than at call time.
				Objects.requireNonNull(imLoginCallBack, "IMLoginCallBackImpl is null");
				if (res == null) {
					imLoginCallBack.onError(10000, "response is null !");
					return;
				}
				
				try {
					JSONObject rootJo = new JSONObject(res);
					// `optInt` yields 0 when `apistatus` is absent, so only an explicit 1 counts
					// as success; anything else takes the else branch.
					if (rootJo.optInt("apistatus") == 1) {
						JSONObject resultJo = rootJo.optJSONObject("result");
						// The uid is written to shared `Constant` before the post, and the posted
						// `Runnable` reads it back from there rather than from a local.
						Constant.UID = resultJo.optString("uid");
						JSONObject userJo = resultJo.optJSONObject("user");
						final String userSig = userJo.optString("userSig");
						final int appId = userJo.optInt("sDKAPPID");
						// Logs the uid and SDK app id at error level with a fixed tag.
						Log.e("=======", "UID:"+Constant.UID +"***sDKAPPID:"+ appId);

						// Posts the SDK setup and login to the main thread's Looper.
						/* 初始化,登陸之前调用,必填 */
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							// Runs SDK init with the returned app id, then listener registration
							// for the uid, then the three-argument `loginIM`. The inline comments
							// mark the first two steps as required before login, so this order
							// must be kept.
							@Override
							public void run() {
								/* 初始化,登入前调用,必填 */
								SZBImInit.initIm(appId);
								/* 初始化监听,登入前调用,必填 */
								SZBImInit.initImListener(Constant.UID,imConnListener, imLoginStuatsChange);
								/* 登录操作 */
								loginIM(Constant.UID,userSig,imLoginCallBack);
							}
						});

					} else {
						// Forwards the server's own `errorCode` and `errorMsg`; if those keys are
						// missing, `optInt` and `optString` give 0 and an empty string.
						imLoginCallBack.onError(rootJo.optInt("errorCode"), rootJo.optString("errorMsg"));}
				} catch (JSONException e) {
					// A reply that is not valid JSON is reported with local code 10000 and the
					// parser's message.
					imLoginCallBack.onError(10000, e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errCode, String errInfo) {
				Objects.requireNonNull(imLoginCallBack, "IMLoginCallBackImpl is null");
				// Transport-level errors from `HttpUtil` are passed through unchanged.
				imLoginCallBack.onError(errCode, errInfo);
			}
		});
	}

    /**
     * Sends the same request and parses the same schema as the mauth login, but does no SDK init
     * or login. The caller gets uid, userSig and app id in `onSuccess` and must do both steps
     * itself. A non-1 `apistatus` here is reported as 10000 with a fixed message instead of the
     * server's error fields.
     */
    public static void loginIM2(String mAath, final IMLoginCallBackImpl2 imLoginCallBack) {
        Constant.mAth = mAath;
        String params = "mauth=" + mAath;
        HttpUtil.sendPost(Constant.HttpUrls.MAUTH_LOGIN, params, new HttpUtil.ConnectListener() {

            @Override
            public void onSuccess(String res) {
                Objects.requireNonNull(imLoginCallBack, "IMLoginCallBackImpl is null");
                if (res == null) {
                    imLoginCallBack.onError(10000, "response is null !");
                    return;
                }

                try {
                    JSONObject rootJo = new JSONObject(res);
                    if (rootJo.optInt("apistatus") == 1) {
                        JSONObject resultJo = rootJo.optJSONObject("result");
                        Constant.UID = resultJo.optString("uid");
                        JSONObject userJo = resultJo.optJSONObject("user");
                        final String userSig = userJo.optString("userSig");
                        final int appId = userJo.optInt("sDKAPPID");
                        Log.e("=======", "UID:"+Constant.UID +"***sDKAPPID:"+ appId);

                        // Invoked directly from the HTTP listener, without posting to the main
                        // Looper.
                        imLoginCallBack.onSuccess(Constant.UID,userSig,appId);

                    } else {
                        imLoginCallBack.onError(10000, "response parser exception !");}
                } catch (JSONException e) {
                    imLoginCallBack.onError(10000, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String errInfo) {
                Objects.requireNonNull(imLoginCallBack, "IMLoginCallBackImpl is null");
                imLoginCallBack.onError(errCode, errInfo);
            }
        });
    }

	/**
	 * 根据应用ID与用户名验证即时通讯
	 * 
	 * @param imLoginCallBack
	 * @param imConnListener
	 * @param imLoginStuatsChange
	 */
	public static void loginIM(String appId, String userName, final IMLoginCallBackImpl imLoginCallBack,
			final IMConnListenerImpl imConnListener, final IMLoginStatusChangeImpl imLoginStuatsChange) {
		// Posts app id and user name to a different endpoint; both values are concatenated into
		// the form body as given.
		String params = "appId=" + appId + "&userName=" + userName;
		HttpUtil.sendPost(Constant.HttpUrls.BF_LOGIN, params, new HttpUtil.ConnectListener() {
			@Override
			public void onSuccess(String res) {
				Objects.requireNonNull(imLoginCallBack, "IMLoginCallBackImpl is null");
				if (res == null) {
					imLoginCallBack.onError(10000, "response is null !");
					return;
				}
				try {
					JSONObject rootJo = new JSONObject(res);
					// This endpoint uses a different schema: success is `status` 0, and uid,
					// userSig and app id are read from `data` under the keys `liveUId`, `userSig`
					// and `sdkAppId`.
					if (rootJo.optInt("status") == 0) {
						JSONObject resultJo = rootJo.optJSONObject("data");
						Constant.UID = resultJo.optString("liveUId");
						final String userSig = resultJo.optString("userSig");
						final int appId = resultJo.optInt("sdkAppId");
						Log.e("=======", "UID:"+Constant.UID +"***sDKAPPID:"+ appId);

						// Same as the mauth login: the setup and login are posted to the main Looper.
						/* 初始化,登陸之前调用,必填 */
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								/* 初始化,登入前调用,必填 */
								SZBImInit.initIm(appId);
								/* 初始化监听,登入前调用,必填 */
								SZBImInit.initImListener(Constant.UID,imConnListener, imLoginStuatsChange);
								/* 登录操作 */
								loginIM(Constant.UID,userSig,imLoginCallBack);
							}
						});

					} else {
						// Any non-zero status is reported as 10000 with a fixed message; the
						// server's error text is not read.
						imLoginCallBack.onError(10000, "response parser exception !");}
				} catch (JSONException e) {
					imLoginCallBack.onError(10000, e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errCode, String errInfo) {
				Objects.requireNonNull(imLoginCallBack, "IMLoginCallBackImpl is null");
				imLoginCallBack.onError(errCode, errInfo);
			}
		});
	} 

	/**
	 * Description:登录
	 */
	public static void loginIM(String identifier, String usrSig, final IMLoginCallBackImpl imLoginCallBack) {

		// If either argument is null, nothing is sent and the callback is never invoked.
		if (identifier != null && usrSig != null) {
			// The SDK's error code and description, or its success, are forwarded one-to-one to
			// the caller's callback.
			TIMManager.getInstance().login(identifier, usrSig, new TIMCallBack() {// 发起登录请求
						@Override
						public void onError(int code, String desc) {
							imLoginCallBack.onError(code, desc);
						}

						@Override
						public void onSuccess() {
							imLoginCallBack.onSuccess();
						}
					});
		}
	}

	/**
	 * Description: 登出
	 */
	public static void logout(final IMLogoutCallBackImpl imLogoutCallBack) {
		// Logout results from the SDK are passed straight to the caller's callback.
		TIMManager.getInstance().logout(new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				imLogoutCallBack.onError(code, desc);
			}

			@Override
			public void onSuccess() {
				imLogoutCallBack.onSuccess();
			}
		});
	}

	/**
	 * Description: 获取当前登录状态
	 */
	public static int getLoginStatus() {

		// Returns the SDK's status code unchanged; its meaning is defined by `TIMManager`.
		return TIMManager.getInstance().getLoginStatus();
	}

	/**
	 * Description:获取登录用户的信息
	 */
	public static String getLoginUser() {
		// Returns the identifier the SDK reports for the logged-in user.
		return TIMManager.getInstance().getLoginUser();
	}

}
