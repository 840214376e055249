/*
 * Uploads stored log entries in batches. recordLogs reads up to 30 logs from LogDbManager as JSON
 * strings and wraps them in a URL-encoded JSON array. tick then posts that array as the data form
 * field to the log server's batch endpoint on the shared thread pool. Logs are deleted by their
 * keys only from onResponse, so a call that ends in onError leaves them stored for a later
 * recordLogs.
 */
package com.zalvilix.wchat.countly;

import android.text.TextUtils;

import com.zalvilix.wchat.RequestType;
import com.zalvilix.wchat.ServerType;
import com.zalvilix.wchat.WeimiInstance;
import com.zalvilix.wchat.message.HistoryMessage;
import com.zalvilix.wchat.util.HttpCallback;
import com.zalvilix.wchat.util.ManagerCenter;
import com.zalvilix.wchat.util.StandardThreadExecutor;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ConnectionQueue {
	public void recordLogs() {
		try {
			JSONArray jsonArray = new JSONArray();
			// The map keys are kept as the IDs to delete later. Each value must parse as a JSON
			// object, or the catch below drops the whole batch.
			final Map<String, String> logs = LogDbManager.getInstance().getLogs(
					30);
			for (String val : logs.values()) {
				jsonArray.put(new JSONObject(val));
			}
			// Encoding is needed because the array travels as the value of a form-style data=
			// body.
			tick(URLEncoder.encode(jsonArray.toString(), "UTF-8"), new HttpCallback() {

				@Override
				public void onResponse(String content) {
					// Deletes exactly the keys read above, so logs written after that read stay in
					// the database.
					LogDbManager.getInstance().deleteLogs(
							logs.keySet().toArray(new String[logs.keySet().size()]));
				}

				@Override
				public void onResponseHistory(List<HistoryMessage> messages) {

				}

				@Override
				public void onError(Exception e) {

				}
			});
			return;
		} catch (Exception e) {

		}
	}

	private void tick(final String data, final HttpCallback callback) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		// 提交到线程池
		StandardThreadExecutor.getInstance().submit(new Runnable() {

			@Override
			public void run() {
				// 发起网络请求
				try {
					WeimiInstance
							.getInstance()
							.commonInterface(
									ManagerCenter.getInstance().getLogServerIp()
											+ "/logCollect/addMsgReachBatch",
									"data=" + data, RequestType.POST,
									ServerType.weimiActivity, null, null, null,
									callback, 30);

				} catch (Exception e) {

				}
			}
		});
	}
}
