/*
 * Creates a single shared WeimiInstance lazily on the first getInstance call; the private
 * constructor forces every other class through that method.
 */
package com.zalvilix.wchat;

import com.zalvilix.wchat.util.ManagerCenter;
import com.zalvilix.wchat.util.WChatStore;

public class WeimiInstance extends WChatApiImpl {

    private static volatile WeimiInstance weimiInstance;

    private WeimiInstance() {
    }

    public static WeimiInstance getInstance() {
        if (weimiInstance == null) {
            synchronized (WeimiInstance.class) {
                if (weimiInstance == null) {
                    // The shared managerCenter and wChatStore are set before the volatile write
                    // that publishes the instance, so any thread that sees it non-null also sees
                    // both.
                    WeimiInstance created = new WeimiInstance();
                    managerCenter = ManagerCenter.getInstance();
                    wChatStore = WChatStore.getWChatStore();
                    weimiInstance = created;
                }
            }
        }
        return weimiInstance;
    }
}
