/*
 * Runs stored decisions through the decision maker screen, reading whichever fragment is
 * registered under the MakeDecisionContainer tag. Each person first sees a start step and then one
 * pair of options per screen. answer() always taps the option ranked higher in PREFERENCE, so each
 * run gives the same outcome. startFor launches the activity by decision id, which lets a second
 * launch for the same decision resume saved progress. The tests cover progress, back navigation,
 * the tallied outcome and its sharing intents, parceling of the state, and reopening the decision
 * in setup.
 */
package com.galnerix.decisionbuddy.makeDecision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.galnerix.decisionbuddy.AppTestBase;
import com.galnerix.decisionbuddy.HomeActivity;
import com.galnerix.decisionbuddy.R;
import com.galnerix.decisionbuddy.dal.IDecisionStateRepository;
import com.galnerix.decisionbuddy.dal.IOptionsRepository;
import com.galnerix.decisionbuddy.decisionSetup.DecisionSetupActivity;
import com.galnerix.decisionbuddy.model.Category;
import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.model.DecisionState;
import com.galnerix.decisionbuddy.model.Option;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MakeDecisionActivityTest extends AppTestBase {
    /**
     * One ranking shared by every person in answer(). The shown options all appear in it, so each
     * indexOf comparison is between real positions.
     */
    private static final List<String> PREFERENCE = Arrays.asList("Pizza Palace", "Noodle Bar", "Curry House", "Kebab");

    private MakeDecisionActivity activity;

    /**
     * Looked up by tag at each call, since the fragment on screen changes from the start step to
     * the pairs to the outcome.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentByTag("MakeDecisionContainer");
    }

    private View view(int id) {
        return current().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int progress() {
        return ((ProgressBar) view(R.id.pbPersonProgress)).getProgress();
    }

    private void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** Each person prefers options in PREFERENCE order. */
    private void answer() {
        // For example, Noodle Bar (index 1) against Pizza Palace (index 0) taps B, the Pizza
        // Palace button.
        boolean aWins = PREFERENCE.indexOf(text(R.id.btnChooseOptionA)) < PREFERENCE.indexOf(text(R.id.btnChooseOptionB));
        tap(aWins ? R.id.btnChooseOptionA : R.id.btnChooseOptionB);
    }

    private static Intent decisionIntent(Decision decision) {
        return new Intent().putExtra(MakeDecisionActivity.DECISION_ID, decision.getId());
    }

    private void startFor(Decision decision) {
        activity = start(MakeDecisionActivity.class, decisionIntent(decision));
    }

    /**
     * Reads the pair index saved in the repository rather than the in-memory one, to check what
     * back navigation stored.
     */
    private int storedPairIndex() throws Exception {
        IDecisionStateRepository states = inject(IDecisionStateRepository.class);
        states.open();
        int index = states.getById(activity.getDecisionState().getId()).getCurrentDecisionStatePairIndex();
        states.close();
        return index;
    }

    @Test
    public void everyPersonAnswersEveryPairThenTheOutcomeIsShown() throws Exception {
        // Three options make three pairs per person. Before each answer, progress reads the share
        // of pairs already answered, rounded: 2 of 3 gives 67.
        startFor(storeDecision(1, 1, Arrays.asList(1L, 2L, 3L), Arrays.asList(1L, 2L)));
        List<String> people = new ArrayList<String>();
        for (int person = 0; person < 2; person++) {
            assertTrue(current() instanceof PersonFirstStepFragment);
            people.add(text(R.id.txtPersonName));
            tap(R.id.btnPersonStart);
            for (int pair = 0; pair < 3; pair++) {
                assertEquals(new int[]{0, 33, 67}[pair], progress());
                // Back on the first person's second pair returns to the first pair, stores index 0
                // and resets progress. The first pair is then answered again before continuing.
                if (person == 0 && pair == 1) {
                    activity.onBackPressed();
                    idle();
                    assertEquals(0, storedPairIndex());
                    assertEquals(0, progress());
                    answer();
                }
                answer();
            }
        }
        Collections.sort(people);
        assertEquals(Arrays.asList("Alex", "Sam"), people);

        assertTrue(current() instanceof DecisionCompletedFragment);
        // Both people rank Pizza Palace highest, so it wins its two pairs for each person, 4 in
        // all. Noodle Bar wins one pair per person, 2 in all, and Curry House wins none.
        assertEquals("• Pizza Palace: 4\n• Noodle Bar: 2\n• Curry House: 0", text(R.id.txtResultsList).trim());
        assertEquals("The winning option is", text(R.id.txtWinningOptionTitle));
        assertEquals("Pizza Palace", text(R.id.txtWinningOption));
        // No app here answers a plain-text send, so the Facebook controls stay hidden.
        assertEquals(View.GONE, view(R.id.btnFacebookResults).getVisibility());
        assertEquals(View.GONE, view(R.id.txtFacebookResults).getVisibility());
        // The outcome is logged as an analytics event whose label lists each option with its
        // score.
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.contains("label=2|Pizza Palace:4|Noodle Bar:2|Curry House:0|"));

        // Restart asks for confirmation, and accepting it finishes the activity.
        activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.miRestartDecision)));
        assertEquals("Confirm Restart", dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outcomeIsTiedAndShared() throws Exception {
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.name = "com.facebook.composer.ShareActivity";
        facebook.activityInfo.applicationInfo = new ApplicationInfo();
        facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        // Registers an app that resolves a plain-text ACTION_SEND, so the Facebook controls appear
        // and launch that component directly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);

        startFor(storeDecision(1, 1, Arrays.asList(1L, 2L), Arrays.asList(1L, 2L)));
        // Two options give one pair per person. The two people pick opposite sides, so each option
        // has one win and the title reports a tie.
        tap(R.id.btnPersonStart);
        tap(R.id.btnChooseOptionA);
        tap(R.id.btnPersonStart);
        tap(R.id.btnChooseOptionB);
        assertEquals("The decision is tied\nbut we think you should go for", text(R.id.txtWinningOptionTitle));

        // Tweeting opens a tweet web intent carrying the message text. Sharing wraps an
        // ACTION_SEND in a chooser.
        tap(R.id.btnTweetResults);
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=Just made a decision"));
        tap(R.id.btnShareResults);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Just made a decision"));
        assertEquals(View.VISIBLE, view(R.id.btnFacebookResults).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.txtFacebookResults).getVisibility());
        tap(R.id.btnFacebookResults);
        assertEquals("com.facebook.katana/com.facebook.composer.ShareActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().flattenToString());
    }

    @Test
    public void storedDecisionReopensReplaysAndResumes() throws Exception {
        IOptionsRepository options = inject(IOptionsRepository.class);
        options.open();
        // Creates a Kebab option in the Takeaway category and passes it to storeDecision as well,
        // so the decision has three options.
        Option kebab = options.create("Kebab", new Category(3L, "Takeaway"));
        options.close();
        Decision decision = storeDecision(1, 1, Arrays.asList(1L, 2L), Arrays.asList(1L, 2L), kebab);

        startFor(decision);
        tap(R.id.btnPersonStart);
        answer();
        answer();
        // With three options there are three pairs, so after two answers the third pair is on
        // screen. Its two labels are kept to compare after each reopening.
        String pair = text(R.id.btnChooseOptionA) + "|" + text(R.id.btnChooseOptionB);
        assertEquals(67, progress());
        // Round-trips the state through a Parcel. The restored copy is past the person's first
        // step and points at the same current pair.
        Parcel parcel = Parcel.obtain();
        activity.getDecisionState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DecisionState restored = DecisionState.CREATOR.createFromParcel(parcel);
        assertEquals(Boolean.FALSE, restored.getIsCurrentPersonFirstStep());
        assertEquals(activity.getCurrentDecisionStatePair().getId(), restored.getCurrentDecisionStatePair().getId());

        // Launching again for the same decision resumes at the saved pair rather than starting
        // over.
        startFor(decision);
        assertEquals(pair, text(R.id.btnChooseOptionA) + "|" + text(R.id.btnChooseOptionB));
        assertEquals(67, progress());
        // Back on a resumed pair finishes the activity, and index 2 stays stored.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(2, storedPairIndex());

        // A recreated activity also comes back on the saved pair.
        ActivityController<MakeDecisionActivity> controller = Robolectric.buildActivity(MakeDecisionActivity.class, decisionIntent(decision)).setup();
        idle();
        controller.recreate();
        idle();
        activity = controller.get();
        assertEquals(pair, text(R.id.btnChooseOptionA) + "|" + text(R.id.btnChooseOptionB));
        assertEquals(67, progress());
        // Answering moves on, and back then returns to that same pair without finishing.
        answer();
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(pair, text(R.id.btnChooseOptionA) + "|" + text(R.id.btnChooseOptionB));

        // Opening the decision in setup by its id lists each stored part, including the date and
        // all three options.
        DecisionSetupActivity setup = start(DecisionSetupActivity.class,
                new Intent().putExtra(HomeActivity.SELECTED_DECISION_ID, decision.getId()));
        assertEquals(Arrays.asList("Where should we eat", "Tonight", "21st Dec 2030", "Pizza Palace, Noodle Bar, Kebab", "Alex, Sam"), summaries(setup));

        // Starting again from setup begins a fresh run: the start step shows, and progress is back
        // at 0.
        setup.findViewById(R.id.btnStartDecisionMaker).performClick();
        idle();
        activity = start(MakeDecisionActivity.class, shadowOf(setup).getNextStartedActivityForResult().intent);
        assertTrue(current() instanceof PersonFirstStepFragment);
        tap(R.id.btnPersonStart);
        assertEquals(0, progress());
    }
}
