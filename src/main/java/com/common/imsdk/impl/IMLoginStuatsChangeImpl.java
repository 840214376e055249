/*
 * Declares two no-argument callbacks, onForceOffline and onUserSigExpired, which implementers must
 * both provide.
 */
package com.common.imsdk.impl;

public interface IMLoginStuatsChangeImpl {
  void onForceOffline();

  void onUserSigExpired();
}
