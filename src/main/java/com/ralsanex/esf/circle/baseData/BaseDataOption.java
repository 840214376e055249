/*
 * Holds the display flags that the list adapter and its providers read while binding each row.
 * Most setters return this so that calls can be chained, but setShowDelete returns nothing.
 */
package com.ralsanex.esf.circle.baseData;

public class BaseDataOption {
    private boolean isExpend = false;
    private boolean showBottom = true;
    private boolean showAttention = true;
    private boolean showHeadLine = false;
    private boolean showHeadLineEveryItem = false;
    private boolean showHeadPic = true;
    private boolean showDelete = false;

    public boolean isExpend() {
        return isExpend;
    }

    public BaseDataOption setExpend(boolean expend) {
        isExpend = expend;
        return this;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public BaseDataOption setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public boolean isShowAttention() {
        return showAttention;
    }

    public BaseDataOption setShowAttention(boolean showAttention) {
        this.showAttention = showAttention;
        return this;
    }

    public boolean isShowHeadPic() {
        return showHeadPic;
    }

    public BaseDataOption setShowHeadPic(boolean showHeadPic) {
        this.showHeadPic = showHeadPic;
        return this;
    }

    public boolean isShowHeadLine() {
        return showHeadLine;
    }

    public boolean isShowHeadLineEveryItem() {
        return showHeadLineEveryItem;
    }

    /**
     * Passing only one flag always resets the every-item flag to false, which hides the adapter's
     * divider on all rows.
     */
    public BaseDataOption setShowHeadLine(boolean showHeadLine) {
        return setShowHeadLine(showHeadLine, false);
    }

    /**
     * The adapter shows the row divider only when both values are true.
     */
    public BaseDataOption setShowHeadLine(boolean showHeadLine, boolean showHeadLineEveryItem) {
        this.showHeadLine = showHeadLine;
        this.showHeadLineEveryItem = showHeadLineEveryItem;
        return this;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
