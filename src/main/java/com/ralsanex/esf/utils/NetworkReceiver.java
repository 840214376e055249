/*
 * Reacts to connectivity broadcasts by deciding whether the device has a network. It sends that
 * true/false state two ways: as a NetWorkChangeEvent on the default EventBus, and by calling each
 * listener in the static netList.
 */
package com.ralsanex.esf.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsanex.esf.utils.event.NetWorkChangeEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 广播接受者，接收网络的变化
 *
 */
public class NetworkReceiver extends BroadcastReceiver {

    String packnameString = null;

    /**
     * Static and shared by all receiver instances; code elsewhere must add and remove listeners,
     * since this class never does.
     */
    public static ArrayList<NetStateChangeListener> netList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        packnameString = context.getPackageName();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Despite its name, this holds the mobile-network info, not the active network.
        NetworkInfo activeInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The device counts as online if either the mobile or the Wi-Fi network is connected. A
        // null info for a missing radio counts as not connected.
        if ((activeInfo != null && activeInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) {
            // The EventBus post happens before the direct listeners are called.
            EventBus.getDefault().post(new NetWorkChangeEvent(true));
            if (netList.size() > 0) {
                for (int i = 0; i < netList.size(); i++) {
                    netList.get(i).onNetStateChange(true);
                }
            }

        } else {
            EventBus.getDefault().post(new NetWorkChangeEvent(false));
            if (netList.size() > 0) {
                for (int i = 0; i < netList.size(); i++) {
                    netList.get(i).onNetStateChange(false);
                }
            }

        }
    }

    public interface NetStateChangeListener {
        void onNetStateChange(boolean netState);
    }

}
