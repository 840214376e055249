/*
 * Holds one profile record for reading and writing through getters and setters: text fields, a set
 * of switch values, and two nested groups reached through ad and packages. Each accessor only
 * stores or returns its field, with no parsing, checking or defaults beyond Java's null, 0 and
 * false. AdBean and PackageBean are non-static inner classes, so creating one needs an existing
 * PassportHomeBean, written as outer.new AdBean(). When ad and packages are set, serializing the
 * outer object writes them along with it.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;

/**
 * Java serialization derives this class's version id from its structure, so adding, removing or
 * retyping a field makes instances serialized before the change unreadable.
 */
public class PassportHomeBean implements Serializable {
    private String name;
    private String username;
    private String face_photo;
    private String is_reliable;
    private String end_date;
    /**
     * fans, follow and topics are held as strings, so a caller that needs numbers must parse them
     * itself and handle null or non-numeric text.
     */
    private String fans;
    private String follow;
    private String topics;
    private String group_txt;
    private String city_cn;
    private String package_msg;
    /**
     * These switches are strings, not booleans, and nothing here interprets them; an unset one is
     * null, so a comparison should call equals on the literal side to avoid a
     * NullPointerException.
     */
    private String is_group;//是否开通经纪人群
    private String is_topic;//是否开通话题
    private String is_ad;//是否显示二手房助手
    private String is_qa;//是否开通我的答疑
    private String is_album;//是否开通我的专辑
    private String is_laokehu;//是否开通老客户圈
    private String sale_mobile;
    /**
     * Both nested objects stay null until their setters run, so callers of getAd and getPackages
     * must check for null before reading txt, names or the other nested values.
     */
    private AdBean ad;
    private PackageBean packages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public void setCity_cn(String city_cn) {
        this.city_cn = city_cn;
    }

    public String getFace_photo() {
        return face_photo;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

    public String getIs_reliable() {
        return is_reliable;
    }

    public void setIs_reliable(String is_reliable) {
        this.is_reliable = is_reliable;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getPackage_msg() {
        return package_msg;
    }

    public void setPackage_msg(String package_msg) {
        this.package_msg = package_msg;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getSale_mobile() {
        return sale_mobile;
    }

    public void setSale_mobile(String sale_mobile) {
        this.sale_mobile = sale_mobile;
    }

    public String getGroup_txt() {
        return group_txt;
    }

    public void setGroup_txt(String group_txt) {
        this.group_txt = group_txt;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public PackageBean getPackages() {
        return packages;
    }

    public void setPackages(PackageBean packages) {
        this.packages = packages;
    }

    public String getIs_group() {
        return is_group;
    }

    public void setIs_group(String is_group) {
        this.is_group = is_group;
    }

    public String getIs_topic() {
        return is_topic;
    }

    public void setIs_topic(String is_topic) {
        this.is_topic = is_topic;
    }

    public String getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(String is_ad) {
        this.is_ad = is_ad;
    }

    public String getIs_qa() {
        return is_qa;
    }

    public void setIs_qa(String is_qa) {
        this.is_qa = is_qa;
    }

    public String getIs_album() {
        return is_album;
    }

    public void setIs_album(String is_album) {
        this.is_album = is_album;
    }

    public String getIs_laokehu() {
        return is_laokehu;
    }

    public void setIs_laokehu(String is_laokehu) {
        this.is_laokehu = is_laokehu;
    }

    /**
     * As an inner class, each AdBean keeps a hidden reference to the PassportHomeBean it was
     * created from, so serializing an AdBean on its own also writes that enclosing object.
     */
    public class AdBean implements Serializable {
        private String txt;
        /**
         * days, click and adremain are text like txt; nothing here converts or compares them.
         */
        private String days;
        private String click;
        private String adremain;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getAdremain() {
            return adremain;
        }

        public void setAdremain(String adremain) {
            this.adremain = adremain;
        }
    }

    /**
     * The same inner-class rule applies as for AdBean: an instance can only be created through an
     * existing PassportHomeBean, and it holds a reference back to it.
     */
    public class PackageBean implements Serializable {
        private String labeltype;
        private String names;
        /**
         * havedays is the only int in the profile data, so an unset value reads 0 and callers
         * cannot tell it apart from an explicit zero.
         */
        private int havedays;

        public String getLabeltype() {
            return labeltype;
        }

        public void setLabeltype(String labeltype) {
            this.labeltype = labeltype;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public int getHavedays() {
            return havedays;
        }

        public void setHavedays(int havedays) {
            this.havedays = havedays;
        }
    }
}
