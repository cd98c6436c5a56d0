/*
 * Ties a Person to one DecisionState and holds that person's DecisionStatePairs. ORMLite loads the
 * pairs eagerly through their decisionStatePerson field and refreshes the Person row
 * automatically. DecisionState finds persons through their IIndexed index. Progress is read from
 * the pairs: getTotalDecisionsMade counts them through a completed-pair filter, and isCompleted
 * checks that none still has winning option 0. Parcelling writes the id, person, pairs and index,
 * but not the owning DecisionState.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterDecisionStatePairById;
import com.galnerix.decisionbuddy.utility.FilterDecisionStatePairsForCompleted;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = DecisionStatePerson.TABLE_NAME)
public class DecisionStatePerson extends EntityBase implements Parcelable, IIndexed {

  public static final String TABLE_NAME = "DecisionStatePerson";
  public static final String PK_NAME = "DecisionStatePersonId";
  public static final String DECISION_STATE_ID_COLUMN_NAME = "DecisionStateId";

  @DatabaseField(columnName = PK_NAME, generatedId = true)
  private long decisionStatePersonId;

  /**
   * Back reference to the owning state; it is not parcelled, so it is null after unparcelling
   * until set.
   */
  @DatabaseField(columnName = DECISION_STATE_ID_COLUMN_NAME, foreign = true)
  private DecisionState decisionState;

  /**
   * foreignAutoRefresh makes ORMLite load the full Person when this row is read, not just its id.
   */
  @DatabaseField(columnName = "PersonId", foreign = true, foreignAutoRefresh = true)
  private Person person;

  /**
   * Position among the state's persons; DecisionState looks persons up by it through
   * FilterIIndexed.
   */
  @DatabaseField(columnName = "Index")
  private int index;

  /**
   * Eager, so the pairs arrive with the person and can be iterated without further queries.
   */
  @ForeignCollectionField(eager = true, foreignFieldName = "decisionStatePerson", maxEagerLevel = 3)
  private Collection<DecisionStatePair> decisionStatePairs;


  public DecisionStatePerson() {}

  /**
   * Reads id, person, pairs, then index, in the same order writeToParcel writes them.
   */
  public DecisionStatePerson(Parcel parcel) {
    setDecisionStatePersonId(parcel.readLong());
    setPerson(parcel.readParcelable(Person.class.getClassLoader()));
    ArrayList<DecisionStatePair> decisionStatePairArrayList = new ArrayList<DecisionStatePair>();
    parcel.readTypedList(decisionStatePairArrayList, DecisionStatePair.CREATOR);
    setDecisionStatePairs(decisionStatePairArrayList);
    setIndex(parcel.readInt());
  }

  /**
   * The index stays 0 and the owning state stays null until they are set.
   */
  public DecisionStatePerson(Person person, List<DecisionStatePair> decisionStatePairs) {
    setPerson(person);
    setDecisionStatePairs(decisionStatePairs);
  }

  public long getDecisionStatePersonId() {
    return decisionStatePersonId;
  }

  public void setDecisionStatePersonId(long decisionStatePersonId) {
    this.decisionStatePersonId = decisionStatePersonId;
  }

  public DecisionState getDecisionState() {
    return decisionState;
  }

  public void setDecisionState(DecisionState decisionState) {
    this.decisionState = decisionState;
  }

  public Person getPerson() {
    return person;
  }

  public void setPerson(Person person) {
    this.person = person;
  }

  public Collection<DecisionStatePair> getDecisionStatePairs() {
    return decisionStatePairs;
  }

  public void setDecisionStatePairs(List<DecisionStatePair> decisionStatePairs) {
    this.decisionStatePairs = decisionStatePairs;
  }

  @Override
  public int getIndex() {
    return index;
  }

  @Override
  public void setIndex(int index) {
    this.index = index;
  }

  @Override
  public long getId() {
    return getDecisionStatePersonId();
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
    parcel.writeLong(getDecisionStatePersonId());
    parcel.writeParcelable(getPerson(), flags);
    // Copied into an ArrayList because writeTypedList needs a List, while the field may hold
    // ORMLite's collection.
    parcel.writeTypedList(new ArrayList<DecisionStatePair>(getDecisionStatePairs()));
    parcel.writeInt(getIndex());
  }

  public long getTotalDecisionsMade() {
    return CollectionsUtility.count(getDecisionStatePairs(), new FilterDecisionStatePairsForCompleted());
  }

  /**
   * Reads the field directly and returns true for a person with no pairs.
   */
  public boolean isCompleted() {
    for (DecisionStatePair decisionStatePair : decisionStatePairs) {
      if (decisionStatePair.getWinningOption() == 0) {
        return false;
      }
    }

    return true;
  }

  public DecisionStatePair getDecisionStatePairById(long decisionStatePairId) {
    return CollectionsUtility.firstOrDefault(getDecisionStatePairs(), new FilterDecisionStatePairById(decisionStatePairId));
  }

  public static final Parcelable.Creator<DecisionStatePerson> CREATOR =
      new Parcelable.Creator<DecisionStatePerson>() {

        public DecisionStatePerson[] newArray(int size) {
          return new DecisionStatePerson[size];
        }

        public DecisionStatePerson createFromParcel(Parcel parcel) {
          return new DecisionStatePerson(parcel);
        }
      };
}
