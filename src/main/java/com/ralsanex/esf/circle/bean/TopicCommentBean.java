/*
 * Holds one page of topic comments. Counters and flags arrive as strings and are turned into int
 * or boolean by the getters. tryParseInt with default 0 means missing or bad numbers read as 0,
 * and flags are true only for the exact string "1". ListBean is a top-level comment with its
 * nested replies, and CommentReplyBean is a reply with the name and id of its target.
 */
package com.ralsanex.esf.circle.bean;

import com.ralsanex.esf.utils.Utils;

import java.util.List;

public class TopicCommentBean {
    private String total_page;
    private List<ListBean> list;

    /**
     * Converted on each read, so a null or non-numeric value gives 0, which callers can treat as
     * no more pages.
     */
    public int getTotal_page() {
        return Utils.tryParseInt(total_page, 0);
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Fields shared by top-level comments and replies, so both can be shown and liked through the
     * same code.
     */
    public static class BaseCommentBean {
        private String cid;
        private String puidname;
        private String content;
        private String praise;
        private String is_praise;
        private String puid;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getPuidname() {
            return puidname;
        }

        public void setPuidname(String puidname) {
            this.puidname = puidname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Stored as text and parsed when read; "12" gives 12, while null or "abc" gives 0.
         */
        public int getPraise() {
            return Utils.tryParseInt(praise, 0);
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        /**
         * Any value other than "1", including null, "0" or "true", reads as not liked.
         */
        public boolean getIs_praise() {
            return "1".equals(is_praise);
        }

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }
    }

    /**
     * A top-level comment, adding avatar, display time, a reply count and the replies themselves.
     */
    public static class ListBean extends BaseCommentBean {
        private String puidheader;
        private String ctime_text;
        private String reply;
        private List<CommentReplyBean> comment_reply;

        public String getPuidheader() {
            return puidheader;
        }

        public void setPuidheader(String puidheader) {
            this.puidheader = puidheader;
        }

        public String getCtime_text() {
            return ctime_text;
        }

        public void setCtime_text(String ctime_text) {
            this.ctime_text = ctime_text;
        }

        /**
         * The reply count is parsed separately from comment_reply and need not equal that list's
         * size.
         */
        public int getReply() {
            return Utils.tryParseInt(reply, 0);
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public List<CommentReplyBean> getComment_reply() {
            return comment_reply;
        }

        public void setComment_reply(List<CommentReplyBean> comment_reply) {
            this.comment_reply = comment_reply;
        }

        /**
         * A reply, which adds the name and id of the user it targets to the shared comment fields.
         */
        public static class CommentReplyBean extends BaseCommentBean {
            private String tpuidname;
            private String tpuid;

            public String getTpuidname() {
                return tpuidname;
            }

            public void setTpuidname(String tpuidname) {
                this.tpuidname = tpuidname;
            }

            public String getTpuid() {
                return tpuid;
            }

            public void setTpuid(String tpuid) {
                this.tpuid = tpuid;
            }
        }
    }
}
