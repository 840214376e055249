/*
 * Runs the SDK's HTTP calls on a new thread per call. sendGet and both sendPost overloads go
 * through request, while upLoadFile writes a multipart body itself. Both paths use open for shared
 * settings, then respond to pick the callback and read to collect the body. The listener is called
 * on that worker thread, never the caller's. It gets the HTTP status code for a non-200 reply, or
 * 10000 for an IOException. Constant.APPID and Constant.mAth are read when each request runs, so
 * values set by SZBLiveInit.init apply to later calls.
 */
package com.ralsanex.szb.push.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralsanex.szb.Constant;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 直播/短视频 SDK 的 HTTP 请求, 回调在请求线程上
 */
public class HttpUtil {

	private static final String TAG = HttpUtil.class.getSimpleName();

	/**
	 * Both timeouts are in milliseconds, so 30 seconds each for connecting and for reading.
	 */
	private final static int CONNECT_TIMEOUT = 30000;
	private final static int READ_TIMEOUT = 30000;

	/**
	 * These internal codes are not the type argument of sendPost. There, 1 means a JSON body and
	 * maps to POST_JSON (3), not to GET.
	 */
	private final static int GET = 1;
	private final static int POST = 2;
	private final static int POST_JSON = 3;

	public static void sendGet(final String url, final String params, final ConnectListener connectListener) {
		// The query string is appended as given, with no encoding. For example, url "a?x=1" with
		// params "y=2" gives "a?x=1&y=2", and empty params leave the URL unchanged.
		final String fullUrl = TextUtils.isEmpty(params) ? url : url + (url.contains("?") ? "&" : "?") + params;
		// Each call starts its own thread, and the listener runs on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				request(fullUrl, GET, null, connectListener);
			}
		}).start();
	}

	/**
	 * Sends params as a form-urlencoded body, exactly as the caller formatted it.
	 */
	public static void sendPost(final String url, final String params, final ConnectListener connectListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				request(url, POST, params, connectListener);
			}
		}).start();
	}

	/**
	 * @param type 1: body 为 JSON
	 */
	public static void sendPost(final String url, final int type, final String body, final ConnectListener connectListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any type other than 1 falls back to a form-urlencoded POST.
				request(url, type == 1 ? POST_JSON : POST, body, connectListener);
			}
		}).start();
	}

	/**
	 * 上传文件(multipart/form-data), 文件字段为 filecontent
	 *
	 * @param sign   签名, 作为 Authorization
	 * @param params 其他表单字段
	 */
	public static void upLoadFile(final String url, final String sign, final String filePath,
								  final ConnectListener connectListener, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// "----szb" is followed by 32 hex characters from a random UUID with the dashes
				// removed, which makes the boundary unlikely to appear inside the file bytes.
				String boundary = "----szb" + UUID.randomUUID().toString().replace("-", "");
				HttpURLConnection connection = null;
				try {
					connection = open(url);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					// Authorization here is the sign argument; this path does not go through
					// request, so Constant.mAth is not sent.
					connection.setRequestProperty("Authorization", sign);
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					DataOutputStream out = new DataOutputStream(connection.getOutputStream());
					// Each extra field becomes its own part ahead of the file part, with the value
					// written raw in UTF-8.
					if (params != null) {
						for (Map.Entry<String, String> entry : params.entrySet()) {
							out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
									+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
						}
					}
					File file = new File(filePath);
					// The part's filename is the last segment of filePath.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"filecontent\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// A missing or unreadable file throws an IOException here, which reaches
					// onError with code 10000.
					try (InputStream in = new FileInputStream(file)) {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					}
					// The closing delimiter starts with CRLF to end the file bytes, and its
					// trailing "--" marks the end of the body.
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.flush();
					out.close();
					respond(connection, connectListener);
				} catch (IOException e) {
					// Any IOException maps to code 10000; getMessage can be null, so the message
					// may be null too.
					connectListener.onError(10000, e.getMessage());
				} finally {
					if (connection != null) {
						// The connection is released on success and on failure alike.
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Applies the settings shared by every request: caches off, both timeouts, a Charset header,
	 * and X-Client-ID when an app id has been set. The request method is left to each caller.
	 */
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setRequestProperty("Charset", "UTF-8");
		// Before SZBLiveInit.init the app id is unset, so the header is left out.
		if (!TextUtils.isEmpty(Constant.APPID)) {
			connection.setRequestProperty("X-Client-ID", Constant.APPID);
		}
		return connection;
	}

	private static void request(String url, int type, String params, ConnectListener listener) {
		Log.d(TAG, "url-->" + url);
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			// The Authorization header comes from Constant.mAth only when it is non-empty.
			if (!TextUtils.isEmpty(Constant.mAth)) {
				connection.setRequestProperty("Authorization", Constant.mAth);
			}
			// GET sends no body, and sendGet passes null params here anyway.
			if (type == GET) {
				connection.setRequestMethod("GET");
			} else {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", type == POST_JSON
						? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				// A null params value still sends a POST, with an empty body.
				out.write((params == null ? "" : params).getBytes("UTF-8"));
				out.flush();
				out.close();
			}
			respond(connection, listener);
		} catch (IOException e) {
			listener.onError(10000, e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Only status 200 counts as success. A 201 or 204 reply goes to onError with that code and the
	 * error-stream body.
	 */
	private static void respond(HttpURLConnection connection, ConnectListener listener) throws IOException {
		int responseCode = connection.getResponseCode();
		if (HttpURLConnection.HTTP_OK == responseCode) {
			listener.onSuccess(read(connection.getInputStream()));
		} else {
			// getErrorStream can return null when the server sent no error body, and read turns
			// that into an empty string.
			listener.onError(responseCode, read(connection.getErrorStream()));
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		// readLine drops line terminators and lines are joined with nothing between them, so
		// "a\nb" comes back as "ab".
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		// Closing the reader also closes the underlying connection stream.
		reader.close();
		return builder.toString();
	}

	/**
	 * Both methods are called on the request's worker thread, so UI updates have to be posted back
	 * to the main thread.
	 */
	public interface ConnectListener {
		void onSuccess(String response);

		void onError(int errorCode, String message);
	}
}
