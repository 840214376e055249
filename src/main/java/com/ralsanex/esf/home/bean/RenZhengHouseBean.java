/*
 * Holds one listing record: ids, review and promotion flags, refresh point counts, several
 * timestamps, layout and building details, price text, links, a tag list, a string-to-string map,
 * a nested ulive object and a checked flag. Every accessor reads or writes its field directly,
 * with no validation, conversion or link between fields. Values that look related are therefore
 * kept side by side and must each be set separately. Int fields default to 0, object fields to
 * null and checked to false. Because the class is Serializable, when an instance is written,
 * ulive, newtagstrarr and rzf_pv must each be null or hold serializable objects.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization derives this class's version id from its full field list, so changing any
 * field stops objects serialized before the change from being read back.
 */
public class RenZhengHouseBean implements Serializable
{
	/**
	 * status, check_status and allow are independent ints; none is derived from another, and 0 is
	 * both their default and a value that can be stored.
	 */
	private int status;
	private String id;
	private int check_status;//审核状态
	private int availref;//刷新点数
	/**
	 * Gifted refresh points are kept apart from availref, and nothing here adds the two, so a
	 * caller that needs both must combine them itself.
	 */
	private int availref_gift;//赠送的刷新点
	private String agentid;
	private String companyid;
	private int isquality;//是否选作精选
	private int is_rec;//是否推荐
	private int is_chu;//是否急售
	private int is_new;//是否新上
	private int is_js;
	private int is_trade;//是否公共房源
	private String islive;
	/**
	 * updatetime and new_updatetime are text, while org_updatetime is a long; the setters never
	 * convert between them, so the three can disagree.
	 */
	private String updatetime;//刷新时间
	private String new_updatetime;//新的刷新时间
	private String inputdate;//录入时间
	/**
	 * pubtime is text, whereas org_pubtime is a long, and each is set on its own.
	 */
	private String pubtime;//发布时间
	/**
	 * isrec and is_rec are separate fields with the same comment; setting one leaves the other
	 * unchanged, so code must read whichever one its data fills.
	 */
	private int isrec;//是否推荐
	private String org_inputdate;//原始录入时间
	private String pass_time;
	/**
	 * The earlier pass time is stored beside pass_time, and org_inputdate beside inputdate, but no
	 * setter copies the current value into them, so keeping the earlier value is up to the caller.
	 */
	private String org_pass_time;//房源 审核通过时间修改前
	private int allow;
	private String sina_id;
	private String communityname;//小区名称
	private String block;
	private String use_access;//房源用途
	private int propertype;//住宅类型
	private String renttype;//租房类型
	/**
	 * The room, hall and toilet counts are ints held apart from the roomtype, roomtypemiddle and
	 * roomtypelong strings; no method builds one form from the other.
	 */
	private int model_room;//室
	private int model_hall;//厅
	private int model_toilet;//卫
	/**
	 * Floor and total floor are both text, so a check such as floor not exceeding total_floor
	 * needs the caller to parse both first.
	 */
	private String floor;//所在楼层
	private String total_floor;//总楼层
	private String direction;//朝向
	private String buildingarea;
	private String carport_number;//车位数
	private String garage_number;//车库数
	private String villa_attach;//房源的附属设施
	private String villa_floor;
	private String office_level;
	private String office_type;
	private String shop_type;
	private String hall_type;
	private String underroom_area;//地下室面积
	private String underroom_type;//地下室类型
	private String garden_area;//花园面积
	private String furniture;//家具
	private String fitment;//装修状态
	private String model_kitchen;
	private String paymentreq;//付款方式
	private String depositreq;//押金要求
	private String pagetop;
	private String hometop;
	private int tuiguang_label;//推广标签
	private String district;
	/**
	 * ulive is stored by reference; when this bean is serialized, a non-null ulive is written too,
	 * which requires its runtime class to be serializable.
	 */
	private LiveBean ulive;
	private String live_task;
	private String live_status;
	/**
	 * tag1, tag2 and tag3 are plain ints with no shared rule here; each defaults to 0.
	 */
	private int tag1;
	private int tag2;
	private int tag3;
	private String gifthouse;//赠送房
	private String trustactiv;//是否授权

	private String houseurl;
	/**
	 * price and unitprice are independent strings; nothing here divides price by area, so
	 * unitprice holds exactly what was set.
	 */
	private String price;//售价
	private String unitprice;
	private String fromtype;
	private String housecode;
	/**
	 * title and housetitle are separate fields with their own accessors, so setting one does not
	 * fill the other.
	 */
	private String title;
	private String housetitle;
	/**
	 * The setter keeps the list object it receives rather than a copy, so later changes the caller
	 * makes show through getNewtagstrarr, and null is stored as given.
	 */
	private List<String> newtagstrarr;//房源标签
	private String picurl;//缩略图
	private String shareurl;//分享地址
	private String url;
	private String complete;
	private String area;//商圈

	/**
	 * refcount is an int held apart from availref and availref_gift; no method updates one from
	 * another.
	 */
	private int refcount;
	private String housesite;
	private String housetypename;
	private String roomtypelong;
	private String roomtypemiddle;
	private String roomtype;

