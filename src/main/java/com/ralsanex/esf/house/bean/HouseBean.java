/*
 * Holds one property listing as a mutable, serializable record with no behaviour beyond storing
 * and returning values. A caller creates it through the implicit no-argument constructor, fills it
 * through setters and reads it back through getters. Each accessor touches only its own field, so
 * no method depends on another or on the order of calls. Two static nested types, PicList and
 * VideoInfo, group picture lists and video details and are reached through the pic_list and
 * videoinfo fields. Nearly every value, including prices, areas, counts and times, is kept as
 * unparsed text, and the code that reads it has to parse and check it.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime computes the version
 * from the class shape. Adding, removing or retyping a member changes that value, and streams
 * written under the old shape then fail to deserialize. No field is transient, so every one is
 * written out, including the nested PicList and VideoInfo objects, the lists and the checked flag.
 * There is no equals or hashCode here, so equality is the identity check inherited from Object:
 * two instances with the same id are still distinct keys in a set or map.
 */
public class HouseBean implements Serializable {

    /**
     * Identifier of this listing only; VideoInfo keeps its own separate id, and nothing in this
     * class links the two values.
     */
    private String id;
    private String status;
    private String tradetype;
    /**
     * is_rec and isrec are two independent fields with their own accessors. Setting one leaves the
     * other null, so code that reads the flag must use the same field the source filled.
     */
    private String is_rec;
    private String isrec;
    private String is_chu;
    private String is_new;
    private String is_js;
    private String is_trade;
    private String isquality;
    /**
     * These time fields are plain strings with no format enforced. Comparing them with
     * String.compareTo gives chronological order only when every value uses the same fixed-width
     * layout, and comparing a null with anything throws.
     */
    private String updatetime;
    private String inputdate;
    private String pubtime;
    private String modifytime;
    private String org_updatetime;
    private String new_updatetime;
    private String org_inputdate;
    private String sina_id;
    /**
     * communityname and communityid are separate from house_communityname and house_community_id
     * further down. No accessor copies between the pairs, so one pair can be filled while the
     * other stays null.
     */
    private String communityname;
    private String communityid;
    private String propertype;
    /**
     * Stored as text and returned exactly as set. A value such as "350" is never converted here,
     * so arithmetic needs something like Double.parseDouble, which throws NumberFormatException on
     * non-numeric text and NullPointerException on null. house_price, rentprice, house_price_rent,
     * unitprice and office_rent are all distinct fields from this one.
     */
    private String price;
    private String picurl;
    private String housetitle;
    /**
     * Room, hall and toilet counts are separate strings, for example "3", "2" and "1". Any
     * combined layout text is assembled by callers, and the house_model_* fields below hold their
     * own independent copies.
     */
    private String model_room;
    private String model_hall;
    private String model_toilet;
    /**
     * total_floor and org_floor are unrelated fields here. Neither is computed from the other or
     * checked against house_total_floor or house_villa_floor.
     */
    private String total_floor;
    private String org_floor;
    private String direction;
    private String buildingarea;
    /**
     * shop_type and office_level have look-alike partners shoptype and officelevel, and
     * house_shop_type and house_office_level, a little further down. All six are independent
     * fields, so reading the wrong one returns null even when the listing has a value.
     */
    private String shop_type;
    private String office_level;
    private String furniture;
    private String hall_type;
    private String housesite;
    private String district;
    private String block;
    private String houseurl;
    /**
     * The three room type strings are stored side by side, and none is derived from another.
     */
    private String roomtype;
    private String roomtypemiddle;
    private String roomtypelong;
    private String unitprice;
    private String housetypename;
    private String title;
    private String area;
    private String url;
    /**
     * A primitive int, so a bean whose refcount was never set reports 0. An absent value and a
     * real zero cannot be told apart.
     */
    private int refcount;
    private String inputtime;
    /**
     * Holds the PicList reference as given. Until setPic_list runs the getter returns null, so
     * callers must check before reaching into the lists.
     */
    private PicList pic_list;
    private String officelevel;
    private String shoptype;
    private String js_desc;
    /**
     * Kept apart from VideoInfo's own cancel_reason; a cancelled video and a cancelled listing are
     * recorded in different objects.
     */
    private String cancel_reason;
    private String is_phouse; //是否是新盘精确楼盘
    /**
     * Separate from house_innercode and house_check_code_qr. Each of these has its own accessors,
     * and none is derived from another.
     */
    private String house_check_code; //核号码

