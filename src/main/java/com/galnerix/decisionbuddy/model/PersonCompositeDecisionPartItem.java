/*
 * Groups a list of Persons into one composite decision part of type Person. The Parcel constructor
 * hands Person.CREATOR to the base class so the parcelled items come back as Persons. CREATOR lets
 * Android rebuild the whole group from a parcel.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PersonCompositeDecisionPartItem extends CompositeDecisionPartItem<Person> {
    public static final Parcelable.Creator<PersonCompositeDecisionPartItem> CREATOR = new Parcelable.Creator<PersonCompositeDecisionPartItem>() {
        @Override
        public PersonCompositeDecisionPartItem[] newArray(int size) {
            return new PersonCompositeDecisionPartItem[size];
        }

        @Override
        public PersonCompositeDecisionPartItem createFromParcel(Parcel source) {
            return new PersonCompositeDecisionPartItem(source);
        }
    };

    public PersonCompositeDecisionPartItem(List<Person> decisionPartItemList) {
        super(decisionPartItemList);
    }

    public PersonCompositeDecisionPartItem(Parcel parcel){
        super(parcel, Person.CREATOR);
    }

    @Override
    public DecisionPartType getDecisionPartType() {
        return DecisionPartType.Person;
    }
}
