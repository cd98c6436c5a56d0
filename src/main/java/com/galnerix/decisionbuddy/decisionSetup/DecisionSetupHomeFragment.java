/*
 * Shows the parts of a decision (decision type, purpose, planned date, options, people) as a list
 * that the user fills in one part at a time. When the activity is created, an AsyncTask opens the
 * reason repository and builds the parts from saved state, from the host's Decision, or from
 * placeholder texts, then attaches the adapter. Tapping a part first checks that the parts it
 * depends on are set, then opens a date dialog or ChoiceSelectorActivity. Their results come back
 * through onActivityResult and update the matching part, clearing the parts that depend on it. The
 * parts list is shared by the adapter, the click handlers and the host through getDecisionParts,
 * and it is null until doInBackground has run.
 */
package com.galnerix.decisionbuddy.decisionSetup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.adapters.DecisionPartArrayAdapter;
import com.galnerix.decisionbuddy.choiceSelector.ChoiceSelectorActivity;
import com.galnerix.decisionbuddy.dal.IReasonRepository;
import com.galnerix.decisionbuddy.dialogs.DatePickerFragment;
import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.model.DecisionOption;
import com.galnerix.decisionbuddy.model.DecisionPart;
import com.galnerix.decisionbuddy.model.DecisionPartDate;
import com.galnerix.decisionbuddy.model.DecisionPartType;
import com.galnerix.decisionbuddy.model.DecisionPerson;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;
import com.galnerix.decisionbuddy.model.Option;
import com.galnerix.decisionbuddy.model.OptionCompositeDecisionPartItem;
import com.galnerix.decisionbuddy.model.Person;
import com.galnerix.decisionbuddy.model.PersonCompositeDecisionPartItem;
import com.galnerix.decisionbuddy.model.Reason;
import com.galnerix.decisionbuddy.services.IDialogService;
import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterDecisionPartByDecisionPartType;
import com.galnerix.decisionbuddy.utility.FragmentBase;
import com.galnerix.decisionbuddy.utility.SeedDataHelper;
import com.google.inject.Inject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

public class DecisionSetupHomeFragment extends FragmentBase implements AdapterView.OnItemClickListener {
	/**
	 * Request codes that onActivityResult uses to tell results apart: SELECT_DECISION_PART for
	 * ChoiceSelectorActivity, and SELECT_DATE for the date dialog, which is targeted at this
	 * fragment.
	 */
	public final static int SELECT_DECISION_PART = 100;
	public final static int SELECT_DATE = 101;
	public final static String DECISION_PARTS = "DecisionParts";
	/**
	 * Placeholder summary lines shown while a part has no choice, and set again when a part is
	 * reset or comes back empty.
	 */
	public final static String SELECT_QUESTION_TEXT = "Select decision type...";
	public final static String SELECT_REASON_TEXT = "Select purpose...";
	public final static String SELECT_PEOPLE_TEXT = "Select people...";
	public final static String SELECT_OPTIONS_TEXT = "Select options...";
	
