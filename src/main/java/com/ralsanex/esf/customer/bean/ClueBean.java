/*
 * Serializable holders for one clue record and its nested contact details. ClueBean carries the
 * clue's id, contact state, evaluation, formatted dates, remark and tags, plus a ClueInfo.
 * ClueInfo holds name, mobile, expiry, touch count and a map from string keys to Intention
 * objects, each a name with a list of strings. Because every class here is Serializable, a
 * ClueBean can be serialized together with all its nested objects. That only works if every value
 * it holds is serializable too, including the List inside each Intention.
 */
package com.ralsanex.esf.customer.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ClueBean implements Serializable{

    /**
     * id" : 线索id,
     * is_contact":是否联系过,0-未联系 1-电话联系 2-微信联系
     * evaluation":线索评价ABCDE
     * cdateStr":格式化的时间,天数是否合适？
     * remark":备注内容
     * contactTimeStr":格式化的跟进时间
     * tagArr":标签数组
     * clueInfo":线索内容
     */

    private String id;
    /**
     * Held as a String even though its documented values (0, 1, 2) are numeric, so compare it as
     * text.
     */
    private String is_contact;
    private String evaluation;
    private String cdateStr;
    private String contactTimeStr;
    private String remark;
    /**
     * Held as one String, not a list; this class does not split it into separate tags.
     */
    private String tagArr;
    /**
     * May be null when no clue content was set, so callers should check it before reading nested
     * fields.
     */
    private ClueInfo clueInfo;


    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getIs_contact() {
        return is_contact;
    }
    public void setIs_contact(String is_contact) {
        this.is_contact = is_contact;
    }
    public String getEvaluation() {
        return evaluation;
    }
    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }
    public String getCdateStr() {
        return cdateStr;
    }
    public void setCdateStr(String cdateStr) {
        this.cdateStr = cdateStr;
    }
    public String getContactTimeStr() {
        return contactTimeStr;
    }
    public void setContactTimeStr(String contactTimeStr) {
        this.contactTimeStr = contactTimeStr;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getTagArr() {
        return tagArr;
    }
    public void setTagArr(String tagArr) {
        this.tagArr = tagArr;
    }
    public ClueInfo getClueInfo() {
        return clueInfo;
    }
    public void setClueInfo(ClueInfo clueInfo) {
        this.clueInfo = clueInfo;
    }
    /**
     * Groups a need type name with its list of entries; it is used as the value type in ClueInfo's
     * intention map.
     */
    public static class Intention implements Serializable{
        /**
         * name":需求类型,
         * list":需求内容
         */
        private String name;
        /**
         * Declared as the List interface, so serializing an Intention depends on the concrete list
         * it holds being serializable.
         */
        private List<String> list;


        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public List<String> getList() {
            return list;
        }
        public void setList(List<String> list) {
            this.list = list;
        }
    }

    /**
     * Holds a clue's contact details and intentions; it is nested inside ClueBean and serialized
     * along with it.
     */
    public static class ClueInfo implements Serializable{

        /**
         * name":姓名,
         * mobile":手机号,
         * virtual_expiredate":线索过期时间
         * touch_count":联系答疑次数
         * intention":意向
         */
        private String name;
        private String mobile;
        /**
         * A primitive long, so it stays 0 when no value is set.
         */
        private long virtual_expiredate;
        /**
         * A primitive int, so it defaults to 0 when no value is set.
         */
        private int touch_count;
        /**
         * Declared as the concrete HashMap, which is serializable, so the map itself does not
         * block serializing ClueInfo.
         */
        private HashMap<String,Intention> intention;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getMobile() {
            return mobile;
        }
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        public long getVirtual_expiredate() {
            return virtual_expiredate;
        }
        public void setVirtual_expiredate(long virtual_expiredate) {
            this.virtual_expiredate = virtual_expiredate;
        }
        public int getTouch_count() {
            return touch_count;
        }
        public void setTouch_count(int touch_count) {
            this.touch_count = touch_count;
        }
        public HashMap<String,Intention> getIntention() {
            return intention;
        }
        public void setIntention(HashMap<String,Intention> intention) {
            this.intention = intention;
        }
    }

}
