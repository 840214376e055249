/*
 * Holds a user's profile: personal and company details, feature switch flags, a list of
 * sub-accounts, and the review state of several uploaded documents (head photo, work badge, ID
 * card, business card, guarantee letter and business license). Each document group keeps its own
 * status, reason, photo and md5-style strings, and the bean keeps no link between them, so every
 * setter changes only its own field. All accessors are plain and unchecked; strings start null and
 * ints start 0. toString prints a fixed subset of the fields.
 */
package com.ralsanex.esf.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable; whether a whole instance serializes also depends on the MineAccountBean
 * entries held in user_list.
 */
public class MineInfoBean implements Serializable {

    /**
     * The four flags at the top are ints (company_flag is 1 for a company and 0 otherwise, per its
     * comment), while the switches further down are strings, so compare these numerically and
     * those as text. An unset int reads 0, which looks the same as an explicit off.
     */
    private int company_flag;//是否是公司1:是  0：否
    private String citytype;
    private int coin_flag;//鲸币管理入口开关
    private int coupon_flag;//优惠券管理开关
    private int order_flag;//订单管理开关
    private String comboname;//个人套餐名称
    private String labeltype;
    /**
     * This is the short company name; toString prints companyname but not this field.
     */
    private String companyshortname;//公司简称
    // 记录用户认证状态
    private String headstatus;//头像认证状态
    /**
     * Together with headstatus above, head-photo review is three independent strings: a status
     * code, its Chinese description and a failure reason. Setting one never clears the others, so
     * an old reason can remain after the status changes.
     */
    private String headstatuscn;//头像照认证中文说明
    private String headreason;//失败原因
    /**
     * This is the basic information review status, with companyreason below holding its failure
     * text per the comments; toString prints both.
     */
    private String status;//基本信息状态
    private String companyreason;//失败原因

    /**
     * Company, sub-company and shop ids are strings, so compare them with equals, not ==.
     */
    private String companyid;
    private String child_companyid;
    private String child_companyid_small;
    private String shopid;
    /**
     * quiz_flag through adspace_flag are string flags, unlike the int flags above; toString prints
     * none of them.
     */
    private String quiz_flag;
    private String fuli_flag;//福利管理开关
    private String reward_flag;//悬赏入口开关
    private String mall_flag;//购物商城开关
    private String adspace_flag;//区域推广开关

    /**
     * The md5 value is only stored; the bean neither computes nor checks it, and the same holds
     * for every other md5 field here.
     */
    private String head_md5;


    /**
     * The profile fields from username down to token are all strings, and toString prints them
     * first, in this same order.
     */
    private String username;//用户名
    private String realname;//真实姓名
    private String mobile;//手机
    private String face_photo;//头像
    private String companyname;//公司名称
    private String bareaname;//大区
    private String sareaname;//小区
    private String shopname;//门店
    private String gender;//性别
    private String district;//市区
    private String block;//板块
    private String email;//电子邮箱
    private String qq;
    /**
     * employeeno here and employ_no in the badge group are separate fields; toString prints only
     * employeeno.
     */
    private String employeeno;//工号
    private String sale_mobile;//销售热线
    /**
     * The token is a plain string with no expiry logic here, and toString includes it, so its
     * output carries the token value.
     */
    private String token;//用户token
    /**
     * The expiry date is kept as a string; this class does no date parsing or comparison.
     */
    private String end_date;//房源到期时间
    /**
     * pmobile and showrealagent are held as strings and left out of toString.
     */
    private String pmobile;//联系方式
    private String showrealagent;//判断经纪人姓名是否显示
    /**
     * The field is typed as ArrayList, so setUser_list callers must pass an ArrayList rather than
     * any List; it is null until set.
     */
    private ArrayList<MineAccountBean> user_list;//子账号列表

    /**
     * toString leaves out employ_flag and every employ_ field below.
     */
    private String employ_flag;//审核开关

