/*
 * Serializable pairing of one question with its list of answers, both using QuestionAnswerBean;
 * plain getters and setters only.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailBean implements Serializable {

    private QuestionAnswerBean question;
    /**
     * A list of answers that may be null or empty; no defaults are applied.
     */
    private List<QuestionAnswerBean> answer;

    public QuestionAnswerBean getQuestion() {
        return question;
    }

    public void setQuestion(QuestionAnswerBean question) {
        this.question = question;
    }

    public List<QuestionAnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<QuestionAnswerBean> answer) {
        this.answer = answer;
    }
}