	private String cancel_reason;

	/**
	 * tradetype is separate from is_trade; each is set through its own setter.
	 */
	private int  tradetype;//房源的交易状态

	private long org_pubtime;
	private long org_updatetime;
	/**
	 * rzf_pv follows the same reference rule as newtagstrarr: the map passed in is the one
	 * returned, so changes to it are shared.
	 */
	private Map<String, String> rzf_pv;

	public int getTuiguang_label() {
		return tuiguang_label;
	}

	public void setTuiguang_label(int tuiguang_label) {
		this.tuiguang_label = tuiguang_label;
	}

	public String getTrustactiv() {
		return trustactiv;
	}

	public void setTrustactiv(String trustactiv) {
		this.trustactiv = trustactiv;
	}

	public int getAvailref_gift() {
		return availref_gift;
	}

	public void setAvailref_gift(int availref_gift) {
		this.availref_gift = availref_gift;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getGifthouse() {
		return gifthouse;
	}

	public void setGifthouse(String gifthouse) {
		this.gifthouse = gifthouse;
	}

	public int getPropertype() {
		return propertype;
	}

	public void setPropertype(int propertype) {
		this.propertype = propertype;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getAvailref() {
		return availref;
	}

	public void setAvailref(int availref) {
		this.availref = availref;
	}

	public int getCheck_status() {
		return check_status;
	}

	public void setCheck_status(int check_status) {
		this.check_status = check_status;
	}

	public int getIsquality() {
		return isquality;
	}

	public void setIsquality(int isquality) {
		this.isquality = isquality;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTradetype() {
		return tradetype;
	}

	public void setTradetype(int tradetype) {
		this.tradetype = tradetype;
	}

	public int getTag1() {
		return tag1;
	}

	public void setTag1(int tag1) {
		this.tag1 = tag1;
	}

	public int getTag2() {
		return tag2;
	}

	public void setTag2(int tag2) {
		this.tag2 = tag2;
	}

	public int getTag3() {
		return tag3;
	}

	public void setTag3(int tag3) {
		this.tag3 = tag3;
	}

	public String getAgentid() {
		return agentid;
	}

	public void setAgentid(String agentid) {
		this.agentid = agentid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public int getIs_rec() {
		return is_rec;
	}

	public void setIs_rec(int is_rec) {
		this.is_rec = is_rec;
	}

	public int getIs_chu() {
		return is_chu;
	}

	public void setIs_chu(int is_chu) {
		this.is_chu = is_chu;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public int getIs_js() {
		return is_js;
	}

	public void setIs_js(int is_js) {
		this.is_js = is_js;
	}

	public int getIs_trade() {
		return is_trade;
	}

	public void setIs_trade(int is_trade) {
		this.is_trade = is_trade;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getInputdate() {
		return inputdate;
	}

	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public int getIsrec() {
		return isrec;
	}

	public void setIsrec(int isrec) {
		this.isrec = isrec;
	}

	public long getOrg_updatetime() {
		return org_updatetime;
	}

	public void setOrg_updatetime(long org_updatetime) {
		this.org_updatetime = org_updatetime;
	}

	public String getNew_updatetime() {
		return new_updatetime;
	}

	public void setNew_updatetime(String new_updatetime) {
		this.new_updatetime = new_updatetime;
	}

	public String getOrg_inputdate() {
		return org_inputdate;
	}

	public void setOrg_inputdate(String org_inputdate) {
		this.org_inputdate = org_inputdate;
	}

	public String getSina_id() {
		return sina_id;
	}

	public void setSina_id(String sina_id) {
		this.sina_id = sina_id;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getHousetitle() {
		return housetitle;
	}

	public void setHousetitle(String housetitle) {
		this.housetitle = housetitle;
	}

	public int getModel_room() {
		return model_room;
	}

	public void setModel_room(int model_room) {
		this.model_room = model_room;
	}

	public int getModel_hall() {
		return model_hall;
	}

	public void setModel_hall(int model_hall) {
		this.model_hall = model_hall;
	}

	public int getModel_toilet() {
		return model_toilet;
	}

	public void setModel_toilet(int model_toilet) {
		this.model_toilet = model_toilet;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getTotal_floor() {
		return total_floor;
	}

	public void setTotal_floor(String total_floor) {
		this.total_floor = total_floor;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getBuildingarea() {
		return buildingarea;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public String getRenttype() {
		return renttype;
	}

	public void setRenttype(String renttype) {
		this.renttype = renttype;
	}

	public String getOffice_level() {
		return office_level;
	}

	public void setOffice_level(String office_level) {
		this.office_level = office_level;
	}

	public String getOffice_type() {
		return office_type;
	}

	public void setOffice_type(String office_type) {
		this.office_type = office_type;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	public String getFurniture() {
		return furniture;
	}

	public void setFurniture(String furniture) {
		this.furniture = furniture;
	}

	public String getModel_kitchen() {
		return model_kitchen;
	}

	public void setModel_kitchen(String model_kitchen) {
		this.model_kitchen = model_kitchen;
	}

	public String getHall_type() {
		return hall_type;
	}

	public void setHall_type(String hall_type) {
		this.hall_type = hall_type;
	}

	public String getVilla_floor() {
		return villa_floor;
	}

	public void setVilla_floor(String villa_floor) {
		this.villa_floor = villa_floor;
	}

	public String getUnderroom_area() {
		return underroom_area;
	}

	public void setUnderroom_area(String underroom_area) {
		this.underroom_area = underroom_area;
	}

	public String getUnderroom_type() {
		return underroom_type;
	}

	public void setUnderroom_type(String underroom_type) {
		this.underroom_type = underroom_type;
	}

	public String getGarden_area() {
		return garden_area;
	}

	public void setGarden_area(String garden_area) {
		this.garden_area = garden_area;
	}

	public String getGarage_number() {
		return garage_number;
	}

	public void setGarage_number(String garage_number) {
		this.garage_number = garage_number;
	}

	public String getVilla_attach() {
		return villa_attach;
	}

	public void setVilla_attach(String villa_attach) {
		this.villa_attach = villa_attach;
	}

	public String getCarport_number() {
		return carport_number;
	}

	public void setCarport_number(String carport_number) {
		this.carport_number = carport_number;
	}

	public String getFitment() {
		return fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public String getPaymentreq() {
		return paymentreq;
	}

	public void setPaymentreq(String paymentreq) {
		this.paymentreq = paymentreq;
	}

	public String getDepositreq() {
		return depositreq;
	}

	public void setDepositreq(String depositreq) {
		this.depositreq = depositreq;
	}

	public String getHousesite() {
		return housesite;
	}

	public void setHousesite(String housesite) {
		this.housesite = housesite;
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

	public String getUse_access() {
		return use_access;
	}

	public void setUse_access(String use_access) {
		this.use_access = use_access;
	}

	public String getHousecode() {
		return housecode;
	}

	public void setHousecode(String housecode) {
		this.housecode = housecode;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public String getHouseurl() {
		return houseurl;
	}

	public void setHouseurl(String houseurl) {
		this.houseurl = houseurl;
	}

	public String getRoomtype() {
		return roomtype;
	}

	public void setRoomtype(String roomtype) {
		this.roomtype = roomtype;
	}

	public String getRoomtypemiddle() {
		return roomtypemiddle;
	}

	public void setRoomtypemiddle(String roomtypemiddle) {
		this.roomtypemiddle = roomtypemiddle;
	}

	public String getRoomtypelong() {
		return roomtypelong;
	}

	public void setRoomtypelong(String roomtypelong) {
		this.roomtypelong = roomtypelong;
	}

	public String getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public String getHousetypename() {
		return housetypename;
	}

	public void setHousetypename(String housetypename) {
		this.housetypename = housetypename;
	}

	public List<String> getNewtagstrarr() {
		return newtagstrarr;
	}

	public void setNewtagstrarr(List<String> newtagstrarr) {
		this.newtagstrarr = newtagstrarr;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public long getOrg_pubtime() {
		return org_pubtime;
	}

	public void setOrg_pubtime(long org_pubtime) {
		this.org_pubtime = org_pubtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRefcount() {
		return refcount;
	}

	public void setRefcount(int refcount) {
		this.refcount = refcount;
	}

	public String getPass_time() {
		return pass_time;
	}

	public void setPass_time(String pass_time) {
		this.pass_time = pass_time;
	}

	public String getFromtype() {
		return fromtype;
	}

	public void setFromtype(String fromtype) {
		this.fromtype = fromtype;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	public int getAllow() {
		return allow;
	}

	public void setAllow(int allow) {
		this.allow = allow;
	}

	/**
	 * Returns the stored map itself, so edits made by the caller change this bean's state.
	 */
	public Map<String, String> getRzf_pv() {
		return rzf_pv;
	}

	public void setRzf_pv(Map<String, String> rzf_pv) {
		this.rzf_pv = rzf_pv;
	}

	public String getOrg_pass_time() {
		return org_pass_time;
	}

	public void setOrg_pass_time(String org_pass_time) {
		this.org_pass_time = org_pass_time;
	}

	public String getPagetop() {
		return pagetop;
	}

	public void setPagetop(String pagetop) {
		this.pagetop = pagetop;
	}

	public String getHometop() {
		return hometop;
	}

	public void setHometop(String hometop) {
		this.hometop = hometop;
	}

	/**
	 * Returns the same object that was set, or null if none was.
	 */
	public LiveBean getUlive() {
		return ulive;
	}

	public void setUlive(LiveBean ulive) {
		this.ulive = ulive;
	}

	public String getLive_task() {
		return live_task;
	}

	public void setLive_task(String live_task) {
		this.live_task = live_task;
	}

	public String getLive_status() {
		return live_status;
	}

	public void setLive_status(String live_status) {
		this.live_status = live_status;
	}

	public String getIslive() {
		return islive;
	}

	public void setIslive(String islive) {
		this.islive = islive;
	}

	/**
	 * checked is declared after the accessors but is part of the state like every other field;
	 * being non-transient, it is kept when the object is serialized.
	 */
	private  boolean checked;

	/**
	 * The is prefix on a boolean getter makes this the bean property checked.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
