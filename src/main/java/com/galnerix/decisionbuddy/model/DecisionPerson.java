/*
 * Links a decision to one person as a row in the DecisionPerson table, with the decision id and a
 * foreign reference to the person. The parcel holds the link id, the decision id and the person,
 * and the parcel constructor reads them back in the same order.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DecisionPerson.TABLE_NAME)
public class DecisionPerson extends EntityBase implements Parcelable {

    public static final String TABLE_NAME = "DecisionPerson";
    public static final String PK_NAME = "DecisionPersonId";

    @DatabaseField(generatedId = true, columnName = DecisionPerson.PK_NAME)
    private long decisionPersonId;
    @DatabaseField(columnName = "DecisionId")
    private long decisionId;

    /**
     * Only the person's id is stored in this row. foreignAutoRefresh loads the full Person when
     * the row is read, and without foreignAutoCreate the person row is not inserted when the link
     * is saved.
     */
    @DatabaseField(columnName = "PersonId",
            foreign = true,
            foreignAutoRefresh = true)
    private Person person;

    public DecisionPerson(){}

    public DecisionPerson(long decisionId, Person person){
        this.setDecisionId(decisionId);
        this.setPerson(person);
    }

    /**
     * The read order matches writeToParcel.
     */
    public DecisionPerson(Parcel in) {
        this.setDecisionPersonId(in.readLong());
        this.setDecisionId(in.readLong());
        this.setPerson(in.readParcelable(Person.class.getClassLoader()));

    }
    public long getDecisionId() {
        return decisionId;
    }

    public void setDecisionId(long decisionId) {
        this.decisionId = decisionId;
    }

    public long getDecisionPersonId() {
        return decisionPersonId;
    }

    public void setDecisionPersonId(long decisionPersonId) {
        this.decisionPersonId = decisionPersonId;
    }

    public Person getPerson() {
        return person;
    }

    /**
     * A null person is accepted, but toString dereferences it and throws while none is set.
     */
    public void setPerson(Person person) {

        this.person = person;

    }

    @Override
    public long getId() {
        return this.getDecisionPersonId();
    }

    @Override
    public int compareTo(Object another) {
        // Every link compares equal, so a stable sort keeps the list order as it is.
        return 0;
    }

    @Override
    public String toString(){
        return this.getPerson().getPersonName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getDecisionPersonId());
        dest.writeLong(this.getDecisionId());
        dest.writeParcelable(this.getPerson(), flags);

    }

    public static final Creator<DecisionPerson> CREATOR = new Creator<DecisionPerson>() {

        @Override
        public DecisionPerson[] newArray(int size) {
            return new DecisionPerson[size];
        }

        @Override
        public DecisionPerson createFromParcel(Parcel source) {
            return new DecisionPerson(source);
        }
    };
}
