/*
 * Walks a cursor through every person's decision results one at a time, then totals how often each
 * option was chosen. The cursor is a person position plus a decision position. moveNext and
 * movePrevious move it, and getCurrentPerson and getCurrentDecisionResult read what it points at.
 * personChanged records whether the last forward step landed on a new person. analyseResults
 * resets every option's score, counts selections across all people and sorts the options highest
 * score first. The whole state, cursor included, travels through a Parcel in one fixed field
 * order.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DecisionResultsContainer implements Parcelable {

  int currentPersonPosition;
  int currentDecisionPosition;
  private List<Person> people;
  private List<Option> options;

  boolean personChanged;

  public DecisionResultsContainer() {
    currentPersonPosition = 0;
    // Starts one before the first result, so the first moveNext lands on decision 0 of person 0
    // and returns true if that person has any results.
    currentDecisionPosition = -1;
    // Starts true, as if the cursor had just arrived on the first person.
    personChanged = true;
  }

  /**
   * Must read in exactly the order writeToParcel writes: two positions, the flag byte, people,
   * then options. The lists are filled into the lazily created ones returned by the getters.
   */
  public DecisionResultsContainer(Parcel parcel) {
    currentPersonPosition = parcel.readInt();
    currentDecisionPosition = parcel.readInt();
    personChanged = parcel.readByte() == 0x01;

    parcel.readTypedList(getPeople(), Person.CREATOR);
    parcel.readTypedList(getOptions(), Option.CREATOR);
  }

  public void addPerson(Person person) {
    getPeople().add(person);
  }

  public List<Person> getPeople() {
    if (people == null) {
      people = new ArrayList<Person>();
    }

    return people;
  }

  public List<Option> getOptions() {
    if (options == null) {
      options = new ArrayList<Option>();
    }

    return options;
  }


  public void addOption(Option option) {
    List<Option> options = getOptions();
    // Duplicates, as judged by Option.equals, are skipped, so each option has one score slot in
    // analyseResults.
    if(!options.contains(option)) {
      options.add(option);
    }
  }


  public boolean hasPersonChanged() {
    return personChanged;
  }

  /**
   * At decision 0 of person 0 nothing changes. At decision 0 of a later person, the person
   * position drops first, so the size read next belongs to the previous person; e.g. 4 results
   * gives position 3.
   */
  public void movePrevious() {

    // move to the previous person
    if (currentDecisionPosition == 0) {

      // if it is not currently on the first person
      if (currentPersonPosition != 0) {

        currentPersonPosition--;

        // set the current decision result to the last
        currentDecisionPosition = getCurrentPerson().getDecisionResults().size() - 1;
      }


    } else {
      // otherwise, move to the previous decision
      currentDecisionPosition = currentDecisionPosition - 1;
    }
  }

  /**
   * Returns true while the cursor points at a valid result. Example: with 3 results, position 2
   * fails the check 2 < 2, so the cursor moves to decision 0 of the next person and shuffles that
   * person's results. Once the person position equals the number of people it returns false, and
   * later calls return false without moving. Only people reached by a forward step are shuffled,
   * so person 0 keeps its given order.
   */
  public boolean moveNext() {
    boolean next = false;

    if (currentPersonPosition < getPeople().size()) {
      Person currentPerson = getPeople().get(currentPersonPosition);

      if (currentDecisionPosition < currentPerson.getDecisionResults().size() - 1) {
        currentDecisionPosition++;
        next = true;
        personChanged = false;
      } else {
        currentDecisionPosition = 0;
        currentPersonPosition++;
        personChanged = true;

        if (currentPersonPosition < getPeople().size()) {
          // one more final check, if this is being called and is out, return false
          Collections.shuffle(getPeople().get(currentPersonPosition).getDecisionResults());
          next = true;
        }
      }
    }

    return next;
  }


  public int getCurrentPersonPosition() {
    return currentPersonPosition;
  }

  public void setCurrentPersonPosition(int currentPersonPosition) {
    this.currentPersonPosition = currentPersonPosition;
  }

  public Person getCurrentPerson() {
    List<Person> people = getPeople();
    return people.get(currentPersonPosition);
  }

  public DecisionResult getCurrentDecisionResult() {
    List<DecisionResult> decisionResults = getCurrentPerson().getDecisionResults();
    return decisionResults.get(currentDecisionPosition);
  }

  public int getCurrentDecisionResultPosition() {
    return currentDecisionPosition;
  }

  public void setCurrentDecisionPosition(int currentDecisionPosition) {
    this.currentDecisionPosition = currentDecisionPosition;
  }

  /**
   * Score counting needs every selected option to be in the options list, because its slot is
   * found with indexOf.
   */
  public void analyseResults() {
    // go through all decisionResults of all persons, add up the totals and sort desc
    for(Option option : getOptions()) {
      option.setScore(0);
    }

    for(Person person : getPeople()) {
      for(DecisionResult decisionResult : person.getDecisionResults()) {
        final Option currentOption = decisionResult.getSelectedOption();
        options.get(options.indexOf(currentOption)).incrementScore();
      }
    }

    Collections.sort(options, new Comparator<Option>() {
      @Override
      public int compare(Option lhs, Option rhs) {
        // Subtracting lhs from rhs puts higher scores first; e.g. scores 2 and 5 sort as 5 then 2.
        return rhs.getScore() - lhs.getScore();
      }
    });


  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(currentPersonPosition);
    dest.writeInt(currentDecisionPosition);
    // Stored as one byte, 1 for true and 0 for false, matching the check in the Parcel
    // constructor.
    dest.writeByte((byte) (personChanged ? 0x01 : 0x00));
    dest.writeTypedList(people);
    dest.writeTypedList(options);

  }

  public static final Parcelable.Creator<DecisionResultsContainer> CREATOR =
      new Parcelable.Creator<DecisionResultsContainer>() {

        public DecisionResultsContainer[] newArray(int size) {
          return new DecisionResultsContainer[size];
        }

        public DecisionResultsContainer createFromParcel(Parcel parcel) {
          return new DecisionResultsContainer(parcel);
        }
      };

}
