/*
 * Models a person taking part in a decision, stored in the Person table through ORMLite and passed
 * between components as a Parcelable. Only the id and the name are columns; selection, source type
 * and the list of decision results stay in memory. Parcelling carries the id, the name and the
 * decision results, and persons sort by name.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerix.decisionbuddy.dal.RepositoryBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = Person.TABLE_NAME)
public class Person extends DecisionPartItem implements Parcelable, Comparable, ISelectableDecisionPartItem {
    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }

        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }
    };
    public static final String TABLE_NAME = "Person";

    @DatabaseField(columnName = "PersonId", generatedId = true)
    private Long personId;
    @DatabaseField(columnName = "PersonName")
    private String personName;
    private Boolean isSelected;
    private int sourceType;
    /**
     * Created empty on first access by getDecisionResults, so reads through that getter never see
     * null.
     */
    private List<DecisionResult> decisionResults;

    public Person() {
        super();
    }

    /**
     * Reads in the order writeToParcel writes: id, name, then the results, which readTypedList
     * puts into the list that getDecisionResults creates.
     */
    public Person(Parcel source) {
        super();
        this.personId = source.readLong();
        this.personName = source.readString();
        source.readTypedList(this.getDecisionResults(), DecisionResult.CREATOR);
    }

    public Person(Long personId, String personName) {
        super();
        this.setPersonId(personId);
        this.setPersonName(personName);
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return this.personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    @Override
    public DecisionPartType getDecisionPartType() {
        return null;
    }

    @Override
    public String getSummaryLine() {
        return getPersonName();
    }

    @Override
    public void setSummaryLine(String summaryLine) {
        this.setPersonName(summaryLine);
    }

    /**
     * Always returns the user source type. The sourceType field is not consulted.
     */
    @Override
    public int getSourceType() {
        return RepositoryBase.SOURCE_TYPE_USER;
    }

    @Override
    public long getId() {
        return this.getPersonId();
    }

    @Override
    public Boolean getIsSelected() {
        // Fills in false on first read, so the result can be unboxed without a null check.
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
        return this.personName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getPersonId());
        dest.writeString(this.getPersonName());
        // writeTypedList writes the list's size and then each DecisionResult, which the Parcel
        // constructor reads back with DecisionResult.CREATOR.
        dest.writeTypedList(this.getDecisionResults());
    }

    public List<DecisionResult> getDecisionResults() {
        if (decisionResults == null) {
            decisionResults = new ArrayList<>();
        }
        return decisionResults;
    }

    @Override
    public int compareTo(Object b) {
        // Casts without a type check, so the argument must be a Person; ordering is by name
        // through String.compareTo, which is case-sensitive.
        Person personB = (Person) b;

        return this.getPersonName().compareTo(personB.getPersonName());

    }
}
