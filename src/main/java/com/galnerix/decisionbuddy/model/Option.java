/*
 * Models one selectable option of a decision, stored as a row of the Option table through ORMLite
 * and passed between Android components as a Parcelable. Only the id, the name and the category
 * link are columns; selection, score and source type live in memory only. Parcelling carries the
 * id, category, name and source type, so selection and score do not survive a trip through a
 * parcel. Sorting with compareTo puts selected options ahead of unselected ones and orders each
 * group by name.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerix.decisionbuddy.dal.RepositoryBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Option")
public class Option extends DecisionPartItem implements Parcelable, Comparable, ISelectableDecisionPartItem, ICategorised {
    /**
     * Rebuilds Options through the Parcel constructor, which must read fields in the same order
     * writeToParcel writes them.
     */
    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }

        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }
    };
    public static final String TABLE_NAME = "Option";
    public static final String PK_NAME = "OptionId";
    public static final String FK_CATEGORY_COLUMNNAME = "CategoryId";

    @DatabaseField(columnName = PK_NAME, generatedId = true)
    private long optionId;
    /**
     * foreignAutoRefresh makes ORMLite load the whole Category when an Option is queried, not just
     * its id.
     */
    @DatabaseField(columnName = FK_CATEGORY_COLUMNNAME, foreign = true, foreignAutoRefresh = true)
    private Category category;
    @DatabaseField(columnName = "OptionName")
    private String optionName;
    /**
     * Not a column; getIsSelected turns an unset value into false.
     */
    private Boolean isSelected;
    /**
     * Not a column; starts at 0 and is counted up by incrementScore.
     */
    private int score;

    private int sourceType;

    public Option() {
        super();
    }

    /**
     * Keeps the UserOption's id, name and category, and sets the user source type, as the other
     * User* copies do.
     */
    public Option(UserOption userOption) {
        this(userOption.getOptionId(), userOption.getOptionName(), userOption.getCategory());
        setSourceType(RepositoryBase.SOURCE_TYPE_USER);
    }

    /**
     * Reads the id, category, name and source type in the order writeToParcel writes them, so a
     * change to one side must be made to the other.
     */
    public Option(Parcel source) {
        this.optionId = source.readLong();
        this.category = source.readParcelable(Category.class.getClassLoader());
        this.optionName = source.readString();
        this.sourceType = source.readInt();
    }

    public Option(Long optionId, String optionName, Long categoryId) {
        super();
        // Builds a Category that holds only the id, which is enough for the foreign column when
        // the row is saved.
        this.category = new Category();
        this.category.setCategoryId(categoryId);
        this.optionId = optionId;
        this.optionName = optionName;
    }

    public Option(Long optionId, String optionName, Category category) {
        super();
        this.category = category;
        this.optionId = optionId;
        this.optionName = optionName;
    }

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    @Override
    public DecisionPartType getDecisionPartType() {
        return null;
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSummaryLine() {
        return getOptionName();
    }

    @Override
    public void setSummaryLine(String summaryLine) {
        setOptionName(summaryLine);
    }

    @Override
    public int getSourceType() {
        return this.sourceType;
    }

    public long getId() {
        return this.getOptionId();
    }

    @Override
    public Boolean getIsSelected() {
        // Fills in false on first read, so callers such as compareTo can unbox the result without
        // a null check; a later setIsSelected(null) is also read back as false.
        if (isSelected == null) {
            isSelected = false;
        }
        return isSelected;
    }

    @Override
    public void setIsSelected(Boolean isChecked) {
        isSelected = isChecked;
    }

    @Override
    public String toString() {
        return this.getOptionName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getOptionId());
        dest.writeParcelable(this.getCategory(), flags);
        dest.writeString(this.getOptionName());
        dest.writeInt(this.getSourceType());
    }

    @Override
    public Category getCategory() {
        return category;
    }

    @Override
    public void setCategory(Category category) {
        this.category = category;
    }

    @Override
    public int compareTo(Object b) {
        // A non-Option argument leaves rv at 0, so it compares as equal.
        int rv = 0;
        if (b instanceof Option) {
            Option optB = (Option) b;
            // When both options have the same selection state, names decide; otherwise the
            // selected one comes first. For example, a selected "Zoo" against an unselected
            // "Apple" gives -1, so "Zoo" sorts ahead.
            if ((this.getIsSelected() && optB.getIsSelected()) || (!this.getIsSelected() && !optB.getIsSelected())) {
                rv = this.getOptionName().compareTo(optB.getOptionName());
            } else if (this.getIsSelected()) {
                rv = -1;
            } else {
                rv = 1;
            }
        }

        return rv;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void incrementScore() {
        this.score += 1;
    }
}
