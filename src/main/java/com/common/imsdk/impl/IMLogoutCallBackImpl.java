/*
 * Logout result callback: success, or failure with code and text.
 */
package com.common.imsdk.impl;

public interface IMLogoutCallBackImpl {
     void onSuccess();
     void onError(int code, String err);
}
