/*
 * ORMLite maps the entity to the Category table with a generated CategoryId column. As a
 * Parcelable it writes the id, then the name, and reads them back in that order through the Parcel
 * constructor. getUserCategory builds an unsaved instance carrying only USER_CATEGORY_ID. That
 * instance matches the stored row through EntityBase's id-based equality, which the tests rely on
 * with contains.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Category that options and reasons are grouped under. User items without a category fall under
 * the seeded category with USER_CATEGORY_ID.
 */
@DatabaseTable(tableName = Category.TABLE_NAME)
public class Category extends EntityBase implements Parcelable {
    public static final String TABLE_NAME = "Category";
    public static final long USER_CATEGORY_ID = 1;

    @DatabaseField(columnName = "CategoryId", generatedId = true)
    private long categoryId;
    @DatabaseField(columnName = "CategoryName")
    private String categoryName;

    public Category() {
    }

    /**
     * categoryId is auto-unboxed into the long field, so a null argument throws
     * NullPointerException.
     */
    public Category(Long categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public Category(Parcel source) {
        // Reads must follow writeToParcel's order, long then string, or the fields get swapped
        // values.
        this(source.readLong(), source.readString());
    }

    public static Category getUserCategory() {
        // The name is null, so toString on this instance returns null.
        return new Category(USER_CATEGORY_ID, null);
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public long getId() {
        return getCategoryId();
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }

    @Override
    public String toString() {
        // Adapters show this text as the row label.
        return categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(categoryId);
        dest.writeString(categoryName);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }

        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }
    };
}
