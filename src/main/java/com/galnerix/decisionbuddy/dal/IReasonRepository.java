/*
 * Reason repository contract that adds lookups for the first reason linked to a question and for
 * the reasons in a category.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.Reason;

import java.sql.SQLException;
import java.util.List;

public interface IReasonRepository extends IDecisionPartItemRepositoryBase<Reason> {
    Reason getFirstByQuestionId(Long questionId) throws SQLException;
    List<Reason> getByCategoryId(long categoryId) throws SQLException;
}
