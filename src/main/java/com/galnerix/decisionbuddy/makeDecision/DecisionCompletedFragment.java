/*
 * Shows the outcome of a finished decision by tallying every pairwise choice, from every person,
 * into per-option scores. It sorts the scores and displays a bulleted score list, a heading that
 * says whether the top two tied, and the leading option's name. The decision state comes from the
 * host activity through IDecisionStateContainer. The tally and an analytics event happen only on a
 * fresh start; after recreation, the three display strings are read back from the Bundle written
 * by onSaveInstanceState. Buttons share a fixed message by tweet, through a share chooser, or to
 * an installed Facebook share target.
 */
package com.galnerix.decisionbuddy.makeDecision;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.model.DecisionState;
import com.galnerix.decisionbuddy.model.DecisionStatePair;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;
import com.galnerix.decisionbuddy.model.Option;
import com.galnerix.decisionbuddy.model.OptionScore;
import com.galnerix.decisionbuddy.utility.CollectionsUtility;
import com.galnerix.decisionbuddy.utility.FilterOptionScoresByOptionId;
import com.galnerix.decisionbuddy.utility.FragmentBase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roboguice.inject.InjectView;

public class DecisionCompletedFragment extends FragmentBase implements View.OnClickListener {
	public static final String WINNING_OPTION_TITLE = "WinningOptionTitle";
	public static final String WINNING_OPTION_NAME = "WinningOptionName";

	/**
	 * The host activity, cast to this interface in onViewCreated. It supplies the decision state
	 * and resolves pairs whose options are not yet set.
	 */
	private IDecisionStateContainer decisionStateContainer;

	@InjectView(R.id.txtResultsList)
	TextView txtResultsList;

	@InjectView(R.id.txtWinningOptionTitle)
	TextView txtWinningOptionTitle;

	@InjectView(R.id.txtWinningOption)
	TextView txtWinningOption;

	@InjectView(R.id.btnTweetResults)
	ImageButton btnTweetResults;

	@InjectView(R.id.btnShareResults)
	ImageButton btnShareResults;

	@InjectView(R.id.btnFacebookResults)
	ImageButton btnFacebookResults;

	/**
	 * The three display strings are the only state saved and restored. resultsListHtml and
	 * winningOptionTitle hold HTML and are rendered with Html.fromHtml.
	 */
	private String resultsListHtml;
	private String winningOptionTitle;
	private String winningOptionName;
	/**
	 * Cached once per fragment instance, so a recreated view on the same instance reuses the same
	 * state.
	 */
	private DecisionState decisionState;

