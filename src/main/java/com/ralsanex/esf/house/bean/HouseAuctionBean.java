/*
 * Plain data holder for one auction listing, with one private field and a matching getter and
 * setter for each value. Every value except homeinfo is stored as a String, including prices,
 * areas, times and counts, so any arithmetic or date handling has to parse them first. No method
 * validates, converts or derives anything: each getter returns exactly what its setter last
 * stored, and null for fields never set.
 */
package com.ralsanex.esf.house.bean;

import java.util.List;

public class HouseAuctionBean {

    /**
     * Identifier kept as text, so "01" and "1" are different ids to equals.
     */
    private String id;
    private String citycode;
    private String post_hits;
    private String create_time;
    private String update_time;
    private String published_time;
    private String start_time;
    private String end_time;
    /**
     * Price and unit-price fields are unparsed strings. Nothing ties start_unitprice to
     * start_price divided by buildingarea, so each must be set on its own.
     */
    private String start_price;
    private String start_unitprice;
    private String market_price;
    private String market_unitprice;
    /**
     * The deposit amount and its time are independent strings; neither is checked against the
     * other.
     */
    private String deposite_cash;
    private String deposite_cash_time;
    /**
     * auction_step and auction_status hold raw values, and auctionStepName and auctionStatusName
     * hold separate strings. Setting one member of a pair leaves the other unchanged.
     */
    private String auction_step;
    private String auction_status;
    /**
     * district and block are likewise independent of districtName and blockName.
     */
    private String district;
    private String block;
    /**
     * buildingarea is text; a value such as "89.5" needs a decimal parser, since Integer.valueOf
     * would throw on it.
     */
    private String buildingarea;
    /**
     * model_room and model_hall are separate strings with their own setters; modelRoomName is
     * stored apart from model_room.
     */
    private String model_room;
    private String model_hall;
    private String time_limit;
    private String home_type;
    private String communityname;
    private String sina_id;
    private String orientation;
    private String usage;
    private String built_time;
    private String picurl;
    private String vr_url;
    private String video_url;
    private String floor;
    /**
     * housetitle and housetitle_hl are stored separately, and neither getter falls back to the
     * other when one is null.
     */
    private String housetitle;
    private String trade_housetype;
    /**
     * The two staff ids are independent fields; setting one never touches the other.
     */
    private String staff_id1;
    private String staff_id2;
    private String status;
    private String address;
    private String premises_permit;
    private String ruling_book_number;
    private String disposal_unit;
    private String fitment;
    private String house_fee;
    private String loans;
    private String from_api;
    /**
     * Flag kept as a string; this class does not interpret its value.
     */
    private String is_fangyou;
    /**
     * The *Name fields and deposite_cash_time_str are stored as given, not computed from their raw
     * counterparts.
     */
    private String districtName;
    private String blockName;
    private String homeTypeName;
    private String auctionStepName;
    private String auctionStatusName;
    private String fitmentName;
    private String modelRoomName;
    private String deposite_cash_time_str;
    private String housetitle_hl;
    /**
     * The element type is unchecked, so callers must cast each element to whatever the data
     * actually holds.
     */
    private List<?> homeinfo;
    private String tcurl;

    /**
     * Returns the stored reference, null until setId is called.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getPost_hits() {
        return post_hits;
    }

    public void setPost_hits(String post_hits) {
        this.post_hits = post_hits;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getPublished_time() {
        return published_time;
    }

    public void setPublished_time(String published_time) {
        this.published_time = published_time;
    }

    /**
     * start_time and end_time are raw strings. Comparing them as strings orders them correctly
     * only when both use one fixed-width format.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Returns the raw start price text; any formatting or unit conversion is up to the caller.
     */
    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getStart_unitprice() {
        return start_unitprice;
    }

