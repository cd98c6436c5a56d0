/*
 * Stored record of one decision, mapped to the Decision table by ORMLite and passed between
 * Android components as a Parcelable. configureFromDecisionParts fills it from the decision parts:
 * question, reason, planned time, options and persons, then builds the name and the options
 * summary. Setting the question or the reason also copies its id and source type into the stored
 * columns. The option and person lists are created empty on first access. A parcel carries the id,
 * question, reason, planned time, both lists and the state, but not the name, the created and
 * modified dates or the options summary.
 */
package com.galnerix.decisionbuddy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterDecisionPartByDecisionPartType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = Decision.TABLE_NAME)
public class Decision extends EntityBase implements Parcelable {

	public static final String TABLE_NAME = "Decision";
	public static final String PK_NAME ="DecisionId";

	@DatabaseField(generatedId = true, columnName = Decision.PK_NAME)
	private long decisionId;
	@DatabaseField(columnName = "DecisionName")
	private String decisionName;
	@DatabaseField(columnName = "QuestionId")
	private long questionId;
	@DatabaseField(columnName = "QuestionSourceType")
	private int questionSourceType;
	@DatabaseField(columnName = "ReasonId")
	private long reasonId;
	@DatabaseField(columnName = "ReasonSourceType")
	private int reasonSourceType;
	@DatabaseField(columnName = "PlannedTime")
	private Date plannedTime;
	/**
	 * Neither list has a DatabaseField, so neither is stored in this table; each DecisionOption
	 * and DecisionPerson keeps the decision id instead.
	 */
	private List<DecisionOption> decisionOptions;
	private List<DecisionPerson> decisionPersons;
	@DatabaseField(columnName = "CreatedDate")
	private Date createdDate;
	@DatabaseField(columnName = "ModifiedDate")
	private Date modifiedDate;
	/**
	 * foreignAutoCreate makes ORMLite insert the state row when a decision is saved with a state
	 * that has no id yet, and foreignAutoRefresh loads the whole state when a decision is read.
	 */
	@DatabaseField(columnName = "DecisionStateId",
			foreign = true,
			foreignAutoCreate = true,
			foreignAutoRefresh = true)
	private DecisionState decisionState;

	/**
	 * Written by generateDecisionOptionsSummaryLine from the current options list.
	 */
	@DatabaseField(columnName = "DecisionOptionsSummary")
	private String decisionOptionsSummary;

	/**
	 * Only their id and source type columns are stored; the objects themselves travel through the
	 * parcel.
	 */
	private Question question;
	private Reason reason;

	public Decision() {
	}

	/**
	 * The read order matches writeToParcel. The typed lists are read into the lists the getters
	 * create. setQuestion and setReason dereference their argument, so the parcel must hold a
	 * question and a reason. The name, dates and summary are not in the parcel and stay null.
	 */
	public Decision(Parcel parcel) {

		this.setDecisionId(parcel.readLong());
		this.setQuestion(parcel.<Question>readParcelable(Question.class.getClassLoader()));
		this.setReason(parcel.<Reason>readParcelable(Reason.class.getClassLoader()));
		this.setPlannedTime((Date) parcel.readSerializable());
		parcel.readTypedList(this.getDecisionOptions(), DecisionOption.CREATOR);
		parcel.readTypedList(this.getDecisionPersons(), DecisionPerson.CREATOR);

		this.setDecisionState(parcel.readParcelable(DecisionState.class.getClassLoader()));
	}

