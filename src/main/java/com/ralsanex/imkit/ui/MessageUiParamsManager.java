/*
 * Process-wide registry linking per-message UI state to the adapters currently showing messages.
 * Adapters register together with their RecyclerView. Each update stores the state by message id
 * and tells every registered adapter holding that message to rebind its row. Any code can read the
 * state back by id.
 */
package com.ralsanex.imkit.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.ui.adapter.ConversationAdapter;

import java.util.HashMap;
import java.util.Map;

public class MessageUiParamsManager {
    static Map<Integer, MessageUiParams> uiParamsMap = new HashMap<>();
    static Map<ConversationAdapter, RecyclerView> activeAdapterMap = new HashMap<>();

    public static void updateMessageUiParams(int messageId, MessageUiParams uiParams) {
        uiParamsMap.put(messageId, uiParams);
        for (ConversationAdapter adapter : activeAdapterMap.keySet()) {
            int index = adapter.getMessagePosition(messageId);
            if (index != -1) {
                RecyclerView recyclerView = activeAdapterMap.get(adapter);
                // Notifying while the RecyclerView is computing a layout throws
                // IllegalStateException, so in that case the change is posted to run after the
                // pass.
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    recyclerView.post(() -> {
                        adapter.notifyItemChanged(index);
                    });
                } else {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    public static void displayMessageUiParams(int messageId) {
        // Pushes a final progress of 100 to redraw the row, then drops the entry, so later lookups
        // for this id return null.
        MessageUiParams uiParams = new MessageUiParams(100);
        updateMessageUiParams(messageId, uiParams);
        uiParamsMap.remove(messageId);
    }

    public static MessageUiParams getMessageUiParams(int messageId) {
        return uiParamsMap.get(messageId);
    }

    public static void registerAdapter(ConversationAdapter adapter, RecyclerView rv) {
        // Registering an adapter twice keeps the first RecyclerView.
        if (!activeAdapterMap.containsKey(adapter)) {
            activeAdapterMap.put(adapter, rv);
        }
    }

    public static void unRegisterAdapter(ConversationAdapter adapter) {
        activeAdapterMap.remove(adapter);
        // When the last adapter leaves, all stored state is discarded.
        if (activeAdapterMap.isEmpty()) {
            uiParamsMap.clear();
        }
    }
}
