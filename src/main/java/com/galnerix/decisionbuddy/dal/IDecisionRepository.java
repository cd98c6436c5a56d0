/*
 * Repository contract for Decision entities, adding an operation that resets a decision's state.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.Decision;

import java.sql.SQLException;

public interface IDecisionRepository extends IRepositoryBase<Decision, Long> {
    void resetDecisionState(Decision decision) throws SQLException;
}
