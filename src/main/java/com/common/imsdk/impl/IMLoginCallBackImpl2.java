package com.common.imsdk.impl;

public interface IMLoginCallBackImpl2 {
     void onSuccess( String userId,String authToken,int authTokenExpires);
     void onError(int code, String err);
}
