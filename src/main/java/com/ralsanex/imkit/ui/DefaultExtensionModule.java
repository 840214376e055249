/*
 * Default module for the input extension: it supplies the camera and image plugins, one emoji tab
 * and no bar plugins, and routes emoji input into the current input box. Each attach pushes the
 * extension's EditText onto a stack and each detach pops it. With nested attachments, the emoji
 * tab writes into the most recently attached box and falls back to the earlier one. onInit must
 * run before the first attach, because it creates the stack.
 */
package com.ralsanex.imkit.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ralsanex.imkit.plugin.IExtensionBarPlugin;
import com.ralsanex.imkit.plugin.IExtensionModule;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.plugin.plugins.CameraPlugin;
import com.ralsanex.imkit.plugin.plugins.ImagePlugin;
import com.ralsanex.imkit.ui.emoticon.EmojiTab;
import com.ralsanex.imkit.ui.emoticon.IEmojiItemClickListener;
import com.ralsanex.imkit.ui.emoticon.IEmoticonTab;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class DefaultExtensionModule implements IExtensionModule {
    private static final String TAG = DefaultExtensionModule.class.getSimpleName();

    private Stack<EditText> stack;
    private EditText mEditText;
    private String[] types = null;

    public DefaultExtensionModule() {
    }

    /**
     * Looks up a string array by resource name at runtime. If it is not defined, the lookup throws
     * NotFoundException, which is logged and leaves types null.
     */
    public DefaultExtensionModule(Context context) {
        Resources resources = context.getResources();
        try {
            types = resources.getStringArray(resources.getIdentifier("im_realtime_support_conversation_types", "array", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            IMLog.i(TAG, "not config im_realtime_support_conversation_types in im_config.xml");
        }
    }

    @Override
    public void onInit() {
        stack = new Stack<>();
    }

    @Override
    public void onAttachedToExtension(ImExtension extension) {
        mEditText = extension.getInputEditText();
        IMLog.i(TAG, "attach " + stack.size());
        stack.push(mEditText);
    }

    @Override
    public void onDetachedFromExtension() {
        IMLog.i(TAG, "detach " + stack.size());
        // A detach with nothing attached is ignored. After a pop, mEditText points at the previous
        // box, or at null when the stack is empty, which makes emoji clicks no-ops.
        if (stack.size() > 0) {
            stack.pop();
            mEditText = stack.size() > 0 ? stack.peek() : null;
        }
    }

    @Override
    public List<IPluginModule> getPluginModules(ConversationType conversationType) {
        // The conversation type is not consulted; every call returns new camera and image plugin
        // instances, camera first.
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new CameraPlugin());
        pluginModules.add(new ImagePlugin());
        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        EmojiTab emotionTab = new EmojiTab();
        emotionTab.setOnItemClickListener(new IEmojiItemClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                EditText editText = mEditText;
                if (editText != null) {
                    // Inserts at the selection start; with a selected range, the emoji goes before
                    // it rather than replacing it.
                    int cursor = editText.getSelectionStart();
                    Editable editable = editText.getText();
                    editable.insert(cursor, emoji);
                }
            }

            @Override
            public void onDeleteClick() {
                EditText editText = mEditText;
                if (editText != null) {
                    // Sends only a key-down DEL event, which the EditText handles like one
                    // backspace press.
                    KeyEvent deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    editText.dispatchKeyEvent(deleteEvent);
                }
            }
        });
        List<IEmoticonTab> emoticonTabs = new ArrayList<>();
        emoticonTabs.add(emotionTab);
        return emoticonTabs;
    }

    @Override
    public List<IExtensionBarPlugin> getExtensionBarPlugins() {
        return new ArrayList<>();
    }

    @Override
    public void onConnect(String token) {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }
}
