/*
 * Predicate matching a DecisionPerson whose Person's getId equals the given id, for use with
 * CollectionsUtility's firstOrDefault, where, count, any and remove.
 */
package com.galnerix.decisionbuddy.utility;

import com.android.internal.util.Predicate;
import com.galnerix.decisionbuddy.model.DecisionPerson;

public class FilterDecisionPersonsByPersonId implements Predicate<DecisionPerson> {

    private long personId;

    public FilterDecisionPersonsByPersonId(long personId) {
        this.personId = personId;
    }

    @Override
    public boolean apply(DecisionPerson decisionPerson) {
        return decisionPerson.getPerson().getId() == personId;
    }
}