    public void setStart_unitprice(String start_unitprice) {
        this.start_unitprice = start_unitprice;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMarket_unitprice() {
        return market_unitprice;
    }

    public void setMarket_unitprice(String market_unitprice) {
        this.market_unitprice = market_unitprice;
    }

    public String getDeposite_cash() {
        return deposite_cash;
    }

    public void setDeposite_cash(String deposite_cash) {
        this.deposite_cash = deposite_cash;
    }

    public String getDeposite_cash_time() {
        return deposite_cash_time;
    }

    public void setDeposite_cash_time(String deposite_cash_time) {
        this.deposite_cash_time = deposite_cash_time;
    }

    public String getAuction_step() {
        return auction_step;
    }

    public void setAuction_step(String auction_step) {
        this.auction_step = auction_step;
    }

    /**
     * Returns the raw status text; the separately stored name string comes from
     * getAuctionStatusName.
     */
    public String getAuction_status() {
        return auction_status;
    }

    public void setAuction_status(String auction_status) {
        this.auction_status = auction_status;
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

    public String getBuildingarea() {
        return buildingarea;
    }

    public void setBuildingarea(String buildingarea) {
        this.buildingarea = buildingarea;
    }

    public String getModel_room() {
        return model_room;
    }

    public void setModel_room(String model_room) {
        this.model_room = model_room;
    }

    public String getModel_hall() {
        return model_hall;
    }

    public void setModel_hall(String model_hall) {
        this.model_hall = model_hall;
    }

    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getHome_type() {
        return home_type;
    }

    public void setHome_type(String home_type) {
        this.home_type = home_type;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getSina_id() {
        return sina_id;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getBuilt_time() {
        return built_time;
    }

    public void setBuilt_time(String built_time) {
        this.built_time = built_time;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    /**
     * URL fields are returned as stored, with no check that they are well-formed or non-empty.
     */
    public String getVr_url() {
        return vr_url;
    }

    public void setVr_url(String vr_url) {
        this.vr_url = vr_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHousetitle() {
        return housetitle;
    }

    public void setHousetitle(String housetitle) {
        this.housetitle = housetitle;
    }

    public String getTrade_housetype() {
        return trade_housetype;
    }

    public void setTrade_housetype(String trade_housetype) {
        this.trade_housetype = trade_housetype;
    }

    public String getStaff_id1() {
        return staff_id1;
    }

    public void setStaff_id1(String staff_id1) {
        this.staff_id1 = staff_id1;
    }

    public String getStaff_id2() {
        return staff_id2;
    }

    public void setStaff_id2(String staff_id2) {
        this.staff_id2 = staff_id2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPremises_permit() {
        return premises_permit;
    }

    public void setPremises_permit(String premises_permit) {
        this.premises_permit = premises_permit;
    }

    public String getRuling_book_number() {
        return ruling_book_number;
    }

    public void setRuling_book_number(String ruling_book_number) {
        this.ruling_book_number = ruling_book_number;
    }

    public String getDisposal_unit() {
        return disposal_unit;
    }

    public void setDisposal_unit(String disposal_unit) {
        this.disposal_unit = disposal_unit;
    }

    public String getFitment() {
        return fitment;
    }

    public void setFitment(String fitment) {
        this.fitment = fitment;
    }

    public String getHouse_fee() {
        return house_fee;
    }

    public void setHouse_fee(String house_fee) {
        this.house_fee = house_fee;
    }

    public String getLoans() {
        return loans;
    }

    public void setLoans(String loans) {
        this.loans = loans;
    }

    /**
     * Returned as stored; this class attaches no meaning to its value.
     */
    public String getFrom_api() {
        return from_api;
    }

    public void setFrom_api(String from_api) {
        this.from_api = from_api;
    }

    public String getIs_fangyou() {
        return is_fangyou;
    }

    public void setIs_fangyou(String is_fangyou) {
        this.is_fangyou = is_fangyou;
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

    public String getHomeTypeName() {
        return homeTypeName;
    }

    public void setHomeTypeName(String homeTypeName) {
        this.homeTypeName = homeTypeName;
    }

    public String getAuctionStepName() {
        return auctionStepName;
    }

    public void setAuctionStepName(String auctionStepName) {
        this.auctionStepName = auctionStepName;
    }

    public String getAuctionStatusName() {
        return auctionStatusName;
    }

    public void setAuctionStatusName(String auctionStatusName) {
        this.auctionStatusName = auctionStatusName;
    }

    public String getFitmentName() {
        return fitmentName;
    }

    public void setFitmentName(String fitmentName) {
        this.fitmentName = fitmentName;
    }

    public String getModelRoomName() {
        return modelRoomName;
    }

    public void setModelRoomName(String modelRoomName) {
        this.modelRoomName = modelRoomName;
    }

    /**
     * Not derived from deposite_cash_time, so the two can disagree if only one of them is set.
     */
    public String getDeposite_cash_time_str() {
        return deposite_cash_time_str;
    }

    public void setDeposite_cash_time_str(String deposite_cash_time_str) {
        this.deposite_cash_time_str = deposite_cash_time_str;
    }

    public String getHousetitle_hl() {
        return housetitle_hl;
    }

    public void setHousetitle_hl(String housetitle_hl) {
        this.housetitle_hl = housetitle_hl;
    }

    /**
     * Returns the unchecked list as stored, null when it was never set.
     */
    public List<?> getHomeinfo() {
        return homeinfo;
    }

    /**
     * Accepts a list of any element type; later readers must know what was stored.
     */
    public void setHomeinfo(List<?> homeinfo) {
        this.homeinfo = homeinfo;
    }

    /**
     * Returned as stored, null until setTcurl is called.
     */
    public String getTcurl() {
        return tcurl;
    }

    public void setTcurl(String tcurl) {
        this.tcurl = tcurl;
    }
}
