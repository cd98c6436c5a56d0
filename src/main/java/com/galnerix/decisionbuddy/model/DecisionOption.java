/*
 * Links a decision to one chosen option as a row in the DecisionOption table. The option is held
 * in one of two foreign columns, chosen by its source type: a system option refers to an Option
 * row, and any other is stored as a UserOption. getOption gives back an Option in both cases,
 * wrapping the user option once and caching the wrapper. The parcel holds the ids, the source type
 * and the option, and reading rebuilds the references through setOption.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerix.decisionbuddy.dal.RepositoryBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DecisionOption.TABLE_NAME)
public class DecisionOption extends EntityBase implements Parcelable {

    public static final String TABLE_NAME = "DecisionOption";
    public static final String PK_NAME = "DecisionOptionId";

    @DatabaseField(generatedId = true, columnName = DecisionOption.PK_NAME)
    private long decisionOptionId;
    @DatabaseField(columnName = "DecisionId")
    private long decisionId;
    /**
     * Picks which of the two foreign references getOption reads.
     */
    @DatabaseField(columnName = "OptionSourceType")
    private int optionSourceType;

    @DatabaseField(columnName = "SystemOptionId",
            foreign = true,
            foreignAutoRefresh = true)
    private Option systemOption;

    @DatabaseField(columnName = "UserOptionId",
            foreign = true,
            foreignAutoRefresh = true)
    private UserOption userOption;

    /**
     * Not stored. It is built on the first getOption call for a user option and then reused;
     * setOption does not clear it.
     */
    private Option wrappedUserOption;

    public DecisionOption(){}

    public DecisionOption(long decisionId, Option option){
        this.setDecisionId(decisionId);
        this.setOption(option);

    }

    /**
     * The read order matches writeToParcel. setOption then sets the source type again from the
     * option that was read.
     */
    public DecisionOption(Parcel parcel) {
        this.setDecisionOptionId(parcel.readLong());
        this.setDecisionId(parcel.readLong());
        this.setOptionSourceType(parcel.readInt());
        this.setOption(parcel.readParcelable(Option.class.getClassLoader()));
    }

    public long getDecisionId() {
        return decisionId;
    }

    public void setDecisionId(long decisionId) {
        this.decisionId = decisionId;
    }

    /**
     * A system option is returned as it is. For any other type, the first call wraps userOption in
     * a new Option and later calls return that same object.
     */
    public Option getOption() {

        Option option;

        // anything other than a system option is a user option
        if(this.optionSourceType == RepositoryBase.SOURCE_TYPE_SYSTEM){
            option = this.systemOption;
        }else{
            if(this.wrappedUserOption == null){
                this.wrappedUserOption = new Option(this.userOption);
            }

            option = this.wrappedUserOption;
        }

        return option;
    }

    /**
     * A system source type keeps the option itself as the system option. Any other value stores a
     * new UserOption built from it. The other reference is left as it was, and a null option
     * throws.
     */
    public void setOption(Option option) {

        this.setSourceType(option.getSourceType());

        if (option.getSourceType() == RepositoryBase.SOURCE_TYPE_SYSTEM) {
            this.systemOption = option;
        }
        else{
            this.userOption = new UserOption(option);
        }

        // Set after the reference so that getOption reads the reference just filled.
        this.optionSourceType = option.getSourceType();
    }

    public long getDecisionOptionId() {
        return decisionOptionId;
    }

    public void setDecisionOptionId(long decisionOptionId) {
        this.decisionOptionId = decisionOptionId;
    }

    public int getOptionSourceType() {
        return optionSourceType;
    }

    public void setOptionSourceType(int optionSourceType) {
        this.optionSourceType = optionSourceType;
    }

    @Override
    public long getId() {
        return this.getDecisionOptionId();
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }

    @Override
    public String toString(){
        // Goes through getOption, so user options show the name from their wrapper.
        return this.getOption().getOptionName();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getDecisionOptionId());
        dest.writeLong(this.getDecisionId());
        // The value written is read back into optionSourceType by the parcel constructor.
        dest.writeInt(this.getSourceType());
        dest.writeParcelable(this.getOption(), flags);
    }

    public static final Creator<DecisionOption> CREATOR = new Creator<DecisionOption>() {

        @Override
        public DecisionOption[] newArray(int size) {
            return new DecisionOption[size];
        }

        @Override
        public DecisionOption createFromParcel(Parcel source) {
            return new DecisionOption(source);
        }
    };
}
