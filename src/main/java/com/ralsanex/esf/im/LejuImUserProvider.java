/*
 * Supplies the IM library with user profiles and file uploads. `getUsersInfo` sends an async GET
 * to the `im/users` endpoint with the given `imids` and turns the returned JSON list into
 * `UserInfo` objects. `uploadFile` hands the file's path to `SZBUGCPublish.uploadPic`. Both
 * methods relay the outcome to the library's callback.
 */
package com.ralsanex.esf.im;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.im.bean.LjUserInfoBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.ImUserInfoProvider;
import com.ralsanex.imlib.core.OnRequestListener;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.szb.push.utils.HttpUtil;
import com.ralsanex.szb.videoupload.SZBUGCPublish;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LejuImUserProvider implements ImUserInfoProvider {

    @Override
    public void getUsersInfo(Context context, String imids, final OnResultCallback<List<UserInfo>> callback) {
        // `imids` is sent unchanged as one query parameter, so its format is whatever the IM
        // library passes in.
        final String url = HttpConstant.getUrl("im/users");
        final HttpRequestUtil httpRequestUtil = new HttpRequestUtil(context.getApplicationContext());
        final RequestParams params = new RequestParams();
        params.put("imids", imids);
        httpRequestUtil.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String dataJson, String code, String message) {
                LjUserInfoBean userInfoBean = JSONObject.parseObject(dataJson, LjUserInfoBean.class);
                // A null parse result, a missing list and an empty list all produce the same "json
                // 转换失败" error. A caller therefore cannot tell "no such users" apart from a bad
                // response.
                if (userInfoBean != null && userInfoBean.getList() != null && userInfoBean.getList().size() > 0) {
                    List<UserInfo> list = new ArrayList<>();
                    for (LjUserInfoBean.ListBean bean : userInfoBean.getList()) {
                        // Each entry becomes a `UserInfo` of (id, name, portrait), kept in server
                        // order.
                        list.add(new UserInfo(bean.getId(), bean.getName(), bean.getPortrait()));
                    }
                    callback.onSuccess(list);
                } else {
                    callback.onError(ImError.obtain("json 转换失败"));
                }
            }

            @Override
            public void requestFailure(int errorCode, String message) {
                // Only the message is forwarded; the HTTP `errorCode` is dropped.
                callback.onError(ImError.obtain(message));
            }
        });
    }

    @Override
    public void uploadFile(Context context, File file, final OnRequestListener<String> callback) {
        SZBUGCPublish szbugcPublish = new SZBUGCPublish(context);
        // On success the upload response string is passed on unchanged. On error only
        // `errorMessage` reaches `onFailure`.
        szbugcPublish.uploadPic(file.getPath(), new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onFailure(errorMessage);
            }
        });
    }
}
