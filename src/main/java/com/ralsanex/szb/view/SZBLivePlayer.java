/*
 * Wraps the Tencent live player so callers receive raw frames, snapshots, play events and network
 * status through this class's own listener interfaces. Each setter registers an adapter with the
 * superclass when given a non-null listener, or clears that registration when given null, and then
 * stores the listener in a field. Raw-data and snapshot callbacks arrive on this object itself,
 * while play events arrive on an inner adapter. Each forwarding method drops the call when its
 * stored listener is null.
 */
package com.ralsanex.szb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ralsanex.szb.view.impl.ISZBLivePlayListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;

public class SZBLivePlayer extends TXLivePlayer implements TXLivePlayer.ITXVideoRawDataListener, TXLivePlayer.ITXSnapshotListener {
    /**
     * Targets of forwarded callbacks; each stays null until its setter is called with a listener.
     */
    private ISZBVideoRawDataListener iszbVideoRawDataListener;
    private ISZBSnapshotListener iszbSnapshotListener;
    private ISZBLivePlayListener iszbLivePlayListener;
    private MITXLivePlayListener mitxLivePlayListener;

    public SZBLivePlayer(Context context) {
        super(context);
    }

    public void setVideoRawListener(ISZBVideoRawDataListener videoRawDataListener){
        if(videoRawDataListener != null){
            super.setVideoRawDataListener(this);
        }else {
            super.setVideoRawDataListener(null);
        }
        iszbVideoRawDataListener = videoRawDataListener;
    }

    public void snapshotListener(ISZBSnapshotListener snapshotListener){
        if(snapshotListener != null){
            // Requests a capture with this object as the callback, so the image reaches onSnapshot
            // and then the listener stored just below.
            super.snapshot(this);
        }else {
            super.snapshot(null);
        }
        iszbSnapshotListener = snapshotListener;
    }

    public void setVideoPlayListener(ISZBLivePlayListener livePlayListener){
        if(livePlayListener != null) {
            // A fresh adapter is made on each call. It reads iszbLivePlayListener at event time,
            // so it forwards to whichever listener was stored last.
            mitxLivePlayListener = new MITXLivePlayListener();
            super.setPlayListener(mitxLivePlayListener);
        }else {
            super.setPlayListener(null);
            mitxLivePlayListener = null;
        }
        iszbLivePlayListener = livePlayListener;
    }

    @Override
    public void onSnapshot(Bitmap bitmap) {
        if(iszbSnapshotListener != null) {
            iszbSnapshotListener.onSnapshot(bitmap);
        }
    }

    @Override
    public void onVideoRawDataAvailable(byte[] bytes, int i, int i1, int i2) {
        if(iszbVideoRawDataListener != null) {
            iszbVideoRawDataListener.onVideoRawDataAvailable(bytes, i, i1, i2);
        }
    }

    private class MITXLivePlayListener implements ITXLivePlayListener{

        @Override
        public void onPlayEvent(int i, Bundle bundle) {
            if(iszbLivePlayListener != null) {
                iszbLivePlayListener.onPlayEvent(i, bundle);
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
            if(iszbLivePlayListener != null) {
                iszbLivePlayListener.onNetStatus(bundle);
            }
        }
    }

    public interface ISZBVideoRawDataListener{
        void onVideoRawDataAvailable(byte[] data, int format, int width, int height);
    }

    public interface ISZBSnapshotListener{
        void onSnapshot(Bitmap bitmap);
    }
}
