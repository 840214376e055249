/*
 * Login result callback whose success carries userId, userSig and appId.
 */
package com.common.imsdk.impl;

public interface IMLoginCallBackImpl2 {
     void onSuccess( String userId,String userSig,int appId);
     void onError(int code, String err);
}
