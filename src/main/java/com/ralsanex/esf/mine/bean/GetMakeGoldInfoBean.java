/*
 * Data holder for the coin task page with no logic. today is a string, and basic and extra are
 * separate lists of BasicBean and ExtraBean. instruction holds UseBean items even though its name
 * differs from the type, and any list may be null when not set. Only BasicBean has status,
 * progress and page; the other nested types hold text fields only, so any state check must look at
 * basic.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * Coin tasks (coin/task): coins got today, the basic and extra tasks and what coins buy.
 */
public class GetMakeGoldInfoBean {
    private String today;
    private List<BasicBean> basic;
    private List<ExtraBean> extra;
    /**
     * Its accessors are getInstruction and setInstruction, so the property is named instruction,
     * not after UseBean.
     */
    private List<UseBean> instruction;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public List<BasicBean> getBasic() {
        return basic;
    }

    public void setBasic(List<BasicBean> basic) {
        this.basic = basic;
    }

    public List<ExtraBean> getExtra() {
        return extra;
    }

    public void setExtra(List<ExtraBean> extra) {
        this.extra = extra;
    }

    public List<UseBean> getInstruction() {
        return instruction;
    }

    public void setInstruction(List<UseBean> instruction) {
        this.instruction = instruction;
    }

    /**
     * A task: status "2" done, "1" in progress (progress 0..1); page the app page it opens.
     */
    public static class BasicBean {
        private String title;
        private String intro;
        /**
         * A string, so checks against the values in the class comment compare text, e.g.
         * "2".equals(status), not status == 2.
         */
        private String status;
        /**
         * A string fraction that must be parsed before use, e.g. Float.parseFloat("0.5") gives
         * 0.5f for half done; an empty string would throw NumberFormatException.
         */
        private String progress;
        private String button;
        /**
         * Kept as text with no handling here.
         */
        private String changetype;
        /**
         * An int, so it stays 0 when never set.
         */
        private int page;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getChangetype() {
            return changetype;
        }

        public void setChangetype(String changetype) {
            this.changetype = changetype;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * Only text fields; it has no status, progress or page, unlike BasicBean.
     */
    public static class ExtraBean {
        private String title;
        private String intro;
        private String tips;
        private String icon;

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

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * A plain pair of type and title strings with no logic.
     */
    public static class UseBean {
        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
