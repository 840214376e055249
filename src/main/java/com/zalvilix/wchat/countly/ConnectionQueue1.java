/*
 * Queues analytics requests as query-string text in the DataBaseManager queue and sends them one
 * at a time from a single background thread. Each session or event method builds a string from the
 * app key, the optional uid, the device ID and a Unix timestamp in seconds, offers it to the
 * queue, then calls tick. tick starts a sender thread only when none is alive and the queue is
 * non-empty. That thread posts the oldest entry to serverURL_ + "/i", records its length as stat
 * traffic and deletes it by ID. It stops on a null entry or on the first exception. The setters
 * must run before the first request, since their values are read while building and sending.
 */
package com.zalvilix.wchat.countly;

import android.content.Context;

import com.zalvilix.wchat.message.NetworkType;
import com.zalvilix.wchat.util.ManagerCenter;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class ConnectionQueue1 {
	String serverURL_;
	private String appKey_;
	private Context context_;
	private Thread thread_ = null;
	DataBaseManager queue_ = DataBaseManager.getInstance();

	public ConnectionQueue1() {
	}

	public void setAppKey(String appKey) {
		appKey_ = appKey;
	}

	public void setContext(Context context) {
		context_ = context;
	}

	public void setServerURL(String serverURL) {
		serverURL_ = serverURL;
	}

	public void beginSession() {

		String data = "app_key=" + appKey_;
		if (ManagerCenter.getInstance().getUid() != null) {
			data += "&uid=" + ManagerCenter.getInstance().getUid();
		}
		data += "&device_id=" + DeviceInfo.getUDID();
		// Dividing by 1000.0 and casting truncates to whole seconds, e.g. 12345678 ms becomes
		// 12345.
		data += "&timestamp=" + (long) (System.currentTimeMillis() / 1000.0);
		data += "&sdk_version=" + "1.1";
		data += "&begin_session=1";
		// Only begin_session carries sdk_version and metrics, and the metrics are read using
		// context_.
		data += "&metrics=" + DeviceInfo.getMetrics(context_);

		queue_.offer(data);
		tick();

	}

	public void updateSession(int duration) {

		String data = "app_key=" + appKey_;
		if (ManagerCenter.getInstance().getUid() != null) {
			data += "&uid=" + ManagerCenter.getInstance().getUid();
		}
		data += "&device_id=" + DeviceInfo.getUDID();
		data += "&timestamp=" + (long) (System.currentTimeMillis() / 1000.0);
		data += "&session_duration=" + duration;

		queue_.offer(data);
		tick();

	}

	public void endSession(int duration) {

		String data = "app_key=" + appKey_;
		if (ManagerCenter.getInstance().getUid() != null) {
			data += "&uid=" + ManagerCenter.getInstance().getUid();
		}
		data += "&device_id=" + DeviceInfo.getUDID();
		data += "&timestamp=" + (long) (System.currentTimeMillis() / 1000.0);
		// Same fields as updateSession plus end_session=1.
		data += "&end_session=1";
		data += "&session_duration=" + duration;

		queue_.offer(data);
		tick();
	}

	public void recordEvents(String events) {
		String data = "app_key=" + appKey_;
		if (ManagerCenter.getInstance().getUid() != null) {
			data += "&uid=" + ManagerCenter.getInstance().getUid();
		}
		data += "&device_id=" + DeviceInfo.getUDID();
		data += "&timestamp=" + (long) (System.currentTimeMillis() / 1000.0);
		data += "&events=" + events;

		queue_.offer(data);
		tick();
	}

	private void tick() {
		// A live thread already drains the queue in its loop, so a new entry is picked up there
		// instead of starting a second thread.
		if (thread_ == null || !thread_.isAlive()) {

			if(queue_.isEmpty())
				 return;
			 
			thread_ = new Thread() {
				@SuppressWarnings("deprecation")
				public void run() {
					while (true) {
						// only send over Wi-Fi; keep polling until it is available
						if (!ManagerCenter.getInstance().getNetworkType()
								.equals(NetworkType.WIFI)) {
							continue;
						}
						// peek leaves the entry in place, and it is removed only after the post
						// returns, so a failed send leaves it for the next thread that tick
						// starts.
						String[] top = queue_.peek();
						String id = top[0];
						String data = top[1];
						if (data != null) {
							// Entries queued with the REPLACE_UDID placeholder get the OpenUDID
							// substituted at send time, not when they are queued.
							if (data.indexOf("REPLACE_UDID") != -1) {
								data = data.replace("REPLACE_UDID", OpenUDIDManager.getOpenUDID());
							}
							DefaultHttpClient httpClient = new DefaultHttpClient();
							try {
								String url = serverURL_ + "/i";
								HttpPost post = new HttpPost(url);
								post.setEntity(new StringEntity(data));
								// Any response that returns without an exception counts as
								// delivered, whatever its status code.
								httpClient.execute(post).getStatusLine().getStatusCode();

								httpClient.getConnectionManager().shutdown();
								DataBaseManager.getInstance().updateTrafficData(
										DataBaseHelper.FIELD_STAT,
										data.length());
								queue_.delete(id);

							} catch (Exception e) {
								httpClient.getConnectionManager().shutdown();
								// Leaving the loop ends the thread, and remaining entries wait
								// until a later tick call starts a new one.
								break;
							}
						} else {
							break;
						}
					}
				}
			};

			thread_.start();
		}
	}
}
