/*
 * Records one head-to-head choice between two options: the id and source type of option A and of
 * option B, the winner, and the pair's position within its person. winningOption 0 means
 * unanswered. isCompleted reports this, and DecisionState writes 0 back when it clears answers.
 * The row links to its DecisionStatePerson through a foreign column, while the Option objects are
 * held only in memory. Parcelling carries the id, both option ids and source types, the winner and
 * the index in one fixed order.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DecisionStatePair.TABLE_NAME)
public class DecisionStatePair extends EntityBase implements Parcelable, IIndexed {

  public static final String TABLE_NAME = "DecisionStatePair";
  public static final String PK_NAME = "DecisionStatePairId";
  public static final String DECISION_STATE_PERSON_ID_COLUMN_NAME = "DecisionStatePersonId";

  @DatabaseField(columnName = PK_NAME, generatedId = true)
  private long decisionStatePairId;

  /**
   * ORMLite stores only the person row's id here. The field is neither parcelled nor set by any
   * constructor shown, so it is null after unparcelling until set.
   */
  @DatabaseField(columnName = DECISION_STATE_PERSON_ID_COLUMN_NAME, foreign = true)
  private DecisionStatePerson decisionStatePerson;

  /**
   * Option A is stored in the Left columns and option B in the Right columns.
   */
  @DatabaseField(columnName = "LeftOptionId")
  private long optionAId;

  @DatabaseField(columnName = "LeftOptionSourceType")
  private int optionASourceType;

  /**
   * Has no DatabaseField and is not parcelled, so it must be set again after loading or
   * unparcelling.
   */
  private Option optionA;

  @DatabaseField(columnName = "RightOptionId")
  private long optionBId;

  @DatabaseField(columnName = "RightOptionSourceType")
  private int optionBSourceType;

  /**
   * Like optionA, kept only in memory.
   */
  private Option optionB;

  /**
   * 0 is the unanswered value; this class gives no meaning to other values.
   */
  @DatabaseField(columnName = "WinningOptionId")
  private int winningOption;

  /**
   * Position of the pair within its person. DecisionState uses it to find the current pair and to
   * choose which answers to clear.
   */
  @DatabaseField(columnName = "Index")
  private int index;

  public DecisionStatePair() {

  }

  /**
   * Reads in the same order writeToParcel writes; any mismatch would shift every later value.
   */
  public DecisionStatePair(Parcel parcel) {
    setDecisionStatePairId(parcel.readLong());
    setOptionAId(parcel.readLong());
    setOptionASourceType(parcel.readInt());
    setOptionBId(parcel.readLong());
    setOptionBSourceType(parcel.readInt());
    setWinningOption(parcel.readInt());
    setIndex(parcel.readInt());
  }

  /**
   * Copies only ids and source types, so winningOption and index start at 0 and the Option objects
   * stay unset.
   */
  public DecisionStatePair(DecisionOption optionA, DecisionOption optionB) {
    setOptionAId(optionA.getOption().getOptionId());
    setOptionASourceType(optionA.getOptionSourceType());

    setOptionBId(optionB.getOption().getOptionId());
    setOptionBSourceType(optionB.getOptionSourceType());
  }

  public long getDecisionStatePairId() {
    return decisionStatePairId;
  }

  public void setDecisionStatePairId(long decisionStatePairId) {
    this.decisionStatePairId = decisionStatePairId;
  }

  public long getOptionAId() {
    return optionAId;
  }

  public void setOptionAId(long optionAId) {
    this.optionAId = optionAId;
  }

  public int getOptionASourceType() {
    return optionASourceType;
  }

  public void setOptionASourceType(int optionASourceType) {
    this.optionASourceType = optionASourceType;
  }

  public long getOptionBId() {
    return optionBId;
  }

  public void setOptionBId(long optionBId) {
    this.optionBId = optionBId;
  }

  public int getOptionBSourceType() {
    return optionBSourceType;
  }

  public void setOptionBSourceType(int optionBSourceType) {
    this.optionBSourceType = optionBSourceType;
  }

  public int getWinningOption() {
    return winningOption;
  }

  public void setWinningOption(int winningOption) {
    this.winningOption = winningOption;
  }

  public DecisionStatePerson getDecisionStatePerson() {
    return decisionStatePerson;
  }

  public void setDecisionStatePerson(DecisionStatePerson decisionStatePerson) {
    this.decisionStatePerson = decisionStatePerson;
  }

  @Override
  public int getIndex() {
    return index;
  }

  @Override
  public void setIndex(int index) {
    this.index = index;
  }

  public Option getOptionA() {
    return optionA;
  }

  public void setOptionA(Option optionA) {
    this.optionA = optionA;
  }

  public Option getOptionB() {
    return optionB;
  }

  public void setOptionB(Option optionB) {
    this.optionB = optionB;
  }

  @Override
  public long getId() {
    return getDecisionStatePairId();
  }

  /**
   * Every instance compares equal to every other.
   */
  @Override
  public int compareTo(Object another) {
    return 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeLong(getDecisionStatePairId());
    parcel.writeLong(getOptionAId());
    parcel.writeInt(getOptionASourceType());
    parcel.writeLong(getOptionBId());
    parcel.writeInt(getOptionBSourceType());
    parcel.writeInt(getWinningOption());
    parcel.writeInt(getIndex());
  }

  public static final Parcelable.Creator<DecisionStatePair> CREATOR =
      new Parcelable.Creator<DecisionStatePair>() {

        public DecisionStatePair[] newArray(int size) {
          return new DecisionStatePair[size];
        }

        public DecisionStatePair createFromParcel(Parcel parcel) {
          return new DecisionStatePair(parcel);
        }
      };

  public boolean isCompleted() {
    return getWinningOption() != 0;
  }
}
