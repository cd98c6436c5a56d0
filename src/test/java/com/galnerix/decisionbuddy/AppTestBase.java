/*
 * Collects the steps the app's tests share. It makes AsyncTask work run inline and looks up
 * objects from the app's RoboGuice injector. It starts activities through their full lifecycle and
 * drains the main looper, and it clicks list rows. It also reads the setup screen's summaries and
 * the latest alert title. storeDecision saves a decision through the repositories, so tests can
 * check how screens show stored data.
 */
package com.galnerix.decisionbuddy;

import static com.galnerix.decisionbuddy.dal.RepositoryBase.SOURCE_TYPE_SYSTEM;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.galnerix.decisionbuddy.dal.IDecisionRepository;
import com.galnerix.decisionbuddy.dal.IOptionsRepository;
import com.galnerix.decisionbuddy.dal.IPersonRepository;
import com.galnerix.decisionbuddy.dal.IQuestionRepository;
import com.galnerix.decisionbuddy.dal.IReasonRepository;
import com.galnerix.decisionbuddy.decisionSetup.DecisionSetupActivity;
import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.model.DecisionPart;
import com.galnerix.decisionbuddy.model.DecisionPartDate;
import com.galnerix.decisionbuddy.model.DecisionPartType;
import com.galnerix.decisionbuddy.model.Option;
import com.galnerix.decisionbuddy.model.OptionCompositeDecisionPartItem;
import com.galnerix.decisionbuddy.model.Person;
import com.galnerix.decisionbuddy.model.PersonCompositeDecisionPartItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import roboguice.RoboGuice;

/** Shared steps of the app's tests: tasks run in place, screens start as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * JUnit runs this before each test in subclasses. A test can replace the executor afterwards,
     * as HomeActivityTest does to hold a task back.
     */
    @Before
    public void runTasksInPlace() {
        // Background work runs synchronously on the calling thread. onPostExecute is still posted
        // to the main looper, which is why start and click call idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static <T> T inject(Class<T> type) {
        // Uses the same injector the activities use, so tests get the bindings from
        // DecisionBuddyModule.
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
    }

    protected static void idle() {
        // Runs everything queued on the paused main looper, such as an AsyncTask's posted
        // onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup drives create, start, resume and visible. The intent may be null, as
        // CategoriesActivityTest passes.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(ListView list, int position) {
        // The row view is built through the adapter's getView, and the row id comes from the
        // adapter. idle then runs whatever the click listener posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The summary line of each part on the setup screen, in list order. */
    protected static List<String> summaries(DecisionSetupActivity setup) {
        ListView parts = (ListView) setup.findViewById(R.id.lvDecisionSetupParts);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < parts.getCount(); i++) {
            // Each list item is cast to DecisionPart, so this works only on the setup screen's
            // parts list.
            lines.add(((DecisionPart) parts.getItemAtPosition(i)).getSummaryLine());
        }
        return lines;
    }

    protected static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown in this test.
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    /** Stores a decision through the repository, as the setup screen's Start does. */
    protected static Decision storeDecision(long questionId, long reasonId, List<Long> optionIds, List<Long> personIds, Option... userOptions) throws Exception {
        IQuestionRepository questions = inject(IQuestionRepository.class);
        IReasonRepository reasons = inject(IReasonRepository.class);
        IOptionsRepository options = inject(IOptionsRepository.class);
        IPersonRepository persons = inject(IPersonRepository.class);
        IDecisionRepository decisions = inject(IDecisionRepository.class);
        // Every repository is opened before any lookup and closed after the add.
        decisions.open();
        questions.open();
        reasons.open();
        options.open();
        persons.open();
        List<Option> chosenOptions = new ArrayList<Option>();
        for (Long id : optionIds) {
            chosenOptions.add(options.getById(id, SOURCE_TYPE_SYSTEM));
        }
        // User options follow the seeded ones, so their order in the stored decision follows too.
        chosenOptions.addAll(Arrays.asList(userOptions));
        List<Person> chosenPersons = new ArrayList<Person>();
        for (Long id : personIds) {
            chosenPersons.add(persons.getById(id));
        }
        Calendar planned = Calendar.getInstance();
        // Calendar.set changes only the date and keeps the current time of day. HomeActivityTest
        // reads this date back as "21st Dec 30".
        planned.set(2030, Calendar.DECEMBER, 21);
        Decision decision = new Decision();
        // The parts are question, reason, planned time, options and persons, in that order.
        decision.configureFromDecisionParts(Arrays.asList(
                new DecisionPart(DecisionPartType.Question, questions.getById(questionId, SOURCE_TYPE_SYSTEM)),
                new DecisionPart(DecisionPartType.Reason, reasons.getById(reasonId, SOURCE_TYPE_SYSTEM)),
                new DecisionPartDate(DecisionPartType.PlannedTime, planned),
                new DecisionPart(DecisionPartType.Options, new OptionCompositeDecisionPartItem(chosenOptions)),
                new DecisionPart(DecisionPartType.Person, new PersonCompositeDecisionPartItem(chosenPersons))));
        // The returned decision carries the stored id that tests compare against intents.
        decision = decisions.add(decision);
        decisions.close();
        questions.close();
        reasons.close();
        options.close();
        persons.close();
        return decision;
    }
}
