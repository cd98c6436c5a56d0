/*
 * Repository for DecisionPerson rows whose only addition is listing the rows tied to one decision.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;

import com.galnerix.decisionbuddy.model.DecisionPerson;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class DecisionPersonRepository extends RepositoryBase<DecisionPerson, Long> implements IDecisionPersonRepository
{
    @Inject
    public DecisionPersonRepository(Provider<Context> context)
    {
        super(context, DecisionPerson.class);
    }

    @Override
    public List<DecisionPerson> getByParentId(Long decisionId) throws SQLException
    {
        // Filters on the DecisionId column with an ORMLite query builder; a decision with no
        // persons gives an empty list.
        QueryBuilder<DecisionPerson, Long> queryBuilder = targetDao.queryBuilder();
        queryBuilder
                .where()
                .eq("DecisionId", decisionId);

        return targetDao.query(queryBuilder.prepare());
    }
}
