/*
 * A small popup showing one image loaded from a URL; tapping the image runs the caller's listener
 * and closes the popup. showPopupWindow toggles it. When opening, it waits for the anchor's next
 * layout pass so the anchor's screen position is known. It then shows the popup at the bottom-end
 * corner, offset by that position, and closes it again after four seconds.
 */
package com.ralsanex.imkit.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralsanex.imkit.R;
import com.ralsanex.imlib.ImCore;

public class InputImgPopWindow extends PopupWindow {
    private View contentView;

    public InputImgPopWindow(Context context, String iconUrl, View.OnClickListener listener) {
        super();
        this.contentView = LayoutInflater.from(context).inflate(R.layout.im_input_img_popup, null);
        this.setContentView(this.contentView);
        // Wrap-content size, and focusable plus outside-touchable so a touch outside the popup
        // dismisses it; update applies these settings.
        this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ImageView iconImg = contentView.findViewById(R.id.input_img_popup_iv);
        ImCore.getImageLoader().loadImage(context, iconUrl, iconImg);
        iconImg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            InputImgPopWindow.this.dismiss();
        });
    }


    public void showPopupWindow(final View parent) {
        if (!InputImgPopWindow.this.isShowing()) {
            // The listener runs on the next layout pass and then removes itself; requestLayout
            // below forces that pass. The inner isShowing check keeps two queued listeners from
            // showing the popup twice.
            parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!InputImgPopWindow.this.isShowing()) {
                        int[] location = new int[2];
                        parent.getLocationOnScreen(location);
                        // With BOTTOM|END gravity, the offsets count from the bottom and end
                        // edges; an anchor at screen position (40, 900) gives x 40 and y 900 from
                        // that corner.
                        InputImgPopWindow.this.showAtLocation(parent, Gravity.BOTTOM | Gravity.END, location[0], location[1]);
                        // Closes after 4000 ms unless a tap or an outside touch has already
                        // dismissed it.
                        new Handler().postDelayed(() -> {
                            if (InputImgPopWindow.this.isShowing()) {
                                InputImgPopWindow.this.dismiss();
                            }
                        }, 4 * 1000);
                    }
                    parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            parent.requestLayout();
        } else {
            InputImgPopWindow.this.dismiss();
        }
    }


}
