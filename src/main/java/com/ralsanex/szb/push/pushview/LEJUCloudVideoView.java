/*
 * Uses the Tencent TXCloudVideoView as the on-screen push view. It routes push, camera, zoom,
 * orientation and lifecycle calls to a LivePushPresenter that it creates and attaches to itself in
 * its constructor. The view implements both the view-side and the presenter-side interfaces, so
 * one object serves as the handle for both.
 */
package com.ralsanex.szb.push.pushview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsanex.szb.push.impl.ILivePushView;
import com.ralsanex.szb.push.impl.IPushStreamPresenter;
import com.ralsanex.szb.push.presenter.LivePushPresenter;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LEJUCloudVideoView extends TXCloudVideoView implements ILivePushView, IPushStreamPresenter {

	private Context context;

	public LEJUCloudVideoView(Context context) {
		this(context, null);
	}

	public LEJUCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the application context rather than the one passed in, so
		// getLEJUCloudVideoViewContext returns the application context, never the Activity.
		this.context = context.getApplicationContext();
		setLogMargin(12, 12, 110, 60);
        showLog(false);

		// The presenter is created here, before any delegating method can run. Every override
		// below dereferences lp without a null check.
		lp = new LivePushPresenter<>();
		lp.attachView(this);
	}

	@Override
	public void showPushInfo(boolean isShow) {
		showLog(isShow);
	}

	@Override
	public void startPush(String rtmpUrl, String pid) {
		lp.startPush(rtmpUrl, pid);

	}

	@Override
	public void stopPush() {
		lp.stopPush();
	}

	@Override
	public void switch_beauty(boolean value) {
		lp.setBeautyFilter(value);
	}

	@Override
	public void switch_camera() {
		lp.setChangeCamera();
	}

	@Override
	public boolean isFrontCamera() {
		return lp.isFrontCamera();
	}

	@Override
	public boolean switch_toggleTorch(boolean enable) {
		return lp.setFlashLight(enable);
	}

	@Override
	public void switch_screen(boolean orientation_landscape) {
		// The flag is inverted before it is passed on: landscape true becomes
		// setPushOrientation(false).
		lp.setPushOrientation(!orientation_landscape);
	}

	@Override
	public void switch_mirror(boolean isMirror) {
		lp.setMirror(isMirror);
	}

	@Override
	public boolean isPushing() {
		return lp.isPushing();
	}

	public void focus_auto(int x,int y) {
		// Sends the point to TXCloudVideoView's own onTouchFocus instead of going through the
		// presenter.
		onTouchFocus(x,y);
	}

	@Override
	public int getMaxZoom() {
		return lp.getMaxZoom();
	}

	@Override
	public boolean setZoom(int value) {
		return lp.setZoom(value);
	}

	@Override
	public void setRenderRotation(int rotation) {
		lp.setRenderRotation(rotation);
	}

	public LivePushPresenter<LEJUCloudVideoView> lp;

	@Override
	public void onResume() {
		super.onResume();
		lp.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		lp.onPause();
	}


	@Override
	public void pushListenerNull() {
		lp.pushListenerNull();
	}

	@Override
	public void onDestroy() {
		// The parent view is torn down first and the presenter is detached afterwards. The null
		// check guards against lp having been reassigned, since it is a public field.
		super.onDestroy();
		if (lp != null) {
			lp.detachView();
		}
	}

	@Override
	public Context getLEJUCloudVideoViewContext() {
		return context;
	}

	@Override
	public TXCloudVideoView getTXCloudVideoView() {
		return this;
	}
}
