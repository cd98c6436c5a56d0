/*
 * Persists and parcels one decision's walk-through: a list of persons, each holding indexed option
 * pairs, plus a cursor. The cursor is made of a person index, a pair index and a first-step flag.
 * next and previous move the cursor, and both indexes at -1 mark the walk as finished, which
 * isCompleted checks. Setting the pair index also blanks the winning option of the current
 * person's pairs from that index onward. So the person index must already point at the right
 * person before the pair index is set. Persons and pairs are looked up through
 * CollectionsUtility.firstOrDefault with a FilterIIndexed built from the cursor index.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterDecisionStatePersonsById;
import com.galnerix.decisionbuddy.utility.FilterIIndexed;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = DecisionState.TABLE_NAME)
public class DecisionState extends EntityBase implements Parcelable {

  public static final String TABLE_NAME = "DecisionState";

  public static final String PK_NAME = "DecisionStateId";

  @DatabaseField(columnName = PK_NAME, generatedId = true)
  private long decisionStateId;

  /**
   * Plain id column, not an ORMLite foreign reference.
   */
  @DatabaseField(columnName = "DecisionId")
  private long decisionId;

  /**
   * Loaded eagerly with the state through the decisionState field of DecisionStatePerson, whose
   * pairs are eager too; maxEagerLevel 3 bounds how deep this goes.
   */
  @ForeignCollectionField(eager = true, foreignFieldName = "decisionState", maxEagerLevel = 3)
  private Collection<DecisionStatePerson> decisionStatePersons;

  @DatabaseField(columnName = "CurrentPersonIndex")
  private int currentPersonIndex;

  @DatabaseField(columnName = "CurrentDecisionStatePairIndex")
  private int currentDecisionStatePairIndex;

  /**
   * Tells apart two stops at pair 0 of a person. previous sets it to true when stepping back at
   * pair 0, and only moves to the earlier person once it is already true.
   */
  @DatabaseField(columnName = "IsCurrentPersonFirstStep")
  private Boolean isCurrentPersonFirstStep;

  public DecisionState() {
  }

  /**
   * Reads in the order writeToParcel writes: state id, decision id, persons, then the position.
   */
  public DecisionState(Parcel parcel) {
    setDecisionStateId(parcel.readLong());
    setDecisionId(parcel.readLong());
    ArrayList<DecisionStatePerson> decisionStatePersonArrayList = new ArrayList<DecisionStatePerson>();
    parcel.readTypedList(decisionStatePersonArrayList, DecisionStatePerson.CREATOR);
    setDecisionStatePersons(decisionStatePersonArrayList);
    setCurrentPersonIndex(parcel.readInt());
    // The field is set directly: the setter would clear the answers it has just read.
    this.currentDecisionStatePairIndex = parcel.readInt();
    // readValue pairs with writeValue, so a null flag survives the round trip.
    setIsCurrentPersonFirstStep((Boolean) parcel.readValue(null));
  }

  public long getDecisionStateId() {
    return decisionStateId;
  }

  public void setDecisionStateId(long decisionStateId) {
    this.decisionStateId = decisionStateId;
  }

  public long getDecisionId() {
    return decisionId;
  }

  public void setDecisionId(long decisionId) {
    this.decisionId = decisionId;
  }

  public Collection<DecisionStatePerson> getDecisionStatePersons() {
    return decisionStatePersons;
  }

  public void setDecisionStatePersons(List<DecisionStatePerson> decisionStatePersons) {
    this.decisionStatePersons = decisionStatePersons;
  }

  public int getCurrentPersonIndex() {
    return currentPersonIndex;
  }

  public void setCurrentPersonIndex(int currentPersonIndex) {
    this.currentPersonIndex = currentPersonIndex;
  }

  public int getCurrentDecisionStatePairIndex() {
    return currentDecisionStatePairIndex;
  }

  /**
   * Pairs whose index is at or above the new value get winning option 0, which
   * DecisionStatePair.isCompleted treats as unanswered. E.g. setting 2 on a person with pairs 0 to
   * 4 clears 2, 3 and 4 and keeps 0 and 1.
   */
  public void setCurrentDecisionStatePairIndex(int currentDecisionStatePairIndex) {
    // each time we override the current index, we blank all future responses
    this.currentDecisionStatePairIndex = currentDecisionStatePairIndex;

    // -1 is the finished marker; no current person is looked up and nothing is cleared.
    if(currentDecisionStatePairIndex != -1) {
      final Collection<DecisionStatePair> decisionStatePairs = getCurrentPerson().getDecisionStatePairs();

      for(DecisionStatePair decisionStatePair : decisionStatePairs) {
        if(decisionStatePair.getIndex() >= currentDecisionStatePairIndex) {
          decisionStatePair.setWinningOption(0);
        }
      }
    }
  }

  public Boolean getIsCurrentPersonFirstStep() {
    return isCurrentPersonFirstStep;
  }

  public void setIsCurrentPersonFirstStep(Boolean currentPersonFirstStep) {
    isCurrentPersonFirstStep = currentPersonFirstStep;
  }

  /**
   * next sets both indexes to -1 after passing the last pair of the last person.
   */
  public Boolean isCompleted() {
    return getCurrentPersonIndex() == -1 && getCurrentDecisionStatePairIndex() == -1;
  }

  /**
   * The person index is set before the pair index so the clearing runs on person 0, blanking all
   * of that person's answers.
   */
  public void resetPosition() {
    setIsCurrentPersonFirstStep(true);
    setCurrentPersonIndex(0);
    setCurrentDecisionStatePairIndex(0);
  }

  public DecisionStatePair getCurrentDecisionStatePair() {
    final int decisionStatePairIndex = getCurrentDecisionStatePairIndex();
    final Collection<DecisionStatePair> decisionStatePairs = getCurrentPerson().getDecisionStatePairs();

    return CollectionsUtility.firstOrDefault(decisionStatePairs, new FilterIIndexed<DecisionStatePair>(decisionStatePairIndex));
  }

  public DecisionStatePerson getCurrentPerson() {
    int personIndex = getCurrentPersonIndex();
    return CollectionsUtility.firstOrDefault(getDecisionStatePersons(), new FilterIIndexed<DecisionStatePerson>(personIndex));
  }

  public int getTotalPeople() {
    return getDecisionStatePersons().size();
  }

  /**
   * Counts only the current person's pairs, so the result depends on currentPersonIndex.
   */
  public int getTotalDecisions() {
    return getCurrentPerson().getDecisionStatePairs().size();
  }

  public long getCurrentPersonTotalDecisionsMade() {
    return getCurrentPerson().getTotalDecisionsMade();
  }

  public DecisionStatePerson getDecisionStatePersonById(long decisionStatePersonId) {
    return CollectionsUtility.firstOrDefault(getDecisionStatePersons(), new FilterDecisionStatePersonsById(decisionStatePersonId));
  }

  @Override
  public long getId() {
    return getDecisionStateId();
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
    parcel.writeLong(getDecisionStateId());
    parcel.writeLong(getDecisionId());
    // Copied into an ArrayList because writeTypedList takes a List, while the field holds any
    // Collection, such as the one ORMLite fills.
    parcel.writeTypedList(new ArrayList<DecisionStatePerson>(getDecisionStatePersons()));
    parcel.writeInt(getCurrentPersonIndex());
    parcel.writeInt(getCurrentDecisionStatePairIndex());
    parcel.writeValue(getIsCurrentPersonFirstStep());
  }

  public static final Parcelable.Creator<DecisionState> CREATOR =
      new Parcelable.Creator<DecisionState>() {

        public DecisionState[] newArray(int size) {
          return new DecisionState[size];
        }

        public DecisionState createFromParcel(Parcel parcel) {
          return new DecisionState(parcel);
        }
      };


  /**
   * Moves from the positions passed in, not the stored ones. Example with 2 persons of 3 pairs
   * each: next(0, 1) goes to pair 2. next(0, 2) goes to person 1, pair 0, with the first-step flag
   * set. next(1, 2) sets both indexes to -1. Every forward step also clears answers from the new
   * pair onward.
   */
  public void next(int currentDecisionStatePersonIndex, int currentDecisionStatePairIndex) {
    // try moving to the next decisionStatePair
    if(currentDecisionStatePairIndex < getTotalDecisions() - 1) {
      setCurrentDecisionStatePairIndex(currentDecisionStatePairIndex + 1);
    } else {
      // try moving to the next person
      // The person index is set before the pair index so the pair reset applies to the new person.
      if(currentDecisionStatePersonIndex < getTotalPeople() - 1 ) {
        setCurrentPersonIndex(currentDecisionStatePersonIndex + 1);
        setCurrentDecisionStatePairIndex(0);
        setIsCurrentPersonFirstStep(true);
      } else {
        // end of the road!
        setCurrentPersonIndex(-1);
        // The person index is already -1 here, so this pair index clears nothing.
        setCurrentDecisionStatePairIndex(-1);
      }
    }
  }

  /**
   * Steps back one stop. From the finished state it lands on the last person's last pair with the
   * flag false, clearing only that pair's answer. At pair 0 with the flag false it just sets the
   * flag. At pair 0 with the flag true it moves to the previous person's last pair, or stays put
   * on person 0. Otherwise it goes one pair back, clearing from that pair onward. The flag is
   * unboxed at pair 0, so it must not be null there.
   */
  public void previous() {
    // if at the end
    if(currentPersonIndex == -1) {
      // go to the last person, final step
      setCurrentPersonIndex(getTotalPeople() - 1);
      setIsCurrentPersonFirstStep(false);
      // set the current position as the last in the list
      setCurrentDecisionStatePairIndex(getTotalDecisions() - 1);
    } else if(currentDecisionStatePairIndex == 0 && getIsCurrentPersonFirstStep()) { // if at the beginning
      // if it is not currently on the first person
      if(currentPersonIndex != 0) {
        // The person index drops before the pair index is set, so both the pair count and the
        // clearing use the previous person.
        setCurrentPersonIndex(currentPersonIndex - 1);
        setIsCurrentPersonFirstStep(false);
        // set the current position as the last in the list
        setCurrentDecisionStatePairIndex(getTotalDecisions() - 1);
      }
    } else if(currentDecisionStatePairIndex == 0){
      // final of the person
      setIsCurrentPersonFirstStep(true);
    } else {
      // otherwise, go to the previous question
      setCurrentDecisionStatePairIndex(currentDecisionStatePairIndex - 1);
    }
  }
}
