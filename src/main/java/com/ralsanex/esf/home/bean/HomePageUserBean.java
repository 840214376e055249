/*
 * Serializable profile of the agent shown on the home page: identity fields, permission and
 * display switches, package dates, coin values and a list of LianJiaUrlBean link entries. Fields
 * are declared in between their accessors, which Java allows, so look through the whole class
 * before adding a duplicate. Switches mix String and int types, so the same 0 or 1 meaning is
 * compared with equals on some and == on others. Apart from community_name, no field has a default
 * beyond Java's null or 0.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageUserBean implements Serializable {

    /**
     * fuli_flag and is_puid are strings kept as received; their getters return the stored value
     * unchanged.
     */
    private String fuli_flag;//是否有六福礼品领取权限

    private String is_puid;//经纪人tuid

    public String getIs_reliablecity() {
        return is_reliablecity;
    }

    public void setIs_reliablecity(String is_reliablecity) {
        this.is_reliablecity = is_reliablecity;
    }

    //是否权威房源展示
    private String is_reliablecity;//0 表示不展示 1表示展示

    private String rz_live;//1 展示vr 直播 红色可通话 灰色不可通话

    /**
     * When opt_trade is "1", per its note, the opt_trading and opt_trade_down labels below apply;
     * nothing here enforces that link.
     */
    private String opt_trade;//0表示关闭 1表示开启  开启后有正在交易 和销售中的房源

    private String opt_trading;//显示交易

    private String opt_trade_down;//销售中

    /**
     * package_end_date and package_left_day are both strings, so date math or a day count needs
     * parsing first, and a null value must be handled before that.
     */
    private String package_end_date;//多套保底字段

    public String getPackage_end_date() {
        return package_end_date;
    }

    public int getCoin_flag() {
        return coin_flag;
    }

    public void setCoin_flag(int coin_flag) {
        this.coin_flag = coin_flag;
    }

    public void setPackage_end_date(String package_end_date) {
        this.package_end_date = package_end_date;
    }

    public String getPackage_left_day() {
        return package_left_day;
    }

    public void setPackage_left_day(String package_left_day) {
        this.package_left_day = package_left_day;
    }

    //多套剩余时间天数
    private String package_left_day;
    /**
     * An int, so an absent value reads as 0.
     */
    private int coin_flag;

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    //    0表示没有直播权限 1表示是有
    private int is_live;

    /**
     * 托管刷新: 0 不显示工具页的托管刷新入口, 否则显示
     */
    private int is_plan;

    public int getIs_plan() {
        return is_plan;
    }

    public void setIs_plan(int is_plan) {
        this.is_plan = is_plan;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }

    //    超B
    private String userlevel;


    /**
     * Non-static inner class, so creating one needs a profile instance, as user.new
     * GiverzSetBean().
     */
    public class GiverzSetBean {
        private String showset;
        private String lasttime;

        public GiverzSetBean() {
        }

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

    /**
     * is_customer and is_pay are strings, while the isoffice, isbieshu, isup and isshops switches
     * below are ints.
     */
    private String is_customer;
    private String is_pay;
    private String pay_url;
    private int isoffice;
    private int isbieshu;
    private int isup;
    private int isshops;
    /**
     * realname, face_photo, package_name and shop_url are plain strings stored as given; labeltype
     * is an int code that defaults to 0.
     */
    private String realname;
    private String face_photo;
    private int labeltype;
    private String package_name;
    private String shop_url;
    /**
     * lianjia_crawl_urls : [{"list":"房源列表 URL","tradetype":"1：代表二手房 2：代表租房，3：代表新房 0 代表未知","detail":"房源详情 URL"},{"list":"房源列表 URL","tradetype":1,"detail":"房源详情 URL"}]
     */
    private List<LianJiaUrlBean> lianjia_crawl_urls;

    /**
     * An int, while opt_trade and its two companions are strings, so check which type a switch has
     * before comparing it.
     */
    private int opt_house;//热招房源开启

    public int getOpt_house() {
        return opt_house;
    }

    public void setOpt_house(int opt_house) {
        this.opt_house = opt_house;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    /**
     * Starts as an empty string, so getCommunity_name returns "" rather than null if it is never
     * set; code that tests for null alone would miss the empty case.
     */
    private String community_name = "";// 经纪人所属小区

    /**
     * Returns the stored list, which is null until set. Its elements are static nested
     * LianJiaUrlBean objects, so they can be created without a profile instance.
     */
    public List<LianJiaUrlBean> getLianjia_crawl_urls() {
        return lianjia_crawl_urls;
    }

    public void setLianjia_crawl_urls(List<LianJiaUrlBean> lianjia_crawl_urls) {
        this.lianjia_crawl_urls = lianjia_crawl_urls;
    }

    /**
     * 获取经纪人tuid
     *
     * @return
     */
    public String getIs_puid() {
        return is_puid;
    }

    /**
     * 经纪人tuid
     *
     * @param is_puid
     */
    public void setIs_puid(String is_puid) {
        this.is_puid = is_puid;
    }

    /**
     * 是否有六福礼品领取权限
     *
     * @return
     */
    public String getFuli_flag() {
        return fuli_flag;
    }

    /**
     * 是否有六福礼品领取权限
     *
     * @param
     */
    public void setFuli_flag(String fuli_flag) {
        this.fuli_flag = fuli_flag;
    }

    /**
     * 广告图地址
     */
    private String ads_pic;

    /**
     * 获取广告图
     *
     * @return
     */
    public String getAds_pic() {
        return ads_pic;
    }

    public void setAds_pic(String ads_pic) {
        this.ads_pic = ads_pic;
    }


    public String getIs_customer() {
        return is_customer;
    }

    public void setIs_customer(String is_customer) {
        this.is_customer = is_customer;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    /**
     * A plain int balance; setCoin accepts any value, including negatives, without checking.
     */
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }


    public int getIsbieshu() {
        return isbieshu;
    }

    public void setIsbieshu(int isbieshu) {
        this.isbieshu = isbieshu;
    }

    public int getIsshops() {
        return isshops;
    }

    public void setIsshops(int isshops) {
        this.isshops = isshops;
    }

    public int getIsoffice() {
        return isoffice;
    }

    public void setIsoffice(int isoffice) {
        this.isoffice = isoffice;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public String getOpt_trade() {
        return opt_trade;
    }

    public void setOpt_trade(String opt_trade) {
        this.opt_trade = opt_trade;
    }

    public String getOpt_trading() {
        return opt_trading;
    }

    public void setOpt_trading(String opt_trading) {
        this.opt_trading = opt_trading;
    }

    public String getOpt_trade_down() {
        return opt_trade_down;
    }

    public void setOpt_trade_down(String opt_trade_down) {
        this.opt_trade_down = opt_trade_down;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getFace_photo() {
        return face_photo;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

    public int getLabeltype() {
        return labeltype;
    }

    public void setLabeltype(int labeltype) {
        this.labeltype = labeltype;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getRz_live() {
        return rz_live;
    }

    /**
     * A String, so the "1" value in its note is compared as text.
     */
    public void setRz_live(String rz_live) {
        this.rz_live = rz_live;
    }

    /**
     * 是否显示政信城市图标
     *
     * @return 1 展示其他图标
     */
    public String getIs_weike() {
        return is_weike;
    }

    //是否显示政信城市图标
    private String is_weike;//1展示其他图标 0 不展示

    public void setIs_weike(String is_weike) {
        this.is_weike = is_weike;
    }

    /**
     * Static nested and Serializable, so entries in lianjia_crawl_urls do not block serializing
     * the profile. The explicit no-arg constructor leaves all three fields null.
     */
    public static class LianJiaUrlBean implements Serializable {
        /**
         * list : 房源列表 URL
         * tradetype : 1：代表二手房 2：代表租房，3：代表新房 0 代表未知
         * detail : 房源详情 URL
         */

        private String list;
        /**
         * A String, so codes such as 1 or 2 are matched as "1" and "2".
         */
        private String tradetype;
        private String detail;

        public LianJiaUrlBean() {
        }

        public String getTradetype() {
            return tradetype;
        }

        public void setTradetype(String tradetype) {
            this.tradetype = tradetype;
        }

        /**
         * list and detail hold the two URLs of an entry; neither is checked for format.
         */
        public String getList() {
            return list;
        }

        public void setList(String list) {
            this.list = list;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
