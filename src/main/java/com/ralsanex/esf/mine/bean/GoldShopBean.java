/*
 * Data holder for the mall reply, in two levels. The top level holds remain, task_flag and level
 * as strings, plus a list of GoldShopOne groups, each with a title and its own list of GoldShopTwo
 * items. Each item has text fields, a price string and an optional CheckUpgradeBean in pay_popup.
 * There is no logic; every list may be null when not set, and values such as remain and price need
 * parsing before any arithmetic.
 */
package com.ralsanex.esf.mine.bean;

import com.ralsanex.esf.member.bean.CheckUpgradeBean;
import java.util.List;

/**
 * The gold-coin mall (coin/mall): coins left, whether coin tasks show, the member level and the
 * groups of things coins buy.
 */
public class GoldShopBean {
    private String remain;
    /**
     * Kept as text, not a boolean, so callers compare its string value.
     */
    private String task_flag;
    /**
     * A string, so any level comparison must parse it first.
     */
    private String level;
    /**
     * Outer list of groups, with items nested inside each group. The total item count is the sum
     * over groups, e.g. groups of 3 and 2 items give 5.
     */
    private List<GoldShopOne> list;

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getTask_flag() {
        return task_flag;
    }

    public void setTask_flag(String task_flag) {
        this.task_flag = task_flag;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<GoldShopOne> getList() {
        return list;
    }

    public void setList(List<GoldShopOne> list) {
        this.list = list;
    }

    /**
     * Static nested, so each group can be built without an enclosing GoldShopBean.
     */
    public static class GoldShopOne {
        private String title;
        private List<GoldShopTwo> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<GoldShopTwo> getList() {
            return list;
        }

        public void setList(List<GoldShopTwo> list) {
            this.list = list;
        }

        /**
         * One thing coins buy; changetype names the screen it opens, pay_popup the upgrade prompt
         * shown instead when the package doesn't allow it.
         */
        public static class GoldShopTwo {
            private String changetype;
            private String title;
            private String intro;
            /**
             * Text such as "100"; it must be parsed before comparing it with remain.
             */
            private String price;
            private String picurl;
            /**
             * Null when not set; it reuses the member package's CheckUpgradeBean type.
             */
            private CheckUpgradeBean pay_popup;

            public String getChangetype() {
                return changetype;
            }

            public void setChangetype(String changetype) {
                this.changetype = changetype;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

            public CheckUpgradeBean getPay_popup() {
                return pay_popup;
            }

            public void setPay_popup(CheckUpgradeBean pay_popup) {
                this.pay_popup = pay_popup;
            }
        }
    }
}