	public static final String RESULTS_LIST_HTML = "ResultsListHtml";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		final View view = inflater.inflate(R.layout.fragment_decision_completed, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		btnTweetResults.setOnClickListener(this);
		btnShareResults.setOnClickListener(this);
		getSherlockActivity().getSupportActionBar().setTitle("Outcome");
		getSherlockActivity().getSupportActionBar().setSubtitle(null);
		
		// With no installed share target whose activity name contains "facebook", the button and
		// its word are hidden and the button gets no listener.
		if (this.getFacebookIntent() == null) {
			btnFacebookResults.setVisibility(View.GONE);
			view.findViewById(R.id.txtFacebookResults).setVisibility(View.GONE);
		} else 	{
			btnFacebookResults.setOnClickListener(this);
		}

		// Requires the hosting activity to implement IDecisionStateContainer; otherwise the cast
		// throws ClassCastException.
		this.decisionStateContainer = ((IDecisionStateContainer) getSherlockActivity());
		
		if (this.decisionState == null)	{
			this.decisionState = this.decisionStateContainer.getDecisionState();
		}
		
		// Recomputes only when there is no saved state, so the analytics event is not sent again
		// on rotation.
		if (savedInstanceState == null) {
			List<OptionScore> optionScores = new ArrayList<OptionScore>();

			for (DecisionStatePerson decisionStatePerson : this.decisionState.getDecisionStatePersons()) {
				for (DecisionStatePair decisionStatePair : decisionStatePerson.getDecisionStatePairs()) {
					// When option A is null, the container is asked to fill in the pair's options
					// first, because ensureOptionScore below dereferences both of them.
					if (decisionStatePair.getOptionA() == null) {
						decisionStateContainer.resolveOptions(decisionStatePair);
					}

					OptionScore optionScoreA = ensureOptionScore(optionScores, decisionStatePair.getOptionA());
					OptionScore optionScoreB = ensureOptionScore(optionScores, decisionStatePair.getOptionB());

					// A winning value of 1 credits option A, and any other value credits B.
					// Example: the pairs Tea vs Coffee (won by 1) and Tea vs Juice (won by 2) give
					// Tea and Juice one point each and Coffee none.
					if (decisionStatePair.getWinningOption() == 1) {
						optionScoreA.incrementScore();
					} else {
						optionScoreB.incrementScore();
					}
				}
			}

			// The order comes from OptionScore's compareTo. The first element after sorting is
			// taken as the winner, and the first two are compared for a tie.
			Collections.sort(optionScores);

			StringBuilder sbResultsList = new StringBuilder();
			// The label starts with the number of people, followed by one name:score pair per
			// option, each ending in a bar. For example, two people with Tea 3 and Coffee 1 give
			// 2|Tea:3|Coffee:1|.
			StringBuilder sbAnalyticsLabel = new StringBuilder(String.format("%s|", this.decisionState.getTotalPeople()));
			
			for (OptionScore optionScore : optionScores) {
				String optionName = optionScore.getOption().getOptionName();
				Integer score = optionScore.getScore();	
				
				sbResultsList.append(String.format("&#8226; %s: %s<br />", optionName, score));
				sbAnalyticsLabel.append(String.format("%s:%s|", optionName, score));
			}

			this.resultsListHtml = sbResultsList.toString();

			OptionScore option1 = optionScores.get(0);
			OptionScore option2 = optionScores.get(1);
			this.winningOptionName = option1.getOption().getOptionName();

			// Record event in analytics.
			EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
            easyTracker.send(MapBuilder
                    .createEvent("DecisionMaker",     // Event category (required)
                                 "DecisionMade",  // Event action (required)
                                 sbAnalyticsLabel.toString(),   // Event label
                                 null)            // Event value
                    .build());

			// Compares only the top two scores. When they are equal, the leading option is still
			// shown, under a tie heading whose <br /> is rendered by Html.fromHtml.
			if (option1.getScore() != option2.getScore()) {
				this.winningOptionTitle = "The winning option is";
			} else {
				this.winningOptionTitle = "The decision is tied<br />but we think you should go for";
			}
		} else {
			this.resultsListHtml = savedInstanceState.getString(RESULTS_LIST_HTML);
			this.winningOptionTitle = savedInstanceState.getString(WINNING_OPTION_TITLE);
			this.winningOptionName = savedInstanceState.getString(WINNING_OPTION_NAME);
		}

		this.txtResultsList.setText(Html.fromHtml(this.resultsListHtml));
		this.txtWinningOptionTitle.setText(Html.fromHtml(this.winningOptionTitle));
		this.txtWinningOption.setText(this.winningOptionName);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putString(RESULTS_LIST_HTML, this.resultsListHtml);
		bundle.putString(WINNING_OPTION_TITLE, this.winningOptionTitle);
		bundle.putString(WINNING_OPTION_NAME, this.winningOptionName);
	}

	@Override
	public void onClick(View view) {
		// Matches by reference against the injected buttons. The Facebook button only reaches this
		// point when a target was found, because only then does it get this listener.
		if (view == btnTweetResults) {
			tweetIt();
		}

		if (view == btnShareResults) {
			shareIt();
		}

		if (view == btnFacebookResults) {
			facebookIt();
		}
	}

	private Intent getFacebookIntent()
	{
		// Returns an explicit Intent for the first plain-text ACTION_SEND activity whose class
		// name contains "facebook", or null if none does. It is queried once to set the button's
		// visibility and again on each click.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Just made a decision using decision buddy http://www.sampleapp.example");
        List<ResolveInfo> activityList = getSherlockActivity().getPackageManager().queryIntentActivities(shareIntent, 0);

        for (final ResolveInfo app : activityList) {
            if (app.activityInfo.name.contains("facebook")) {
                final ActivityInfo activity = app.activityInfo;

                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(name);

                return shareIntent;
            }
        }
        return null;
	}
	
	private void facebookIt() {
		final Intent intent = getFacebookIntent();
		startActivity(intent);
	}

	private void shareIt() {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Just made a decision using decision buddy http://www.sampleapp.example");
		startActivity(Intent.createChooser(shareIntent, "Share with"));
	}

	private void tweetIt() {
		String tweetTitle = "Just made a decision using @sampleapp";
		String tweetTags = "DecisionMaker";
		String tweetUrl = "http://www.sampleapp.example";

		// Builds a Twitter web intent URL with text, hashtags and url query parameters.
		// ACTION_VIEW lets a browser or a registered app open it.
		final String tweetUrlFull = "https://twitter.com/intent/tweet?text=" + tweetTitle + "&hashtags=" + tweetTags + "&url=" + tweetUrl;
		final Uri uri = Uri.parse(tweetUrlFull);
		final Intent tweetIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(tweetIntent);
	}

	private OptionScore ensureOptionScore(List<OptionScore> optionScores, Option option) {
		// Looks up an existing score by option id, so the same option from different pairs or
		// people accumulates into one OptionScore. An option not seen before gets a new entry
		// appended to the list.
		OptionScore optionScore = CollectionsUtility.firstOrDefault(optionScores, new FilterOptionScoresByOptionId(option.getOptionId()));

		if (optionScore == null) {
			optionScore = new OptionScore(option);
			optionScores.add(optionScore);
		}

		return optionScore;
	}
}
