/*
 * Keeps one process-wide list of ReceiveERTCARMsgObserver and forwards each notifyERTCMsg call to
 * every registered observer in registration order, logging the list size first; the lock guards
 * only singleton creation.
 */
package com.common.imsdk.chatroom.observer;

import android.util.Log;

import java.util.ArrayList;

public class ERTCMsgAgent {
    private static volatile ERTCMsgAgent instance;
    private ArrayList<ReceiveERTCARMsgObserver> list = new ArrayList<>();


    private ERTCMsgAgent() {

    }

    public static ERTCMsgAgent getInstance() {
        if (instance == null) {
            synchronized (ERTCMsgAgent.class) {
                if (instance == null) {
                    instance = new ERTCMsgAgent();
                }
            }
        }
        return instance;
    }

    public void setReceiveERTCARMsgObserver(ReceiveERTCARMsgObserver observer) {
        // There is no duplicate check, so adding the same observer twice makes it receive each
        // message twice.
        list.add(observer);
    }

    public void notifyERTCMsg(String title, String fromUserId) {
        // With no observers it returns before logging, so an empty list leaves no log line.
        if (list.size() == 0) {
            return;
        } else {
            Log.e("ERTC==============", "ReceiveERTCARMsgObserver list size:" + list.size());
            for (ReceiveERTCARMsgObserver receiveERTCARMsgObserver : list) {
                receiveERTCARMsgObserver.notifyReceiveERTC(title, fromUserId);
            }
        }

    }

    public void removeReceiveERTCARMsgObserver(ReceiveERTCARMsgObserver observer) {
        list.remove(observer);
    }
}
