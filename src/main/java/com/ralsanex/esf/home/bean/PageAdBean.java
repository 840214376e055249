/*
 * Holds the ads for one page name as a list; each ad carries a type, an image source, a link, and
 * two more text fields, appid and appusername. Unlike most beans here, neither class is
 * Serializable.
 */
package com.ralsanex.esf.home.bean;

import java.util.List;

/**
 * The ads of one page (ad/startads, ad/pageads).
 */
public class PageAdBean {
    private String page;
    /**
     * A missing ads array leaves this null rather than empty.
     */
    private List<AdsBean> ads;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    /**
     * Every field is text; type is not checked against any set of values here.
     */
    public static class AdsBean {
        private String type;
        private String src;
        private String link;
        private String appid;
        private String appusername;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppusername() {
            return appusername;
        }

        public void setAppusername(String appusername) {
            this.appusername = appusername;
        }

    }
}
