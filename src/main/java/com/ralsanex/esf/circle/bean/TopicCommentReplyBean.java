/*
 * Holds one page of replies to a comment, reusing the reply type from TopicCommentBean. The page
 * count is parsed on read, so a missing or malformed value gives 0.
 */
package com.ralsanex.esf.circle.bean;

import com.ralsanex.esf.utils.Utils;

import java.util.List;

public class TopicCommentReplyBean {

    private String total_page;
    /**
     * Uses the same element type as ListBean.getComment_reply, so both sources of replies can
     * share rendering code.
     */
    private List<TopicCommentBean.ListBean.CommentReplyBean> list;

    public int getTotal_page() {
        return Utils.tryParseInt(total_page, 0);
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public List<TopicCommentBean.ListBean.CommentReplyBean> getList() {
        return list;
    }

    public void setList(List<TopicCommentBean.ListBean.CommentReplyBean> list) {
        this.list = list;
    }

}
