/*
 * Repository for DecisionStatePair rows; its parent lookup returns the pairs tied to one
 * DecisionStatePerson.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;

import com.galnerix.decisionbuddy.model.DecisionStatePair;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.List;

public class DecisionStatePairRepository extends RepositoryBase<DecisionStatePair, Long> implements IDecisionStatePairRepository
{
    @Inject
    public DecisionStatePairRepository(Provider<Context> context)
    {
        super(context, DecisionStatePair.class);
    }

    @Override
    public List<DecisionStatePair> getByParentId(Long id) throws SQLException
    {
        // Runs a raw SELECT on DecisionStatePersonId and maps each row back to DecisionStatePair
        // with the DAO's raw row mapper; getResults reads all rows into a list.
        GenericRawResults<DecisionStatePair> rawResults = targetDao.queryRaw(" SELECT *  FROM DecisionStatePair WHERE DecisionStatePersonId = " + id, targetDao.getRawRowMapper());
        return rawResults.getResults();
    }
}
