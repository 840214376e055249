// Stand-in for Tencent IM (com.tencent.imsdk; the served imsdk 5.1.62 needs its native library and
// Tencent's servers: TIMManager.init answers false under Robolectric): one element of a message.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
