/*
 * Registers one connectivity receiver on the application context and reports only the loss of the
 * network to ImCore; regaining a connection sends nothing from here.
 */
package com.ralsanex.imlib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConnectionStatus;

/**
 * 监听网络变化：网络断开时发出 NETWORK_UNAVAILABLE 连接状态。
 */
public class NetWorkMonitorManager {
    private static final NetWorkMonitorManager instance = new NetWorkMonitorManager();
    private boolean registered;

    public static NetWorkMonitorManager getInstance() {
        return instance;
    }

    /**
     * synchronized together with the registered flag means repeated init calls register at most
     * one receiver. The receiver is not stored, so it stays registered for the life of the
     * application context.
     */
    public synchronized void init(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager or no active network counts as disconnected, the
                // same as a network that exists but is not connected.
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ImCore.notifyConnectState(ConnectionStatus.NETWORK_UNAVAILABLE);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
