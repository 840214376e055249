/*
 * Renders voice messages in a chat list and drives their playback through the shared
 * AudioPlayManager singleton. bindView draws a row idle or playing and, when the row's cached
 * audio is the one playing, attaches a fresh VoiceMessagePlayListener so later callbacks redraw
 * that holder. onItemClick toggles playback and downloads the file first when no local copy
 * exists. The listener's start, stop and complete callbacks update the per-message UI params, the
 * listened flag and the layout through setLayout. On completion, autoPlayNext can post an event
 * naming the next unheard voice message.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.media.AudioPlayManager;
import com.ralsanex.imkit.media.AudioRecordManager;
import com.ralsanex.imkit.ui.MessageUiParams;
import com.ralsanex.imkit.ui.MessageUiParamsManager;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.common.ImEvent;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.core.OnRequestListener;
import com.ralsanex.imlib.core.request.ImHttpRequest;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

import java.io.File;
import java.util.List;

/**
 * Registers this provider for VoiceMessage content and asks for the read state to be shown.
 */
@ProviderTag(messageContent = VoiceMessage.class, showReadState = true)
public class VoiceMessageItemProvider
        extends IContainerItemProvider.MessageProvider<VoiceMessage, VoiceMessageItemProvider.ViewHolder> {

    private static final String TAG = "VoiceMessageItemProvider";

    /**
     * Holds the duration labels (left for sent messages, right for received), the voice icon whose
     * width scales with duration, and the unread dot.
     */
    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {
        TextView left;
        TextView right;
        ImageView img;
        ImageView unread;

        public ViewHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.im_item_voice_left);
            right = itemView.findViewById(R.id.im_item_voice_right);
            img = itemView.findViewById(R.id.im_item_voice_img);
            unread = itemView.findViewById(R.id.rc_voice_unread);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_voice_message, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(Context context, final ViewHolder holder, int position, final VoiceMessage content, final Message message) {
        // Playback state lives in the AudioPlayManager singleton, not in the row, so each bind
        // reads it to decide which state to draw.
        Uri playingUri = AudioPlayManager.getInstance().getPlayingUri();
        // The row counts as playing only when the playing URI string equals the path of
        // <cacheDir>/<version>.amr and that file exists; audio playing from any other path leaves
        // this row drawn idle.
        File file = new File(context.getCacheDir(), message.getVersion() + ".amr");
        if (playingUri != null && file.exists() && playingUri.toString().equals(file.getAbsolutePath())) {
            setLayout(context, holder, message, true);
            boolean isListened = message.getReceivedStatus().isListened();
            // Replacing the manager's listener makes later stop and complete callbacks redraw this
            // holder; isListened is read before anything marks the message listened.
            AudioPlayManager.getInstance().setPlayListener(new VoiceMessagePlayListener(context, message, holder, isListened));
        } else {
            setLayout(context, holder, message, false);
        }
    }

    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        // Every voice message gets the same fixed bracketed label as its summary, whatever its
        // duration or file.
        return new SpannableString("[语音]");
    }

    @Override
    public void onItemClick(Context context, ViewHolder holder, int position, VoiceMessage content, Message message) {
        IMLog.d(TAG, "Item index:" + position);
        if (content == null) {
            return;
        }
        // Prefers the local path and falls back to the server URL used as a file path; when
        // nothing exists at the resulting path, the download branch below runs instead of
        // playback.
        File file = new File(!TextUtils.isEmpty(content.getLocalFileUri()) ? content.getLocalFileUri() : content.getServerFileUrl());
        // Tapping the message that is already playing stops it and returns, acting as a toggle;
        // tapping a different message stops the current one and goes on to play this one.
        if (AudioPlayManager.getInstance().isPlaying()) {
            if (AudioPlayManager.getInstance().getPlayingUri().toString().equals(file.getAbsolutePath())) {
                AudioPlayManager.getInstance().stopPlay();
                return;
            } else {
                AudioPlayManager.getInstance().stopPlay();
            }
        }
        // Playback is refused with a toast only when the audio mode is not normal and is VoIP; any
        // other non-normal mode still plays.
        if (!AudioPlayManager.getInstance().isInNormalMode(context) && AudioPlayManager.getInstance().isInVOIPMode(context)) {
            Toast.makeText(context, context.getString(R.string.im_voip_occupying), Toast.LENGTH_SHORT).show();
            return;
        }

        // The unread dot is hidden at tap time, before playback starts or any download succeeds.
        holder.unread.setVisibility(View.GONE);
        // Captured before onStart marks the message listened, so the listener's constructor
        // records the earlier state.
        boolean isListened = message.getReceivedStatus().isListened();
        if (file.exists()) {
            //playing audio
            AudioPlayManager.getInstance().startPlay(context, Uri.parse(file.getPath()), new VoiceMessagePlayListener(context, message, holder, isListened));
        } else if(!TextUtils.isEmpty(content.getServerFileUrl())){
            //download audio file
            new ImHttpRequest(context).fileDownload(content.getServerFileUrl(), String.valueOf(message.getVersion()), new OnRequestListener<File>() {
                @Override
                public void onSuccess(File data) {
                    // Storing the downloaded path on the content lets a later tap on this same
                    // content object find the file and skip the download.
                    content.setLocalFileUri(data.getAbsolutePath());
                    AudioPlayManager.getInstance().startPlay(context, Uri.parse(data.getPath()), new VoiceMessagePlayListener(context, message, holder, isListened));
                }

                @Override
                public void onFailure(String errMsg) {
                    super.onFailure(errMsg);
                    // A failed download only shows the error text; the unread dot stays hidden and
                    // the message is not marked listened.
                    Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Ties playback callbacks to one message and the holder it was created with.
     */
    private class VoiceMessagePlayListener implements AudioPlayManager.IAudioPlayListener {
        private Context context;
        private Message message;
        private ViewHolder holder;

        public VoiceMessagePlayListener(Context context, Message message, ViewHolder holder, boolean isListened) {
            this.context = context;
            this.message = message;
            this.holder = holder;
            // Records MessageUiParams for this message id from the listened flag as soon as the
            // listener is built, before any playback callback.
            MessageUiParamsManager.updateMessageUiParams(message.getId(), new MessageUiParams(isListened));
        }

        @Override
        public void onStart(Uri uri) {
            // On start the message is marked listened and re-cached through ImDataManager, so a
            // later redraw keeps the unread dot off.
            MessageUiParamsManager.updateMessageUiParams(message.getId(), new MessageUiParams(true));
            message.getReceivedStatus().setListened();
            ImDataManager.cacheMessage(message);
            setLayout(context, holder, message, true);
        }

        @Override
        public void onStop(Uri uri) {
            // setLayout casts the content to VoiceMessage, so the redraw is skipped for any other
            // content type.
            if (message.getContent() instanceof VoiceMessage) {
                MessageUiParamsManager.updateMessageUiParams(message.getId(), new MessageUiParams(false));
                setLayout(context, holder, message, false);
            }
        }

        @Override
        public void onComplete(Uri uri) {
            MessageUiParamsManager.updateMessageUiParams(message.getId(), new MessageUiParams(false));
            setLayout(context, holder, message, false);
            // Auto-advance runs only for messages whose sender id equals their target id.
            if (message.getSenderUserId().equals(message.getTargetId()))
                autoPlayNext(message);
        }
    }

    /**
     * Draws one row in idle or playing state; the icon width grows linearly with duration from
     * 70dp upward toward 204dp.
     */
    private void setLayout(Context context, ViewHolder holder, Message message, boolean isPlaying) {
        VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to nearest by adding 0.5 before the int cast truncates.
        int min = (int) (70 * density + 0.5f);
        int max = (int) (204 * density + 0.5f);
        int maxVoiceDuration = AudioRecordManager.getInstance().getMaxVoiceDuration();
        // (max - min) / maxVoiceDuration is integer division, so the per-second step is truncated
        // first: at density 2, min is 140 and max 408 px; with a 60 s limit the step is 268 / 60 =
        // 4, and a 10 s message gets 140 + 40 = 180 px. A duration above the limit gives a width
        // beyond max.
        holder.img.getLayoutParams().width = min + (max - min) / maxVoiceDuration * voiceMessage.getDuration();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.left.setText(String.format("%s\"", voiceMessage.getDuration()));
            holder.left.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.GONE);
            holder.unread.setVisibility(View.GONE);
            holder.img.setScaleType(ImageView.ScaleType.FIT_END);
            // A new drawable is fetched on every call; while playing it is set on the icon and
            // started, while idle the icon shows the static resource instead.
            AnimationDrawable ad = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.im_an_voice_sent);
            if (isPlaying) {
                holder.img.setImageDrawable(ad);
                if (ad != null)
                    ad.start();
            } else {
                holder.img.setImageResource(R.drawable.im_ic_voice_sent);
                if (ad != null)
                    ad.stop();
            }

        } else {
            holder.right.setText(String.format("%s\"", voiceMessage.getDuration()));
            holder.right.setVisibility(View.VISIBLE);
            holder.left.setVisibility(View.GONE);
            // The unread dot follows the listened flag only for received messages; sent messages
            // always hide it.
            if (!message.getReceivedStatus().isListened())
                holder.unread.setVisibility(View.VISIBLE);
            else
                holder.unread.setVisibility(View.GONE);
            AnimationDrawable ad = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.im_an_voice_receive);
            if (isPlaying) {
                holder.img.setImageDrawable(ad);
                if (ad != null)
                    ad.start();
            } else {
                holder.img.setImageResource(R.drawable.im_ic_voice_receive);
                if (ad != null)
                    ad.stop();
            }
            holder.img.setScaleType(ImageView.ScaleType.FIT_START);
        }
    }

    /**
     * Walks the target's message list from its end toward its start and stops at the first message
     * that is newer by version, unheard, a VoiceMessage and from a sender equal to its target, so
     * the match nearest the end of the list wins.
     */
    private void autoPlayNext(Message currentMessage) {
        List<Message> messageList = ImDataManager.getMessageData(currentMessage.getTargetId());
        for (int i = messageList.size() - 1; i >= 0; i--) {
            Message msg = messageList.get(i);
            if (msg.getVersion() > currentMessage.getVersion() && !msg.getReceivedStatus().isListened()
                    && (msg.getContent() instanceof VoiceMessage)
                    && msg.getSenderUserId().equals(msg.getTargetId())) {
                // Nothing is played here; an event carrying the match's version and the
                // "autoPlayVoice" tag is posted through LiveData, which delivers it on the main
                // thread later.
                ImCore.getImEventLiveData().postValue(ImEvent.MessageListEvent.putParams("version", String.valueOf(msg.getVersion()))
                        .putParams("event", "autoPlayVoice"));
                break;
            }
        }
    }

    @Override
    public IContainerItemProvider.OnPromptBuilder builderPrompt(Context context, ViewHolder holder, VoiceMessage content) {
        // Turns off forwarding in the message's prompt menu; every other option keeps what
        // OnPromptBuilder returns by default.
        return new IContainerItemProvider.OnPromptBuilder() {
            @Override
            public boolean canUseForward() {
                return false;
            }
        };
    }
}
