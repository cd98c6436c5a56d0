/*
 * Holds the Option a person picked. Parceling nests the Option as its own Parcelable. Reading uses
 * Option's class loader so the framework can find Option's CREATOR.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of a person: the option chosen from a pair.
 */
public class DecisionResult implements Parcelable {
    private Option selectedOption;

    public DecisionResult(Option selectedOption) {
        this.selectedOption = selectedOption;
    }

    public Option getSelectedOption() {
        return selectedOption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Option must itself be Parcelable. Its own writeToParcel stores its fields inside this
        // parcel.
        dest.writeParcelable(selectedOption, flags);
    }

    public static final Creator<DecisionResult> CREATOR = new Creator<DecisionResult>() {
        @Override
        public DecisionResult[] newArray(int size) {
            return new DecisionResult[size];
        }

        @Override
        public DecisionResult createFromParcel(Parcel source) {
            // The generic return of readParcelable is inferred as Option from the constructor's
            // parameter type.
            return new DecisionResult(source.readParcelable(Option.class.getClassLoader()));
        }
    };
}
