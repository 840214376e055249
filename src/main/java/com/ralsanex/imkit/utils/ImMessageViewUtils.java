/*
 * Binds a message to its content view. It finds the MessageProvider registered for the message
 * content's class, inflates it into the container, tags the container and aligns it by message
 * direction. Providers are cached in a static map after the first lookup from ImManager, so later
 * calls for the same class reuse that provider.
 */
package com.ralsanex.imkit.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.ui.ProviderContainerView;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.model.Message;

import java.util.HashMap;

public class ImMessageViewUtils {
    /**
     * Shared by all calls; only non-null providers are stored, so a class with no template is
     * looked up from ImManager again on every bind.
     */
    private static HashMap<Class, IContainerItemProvider.MessageProvider> providerHashMap = new HashMap<>();

    /**
     * 绑定消息view
     */
    public static void bindMessageView(Context mContext, Message mMessage, int position,
                                       ProviderContainerView imContentLay, LinearLayout imLayout, boolean isSingleItem,
                                       OnMessageViewBindListener bindListener) {
        IContainerItemProvider.MessageProvider itemProvider;
        if (providerHashMap.get(mMessage.getContent().getClass()) != null) {
            itemProvider = providerHashMap.get(mMessage.getContent().getClass());
        } else {
            itemProvider = ImManager.getInstance().getMessageTemplate(mMessage.getContent().getClass());
            if (itemProvider != null) {
                providerHashMap.put(mMessage.getContent().getClass(), itemProvider);
            }
        }
        // With no provider, nothing is inflated and the listener is not called.
        if (itemProvider != null) {
            View inflateView = imContentLay.inflate(itemProvider);
            // 用消息版本号作为容器的tag
            imContentLay.setTag(String.valueOf(mMessage.getVersion()));

            IContainerItemProvider.ProviderViewHolder holder = itemProvider.bindView(mContext, inflateView,
                    position, mMessage);
            // Single items are centred; otherwise sent messages go to the end side and all others
            // go to the start side.
            if (!isSingleItem) {
                if (mMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                    imContentLay.containerViewRight();
                    imLayout.setGravity(Gravity.END);
                } else {
                    imContentLay.containerViewLeft();
                    imLayout.setGravity(Gravity.START);
                }
            } else {
                imContentLay.containerViewCenter();
                imLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // The listener receives the provider together with the holder that bindView returned.
            if (bindListener != null) {
                bindListener.onBindSuccess(itemProvider, holder);
            }
        }
    }

    public interface OnMessageViewBindListener {
        void onBindSuccess(IContainerItemProvider.MessageProvider itemProvider,
                           IContainerItemProvider.ProviderViewHolder holder);
    }
}
