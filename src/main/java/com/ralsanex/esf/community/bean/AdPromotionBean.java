/*
 * Describes one ad: where it is placed (district, block or community), what it shows (picture,
 * title, description, links), its state strings, and view statistics. The statistics nest as
 * Statistics, which holds two Count snapshots, one for yesterday and one for the total. All values
 * are strings as stored, and no field is derived from another.
 */
package com.ralsanex.esf.community.bean;

import java.io.Serializable;

/**
 * An in-site ad of mine (ad/list): its target (block or community), content, states and statistics.
 */
public class AdPromotionBean implements Serializable {

    private String id;
    /**
     * Held as text; no allowed set of values is enforced here.
     */
    private String tradetype;
    private String position;
    /**
     * The district and block codes sit beside their display names. The setters do not keep a code
     * and its name in step.
     */
    private String district;
    private String block;
    private String districtName;
    private String blockName;
    /**
     * Identifies the community target; communictyName is its separate display text.
     */
    private String sinaid;
    private String communictyName;
    private String picurl;
    private String title;
    private String description;
    /**
     * The two link fields are independent, so either can be null while the other is set.
     */
    private String url;
    private String h5Url;
    /**
     * A raw state value. checkStatusName is set separately, so the two can disagree if only one is
     * updated.
     */
    private String check_status;
    private String checkStatusName;
    /**
     * Another raw state string, kept apart from check_status.
     */
    private String delivery_status;
    private String timeLeaveText;
    /**
     * Plain text; nothing here requires it to be set only for a particular state.
     */
    private String cancel_reason;
    /**
     * Null until set, so callers must check before reading yesterday or total.
     */
    private Statistics statistics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    public String getCommunictyName() {
        return communictyName;
    }

    public void setCommunictyName(String communictyName) {
        this.communictyName = communictyName;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getCheckStatusName() {
        return checkStatusName;
    }

    public void setCheckStatusName(String checkStatusName) {
        this.checkStatusName = checkStatusName;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getTimeLeaveText() {
        return timeLeaveText;
    }

    public void setTimeLeaveText(String timeLeaveText) {
        this.timeLeaveText = timeLeaveText;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    /**
     * Groups two Count snapshots. It must be Serializable: serializing an ad whose statistics
     * field is non-null would otherwise fail with NotSerializableException.
     */
    public static class Statistics implements Serializable {
        private Count yesterday;
        private Count total;

        public Count getYesterday() {
            return yesterday;
        }

        public void setYesterday(Count yesterday) {
            this.yesterday = yesterday;
        }

        public Count getTotal() {
            return total;
        }

        public void setTotal(Count total) {
            this.total = total;
        }
    }

    /**
     * Holds an exposure figure and a pv figure as text. Summing or comparing them requires
     * parsing, and null must be handled.
     */
    public static class Count implements Serializable {
        private String exposure;
        private String pv;

        public String getExposure() {
            return exposure;
        }

        public void setExposure(String exposure) {
            this.exposure = exposure;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }
    }
}
