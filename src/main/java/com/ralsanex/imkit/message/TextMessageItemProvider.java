/*
 * Shows TextMessage items as selectable text with clickable links and a long-press copy action.
 * bindView builds the display text in three steps: getEmotionContent decodes escape codes, then
 * AndroidEmoji.ensure runs, then ExpressionsUtils.formatExpression. It also wires link taps to the
 * conversation click listener held by ImContext. builderPrompt supplies the prompt menu and the
 * focus handling around it, and getContentSummary gives a preview capped at 100 chars.
 */
package com.ralsanex.imkit.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.emoticon.AndroidEmoji;
import com.ralsanex.imkit.ui.emoticon.ExpressionsUtils;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imkit.widget.AutoLinkTextView;
import com.ralsanex.imkit.widget.LinkTextViewMovementMethod;
import com.ralsanex.imkit.widget.prompt.PromptItem;
import com.ralsanex.imlib.core.ImContext;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

import java.util.ArrayList;
import java.util.List;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage, TextMessageItemProvider.ViewHolder> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_text_message, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, TextMessage content, Message message) {
        viewHolder.textView.setText(ExpressionsUtils.formatExpression(context, AndroidEmoji.
                ensure(content.getEmotionContent()).toString()));
        // This must come before setMovementMethod. Making a TextView selectable installs its own
        // movement method, which would otherwise replace the link handler.
        viewHolder.textView.setTextIsSelectable(true);
        viewHolder.textView.setMovementMethod(new LinkTextViewMovementMethod(url -> {
            ImContext.ConversationClickListener conversationClickListener = ImContext.getInstance().getConversationClickListener();
            // A link tap counts as handled only when a listener is registered and returns true;
            // with no listener the lambda returns false.
            return conversationClickListener != null && conversationClickListener.onMessageLinkClick(context, url, message);
        }));
        viewHolder.textView.stripUnderlines();
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        String content = data.getEmotionContent();
        // getEmotionContent never returns null, so the length check is safe; a 250-char text keeps
        // only chars 0 to 99.
        if (content.length() > 100) {
            content = content.substring(0, 100);
        }
        return new SpannableString(content);
    }

    @Override
    public void onItemClick(Context context, ViewHolder viewHolder, int position, TextMessage content, Message message) {

    }

    @Override
    public IContainerItemProvider.OnPromptBuilder builderPrompt(Context context, ViewHolder viewHolder, TextMessage content) {

        return new IContainerItemProvider.OnPromptBuilder() {
            @Override
            public List<PromptItem> getPromptItems() {
                List<PromptItem> items = new ArrayList<>();
                items.add(new PromptItem("复制", v -> {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The decoded text is copied, so escape codes are already replaced by their
                    // characters in the clipboard.
                    cmb.setText(content.getEmotionContent());
                    Toast.makeText(context, "已复制", Toast.LENGTH_LONG).show();
                }));
                return items;
            }

            @Override
            public void onPromptShow() {
                // Selects all text on focus while the prompt is open; onPromptClose clears focus
                // from the same view.
                viewHolder.textView.setSelectAllOnFocus(true);
            }

            @Override
            public void onPromptClose() {
                viewHolder.textView.clearFocus();
            }
        };
    }

    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {

        AutoLinkTextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (AutoLinkTextView) itemView.findViewById(R.id.text_message_tv);
        }
    }
}
