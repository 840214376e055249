/*
 * Holds membership package offers for one page: a recommended list and a discounted list of
 * ListBean entries, the coupon id used on the page, the maximum amount it can deduct and whether
 * deduction is allowed, plus packageList, which groups ListBean entries under a house-type code
 * through PackageBean. ListBean describes a single package: initial counts as strings, original
 * and current prices as floats, month settings and a refresh strategy map. All accessors store and
 * return values unchanged, with no parsing or checks.
 */
package com.ralsanex.esf.mine.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 会员版本bean
 */
public class MemberPackageBean implements Serializable {

    private List<ListBean> rec;//推荐数组
    private List<ListBean> port;//优惠数组
    private String couponid;//该页面使用的优惠券
    /**
     * maxcanbuy and canbuyv are strings rather than numbers or booleans, so a caller must parse
     * maxcanbuy before any arithmetic and compare canbuyv as text.
     */
    private String maxcanbuy;//最大抵用金额
    private String canbuyv;//是否可以抵用
    /**
     * Unlike the flat rec and port lists, these entries are grouped per house type through
     * PackageBean; the list is null until set.
     */
    private List<PackageBean> packageList;

    public String getCanbuyv() {
        return canbuyv;
    }

    public void setCanbuyv(String canbuyv) {
        this.canbuyv = canbuyv;
    }

    public String getMaxcanbuy() {
        return maxcanbuy;
    }

    public void setMaxcanbuy(String maxcanbuy) {
        this.maxcanbuy = maxcanbuy;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public List<ListBean> getRec() {
        return rec;
    }

    public void setRec(List<ListBean> rec) {
        this.rec = rec;
    }

    public List<ListBean> getPort() {
        return port;
    }

    public void setPort(List<ListBean> port) {
        this.port = port;
    }

    public List<PackageBean> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageBean> packageList) {
        this.packageList = packageList;
    }

    public static class PackageBean {
        /**
         * Per its comment 1 means new homes, 2 second-hand homes and 0 rentals; setType stores any
         * int unchecked, and an unset type reads 0, which is the same as rentals.
         */
        private int type; //1新房 2二手房 0租房
        private List<ListBean> list;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * Describes one package; most counts are strings, so parse them before comparing, because as
     * text "9" sorts after "20" when set against total_count.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String name;
        private String init_new_count;//初始默认盘源量
        private String init_js_count;//初始刷新操作次数
        private String init_up_count;//初始顶操作次数
        private String init_ref_count;//初始推荐房源数
        private String init_vcount;//初始聚焦房源数
        private String total_count;//默认和最大可选盘源量
        private String init_perlimit;
        private String init_start_date;//开通时间
        private String init_msg;//开通备注
        /**
         * Original and current prices are separate floats, so a saving is init_price minus price,
         * for example 99.0 minus 79.0 gives 20.0, though float arithmetic can leave small errors
         * on cents such as 0.1.
         */
        private float init_price;//原价
        private float price;//现价
        private int month;
        /**
         * month has no comment of its own, while init_month is the initial opening month; both
         * default to 0 when unset.
         */
        private int init_month;//会员初始开通月份
        /**
         * Holds the Integer month values the package can be opened for; it is null until set, so
         * check it before iterating.
         */
        private List<Integer> month_range;//开通的月份范围
        /**
         * Keys are Integer and values Float, so a lookup with a missing key returns null, and
         * unboxing that null into a float throws NullPointerException.
         */
        private Map<Integer, Float> strategy;//刷新策略

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInit_new_count() {
            return init_new_count;
        }

        public void setInit_new_count(String init_new_count) {
            this.init_new_count = init_new_count;
        }

        public String getInit_js_count() {
            return init_js_count;
        }

        public void setInit_js_count(String init_js_count) {
            this.init_js_count = init_js_count;
        }

        public String getInit_up_count() {
            return init_up_count;
        }

        public void setInit_up_count(String init_up_count) {
            this.init_up_count = init_up_count;
        }

        public String getInit_ref_count() {
            return init_ref_count;
        }

        public void setInit_ref_count(String init_ref_count) {
            this.init_ref_count = init_ref_count;
        }

        public String getInit_vcount() {
            return init_vcount;
        }

        public void setInit_vcount(String init_vcount) {
            this.init_vcount = init_vcount;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getInit_perlimit() {
            return init_perlimit;
        }

        public void setInit_perlimit(String init_perlimit) {
            this.init_perlimit = init_perlimit;
        }

        public String getInit_start_date() {
            return init_start_date;
        }

        public void setInit_start_date(String init_start_date) {
            this.init_start_date = init_start_date;
        }

        public String getInit_msg() {
            return init_msg;
        }

        public void setInit_msg(String init_msg) {
            this.init_msg = init_msg;
        }

        public float getInit_price() {
            return init_price;
        }

        public void setInit_price(float init_price) {
            this.init_price = init_price;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getInit_month() {
            return init_month;
        }

        public void setInit_month(int init_month) {
            this.init_month = init_month;
        }

        public Map<Integer, Float> getStrategy() {
            return strategy;
        }

        public void setStrategy(Map<Integer, Float> strategy) {
            this.strategy = strategy;
        }

        public List<Integer> getMonth_range() {
            return month_range;
        }

        public void setMonth_range(List<Integer> month_range) {
            this.month_range = month_range;
        }
    }
}
