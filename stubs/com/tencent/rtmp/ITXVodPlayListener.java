// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): told of a VOD player's events and network state.
package com.tencent.rtmp;

public interface ITXVodPlayListener {
    void onPlayEvent(com.tencent.rtmp.TXVodPlayer a0, int a1, android.os.Bundle a2);
    void onNetStatus(com.tencent.rtmp.TXVodPlayer a0, android.os.Bundle a1);
}
