/*
 * Callbacks for the location plugin: one when it is tapped, one to display a LocationMessage.
 */
package com.ralsanex.imkit.common;

import android.content.Context;

import com.ralsanex.imkit.message.LocationMessage;

/**
 * 业务方回调接口
 */
public interface OnStartLocationListener {
    void onClickLocationPlugin(Context context, String str);
    void onShowLocation(Context context, LocationMessage locationMessage);
}
