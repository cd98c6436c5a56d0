/*
 * Checks the database layer against a fresh Robolectric app. It covers what a new install seeds,
 * and the upgrade path, by rewinding the stored schema version and reopening. It checks that
 * system and user rows with the same id stay apart. It also checks that a state update stores a
 * person appended after add. Each test goes through the injected repositories, opening and closing
 * them around their calls.
 */
package com.galnerix.decisionbuddy;

import static com.galnerix.decisionbuddy.dal.RepositoryBase.SOURCE_TYPE_SYSTEM;
import static com.galnerix.decisionbuddy.dal.RepositoryBase.SOURCE_TYPE_USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.galnerix.decisionbuddy.dal.DecisionBuddyDbHelper;
import com.galnerix.decisionbuddy.dal.ICategoryRepository;
import com.galnerix.decisionbuddy.dal.IDecisionRepository;
import com.galnerix.decisionbuddy.dal.IDecisionStateRepository;
import com.galnerix.decisionbuddy.dal.IOptionsRepository;
import com.galnerix.decisionbuddy.dal.IPersonRepository;
import com.galnerix.decisionbuddy.dal.IQuestionRepository;
import com.galnerix.decisionbuddy.dal.IReasonRepository;
import com.galnerix.decisionbuddy.model.Category;
import com.galnerix.decisionbuddy.model.DecisionState;
import com.galnerix.decisionbuddy.model.DecisionStatePair;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;
import com.galnerix.decisionbuddy.model.Option;
import com.galnerix.decisionbuddy.model.Question;
import com.galnerix.decisionbuddy.model.Reason;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseTest extends AppTestBase {

    @Test
    public void newDatabaseIsCreatedAndSeededFromTheArrays() throws Exception {
        IQuestionRepository questions = inject(IQuestionRepository.class);
        questions.open();
        // Index 1 of getAll is the second question, so this also pins the order getAll returns.
        assertEquals("Where should we eat", questions.getAll().get(1).getSummaryLine());
        assertEquals(3, questions.getAll().size());
        questions.close();

        IReasonRepository reasons = inject(IReasonRepository.class);
        reasons.open();
        List<String> names = new ArrayList<String>();
        for (Reason reason : reasons.getByParentId(1L)) {
            names.add(reason.getReason());
        }
        // The two reasons under parent 1 are listed in this order.
        assertEquals("[For lunch, Tonight]", names.toString());
        // The first reason for question 1 is "Tonight", not the list's first entry above.
        assertEquals("Tonight", reasons.getFirstByQuestionId(1L).getReason());
        reasons.close();

        IOptionsRepository options = inject(IOptionsRepository.class);
        options.open();
        List<String> optionNames = new ArrayList<String>();
        for (Option option : options.getByParentId(2L)) {
            optionNames.add(option.getOptionName() + "/" + option.getCategory().getCategoryId());
        }
        // Each option under parent 2 also carries category 2 from its foreign key.
        assertEquals("[Curry House/2, Noodle Bar/2, Pizza Palace/2]", optionNames.toString());
        options.close();

        IPersonRepository persons = inject(IPersonRepository.class);
        persons.open();
        assertEquals(3, persons.getAll().size());
        persons.close();

        ICategoryRepository categories = inject(ICategoryRepository.class);
        categories.open();
        assertEquals(7, categories.getAll().size());
        // Passes through EntityBase equality: the unsaved user category matches the stored row
        // with id 1.
        assertTrue(categories.getAll().contains(Category.getUserCategory()));
        categories.close();
    }

    @Test
    public void upgradeFromBelowFiftyReseedsTheCatalogAndKeepsUserData() throws Exception {
        IQuestionRepository questions = inject(IQuestionRepository.class);
        questions.open();
        // Creates a user question, a user person and a stored decision, so the upgrade must keep
        // all three.
        questions.create("Who cooks", null);
        questions.close();
        IPersonRepository persons = inject(IPersonRepository.class);
        persons.open();
        persons.create("Kim", null);
        persons.close();
        storeDecision(1, 1, Arrays.asList(1L, 2L), Arrays.asList(1L));

        // Opens the same database file through the helper to change it behind the repositories.
        SQLiteDatabase database = new DecisionBuddyDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // After this delete and version 50, reopening leaves 3 questions: seeded 1 and 2 plus the
        // user one. The deleted row was not reseeded.
        database.delete("Question", "QuestionId = ?", new String[]{"3"});
        database.setVersion(50);
        database.close();
        questions.open();
        assertEquals(3, questions.getAll().size());
        questions.close();

        database = new DecisionBuddyDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // At version 49 the catalog is reseeded: 3 seeded plus 1 user gives 4 questions. Persons
        // likewise go to 3 plus Kim.
        database.setVersion(49);
        database.close();
        questions.open();
        assertEquals(4, questions.getAll().size());
        assertEquals("Who cooks", questions.getById(1, SOURCE_TYPE_USER).getQuestion());
        questions.close();
        persons.open();
        assertEquals(4, persons.getAll().size());
        persons.close();
        IDecisionRepository decisions = inject(IDecisionRepository.class);
        decisions.open();
        // The stored decision survives the upgrade with its name.
        assertEquals("Where should we eat tonight", decisions.getAll().get(0).getDecisionName());
        decisions.close();
    }

    @Test
    public void changesToASystemItemLeaveTheUserItemWithItsId() throws Exception {
        IQuestionRepository questions = inject(IQuestionRepository.class);
        questions.open();
        // The user question gets id 1, the same number as seeded question 1. The source type keeps
        // them apart.
        questions.create("Who cooks", null);
        Question system = questions.getById(1, SOURCE_TYPE_SYSTEM);
        system.setQuestion("Where shall we dine");
        questions.update(system);
        questions.delete(system);
        assertEquals("Who cooks", questions.getById(1, SOURCE_TYPE_USER).getQuestion());
        assertEquals("Where shall we dine", questions.getById(1, SOURCE_TYPE_SYSTEM).getQuestion());
        // Counts 4: the three seeded questions, including the one just deleted, plus the user one.
        assertEquals(4, questions.getAll().size());
        questions.close();
    }

    @Test
    public void stateUpdateStoresAPersonAddedToIt() throws Exception {
        IPersonRepository persons = inject(IPersonRepository.class);
        IDecisionStateRepository states = inject(IDecisionStateRepository.class);
        persons.open();
        states.open();
        List<DecisionStatePerson> people = new ArrayList<DecisionStatePerson>();
        people.add(new DecisionStatePerson(persons.getById(1L), new ArrayList<DecisionStatePair>()));
        DecisionState state = new DecisionState();
        state.setDecisionStatePersons(people);
        states.add(state);
        // The second person goes into the same list the stored state holds. update must therefore
        // insert the new row, and the re-read then finds 2.
        people.add(new DecisionStatePerson(persons.getById(2L), new ArrayList<DecisionStatePair>()));
        states.update(state);
        assertEquals(2, states.getById(state.getId()).getDecisionStatePersons().size());
        states.close();
        persons.close();
    }
}
