// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; the served one can't load under
// Robolectric): request/response type codes.
package com.tencent.mm.opensdk.constants;

public class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
