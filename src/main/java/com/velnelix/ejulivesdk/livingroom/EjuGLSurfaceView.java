/*
 * A RelativeLayout that inflates the live-room layout, looks up the debug text view, the aspect
 * frame and the GL preview surface, and then creates a LivingRoomPresenter with itself as the
 * LivingRoomView. From then on the presenter works through this view's interface methods: it gets
 * the preview views, writes debug text and reads the stored hardware-error and status listeners.
 * Every constructor runs the same setup, so the child views and the presenter exist once
 * construction ends.
 */
package com.velnelix.ejulivesdk.livingroom;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelix.ejulivesdk.R;
import com.velnelix.ejulivesdk.livingroom.view.EjuLivingStatusListener;
import com.velnelix.ejulivesdk.livingroom.view.HardwareErrorListener;
import com.velnelix.ejulivesdk.livingroom.view.LivingRoomView;
import com.velnelix.ejulivesdk.livingroom.presenter.LivingRoomPresenter;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class EjuGLSurfaceView extends RelativeLayout implements LivingRoomView {
    private Context context;
    public LivingRoomPresenter presenter;
    /**
     * debug view
     */
    private TextView debugInfoView;
    private boolean pushInfoShown = false;
    public GLSurfaceView glSurfaceView;
    public AspectFrameLayout aspectFrameLayout;


    private HardwareErrorListener hardwareErrorListener;
    private EjuLivingStatusListener livingStatusListener;

    /**
     * Each constructor stores the context before initUi, because initUi inflates with it.
     */
    public EjuGLSurfaceView(Context context) {
        super(context);
        this.context = context;
        initUi();
    }

    public EjuGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUi();
    }

    public EjuGLSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initUi();
    }

    /**
     * 初始化ui布局
     */
    private void initUi() {
        // Inflating must come first, since findViewById below only finds children that this
        // inflate attached to the layout.
        LayoutInflater.from(context).inflate(
                R.layout.eju_living_room, this);
        debugInfoView = (TextView) findViewById(R.id.debug_info);
        aspectFrameLayout = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        // FULL mode is set on the frame before the presenter is built, so the presenter sees the
        // configured layout.
        aspectFrameLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        //初始化presenter
        presenter = new LivingRoomPresenter(context, this);
    }

    @Override
    public void isShowPushInfo(Boolean isShow) {
        // The Boolean is unboxed here, so a null argument throws a NullPointerException before any
        // state changes.
        if (isShow) {
            debugInfoView.setVisibility(VISIBLE);
        } else {
            debugInfoView.setVisibility(GONE);
        }
        // The flag records the last requested state so getIsSHowPushInfo can report it without
        // checking the view.
        pushInfoShown = isShow;
    }

    @Override
    public boolean getIsSHowPushInfo() {
        return this.pushInfoShown;
    }

    @Override
    public void setDebugInfo(String info) {
        debugInfoView.setText(info);
    }

    @Override
    public View getAspectFrameLayout() {
        return aspectFrameLayout;
    }

    @Override
    public View getGLSurfaceView() {
        return glSurfaceView;
    }

    @Override
    public void setHardwareErrorListener(HardwareErrorListener listener) {
        // Listeners are only stored here; this class never calls them, and callers read them back
        // through the getters.
        hardwareErrorListener = listener;
    }

    @Override
    public HardwareErrorListener getIHardwareErrorListener() {
        return hardwareErrorListener;
    }

    @Override
    public void setEjulivingStatusChange(EjuLivingStatusListener listener) {
        livingStatusListener = listener;
    }

    @Override
    public EjuLivingStatusListener getIIEjuLivingStatusChange() {
        return livingStatusListener;
    }
}
