/*
 * Serializable holder with seven public String fields for one video house list item, each null
 * until assigned.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;

public class VideoHouseListBean implements Serializable{
    public String id;
    public String title;
    public String img_url;
    public String video_url;
    public String cdate;
    public String length;
    public String communityname;
}
