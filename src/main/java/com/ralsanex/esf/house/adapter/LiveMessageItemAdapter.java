/*
 * ListView adapter that shows chat room messages one per row: a level label, then the sender name
 * and the message, rendered from a small HTML string. Rows are recycled through a ViewHolder
 * stored in the view tag, and setData swaps in a new list and refreshes.
 */
package com.ralsanex.esf.house.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.imsdk.chatroom.model.ChatRoomMsgPojo;
import com.ralsanex.esf.R;

import java.util.List;

public class LiveMessageItemAdapter extends BaseAdapter {
    private List<ChatRoomMsgPojo> list;
    private Context context;

    public LiveMessageItemAdapter(Context context, List<ChatRoomMsgPojo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The new list is stored by reference and the view is told to redraw.
     */
    public void setData(List<ChatRoomMsgPojo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers can't reach a message through
        // them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is recycled; otherwise its holder comes back from the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_live_message_bottom, null);
            holder = new ViewHolder();
            holder.tv_message_content = convertView.findViewById(R.id.tv_message_content);
            holder.tv_message_type = convertView.findViewById(R.id.tv_message_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The message and nickname go through String.valueOf, so a null value shows as the text
        // "null" instead of throwing.
        ChatRoomMsgPojo chatRoomMsgPojo = list.get(position);
        // 用户输入的昵称和消息需转义后再拼入HTML
        String msg = TextUtils.htmlEncode(String.valueOf(chatRoomMsgPojo.msg));
        // A message without userPojo is shown with level 0 under the anonymous-user label.
        if (chatRoomMsgPojo.userPojo == null) {
            holder.tv_message_type.setText("LV." + 0);
            holder.tv_message_content.setText(Html.fromHtml("<Font color='#d5a133'>" + "匿名用户" + ":</Font>" + msg));
        } else {
            holder.tv_message_type.setText("LV." + chatRoomMsgPojo.userPojo.getLevel());
            String nickname = TextUtils.htmlEncode(String.valueOf(chatRoomMsgPojo.userPojo.getNickname()));
            holder.tv_message_content.setText(Html.fromHtml("<Font color='#d5a133'>" + nickname + ":</Font>" + msg));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_message_type;
        TextView tv_message_content;
    }
}
