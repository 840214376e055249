/*
 * Shows a message's long-press prompt in a popup. A PromptViewManager subclass inflates and binds
 * the prompt view. The helper measures that view, asks the placement's calculator for window
 * coordinates beside the long-pressed view, and shows the popup there. The builder is told when
 * the prompt opens and when it closes. setPromptViewManager must be called before showPrompt, or
 * showPrompt does nothing.
 */
package com.ralsanex.imkit.widget.prompt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralsanex.imkit.ui.provider.IContainerItemProvider;

import java.util.List;

/**
 * Shows the long-press prompt of a message in a popup placed by its {@link PromptLocation}.
 */
public class PromptViewHelper {

    private final Activity activity;
    private final IContainerItemProvider.OnPromptBuilder builder;
    private PromptViewManager promptViewManager;
    private PopupWindow popupWindow;

    public PromptViewHelper(Activity activity, IContainerItemProvider.OnPromptBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void setPromptViewManager(PromptViewManager promptViewManager) {
        this.promptViewManager = promptViewManager;
        // This overwrites any listener the manager already had, so an item tap dismisses the
        // popup; the tapped position is not used here.
        promptViewManager.onItemClickListener = position -> dismiss();
    }

    public void showPrompt(View srcView) {
        if (promptViewManager == null || activity.isFinishing()) {
            return;
        }
        View promptView = promptViewManager.getPromptView();
        // The last argument makes the popup focusable. Each call builds a new view and a new
        // popup, replacing the one held in the field, so dismiss only reaches the latest popup.
        popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable lets a tap outside the prompt
        // dismiss it, which then runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (builder != null) {
                builder.onPromptClose();
            }
        });
        // The view is measured and laid out before placement so the calculator can read its real
        // width and height rather than zero.
        promptView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        promptView.layout(0, 0, promptView.getMeasuredWidth(), promptView.getMeasuredHeight());
        int[] srcLocation = new int[2];
        srcView.getLocationInWindow(srcLocation);
        // Both arrays are window coordinates as [x, y]; with NO_GRAVITY, showAtLocation uses the
        // result as the popup's top-left position in that window.
        int[] location = promptViewManager.property.getPromptLocation().calculateLocation
                .calculate(srcLocation, srcView, promptView);
        popupWindow.showAtLocation(srcView, Gravity.NO_GRAVITY, location[0], location[1]);
        if (builder != null) {
            builder.onPromptShow();
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds the prompt's view and binds its items; a tap on an item reaches
     * {@link #onItemClickListener}.
     */
    public abstract static class PromptViewManager {
        protected Activity activity;
        protected OnItemClickListener onItemClickListener;
        private final List<PromptItem> data;
        final PromptProperty property;

        public PromptViewManager(Activity activity, List<PromptItem> data, PromptProperty property) {
            this.activity = activity;
            this.data = data;
            this.property = property;
        }

        View getPromptView() {
            View view = inflateView(property);
            bindData(view, data);
            return view;
        }

        public abstract View inflateView(PromptProperty property);

        public abstract void bindData(View view, List<PromptItem> promptItems);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
