/*
 * Maps one row of the ORMLite "question" table, with columns for id, question id, question text
 * and answer. ORMLite needs the implicit no-argument constructor to rebuild rows.
 */
package com.ralsanex.esf.mine.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An answer to a quiz question saved as a draft on this device (QuestionDbUtils).
 */
@DatabaseTable(tableName = "question")
public class QuestionDbbean {
    /**
     * ORMLite fills this in on insert, so it stays 0 on a new object until that object is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * No unique constraint is declared, so the table can hold several rows with the same
     * questionid.
     */
    @DatabaseField
    private String questionid;
    @DatabaseField
    private String question;
    @DatabaseField
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
