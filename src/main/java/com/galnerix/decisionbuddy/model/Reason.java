/*
 * Models a reason behind a decision, stored in the Reason table through ORMLite and passed between
 * components as a Parcelable. Only the id and the text are columns. The source type is held in
 * memory; the id and text constructors set it to system, and the UserReason constructor sets it to
 * user. Parcelling carries the id, source type and text, and reasons sort by text.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerix.decisionbuddy.dal.RepositoryBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Reason.TABLE_NAME)
public class Reason extends DecisionPartItem implements Parcelable, Comparable, IDecisionPartItem {
    /**
     * Rebuilds Reasons through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<Reason> CREATOR = new Creator<Reason>() {
        @Override
        public Reason[] newArray(int size) {
            return new Reason[size];
        }

        @Override
        public Reason createFromParcel(Parcel source) {
            return new Reason(source);
        }
    };
    public static final String TABLE_NAME = "Reason";
    public static final String PK_NAME = "ReasonId";

    @DatabaseField(columnName="ReasonId", generatedId = true)
    private long reasonId;
    @DatabaseField(columnName="Reason")
    private String reason;
    private int sourceType;

    /**
     * Built-in reasons use the system source type. Copies made from UserReason switch it to the user
     * source type.
     */
    public Reason(){
        this.setSourceType(RepositoryBase.SOURCE_TYPE_SYSTEM);
    }

    public Reason(UserReason userReason){
        this(userReason.getReasonId(), userReason.getReason());
        this.setSourceType(RepositoryBase.SOURCE_TYPE_USER);
    }

    public Reason(Long id, String reason){
        this.setSourceType(RepositoryBase.SOURCE_TYPE_SYSTEM);
        this.setReasonId(id);
        this.setReason(reason);
    }

    /**
     * Skips the system default and takes the source type from the parcel, so a user reason stays a
     * user reason after the trip.
     */
    public Reason(Parcel source){
        this.reasonId = source.readLong();
        this.sourceType = source.readInt();
        this.reason = source.readString();
    }

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    @Override
    public int getSourceType() {
        return this.sourceType;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String getSummaryLine() {
        return this.getReason();
    }

    @Override
    public void setSummaryLine(String summaryLine) {
        this.setReason(summaryLine);
    }

    @Override
    public long getId() {
        return this.getReasonId();
    }

    @Override
    public DecisionPartType getDecisionPartType() {
        return DecisionPartType.Reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.getReasonId());
        parcel.writeInt(this.getSourceType());
        parcel.writeString(this.getReason());
    }

    @Override
    public int compareTo(Object b) {
        // Casts without a type check, so the argument must be a Reason; ordering is case-sensitive
        // String order of the text.
        Reason objB = (Reason) b;

        return this.getReason().compareTo(objB.getReason());
    }

    @Override
    public String toString(){
        // Joins the id and text with a colon, so a reason with id 7 and text "Cost" prints as
        // "7:Cost".
        return this.getId() + ":" + this.getReason();
    }
}
