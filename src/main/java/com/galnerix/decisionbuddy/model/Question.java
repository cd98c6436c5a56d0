/*
 * Models a question of a decision, stored in the Question table through ORMLite and passed between
 * components as a Parcelable. Questions built directly keep the system source type, while the
 * UserQuestion constructor switches it to the user source type. Parcelling carries the id, source
 * type and text, and both compareTo and getComparator order questions by their text.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerix.decisionbuddy.dal.RepositoryBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Comparator;

/**
 * Only QuestionId and Question are columns. sourceType is in memory only and defaults to the
 * system source type.
 */
@DatabaseTable(tableName = Question.TABLE_NAME)
public class Question extends DecisionPartItem implements Parcelable, IDecisionPartItem, Comparable {
    /**
     * Rebuilds Questions through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }

        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }
    };

    public static final String TABLE_NAME = "Question";
    public static final String PK_NAME = "QuestionId";

    @DatabaseField(columnName = "QuestionId", generatedId = true)
    private long questionId;
    @DatabaseField(columnName = "Question")
    private String question;
    private int sourceType = RepositoryBase.SOURCE_TYPE_SYSTEM;

    public Question() {
    }

    /**
     * Keeps the UserQuestion's id and text, and sets the user source type.
     */
    public Question(UserQuestion userQuestion) {
        // Chains to the id and text constructor, which leaves the system default in place, then
        // replaces that default with the user source type.
        this(userQuestion.getQuestionId(), userQuestion.getQuestion());
        this.setSourceType(RepositoryBase.SOURCE_TYPE_USER);
    }

    public Question(Long questionId, String questionValue) {
        super();
        this.questionId = questionId;
        this.question = questionValue;
    }

    /**
     * Reads the id, source type and text in the order writeToParcel uses; the source type from the
     * parcel replaces the system default.
     */
    public Question(Parcel source) {
        super();
        this.questionId = source.readLong();
        this.sourceType = source.readInt();
        this.question = source.readString();
    }

    public long getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.getQuestionId());
        parcel.writeInt(this.getSourceType());
        parcel.writeString(this.getQuestion());
    }

    @Override
    public String getSummaryLine() {
        return this.getQuestion();
    }

    @Override
    public void setSummaryLine(String summaryLine) {
        this.setQuestion(summaryLine);
    }

    @Override
    public long getId() {
        return this.getQuestionId();
    }

    @Override
    public DecisionPartType getDecisionPartType() {
        return DecisionPartType.Question;
    }

    /**
     * Returns a new Comparator on each call; it orders by question text, matching compareTo.
     */
    public static Comparator<Question> getComparator() {
        return new Comparator<Question>() {

            @Override
            public int compare(Question item1, Question item2) {
                return item1.getQuestion().compareTo(item2.getQuestion());
            }
        };
    }

    @Override
    public int compareTo(Object another) {
        // Casts without a type check, so the argument must be a Question; ordering is
        // case-sensitive String order of the text.
        Question qB = (Question) another;
        return this.getQuestion().compareTo(qB.getQuestion());
    }

    public String toString() {
        return this.getQuestion();
    }
}
