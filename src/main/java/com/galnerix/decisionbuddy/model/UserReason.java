package com.galnerix.decisionbuddy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * User-entered reasons have their own generated ids. The IsDeleted column flags rows as deleted.
 */
@DatabaseTable(tableName = UserReason.TABLE_NAME)
public class UserReason implements ISoftDeletable {
    public static final String TABLE_NAME = "UserReason";

    @DatabaseField(columnName="ReasonId", generatedId = true)
    private long reasonId;
    @DatabaseField(columnName="Reason")
    private String reason;
    @DatabaseField(columnName = "IsDeleted")
    private boolean isDeleted;

    public UserReason(){}

    /**
     * Copies the id and the text, so an update reaches the same row. A new reason has id 0, so
     * the generated id is assigned when the row is created.
     */
    public UserReason(Reason reason){
        this.setReasonId(reason.getReasonId());
        this.setReason(reason.getReason());
    }

    public long getReasonId() {
        return reasonId;
    }

    public void setReasonId(long reasonId) {
        this.reasonId = reasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
