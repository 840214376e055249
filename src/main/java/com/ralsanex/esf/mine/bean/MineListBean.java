package com.ralsanex.esf.mine.bean;

import android.view.View;

import com.ralsanex.esf.mine.adapter.MineListAdapter;

/**
 * One row of the Mine page's menu: a title with its click listener, or a view of its own. Rows
 * with the same typeCode form one group. The setters return the row, so a row is built in one
 * expression; a row is visible, with no right image (-1), until set otherwise.
 */
public class MineListBean {
    private String title;
    private String typeCode;
    private MineListAdapter.OnMineItemClickListener onClickListener;
    private View view;
    private boolean visible = true;
    private boolean showRedDot;
    private boolean isNew;
    private int rightImg = -1;

    public static MineListBean builder() {
        return new MineListBean();
    }

    public static MineListBean builder(String title, String typeCode, MineListAdapter.OnMineItemClickListener onClickListener) {
        return new MineListBean().setTitle(title).setTypeCode(typeCode).setOnClickListener(onClickListener);
    }

    public String getTitle() {
        return title;
    }

    public MineListBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public MineListBean setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        return this;
    }

    public MineListAdapter.OnMineItemClickListener getOnClickListener() {
        return onClickListener;
    }

    public MineListBean setOnClickListener(MineListAdapter.OnMineItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public View getView() {
        return view;
    }

    public MineListBean setView(View view) {
        this.view = view;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MineListBean setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public MineListBean setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
        return this;
    }

    public boolean isNew() {
        return isNew;
    }

    public MineListBean setNew(boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    public int getRightImg() {
        return rightImg;
    }

    public MineListBean setRightImg(int rightImg) {
        this.rightImg = rightImg;
        return this;
    }
}
