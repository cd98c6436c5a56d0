/*
 * Links one question to one reason as a row of the QuestionReason table; the uniqueCombo flags
 * make each question and reason pair unique.
 */
package com.galnerix.decisionbuddy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = QuestionReason.TABLE_NAME)
public class QuestionReason {
    public static final String TABLE_NAME = "QuestionReason";

    @DatabaseField(columnName="QuestionReasonId", generatedId = true)
    private long questionReasonId;
    @DatabaseField(columnName="QuestionId", uniqueCombo = true)
    private long questionId;
    @DatabaseField(columnName="ReasonId", uniqueCombo = true)
    private long reasonId;

    public QuestionReason(){
    }

    /**
     * Takes the reason id first and the question id second, the reverse of the field order.
     */
    public QuestionReason(Long reasonId, Long questionId) {
        this.questionId = questionId;
        this.reasonId = reasonId;
    }
}
