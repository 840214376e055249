/*
 * Shows a placeholder row for UnknownMessage content. Tapping or long-pressing the row shows the
 * raw content in a long toast. getContentSummary ignores the content and returns a fixed label.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.message.UnknownMessage;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

@ProviderTag(messageContent = UnknownMessage.class, showPortrait = false, centerInHorizontal = true, showReadState = true)
public class UnknownMessageItemProvider extends IContainerItemProvider.MessageProvider<UnknownMessage,
        UnknownMessageItemProvider.ViewHolder> {

    /**
     * This holder caches no child views, since bindView only needs the row itself. As a non-static
     * inner class, each holder keeps a reference to its provider.
     */
    public class ViewHolder extends IContainerItemProvider.ProviderViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_unknown_message, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, UnknownMessage content, Message message) {
        // A new listener is set on every bind, so a recycled row captures the message it now shows
        // rather than an earlier one.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(context, content.getContent(), Toast.LENGTH_LONG).show();
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling is not blocked.
                return false;
            }
        });
    }

    @Override
    public Spannable getContentSummary(UnknownMessage data) {
        return new SpannableString("未知消息类型");
    }

    @Override
    public void onItemClick(Context context, ViewHolder viewHolder, int position, UnknownMessage content, Message message) {
        Toast.makeText(context, content.getContent(), Toast.LENGTH_LONG).show();
    }
}
