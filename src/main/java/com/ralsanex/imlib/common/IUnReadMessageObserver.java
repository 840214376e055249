/*
 * Callback interface through which a single unread-message count is delivered.
 */
package com.ralsanex.imlib.common;

public interface IUnReadMessageObserver {
  void onCountChanged(int count);
}
