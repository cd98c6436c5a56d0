/*
 * Groups a list of Options into one composite decision part of type Options. The Parcel
 * constructor hands Option.CREATOR to the base class so the parcelled items come back as Options.
 * CREATOR lets Android rebuild the whole group from a parcel.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OptionCompositeDecisionPartItem extends CompositeDecisionPartItem<Option> {
    public static final Parcelable.Creator<OptionCompositeDecisionPartItem> CREATOR = new Parcelable.Creator<OptionCompositeDecisionPartItem>() {
        @Override
        public OptionCompositeDecisionPartItem[] newArray(int size) {
            return new OptionCompositeDecisionPartItem[size];
        }

        @Override
        public OptionCompositeDecisionPartItem createFromParcel(Parcel source) {
            return new OptionCompositeDecisionPartItem(source);
        }
    };

    public OptionCompositeDecisionPartItem(List<Option> decisionPartItemList) {
        super(decisionPartItemList);
    }

    public OptionCompositeDecisionPartItem(Parcel parcel){
        super(parcel, Option.CREATOR);
    }

    @Override
    public DecisionPartType getDecisionPartType() {
        return DecisionPartType.Options;
    }
}
