/*
 * String prefixes for platform and push-channel identifiers, plus fully qualified class names of
 * two vendor push SDK entry points.
 */
package com.zalvilix.wchat.constant;

public class Constants {

	public static final String Android = "android-";

	public static final String MiPushPackage = "com.xiaomi.mipush.sdk.MiPushClient";

	public static final String HuaweiPushPackage = "com.huawei.android.pushagent.api.PushManager";

	public static final String MiPush = "mipush-";

	public static final String HuaweiPush = "hwpush-";
}