	public static final Creator<Decision> CREATOR = new Creator<Decision>() {

		@Override
		public Decision[] newArray(int size) {
			return new Decision[size];
		}

		@Override
		public Decision createFromParcel(Parcel source) {
			return new Decision(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the parcel constructor field by field.
		dest.writeLong(this.getDecisionId());
		dest.writeParcelable(this.getQuestion(), flags);
		dest.writeParcelable(this.getReason(), flags);
		dest.writeSerializable(this.getPlannedTime());
		dest.writeTypedList(this.getDecisionOptions());
		dest.writeTypedList(this.getDecisionPersons());
		dest.writeParcelable(this.getDecisionState(), flags);
	}

	public long getDecisionId() {
		return decisionId;
	}

	public void setDecisionId(long decisionId) {
		this.decisionId = decisionId;
	}

	public String getDecisionName() {
		return decisionName;
	}

	public void setDecisionName(String decisionName) {
		this.decisionName = decisionName;
	}

	/**
	 * The question must not be null: its id and source type are copied at once so the stored
	 * columns match the object.
	 */
	public void setQuestion(Question question) {
		this.question = question;
		this.questionId = question.getQuestionId();
		this.questionSourceType = question.getSourceType();
	}

	public Question getQuestion() {
		return question;
	}

	public void setReason(Reason reason) {
		this.reason = reason;
		this.reasonId = reason.getReasonId();
		this.reasonSourceType = reason.getSourceType();
	}

	public Reason getReason() {
		return reason;
	}

	public Date getPlannedTime() {
		return plannedTime;
	}

	public void setPlannedTime(Date plannedTime) {
		this.plannedTime = plannedTime;
	}

	/**
	 * Created on first use so the parcel constructor and configureFromDecisionParts can add to it;
	 * the getter never returns null.
	 */
	public List<DecisionOption> getDecisionOptions() {

		if (decisionOptions == null) {
			decisionOptions = new ArrayList<>();
		}

		return decisionOptions;
	}

	public void setDecisionOptions(List<DecisionOption> decisionOptions) {
		this.decisionOptions = decisionOptions;
	}

	public List<DecisionPerson> getDecisionPersons() {
		if (this.decisionPersons == null) {
			this.decisionPersons = new ArrayList<>();
		}

		return decisionPersons;
	}

	public void setDecisionPersons(List<DecisionPerson> decisionPersons) {
		this.decisionPersons = decisionPersons;
	}

	public DecisionState getDecisionState() {
		return decisionState;
	}

	public void setDecisionState(DecisionState decisionState) {
		this.decisionState = decisionState;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public int getQuestionSourceType() {
		return questionSourceType;
	}

	public void setQuestionSourceType(int questionSourceType) {
		this.questionSourceType = questionSourceType;
	}

	public long getReasonId() {
		return reasonId;
	}

	public void setReasonId(long reasonId) {
		this.reasonId = reasonId;
	}

	public int getReasonSourceType() {
		return reasonSourceType;
	}

	public void setReasonSourceType(int reasonSourceType) {
		this.reasonSourceType = reasonSourceType;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getDecisionOptionsSummary() {
		return decisionOptionsSummary;
	}

	public void setDecisionOptionsSummary(String decisionOptionsSummary) {
		this.decisionOptionsSummary = decisionOptionsSummary;
	}

	@Override
	public long getId() {
		return this.getDecisionId();
	}

	@Override
	public int compareTo(Object another) {
		return 0;
	}


	/**
	 * Returns null until a name has been set or configureFromDecisionParts has run.
	 */
	@Override
	public String toString(){
		return this.getDecisionName();

	}

	/**
	 * Each lookup takes the first part of its type. Question, reason, planned time, options and
	 * person parts must all be present, with items where read, and the planned time part must be a
	 * DecisionPartDate, or a null is dereferenced or the cast fails. Both lists are cleared and
	 * refilled, and each new link gets the current decision id, which is 0 on a new Decision whose
	 * id has not been set.
	 */
	public void configureFromDecisionParts(List<DecisionPart> decisionParts) {

		this.setQuestion((Question) CollectionsUtility.firstOrDefault(decisionParts,new FilterDecisionPartByDecisionPartType(DecisionPartType.Question)).getDecisionPartItem());
		this.setReason((Reason) CollectionsUtility.firstOrDefault(decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Reason)).getDecisionPartItem());
		this.setPlannedTime(((DecisionPartDate) CollectionsUtility.firstOrDefault(decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.PlannedTime))).getDate().getTime());
		this.setDecisionName(this.question.getSummaryLine() + " " + this.reason.getSummaryLine().toLowerCase());

		List<DecisionOption> decisionOptions = this.getDecisionOptions();

		decisionOptions.clear();

		CompositeDecisionPartItem<Option> compositeDecisionPartItem = (CompositeDecisionPartItem<Option>)CollectionsUtility.firstOrDefault(decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Options)).getDecisionPartItem();

		for (Option option : compositeDecisionPartItem.getDecisionPartItemList()){
			decisionOptions.add(new DecisionOption(this.getDecisionId(),option));
		}

		List<DecisionPerson> decisionPersons = this.getDecisionPersons();
		decisionPersons.clear();

		CompositeDecisionPartItem<Person> personCompositeDecisionPartItem = (CompositeDecisionPartItem<Person>)CollectionsUtility.firstOrDefault(decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Person)).getDecisionPartItem();

		for (Person person: personCompositeDecisionPartItem.getDecisionPartItemList()){
			decisionPersons.add(new DecisionPerson(this.getDecisionId(),person));
		}

		// Runs last so the summary uses the options just added.
		generateDecisionOptionsSummaryLine(decisionOptions);
	}

	/**
	 * Example: options "Tea" and "Coffee" give "Tea, Coffee", and no options give an empty string.
	 * Each name comes through getOption, so user options are read from their wrapper.
	 */
	private void generateDecisionOptionsSummaryLine(List<DecisionOption> decisionOptions) {
		StringBuilder stringBuilder = new StringBuilder();
		final int length = decisionOptions.size();

		for (int i = 0; i < length; i++) {
			DecisionOption decisionOption = decisionOptions.get(i);
			Option option = decisionOption.getOption();
			stringBuilder.append(option.getSummaryLine());
			if (i < length-1)
				stringBuilder.append(", ");
		}

		this.setDecisionOptionsSummary(stringBuilder.toString());
	}


}
