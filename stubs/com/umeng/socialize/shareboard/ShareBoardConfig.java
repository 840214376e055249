// Stand-in for Umeng share (com.umeng.socialize, not served): the share board's look.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private String titleText = "分享到";
    private boolean cancelButtonVisible = true;

    public ShareBoardConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
