/*
 * Runs blocking HTTP requests with HttpURLConnection on a new thread for each call and reports the
 * outcome through a ConnectListener. request sets timeouts and client headers and writes the form
 * body for POST. A 200 response body then goes to onSuccess. Any other status goes to onError with
 * the error body, and IO failures are reported as code 10000. Callbacks run on that background
 * thread, and the connection is disconnected on every path.
 */
package com.common.imsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.common.imsdk.Constant;
import com.common.imsdk.SZBImInit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtil {

	private static final String TAG = HttpUtil.class.getSimpleName();
	
	/**
	 * Both limits are in milliseconds, 30 seconds each.
	 */
	private final static int CONNECT_TIMEOUT = 30000;
	private final static int READ_TIMEOUT = 30000;

	private final static int GET = 1;
	private final static int POST = 2;
	
	
	
	public static void sendPost(final String url, final String params, final ConnectListener connectListener){
		// Each call starts its own thread, so concurrent posts run in parallel with no ordering
		// between their callbacks.
		new Thread(new Runnable() {
			@Override
			public void run() {
				request(url, POST, params, connectListener);
			}
		}).start();
	}


	private static void request(String url, int type, String params, ConnectListener listener) {
		Log.d(TAG, "url-->" + url);
		Log.d(TAG, "params-->" + params);
		HttpURLConnection connection = null;
		try {
			URL messageUrl = new URL(url);
			connection = (HttpURLConnection) messageUrl.openConnection();
			connection.setUseCaches(false);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
			connection.setRequestProperty("X-Client-ID", SZBImInit.APP_ID);
			connection.setRequestProperty("X-WVersion", Constant.getXWersion());
			// The Authorization header is added only when the stored value is non-empty.
			if(!TextUtils.isEmpty(Constant.mAth)){
				connection.setRequestProperty("Authorization", Constant.mAth);
			}
			if(type == POST) {
				//POST request
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("Content-Length", String.valueOf(params.length()));
				// Every request property is set before this point because properties cannot be
				// changed once the output stream is opened.
				PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
				printWriter.write(params);
				printWriter.flush();
				printWriter.close();
			} else if(type == GET){
				//GET request
				connection.setRequestMethod("GET");
			}
			// Any status other than 200, other 2xx codes included, goes to onError.
			int responseCode = connection.getResponseCode();
			//处理成功
			if (HttpURLConnection.HTTP_OK == responseCode) {
				//数据准备
				InputStream inputStream = connection.getInputStream();
				String response = getRespons(inputStream);
				//返回onsuccess
				listener.onSuccess(response);
				Log.e(TAG, "response-->" + response);
			} else {
				//将ErrorStream中的字符串取出
				String errorMsg = getRespons(connection.getErrorStream());
				listener.onError(responseCode, errorMsg);
				Log.e(TAG, "code:" + responseCode);
			}
		} catch (IOException e1) {
			// Connection, timeout and stream failures all report 10000 with the exception message,
			// which can be null.
			listener.onError(10000, e1.getMessage());
			e1.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

    /**
     * Reads the stream line by line in the default charset and joins the lines with no separator,
     * so "a\nb" becomes "ab". A null stream, such as a missing error stream, yields an empty
     * string.
     */
    private static String getRespons(InputStream responseInputStream) throws IOException {
        String result = null;
        StringBuilder builder = null;
        if(responseInputStream != null) {
            BufferedReader bis = new BufferedReader(new InputStreamReader(responseInputStream));
            String line;
            builder = new StringBuilder();
            while ((line = bis.readLine()) != null) {
            	builder.append(line);
            }
            bis.close();
        }

        if (builder != null) {
            result = builder.toString();
        }
		if(result == null) {
			result = "";
		}
        return result;
    }

	/**
	 * A null code gives a generic network error message, and a "failed to connect to" prefix gives
	 * a no-connection message. Anything else gives an empty string.
	 */
	private static String getUserToastMsg(String code) {
		if(code == null) {
			return "网络异常";
		}

		//连接异常情况
		if(code.startsWith("failed to connect to")) {
			return "当前无网络连接";
		}

		return "";
	}


	/**
	 * Returns an empty string when the UTF-8 encoding is unsupported.
	 */
	private static String encodeParam2Utf8(String param) {
		try {
			return URLEncoder.encode(param, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "参数格式化utf-8 异常:" + e.getMessage());
			e.printStackTrace();
			return "";
		}
	}
	
	public interface ConnectListener{
		void onSuccess(String response);
		void onError(int errorCode, String message);
	}





}
