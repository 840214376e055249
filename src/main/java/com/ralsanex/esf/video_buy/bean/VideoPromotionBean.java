/*
 * Groups one info response into three lists that share the ItemBean row type, plus a flash-sale
 * flag and banner. Only the hot list is wrapped with a page count, in Hot; main and history are
 * bare lists. All values are plain fields with no checks, and lists and Strings stay null when
 * never set.
 */
package com.ralsanex.esf.video_buy.bean;

import java.util.List;

/**
 * homevideoad/info: my communities (main), the free slots of hot communities a page at a time (hot),
 * communities bought before (history) and the flash-sale banner. Its ItemBean is one community slot.
 */
public class VideoPromotionBean {
    /**
     * Null when the response carries no hot block, so callers must check it before reading getList
     * or getTotal_page.
     */
    private Hot hot;
    /**
     * main and history are null, not empty, when never set, so iterate only after a null check.
     */
    private List<ItemBean> main;
    private List<ItemBean> history;
    /**
     * A String flag, so compare it with equals rather than parsing it or using ==.
     */
    private String is_rush;
    private String rush_banner;

    public Hot getHot() {
        return hot;
    }

    public void setHot(Hot hot) {
        this.hot = hot;
    }

    public List<ItemBean> getMain() {
        return main;
    }

    public void setMain(List<ItemBean> main) {
        this.main = main;
    }

    public List<ItemBean> getHistory() {
        return history;
    }

    public void setHistory(List<ItemBean> history) {
        this.history = history;
    }

    public String getIs_rush() {
        return is_rush;
    }

    public void setIs_rush(String is_rush) {
        this.is_rush = is_rush;
    }

    public String getRush_banner() {
        return rush_banner;
    }

    public void setRush_banner(String rush_banner) {
        this.rush_banner = rush_banner;
    }

    public static class Hot {
        /**
         * An int, so it is 0 when never set; a loop such as page <= total_page that starts at page
         * 1 then runs for no page at all.
         */
        private int total_page;
        private List<ItemBean> list;

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List<ItemBean> getList() {
            return list;
        }

        public void setList(List<ItemBean> list) {
            this.list = list;
        }
    }

    /**
     * status, type, level and rush_status are Strings kept as sent; compare them with equals,
     * since == checks references.
     */
    public static class ItemBean {
        private String sinaid;
        private String communityname;
        private String txt;
        private String status;
        private String type;
        private String level;
        private String price;
        /**
         * end_date is a String in whatever form the server sends; nothing here parses it.
         */
        private String end_date;
        private String remind_flag;
        private String rush_status;

        public String getSinaid() {
            return sinaid;
        }

        public void setSinaid(String sinaid) {
            this.sinaid = sinaid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getRemind_flag() {
            return remind_flag;
        }

        public void setRemind_flag(String remind_flag) {
            this.remind_flag = remind_flag;
        }

        public String getRush_status() {
            return rush_status;
        }

        public void setRush_status(String rush_status) {
            this.rush_status = rush_status;
        }
    }
}
