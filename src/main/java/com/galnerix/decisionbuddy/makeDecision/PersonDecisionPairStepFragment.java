/*
 * Shows one option pair for one person as two buttons with a progress bar and reports the tapped
 * side to the host through IDecisionStateContainer. The person, pair and counts come from the
 * container on first display, from saved ids after recreation, and otherwise stay as the instance
 * holds them, so a screen brought back by Back keeps the pair it showed. The host activity must
 * implement IDecisionStateContainer, since the view setup casts it.
 */
package com.galnerix.decisionbuddy.makeDecision;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.model.DecisionStatePair;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;
import com.galnerix.decisionbuddy.utility.FragmentBase;

import roboguice.inject.InjectView;

public class PersonDecisionPairStepFragment extends FragmentBase implements
		View.OnClickListener {

	/**
	 * Saved-state keys written by onSaveInstanceState and read in onViewCreated.
	 */
	public static final String CURRENT_DECISION_STATE_PERSON_ID = "CurrentDecisionStatePersonId";
	public static final String DECISION_STATE_PAIR_ID = "DecisionStatePairId";
	public static final String TOTAL_DECISIONS = "TotalDecisions";
	public static final String CURRENT_PERSON_TOTAL_DECISIONS_MADE = "CurrentPersonTotalDecisionsMade";

	private DecisionStatePerson decisionStatePerson;
	private DecisionStatePair decisionStatePair;
	@InjectView(R.id.btnChooseOptionA)
	Button btnChooseOptionA;
	@InjectView(R.id.btnChooseOptionB)
	Button btnChooseOptionB;
	@InjectView(R.id.pbPersonProgress)
	ProgressBar pbPersonProgress;

	/**
	 * Copied from the container; setProgressInfo shows their ratio.
	 */
	private Integer totalDecisions;
	private Long currentPersonTotalDecisionsMade;
	private IDecisionStateContainer decisionStateContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_person_decision_pair_step,
				container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.getSherlockActivity().getSupportActionBar().setTitle("Make Decision");

		decisionStateContainer = (IDecisionStateContainer) getSherlockActivity();

		// First display: nothing is held yet and there is no saved state.
		if (savedInstanceState == null && decisionStatePerson == null) {

			initFromContainer();

		} else if (decisionStatePerson == null) {

			// After recreation the saved counts are reused and the saved ids are looked up again
			// in the container's state.
			totalDecisions = savedInstanceState.getInt(TOTAL_DECISIONS);
			currentPersonTotalDecisionsMade = savedInstanceState.getLong(CURRENT_PERSON_TOTAL_DECISIONS_MADE);

			long decisionStatePersonId = savedInstanceState
					.getLong(CURRENT_DECISION_STATE_PERSON_ID);
			decisionStatePerson = decisionStateContainer
					.getDecisionStatePersonById(decisionStatePersonId);
			long decisionStatePairId = savedInstanceState
					.getLong(DECISION_STATE_PAIR_ID);
			if (decisionStatePerson != null) {
				decisionStatePair = decisionStatePerson
						.getDecisionStatePairById(decisionStatePairId);
			}
		}

		// Falls back to the container's current person and pair when the saved person could not be
		// found.
		if (decisionStatePerson == null) {

			initFromContainer();
		}
		
		this.getSherlockActivity()
			.getSupportActionBar()
			.setSubtitle(decisionStatePerson.getPerson().getPersonName());
		
		setProgressInfo();

		// A pair found by id after recreation may lack its option objects; the container's
		// getCurrentDecisionStatePair resolves them already.
		if (decisionStatePair.getOptionA() == null) {
			decisionStateContainer.resolveOptions(decisionStatePair);
		}

		btnChooseOptionA.setText(decisionStatePair.getOptionA().getOptionName());
		btnChooseOptionB.setText(decisionStatePair.getOptionB().getOptionName());

		btnChooseOptionA.setOnClickListener(this);
		btnChooseOptionB.setOnClickListener(this);
	}
	
	private void setProgressInfo() {

		// Percentage rounded half up: 2 of 6 made gives 33.33 + 0.5 = 33.83, cast to 33; 1 of 6
		// gives 17. With totalDecisions 0 the double division gives NaN or Infinity, which the int
		// cast turns into 0 or Integer.MAX_VALUE.
		int progress = (int) ((currentPersonTotalDecisionsMade.longValue() * 100.0 / totalDecisions
				.intValue()) + 0.5);

		pbPersonProgress.setProgress(progress);
	}

	private void initFromContainer() {

		decisionStatePerson = decisionStateContainer
				.getCurrentDecisionStatePerson();
		decisionStatePair = decisionStateContainer.getCurrentDecisionStatePair();
		totalDecisions = decisionStateContainer.getTotalDecisions();
		currentPersonTotalDecisionsMade = decisionStateContainer.getCurrentPersonTotalDecisionsMade();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Written only once the fields are set; these values feed the restore branch of
		// onViewCreated.
		if (decisionStatePerson != null) {
			outState.putInt(TOTAL_DECISIONS, totalDecisions);
			outState.putLong(CURRENT_PERSON_TOTAL_DECISIONS_MADE, currentPersonTotalDecisionsMade);
			outState.putLong(CURRENT_DECISION_STATE_PERSON_ID,
					decisionStatePerson.getDecisionStatePersonId());
			outState.putLong(DECISION_STATE_PAIR_ID,
					decisionStatePair.getDecisionStatePairId());
		}
	}

	@Override
	public void onClick(View view) {

		// Only the two option buttons use this listener, so any other view counts as B; 1 and 2
		// are the winningOption codes for A and B.
		if (view == btnChooseOptionA) {
			decisionStateContainer.setCurrentDecisionStatePairWinner(
					decisionStatePerson.getDecisionStatePersonId(),
					decisionStatePair.getDecisionStatePairId(), 1);
		} else {
			decisionStateContainer.setCurrentDecisionStatePairWinner(
					decisionStatePerson.getDecisionStatePersonId(),
					decisionStatePair.getDecisionStatePairId(), 2);
		}
	}
}
