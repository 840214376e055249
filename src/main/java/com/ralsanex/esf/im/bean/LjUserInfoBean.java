/*
 * Holds a list of ListBean entries, each carrying an id, a name and a portrait string. Neither
 * class implements Serializable, so these objects cannot be passed where Java serialization is
 * required.
 */
package com.ralsanex.esf.im.bean;

import java.util.List;

/**
 * im/users 的应答：IM 用户的 id、名称和头像。
 */
public class LjUserInfoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One user entry. A user missing from the list simply has no entry here, and lookups by id
     * must scan the list.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String portrait;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }
}
