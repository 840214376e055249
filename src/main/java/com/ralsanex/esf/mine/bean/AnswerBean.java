/*
 * Holds one question and its answer: the question id and text, the answer text with its ctime, a
 * second ext_content text with its own ext_ctime, and two expand flags. Every accessor is a plain
 * read or write with no checks, so strings stay null and both times stay 0 until set.
 */
package com.ralsanex.esf.mine.bean;

import java.io.Serializable;

public class AnswerBean implements Serializable {
    private String questionid;
    private String question_content;
    private String answer_content;
    private long ctime;
    private String ext_content;
    private long ext_ctime;

    /**
     * Reads the public isExpand1 field declared below; because that field is public, direct writes
     * and setExpand1 change the same state.
     */
    public boolean isExpand1() {
        return isExpand1;
    }

    public void setExpand1(boolean expand1) {
        isExpand1 = expand1;
    }

    public boolean isExpand2() {
        return isExpand2;
    }

    public void setExpand2(boolean expand2) {
        isExpand2 = expand2;
    }

    /**
     * Both flags start false, so a new instance begins collapsed in both places; the pair is
     * independent, and changing one never touches the other.
     */
    public boolean isExpand1 = false;//是否展开
    public boolean isExpand2 = false;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getExt_content() {
        return ext_content;
    }

    public void setExt_content(String ext_content) {
        this.ext_content = ext_content;
    }

    public long getExt_ctime() {
        return ext_ctime;
    }

    public void setExt_ctime(long ext_ctime) {
        this.ext_ctime = ext_ctime;
    }
}
