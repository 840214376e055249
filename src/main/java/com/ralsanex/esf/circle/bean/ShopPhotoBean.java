/*
 * Describes one album photo with a full-size and a small image address, a hash string, a caption
 * and a link. It also carries a local modify flag that the server values do not set.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;

/**
 * A photo of the shop album (groupalbum/list); modify marks one being edited.
 */
public class ShopPhotoBean implements Serializable {

    private String id;
    private String url;
    /**
     * Its accessor names keep the underscore, so the property is seen as small_url.
     */
    private String small_url;
    /**
     * Stored as given; nothing here computes or checks it against the image.
     */
    private String md5;
    private String introduction;
    private String href;
    /**
     * A primitive boolean, so it starts false on every new instance and can never be null.
     */
    private boolean modify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }
}