    private String complete;
    /**
     * The house_-prefixed fields from here down form a parallel set beside the unprefixed ones
     * above, for example house_price next to price and house_title next to title and housetitle.
     * No accessor copies between the two sets, so a bean filled through one set returns null from
     * the other.
     */
    private String house_paymentreq;//必备房源: 付款要求

    private String house_depositreq;//必备房源: 押金要求
    private String house_price_rent;//必备房源: 售价|租金（我司租金信息）
    private String house_model_room;//必备房源: 房型 几室
    private String house_model_hall;//必备房源: 房型 几厅

    private String house_model_toilet;//必备房源: 房型 几卫
    private String house_model_kitchen;//必备房源: 房型 几厨
    private String house_model_balcony;//必备房源: 房型 几阳
    private String house_fitment;//必备房源: 装修 (我司租金信息)

    private String house_direction;//必备房源: 朝向 (我司租金信息)
    private String rzf;//认证分
    private String byf;//比邻分
    private String pub;//小区均价
    private String house_entrust_name;//联系人
    private String house_entrust_code;//经纪人编号
    private String house_enterprise;//所属门店(所属公司)
    private String house_villa_attach;//别墅配合
    /**
     * Both counts are text, so a value like "12" must be parsed before it is summed or compared
     * numerically. As strings, "9" sorts after "12".
     */
    private String house_rented_count;//合天下出租中套数
    private String house_rent_count;//总共出租过套数
    private String house_rent_direction;//单间直出朝向
    private String house_rent_area;//单间直出面积
    private String house_rent_price;//单间直出价格
    private String house_rent_ergender;//租房要求
    private String house_rent_checkin;//入住说明.
    private String house_rent_type;
    private String house_villa_floor;//楼栋总层数
    private String house_buildingarea;//建筑面积
    private String house_innercode;//核验码
    private String house_title;//新标题
    private String house_price;//房源价格 二手房 写字楼 商铺
    private String house_total_floor;//所有房源的楼总层数
    private String house_community_id;//小区id
    private String house_communityname;//小区名称
    private String house_district;//区
    private String house_block;//板块
    /**
     * house_propertypefee and house_agencyrate are two distinct fields. Which one a listing fills
     * depends on its property kind, and nothing here falls back from one to the other.
     */
    private String house_propertypefee;//物业费 物业费: 写字楼
    private String house_room_rate;//建房率
    private String house_insidearea;//套内面积
    private String house_mentality;//产权年限
    private String house_service;//配套设施
    private String house_agencyrate;//物业费 物业费: 住宅

    private String house_home_class;//住宅分类
    private String house_villa_class;//别墅分类
    private String house_shop_type;//商铺类型
    private String house_price_flag;//售价标签 二手房 写字楼 商铺
    private String house_office_type; // 写字楼物业类型
    private String house_office_level;//写字楼 等级
    private String house_tag_name; //角标
    private String house_use_access;//出入口方位
    private String house_furniture;//住宅送家具情况
    private String house_rent_furniture;//单间直出: 家具配置要求

