/*
 * Runs a pairwise decision session: it loads a stored decision by id, generates and stores a
 * randomized state the first time, and swaps fragments in one container as each person works
 * through option pairs. Fragments reach the shared DecisionState only through the
 * IDecisionStateContainer methods; each start or choice call changes the state, writes it through
 * the state repository and then picks the next screen. Repositories are opened in onCreate and
 * onResume and closed in onPause. Back pops a screen and steps the stored position back in the
 * same move.
 */
package com.galnerix.decisionbuddy.makeDecision;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galnerix.decisionbuddy.FragmentActivityBase;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.dal.IDecisionRepository;
import com.galnerix.decisionbuddy.dal.IDecisionStateRepository;
import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.model.DecisionOption;
import com.galnerix.decisionbuddy.model.DecisionPerson;
import com.galnerix.decisionbuddy.model.DecisionState;
import com.galnerix.decisionbuddy.model.DecisionStatePair;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;
import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterDecisionOptions;
import com.google.inject.Inject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

public class MakeDecisionActivity extends FragmentActivityBase
		implements IDecisionStateContainer {

	/**
	 * Bundle keys; DECISION_ID is read both from saved instance state and from the launching
	 * intent's extras.
	 */
	public static final String HAS_JUST_STARTED = "HasJustStarted";
	public static final String DECISION_ID = "DecisionId";
	public static final String DECISION = "Decision";

	/**
	 * True from a launch through intent extras until the first pair screen is shown; while true,
	 * the screen shown is kept off the back stack, so Back from it leaves the activity. It is
	 * saved and restored with the instance state so recreation keeps it.
	 */
	private Boolean hasJustStarted;
	private Long decisionId;
	private Decision decision;
	/**
	 * The same object as decision.getDecisionState(), assigned at the end of onCreate; every
	 * container method reads and changes this one instance.
	 */
	private DecisionState decisionState;

	@Inject
	IDecisionRepository decisionRepository;

	@Inject
	IDecisionStateRepository decisionStateRepository;

	@InjectView(R.id.makeDecisionContainer)
	ViewGroup makeDecisionContainer;
	@InjectView(R.id.vwMakeDecisionAd)
	ViewGroup vwMakeDecisionAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_decision);

		super.createAdd(vwMakeDecisionAd);
		
		// Opened before the repository lookups below need them.
		openRepositories();
		
		hasJustStarted = false;
		// On recreation the id comes back from onSaveInstanceState and the stored state is
		// refreshed from the database; the fragment manager restores the visible screen itself, so
		// no transaction is made further down.
		if (savedInstanceState != null) {

			try {
				decisionId = savedInstanceState.getLong(DECISION_ID);
				decision = decisionRepository.getById(decisionId);
				decisionStateRepository.refresh(decision.getDecisionState());
			} catch (SQLException e) {
				e.printStackTrace();
			}

			hasJustStarted = savedInstanceState.getBoolean(HAS_JUST_STARTED);

		} else {
			// possibly a new decision

			Bundle extras = this.getIntent().getExtras();

			if (extras != null) {
				// a new decision

				decisionId = extras.getLong(DECISION_ID);

				hasJustStarted = true;
			}
		}

		// Reached on a fresh launch, or on recreation if the load above threw and left decision
		// null.
		if (decisionId != null && decision == null) {

			try {
				// if here then just started new decision activity and need the
				// newly added decision...
				decision = decisionRepository.getById(decisionId);

				// A decision with no state has never been started: the state is generated, set to
				// its start position and added before the decision is linked to it and rewritten.
				if (decision.getDecisionState() == null) {

					DecisionState decisionState = generateDecisionState();
					decisionState.resetPosition();
					decisionStateRepository.add(decisionState);

					decision.setDecisionState(decisionState);

					decisionRepository.update(decision);

				} else {
					decisionStateRepository.refresh(decision.getDecisionState());
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		decisionState = decision.getDecisionState();

		// Fresh launch only: resumes at the stored position, either a person intro screen or that
		// person's current pair.
		if (savedInstanceState == null) {
			if (decisionState.getIsCurrentPersonFirstStep()) {
				this.showPersonFirstStep();
			} else {

				this.showPersonDecisionPairStep();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(
				R.menu.options_make_decision_activity, menu);

		return true;
	}

	/**
	 * Every menu item opens the same confirmation; Yes calls finish(), which closes the activity
	 * without changing the stored state here, and No only dismisses the dialog.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		new AlertDialog.Builder(this)
				.setMessage(
						"Are you sure you want to restart this decision?")
				.setTitle("Confirm Restart")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								finish();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// just cancel
							}
						}).setIcon(R.drawable.icon_warning).show();

		return true;
	}

	/**
	 * Only the id and the flag are kept; the decision and its state are reloaded from the
	 * repositories in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putLong(DECISION_ID, decisionId);
		outState.putBoolean(HAS_JUST_STARTED, hasJustStarted);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		// Released while paused; onResume opens them again.
		this.closeRepositories();
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.openRepositories();
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		// The first screen is not on the back stack: Back there leaves the activity and keeps the
		// stored position.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();
			return;
		}

		// The position is stepped back before the fragment pop so the screen Back returns to and
		// the stored position match.
		decisionState.previous();

		try {

			decisionStateRepository.open();
			decisionStateRepository.update(decisionState);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		super.onBackPressed();
	}

	@Override
	public DecisionState getDecisionState() {
		return decisionState;
	}

	@Override
	public DecisionStatePerson getCurrentDecisionStatePerson() {

		return decisionState.getCurrentPerson();
	}

	/**
	 * Fills in the pair's option objects from the loaded decision before a fragment reads their
	 * names.
	 */
	@Override
	public DecisionStatePair getCurrentDecisionStatePair() {

		DecisionStatePair decisionStatePair = decisionState
				.getCurrentDecisionStatePair();

		this.resolveOptions(decisionStatePair);

		return decisionStatePair;
	}

	@Override
	public int getTotalDecisions() {

		return decisionState.getTotalDecisions();
	}

	@Override
	public Long getCurrentPersonTotalDecisionsMade() {

		return decisionState.getCurrentPersonTotalDecisionsMade();
	}

	/**
	 * Called from the person intro screen: points the state at that person's first pair, index 0,
	 * clears the intro flag and stores it. Clearing hasJustStarted first puts the pair screen on
	 * the back stack, so Back returns to the intro.
	 */
	@Override
	public void startDecisonStatePersonProcess(long decisionStatePersonId) {

		hasJustStarted = false;

		DecisionStatePerson decisionStatePerson = decisionState
				.getDecisionStatePersonById(decisionStatePersonId);

		// The person's index is its position after the shuffle in generateDecisionState.
		decisionState.setCurrentPersonIndex(decisionStatePerson.getIndex());
		decisionState.setCurrentDecisionStatePairIndex(0);
		decisionState.setIsCurrentPersonFirstStep(false);
		
		try {

			decisionStateRepository.update(decisionState);

		} catch (SQLException e) {
			e.printStackTrace();
		}

		this.showPersonDecisionPairStep();
	}

	/**
	 * winningOption is 1 for option A and 2 for option B, as sent by
	 * PersonDecisionPairStepFragment. The pair is found by ids, marked, and next() moves on from
	 * that person and pair index; after the state is stored, the screen shown is the completed
	 * screen, an intro when next() set the first-step flag, or the next pair.
	 */
	@Override
	public void setCurrentDecisionStatePairWinner(
			long decisionStatePersonId,
			long decisionStatePairId, int winningOption) {

		try {

			DecisionStatePerson currentDecisionStatePerson = decisionState
					.getDecisionStatePersonById(decisionStatePersonId);

			DecisionStatePair currentDecisionStatePair = currentDecisionStatePerson.getDecisionStatePairById(decisionStatePairId);
			currentDecisionStatePair.setWinningOption(winningOption);

			decisionState.next(currentDecisionStatePerson.getIndex(),currentDecisionStatePair.getIndex());

			decisionStateRepository.update(decisionState);

			if (decisionState.isCompleted()) {

				showDecisionCompletedScreen();

			} else {

				if (decisionState.getIsCurrentPersonFirstStep()) {
					this.showPersonFirstStep();
				} else {
					this.showPersonDecisionPairStep();
				}
			}
		} catch (SQLException e) {
			// If the write throws, the trace is printed and no new screen is shown.
			e.printStackTrace();
		}
	}

	@Override
	public DecisionStatePerson getDecisionStatePersonById(
			long decisionStatePersonId) {
		return decisionState
				.getDecisionStatePersonById(decisionStatePersonId);
	}

	/**
	 * Each side is matched by its source type and id against the decision's options through
	 * FilterDecisionOptions, and the first match's option is stored on the pair.
	 */
	@Override
	public void resolveOptions(DecisionStatePair decisionStatePair) {
		
		DecisionOption decisionOptionA = CollectionsUtility
				.firstOrDefault(
						decision.getDecisionOptions(),
						new FilterDecisionOptions(
								decisionStatePair.getOptionASourceType(),
								decisionStatePair.getOptionAId()));

		DecisionOption decisionOptionB = CollectionsUtility
				.firstOrDefault(
						decision.getDecisionOptions(),
						new FilterDecisionOptions(
								decisionStatePair.getOptionBSourceType(),
								decisionStatePair.getOptionBId()));

		decisionStatePair.setOptionA(decisionOptionA.getOption());
		decisionStatePair.setOptionB(decisionOptionB.getOption());
	}

	private void openRepositories() {
		// An SQLException is only printed, so the activity carries on.
		try {
			decisionRepository.open();
			decisionStateRepository.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void closeRepositories() {
		decisionRepository.close();
		decisionStateRepository.close();
	}

	/**
	 * Every person gets their own list of all unordered option pairs, n options giving n(n-1)/2
	 * pairs, shuffled and indexed; the persons are then shuffled and indexed too. Returns null
	 * when no decision is loaded.
	 */
	private DecisionState generateDecisionState() {

		DecisionState decisionState;

		if (decision == null) {
			decisionState = null;
		} else {
			decisionState = new DecisionState();

			List<DecisionStatePerson> decisionStatePersons = new ArrayList<DecisionStatePerson>();

			for (DecisionPerson decisionPerson : decision.getDecisionPersons()) {
				List<DecisionStatePair> decisionStatePairs = new ArrayList<DecisionStatePair>();

				List<DecisionOption> decisionOptions = decision
						.getDecisionOptions();
				int totalOptions = decisionOptions.size();

				// create a list of DecisionStatePair objects that pair every two
				// options together for a person to go through

				for (int i = 0; i < totalOptions; i++) {
					DecisionOption optionA = decisionOptions.get(i);

					for (int j = i + 1; j < totalOptions; j++) {

						DecisionOption optionB = decisionOptions.get(j);

						// The side each option lands on follows the parity of j. With options 0,
						// 1, 2: (0,1) has odd j and becomes (1,0), (0,2) stays (0,2), and (1,2)
						// stays (1,2).
						if (j % 2 == 0) {
							decisionStatePairs.add(new DecisionStatePair(
									optionA, optionB));
						} else {
							decisionStatePairs.add(new DecisionStatePair(
									optionB, optionA));
						}
					}
				}

				// randomize the pairs
				Collections.shuffle(decisionStatePairs);
				// Indexes are set after the shuffle, so index 0 is the first pair in shuffled
				// order, the one startDecisonStatePersonProcess points to.
				for (int i = 0; i < decisionStatePairs.size(); i++) {
					decisionStatePairs.get(i).setIndex(i);
				}

				decisionStatePersons.add(new DecisionStatePerson(decisionPerson
						.getPerson(), decisionStatePairs));
			}

			// randomize the persons
			Collections.shuffle(decisionStatePersons);
			// Each person's index is likewise its shuffled position, which setCurrentPersonIndex
			// later uses.
			for (int j = 0; j < decisionStatePersons.size(); j++) {
				decisionStatePersons.get(j).setIndex(j);
			}

			decisionState.setDecisionStatePersons(decisionStatePersons);
		}

		return decisionState;
	}

	/**
	 * Replaces the container's fragment with a slide animation and goes on the back stack unless
	 * the session has just started; the two screens below follow the same pattern.
	 */
	private void showDecisionCompletedScreen() {
		DecisionCompletedFragment decisionCompletedFragment = new DecisionCompletedFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right,  R.animator.slide_out_to_left);
		if (!hasJustStarted) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.replace(R.id.makeDecisionContainer,
				decisionCompletedFragment, "MakeDecisionContainer").commit();
	}

	/**
	 * Showing the intro leaves hasJustStarted as it is; startDecisonStatePersonProcess clears it
	 * when this screen is left.
	 */
	private void showPersonFirstStep() {

		PersonFirstStepFragment personFirstStepFragment = new PersonFirstStepFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right,  R.animator.slide_out_to_left);
		if (!hasJustStarted) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.replace(R.id.makeDecisionContainer,
				personFirstStepFragment, "MakeDecisionContainer").commit();
	}

	private void showPersonDecisionPairStep() {

		PersonDecisionPairStepFragment personDecisionPairStepFragment = new PersonDecisionPairStepFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right,  R.animator.slide_out_to_left);
		// Pair screens are added to the back stack, so Back goes to the previous screen in step
		// with decisionState.previous(). A decision reopened at a pair shows it first, off the
		// stack, and the screens after it go on the stack.
		if (!hasJustStarted) {
			fragmentTransaction.addToBackStack(null);
		}
		hasJustStarted = false;
		fragmentTransaction.replace(R.id.makeDecisionContainer,
						personDecisionPairStepFragment, "MakeDecisionContainer")
				.commit();
	}
}
