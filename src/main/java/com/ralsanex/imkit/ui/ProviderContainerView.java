/*
 * Holds the bubble content of a message row, keeping one child view per provider class. inflate
 * reuses that class's view, or creates and adds it once, then shows only that view and hides the
 * rest. The three alignment methods set the gravity of the view most recently inflated and do
 * nothing before the first inflate.
 */
package com.ralsanex.imkit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsanex.imkit.ui.provider.IContainerItemProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The bubble of a message row: holds the view of the provider that draws the row's message, one
 * view per provider kept for reuse when the row is bound again.
 */
public class ProviderContainerView extends FrameLayout {

    /**
     * The key is the provider's class, so two provider instances of the same class share one view.
     */
    private final Map<Class<?>, View> contentViews = new HashMap<>();
    private View currentInflateView;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(IContainerItemProvider itemProvider) {
        View view = contentViews.get(itemProvider.getClass());
        if (view == null) {
            // The view is created and added only on first use, so later binds of the row reuse it.
            view = itemProvider.newView(getContext(), this);
            contentViews.put(itemProvider.getClass(), view);
            addView(view);
        }
        // Hiding all other cached views with GONE means only the current provider's view takes up
        // space.
        for (View v : contentViews.values()) {
            v.setVisibility(v == view ? View.VISIBLE : View.GONE);
        }
        currentInflateView = view;
        return view;
    }

    public View getCurrentInflateView() {
        return currentInflateView;
    }

    public void containerViewLeft() {
        setChildGravity(Gravity.START);
    }

    public void containerViewRight() {
        setChildGravity(Gravity.END);
    }

    public void containerViewCenter() {
        setChildGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void setChildGravity(int gravity) {
        if (currentInflateView != null) {
            // The cast holds because addView gives each child FrameLayout layout params.
            LayoutParams params = (LayoutParams) currentInflateView.getLayoutParams();
            params.gravity = gravity;
            currentInflateView.setLayoutParams(params);
        }
    }
}
