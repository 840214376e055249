/*
 * Maps one statistics log record to the ORMLite table named log, with one column per annotated
 * field and an id that ORMLite generates on insert. Besides the id, the record holds the log type,
 * a failure counter and string fields for app, city, device, network, time, location and a JSON
 * payload. ORMLite builds rows through the implicit no-argument constructor, so any added
 * constructor must keep one with no arguments.
 */
package com.ralsanex.esf.log_statistics.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条统计日志(本地库 log 表): 上报前存库, 上报成功后删除, 失败次数记在 failedNum
 */
@DatabaseTable(tableName = "log")
public class LogBean {

    /**
     * generatedId means the database assigns the id on insert. A bean that has not been inserted
     * yet reads 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Primitive int column, stored as 0 when never set.
     */
    @DatabaseField
    private int type;
    /**
     * Starts at 0 for a new record. Increasing it is left to whoever updates the row.
     */
    @DatabaseField
    private int failedNum;
    @DatabaseField
    private String appid;
    @DatabaseField
    private String city;
    @DatabaseField
    private String v;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String mac;
    @DatabaseField
    private String network;
    @DatabaseField
    private String lejuglobal;
    /**
     * Stored as text, so ordering rows by this column compares strings, not times.
     */
    @DatabaseField
    private String ctime;
    @DatabaseField
    private String location;
    /**
     * location and location_point are separate columns; setting one never fills the other.
     */
    @DatabaseField
    private String location_point;
    /**
     * The record's payload as a single text column, stored exactly as given.
     */
    @DatabaseField
    private String json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getLejuglobal() {
        return lejuglobal;
    }

    public void setLejuglobal(String lejuglobal) {
        this.lejuglobal = lejuglobal;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation_point() {
        return location_point;
    }

    public void setLocation_point(String location_point) {
        this.location_point = location_point;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
