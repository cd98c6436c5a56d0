package com.galnerix.decisionbuddy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * User-entered options. A copy of an Option keeps its id, so an update or a foreign key reaches
 * the same row; a new option has id 0 and gets a generated one. IsDeleted flags deleted rows.
 */
@DatabaseTable(tableName = UserOption.TABLE_NAME)
public class UserOption implements ISoftDeletable {
    public static final String TABLE_NAME = "UserOption";

    @DatabaseField(columnName = "OptionId", generatedId = true)
    private long optionId;
    @DatabaseField(columnName = "OptionName")
    private String optionName;
    @DatabaseField(columnName = "CategoryId", foreign = true, foreignAutoRefresh = true)
    private Category category;
    @DatabaseField(columnName = "IsDeleted")
    private boolean isDeleted;

    public UserOption() {
    }

    public UserOption(Option option) {
        this.optionId = option.getOptionId();
        this.optionName = option.getOptionName();
        this.category = option.getCategory();
    }

    public long getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public Category getCategory() {
        return category;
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
