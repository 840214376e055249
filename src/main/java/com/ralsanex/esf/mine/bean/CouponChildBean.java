package com.ralsanex.esf.mine.bean;

/**
 * One coupon (user/coupon): type 3 is a VIP trial coupon (conditions = its worth, canuse_days its
 * days), else conditions is the order sum it needs and value the sum it takes off; status 0 is
 * claimable (claimable list), else the state of a coupon of mine.
 */
public class CouponChildBean {
    private String couid;
    private String code;
    private int type;
    private int status;
    private String value;
    private String conditions;
    private String canuse_days;
    private String category_cn;
    private String start_date;
    private String end_date;

    public String getCouid() {
        return couid;
    }

    public void setCouid(String couid) {
        this.couid = couid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getCanuse_days() {
        return canuse_days;
    }

    public void setCanuse_days(String canuse_days) {
        this.canuse_days = canuse_days;
    }

    public String getCategory_cn() {
        return category_cn;
    }

    public void setCategory_cn(String category_cn) {
        this.category_cn = category_cn;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
