/*
 * Repository for DecisionOption rows that also opens and closes an OptionsRepository alongside its
 * own connection, and lists the options that belong to one decision by filtering on the DecisionId
 * column.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.database.SQLException;

import com.galnerix.decisionbuddy.model.DecisionOption;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class DecisionOptionRepository extends RepositoryBase<DecisionOption, Long> implements IDecisionOptionRepository
{
    private OptionsRepository optionsRepository;

    @Inject
    public DecisionOptionRepository(Provider<Context> context, OptionsRepository optionsRepository)
    {
        super(context, DecisionOption.class);

        this.optionsRepository = optionsRepository;
    }

    @Override
    public void open() throws SQLException, java.sql.SQLException
    {
        // The base is opened first so targetDao is ready; the options repository follows, and
        // close releases both in the same order.
        super.open();
        optionsRepository.open();
    }

    @Override
    public void close()
    {
        super.close();
        optionsRepository.close();
    }

    @Override
    public List<DecisionOption> getByParentId(Long decisionId) throws java.sql.SQLException
    {
        // Builds WHERE DecisionId = decisionId and returns every matching row; a decision with no
        // options gives an empty list.
        QueryBuilder<DecisionOption, Long> queryBuilder = targetDao.queryBuilder();
        queryBuilder
                .where()
                .eq("DecisionId", decisionId);
        return targetDao.query(queryBuilder.prepare());
    }
}
