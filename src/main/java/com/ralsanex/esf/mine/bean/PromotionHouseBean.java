/*
 * Pairs a prize name with two lists of houses, those that have ads and those that do not.
 */
package com.ralsanex.esf.mine.bean;

import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import java.util.List;

/**
 * Houses with and without an ad slot.
 */
public class PromotionHouseBean {
    private String prizename;
    /**
     * Each list may be null until set; nothing here stops one house from appearing in both.
     */
    private List<RenZhengHouseBean> has_ads;
    private List<RenZhengHouseBean> no_ads;

    public String getPrizename() {
        return prizename;
    }

    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }

    public List<RenZhengHouseBean> getHas_ads() {
        return has_ads;
    }

    public void setHas_ads(List<RenZhengHouseBean> has_ads) {
        this.has_ads = has_ads;
    }

    public List<RenZhengHouseBean> getNo_ads() {
        return no_ads;
    }

    public void setNo_ads(List<RenZhengHouseBean> no_ads) {
        this.no_ads = no_ads;
    }
}