    /**
     * Badge review keeps its own md5, number, status code, failure reason, Chinese status text,
     * photo and ext; each is set separately, with no link to the others.
     */
    private String employ_md5;//工牌照md5
    private String employ_no;
    private String employstatus;//工牌认证状态
    private String employreason;//失败原因
    private String employstatuscn;//工牌认证中文说明
    private String employ_photo;//工牌照
    /**
     * employ_ext is the last badge field; unlike the card and guarantee groups, no badge field
     * reaches toString.
     */
    private String employ_ext;//工牌照ext


    //    -------------------------身份资料字段
    private String idstatus; // 身份证的照片状态
    /**
     * This pairs with idstatus above; toString prints idstatus and idnumber but not idreason.
     */
    private String idreason;//身份证上传失败原因
    /**
     * The ID number is a plain string, unchecked here, and toString prints it in full.
     */
    private String idnumber;//身份证号码
    /**
     * toString prints this field last; the class gives it no further meaning.
     */
    private String upload_pic;

    //    -------------------------名片字段
    private String workstart;//行业开始时间
    /**
     * workstart and workend are strings here, while AuthenticationBean keeps the same kind of
     * period as separate year and month ints, so moving a value between the two beans needs
     * formatting one way and parsing the other.
     */
    private String workend;//行业结束时间
    /**
     * The business card image is described by photo, md5 and ext, and toString prints all three.
     */
    private String card_photo;//名片图片
    private String card_md5;//名片图片 md5
    private String card_ext;//名片图片 ext

    //    -------------------------担保书字段
    private String relationreason;//担保书失败原因
    /**
     * toString omits relationreason above but prints the photo, md5 and ext of the guarantee
     * letter.
     */
    private String relation_photo;//担保书图片
    private String relation_md5;//担保书图片 md5
    private String relation_ext;//担保书图片 ext

    //    -------------------------营业执照字段
    private String licensereason;
    /**
     * toString omits licensereason and license_md5 but prints license_photo and licensestatus.
     */
    private String license_photo;//营业执照图片
    private String licensestatus;//营业执照认证状态
    private String license_md5;//营业执照图片 md5

