/*
 * Checks the container that walks each person's decision results in turn and then ranks options by
 * how often they were chosen. A repeated option is not added twice. moveNext and movePrevious step
 * through results across person boundaries. analyseResults scores the options and orders them.
 */
package com.galnerix.decisionbuddy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DecisionResultsContainerTest {

    private static Option option(long id, String name) {
        return new Option(id, name, 1L);
    }

    /**
     * Each choice becomes one result in the person's list, in argument order.
     */
    private static Person person(long id, String name, Option... choices) {
        Person person = new Person(id, name);
        for (Option choice : choices) {
            person.getDecisionResults().add(new DecisionResult(choice));
        }
        return person;
    }

    @Test
    public void walksEachPersonsResultsAndRanksOptionsByWins() {
        DecisionResultsContainer container = new DecisionResultsContainer();
        container.addOption(option(1, "Red"));
        container.addOption(option(2, "Blue"));
        container.addOption(option(1, "Red"));
        assertEquals(2, container.getOptions().size());
        container.addPerson(person(1, "Alex", option(2, "Blue"), option(1, "Red")));
        container.addPerson(person(2, "Sam", option(2, "Blue")));

        // The first moveNext lands on Alex's first result. A step within the same person leaves
        // hasPersonChanged false, and crossing to Sam sets it.
        assertTrue(container.moveNext());
        assertEquals("Alex/0", container.getCurrentPerson().getPersonName() + "/" + container.getCurrentDecisionResultPosition());
        assertTrue(container.moveNext());
        assertFalse(container.hasPersonChanged());
        assertTrue(container.moveNext());
        assertTrue(container.hasPersonChanged());
        assertEquals("Sam/0", container.getCurrentPerson().getPersonName() + "/" + container.getCurrentDecisionResultPosition());
        assertEquals("Blue", container.getCurrentDecisionResult().getSelectedOption().getOptionName());

        // From Sam's first result, movePrevious goes back to Alex's last result. Stepping back
        // from Alex's first result stays at Alex/0.
        container.movePrevious();
        assertEquals("Alex/1", container.getCurrentPerson().getPersonName() + "/" + container.getCurrentDecisionResultPosition());
        container.movePrevious();
        container.movePrevious();
        assertEquals("Alex/0", container.getCurrentPerson().getPersonName() + "/" + container.getCurrentDecisionResultPosition());

        // From Alex/0, two steps reach Sam's only result, and the next moveNext returns false at
        // the end.
        container.moveNext();
        container.moveNext();
        assertFalse(container.moveNext());

        // Blue was picked twice (once by Alex, once by Sam) and Red once, so Blue ranks first with
        // score 2.
        container.analyseResults();
        assertEquals("Blue:2", container.getOptions().get(0).getOptionName() + ":" + container.getOptions().get(0).getScore());
        assertEquals("Red:1", container.getOptions().get(1).getOptionName() + ":" + container.getOptions().get(1).getScore());
    }
}
