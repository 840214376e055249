/*
 * Runs the chat screen for one conversation. It reads the target id and type from the fragment
 * arguments and shows the stored messages in a RecyclerView whose layout manager is created with
 * reverse layout on. Older history is paged in, first from the local database and then from the
 * server, until about ten real messages have arrived. LiveData observers tied to the view
 * lifecycle keep the list, the read state, message sync and voice autoplay up to date. The input
 * bar reports send, voice-record and plugin results back through IExtensionClickListener. The
 * draft is restored in initView and saved in onDestroy, and the conversation sits in
 * ImManager.runOnUiConversations only between onResume and onPause.
 */
package com.ralsanex.imkit.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.media.AudioPlayManager;
import com.ralsanex.imkit.media.AudioRecordManager;
import com.ralsanex.imkit.message.TextMessage;
import com.ralsanex.imkit.plugin.IExtensionClickListener;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.ui.adapter.ConversationAdapter;
import com.ralsanex.imkit.utils.ViewUtils;
import com.ralsanex.imkit.widget.CustomEmptyView;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imkit.widget.ImLoadMoreView;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ImEvent;
import com.ralsanex.imlib.core.EimAgent;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.PermissionCheckUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationFragment extends Fragment implements
        IExtensionClickListener {
    /**
     * Only a default; onCreateView always replaces it with the type parsed from the arguments.
     */
    private ConversationType conversationType = ConversationType.PRIVATE;

    /**
     * Kept on while a voice message is recorded, for at most two minutes per press.
     */
    private PowerManager.WakeLock wakeLock;
    private ConversationAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ImExtension imExtension;
    private RecyclerView rv;
    private ProgressBar loadingPb;
    private TextView loadingTv;
    private List<Message> messageList;
    /**
     * Package-private flag that setExtensionVisible can set before the view exists; initView
     * applies it once the input bar has been inflated.
     */
    boolean extensionVisible = true;
    /**
     * Loaded in onCreateView and used for the draft text, the read version and the
     * runOnUiConversations registration.
     */
    private Conversation conversation;

    /**
     * Puts the type name in the arguments as a string, so ConversationType.parse in onCreateView
     * must accept what getName returns.
     */
    public static ConversationFragment newInstance(String targetId, ConversationType conversationType) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("conversationType", conversationType.getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ConversationFragment newInstance(String targetId) {
        return newInstance(targetId, ConversationType.PRIVATE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was not built through newInstance, because only
        // newInstance supplies these keys.
        targetId = requireArguments().getString("targetId");
        conversationType = ConversationType.parse(requireArguments().getString("conversationType"));
        conversation = ImDataManager.getConversation(targetId, conversationType);
        View view = inflater.inflate(R.layout.im_fragment_conversation, container, false);
        view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.im_bg_gray));
        rv = view.findViewById(R.id.conversation_rv);
        ViewUtils.closeDefaultAnimator(rv);
        imExtension = view.findViewById(R.id.rl_bottom);
        loadingPb = view.findViewById(R.id.con_loading_pb);
        loadingTv = view.findViewById(R.id.con_loading_tv);
        // Reuses an existing empty view when the view is created again, so only one instance is
        // ever built.
        emptyView = emptyView != null ? emptyView : CustomEmptyView.builder(getContext()).setContent("暂无消息");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resize mode makes the window shrink when the keyboard opens, so the input bar stays
        // above it.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        setListener();
        // Read state is reported both on opening and again in onDestroy.
        EimAgent.getInstance().reportReadState(targetId);
    }

    /**
     * Newest message time seen so far; when the adapter reports a later one, the list jumps to
     * position 0, where new messages are inserted.
     */
    private long maxTime;

    private void initView() {
        // Unread flags are cleared before the list is read, so the adapter starts from the cleared
        // data.
        ImDataManager.clearMessagesUnreadStatus(targetId);
        messageList = ImDataManager.getMessageData(targetId);
        imExtension.setConversation(conversationType, targetId);
        imExtension.setFragment(this);
        linearLayoutManager = new XLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new ConversationAdapter(this, targetId, messageList, rv);
        adapter.setOnLoadMoreListener(this::loadMoreData, rv);
        adapter.setLoadMoreView(new ImLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.setEmptyView(emptyView);
        rv.setAdapter(adapter);
        // Swipe distance of 70 dp in pixels that cancels a recording; for example, at density 3
        // the limit is 210 px.
        mOffsetLimit = getResources().getDisplayMetrics().density * 70;
        // Both branches fetch history, so any list with fewer than ten items, including an empty
        // one, starts with a load.
        if (adapter.getItemCount() == 0 || messageList.size() == 0) {
            loadMoreData();
        } else if (adapter.getItemCount() < 10) {
            loadMoreData();
        }
        PowerManager pm = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "im:voiceView");
        // Without reference counting, one release undoes any number of acquires, so repeated
        // presses cannot leave the lock held.
        wakeLock.setReferenceCounted(false);
        // A saved draft is put back into the input, focused, and the keyboard is shown for it.
        if (!TextUtils.isEmpty(conversation.getDraft())) {
            imExtension.getInputEditText().setText(conversation.getDraft());
            imExtension.getInputEditText().requestFocus();
            InputMethodManager manager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(imExtension.getInputEditText(), 0);
        }
        if (!extensionVisible) {
            imExtension.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        imExtension.setExtensionClickListener(this);
        // The extension panel folds away as soon as the user starts dragging the list.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && imExtension != null) {
                    imExtension.collapseExtension();
                }
            }
        });
        // Runs on every change to this conversation's messages. It refreshes the list, reports
        // reads, adjusts stacking and scrolls to the newest message.
        ImDataManager.getMessageRouter(targetId).observe(getViewLifecycleOwner(), item -> {
            notifyDataSetChanged();
            // Sends a read notice only when the adapter has a send version above the
            // conversation's stored read version.
            if (adapter.getTargetSendMaxVersion() > conversation.getReadVersion()) {
                ImDataManager.notifyReadState(targetId);
            }
            // Stacking from the end is on for fewer than ten messages and is turned off again at
            // ten or more.
            if (messageList.size() < 10) {
                linearLayoutManager.setStackFromEnd(true);
            } else if (linearLayoutManager.getStackFromEnd()) {
                linearLayoutManager.setStackFromEnd(false);
            }
            if (adapter.getLastTime() > maxTime) {
                maxTime = adapter.getLastTime();
                linearLayoutManager.scrollToPosition(0);
            }
        });
        // When the server-side version is ahead of the newest version in the adapter, a sync
        // starts from that version.
        ImDataManager.getConversationRouter(targetId).observe(getViewLifecycleOwner(), version -> {
            if (version > adapter.getMaxVersion()) {
                ImDataManager.messageSync(targetId, version);
            }
        });
        // Handles the autoPlayVoice event by clicking the content view of the attached holder
        // whose tag equals the given version. Only children on screen are searched, so nothing
        // plays if that message is scrolled away.
        ImCore.getImEventLiveData().observe(getViewLifecycleOwner(), item -> {
            if (item.getCode() == ImEvent.MessageListEvent.getCode()) {
                String eventCode = item.getParams().get("event");
                if ("autoPlayVoice".equals(eventCode)) {
                    String version = item.getParams().get("version");
                    if (version != null) {
                        for (int i = 0; i < rv.getChildCount(); i++) {
                            View view = rv.getChildAt(i);
                            RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(view);
                            if (viewHolder instanceof ConversationAdapter.ViewHolder) {
                                ConversationAdapter.ViewHolder holder = (ConversationAdapter.ViewHolder) viewHolder;
                                if (version.equals(holder.getImContentLay().getTag())) {
                                    holder.getImContentLay().getCurrentInflateView().callOnClick();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts a load with no real messages counted yet.
     */
    private void loadMoreData() {
        loadMoreData(0);
    }

    /**
     * realCount carries the number of real messages already loaded across the chained calls that
     * onGetMessageResult makes.
     */
    private void loadMoreData(final int realCount) {
        setLoading(true);
        String tid = targetId;
        long version = ImDataManager.getMinVersion(tid);
        ImDataManager.getDbHistoryMessage(tid, version, new ImDataManager.OnGetMessageListener() {
            @Override
            public void onGetMessage(List<Message> dataList, boolean hasMore) {
                // If the database returns fewer than ten messages, the server is asked from the
                // minimum version read fresh at this point, and the database's hasMore flag is
                // dropped.
                if (dataList.size() < 10) {
                    ImDataManager.getHistoryMessage(targetId, ImDataManager.getMinVersion(targetId), new ImDataManager.OnGetMessageListener() {
                        @Override
                        public void onGetMessage(List<Message> dataList, boolean from) {
                            onGetMessageResult(dataList, realCount, from);
                        }

                        @Override
                        public void onError(ImError imError) {
                            adapter.loadMoreFail();
                            loadMoreFail();
                        }
                    });
                } else {
                    onGetMessageResult(dataList, realCount, hasMore);
                }
            }

            @Override
            public void onError(ImError imError) {
                adapter.loadMoreFail();
                loadMoreFail();
            }
        });
    }

    /**
     * Ends the adapter's load-more state, then adds up real messages in this page and earlier
     * ones. For example, 4 real messages with realCount 0 gives 4, which is under ten, so
     * loadMoreData(4) runs; a next page with 7 gives 11 and stops. Paging stops early when hasMore
     * is false.
     */
    private void onGetMessageResult(List<Message> dataList, int realCount, boolean hasMore) {
        if (hasMore) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        setLoading(false);
        int loadSize = 0;
        for (Message message : dataList) {
            if (message.isReal()) {
                loadSize++;
            }
        }
        loadSize += realCount;
        if (loadSize < 10 && hasMore) {
            loadMoreData(loadSize);
        }
    }

    /**
     * Always puts back the loading text, because loadMoreFail changes the same TextView to a retry
     * prompt.
     */
    private void setLoading(boolean isLoading) {
        loadingPb.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loadingTv.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loadingTv.setText("正在加载中...");
    }

    private void loadMoreFail() {
        loadingPb.setVisibility(View.GONE);
        loadingTv.setVisibility(View.VISIBLE);
        loadingTv.setText("加载失败，请点我重试");
        // Tapping the failure text restarts loading with a real count of zero.
        loadingTv.setOnClickListener(view -> loadMoreData());
    }

    @Override
    public void onPause() {
        // Skipped while the activity is finishing, because onDestroy performs the same stop.
        if (!requireActivity().isFinishing()) {
            stopAudioThingsDependsOnVoipMode();
        }
        super.onPause();
        // Paired with the add in onResume, so the conversation is registered only while the screen
        // is resumed.
        ImManager.runOnUiConversations.remove(conversation);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImManager.runOnUiConversations.add(conversation);
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {

    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extensionBoard) {

    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup inputBoard) {

    }

    @Override
    public void onSendToggleClick(View v, String contentStr) {
        // Sends only when the text has at least one non-whitespace character, and clears the
        // in-memory draft once the message is sent.
        if (contentStr.length() > 0 && !contentStr.trim().equals("")) {
            if (!TextUtils.isEmpty(conversation.getDraft())) {
                conversation.setDraft("");
            }
            ImCore.sendMessage(targetId, TextMessage.obtain(contentStr));
        } else {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(requireActivity());
            builder.setTitle("不能输入空消息")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", null)
                    .show();
        }
    }

    @Override
    public void onEditTextClick(EditText editText) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {

    }

    @Override
    public void onMenuClick(int status, int position) {

    }

    @Override
    public void onExtensionExpanded(int distance) {

    }

    @Override
    public void onExtensionCollapsed() {

    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> filesList, boolean isImageOrigin) {

    }

    @Override
    public void onLocationResult(double latitude, double longitude, String poi, Uri thumbnailUri) {

    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        // Request code 100 is matched in onRequestPermissionsResult. The permission is asked for
        // only on ACTION_DOWN, the start of a press.
        final String[] permissionList = new String[]{Manifest.permission.RECORD_AUDIO};
        if (!PermissionCheckUtil.checkPermissions(getActivity(), permissionList) && event.getAction() == MotionEvent.ACTION_DOWN) {
            PermissionCheckUtil.requestPermissions(this, permissionList, 100);
            return;
        }
        // On press down, any playback is stopped, recording is refused when audio is not in normal
        // mode, and otherwise recording starts and the start Y is saved for the swipe check.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (AudioPlayManager.getInstance().isPlaying()) {
                AudioPlayManager.getInstance().stopPlay();
            }

            if (!AudioPlayManager.getInstance().isInNormalMode(getActivity())) {
                Toast.makeText(getActivity(), requireContext().getString(R.string.im_voip_occupying), Toast.LENGTH_SHORT).show();
                return;
            }
            AudioRecordManager.getInstance().startRecord(requireContext(), v.getRootView(), targetId);
            mLastTouchY = event.getY();
            mUpDirection = false;
            ((Button) v).setText(R.string.im_audio_input_hover);
            wakeLock.acquire(2 * 60 * 1000L /*2 minutes*/);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving up past the limit marks the recording for cancel. For example, with a start Y
            // of 800, a limit of 210 and a current Y of 550, 250 > 210 sets cancel. Moving back to
            // Y 650 gives -150 > -210, so recording continues.
            if (mLastTouchY - event.getY() > mOffsetLimit && !mUpDirection) {
                AudioRecordManager.getInstance().willCancelRecord();
                mUpDirection = true;
                ((Button) v).setText(R.string.im_audio_input);

            } else if (((event.getY() - mLastTouchY) > -mOffsetLimit) && mUpDirection) {
                AudioRecordManager.getInstance().continueRecord();
                mUpDirection = false;
                ((Button) v).setText(R.string.im_audio_input_hover);
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Both release and cancel end the recording and let go of the wake lock.
            AudioRecordManager.getInstance().stopRecord();
            ((Button) v).setText(R.string.im_audio_input);
            wakeLock.release();
        }
    }

    /**
     * Set while the finger is beyond the cancel limit, so each state change is sent to the
     * recorder only once.
     */
    private boolean mUpDirection;
    private float mLastTouchY;
    private float mOffsetLimit;

    /**
     * Playback is left running in VoIP mode, but the recorder is always destroyed.
     */
    private void stopAudioThingsDependsOnVoipMode() {
        if (!AudioPlayManager.getInstance().isInVOIPMode(getActivity())) {
            AudioPlayManager.getInstance().stopPlay();
        }
        AudioRecordManager.getInstance().destroyRecord();

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false, so key events are never consumed here.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denied request 100 shows the alert; granted results and all other codes go to the
        // extension.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            String tip = getResources().getString(R.string.im_permission_grant_needed);
            imExtension.showRequestPermissionFailedAlter(tip);
        } else {
            imExtension.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 finishes the activity whatever the result. Request 104 is the forward
        // picker, and its message goes to the chosen target, which may be a different
        // conversation.
        if (requestCode == 102) {
            requireActivity().finish();
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null) {
            String targetId = data.getStringExtra("targetId");
            MessageContent content = data.getParcelableExtra("message");
            if (!TextUtils.isEmpty(targetId) && content != null) {
                ImCore.sendMessage(targetId, content);
                Toast.makeText(requireContext(), "已发送", Toast.LENGTH_LONG).show();
            }
        } else {
            imExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        stopAudioThingsDependsOnVoipMode();
        super.onDestroy();
        // The draft is taken only in text mode. It is written when there is new text or an old
        // draft, so an emptied input also clears a stored draft.
        String etStr = imExtension.isTextMode() ? imExtension.getInputEditText().getText().toString() : "";
        if (!TextUtils.isEmpty(etStr) || !TextUtils.isEmpty(conversation.getDraft())) {
            ImDataManager.updateLocalConversation(targetId, conversation -> conversation.setDraft(etStr));
        }
        imExtension.onDestroy();
        EimAgent.getInstance().reportReadState(targetId);
    }

    /**
     * The result comes back in onActivityResult under request code 104.
     */
    public void forwardMessage(MessageContent content) {
        Intent intent = new Intent(requireContext(), ForwardMessageActivity.class);
        intent.putExtra("message", content);
        startActivityForResult(intent, 104);
    }

    public void callOnClickExtensionBarPlugin(int position) {
        if (imExtension != null) {
            imExtension.callOnClickExtensionBarPlugin(position);
        }
    }

    /**
     * Safe to call before the view exists, because the flag is stored and applied later in
     * initView.
     */
    public void setExtensionVisible(boolean visible) {
        extensionVisible = visible;
        if (imExtension != null) {
            imExtension.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps each message id already seen to its version; dataMax is the highest version seen so
     * far.
     */
    private final Map<Integer, Long> messageMap = new HashMap<>();
    private long dataMin = Long.MAX_VALUE;
    private long dataMax;

    // Counts messages newer than the ones already known so they can be inserted at the top
    private void notifyDataSetChanged() {
        // Counts ids not seen before whose version is above dataMax or equal to 0. While dataMax
        // is still 0, nothing counts, so the first pass does a full refresh. For example, with
        // dataMax 50 and new ids at versions 51 and 0, newSize is 2 and positions 0–1 are
        // inserted.
        int newSize = 0;
        for (Message message : ImDataManager.getMessageData(targetId)) {
            if (!messageMap.containsKey(message.getId())) {
                if ((message.getVersion() > dataMax || message.getVersion() == 0) && dataMax > 0) {
                    newSize++;
                }
            }
            messageMap.put(message.getId(), message.getVersion());
            dataMin = Math.min(dataMin, message.getVersion());
            dataMax = Math.max(dataMax, message.getVersion());
        }
        if (newSize > 0) {
            adapter.notifyItemRangeInserted(0, newSize);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private View emptyView;
    /**
     * Set from the arguments in onCreateView and used as the key for every data call.
     */
    private String targetId;
}