    /**
     * Returns the stored list itself, not a copy, so a caller who adds or removes accounts changes
     * this bean.
     */
    public ArrayList<MineAccountBean> getUser_list() {
        return user_list;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getUser_list.
     */
    public void setUser_list(ArrayList<MineAccountBean> user_list) {
        this.user_list = user_list;
    }

    public String getCompanyshortname() {
        return companyshortname;
    }

    public void setCompanyshortname(String companyshortname) {
        this.companyshortname = companyshortname;
    }

    public String getQuiz_flag() {
        return quiz_flag;
    }

    public void setQuiz_flag(String quiz_flag) {
        this.quiz_flag = quiz_flag;
    }

    public String getHead_md5() {
        return head_md5;
    }

    public String getIdreason() {
        return idreason;
    }

    public void setIdreason(String idreason) {
        this.idreason = idreason;
    }

    public String getShowrealagent() {
        return showrealagent;
    }

    public void setShowrealagent(String showrealagent) {
        this.showrealagent = showrealagent;
    }

    public String getRelationreason() {
        return relationreason;
    }

    public void setRelationreason(String relationreason) {
        this.relationreason = relationreason;
    }

    public String getLicensereason() {
        return licensereason;
    }

    public void setLicensereason(String licensereason) {
        this.licensereason = licensereason;
    }

    public void setHead_md5(String head_md5) {
        this.head_md5 = head_md5;
    }

    public String getLicense_md5() {
        return license_md5;
    }

    public void setLicense_md5(String license_md5) {
        this.license_md5 = license_md5;
    }

    public String getMall_flag() {
        return mall_flag;
    }

    public void setMall_flag(String mall_flag) {
        this.mall_flag = mall_flag;
    }

    public String getCitytype() {
        return citytype;
    }

    public void setCitytype(String citytype) {
        this.citytype = citytype;
    }

    public int getCompany_flag() {
        return company_flag;
    }

    public void setCompany_flag(int company_flag) {
        this.company_flag = company_flag;
    }

    public int getCoin_flag() {
        return coin_flag;
    }

    public void setCoin_flag(int coin_flag) {
        this.coin_flag = coin_flag;
    }

    public int getCoupon_flag() {
        return coupon_flag;
    }

    public void setCoupon_flag(int coupon_flag) {
        this.coupon_flag = coupon_flag;
    }

    public int getOrder_flag() {
        return order_flag;
    }

    public void setOrder_flag(int order_flag) {
        this.order_flag = order_flag;
    }

    public String getLabeltype() {
        return labeltype;
    }

    public void setLabeltype(String labeltype) {
        this.labeltype = labeltype;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getChild_companyid() {
        return child_companyid;
    }

    public void setChild_companyid(String child_companyid) {
        this.child_companyid = child_companyid;
    }

    public String getChild_companyid_small() {
        return child_companyid_small;
    }

    public void setChild_companyid_small(String child_companyid_small) {
        this.child_companyid_small = child_companyid_small;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getHeadstatus() {
        return headstatus;
    }

    public void setHeadstatus(String headstatus) {
        this.headstatus = headstatus;
    }

    public String getHeadstatuscn() {
        return headstatuscn;
    }

    public void setHeadstatuscn(String headstatuscn) {
        this.headstatuscn = headstatuscn;
    }

    public String getHeadreason() {
        return headreason;
    }

    public void setHeadreason(String headreason) {
        this.headreason = headreason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompanyreason() {
        return companyreason;
    }

    public void setCompanyreason(String companyreason) {
        this.companyreason = companyreason;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setBareaname(String bareaname) {
        this.bareaname = bareaname;
    }

    public void setSareaname(String sareaname) {
        this.sareaname = sareaname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setEmployeeno(String employeeno) {
        this.employeeno = employeeno;
    }

    public void setSale_mobile(String sale_mobile) {
        this.sale_mobile = sale_mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getComboname() {
        return comboname;
    }

    public void setComboname(String comboname) {
        this.comboname = comboname;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFace_photo() {
        return face_photo;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getBareaname() {
        return bareaname;
    }

    public String getSareaname() {
        return sareaname;
    }

    public String getShopname() {
        return shopname;
    }

    public String getGender() {
        return gender;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getEmployeeno() {
        return employeeno;
    }

    public String getSale_mobile() {
        return sale_mobile;
    }

    public String getToken() {
        return token;
    }

    public void setIdstatus(String idstatus) {
        this.idstatus = idstatus;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setWorkstart(String workstart) {
        this.workstart = workstart;
    }

    public void setWorkend(String workend) {
        this.workend = workend;
    }

    public void setCard_photo(String card_photo) {
        this.card_photo = card_photo;
    }

    public void setRelation_photo(String relation_photo) {
        this.relation_photo = relation_photo;
    }

    public void setLicensestatus(String licensestatus) {
        this.licensestatus = licensestatus;
    }

    public void setLicense_photo(String license_photo) {
        this.license_photo = license_photo;
    }

    public String getIdstatus() {
        return idstatus;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getWorkstart() {
        return workstart;
    }

    public String getWorkend() {
        return workend;
    }

    public String getCard_photo() {
        return card_photo;
    }

    public String getRelation_photo() {
        return relation_photo;
    }

    public String getLicensestatus() {
        return licensestatus;
    }

    public String getLicense_photo() {
        return license_photo;
    }

    public void setCard_md5(String card_md5) {
        this.card_md5 = card_md5;
    }

    public void setCard_ext(String card_ext) {
        this.card_ext = card_ext;
    }

    public void setRelation_md5(String relation_md5) {
        this.relation_md5 = relation_md5;
    }

    public void setRelation_ext(String relation_ext) {
        this.relation_ext = relation_ext;
    }

    public String getCard_md5() {
        return card_md5;
    }

    public String getCard_ext() {
        return card_ext;
    }

    public String getRelation_md5() {
        return relation_md5;
    }

    public String getRelation_ext() {
        return relation_ext;
    }

    public void setUpload_pic(String upload_pic) {
        this.upload_pic = upload_pic;
    }

    public String getUpload_pic() {
        return upload_pic;
    }

    public String getFuli_flag() {
        return fuli_flag;
    }

    public void setFuli_flag(String fuli_flag) {
        this.fuli_flag = fuli_flag;
    }

    public String getReward_flag() {
        return reward_flag;
    }

    public void setReward_flag(String reward_flag) {
        this.reward_flag = reward_flag;
    }

    public String getAdspace_flag() {
        return adspace_flag;
    }

    public void setAdspace_flag(String adspace_flag) {
        this.adspace_flag = adspace_flag;
    }

    public String getPmobile() {
        return pmobile;
    }

    public void setPmobile(String pmobile) {
        this.pmobile = pmobile;
    }

    public String getEmploy_md5() {
        return employ_md5;
    }

    public void setEmploy_md5(String employ_md5) {
        this.employ_md5 = employ_md5;
    }

    public String getEmploy_no() {
        return employ_no;
    }

    public void setEmploy_no(String employ_no) {
        this.employ_no = employ_no;
    }

    public String getEmploystatus() {
        return employstatus;
    }

    public void setEmploystatus(String employstatus) {
        this.employstatus = employstatus;
    }

    public String getEmployreason() {
        return employreason;
    }

    public void setEmployreason(String employreason) {
        this.employreason = employreason;
    }

    public String getEmploystatuscn() {
        return employstatuscn;
    }

    public void setEmploystatuscn(String employstatuscn) {
        this.employstatuscn = employstatuscn;
    }

    public String getEmploy_photo() {
        return employ_photo;
    }

    public void setEmploy_photo(String employ_photo) {
        this.employ_photo = employ_photo;
    }

    public String getEmploy_ext() {
        return employ_ext;
    }

    public void setEmploy_ext(String employ_ext) {
        this.employ_ext = employ_ext;
    }

    public String getEmploy_flag() {
        return employ_flag;
    }

    public void setEmploy_flag(String employ_flag) {
        this.employ_flag = employ_flag;
    }

    /**
     * Builds a readable dump of 41 chosen fields in a fixed order, each as name='value'; a field
     * added to the class appears here only if it is appended to this chain by hand.
     */
    @Override
    public String toString() {
        // String concatenation turns null into the text null, so a bean with only username "a" set
        // prints MineInfoBean{username='a', realname='null', ... upload_pic='null'}.
        return "MineInfoBean{" +
                "username='" + username + '\'' +
                ", realname='" + realname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", face_photo='" + face_photo + '\'' +
                ", companyname='" + companyname + '\'' +
                ", bareaname='" + bareaname + '\'' +
                ", sareaname='" + sareaname + '\'' +
                ", shopname='" + shopname + '\'' +
                ", gender='" + gender + '\'' +
                ", district='" + district + '\'' +
                ", block='" + block + '\'' +
                ", email='" + email + '\'' +
                ", qq='" + qq + '\'' +
                ", employeeno='" + employeeno + '\'' +
                ", sale_mobile='" + sale_mobile + '\'' +
                ", token='" + token + '\'' +
                ", comboname='" + comboname + '\'' +
                ", end_date='" + end_date + '\'' +
                ", labeltype='" + labeltype + '\'' +
                ", headstatus='" + headstatus + '\'' +
                ", headstatuscn='" + headstatuscn + '\'' +
                ", headreason='" + headreason + '\'' +
                ", status='" + status + '\'' +
                ", companyreason='" + companyreason + '\'' +
                ", companyid='" + companyid + '\'' +
                ", child_companyid='" + child_companyid + '\'' +
                ", child_companyid_small='" + child_companyid_small + '\'' +
                ", shopid='" + shopid + '\'' +
                ", idstatus='" + idstatus + '\'' +
                ", idnumber='" + idnumber + '\'' +
                ", workstart='" + workstart + '\'' +
                ", workend='" + workend + '\'' +
                ", card_photo='" + card_photo + '\'' +
                ", card_md5='" + card_md5 + '\'' +
                ", card_ext='" + card_ext + '\'' +
                ", relation_photo='" + relation_photo + '\'' +
                ", relation_md5='" + relation_md5 + '\'' +
                ", relation_ext='" + relation_ext + '\'' +
                ", licensestatus='" + licensestatus + '\'' +
                ", license_photo='" + license_photo + '\'' +
                ", upload_pic='" + upload_pic + '\'' +
                '}';
    }
}