    /**
     * is_video and videoinfo are not tied together. A bean can carry the flag while videoinfo is
     * still null, so readers should null-check videoinfo before using it.
     */
    private String is_video;//是否有视频看房
    private VideoInfo videoinfo;
    private String onlinenum;//在线人数
    private String onlinetime;//在线时间
    private String lastdayclick;//昨日点击
    private String totalclick;//总点击
    /**
     * The two coordinates are stored separately with no check that both are present or numeric.
     * Each must be parsed on its own, and a missing half leaves no usable point.
     */
    private String baidu_x;//小区百度坐标x
    private String baidu_y;//小区百度坐标y
    private String deliverdate;//交房时间
    private String office_rent;  //写字楼租金
    private String is_rzhouse; //是否是认证房源
    /**
     * A primitive int, so a bean that never received this flag reports 0. Callers cannot tell that
     * apart from an explicit 0.
     */
    private int book_flag;  //是否可约看
    private String upPriceRange;//标签 涨价范围
    private String downPriceRange;//标签 降价范围
    /**
     * Unlike the text field pub, this is a primitive double. A bean that was never given a value
     * returns 0.0 rather than null, so 0.0 should not be read as a real average without other
     * evidence.
     */
    private double avgprice;//均价
    /**
     * newtagarr is a single string, while newtagstrarr is a list. Nothing in this class converts
     * one into the other, so each must be filled by whoever builds the bean.
     */
    private String newtagarr;//房源标签
    private List<String> newtagstrarr;
    /**
     * Building and unit numbers are kept apart from their suffixes, for example number "12" and
     * suffix "A" as two strings. Any combined label is built by callers, and either part may be
     * null on its own.
     */
    private String house_building_no;//楼栋编号
    private String house_building_flag;//楼栋编号后缀 例如A B C
    private String house_unit_no;//单元编号
    private String house_unit_flag;//单元编号后缀 例如A B C

    private String bjCommon;/*北京二手房 根据这个判断*/
    /**
     * rentprice and price_unit are stored separately. A reader that shows the amount without also
     * reading price_unit loses the unit.
     */
    private String rentprice; // 必备房源租金
    private String price_unit; // 租金单位
    private String tag_name;   //简约房源住房类型
    private String house_desc;  //房东建议
    private String house_fee;   //费用说明
    /**
     * Not transient, so this selection state is serialized with the listing and restored with it
     * when read back.
     */
    private boolean checked;//是否已经勾选(默认为false)

    private String is_lianjia_crawl; // 是否是链家爬去的房源

    /**
     * Both strings are held as given. Nothing in this class fetches or builds the URL or relates
     * it to house_check_code.
     */
    private String house_check_code_qr;//链家带链接的核验码
    private String check_code_qr_url;//获取核验码二维码接口

    private String fromtype;//来源


    public String getComplete() {
        return complete;
    }

    /**
     * Like every setter in this class, it stores the argument unchanged, with no trimming, null
     * check or validation. A null or empty string passed in is returned as is by the matching
     * getter.
     */
    public void setComplete(String complete) {
        this.complete = complete;
    }

    /**
     * Getters return the current field value, which is null for any String field whose setter has
     * not been called.
     */
    public String getHouse_paymentreq() {
        return house_paymentreq;
    }

    public void setHouse_paymentreq(String house_paymentreq) {
        this.house_paymentreq = house_paymentreq;
    }

    public String getHouse_depositreq() {
        return house_depositreq;
    }

    public void setHouse_depositreq(String house_depositreq) {
        this.house_depositreq = house_depositreq;
    }

    public String getHouse_price_rent() {
        return house_price_rent;
    }

    public void setHouse_price_rent(String house_price_rent) {
        this.house_price_rent = house_price_rent;
    }

    public String getHouse_model_room() {
        return house_model_room;
    }

    public void setHouse_model_room(String house_model_room) {
        this.house_model_room = house_model_room;
    }

    public String getHouse_model_hall() {
        return house_model_hall;
    }

    public void setHouse_model_hall(String house_model_hall) {
        this.house_model_hall = house_model_hall;
    }

    public String getHouse_model_toilet() {
        return house_model_toilet;
    }

    public void setHouse_model_toilet(String house_model_toilet) {
        this.house_model_toilet = house_model_toilet;
    }

    public String getHouse_model_kitchen() {
        return house_model_kitchen;
    }

    public void setHouse_model_kitchen(String house_model_kitchen) {
        this.house_model_kitchen = house_model_kitchen;
    }

    public String getHouse_model_balcony() {
        return house_model_balcony;
    }

    public void setHouse_model_balcony(String house_model_balcony) {
        this.house_model_balcony = house_model_balcony;
    }

    public String getHouse_fitment() {
        return house_fitment;
    }

