/*
 * Generic callback that delivers either a typed result or an ImError.
 */
package com.ralsanex.imlib.common;

public interface OnResultCallback<T> {
  void onSuccess(T t);
  void onError(ImError imError);
}
