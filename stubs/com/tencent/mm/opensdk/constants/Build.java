// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; the served one can't load under
// Robolectric): the WeChat API level from which WeChat pay is supported.
package com.tencent.mm.opensdk.constants;

public class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 0x21020001;
}
