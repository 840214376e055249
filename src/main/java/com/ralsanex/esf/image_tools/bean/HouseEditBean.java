/*
 * A serializable holder for labelled house values: area, address, a type label and value, a price
 * label, value and unit, a map flag and a list of rent support items. The copying constructor
 * fills the type and price pairs from a HouseBean, choosing the labels from its property type and
 * trade type, and every field can then be read or replaced through its accessors.
 */
package com.ralsanex.esf.image_tools.bean;

import com.ralsanex.esf.house.bean.HouseBean;

import java.io.Serializable;
import java.util.List;

public class HouseEditBean implements Serializable {
    private String area;// 面积
    private String address;// 地址
    private String houseTypeKey;// 类型
    private String houseTypeValue;// 类型值
    private String housePriceKey;// 价格
    private String housePriceValue;// 价格值
    private String housePriceUnit;// 单位
    /**
     * Boxed Boolean, so it stays null until setShowMap is called; the accessors drop the "is"
     * prefix from the field name.
     */
    private Boolean isShowMap;
    private List<String> select_rent_support;

    public HouseEditBean() {
    }

    /**
     * Copies area and address, then picks the type pair from the property type: "1" to "3" use the
     * room type under "户型", "4" the shop type, "5" the office level; any other value leaves both
     * type fields null. getPropertype() must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public HouseEditBean(HouseBean b) {
        area = b.getBuildingarea();
        address = b.getCommunityname();
        switch (b.getPropertype()) {
            case "1":
            case "2":
            case "3":
                houseTypeKey = "户型";
                houseTypeValue = b.getRoomtypemiddle();
                break;
            case "4":
                houseTypeKey = "类型";
                houseTypeValue = b.getShoptype();
                break;
            case "5":
                houseTypeKey = "级别";
                houseTypeValue = b.getOfficelevel();
                break;
        }
        housePriceValue = b.getPrice();
        // Only trade type "2" is a rental, e.g. price "3000" reads as 租金 3000 元/月; any other
        // value, null included, becomes a sale shown as 总价 in 万元. The price value is copied
        // unchanged either way.
        if ("2".equals(b.getTradetype())) {
            housePriceKey = "租金";
            housePriceUnit = "元/月";
        } else {
            housePriceKey = "总价";
            housePriceUnit = "万元";
        }
    }

    public String getHousePriceValue() {
        return housePriceValue;
    }

    public void setHousePriceValue(String housePriceValue) {
        this.housePriceValue = housePriceValue;
    }

    public String getHousePriceUnit() {
        return housePriceUnit;
    }

    public void setHousePriceUnit(String housePriceUnit) {
        this.housePriceUnit = housePriceUnit;
    }

    public String getHouseTypeKey() {
        return houseTypeKey;
    }

    public void setHouseTypeKey(String houseTypeKey) {
        this.houseTypeKey = houseTypeKey;
    }

    public String getHouseTypeValue() {
        return houseTypeValue;
    }

    public void setHouseTypeValue(String houseTypeValue) {
        this.houseTypeValue = houseTypeValue;
    }

    public String getHousePriceKey() {
        return housePriceKey;
    }

    public void setHousePriceKey(String housePriceKey) {
        this.housePriceKey = housePriceKey;
    }

    public Boolean getShowMap() {
        return isShowMap;
    }

    public void setShowMap(Boolean showMap) {
        isShowMap = showMap;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<String> getSelect_rent_support() {
        return select_rent_support;
    }

    public void setSelect_rent_support(List<String> select_rent_support) {
        this.select_rent_support = select_rent_support;
    }
}
