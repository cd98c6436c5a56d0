/*
 * Serves Reason items from the system Reason table and the user UserReason table. It adds raw-SQL
 * lookups that go through QuestionReason for a question and through ReasonCategory for a category.
 * Only getByParentId adds user reasons; the other two lookups read system rows alone.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;

import com.galnerix.decisionbuddy.model.Reason;
import com.galnerix.decisionbuddy.model.UserReason;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.List;

public class ReasonRepository extends DualDecisionPartItemRepositoryBase<Reason, UserReason> implements IReasonRepository {
    @Inject
    public ReasonRepository(Provider<Context> context) {
        super(context, Reason.class, UserReason.class);
    }

    @Override
    public List<Reason> getByParentId(Long questionId) throws SQLException {
        // System reasons are those that QuestionReason links to the given question id.
        GenericRawResults<Reason> rawResults =
                targetDao.queryRaw(
                        " SELECT R.* " +
                        " FROM Reason AS R" +
                        " INNER JOIN QuestionReason AS QR" +
                        " ON R.ReasonId = QR.ReasonId" +
                        " WHERE QR.QuestionId = " + questionId,
                        targetDao.getRawRowMapper());
        List<Reason> result = rawResults.getResults();
        // The user rows appended here are all non-deleted UserReason rows, not filtered by the
        // question, and the merged list is then sorted.
        fetchAndMergeUserItems(result);
        return result;
    }

    @Override
    public Reason getFirstByQuestionId(Long questionId) throws SQLException {
        // The query has no ORDER BY, so the first reason is whichever matching row comes back
        // first; an empty result gives null.
        GenericRawResults<Reason> rawResults =
                targetDao.queryRaw(
                        " SELECT R.* " +
                                " FROM Reason AS R" +
                                " INNER JOIN QuestionReason AS QR" +
                                " ON R.ReasonId = QR.ReasonId" +
                                " WHERE QR.QuestionId = " + questionId,
                        targetDao.getRawRowMapper());
        List<Reason> reasons = rawResults.getResults();
        return reasons.size() == 0 ? null : reasons.get(0);
    }

    @Override
    public List<Reason> getByCategoryId(long categoryId) throws SQLException {
        // Returns system reasons that ReasonCategory links to the category, in query order, with
        // no sorting and no user items.
        GenericRawResults<Reason> rawResults =
                targetDao.queryRaw(
                        " SELECT R.* " +
                                " FROM Reason AS R" +
                                " INNER JOIN ReasonCategory AS RC" +
                                " ON R.ReasonId = RC.ReasonId" +
                                " WHERE RC.CategoryId = " + categoryId,
                        targetDao.getRawRowMapper());
        return rawResults.getResults();
    }
}
