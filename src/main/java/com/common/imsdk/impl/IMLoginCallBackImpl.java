/*
 * Login result callback: success without data, or failure with code and text.
 */
package com.common.imsdk.impl;

public interface IMLoginCallBackImpl {
     void onSuccess();
     void onError(int code, String err);
}
