/*
 * Repository contract for DecisionStatePair entities keyed by Long, adding nothing.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.DecisionStatePair;

public interface IDecisionStatePairRepository extends IRepositoryBase<DecisionStatePair, Long> {
}
