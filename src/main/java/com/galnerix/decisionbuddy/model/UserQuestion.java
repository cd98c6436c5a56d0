package com.galnerix.decisionbuddy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * User-entered questions have their own generated ids. The IsDeleted column flags rows as deleted.
 */
@DatabaseTable(tableName = UserQuestion.TABLE_NAME)
public class UserQuestion implements ISoftDeletable {
    public static final String TABLE_NAME = "UserQuestion";

    @DatabaseField(columnName = "QuestionId", generatedId = true)
    private long questionId;
    @DatabaseField(columnName = "Question")
    private String question;
    @DatabaseField(columnName = "IsDeleted")
    private boolean isDeleted;

    public UserQuestion() {
    }

    /**
     * Copies the id and the text, so an update reaches the same row. A new question has id 0, so
     * generatedId assigns a new one when the row is created.
     */
    public UserQuestion(Question question) {
        this.setQuestionId(question.getQuestionId());
        this.setQuestion(question.getQuestion());
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public EntityBase ToBaseEntity() {
        return new Question();
    }
}
