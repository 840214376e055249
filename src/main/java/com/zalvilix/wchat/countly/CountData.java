/*
 * Serializable holder for one analytics record. Its public fields carry the same names as the
 * query parameters that the session and event requests build, and they are filled either directly
 * or through the all-field constructor.
 */
package com.zalvilix.wchat.countly;

import java.io.Serializable;

/** 统计数据 */
public class CountData implements Serializable {

	/**
	 * A fixed ID keeps serialized instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3822996065287330289L;

	public String app_key;

	public String uid;

	public String device_id;

	/**
	 * timestamp is a long, while every other field, including the session flags and the duration,
	 * is a String.
	 */
	public long timestamp;

	public String sdk_version;

	public String begin_session;

	public String session_duration;

	public String end_session;

	public String events;

	public String metrics;

	public CountData() {
	}

	public CountData(String app_key, String uid, String device_id,
			long timestamp, String sdk_version, String begin_session,
			String session_duration, String end_session, String events,
			String metrics) {
		this.app_key = app_key;
		this.uid = uid;
		this.device_id = device_id;
		this.timestamp = timestamp;
		this.sdk_version = sdk_version;
		this.begin_session = begin_session;
		this.session_duration = session_duration;
		this.end_session = end_session;
		this.events = events;
		this.metrics = metrics;
	}

}
