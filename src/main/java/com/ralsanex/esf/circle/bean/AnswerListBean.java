/*
 * Holds one page of question-and-answer items plus a total count; callers fill it through the
 * setters and read it back through the getters.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of my answers (ask/answer) and the total count.
 */
public class AnswerListBean implements Serializable {

    /**
     * A String rather than a number, so callers must parse it themselves and handle null or
     * non-numeric text.
     */
    private String totalNum;
    private List<QuestionAnswerBean> list;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public List<QuestionAnswerBean> getList() {
        return list;
    }

    public void setList(List<QuestionAnswerBean> list) {
        this.list = list;
    }
}
