/*
 * Sends GET, form POST, multipart upload and download requests through Retrofit. Each call builds
 * a fresh Retrofit and OkHttpClient from the URL's host, falling back to the static hostIp, and an
 * interceptor forces every request onto that host. Responses for GET, POST and upload are read as
 * BaseResponse envelopes and turned by createCallBack into onSuccess or onFailure on the
 * OnRequestListener. Nothing is delivered once the Context is a finishing Activity. Downloads skip
 * the envelope and stream the raw body into the cache directory.
 */
package com.ralsanex.imlib.core.request;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.core.OnRequestListener;
import com.ralsanex.imlib.utils.MediaFile;
import com.ralsanex.imlib.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ImHttpRequest {

    private Context context;
    /**
     * Shared by every instance; used as the host whenever a URL's host is missing or contains no
     * dot.
     */
    private static String hostIp;


    public ImHttpRequest(Context context) {
        this.context = context;
    }

    /**
     * urlParams become query parameters; the String passed to onSuccess is the envelope's data
     * field.
     */
    public void getRequest(String url, RequestParams mParams, OnRequestListener<String> callback) {
        buildRetrofit(url).create(CallInterface.class)
                .getData(url, mParams.urlParams)
                .enqueue(createCallBack(callback));
    }

    /**
     * Same as getRequest, but the parameters are sent as a form-encoded body.
     */
    public void postRequest(String url, RequestParams mParams, OnRequestListener<String> callback) {
        buildRetrofit(url).create(CallInterface.class)
                .postData(url, mParams.urlParams)
                .enqueue(createCallBack(callback));
    }


    /**
     * 默认的文件上传
     * @param file
     * @param listener
     */
    public void fileUpload(final File file, final OnRequestListener<String> listener) {
        // Leaves the choice of upload endpoint to ImCore, passing this instance's Context.
        ImCore.uploadFile(context,file,listener);
    }

    /**
     * 文件上传
     *
     * @param url  上传地址 url
     * @param file 上传的文件
     */
    public void fileUpload(String url, final File file, final OnRequestListener<String> callback) {
        try {
            Retrofit retrofit = buildRetrofit(url);
            String type = MediaFile.getMimeTypeForFile(file.getPath());//文件类型
            UploadRequestBody fileBody = new UploadRequestBody(file, type, callback);
            // The name is URL-decoded before it becomes the multipart filename under field "file".
            // Progress goes straight from UploadRequestBody to callback.
            // A name that is not percent-encoded, such as "50%off.jpg", is sent as it is.
            String fileName = file.getName();
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (IllegalArgumentException e) {
            }
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, fileBody);
            retrofit.create(CallInterface.class)
                    .uploadFile(url, part)
                    .enqueue(createCallBack(new OnRequestListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The success data is parsed as a JSON object: data {"url":"a"} yields
                            // "a", while data with no or empty url is returned whole.
                            String url = JSONObject.parseObject(result).getString("url");
                            callback.onSuccess(TextUtils.isEmpty(url) ? result : url);
                        }

                        @Override
                        public void onFailure(String error) {
                            callback.onFailure(error);
                        }

                        @Override
                        public void onProgress(int progress) {
                            callback.onProgress(progress);
                        }

                    }));
        } catch (UnsupportedEncodingException e) {
            // Reached only if the UTF-8 charset name is rejected; the request is then never sent.
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * 文件下载
     *
     * @param fileUrl  文件 url
     * @param fileName 保存的文件名
     */
    public void fileDownload(final String fileUrl, final String fileName,
                             final OnRequestListener<File> listener) {
        // An invalid URL fails at once without any request.
        if (!StringUtils.isURL(fileUrl)) {
            listener.onFailure("url无效");
            return;
        }
        buildRetrofit(fileUrl).create(CallInterface.class)
                .downloadFile(fileUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Both a body and a 2xx status are needed; a write failure returns null
                        // and is reported with a retry prompt.
                        if (response.body() != null && response.isSuccessful()) {
                            File file = writeResponseBodyToDisk(response.body(), fileName);
                            if (file != null) {
                                listener.onSuccess(file);
                            }else {
                                listener.onFailure("下载失败,请稍后重试");
                            }
                        } else {
                            listener.onFailure("服务器返回错误");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        listener.onFailure(t.getMessage());
                    }
                });
    }

    private OkHttpClient createClient(String host) {
        // Level HEADERS logs request and response lines and headers, without bodies.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d("API", message));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Replaces only the host, keeping scheme, port, path and query. It is added after the
        // logging interceptor, so logged lines show the URL before the rewrite.
        Interceptor interceptor = chain -> {
            Request request = chain.request();
            HttpUrl url = request.url()
                    .newBuilder()
                    .host(host).build();
            Request newRequest = request.newBuilder()
                    .url(url)
                    .build();
            return chain.proceed(newRequest.newBuilder()
                    .build());
        };
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        return new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(interceptor)
                .build();
    }

    private Retrofit buildRetrofit(String url) {
        Uri uri = Uri.parse(url);
        String host;
        // Example: for a URL with host "localhost" no dot is found, so hostIp is used for both the
        // base URL and the host rewrite. The base URL has no port or path; CallInterface methods
        // pass the full URL through @Url.
        if (uri.getHost() != null && uri.getHost().contains(".")) {
            host = uri.getHost();
        } else {
            host = hostIp;
        }
        return new Retrofit.Builder()
                .baseUrl(uri.getScheme() + "://" + host)
                .client(createClient(host))
                .addConverterFactory(HttpConverterFactory.Companion.create())
                .build();
    }

    /**
     * Checks run in this order: a finishing Activity or a null listener drops the response
     * silently. On a 2xx status, a null body or 204, a nonzero code, or null data each become
     * onFailure; only code 0 with data reaches onSuccess.
     */
    private <T> Callback<BaseResponse<T>> createCallBack(OnRequestListener<T> requestListener) {
        return new Callback<BaseResponse<T>>() {

            @Override
            public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (requestListener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    BaseResponse<T> body = response.body();
                    if (body == null || response.code() == 204) {
                        requestListener.onFailure("返回数据为空");
                        return;
                    }
                    if (body.code != 0) {
                        // Example: code 401 with an empty message reports "401".
                        String errorMsg = TextUtils.isEmpty(body.message) ? String.valueOf(body.code) : body.message;
                        requestListener.onFailure(errorMsg);
                        return;
                    }
                    if (body.data == null) {
                        requestListener.onFailure("返回数据为空");
                        return;
                    }
                    requestListener.onSuccess(body.data);
                } else {
                    // For non-2xx statuses the error body text is preferred over the status
                    // message, which is kept if reading the body fails.
                    String errorMsg = response.message();
                    if (response.errorBody() != null) {
                        try {
                            errorMsg = response.errorBody().string();
                        } catch (IOException e) {
                            errorMsg = response.message();
                        }
                    }
                    requestListener.onFailure(errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
                // Network failures are dropped the same way when the Activity is finishing.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                requestListener.onFailure(t.getMessage());
            }
        };
    }

    /**
     * Static, so it changes the fallback host for all later requests from any instance.
     */
    public static void setIp(String ip) {
        hostIp = ip;
    }

    /**
     * 将 Body 写到磁盘
     *
     * @param body     Body
     * @param fileName 文件名
     * @return 写成功返回文件, 失败返回 null
     */
    private File writeResponseBodyToDisk(ResponseBody body, String fileName) {
        File file = null;
        try {
            // Saved under fileName in the cache directory; FileOutputStream replaces an existing
            // file of that name.
            file = new File(context.getCacheDir(), fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Copies 4096 bytes at a time until read returns -1.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
            } catch (IOException e) {
                // Any copy failure returns null, which fileDownload reports as a failure.
                file = null;
            } finally {
                // Close failures are caught by the outer handler and also return null, even after
                // a full copy.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            file = null;
        }
        return file;
    }

    interface CallInterface {
        @GET
        Call<BaseResponse<String>> getData(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Call<BaseResponse<String>> postData(@Url String url, @FieldMap Map<String, String> params);

        @Multipart
        @POST
        Call<BaseResponse<String>> uploadFile(@Url String url, @Part MultipartBody.Part file);

        @GET
        Call<ResponseBody> downloadFile(@Url String fileUrl);
    }

    /**
     * Response envelope read by createCallBack, where code 0 means success and message explains a
     * nonzero code.
     */
    public static class BaseResponse<T> {
        int code;
        T data;
        String message;
    }
}
