/*
 * Generic result callback; getHistoryMsg passes a parsed MessageEntity list.
 */
package com.ralratra.chat.business;

public interface OnResponseListener<T> {
    void success(T t);

    void failure(int code, String msg);
}