	@Inject
	IDialogService dialogService;
	@Inject
	IReasonRepository reasonRepository;
	@InjectView(R.id.lvDecisionSetupParts) ListView lvDecisionSetupParts;
	/**
	 * Set in doInBackground by casting the host activity, so the host must implement
	 * IDecisionSetupContainer or the cast throws.
	 */
	private IDecisionSetupContainer decisionSetupContainer;
	/**
	 * Built in doInBackground and attached to the list in onPostExecute, so it is null until the
	 * task finishes.
	 */
	private DecisionPartArrayAdapter _decisionPartsAdapter;
	/**
	 * Holds one part per DecisionPartType, found with firstOrDefault by type. Callers dereference
	 * the lookup without a null check, so every type the code asks for must be present.
	 */
	private List<DecisionPart> _decisionParts;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		return inflater.inflate(R.layout.fragment_decision_setup_home, container, false);
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new StartDecisionSetupHomeFragmentAsyncTask().execute(savedInstanceState);
		// The listener can be set before loading ends because the list has no adapter and so no
		// rows until onPostExecute, so clicks reach onItemClick only after the parts exist.
		lvDecisionSetupParts.setOnItemClickListener(this);
	}
	
	@Override
	public void onPause() {
		// The repository is closed while paused and reopened in onResume. An open failure is only
		// printed.
		reasonRepository.close();
		super.onPause();
	}

	@Override
	public void onResume() {
		try { reasonRepository.open(); } 
		catch (SQLException e) { e.printStackTrace(); }
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {		
		// putParcelableArrayList needs an ArrayList, so the list is copied. doInBackground
		// restores it under the same key, and builds the parts anew when the task had not filled
		// them.
		if (_decisionParts != null)
			outState.putParcelableArrayList(DECISION_PARTS, new ArrayList<DecisionPart>(_decisionParts));
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View selected, int position, long id) {
		// Enforces the fill order: decision type before purpose or options, and purpose before
		// options. For example, tapping Options with a type chosen but no purpose shows "Purpose
		// Required".
		DecisionPart selectedDecisionPart = _decisionPartsAdapter.getItem(position);
		DecisionPart questionPart = CollectionsUtility.firstOrDefault(_decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Question));
		// Assumes the Question part exists, which holds for both lists doInBackground builds.
		IDecisionPartItem questionPartItem = questionPart.getDecisionPartItem();
		
		if((questionPartItem == null) && (selectedDecisionPart.getDecisionPartType() == DecisionPartType.Reason)){
			dialogService.showSimpleMessage("Decision Type Required", "A decision type must be chosen to select a purpose!", getActivity());
			return;
		}
		else if((questionPartItem == null) && (selectedDecisionPart.getDecisionPartType() == DecisionPartType.Options)){
			dialogService.showSimpleMessage("Decision Type Required", "A decision type must be chosen to select options!", getActivity());
			return;
		}
		
		DecisionPart reasonPart = CollectionsUtility.firstOrDefault(_decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Reason));
		IDecisionPartItem reasonPartItem = reasonPart.getDecisionPartItem();
		
		if((reasonPartItem == null) && (selectedDecisionPart.getDecisionPartType() == DecisionPartType.Options)){
			dialogService.showSimpleMessage("Purpose Required", "A purpose must be chosen to select options!", getActivity());
			return;
		}
				
		gotoChoiceSelector(selectedDecisionPart.getDecisionPartType());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		if (requestCode == SELECT_DECISION_PART && resultCode == android.app.Activity.RESULT_OK) {
			setDecisionPartItem(data);
		} else if(requestCode == SELECT_DATE && resultCode == android.app.Activity.RESULT_OK){
			setDateDecisionPartItem(data);
		}
	}
	
	public List<DecisionPart> getDecisionParts(){
		return _decisionParts;
	}	
	
	private void gotoChoiceSelector(DecisionPartType decisionPartType) {
		Activity activity = getActivity();	
		// The planned time is picked with an in-fragment dialog; every other type goes to
		// ChoiceSelectorActivity.
		if(decisionPartType == DecisionPartType.PlannedTime)
			gotoDatePicker();
		else
			gotoSimpleChoiceSelector(decisionPartType, activity);		
	}
	
	private void gotoDatePicker(){
		DatePickerFragment dialogFragment = new DatePickerFragment();		
		// Targeting this fragment with SELECT_DATE lets the dialog's result be handled in
		// onActivityResult by setDateDecisionPartItem.
		dialogFragment.setTargetFragment(this, SELECT_DATE);
		DecisionPartDate datePart = getDatePart();
		Calendar partDate = datePart.getDate();
		
		Bundle args = new Bundle();
		
		// Calendar.MONTH is zero-based (March is 2). setDateDecisionPartItem passes it straight
		// back to Calendar.set, so the convention holds both ways.
		int year = partDate.get(Calendar.YEAR);
		int month = partDate.get(Calendar.MONTH);
		int day = partDate.get(Calendar.DAY_OF_MONTH);
		args.putInt(DatePickerFragment.SELECTED_YEAR, year);
		args.putInt(DatePickerFragment.SELECTED_MONTH, month);
		args.putInt(DatePickerFragment.SELECTED_DAY, day);

		dialogFragment.setArguments(args);
		dialogFragment.show(getFragmentManager(), "datePicker");
	}

	private void gotoSimpleChoiceSelector(DecisionPartType decisionPartType, Activity activity) {
		Intent myIntent = new Intent(activity, ChoiceSelectorActivity.class);
		// The type is sent as its enum name string.
		myIntent.putExtra(ChoiceSelectorActivity.DECISION_PART_TYPE_ID, decisionPartType.toString());
		DecisionPart decisionPart = CollectionsUtility.firstOrDefault(_decisionParts, new FilterDecisionPartByDecisionPartType(decisionPartType));		
		// The current choice is sent only when one exists, so a part that is still unset sends no
		// item.
		if(decisionPart.getDecisionPartItem() != null)
			myIntent.putExtra(ChoiceSelectorActivity.DECISION_PART_ITEM, decisionPart.getDecisionPartItem());
			
		// Reason has parent Question and Options has parent Reason. onItemClick has already
		// refused these taps while the parent item is null, so the parent sent here is set.
		DecisionPartType parentDecisionPartType = decisionPart.getParentDecisionPartType();
		if(parentDecisionPartType != null){
			DecisionPart decisionPartParentPart = CollectionsUtility.firstOrDefault(_decisionParts, new FilterDecisionPartByDecisionPartType(parentDecisionPartType));
			IDecisionPartItem parentDecisionPartItem = decisionPartParentPart.getDecisionPartItem();
			myIntent.putExtra(ChoiceSelectorActivity.PARENT_DECISION_PART_ITEM, parentDecisionPartItem);
		}
		startActivityForResult(myIntent, SELECT_DECISION_PART);
	}
	
	private void setDecisionPartItem(Intent data) {
		// The returned item's own type, not the tapped row, picks which part is updated.
		IDecisionPartItem selectedDecisionPartItem = data.getParcelableExtra(ChoiceSelectorActivity.SELECTED_ITEM);

		DecisionPart selectedDecisionPart = CollectionsUtility.firstOrDefault(_decisionParts, new FilterDecisionPartByDecisionPartType(selectedDecisionPartItem.getDecisionPartType()));
		selectedDecisionPart.setDecisionPartItem(selectedDecisionPartItem);		
		
		// A new decision type clears both the purpose and the options, and a new purpose clears
		// only the options, so no choice survives under a parent that changed.
		if (selectedDecisionPart.getDecisionPartType() == DecisionPartType.Question) {
			resetReasonDecisionPart(selectedDecisionPartItem);
			resetOptionsDecisionPart();
		}
		if (selectedDecisionPart.getDecisionPartType() == DecisionPartType.Reason) {
			resetOptionsDecisionPart();
		}
		if (selectedDecisionPart.getDecisionPartType() == DecisionPartType.Options) {
			OptionCompositeDecisionPartItem optionCompositeDecisionPartItem = (OptionCompositeDecisionPartItem)selectedDecisionPartItem;
			// An empty option list gets the placeholder summary back.
			if(optionCompositeDecisionPartItem.getDecisionPartItemList().size() == 0)
				selectedDecisionPart.setSummaryLine(SELECT_OPTIONS_TEXT);
		}
		if (selectedDecisionPart.getDecisionPartType() == DecisionPartType.Person) {
			PersonCompositeDecisionPartItem personCompositeDecisionPartItem = (PersonCompositeDecisionPartItem) selectedDecisionPartItem;
			if(personCompositeDecisionPartItem.getDecisionPartItemList().size() == 0)
				selectedDecisionPart.setSummaryLine(SELECT_PEOPLE_TEXT);
		}
		// The parts are changed in place, so the adapter must be told to redraw.
		_decisionPartsAdapter.notifyDataSetChanged();
	}	

	private void resetReasonDecisionPart(IDecisionPartItem questionDecisionPartItem) {		
		try { reasonRepository.open(); } 
		catch (SQLException e)	{ e.printStackTrace();	}
		
		DecisionPart reasonPart = CollectionsUtility.firstOrDefault(_decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Reason));
		
		// A null item makes onItemClick block Options until a new purpose is chosen.
		reasonPart.setDecisionPartItem(null);
		reasonPart.setSummaryLine(SELECT_REASON_TEXT);
	}
	
	private void resetOptionsDecisionPart() {
		DecisionPart optionsPart = CollectionsUtility.firstOrDefault(_decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Options));
		List<Option> options = new ArrayList<Option>();
		// Options are reset to an empty composite rather than null, so the part keeps a non-null
		// item of the composite type.
		OptionCompositeDecisionPartItem optionsDecisionPartItem = new OptionCompositeDecisionPartItem(options);
		optionsPart.setDecisionPartItem(optionsDecisionPartItem);
		optionsPart.setSummaryLine(SELECT_OPTIONS_TEXT);
	}

	private void setDateDecisionPartItem(Intent data) {
		// Each missing extra falls back to 1.
		int year = data.getIntExtra(DatePickerFragment.SELECTED_YEAR, 1);
		int month = data.getIntExtra(DatePickerFragment.SELECTED_MONTH, 1);
		int day = data.getIntExtra(DatePickerFragment.SELECTED_DAY, 1);
		
		Calendar calendar = Calendar.getInstance();		
		// set replaces only year, month and day, so the current time of day from getInstance is
		// kept.
		calendar.set(year, month, day);
		
		DecisionPartDate decisionPart = getDatePart();
		decisionPart.setPartDate(calendar);
		_decisionPartsAdapter.notifyDataSetChanged();
	}

	private DecisionPartDate getDatePart() {		
		// The cast relies on the PlannedTime part being built as a DecisionPartDate, as
		// doInBackground does.
		return (DecisionPartDate)CollectionsUtility.firstOrDefault(_decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.PlannedTime));
	}
	
	// Builds an object from the first seed entry of the given array resource
	private <T> T getDefaultObject(int arrayId,Class<T> classType) {
		Resources res = getResources();
		TypedArray typedArray = res.obtainTypedArray(arrayId);
		String defaultSeedData = typedArray.getString(0);
		typedArray.recycle();
		return SeedDataHelper.createObject(classType, defaultSeedData);
	}
	
	private Reason getDefaultReasonByQuestion(long questionId) {
		Reason reason = null;
		try {
			reason = reasonRepository.getFirstByQuestionId(questionId);
		} catch (SQLException e) {	e.printStackTrace(); }
		return reason;
	}
	
	/**
	 * UnknownError is returned only when the repository cannot be opened.
	 */
	public enum StartDecisionSetupHomeFragmentAsyncTaskResults {Success, UnknownError};
	private class StartDecisionSetupHomeFragmentAsyncTask extends AsyncTask<Bundle, Void, StartDecisionSetupHomeFragmentAsyncTaskResults>{
		@Override
		protected void onPreExecute() {
			// The busy state is turned on here and turned off in onPostExecute whatever the
			// result.
			setIsBusy(true);
			super.onPreExecute();
		}
		
		@Override
		protected StartDecisionSetupHomeFragmentAsyncTaskResults doInBackground(Bundle... params) {
			// Null on first creation. It holds the saved parts after a recreation.
			Bundle savedInstanceState  = params[0];		
			
			// A failed open stops the task before any parts or adapter exist, so onPostExecute
			// shows an error and sets no adapter.
			try { reasonRepository.open(); } 
			catch (SQLException e) { e.printStackTrace();  return StartDecisionSetupHomeFragmentAsyncTaskResults.UnknownError; }	
			decisionSetupContainer = (IDecisionSetupContainer)getSherlockActivity();
			
			// Saved parts take precedence over the host's Decision, so edits made before a
			// recreation are kept.
			if (savedInstanceState != null && savedInstanceState.containsKey(DECISION_PARTS)) {
				_decisionParts = savedInstanceState.getParcelableArrayList(DECISION_PARTS);
			} else {	
				Decision decision = decisionSetupContainer.getDecision();		
				_decisionParts = new ArrayList<DecisionPart>();
				
				if(decision == null){
					// A new decision gets five parts in display order: Question, Reason under
					// Question, PlannedTime set to now, Options under Reason, and Person.
					_decisionParts.add(new DecisionPart(DecisionPartType.Question, SELECT_QUESTION_TEXT));
					_decisionParts.add(new DecisionPart(DecisionPartType.Reason, SELECT_REASON_TEXT, DecisionPartType.Question));
					_decisionParts.add(new DecisionPartDate(DecisionPartType.PlannedTime, Calendar.getInstance()));
					_decisionParts.add(new DecisionPart(DecisionPartType.Options, SELECT_OPTIONS_TEXT, DecisionPartType.Reason));					
					_decisionParts.add(new DecisionPart(DecisionPartType.Person, SELECT_PEOPLE_TEXT));
				}
				else{
					// An existing decision seeds each part from its fields. Options and people are
					// unwrapped from their link objects into composite items.
					_decisionParts.add(new DecisionPart(DecisionPartType.Question, decision.getQuestion()));
					_decisionParts.add(new DecisionPart(DecisionPartType.Reason, decision.getReason(), DecisionPartType.Question));
					
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(decision.getPlannedTime());
					_decisionParts.add(new DecisionPartDate(DecisionPartType.PlannedTime, calendar));
					
					List<Option> options = new ArrayList<Option>();
					for(DecisionOption decisionOption : decision.getDecisionOptions())																											
						options.add(decisionOption.getOption());
					
					OptionCompositeDecisionPartItem optionDpi = new OptionCompositeDecisionPartItem(options);
					_decisionParts.add(new DecisionPart(DecisionPartType.Options, optionDpi, DecisionPartType.Reason));
					
					List<Person> persons = new ArrayList<Person>();
					for(DecisionPerson decisionPerson : decision.getDecisionPersons())																											
						persons.add(decisionPerson.getPerson());
					
					PersonCompositeDecisionPartItem personDpi = new PersonCompositeDecisionPartItem(persons);
					_decisionParts.add(new DecisionPart(DecisionPartType.Person, personDpi));					
				}
			}
			
			// The adapter wraps the same list the click handlers mutate, so in-place edits show
			// after notifyDataSetChanged.
			_decisionPartsAdapter = new DecisionPartArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, _decisionParts);
			return StartDecisionSetupHomeFragmentAsyncTaskResults.Success;
		}
		
		@Override
		protected void onPostExecute(StartDecisionSetupHomeFragmentAsyncTaskResults result) {
			if(result == StartDecisionSetupHomeFragmentAsyncTaskResults.Success){
				// The adapter is attached here on the UI thread rather than in doInBackground.
				lvDecisionSetupParts.setAdapter(_decisionPartsAdapter);
			}
			if(result == StartDecisionSetupHomeFragmentAsyncTaskResults.UnknownError){
				dialogService.showSimpleMessage("Error", "An error has occurred. Please restart Decision Buddy and try again.", getSherlockActivity());
			}
			setIsBusy(false);
			super.onPostExecute(result);
		}
	}
}
