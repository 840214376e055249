// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served). QQ sign-in and share are
// not rebuilt; the app only records the user's privacy consent at start.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
