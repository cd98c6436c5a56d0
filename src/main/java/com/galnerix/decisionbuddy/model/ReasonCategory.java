/*
 * Links one reason to one category as a row of the ReasonCategory table; the uniqueCombo flags let
 * each reason and category pair appear only once.
 */
package com.galnerix.decisionbuddy.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ReasonCategory.TABLE_NAME)
public class ReasonCategory {
    public static final String TABLE_NAME = "ReasonCategory";

    @DatabaseField(columnName="ReasonCategoryId", generatedId = true)
    private long reasonCategoryId;
    @DatabaseField(columnName="ReasonId", uniqueCombo = true)
    private long reasonId;
    @DatabaseField(columnName="CategoryId", uniqueCombo = true)
    private long categoryId;

    public ReasonCategory(){
    }

    /**
     * Takes the category id first and the reason id second, the reverse of the field order.
     */
    public ReasonCategory(Long categoryId, Long reasonId) {
        super();
        this.reasonId = reasonId;
        this.categoryId = categoryId;
    }
}
