// Stand-in for Umeng share (com.umeng.socialize, not served). The share platforms' apps are not
// here, so share() hands nothing on: it calls back onStart and then the outcome that system
// property esf.share.outcome names (result, the default; cancel; or error), on the main thread.
// open() shows the share board as a plain list dialog of the display list (open(null) as open());
// a pick shares to it.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = {};
    private String text;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list != null ? list : new SHARE_MEDIA[0];
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA to = platform;
        final UMShareListener l = listener;
        final boolean empty = text == null && image == null && web == null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null)
                    return;
                l.onStart(to);
                String outcome = System.getProperty("esf.share.outcome", "result");
                if (to == null || empty)
                    l.onError(to, new IllegalArgumentException(to == null ? "no platform" : "nothing to share"));
                else if ("cancel".equals(outcome))
                    l.onCancel(to);
                else if ("error".equals(outcome))
                    l.onError(to, new IllegalStateException("share to " + to.name().toLowerCase() + " failed"));
                else
                    l.onResult(to);
            }
        });
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    /** A null config shows the board as open() does. */
    public void open(ShareBoardConfig config) {
        if (config == null)
            config = new ShareBoardConfig();
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++)
            names[i] = list[i].getLabel();
        AlertDialog.Builder board = new AlertDialog.Builder(activity).setTitle(config.getTitleText())
                .setItems(names, (dialog, which) -> setPlatform(list[which]).share());
        if (config.isCancelButtonVisible())
            board.setNegativeButton("取消", null);
        board.show();
    }
}
