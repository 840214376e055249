/*
 * Plain data holder for one advertisement entry. All fields are public strings; title starts as an
 * empty string and every other field starts null.
 */
package com.ralsanex.szb.pull.bean;

/**
 * <广告bean类>
 */

public class ADVBean {

    public String title = "";
    public String subTitle;
    public String description;
    public String fileUrl;
    public String videoId; // 视频ID
    public String coverUrl; // 视频缩略图
    public String fileId;
    public String partnerId;
    public String status; // 发布状态
    public String createTime; // 创建时间
    public String updateTime; // 更新时间


}
