/*
 * Carries one flash-sale round: its timing values as Strings and the slots shown in it. Any timing
 * arithmetic needs a parse first; for example a start of "1000" and an end of "1200" give a
 * 200-second round.
 */
package com.ralsanex.esf.video_buy.bean;

import java.util.List;

/**
 * homevideoad/rushinfo: the current flash-sale round (times in seconds, server time) and its slots.
 */
public class VideoSaleBean {
    private String time;
    private String start_time;
    private String end_time;
    private String next;
    /**
     * Null when never set; each element carries its own row kind in VideoSaleListBean.type.
     */
    private List<VideoSaleListBean> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<VideoSaleListBean> getList() {
        return list;
    }

    public void setList(List<VideoSaleListBean> list) {
        this.list = list;
    }
}
