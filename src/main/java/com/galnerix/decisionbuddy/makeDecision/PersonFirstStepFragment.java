/*
 * Shows a person's name before their pairs begin and, on the start button, asks the host container
 * to begin that person's pairs. The person comes from the container's current person on first
 * display, from a saved id after recreation, or stays as the instance holds it.
 */
package com.galnerix.decisionbuddy.makeDecision;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;
import com.galnerix.decisionbuddy.model.Person;
import com.galnerix.decisionbuddy.utility.FragmentBase;

import roboguice.inject.InjectView;

public class PersonFirstStepFragment extends FragmentBase implements
		View.OnClickListener {

	public static final String DECISION_STATE_PERSON_ID = "DecisionStatePersonId";

	private DecisionStatePerson decisionStatePerson;

	private IDecisionStateContainer decisionStateContainer;

	@InjectView(R.id.txtPersonName)
	TextView txtPersonName;
	@InjectView(R.id.btnPersonStart)
	Button btnPersonStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_person_first_step,
				container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		btnPersonStart.setOnClickListener(this);

		this.getSherlockActivity().getSupportActionBar()
				.setTitle("Make Decision");

		decisionStateContainer = (IDecisionStateContainer) getSherlockActivity();

		// First display: nothing is held and there is no saved state, so the container's current
		// person is shown.
		if (savedInstanceState == null && decisionStatePerson == null) {

			decisionStatePerson = decisionStateContainer
					.getCurrentDecisionStatePerson();

		} else if (decisionStatePerson == null) {

			long decisionStatePersonId = savedInstanceState
					.getLong(DECISION_STATE_PERSON_ID);
			decisionStatePerson = decisionStateContainer
					.getDecisionStatePersonById(decisionStatePersonId);
		}

		// Falls back to the current person when the saved id matches no person.
		if (decisionStatePerson == null) {

			decisionStatePerson = decisionStateContainer
					.getCurrentDecisionStatePerson();
		}

		Person person = decisionStatePerson.getPerson();

		txtPersonName.setText(person.getPersonName());
		
		this.getSherlockActivity().getSupportActionBar().setSubtitle(person.getPersonName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// The id is saved only once a person is held; the restore branch above looks it up again.
		if (decisionStatePerson != null) {
			outState.putLong(DECISION_STATE_PERSON_ID,
					decisionStatePerson.getDecisionStatePersonId());
		}
	}

	@Override
	public void onClick(View view) {

		// The activity moves the state to this person's first pair and replaces this screen.
		decisionStateContainer
				.startDecisonStatePersonProcess(decisionStatePerson
						.getDecisionStatePersonId());

	}

}
