/*
 * Groups several decision part items of one kind and joins their summary lines into one
 * comma-separated summary. The list comes from a constructor argument or a parcel, and init builds
 * the summary once, at construction, so later changes to the returned list do not update it. Only
 * the list goes into a parcel, so the summary is rebuilt when the parcel is read. The static
 * factory picks the concrete subclass from the part type.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeDecisionPartItem<T extends IDecisionPartItem> implements IDecisionPartItem {

    protected List<T> decisionPartItemList;
    protected String summaryLine;

    /**
     * Leaves both the list and the summary null, so getSummaryLine returns null until
     * setSummaryLine is called.
     */
    public CompositeDecisionPartItem() {
    }

    /**
     * init reads the list at once, so a null list throws here.
     */
    public CompositeDecisionPartItem(List<T> decisionPartItemList) {
        this.decisionPartItemList = decisionPartItemList;
        init();

    }


    public CompositeDecisionPartItem(Parcel parcel, Parcelable.Creator<T> creator) {
        this.decisionPartItemList = new ArrayList<T>();
        parcel.readTypedList(decisionPartItemList, creator);
        init();
    }

    /**
     * Example: items with summaries "A", "B" and "C" give "A, B, C", and an empty list gives an
     * empty string. The separator is left out after the last item because i < length-1 fails
     * there.
     */
    private void init() {
        StringBuilder stringBuilder = new StringBuilder();
        final int length = decisionPartItemList.size();

        for (int i = 0; i < length; i++) {
            IDecisionPartItem decisionPartItem = decisionPartItemList.get(i);
            stringBuilder.append(decisionPartItem.getSummaryLine());
            if (i < length-1)
                stringBuilder.append(", ");
        }
        summaryLine = stringBuilder.toString();
    }

    @Override
    public String getSummaryLine() {
        return summaryLine;
    }

    @Override
    public void setSummaryLine(String summaryLine) {
        this.summaryLine = summaryLine;
    }

    @Override
    public int getSourceType() {
        // The group reports -1 here and from getId rather than the value of any member.
        return -1;
    }

    @Override
    public long getId() {
        return -1;
    }

    public List<T> getDecisionPartItemList() {
        return decisionPartItemList;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The summary is not written, so the parcel constructor rebuilds it through init and drops
        // any value set by setSummaryLine.
        dest.writeTypedList(decisionPartItemList);
    }


    /**
     * Returns null for any part type other than Options and Person. The cast through Object passes
     * the list on unchecked, so its elements must already be Option or Person to match the type.
     */
    public static CompositeDecisionPartItem CreateCompositeDecisionPartItem(DecisionPartType decisionPartType, List<IDecisionPartItem> selectedItems) {
        CompositeDecisionPartItem compositeDecisionPartItem = null;

        switch (decisionPartType) {
            case Options:
                compositeDecisionPartItem = new OptionCompositeDecisionPartItem((List <Option>) (Object)selectedItems);
                break;
            case Person:
                compositeDecisionPartItem = new PersonCompositeDecisionPartItem((List <Person>) (Object)selectedItems);
                break;
        }

        return compositeDecisionPartItem;

    }




}
