/*
 * Repository contract for DecisionStatePerson entities keyed by Long, adding nothing.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.DecisionStatePerson;

public interface IDecisionStatePersonRepository extends IRepositoryBase<DecisionStatePerson, Long> {
}