    public void setHouse_fitment(String house_fitment) {
        this.house_fitment = house_fitment;
    }

    public String getHouse_direction() {
        return house_direction;
    }

    public void setHouse_direction(String house_direction) {
        this.house_direction = house_direction;
    }

    /**
     * rzf, byf and pub are text. Any score or price inside must be parsed before numeric use, and
     * pub is separate from the numeric avgprice.
     */
    public String getRzf() {
        return rzf;
    }

    public void setRzf(String rzf) {
        this.rzf = rzf;
    }

    public String getByf() {
        return byf;
    }

    public void setByf(String byf) {
        this.byf = byf;
    }

    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public String getHouse_entrust_name() {
        return house_entrust_name;
    }

    public void setHouse_entrust_name(String house_entrust_name) {
        this.house_entrust_name = house_entrust_name;
    }

    public String getHouse_entrust_code() {
        return house_entrust_code;
    }

    public void setHouse_entrust_code(String house_entrust_code) {
        this.house_entrust_code = house_entrust_code;
    }

    public String getHouse_enterprise() {
        return house_enterprise;
    }

    public void setHouse_enterprise(String house_enterprise) {
        this.house_enterprise = house_enterprise;
    }

    public String getHouse_villa_attach() {
        return house_villa_attach;
    }

    public void setHouse_villa_attach(String house_villa_attach) {
        this.house_villa_attach = house_villa_attach;
    }

    public String getHouse_rented_count() {
        return house_rented_count;
    }

    public void setHouse_rented_count(String house_rented_count) {
        this.house_rented_count = house_rented_count;
    }

    public String getHouse_rent_count() {
        return house_rent_count;
    }

    public void setHouse_rent_count(String house_rent_count) {
        this.house_rent_count = house_rent_count;
    }

    public String getHouse_rent_direction() {
        return house_rent_direction;
    }

    public void setHouse_rent_direction(String house_rent_direction) {
        this.house_rent_direction = house_rent_direction;
    }

    public String getHouse_rent_area() {
        return house_rent_area;
    }

    public void setHouse_rent_area(String house_rent_area) {
        this.house_rent_area = house_rent_area;
    }

    public String getHouse_rent_price() {
        return house_rent_price;
    }

    public void setHouse_rent_price(String house_rent_price) {
        this.house_rent_price = house_rent_price;
    }

    public String getHouse_rent_ergender() {
        return house_rent_ergender;
    }

    public void setHouse_rent_ergender(String house_rent_ergender) {
        this.house_rent_ergender = house_rent_ergender;
    }

    public String getHouse_rent_checkin() {
        return house_rent_checkin;
    }

    public void setHouse_rent_checkin(String house_rent_checkin) {
        this.house_rent_checkin = house_rent_checkin;
    }

    /**
     * house_rent_type is one of the few house_ fields without a note. It is still plain text
     * stored and returned unchanged.
     */
    public String getHouse_rent_type() {
        return house_rent_type;
    }

    public void setHouse_rent_type(String house_rent_type) {
        this.house_rent_type = house_rent_type;
    }

    public String getHouse_villa_floor() {
        return house_villa_floor;
    }

    public void setHouse_villa_floor(String house_villa_floor) {
        this.house_villa_floor = house_villa_floor;
    }

    public String getHouse_buildingarea() {
        return house_buildingarea;
    }

    public void setHouse_buildingarea(String house_buildingarea) {
        this.house_buildingarea = house_buildingarea;
    }

    public String getHouse_innercode() {
        return house_innercode;
    }

    public void setHouse_innercode(String house_innercode) {
        this.house_innercode = house_innercode;
    }

    public String getHouse_title() {
        return house_title;
    }

    public void setHouse_title(String house_title) {
        this.house_title = house_title;
    }

    public String getHouse_price() {
        return house_price;
    }

    public void setHouse_price(String house_price) {
        this.house_price = house_price;
    }

    public String getHouse_total_floor() {
        return house_total_floor;
    }

    public void setHouse_total_floor(String house_total_floor) {
        this.house_total_floor = house_total_floor;
    }

