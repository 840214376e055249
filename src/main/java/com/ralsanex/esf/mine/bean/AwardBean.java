/*
 * Getter/setter holder with no logic. list and count are set separately, so count can exceed
 * list.size() when list holds only one page. Each AwardEntity keeps all its fields as strings
 * exactly as set, including ctime and issend. Any numeric or time comparison therefore needs
 * parsing by the caller, and list may be null when never set.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * My prizes (user/prize): one page of the list and the total count.
 */
public class AwardBean {
    private List<AwardEntity> list;
    /**
     * An int, so it stays 0 when never set, which is different from list being empty.
     */
    private int count;

    public List<AwardEntity> getList() {
        return list;
    }

    public void setList(List<AwardEntity> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Static nested, so each entry can be created without an AwardBean instance. Every field is a
     * String, so ctime is not a parsed time, and id and type are not numbers here.
     */
    public static class AwardEntity {
        private String id;
        private String type;
        private String name;
        private String ctime;
        private String issend;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getIssend() {
            return issend;
        }

        public void setIssend(String issend) {
            this.issend = issend;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
