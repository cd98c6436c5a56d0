/*
 * Repository contract for DecisionPerson entities keyed by Long, adding nothing.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.DecisionPerson;

public interface IDecisionPersonRepository extends IRepositoryBase<DecisionPerson, Long> {
}
