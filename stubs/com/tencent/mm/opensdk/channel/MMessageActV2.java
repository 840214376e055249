// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, served as wechat-sdk-android-without-mta,
// whose classes fail the JVM's bytecode verifier, so it can't load under Robolectric): the channel
// that hands a message to the WeChat app. WeChat is not here, so nothing is sent.
package com.tencent.mm.opensdk.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MMessageActV2 {
    public static class Args {
        public String targetPkgName;
        public String targetClassName;
        public String content;
        public Bundle bundle;
        public int flags = -1;
    }

    /** false: no message, or the target app is not installed. */
    public static boolean send(Context context, Args args) {
        if (context == null || args == null || args.targetPkgName == null)
            return false;
        try {
            context.getPackageManager().getPackageInfo(args.targetPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
