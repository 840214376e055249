/*
 * Wraps a list of KeyEntity pairs in data, each holding k and v strings. Nothing is checked, so
 * data stays null when not set.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * A key/name list (companies, stores, areas, communities) of user/getcompanybykw and the like.
 */
public class CompanyBean {
    private List<KeyEntity> data;

    public List<KeyEntity> getData() {
        return data;
    }

    public void setData(List<KeyEntity> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created on their own without a CompanyBean.
     */
    public static class KeyEntity {
        private String k;
        private String v;

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
