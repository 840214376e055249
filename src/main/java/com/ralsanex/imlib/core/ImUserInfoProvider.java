/*
 * Contract for two host-supplied services: fetching UserInfo for a string of user ids, and
 * uploading a file with a String result.
 */
package com.ralsanex.imlib.core;

import android.content.Context;

import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.model.UserInfo;

import java.io.File;
import java.util.List;

public interface ImUserInfoProvider {
    void getUsersInfo(Context context, String userIds, OnResultCallback<List<UserInfo>> callBack);
    void uploadFile(Context context, File file, OnRequestListener<String> callback);
}
