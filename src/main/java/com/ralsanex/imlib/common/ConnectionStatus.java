/*
 * Maps connection states to numeric codes and display messages. getConnectionStatus scans the
 * constants in declaration order and returns the first one whose code matches. Any code with no
 * match resolves to UNKNOWN_ERROR.
 */
package com.ralsanex.imlib.common;

public enum ConnectionStatus {
  NETWORK_UNKNOWN(-1, "NETWORK_UNKNOWN"),
  NETWORK_UNAVAILABLE(0, "NETWORK_UNAVAILABLE"),
  GATEWAY_FAILED(1, "GATEWAY_FAILED"),
  SERVER_FAILED(2, "SERVER_FAILED"),
  CONNECTING(3, "连接中"),
  CONNECTED(4, "已连接"),
  SERVER_DOWN(5, "SERVER_DOWN"),
  DISCONNECTED(98, "断开连接"),
  KICKED_OFFLINE_BY_OTHER_CLIENT(99, "被其他用户踢下线"),
  TOKEN_INCORRECT(100, "Token过时"),
  UNKNOWN_ERROR(-1, "未知连接错误"),
  CONNECT_FAILED(101,"连接失败");

  private int code;
  private final String msg;

  ConnectionStatus(int c, String msg) {
    this.code = c;
    this.msg = msg;
  }

  public int getValue() {
    return code;
  }

  public String getMessage() {
    return msg;
  }

  /**
   * NETWORK_UNKNOWN and UNKNOWN_ERROR both use code -1, so a lookup of -1 returns NETWORK_UNKNOWN
   * because it is declared first. An unmatched code such as 7 returns UNKNOWN_ERROR.
   */
  public static ConnectionStatus getConnectionStatus(int code) {
    for (ConnectionStatus status : ConnectionStatus.values()) {
      if (status.code == code) {
        return status;
      }
    }
    return UNKNOWN_ERROR;
  }
}
