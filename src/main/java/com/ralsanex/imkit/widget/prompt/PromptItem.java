package com.ralsanex.imkit.widget.prompt;

import android.view.View;

/**
 * One entry of the long-press prompt: its title and what a tap does.
 */
public class PromptItem {
    private final String title;
    private final View.OnClickListener onClickListener;

    public PromptItem(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
