/*
 * Data holder for the anchor page reply: private fields behind getters and setters, plus two
 * nested row types with public fields for the main and promotion sections.
 */
package com.ralsanex.esf.video_buy.bean;

import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.member.bean.CheckUpgradeBean;

import java.util.List;

/**
 * homeanchor/info: my community-anchor page. main: the communities I may shoot for; promotion: my
 * promoted communities with their focus and quality videos; list: my published videos (paged);
 * template: the video templates; pay_popup: the upgrade prompt when the package lacks the right.
 */
public class CommunityAnchorBean {
    private List<VideoInfoBean> list;
    /**
     * The same element type AnchorSearchActivity receives in its Intent as template.
     */
    private List<VideoPhaseListBean> template;
    private List<MainData> main;
    private List<PromotionData> promotion;
    /**
     * These four flags are kept as strings, so callers must compare their text rather than test
     * them as booleans.
     */
    private String is_order;
    private String tips;
    private String is_homevideoad;
    private String is_quality;
    /**
     * An int, so it stays 0 if the reply lacks it.
     */
    private int total_page;
    private String mobile;
    private String wechat;
    private CheckUpgradeBean pay_popup;

    public List<VideoInfoBean> getList() {
        return list;
    }

    public void setList(List<VideoInfoBean> list) {
        this.list = list;
    }

    public List<VideoPhaseListBean> getTemplate() {
        return template;
    }

    public void setTemplate(List<VideoPhaseListBean> template) {
        this.template = template;
    }

    public List<MainData> getMain() {
        return main;
    }

    public void setMain(List<MainData> main) {
        this.main = main;
    }

    public List<PromotionData> getPromotion() {
        return promotion;
    }

    public void setPromotion(List<PromotionData> promotion) {
        this.promotion = promotion;
    }

    public String getIs_order() {
        return is_order;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIs_homevideoad() {
        return is_homevideoad;
    }

    public void setIs_homevideoad(String is_homevideoad) {
        this.is_homevideoad = is_homevideoad;
    }

    public String getIs_quality() {
        return is_quality;
    }

    public void setIs_quality(String is_quality) {
        this.is_quality = is_quality;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public CheckUpgradeBean getPay_popup() {
        return pay_popup;
    }

    public void setPay_popup(CheckUpgradeBean pay_popup) {
        this.pay_popup = pay_popup;
    }

    /**
     * Rows of main, with public fields and no accessors, mapped straight from the reply.
     */
    public static class MainData {
        public String sinaid;
        public String communityname;
        public String default_title;
        public String is_focus;
        public String is_quality;
    }

    /**
     * Rows of promotion. count is an int and so reads 0 when absent.
     */
    public static class PromotionData {
        public String sinaid;
        public String communityname;
        public int count;
        /**
         * focus and quality reuse the video bean and are null when the reply omits them.
         */
        public VideoInfoBean focus;
        public VideoInfoBean quality;
    }
}
