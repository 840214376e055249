package com.zalvilix.wchat.util;

import com.zalvilix.wchat.message.HistoryMessage;

import java.util.List;

/**
 * Callbacks for an HTTP request: one error path and two success forms.
 */
public interface HttpCallback {
	/**
	 * 发生了网络上的io错误
	 */
	void onError(Exception e);
	
	/**
	 * 请求成功，并返回字符串
	 * @param data
	 */
	void onResponse(String data);

	/**
	 * 请求成功，返回了历史消息列表
	 * @param chatHistories
	 */
	void onResponseHistory(List<HistoryMessage> chatHistories);
}
