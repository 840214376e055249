/*
 * Shows a success message with an animated tick, an optional title area, a message and one button.
 * Title, message and button text are stored by setters and applied only in onCreate, so they must
 * be set before the dialog is first shown; create() does this with a translucent, untitled style.
 * The button runs the caller's listener and then closes the dialog.
 */
package com.ralsanex.esf.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.OptAnimationLoader;
import com.ralsanex.esf.views.SuccessTickView;

public class SuccessDialog extends Dialog {
    private String title;
    private String message;
    private String btnText;
    private View.OnClickListener listener;

    /**
     * Overloads Dialog.setTitle rather than overriding it, so it only stores the text for
     * onCreate.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Returns this so the call can be chained after create().
     */
    public SuccessDialog setOkClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public SuccessDialog(Context context) {
        super(context);
    }

    public SuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_success);

        FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.success_frame);
        SuccessTickView successTickView = (SuccessTickView) this.findViewById(R.id.success_tick);
        View mMaskRight = this.findViewById(R.id.mask_right);
        View mMaskLeft = this.findViewById(R.id.mask_left);
        Animation roate = OptAnimationLoader.loadAnimation(getContext(), R.anim.success_bow_roate);
        // The resource must load as an AnimationSet holding at least two animations, one for each
        // mask.
        AnimationSet set = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.success_mask_layout);
        mMaskLeft.startAnimation(set.getAnimations().get(0));
        mMaskRight.startAnimation(set.getAnimations().get(1));

        successTickView.startTickAnim();
        // Starting the rotation on mask_right replaces the set animation it was given just above.
        mMaskRight.startAnimation(roate);
        ((TextView) findViewById(R.id.tv_success_title)).setText(title);
        ((TextView) findViewById(R.id.tv_success_txt)).setText(message);
        ((TextView) this.findViewById(R.id.btn_success_ok)).setText(btnText);
        this.findViewById(R.id.btn_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, which is the reverse of the full
                // GoldCoinDialog, where the dialog closes first.
                if (listener != null) listener.onClick(view);
                dismiss();
            }
        });
        // A null or empty title hides the whole success_frame layout.
        if (TextUtils.isEmpty(title)) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    public static SuccessDialog create(Context ctx, String title, String message) {
        // Uses a fixed default label for the button.
        return create(ctx, title, message, "我知道了");
    }

    public static SuccessDialog create(Context ctx, String title, String message, String btnText) {
        SuccessDialog dialog = new SuccessDialog(ctx, R.style.Translucent_NoTitle);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setBtnText(btnText);
        return dialog;
    }
}
