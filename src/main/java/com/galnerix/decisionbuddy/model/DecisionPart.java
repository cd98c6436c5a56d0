/*
 * One step in building a decision: its type, an optional item, the summary line shown for it and
 * an optional parent type. Setting an item copies the item's summary line, while the string
 * constructors give a summary with no item. For a parcel the types are written as their names, and
 * the item is read with the class loader that DecisionPartItem picks for the type.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DecisionPart implements Parcelable{

	private String summaryLine;
	private DecisionPartType decisionPartType;
	private IDecisionPartItem decisionPartItem;
	/**
	 * Null when the part has no parent.
	 */
	private DecisionPartType parentDecisionPartType;

	public DecisionPart(DecisionPartType decisionPartType) {
		this.setDecisionPartType(decisionPartType);
	}

	public DecisionPart(DecisionPartType decisionPartType, IDecisionPartItem defaultDecisionPartItem) {
		this.setDecisionPartType(decisionPartType);
		this.setDecisionPartItem(defaultDecisionPartItem);
	}

	public DecisionPart(DecisionPartType decisionPartType, IDecisionPartItem defaultDecisionPartItem, DecisionPartType parentDecisionPartType) {
		this(decisionPartType, defaultDecisionPartItem);
		this.setParentDecisionPartType(parentDecisionPartType);
	}

	/**
	 * The item stays null; only the given summary is kept.
	 */
	public DecisionPart(DecisionPartType decisionPartType, String summaryLine) {
		this.setDecisionPartType(decisionPartType);
		this.setSummaryLine(summaryLine);
	}

	public DecisionPart(DecisionPartType decisionPartType, String summaryLine, DecisionPartType parentDecisionPartType) {
		this(decisionPartType, summaryLine);
		this.setParentDecisionPartType(parentDecisionPartType);
	}

	/**
	 * Read order must match writeToParcel: type name, item, summary line, parent type name. The
	 * summary line is read after the item, so it stays as shown even where it differs from the
	 * item's own.
	 */
	public DecisionPart(Parcel parcel){
		// valueOf throws on null or on an unknown name, so a part written with a null type cannot
		// be read back.
		this.setDecisionPartType(DecisionPartType.valueOf(parcel.readString()));
		// Gives null for PlannedTime.
		ClassLoader decisionPartClassLoader = DecisionPartItem.getDecisionPartClassLoader(this.getDecisionPartType());
		this.setDecisionPartItem(parcel.<IDecisionPartItem>readParcelable(decisionPartClassLoader));
		this.setSummaryLine(parcel.readString());
		// a missing parent type is written as null
		String parentDecisionPartTypeName = parcel.readString();
		this.setParentDecisionPartType(parentDecisionPartTypeName != null ? DecisionPartType.valueOf(parentDecisionPartTypeName) : null);
	}

	public String getSummaryLine() {
		return summaryLine;
	}

	public void setSummaryLine(String summaryLine) {
		this.summaryLine = summaryLine;
	}

	public DecisionPartType getDecisionPartType() {
		return decisionPartType;
	}

	public void setDecisionPartType(DecisionPartType decisionPartType) {
		this.decisionPartType = decisionPartType;
	}

	public IDecisionPartItem getDecisionPartItem() {
		return decisionPartItem;
	}

	/**
	 * A null item keeps the current summary; a non-null item replaces it with the item's own.
	 */
	public void setDecisionPartItem(IDecisionPartItem decisionPartItem) {
		this.decisionPartItem = decisionPartItem;
		if (this.decisionPartItem != null)
			this.setSummaryLine(decisionPartItem.getSummaryLine());
	}

	public DecisionPartType getParentDecisionPartType() {
		return parentDecisionPartType;
	}

	public void setParentDecisionPartType(DecisionPartType parentDecisionPartType) {
		this.parentDecisionPartType = parentDecisionPartType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// A null type is written as a null string, so the reader still finds the same number of
		// fields.
		if (this.decisionPartType != null)
			dest.writeString(this.decisionPartType.toString());
		else
			dest.writeString(null);

		// The item is written with flags 0, whatever flags were passed in.
		dest.writeParcelable(this.decisionPartItem, 0);
		dest.writeString(this.summaryLine);

		if (this.parentDecisionPartType != null)
			dest.writeString(this.parentDecisionPartType.toString());
		else
			dest.writeString(null);

	}

	public static final Creator<DecisionPart> CREATOR = new Creator<DecisionPart>() {

		@Override
		public DecisionPart[] newArray(int size) {
			return new DecisionPart[size];
		}

		@Override
		public DecisionPart createFromParcel(Parcel source) {
			return new DecisionPart(source);
		}
	};

}
