/*
 * Exposes the IRequest operations through one shared instance and hands GET, POST and picture
 * uploads to static methods of RequestContent. The URL, parameters or body, optional token and
 * result listener are passed straight through. HttpUtilHolder creates the instance on the first
 * getInstance call, and JVM class initialisation makes that happen once even when several threads
 * call it first at the same time. The class keeps no fields of its own, so one instance serves all
 * callers.
 */
package com.velnelix.network_lib;

import com.velnelix.network_lib.Interface.HttpResultListener;
import com.velnelix.network_lib.Interface.IRequest;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class HttpUtil implements IRequest {

    private static class HttpUtilHolder {
        static final HttpUtil instance = new HttpUtil();
    }

    public static HttpUtil getInstance() {

        return HttpUtilHolder.instance;
    }

    @Override
    public void GET(String url, HttpResultListener httpResultListener) {
        RequestContent.get(url, httpResultListener);
    }


    @Override
    public void GET(String url, Map<String, Object> param, HttpResultListener httpResultListener) {

        RequestContent.get(url, param, httpResultListener);
    }

    @Override
    public void GET(String url, Map<String, Object> param, String token, HttpResultListener httpResultListener) {

    }

    @Override
    public void GET(String url, String token, HttpResultListener httpResultListener) {
        RequestContent.get(url,token,httpResultListener);
    }


    @Override
    public void POST(String url, JSONObject jsonObject, HttpResultListener result) {

        RequestContent.post(url, jsonObject, result);
    }

    @Override
    public void POST(String url, Map<String, Object> param, String token, HttpResultListener result) {

    }

    @Override
    public void POST(String url, String json, HttpResultListener result) {
        RequestContent.post(url, json, result);
    }


    @Override
    public void POST(String url, Map<String, Object> param, HttpResultListener httpResultListener) {

        RequestContent.post(url, param, httpResultListener);
    }

    @Override
    public void upLoadPic(String url, String key, File file, HttpResultListener result) {
        // Calls the longer upload with null headers, a null progress listener and no extra
        // parameters.
        RequestContent.post(url,key,null,file,result,null);
    }


    /**
     *
     * @param url 上传的服务器地址
     * @param fileName 服务器中fileName字段
     * @param headers 请求头
     * @param file 上传的文件
     * @param result 上传结果的回调
     * @param listener 文件上传的进度监听
     * @param parameters 添加额外的参数
     */
    public void upLoadPic(String url, String fileName, Headers headers, File file,
                          HttpResultListener result, RequestContent.ProgressListener listener, String... parameters){
        // Extra parameters go on as the varargs array without any check here.
        RequestContent.post(url,fileName,headers,file,result,listener,parameters);
    }



    @Override
    public void upLoadFile(String url, File file, HttpResultListener result) {

    }

    @Override
    public void downloadFile(String url) {

    }
}
