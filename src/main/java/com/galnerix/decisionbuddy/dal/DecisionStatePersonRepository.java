/*
 * Stores DecisionStatePerson rows together with their DecisionStatePair children, opening and
 * closing the pair repository with its own. add saves the person first and then each pair pointing
 * at it; update removes stored pairs no longer in the object's list, updates the listed pairs, and
 * finally updates the person row.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.database.SQLException;

import com.galnerix.decisionbuddy.model.DecisionStatePair;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.j256.ormlite.dao.GenericRawResults;

import java.util.List;

public class DecisionStatePersonRepository extends RepositoryBase<DecisionStatePerson, Long> implements IDecisionStatePersonRepository
{
    private IDecisionStatePairRepository decisionStatePairRepository;

    @Inject
    public DecisionStatePersonRepository(Provider<Context> context, IDecisionStatePairRepository decisionStatePairRepository)
    {
        super(context, DecisionStatePerson.class);

        this.decisionStatePairRepository = decisionStatePairRepository;
    }

    @Override
    public void open() throws SQLException, java.sql.SQLException
    {
        super.open();

        decisionStatePairRepository.open();
    }

    @Override
    public void close()
    {
        super.close();

        decisionStatePairRepository.close();
    }

    @Override
    public List<DecisionStatePerson> getByParentId(Long id) throws java.sql.SQLException
    {
        // Raw SELECT on DecisionStateId, mapped back with the DAO's raw row mapper, returning the
        // persons tied to one decision state.
        GenericRawResults<DecisionStatePerson> rawResults = targetDao.queryRaw(" SELECT *  FROM DecisionStatePerson WHERE DecisionStateId = " + id, targetDao.getRawRowMapper());
        return rawResults.getResults();
    }

    @Override
    public DecisionStatePerson add(DecisionStatePerson target) throws java.sql.SQLException
    {
        // The person is saved before its pairs so each pair can reference the returned, saved
        // instance.
        DecisionStatePerson newDecisionPerson = super.add(target);

        for (DecisionStatePair decisionStatePair : target.getDecisionStatePairs())
        {
            decisionStatePair.setDecisionStatePerson(newDecisionPerson);
            decisionStatePairRepository.add(decisionStatePair);
        }

        return newDecisionPerson;
    }

    @Override
    public void update(DecisionStatePerson decisionStatePerson) throws java.sql.SQLException
    {
        // Stored pairs are matched against the in-memory list with List.contains, which relies on
        // DecisionStatePair.equals; a stored pair with no equal entry is deleted. Example: stored
        // P1,P2 with in-memory P1 deletes P2 and then updates P1.
        List<DecisionStatePair> decisionStatePairs = decisionStatePairRepository.getByParentId(decisionStatePerson.getId());

        for (DecisionStatePair decisionStatePair : decisionStatePairs)
        {
            if (!decisionStatePerson.getDecisionStatePairs().contains(decisionStatePair))
            {
                decisionStatePairRepository.delete(decisionStatePair);
            }
        }

        for (DecisionStatePair decisionStatePair : decisionStatePerson.getDecisionStatePairs())
        {
            decisionStatePairRepository.update(decisionStatePair);
        }

        super.update(decisionStatePerson);
    }
}
