package com.ralsanex.esf.video_buy.bean;

/**
 * A title of the flash-sale header strip.
 */
public class VideoSaleTitleBean {
    public boolean isSelect;
}
