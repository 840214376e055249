/*
 * Shows a gold-coin reward either as a full dialog with an animated GIF, a message and a confirm
 * button, or as a brief overlay that shows "+number" and then hides itself. The showType passed to
 * the constructor picks the layout in init and the display path in show. Each creation posts a
 * HomePageRefreshEvent on the default EventBus. The context must be an Activity, and both display
 * paths stop or dismiss once that activity is finishing; the GIF is recycled when the window
 * detaches.
 */
package com.ralsanex.esf.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.event.HomePageRefreshEvent;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GoldCoinDialog extends Dialog implements View.OnClickListener {

    static public String HOUSE_KEY = "goldHouseIsShare";
    static public String COMMUNITY_LIVE_KEY = "goldCommunityIsShare";
    static public String SHOP_KEY = "goldShopIsShare";
    static public String TODAY_KEY = "goldTodayIsShare";

    static public String HOUSE_TYPE = "8";
    static public String COMMUNITY_TYPE = "22";
    static public String SHOP_TYPE = "7";
    static public String TODAY_TYPE = "2";
    static public String GIFT_TYPE = "23";


    /**
     * showType is compared only against TYPE_DIALOG, which selects the full dialog; any other
     * value, such as TYPE_ANIM, selects the timed overlay.
     */
    static public int TYPE_ANIM = 1;
    static public int TYPE_DIALOG = 0;
    static public int TWO_ANIM = 2;
    static public int FIVE_ANIM = 5;

    private Context context;
    private View.OnClickListener onClickListener;
    private String message;
    private String btnText;
    private int number;
    private int showType = TYPE_DIALOG;
    private GifImageView gif;
    private Handler han;


    public GoldCoinDialog(Context context, int number, int showType, String message, String btnText, View.OnClickListener onClickListener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.number = number;
        this.showType = showType;
        this.message = message;
        this.btnText = btnText;
        this.onClickListener = onClickListener;
    }

    private GifDrawable gifDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posted on every onCreate, before the layout is built, in both display modes.
        EventBus.getDefault().post(new HomePageRefreshEvent());

        init();
    }


    private void init() {
        if (showType == TYPE_DIALOG) {
            try {
                setContentView(R.layout.dialog_gold_coin);
                gif = findViewById(R.id.gif);

                // The GIF is decoded from a resource and set as the view's background rather than
                // its image; onDetachedFromWindow relies on this when it recycles the drawable
                // from the background.
                gifDrawable = new GifDrawable(getContext().getResources(), R.mipmap.jinbi);
                gif.setBackgroundDrawable(gifDrawable);
                gifDrawable.start();
                gifDrawable.addAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        gifDrawable.stop();
                        TextView textView = findViewById(R.id.number);
                        textView.setText("" + number);
                        textView.setVisibility(View.VISIBLE);
                        textView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in));
                    }
                });
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.setCanceledOnTouchOutside(true);
            Window window = getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.anim.push_up_in;
            // Assigning flags replaces any other flags on these attributes with FLAG_DIM_BEHIND
            // alone; a dim amount of 0.8 darkens the screen strongly behind the dialog.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.8f;


            ((TextView) findViewById(R.id.message)).setText(message);
            ((TextView) findViewById(R.id.comfirm)).setText(btnText);
            findViewById(R.id.comfirm).setOnClickListener(this);
        } else {
            setContentView(R.layout.dialog_gold_coin2);
            Window window = getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // The overlay keeps FLAG_DIM_BEHIND but with a dim amount of zero, so nothing behind
            // it is darkened.
            lp.dimAmount = 0f;
            ((TextView) findViewById(R.id.number)).setText("+" + number);
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the caller's listener runs, so the listener sees it already
        // dismissed.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    @Override
    public void show() {
        // Nothing is shown for a finishing activity; the cast fails if the context is not an
        // Activity.
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (showType == TYPE_DIALOG) {
            super.show();
        } else {

            // The Handler is bound to the calling thread's looper. Message 0 shows the overlay one
            // second after show() and schedules message 1, which dismisses it one second later.
            // super is used so that this override is not run again.
            han = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The check is repeated as each message arrives, because the activity may
                    // start finishing during the delays.
                    if (((Activity) context).isFinishing()) {
                        GoldCoinDialog.super.dismiss();
                        return;
                    }
                    switch (msg.what) {
                        case 0:
                            GoldCoinDialog.super.show();
                            han.sendEmptyMessageDelayed(1, 1000);
                            break;
                        case 1:
                            GoldCoinDialog.super.dismiss();
                            break;
                    }
                }
            };
            han.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // gif is set only in the full-dialog mode, so the overlay skips this; clearing it keeps a
        // second detach from recycling the drawable again.
        if (gif != null) {
            gif.destroyDrawingCache();
            ((GifDrawable) gif.getBackground()).recycle();
            Logger.d("gifdrawable recycle....");
            gif = null;
        }
    }
}
