/*
 * Holds the decoded answer in two parts: the user's own profile, and the preset choice lists.
 * Every profile value is a String. Tags are offered as a flat list of name/code pairs. Areas form
 * a two-level list: each district has a name, plus a data object with its code and a list of block
 * name/code pairs. The beans only store values and have no checks.
 */
package com.ralsanex.esf.passport.bean;

import java.util.List;

/**
 * Answer of user/passportinfo: the passport profile and the choices for its tags and area.
 */
public class PassportUserBean {
    /**
     * The current profile values; the choice lists live separately in preset.
     */
    private UserInfo userinfo;
    /**
     * Offered values only; this bean does not say which of them the profile uses.
     */
    private Preset preset;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public Preset getPreset() {
        return preset;
    }

    public void setPreset(Preset preset) {
        this.preset = preset;
    }

    /**
     * Every field is a String, including starty and startm, so any arithmetic on them needs
     * parsing by the caller.
     */
    public static class UserInfo {
        private String name;
        private String usercode;
        private String mobile;
        private String gender;
        private String introduction;
        private String weixin_photo;
        private String starty;
        private String startm;
        /**
         * A single String, unlike the list-typed tag choices in Preset.
         */
        private String tagarr;
        private String district;
        /**
         * Plain text here, while blocks in Preset are nested per district as CodeBean entries.
         */
        private String block;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsercode() {
            return usercode;
        }

        public void setUsercode(String usercode) {
            this.usercode = usercode;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getWeixin_photo() {
            return weixin_photo;
        }

        public void setWeixin_photo(String weixin_photo) {
            this.weixin_photo = weixin_photo;
        }

        public String getStarty() {
            return starty;
        }

        public void setStarty(String starty) {
            this.starty = starty;
        }

        public String getStartm() {
            return startm;
        }

        public void setStartm(String startm) {
            this.startm = startm;
        }

        public String getTagarr() {
            return tagarr;
        }

        public void setTagarr(String tagarr) {
            this.tagarr = tagarr;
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

    }
    /**
     * The getters return the stored lists themselves, so a caller that changes a list changes this
     * bean.
     */
    public static class Preset {
        private List<CodeBean> tagconfig;
        /**
         * The name is used as it stands, since it must match the key it is read from.
         */
        private List<DistrictBean> distinct_block;

        public List<CodeBean> getTagconfig() {
            return tagconfig;
        }

        public void setTagconfig(List<CodeBean> tagconfig) {
            this.tagconfig = tagconfig;
        }

        public List<DistrictBean> getDistinct_block() {
            return distinct_block;
        }

        public void setDistinct_block(List<DistrictBean> distinct_block) {
            this.distinct_block = distinct_block;
        }

    }
    /**
     * One selectable entry, shared by the tag choices and by each district's block list.
     */
    public static class CodeBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

    }
    /**
     * A district's own code is not on this class; it is read through getData().getCode().
     */
    public static class DistrictBean {
        private String name;
        private DataBean data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Groups a district's code with the blocks inside that district.
         */
        public static class DataBean {
            private String code;
            private List<CodeBean> block;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public List<CodeBean> getBlock() {
                return block;
            }

            public void setBlock(List<CodeBean> block) {
                this.block = block;
            }

        }
    }
}
