/*
 * Runs the decision setup screen. It loads or restores a decision in the background, adds a
 * DecisionSetupHomeFragment whose decision parts describe the decision, and when Start is pressed
 * it checks those parts, saves the decision and launches MakeDecisionActivity. Control flows
 * onCreate → StartDecisionSetupAsyncTask → startNewDecision, and later onClick → completeSetup →
 * StartMakingDecisionAsyncTask → startMakingDecision. The decision field is shared by both tasks'
 * background work, getDecision and onSaveInstanceState. Each task sets the busy state in
 * onPreExecute; failures clear it at once, while a successful start clears it only in
 * onActivityResult.
 */
package com.galnerix.decisionbuddy.decisionSetup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.galnerix.decisionbuddy.FragmentActivityBase;
import com.galnerix.decisionbuddy.HomeActivity;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.dal.IDecisionRepository;
import com.galnerix.decisionbuddy.makeDecision.MakeDecisionActivity;
import com.galnerix.decisionbuddy.model.CompositeDecisionPartItem;
import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.model.DecisionPart;
import com.galnerix.decisionbuddy.model.DecisionPartType;
import com.galnerix.decisionbuddy.model.IDecisionPartItem;
import com.galnerix.decisionbuddy.model.Option;
import com.galnerix.decisionbuddy.model.Person;
import com.galnerix.decisionbuddy.services.IDialogService;
import com.galnerix.decisionbuddy.services.IUserInteractionService;
import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterDecisionPartByDecisionPartType;
import com.google.inject.Inject;

import java.sql.SQLException;
import java.util.List;

import roboguice.inject.InjectView;

