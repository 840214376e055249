package com.ralsanex.esf.mine.bean;

/**
 * Coins earned by a task (coin/changecoin): the change, and the dialog's text, button and the
 * page the button opens (0: none).
 */
public class ChangeCoinBean {
    private int change;
    private int page;
    private String intro;
    private String button;

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
