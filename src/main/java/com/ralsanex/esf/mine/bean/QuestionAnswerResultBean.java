/*
 * Serves two kinds of reply with one shape. A question listing fills total and list, while an
 * attempt to take a question fills status and msg. Fields the reply does not carry keep their
 * defaults: 0 for the ints and null for the rest.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * Questions to answer (total of them and one page), or the outcome of taking one (status 3: taken,
 * msg tells it).
 */
public class QuestionAnswerResultBean {
    /**
     * An int, so an absent status reads as 0, and only an explicit 3 means the question was taken.
     */
    private int status;
    private String msg;
    /**
     * Counts all questions, not just this page. For example, with total 25 and 10 items in list,
     * 15 still lie on later pages.
     */
    private int total;
    /**
     * Null until set; the getter returns the stored list.
     */
    private List<AnswerResult> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AnswerResult> getList() {
        return list;
    }

    public void setList(List<AnswerResult> list) {
        this.list = list;
    }

    public static class AnswerResult {
        private String questionid;
        private String content;
        private String nickname;
        private String pic;
        /**
         * Kept as raw text; nothing here parses it into coordinates.
         */
        private String baidu_poi;
        private String ctime;

        public String getQuestionid() {
            return questionid;
        }

        public void setQuestionid(String questionid) {
            this.questionid = questionid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBaidu_poi() {
            return baidu_poi;
        }

        public void setBaidu_poi(String baidu_poi) {
            this.baidu_poi = baidu_poi;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
