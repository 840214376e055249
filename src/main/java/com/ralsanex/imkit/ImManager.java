/*
 * Central chat manager: one instance is created when the class loads and handed to ImCore through
 * setInstance, so ImCore-level lookups reach this subclass. init sets up the base core, emoji
 * support and a MessageEngine that builds message content from JSON and asks registered templates
 * for summaries. It then registers the built-in message providers and the default extension
 * module, and adds a receive listener that vibrates the device. Templates are kept as prototypes
 * in templateMap, and a cached clone per message class is handed out. init must run before any
 * other registration, because registerMessageTemplate relies on the engine and context that init
 * sets.
 */
package com.ralsanex.imkit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ralratra.chat.EIMConfig;
import com.ralsanex.imkit.common.OnStartLocationListener;
import com.ralsanex.imkit.message.FileMessageItemProvider;
import com.ralsanex.imkit.message.ImageMessageItemProvider;
import com.ralsanex.imkit.message.InfoNotifyMessageItemProvider;
import com.ralsanex.imkit.message.LocationMessageItemProvider;
import com.ralsanex.imkit.message.NotificationMessageItemProvider;
import com.ralsanex.imkit.message.RecallMessageItemProvider;
import com.ralsanex.imkit.message.SilenceMessageItemProvider;
import com.ralsanex.imkit.message.TextMessageItemProvider;
import com.ralsanex.imkit.message.UnknownMessageItemProvider;
import com.ralsanex.imkit.message.VoiceMessageItemProvider;
import com.ralsanex.imkit.plugin.IExtensionModule;
import com.ralsanex.imkit.ui.DefaultExtensionModule;
import com.ralsanex.imkit.ui.emoticon.AndroidEmoji;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imkit.utils.ImageUtils;
import com.ralsanex.imkit.widget.ImExtensionManager;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.core.MessageEngine;
import com.ralsanex.imlib.core.OnRequestListener;
import com.ralsanex.imlib.core.request.ImHttpRequest;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.model.ProviderTag;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.utils.DeviceUtils;
import com.ralsanex.imlib.utils.ParseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ImManager extends ImCore {

    /**
     * Shared by all callers; stays null until setOnStartLocationListener is called.
     */
    private static OnStartLocationListener onStartLocationListener;

    /**
     * Conversations currently on screen; the receive listener compares each incoming message's
     * target id against these to decide whether to skip vibration.
     */
    public static List<Conversation> runOnUiConversations = new ArrayList<>();

    /**
     * Registered prototype providers keyed by the content class named in each provider's
     * ProviderTag; registering a second provider for the same class replaces the first.
     */
    private Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templateMap;
    /**
     * Holds clones made from templateMap, so callers of getMessageTemplate never receive the
     * registered prototype itself.
     */
    private Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> weakTemplateMap;
    private static ImManager inst = new ImManager();

    static {
        // Static field initializers and static blocks run in source order, so inst is already
        // assigned when this passes it to setInstance.
        setInstance(inst);
    }

    private Context context;

    public ImManager() {
        templateMap = new HashMap<>();
        weakTemplateMap = new WeakHashMap<>();
    }

    public static ImManager getInstance() {
        return inst;
    }

    /**
     * The order matters: context is stored before the engine is built because the MessageEngine
     * constructor takes the field, and the engine must exist before registerMessageAndExtension
     * because registerMessageTemplate calls getMessageEngine().
     */
    @Override
    public void init(final Context context, EIMConfig env) {
        super.init(context, env);
        this.context = context;
        AndroidEmoji.init(context);
        initMessageEncodeEngine();
        registerMessageAndExtension(context);
        setListener();
    }

    private void initMessageEncodeEngine() {
        setMessageEngine(new MessageEngine(context) {

            @Override
            public MessageContent parseJsonToMsg(String targetId, String content, String extraStr, String tag) {
                // The result is used without a null check, so a null from buildMessageContent
                // would throw at setExtra.
                MessageContent messageContent = buildMessageContent(tag, content);
                messageContent.setExtra(ParseUtils.getExtra(extraStr));
                // Both the extra data and the sender info come from the same extraStr, with the
                // user info tied to targetId.
                messageContent.setUserInfo(ParseUtils.getUserInfoFromExt(targetId, extraStr));
                return messageContent;
            }

            @Override
            public Spannable getContentSummary(MessageContent content) {
                // If no template is registered for the runtime class, getMessageTemplate returns
                // null and the call throws; the catch turns that, or any provider error, into a
                // generic summary label.
                try {
                    return ImManager.this.getMessageTemplate(content.getClass()).getContentSummary(content);
                } catch (Exception e) {
                    return new SpannableString("[消息]");
                }
            }
        });
    }

    /**
     * Each provider must carry ProviderTag, or registerMessageTemplate throws and init stops
     * partway through this list.
     */
    private void registerMessageAndExtension(Context context) {
        //注册消息
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new LocationMessageItemProvider());
        registerMessageTemplate(new VoiceMessageItemProvider());
        registerMessageTemplate(new FileMessageItemProvider());
        registerMessageTemplate(new RecallMessageItemProvider());
        registerMessageTemplate(new NotificationMessageItemProvider());
        registerMessageTemplate(new InfoNotifyMessageItemProvider());
        registerMessageTemplate(new UnknownMessageItemProvider());
        registerMessageTemplate(new SilenceMessageItemProvider());
        //注册扩展功能
        registerExtensionModule(new DefaultExtensionModule(context));
    }

    private void setListener() {
        // Example: with a conversation whose target id is "a" in runOnUiConversations, a real
        // message for "a" sets the flag and nothing vibrates, while a message for "b" vibrates if
        // vibration is enabled in the config.
        onReceiveMessageListeners.add(message -> {
            boolean runInUiBackground = false;
            for (Conversation runOnUiConversation : runOnUiConversations) {
                // The target ids must match exactly. Non-real messages never suppress vibration.
                if (TextUtils.equals(message.getTargetId(), runOnUiConversation.getTargetId()) && message.isReal()) {
                    runInUiBackground = true;
                    break;
                }
            }
            if (!runInUiBackground && getImConfig().isEnableVibrate()) {//非聊天界面，震动
                DeviceUtils.vibrate(ImManager.this.context);
            }
        });
    }

    public static void registerExtensionModule(IExtensionModule extensionModule) {
        ImExtensionManager.registerExtensionModule(extensionModule);
    }

    public static OnStartLocationListener getOnStartLocationListener() {
        return onStartLocationListener;
    }

    public static void setOnStartLocationListener(OnStartLocationListener onStartLocationListener) {
        ImManager.onStartLocationListener = onStartLocationListener;
    }

    /**
     * register the MessageProvider template
     *
     * @param provider messageProvider
     */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            templateMap.put(tag.messageContent(), provider);
            // The tag and the content type are also registered with the engine, so it can map
            // incoming tags to content classes.
            getMessageEngine().registerMessageTag(tag);
            getMessageEngine().registerMessageType(context, tag.messageContent());
        } else {
            throw new RuntimeException("ProviderTag not def MessageContent type");
        }
    }

    /**
     * Lookup first checks the clone cache, then clones the registered prototype and caches it, so
     * repeated calls for one type return the same clone. Returns null when no template is
     * registered or cloning fails, and callers must handle that.
     */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider messageProvider = weakTemplateMap.get(type);
        if (messageProvider == null) {
            try {
                if (templateMap != null && templateMap.get(type) != null) {
                    // Cloning requires the provider to support clone(); otherwise the
                    // CloneNotSupportedException is logged and null is returned.
                    messageProvider = (IContainerItemProvider.MessageProvider) templateMap.get(type).clone();
                    weakTemplateMap.put(type, messageProvider);
                } else {
                    IMLog.e("ImManager", "The template of message can't be null. type :" + type);
                }
            } catch (CloneNotSupportedException e) {
                IMLog.e("ImManager", "getMessageTemplate", e);
            }
        }

        return messageProvider;
    }

    public static MutableLiveData<Integer> getUnReadCountRouter() {
        return ImDataManager.getUnReadCountRouter();
    }

    /**
     * 此方法用于设置或取消置顶会话。
     */
    public void setConversationTop(Conversation conversation, boolean top) {
        // Writes only when the stored flag differs from the requested one.
        if (conversation.isTop() != top) {
            ImDataManager.updateLocalConversation(conversation.getTargetId(), conversation1 -> conversation1.setTop(top));
        }
    }

    public void createLocalConversation(String targetId, String userName, String portraitUrl, String defContent, boolean top) {
        Runnable runnable = () -> {
            // Only creates the conversation when none exists, so later runs leave existing data
            // untouched; the user info is cached before the conversation is written.
            if (!ImDataManager.existConversation(targetId)) {
                ImDataManager.cacheUserInfo(new UserInfo(targetId, userName, portraitUrl));

                ImDataManager.updateLocalConversation(targetId, conversation -> {
                    conversation.setUserName(userName);
                    conversation.setPortraitUrl(portraitUrl);
                    conversation.setDefContent(defContent);
                    conversation.setLocal(true);
                    conversation.setTop(top);
                }, false, true);
            }
        };
        // Runs at once when a uid is already set, and is also registered to run on every later
        // database-open callback; the existence check turns those repeat runs into no-ops once the
        // conversation exists.
        if (!TextUtils.isEmpty(getUid())) {
            runnable.run();
        }
        addOnDataBaseOpenedListener(uid -> runnable.run());
    }

    public void uploadImage(Context context, File file, OnRequestListener<String> onRequestListener) {
        // The image is compressed first, and only the compressed file is uploaded, with results
        // going to onRequestListener.
        ImageUtils.compressImage(context, file.getPath(), new ImageUtils.OnCompressImageListener() {
            @Override
            public void onCompressSuccess(File newFile) {
                if (newFile != null && newFile.exists()) {
                    new ImHttpRequest(context).fileUpload(newFile, onRequestListener);
                }
            }

            @Override
            public void onCompressFail() {
                // Compression failure is reported through the same listener that receives upload
                // results.
                onRequestListener.onFailure("压缩失败");
            }
        });
    }
}
