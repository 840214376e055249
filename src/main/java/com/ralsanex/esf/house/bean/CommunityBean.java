/*
 * Holds one community's data as plain fields: its name, address, district and block codes with
 * their display names, a delivery date, two price-range strings, and the unpublishable building
 * numbers in two forms. The raw JSON text sits in bjCommon, and a structured copy sits in the
 * nested BjCommonData, which holds two maps. Every field is private, and its getter and setter
 * store and return it unchanged with no checks. Both classes implement Serializable, so a
 * CommunityBean can be written with Java serialization as long as the map objects it holds are
 * themselves serializable.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 小区 (house/getCommunity); bjCommon is the raw JSON of the building numbers that may not be published.
 */
public class CommunityBean implements Serializable {
    private String name;
    private String sina_id;
    private String add;
    private String district;
    private String block;
    private String districtname;
    private String blockname;
    private String deliverdate;
    /**
     * Both price bounds are kept as text and never parsed here, so a caller that compares or sorts
     * them must convert them first.
     */
    private String upPriceRange;
    private String downPriceRange;
    /**
     * The raw text and bjCommonData are independent fields, and nothing in this class keeps them
     * in step. Setting one leaves the other as it was, so code that changes one form must also
     * update the other itself.
     */
    private String bjCommon;
    private BjCommonData bjCommonData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSina_id() {
        return sina_id;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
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

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getBlockname() {
        return blockname;
    }

    public void setBlockname(String blockname) {
        this.blockname = blockname;
    }

    public String getDeliverdate() {
        return deliverdate;
    }

    public void setDeliverdate(String deliverdate) {
        this.deliverdate = deliverdate;
    }

    public String getUpPriceRange() {
        return upPriceRange;
    }

    public void setUpPriceRange(String upPriceRange) {
        this.upPriceRange = upPriceRange;
    }

    public String getDownPriceRange() {
        return downPriceRange;
    }

    public void setDownPriceRange(String downPriceRange) {
        this.downPriceRange = downPriceRange;
    }

    public String getBjCommon() {
        return bjCommon;
    }

    public void setBjCommon(String bjCommon) {
        this.bjCommon = bjCommon;
    }

    public BjCommonData getBjCommonData() {
        return bjCommonData;
    }

    public void setBjCommonData(BjCommonData bjCommonData) {
        this.bjCommonData = bjCommonData;
    }

    /**
     * Must stay Serializable: if it did not, serializing a CommunityBean whose bjCommonData is
     * non-null would throw NotSerializableException.
     */
    public static class BjCommonData implements Serializable {
        /**
         * Each map goes from a string key to a list of strings. Looking up a key that is absent
         * returns null rather than an empty list.
         */
        private Map<String, ArrayList<String>> commonrights;
        private Map<String, ArrayList<String>> publicrent;

        public Map<String, ArrayList<String>> getCommonrights() {
            return commonrights;
        }

        public void setCommonrights(Map<String, ArrayList<String>> commonrights) {
            this.commonrights = commonrights;
        }

        public Map<String, ArrayList<String>> getPublicrent() {
            return publicrent;
        }

        public void setPublicrent(Map<String, ArrayList<String>> publicrent) {
            this.publicrent = publicrent;
        }
    }
}
