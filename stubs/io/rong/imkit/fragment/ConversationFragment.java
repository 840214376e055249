// Stand-in for RongCloud IM 2.x (io.rong, not served). RongCloud's servers are not here: a plain
// stand-in that keeps what this process sends in memory (no delivery anywhere): the chat screen's fragment, set
// up by a rong://<package>/conversation/<type>?targetId= URI. The chat UI is not rebuilt: it lists
// the stored messages' texts, newest last.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imlib.RongIMKitAccess;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        if (uri != null && uri.getLastPathSegment() != null && uri.getQueryParameter("targetId") != null) {
            Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
            List<Message> latest = RongIMKitAccess.latest(type, uri.getQueryParameter("targetId"), Integer.MAX_VALUE);
            for (int i = latest.size() - 1; i >= 0; i--) {
                TextView line = new TextView(inflater.getContext());
                Message m = latest.get(i);
                line.setText(m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : "[" + m.getContent().getClass().getSimpleName() + "]");
                list.addView(line);
            }
        }
        return list;
    }
}