    public String getHouse_community_id() {
        return house_community_id;
    }

    public void setHouse_community_id(String house_community_id) {
        this.house_community_id = house_community_id;
    }

    public String getHouse_communityname() {
        return house_communityname;
    }

    public void setHouse_communityname(String house_communityname) {
        this.house_communityname = house_communityname;
    }

    public String getHouse_district() {
        return house_district;
    }

    public void setHouse_district(String house_district) {
        this.house_district = house_district;
    }

    public String getHouse_block() {
        return house_block;
    }

    public void setHouse_block(String house_block) {
        this.house_block = house_block;
    }

    public String getHouse_propertypefee() {
        return house_propertypefee;
    }

    public void setHouse_propertypefee(String house_propertypefee) {
        this.house_propertypefee = house_propertypefee;
    }

    public String getHouse_room_rate() {
        return house_room_rate;
    }

    public void setHouse_room_rate(String house_room_rate) {
        this.house_room_rate = house_room_rate;
    }

    public String getHouse_insidearea() {
        return house_insidearea;
    }

    public void setHouse_insidearea(String house_insidearea) {
        this.house_insidearea = house_insidearea;
    }

    public String getHouse_mentality() {
        return house_mentality;
    }

    public void setHouse_mentality(String house_mentality) {
        this.house_mentality = house_mentality;
    }

    public String getHouse_service() {
        return house_service;
    }

    public void setHouse_service(String house_service) {
        this.house_service = house_service;
    }

    public String getHouse_agencyrate() {
        return house_agencyrate;
    }

    public void setHouse_agencyrate(String house_agencyrate) {
        this.house_agencyrate = house_agencyrate;
    }

    public String getHouse_home_class() {
        return house_home_class;
    }

    public void setHouse_home_class(String house_home_class) {
        this.house_home_class = house_home_class;
    }

    public String getHouse_villa_class() {
        return house_villa_class;
    }

    public void setHouse_villa_class(String house_villa_class) {
        this.house_villa_class = house_villa_class;
    }

    public String getHouse_shop_type() {
        return house_shop_type;
    }

    public void setHouse_shop_type(String house_shop_type) {
        this.house_shop_type = house_shop_type;
    }

    public String getHouse_price_flag() {
        return house_price_flag;
    }

    public void setHouse_price_flag(String house_price_flag) {
        this.house_price_flag = house_price_flag;
    }

    public String getHouse_office_type() {
        return house_office_type;
    }

    public void setHouse_office_type(String house_office_type) {
        this.house_office_type = house_office_type;
    }

    public String getHouse_office_level() {
        return house_office_level;
    }

    public void setHouse_office_level(String house_office_level) {
        this.house_office_level = house_office_level;
    }

    public String getHouse_tag_name() {
        return house_tag_name;
    }

    public void setHouse_tag_name(String house_tag_name) {
        this.house_tag_name = house_tag_name;
    }

    public String getHouse_use_access() {
        return house_use_access;
    }

    public void setHouse_use_access(String house_use_access) {
        this.house_use_access = house_use_access;
    }

    public String getHouse_furniture() {
        return house_furniture;
    }

    public void setHouse_furniture(String house_furniture) {
        this.house_furniture = house_furniture;
    }

    public String getHouse_rent_furniture() {
        return house_rent_furniture;
    }