public class DecisionSetupActivity extends FragmentActivityBase
        implements View.OnClickListener, IDecisionSetupContainer {
    //region Declarations

    public static final String DECISION = "Decision";
    /**
     * Request code passed to startActivityForResult. onActivityResult does not check it and clears
     * the busy state for any result.
     */
    public static final int START_DECISION_MAKER = 1;
    public static final String SELECT_OPTIONS_FRAGMENT_TAG = "SelectOptionsFragment";

    @InjectView(R.id.btnStartDecisionMaker)
    Button btnStartDecisionMaker;
    @InjectView(R.id.vwAd)
    ViewGroup vwDecisionSetupAd;

    @Inject
    IDecisionRepository decisionRepository;

    @Inject
    IDialogService dialogService;

    @Inject
    IUserInteractionService userInteractionService;

    DecisionSetupHomeFragment decisionSetupHomeFragment;

    /**
     * A null value means no decision is stored yet, so the next successful Start inserts a new one
     * instead of updating.
     */
    private Decision decision;

    private enum StartDecisionSetupAsyncTaskResults {
        Success,
        UnknownError
    }

    private enum StartMakingDecisionAsyncTaskResult {
        NotEnoughOptions,
        NotEnoughPersons,
        UnknownError,
        NoQuestion,
        NoReason,
        StartMakingDecision
    }

    /**
     * Expects exactly two parameters in this order: the saved state, then the intent extras.
     * onCreate passes both, and either may be null.
     */
    private class StartDecisionSetupAsyncTask extends AsyncTask<Bundle, Void, StartDecisionSetupAsyncTaskResults> {
        @Override
        protected void onPreExecute() {
            setIsBusy(true);

            super.onPreExecute();
        }

        @Override
        protected StartDecisionSetupAsyncTaskResults doInBackground(Bundle... params) {
            Bundle savedInstanceState = params[0];
            Bundle extras = params[1];

            // Runs on the background thread before getById. onResume also opens the repository on
            // the UI thread.
            openRepositories();

            // Retrieve the saved decision, or the selected decision if an id was passed in the extras
            if (savedInstanceState != null) {
                // Restored state wins over the extras. A decision saved as null comes back as
                // null.
                decision = savedInstanceState.getParcelable(DECISION);
            } else if (extras != null) {
                try {
                    // An absent key makes getLong return 0. If there is neither saved state nor
                    // extras, decision stays null and the result is still Success.
                    long decisionId = extras.getLong(HomeActivity.SELECTED_DECISION_ID);

                    decision = decisionRepository.getById(decisionId);
                } catch (SQLException e) {
                    e.printStackTrace();

                    return StartDecisionSetupAsyncTaskResults.UnknownError;
                }
            }

            return StartDecisionSetupAsyncTaskResults.Success;
        }

        @Override
        protected void onPostExecute(StartDecisionSetupAsyncTaskResults startDecisionSetupAsyncTaskResult) {
            // Runs on the UI thread, so fragment and dialog work is allowed here.
            setIsBusy(false);

            if (startDecisionSetupAsyncTaskResult == StartDecisionSetupAsyncTaskResults.Success) {
                // The home fragment is added only on Success; after UnknownError,
                // decisionSetupHomeFragment stays null and Start reports an error.
                startNewDecision();
            }

            if (startDecisionSetupAsyncTaskResult == StartDecisionSetupAsyncTaskResults.UnknownError) {
                dialogService.showSimpleMessage("Error", "An error has occurred. Please restart Decision Buddy and try again.", DecisionSetupActivity.this);
            }

            super.onPostExecute(startDecisionSetupAsyncTaskResult);
        }
    }

    /**
     * Checks the parts in a fixed order (question, reason, options, persons) and returns only the
     * first missing one, so the user sees one message at a time.
     */
    private class StartMakingDecisionAsyncTask extends AsyncTask<Void, Void, StartMakingDecisionAsyncTaskResult> {
        @Override
        protected void onPreExecute() {
            setIsBusy(true);

            super.onPreExecute();
        }

        @Override
        protected StartMakingDecisionAsyncTaskResult doInBackground(Void... params) {
            // Get decision parts from home fragment; there is none yet, or no parts, when loading
            // failed or has not finished.
            List<DecisionPart> decisionParts = decisionSetupHomeFragment == null ? null : decisionSetupHomeFragment.getDecisionParts();
            if (decisionParts == null) {
                return StartMakingDecisionAsyncTaskResult.UnknownError;
            }

            // Check question
            DecisionPart questionPart = CollectionsUtility.firstOrDefault(decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Question));
            // questionPart is dereferenced without a null check, so the fragment's list is
            // expected to hold a part of each checked type.
            IDecisionPartItem decisionPartItem = questionPart.getDecisionPartItem();

            if (decisionPartItem == null) {
                return StartMakingDecisionAsyncTaskResult.NoQuestion;
            }

            // Check reason
            DecisionPart reasonPart = CollectionsUtility.firstOrDefault(decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Reason));
            decisionPartItem = reasonPart.getDecisionPartItem();

            if (decisionPartItem == null) {
                return StartMakingDecisionAsyncTaskResult.NoReason;
            }

            // Check options
            DecisionPart optionsPart = CollectionsUtility.firstOrDefault(decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Options));
            CompositeDecisionPartItem<Option> optionsDecisionPartItem = (CompositeDecisionPartItem<Option>) optionsPart.getDecisionPartItem();

            // Fails for a null item or for fewer than two options. For example, one option gives
            // size 1, and 1 <= 1 yields NotEnoughOptions.
            if (optionsDecisionPartItem == null || optionsDecisionPartItem.getDecisionPartItemList().size() <= 1) {
                return StartMakingDecisionAsyncTaskResult.NotEnoughOptions;
            }

            // Check persons
            DecisionPart personPart = CollectionsUtility.firstOrDefault(decisionParts, new FilterDecisionPartByDecisionPartType(DecisionPartType.Person));
            CompositeDecisionPartItem<Person> personDecisionPartItem = (CompositeDecisionPartItem<Person>) personPart.getDecisionPartItem();

            // At least one person is required; zero yields NotEnoughPersons.
            if (personDecisionPartItem == null || personDecisionPartItem.getDecisionPartItemList().size() == 0) {
                return StartMakingDecisionAsyncTaskResult.NotEnoughPersons;
            }

            // The decision is non-null when it was loaded from the repository, restored from saved
            // state, or stored by an earlier successful Start.
            boolean decisionExists = decisionExists();

            // Create the decision if needed and fill it from the decision parts
            if (!decisionExists) {
                decision = new Decision();
            }

            // Both new and existing decisions are filled from the current parts before they are
            // persisted.
            decision.configureFromDecisionParts(decisionParts);

            try {
                if (decisionExists) {
                    // An existing decision has its stored state reset first, and then the
                    // reconfigured decision is written with update.
                    decisionRepository.resetDecisionState(decision);
                    decisionRepository.update(decision);
                } else {
                    // The decision returned by add replaces the local one, and its getId is what
                    // startMakingDecision passes on.
                    decision = decisionRepository.add(decision);
                }

                return StartMakingDecisionAsyncTaskResult.StartMakingDecision;
            } catch (SQLException e) {
                e.printStackTrace();
                // A decision that failed to insert is not stored, so the next try inserts it again.
                if (!decisionExists) {
                    decision = null;
                }

                return StartMakingDecisionAsyncTaskResult.UnknownError;
            }
        }

        @Override
        protected void onPostExecute(StartMakingDecisionAsyncTaskResult startMakingDecisionAsyncTaskResult) {
            // Every failure result clears the busy state and shows its own dialog.
            // StartMakingDecision leaves the busy state set until onActivityResult.
            if (startMakingDecisionAsyncTaskResult == StartMakingDecisionAsyncTaskResult.NoQuestion) {
                setIsBusy(false);

                dialogService.showSimpleMessage("Decision Type Required", "A decision type must be chosen to continue!", getActivity());
            }

            if (startMakingDecisionAsyncTaskResult == StartMakingDecisionAsyncTaskResult.NoReason) {
                setIsBusy(false);

                dialogService.showSimpleMessage("Purpose Required", "A purpose must be chosen to continue!", getActivity());
            }

            if (startMakingDecisionAsyncTaskResult == StartMakingDecisionAsyncTaskResult.NotEnoughOptions) {
                setIsBusy(false);

                dialogService.showSimpleMessage("Options Required", "At least 2 options must be chosen to continue!", getActivity());
            }

            if (startMakingDecisionAsyncTaskResult == StartMakingDecisionAsyncTaskResult.NotEnoughPersons) {
                setIsBusy(false);

                dialogService.showSimpleMessage("Person(s) Required", "At least 1 person must be chosen to continue!", getActivity());
            }

            if (startMakingDecisionAsyncTaskResult == StartMakingDecisionAsyncTaskResult.UnknownError) {
                setIsBusy(false);

                dialogService.showSimpleMessage("Error", "An error has occurred, please try again.", getActivity());
            }

            if (startMakingDecisionAsyncTaskResult == StartMakingDecisionAsyncTaskResult.StartMakingDecision) {
                startMakingDecision();
            }

            super.onPostExecute(startMakingDecisionAsyncTaskResult);
        }
    }

    //endregion

    //region Android Lifecycle Callbacks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_decision_setup);

        btnStartDecisionMaker.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();

        // Setup runs asynchronously. The home fragment only exists after onPostExecute, so a Start
        // pressed earlier finds it null and reports UnknownError.
        new StartDecisionSetupAsyncTask().execute(savedInstanceState, extras);

        // Hands the ad container view to the base class.
        super.createAdd(vwDecisionSetupAd);
    }

    @Override
    protected void onPause() {
        closeRepositories();

        super.onPause();
    }

    @Override
    protected void onResume() {
        openRepositories();

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The decision is parcelled even when it is null, so a recreated activity restores that
        // null and creates a new decision on Start.
        outState.putParcelable(DECISION, decision);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items to the menu.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setIsBusy(false);

        super.onActivityResult(requestCode, resultCode, data);
    }

    //endregion

    //region Interface Members

    @Override
    public void onClick(View v) {
        completeSetup();
    }

    @Override
    public Decision getDecision() {
        return decision;
    }

    //endregion

    //region Private Methods

    private void completeSetup() {
        // A new task is created for each click, because an AsyncTask instance can be executed only
        // once.
        new StartMakingDecisionAsyncTask().execute();
    }

    private void startMakingDecision() {
        Intent intent = new Intent(this, MakeDecisionActivity.class);

        // The id comes from add for a new decision, or from the loaded or restored decision
        // otherwise.
        intent.putExtra(MakeDecisionActivity.DECISION_ID, decision.getId());

        startActivityForResult(intent, START_DECISION_MAKER);
    }

    private boolean decisionExists() {
        return decision != null;
    }

    /**
     * Inside the inner task classes, this refers to the task, so the dialogs get the activity from
     * here.
     */
    private DecisionSetupActivity getActivity() {
        return this;
    }

    private void startNewDecision() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its home fragment back from the framework, with its parts.
        decisionSetupHomeFragment = (DecisionSetupHomeFragment) fragmentManager.findFragmentById(R.id.decisionSetupContainer);
        if (decisionSetupHomeFragment != null) {
            return;
        }
        decisionSetupHomeFragment = new DecisionSetupHomeFragment();

        // Commits the fragment into decisionSetupContainer, the same id that findFragmentById
        // searches above.
        fragmentManager.beginTransaction()
                .add(R.id.decisionSetupContainer, decisionSetupHomeFragment)
                .commit();
    }

    private void openRepositories() {
        try {
            decisionRepository.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void closeRepositories() {
        // Called from onPause. openRepositories reopens the repository in onResume.
        decisionRepository.close();
    }

    //endregion
}
