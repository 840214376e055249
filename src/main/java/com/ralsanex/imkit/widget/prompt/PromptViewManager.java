/*
 * Supplies the concrete prompt view for PromptViewHelper's manager. inflateView builds a
 * PromptView carrying the property, and bindData fills it with the items. On a tap, the tapped
 * item's own click listener runs first, then the inherited onItemClickListener if one is set.
 */
package com.ralsanex.imkit.widget.prompt;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class PromptViewManager extends PromptViewHelper.PromptViewManager {

    public PromptViewManager(Activity activity, List<PromptItem> data, PromptProperty property) {
        super(activity, data, property);
    }

    @Override
    public View inflateView(PromptProperty property) {
        PromptView promptView = new PromptView(activity);
        promptView.setProperty(property);
        return promptView;
    }

    @Override
    public void bindData(View view, List<PromptItem> promptItems) {
        // A view that is not a PromptView is left unbound.
        if (view instanceof PromptView) {
            PromptView promptView = (PromptView) view;
            promptView.setContentArray(promptItems);
            // position is PromptView's segment index, which follows list order.
            promptView.setOnItemClickListener(position -> {
                if (promptItems.get(position).getOnClickListener() != null) {
                    // The item's listener receives the whole prompt view as the clicked view.
                    promptItems.get(position).getOnClickListener().onClick(view);
                }
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
