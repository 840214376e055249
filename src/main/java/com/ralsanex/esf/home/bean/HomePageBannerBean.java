/*
 * Describes one home page banner: its type, image, link, title and mark, plus a nested ParamBean
 * of ad and free-count settings and a BannerUmeng key and name pair. ParamBean nests
 * GiverzSetBean, which holds the same display mode and countdown strings as GiftzBean, so a banner
 * carries those settings two levels down. Everything is plain storage with no checks, and unset
 * objects stay null.
 */
package com.ralsanex.esf.home.bean;

public class HomePageBannerBean {
    private String type;
    private String img;
    private String url;
    private String title;
    /**
     * getParam() returns null until set, so chaining getParam().getGiverz_set() needs a null check
     * first.
     */
    private ParamBean param;
    private String tmark;
    private BannerUmeng umeng;

    public BannerUmeng getUmeng() {
        return umeng;
    }

    public void setUmeng(BannerUmeng umeng) {
        this.umeng = umeng;
    }

    /**
     * Non-static inner class with public fields and no accessors; building one in code needs an
     * enclosing banner, as banner.new BannerUmeng().
     */
    public class BannerUmeng{
        public String key;
        public String name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTmark() {
        return tmark;
    }

    public void setTmark(String tmark) {
        this.tmark = tmark;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so it can be created on its own without a banner instance.
     */
    public static class ParamBean {

        private String ads_settxt;
        private String advs_house;
        private String giverz;
        private GiverzSetBean giverz_set;

        public String getAds_settxt() {
            return ads_settxt;
        }

        public void setAds_settxt(String ads_settxt) {
            this.ads_settxt = ads_settxt;
        }

        public String getAdvs_house() {
            return advs_house;
        }

        public void setAdvs_house(String advs_house) {
            this.advs_house = advs_house;
        }

        public String getGiverz() {
            return giverz;
        }

        public void setGiverz(String giverz) {
            this.giverz = giverz;
        }

        public GiverzSetBean getGiverz_set() {
            return giverz_set;
        }

        public void setGiverz_set(GiverzSetBean giverz_set) {
            this.giverz_set = giverz_set;
        }

        /**
         * Both values are strings, so parse lasttime before counting down with it.
         */
        public static class GiverzSetBean {
            private String showset;
            private String lasttime;

            public String getShowset() {
                return showset;
            }

            public void setShowset(String showset) {
                this.showset = showset;
            }

            public String getLasttime() {
                return lasttime;
            }

            public void setLasttime(String lasttime) {
                this.lasttime = lasttime;
            }
        }
    }
}
