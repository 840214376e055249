/*
 * Shows the shared conversation list from ImDataManager in a RecyclerView and keeps it in step
 * with that data. onCreateView inflates the layout and picks the empty view and background.
 * onViewCreated builds the adapter over the same list object ImDataManager returns, forwards item
 * clicks to the outer listener, and observes ImDataManager's router for as long as the view lives.
 * A router event carrying true starts a server request, whose callbacks redraw the list, drive the
 * status text and report to the load listener. setEmptyView and setBgColor take effect only if
 * called before onCreateView, while the two listeners are read each time an event fires.
 */
package com.ralsanex.imkit.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.common.OnConversationListClickListener;
import com.ralsanex.imkit.ui.adapter.ConversationListAdapter;
import com.ralsanex.imkit.widget.CustomEmptyView;
import com.ralsanex.imkit.widget.ImLoadMoreView;
import com.ralsanex.imkit.widget.RecycleViewDivider;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.model.Conversation;

import java.util.List;

public class ConversationListFragment extends Fragment {
    private TextView stateTv;
    private RecyclerView conversationRv;
    private List<Conversation> conversationList;
    private ConversationListAdapter conversationListAdapter;
    private OnConversationListClickListener onConversationListClickListener;
    private OnConversationLoadListener onConversationLoadListener;

    private View emptyView;
    private int bgColor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_conversation_list, container, false);
        conversationRv = view.findViewById(R.id.conversation_list);
        stateTv = view.findViewById(R.id.conversation_list_load_tv);
        // A view passed to setEmptyView earlier is kept; otherwise a CustomEmptyView with the
        // placeholder text is built here.
        emptyView = emptyView != null ? emptyView : CustomEmptyView.builder(getContext())
                .setContent("暂无会话");

        // Passing -1 to setBgColor leaves the layout's own background; any other stored value,
        // including the field's initial 0, is applied to the root view.
        if (bgColor != -1) {
            view.setBackgroundColor(bgColor);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is given this same list object, so each notifyDataSetChanged below redraws
        // whatever the list currently holds.
        conversationList = ImDataManager.getConversationList();
        conversationListAdapter = new ConversationListAdapter(requireContext(), conversationList);
        conversationListAdapter.setEmptyView(emptyView);
        conversationListAdapter.setLoadMoreView(new ImLoadMoreView());
        conversationRv.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        conversationRv.setAdapter(conversationListAdapter);
        conversationRv.setItemAnimator(new DefaultItemAnimator());
        conversationRv.addItemDecoration(new RecycleViewDivider(
                requireContext(), LinearLayoutManager.VERTICAL));

        // The adapter gets one fixed forwarder that reads the outer listener at click time.
        // setOnConversationListClickListener therefore works whether it is called before or after
        // the view exists, and with a null listener clicks do nothing.
        conversationListAdapter.setOnConversationListClickListener(new OnConversationListClickListener() {
            @Override
            public void onConversationPortraitClick(Context context, Conversation conversation) {
                if (onConversationListClickListener != null) {
                    onConversationListClickListener.onConversationPortraitClick(context, conversation);
                }
            }

            @Override
            public void onConversationPortraitLongClick(Context context, Conversation conversation) {
                if (onConversationListClickListener != null) {
                    onConversationListClickListener.onConversationPortraitLongClick(context, conversation);
                }
            }

            @Override
            public void onConversationLongClick(Context context, Conversation conversation) {
                if (onConversationListClickListener != null) {
                    onConversationListClickListener.onConversationLongClick(context, conversation);
                }
            }

            @Override
            public void onConversationClick(Context context, Conversation conversation) {
                if (onConversationListClickListener != null) {
                    onConversationListClickListener.onConversationClick(context, conversation);
                }
            }
        });

        // Observed with the view's lifecycle owner, so events stop once the view is destroyed.
        // Each event redraws the list; only a true value also asks the server again, without
        // scrolling to the top.
        ImDataManager.getConversationListRouter().observe(getViewLifecycleOwner(),
                needRefresh -> {
                    if (conversationListAdapter != null) {
                        conversationListAdapter.notifyDataSetChanged();
                    }
                    if (needRefresh) {
                        refreshConversationListFromServer(false);
                    }
                });
    }

    /**
     * Builds a fresh callback for each request. onStart reports loading, and both the success path
     * and the error path end with onLoadFinish.
     */
    private ImDataManager.OnGetConversationListListener getConversationListListener() {
        return new ImDataManager.OnGetConversationListListener() {

            @Override
            public void onStart() {
                if (onConversationLoadListener != null) {
                    onConversationLoadListener.onLoading();
                }
            }

            @Override
            public void onGetConversationList(List<Conversation> conversationLis) {
                // The list argument is not read; the redraw and the emptiness check below both use
                // the shared conversationList field.
                conversationListAdapter.notifyDataSetChanged();

                // With items, the status text is hidden. With none, only its text changes, so it
                // stays visible only if an earlier step showed it.
                if (!conversationList.isEmpty()) {
                    stateTv.setVisibility(View.GONE);
                } else {
                    stateTv.setText("暂无会话");
                }

                if (onConversationLoadListener != null) {
                    onConversationLoadListener.onLoadFinish();
                }
            }

            @Override
            public void onError(ImError error) {
                // The failure text and the retry hooks appear only when nothing is listed; if rows
                // are already shown, they stay as they are.
                if (conversationList.isEmpty()) {
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText("会话列表加载失败，点击重试");
                    // A long press shows the error's text as a toast.
                    stateTv.setOnLongClickListener(v -> {
                        Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_LONG).show();
                        return false;
                    });

                    stateTv.setOnClickListener(v -> {
                        // The click listener removes itself first, so repeated taps start only one
                        // retry; that retry also scrolls to the top.
                        stateTv.setOnClickListener(null);
                        refreshConversationListFromServer(true);
                    });
                }
                if (onConversationLoadListener != null) {
                    onConversationLoadListener.onLoadFinish();
                }
            }
        };
    }

    /**
     * Scrolls to the first row when asked and shows the loading text only if the list is empty, so
     * an existing list is not covered. Then it starts the request with a new callback set.
     */
    private void refreshConversationListFromServer(boolean reScrollTop) {
        if (reScrollTop) {
            conversationRv.scrollToPosition(0);
        }
        if (conversationList.isEmpty()) {
            stateTv.setText("会话列表加载中，请稍后");
            stateTv.setVisibility(View.VISIBLE);
        }
        ImDataManager.requestConversationList(getConversationListListener());
    }

    public void setOnConversationListClickListener(OnConversationListClickListener onConversationListClickListener) {
        this.onConversationListClickListener = onConversationListClickListener;
    }

    public void setOnConversationLoadListener(OnConversationLoadListener onConversationLoadListener) {
        this.onConversationLoadListener = onConversationLoadListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * onLoading comes from each request's start callback; onLoadFinish comes after either a result
     * or an error.
     */
    public interface OnConversationLoadListener {
        void onLoading();

        void onLoadFinish();
    }
}
