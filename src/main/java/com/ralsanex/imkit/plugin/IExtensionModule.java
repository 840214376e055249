/*
 * Contract for a module that plugs into the input extension: it supplies bar plugins, emoticon
 * tabs and plugin modules for each conversation type, and it receives attach, detach,
 * incoming-message and connection callbacks.
 */
package com.ralsanex.imkit.plugin;

import com.ralsanex.imkit.ui.emoticon.IEmoticonTab;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.model.Message;

import java.util.List;

public interface IExtensionModule {

    void onInit();

    List<IExtensionBarPlugin> getExtensionBarPlugins();

    List<IEmoticonTab> getEmoticonTabs();

    List<IPluginModule> getPluginModules(ConversationType conversationType);

    void onAttachedToExtension(ImExtension extension);

    void onDetachedFromExtension();

    void onReceivedMessage(Message message);

    void onConnect(String token);

    void onDisconnect();
}
