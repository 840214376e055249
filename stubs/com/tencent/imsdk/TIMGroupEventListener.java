// Stand-in for Tencent IM (com.tencent.imsdk; the served imsdk 5.1.62 needs its native library and
// Tencent's servers: TIMManager.init answers false under Robolectric): told of group events (join, quit).
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
