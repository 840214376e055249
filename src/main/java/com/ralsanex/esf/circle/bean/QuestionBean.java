/*
 * Holds one question that was put to the user. It has the same seven string fields that open
 * QuestionAnswerBean, but no poster or best-answer fields. It is a plain holder: every value is
 * exactly what was last set.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;

/**
 * A question put to me (ask/question).
 */
public class QuestionBean implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * Raw date text with no parsing or format check.
     */
    private String date;
    /**
     * Kept as text, so numeric use needs parsing. A null count stays null and is never treated as
     * zero.
     */
    private String answerCount;
    private String categoryName;
    private String typeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
