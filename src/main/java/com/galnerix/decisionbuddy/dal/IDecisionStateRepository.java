/*
 * Repository contract for DecisionState entities keyed by Long, adding nothing.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.DecisionState;

public interface IDecisionStateRepository extends IRepositoryBase<DecisionState, Long> {
}
