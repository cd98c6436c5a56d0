/*
 * On launch, shows the busy spinner and creates the database in an InitDatabaseAsyncTask. When
 * that task finishes it sets isDatabaseReady, hides the spinner and fills the list. onResume
 * refills the list after returning from another screen, but only once the flag is set. A tapped
 * row opens the setup screen with that decision's id, and the two buttons open setup with no
 * extras or open the category browser.
 */
package com.galnerix.decisionbuddy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galnerix.decisionbuddy.adapters.DecisionArrayAdapter;
import com.galnerix.decisionbuddy.dal.IDecisionRepository;
import com.galnerix.decisionbuddy.dal.InitDatabaseAsyncTask;
import com.galnerix.decisionbuddy.decisionSetup.CategoriesActivity;
import com.galnerix.decisionbuddy.decisionSetup.DecisionSetupActivity;
import com.galnerix.decisionbuddy.model.Decision;
import com.google.inject.Inject;

import java.sql.SQLException;

import roboguice.inject.InjectView;

/**
 * Launcher screen: creates the database, lists the saved decisions and starts a new decision or
 * the category browser.
 */
public class HomeActivity extends FragmentActivityBase implements AdapterView.OnItemClickListener {
	/**
	 * Extra key under which onItemClick passes the tapped decision's id. The New Decision button
	 * starts setup without it.
	 */
	public static final String SELECTED_DECISION_ID = "SelectedDecisionId";

	@InjectView(R.id.lvDecisions)
	ListView lvDecisions;
	@InjectView(R.id.btnNewDecision)
	Button btnNewDecision;
	@InjectView(R.id.btnCategories)
	Button btnCategories;

	@Inject
	IDecisionRepository decisionRepository;

	/**
	 * onResume also runs right after onCreate on first start, while the task may still be running.
	 * This flag keeps that first onResume from querying before the database exists.
	 */
	private boolean isDatabaseReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		lvDecisions.setOnItemClickListener(this);
		btnNewDecision.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, DecisionSetupActivity.class));
			}
		});
		btnCategories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, CategoriesActivity.class));
			}
		});

		// The list is read once the database exists, so no screen opens it while it is created.
		setIsBusy(true);
		// onPostExecute runs on the main thread, so it can touch the spinner and the ListView
		// directly.
		new InitDatabaseAsyncTask(this) {
			@Override
			protected void onPostExecute(Object result) {
				isDatabaseReady = true;
				setIsBusy(false);
				loadDecisions();
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isDatabaseReady) {
			loadDecisions();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(this, DecisionSetupActivity.class);
		// getItemAtPosition returns the Decision the adapter holds at that row, and its id goes
		// into the extra.
		intent.putExtra(SELECTED_DECISION_ID, ((Decision) adapterView.getItemAtPosition(position)).getId());
		startActivity(intent);
	}

	/**
	 * Sets a fresh adapter on each call, so a reload after onResume shows decisions saved
	 * meanwhile.
	 */
	private void loadDecisions() {
		try {
			decisionRepository.open();
			lvDecisions.setAdapter(new DecisionArrayAdapter(this, R.layout.viewpart_decision_setup_home_listitem, decisionRepository.getAll()));
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the repository is closed even when open or getAll
			// throws.
			decisionRepository.close();
		}
	}
}
