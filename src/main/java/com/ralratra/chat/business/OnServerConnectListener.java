/*
 * Single-method callback for a successful server connection.
 */
package com.ralratra.chat.business;

public interface OnServerConnectListener {
    void onConnectSuccess();
}