    public void setHouse_rent_furniture(String house_rent_furniture) {
        this.house_rent_furniture = house_rent_furniture;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    /**
     * Returns the same VideoInfo instance that was stored. Changes made through its setters show
     * through this bean without calling setVideoinfo again.
     */
    public VideoInfo getVideoinfo() {
        return videoinfo;
    }

    public void setVideoinfo(VideoInfo videoinfo) {
        this.videoinfo = videoinfo;
    }

    public String getOnlinenum() {
        return onlinenum;
    }

    public void setOnlinenum(String onlinenum) {
        this.onlinenum = onlinenum;
    }

    public String getOnlinetime() {
        return onlinetime;
    }

    public void setOnlinetime(String onlinetime) {
        this.onlinetime = onlinetime;
    }

    public String getLastdayclick() {
        return lastdayclick;
    }

    public void setLastdayclick(String lastdayclick) {
        this.lastdayclick = lastdayclick;
    }

    public String getTotalclick() {
        return totalclick;
    }

    public void setTotalclick(String totalclick) {
        this.totalclick = totalclick;
    }

    public String getBaidu_x() {
        return baidu_x;
    }

    public void setBaidu_x(String baidu_x) {
        this.baidu_x = baidu_x;
    }

    public String getBaidu_y() {
        return baidu_y;
    }

    public void setBaidu_y(String baidu_y) {
        this.baidu_y = baidu_y;
    }

    public String getDeliverdate() {
        return deliverdate;
    }

    public void setDeliverdate(String deliverdate) {
        this.deliverdate = deliverdate;
    }

    public String getOffice_rent() {
        return office_rent;
    }

    public void setOffice_rent(String office_rent) {
        this.office_rent = office_rent;
    }

    public String getIs_rzhouse() {
        return is_rzhouse;
    }

    public void setIs_rzhouse(String is_rzhouse) {
        this.is_rzhouse = is_rzhouse;
    }

    /**
     * Returns a primitive, so the result is never null. It is 0 when the flag was never set.
     */
    public int getBook_flag() {
        return book_flag;
    }

    public void setBook_flag(int book_flag) {
        this.book_flag = book_flag;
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

    /**
     * Never null; an unset bean yields 0.0 here, unlike the String getters, which yield null.
     */
    public double getAvgprice() {
        return avgprice;
    }

    public void setAvgprice(double avgprice) {
        this.avgprice = avgprice;
    }

    public String getNewtagarr() {
        return newtagarr;
    }

    public void setNewtagarr(String newtagarr) {
        this.newtagarr = newtagarr;
    }

    /**
     * Returns the stored list itself, not a copy. A caller that adds or removes entries changes
     * this bean's state, and the result is null if the list was never set.
     */
    public List<String> getNewtagstrarr() {
        return newtagstrarr;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list are seen
     * through getNewtagstrarr, and serialization writes whatever the list holds at that moment.
     */
    public void setNewtagstrarr(List<String> newtagstrarr) {
        this.newtagstrarr = newtagstrarr;
    }

    public String getHouse_building_no() {
        return house_building_no;
    }

    public void setHouse_building_no(String house_building_no) {
        this.house_building_no = house_building_no;
    }

    public String getHouse_building_flag() {
        return house_building_flag;
    }

    public void setHouse_building_flag(String house_building_flag) {
        this.house_building_flag = house_building_flag;
    }

    public String getHouse_unit_no() {
        return house_unit_no;
    }

    public void setHouse_unit_no(String house_unit_no) {
        this.house_unit_no = house_unit_no;
    }

    public String getHouse_unit_flag() {
        return house_unit_flag;
    }

    public void setHouse_unit_flag(String house_unit_flag) {
        this.house_unit_flag = house_unit_flag;
    }

    public String getBjCommon() {
        return bjCommon;
    }

    public void setBjCommon(String bjCommon) {
        this.bjCommon = bjCommon;
    }

    public String getRentprice() {
        return rentprice;
    }

    public void setRentprice(String rentprice) {
        this.rentprice = rentprice;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getHouse_desc() {
        return house_desc;
    }

    public void setHouse_desc(String house_desc) {
        this.house_desc = house_desc;
    }

    public String getHouse_fee() {
        return house_fee;
    }

    public void setHouse_fee(String house_fee) {
        this.house_fee = house_fee;
    }

    /**
     * Static nested class, so an instance holds no hidden reference to an enclosing HouseBean and
     * can be serialized on its own. For serialization to succeed, the list implementations and
     * every HousePicBean inside them must also be serializable.
     */
    public static class PicList implements Serializable {
        /**
         * Each of the three lists is independent, starts null and is set only through its own
         * setter. Readers should check each one separately rather than assume they are filled
         * together.
         */
        private List<HousePicBean> sn;
        private List<HousePicBean> fx;
        private List<HousePicBean> xq;

        /**
         * Returns the stored list reference, so edits to the returned list change this PicList.
         */
        public List<HousePicBean> getSn() {
            return sn;
        }

        public void setSn(List<HousePicBean> sn) {
            this.sn = sn;
        }

        public List<HousePicBean> getFx() {
            return fx;
        }

        public void setFx(List<HousePicBean> fx) {
            this.fx = fx;
        }

        public List<HousePicBean> getXq() {
            return xq;
        }

        public void setXq(List<HousePicBean> xq) {
            this.xq = xq;
        }

    }

    /**
     * Uses the is prefix because the field is a primitive boolean, so under JavaBeans naming the
     * property is called checked. The result is false until setChecked(true) runs.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The accessors from here on belong to the fields declared first. They sit apart from their
     * declarations but behave the same way: each reads or writes only its own field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public void setIs_rec(String is_rec) {
        this.is_rec = is_rec;
    }

    public void setIsrec(String isrec) {
        this.isrec = isrec;
    }

    public void setIs_chu(String is_chu) {
        this.is_chu = is_chu;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIs_js(String is_js) {
        this.is_js = is_js;
    }

    public void setIs_trade(String is_trade) {
        this.is_trade = is_trade;
    }

    public void setIsquality(String isquality) {
        this.isquality = isquality;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public void setOrg_updatetime(String org_updatetime) {
        this.org_updatetime = org_updatetime;
    }

    public void setNew_updatetime(String new_updatetime) {
        this.new_updatetime = new_updatetime;
    }

    public void setOrg_inputdate(String org_inputdate) {
        this.org_inputdate = org_inputdate;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    /**
     * Separate from getHouse_community_id; returns only what setCommunityid stored.
     */
    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public void setPropertype(String propertype) {
        this.propertype = propertype;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setHousetitle(String housetitle) {
        this.housetitle = housetitle;
    }

    public void setModel_room(String model_room) {
        this.model_room = model_room;
    }

    public void setModel_hall(String model_hall) {
        this.model_hall = model_hall;
    }

    public void setModel_toilet(String model_toilet) {
        this.model_toilet = model_toilet;
    }

    /**
     * Returns org_floor untouched. It is not derived from total_floor, and the two may disagree.
     */
    public String getOrg_floor() {
        return org_floor;
    }

    public void setOrg_floor(String org_floor) {
        this.org_floor = org_floor;
    }

    public void setTotal_floor(String total_floor) {
        this.total_floor = total_floor;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setBuildingarea(String buildingarea) {
        this.buildingarea = buildingarea;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public void setOffice_level(String office_level) {
        this.office_level = office_level;
    }

    public void setFurniture(String furniture) {
        this.furniture = furniture;
    }

    public void setHall_type(String hall_type) {
        this.hall_type = hall_type;
    }

    public void setHousesite(String housesite) {
        this.housesite = housesite;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setHouseurl(String houseurl) {
        this.houseurl = houseurl;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public void setRoomtypemiddle(String roomtypemiddle) {
        this.roomtypemiddle = roomtypemiddle;
    }

    public void setRoomtypelong(String roomtypelong) {
        this.roomtypelong = roomtypelong;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public void setHousetypename(String housetypename) {
        this.housetypename = housetypename;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Accepts any int, including negatives, with no range check.
     */
    public void setRefcount(int refcount) {
        this.refcount = refcount;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    /**
     * Null until setId is called. Because equality is by identity, two beans returning the same id
     * are still different objects.
     */
    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTradetype() {
        return tradetype;
    }

    public String getIs_rec() {
        return is_rec;
    }

    public String getIsrec() {
        return isrec;
    }

    public String getIs_chu() {
        return is_chu;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getIs_js() {
        return is_js;
    }

    public String getIs_trade() {
        return is_trade;
    }

    public String getIsquality() {
        return isquality;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getInputdate() {
        return inputdate;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public String getOrg_updatetime() {
        return org_updatetime;
    }

    public String getNew_updatetime() {
        return new_updatetime;
    }

    public String getOrg_inputdate() {
        return org_inputdate;
    }

    public String getSina_id() {
        return sina_id;
    }

    public String getCommunityname() {
        return communityname;
    }

    public String getPropertype() {
        return propertype;
    }

    /**
     * Returns the raw text exactly as set, so parsing and unit handling are the caller's task.
     */
    public String getPrice() {
        return price;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getHousetitle() {
        return housetitle;
    }

    public String getModel_room() {
        return model_room;
    }

    public String getModel_hall() {
        return model_hall;
    }

    public String getModel_toilet() {
        return model_toilet;
    }

    public String getTotal_floor() {
        return total_floor;
    }

    public String getDirection() {
        return direction;
    }

    public String getBuildingarea() {
        return buildingarea;
    }

    public String getShop_type() {
        return shop_type;
    }

    public String getOffice_level() {
        return office_level;
    }

    public String getFurniture() {
        return furniture;
    }

    public String getHall_type() {
        return hall_type;
    }

    public String getHousesite() {
        return housesite;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public String getHouseurl() {
        return houseurl;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public String getRoomtypemiddle() {
        return roomtypemiddle;
    }

    public String getRoomtypelong() {
        return roomtypelong;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public String getHousetypename() {
        return housetypename;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 both for an unset value and for a stored zero.
     */
    public int getRefcount() {
        return refcount;
    }

    public String getInputtime() {
        return inputtime;
    }

    /**
     * May return null. When set, it is the same PicList instance, so its lists are shared with
     * whoever holds that instance.
     */
    public PicList getPic_list() {
        return pic_list;
    }

    public void setPic_list(PicList pic_list) {
        this.pic_list = pic_list;
    }

    /**
     * Reads officelevel, a different field from office_level and house_office_level. Each getter
     * sees only its own setter's value.
     */
    public String getOfficelevel() {
        return officelevel;
    }

    public void setOfficelevel(String officelevel) {
        this.officelevel = officelevel;
    }

    /**
     * Reads shoptype, independent of shop_type and house_shop_type.
     */
    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public String getJs_desc() {
        return js_desc;
    }

    public void setJs_desc(String js_desc) {
        this.js_desc = js_desc;
    }

    /**
     * Returns the listing's own cancel reason. The video's reason is reached through
     * getVideoinfo().getCancel_reason() instead.
     */
    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getIs_phouse() {
        return is_phouse;
    }

    public void setIs_phouse(String is_phouse) {
        this.is_phouse = is_phouse;
    }

    /**
     * Returns only house_check_code. The separate code fields house_innercode and
     * house_check_code_qr have their own getters.
     */
    public String getHouse_check_code() {
        return house_check_code;
    }

    public void setHouse_check_code(String house_check_code) {
        this.house_check_code = house_check_code;
    }

    public String getHouse_check_code_qr() {
        return house_check_code_qr;
    }

    public void setHouse_check_code_qr(String house_check_code_qr) {
        this.house_check_code_qr = house_check_code_qr;
    }

    public String getCheck_code_qr_url() {
        return check_code_qr_url;
    }

    public void setCheck_code_qr_url(String check_code_qr_url) {
        this.check_code_qr_url = check_code_qr_url;
    }

    public String getIs_lianjia_crawl() {
        return is_lianjia_crawl;
    }

    public void setIs_lianjia_crawl(String is_lianjia_crawl) {
        this.is_lianjia_crawl = is_lianjia_crawl;
    }

    /**
     * Static nested class with no reference to an enclosing HouseBean, so it serializes on its
     * own. Its picurl, id, status and cancel_reason share names with HouseBean fields but are
     * separate storage, so setting one never changes the other.
     */
    public static class VideoInfo implements Serializable {

        /**
         * This picurl belongs to the video and is independent of HouseBean's own picurl.
         */
        private String picurl;
        private String video_url;
        private String id;
        private String status;
        private String cancel_reason;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public void setCancel_reason(String cancel_reason) {
            this.cancel_reason = cancel_reason;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        /**
         * Returns the video address as stored, with no format check; it may be null or empty.
         */
        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Text stored and returned unchanged, with no fixed set of allowed values enforced here.
     */
    public String getFromtype() {
        return fromtype;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }
}
