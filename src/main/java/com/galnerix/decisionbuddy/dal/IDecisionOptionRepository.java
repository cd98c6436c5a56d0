/*
 * Repository contract for DecisionOption entities keyed by Long, adding nothing.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.DecisionOption;

public interface IDecisionOptionRepository extends IRepositoryBase<DecisionOption, Long> {
}
