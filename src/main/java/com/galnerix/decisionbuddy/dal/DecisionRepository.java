/*
 * Stores Decision rows together with the option and person rows attached to them, and loads a
 * decision with its question, reason, options and persons filled in. It holds seven other
 * repositories and opens and closes them with its own, so open must be called before add, update,
 * getById or resetDecisionState reach them. Child rows are tied to a decision by its id: add
 * writes them after the decision is saved, and update replaces all stored children with the
 * in-memory lists.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.database.SQLException;

import com.galnerix.decisionbuddy.model.Decision;
import com.galnerix.decisionbuddy.model.DecisionOption;
import com.galnerix.decisionbuddy.model.DecisionPerson;
import com.galnerix.decisionbuddy.model.DecisionState;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.Date;
import java.util.List;

public class DecisionRepository extends RepositoryBase<Decision, Long> implements IDecisionRepository
{
    /**
     * Each injected repository below is opened and closed together with this one.
     */
    private IDecisionStateRepository  decisionStateRepository;
    private IDecisionOptionRepository decisionOptionRepository;
    private IDecisionPersonRepository decisionPersonRepository;
    private IOptionsRepository        optionsRepository;
    private IPersonRepository         personRepository;
    private IQuestionRepository       questionRepository;
    private IReasonRepository         reasonRepository;

    @Inject
    public DecisionRepository(Provider<Context> context, IDecisionOptionRepository decisionOptionRepository, IDecisionPersonRepository decisionPersonRepository, IOptionsRepository optionsRepository, IPersonRepository personRepository, IQuestionRepository questionRepository, IReasonRepository reasonRepository, IDecisionStateRepository decisionStateRepository)
    {
        super(context, Decision.class);

        this.decisionStateRepository = decisionStateRepository;
        this.decisionOptionRepository = decisionOptionRepository;
        this.decisionPersonRepository = decisionPersonRepository;
        this.optionsRepository = optionsRepository;
        this.personRepository = personRepository;
        this.questionRepository = questionRepository;
        this.reasonRepository = reasonRepository;
    }

    @Override
    public void open() throws SQLException, java.sql.SQLException
    {
        super.open();

        decisionStateRepository.open();

        decisionOptionRepository.open();
        decisionPersonRepository.open();
        optionsRepository.open();
        personRepository.open();
        questionRepository.open();
        reasonRepository.open();
    }

    @Override
    public void close()
    {
        super.close();

        decisionStateRepository.close();

        decisionOptionRepository.close();
        decisionPersonRepository.close();
        optionsRepository.close();
        personRepository.close();
        questionRepository.close();
        reasonRepository.close();
    }

    @Override
    public List<Decision> getByParentId(Long id) throws java.sql.SQLException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Decision add(Decision decision) throws java.sql.SQLException
    {
        // Both timestamps are set before saving, so a new decision carries created and modified
        // dates from the moment of add.
        decision.setCreatedDate(new Date());
        decision.setModifiedDate(new Date());
        decision = super.add(decision);

        // Children are written after super.add so they can be stamped with the id read back from
        // the saved decision.
        for (DecisionOption decisionOption : decision.getDecisionOptions())
        {
            decisionOption.setDecisionId(decision.getDecisionId());
            decisionOptionRepository.add(decisionOption);
        }

        for (DecisionPerson decisionPerson : decision.getDecisionPersons())
        {
            decisionPerson.setDecisionId(decision.getDecisionId());
            decisionPersonRepository.add(decisionPerson);
        }

        return decision;
    }

    @Override
    public void update(Decision decision) throws java.sql.SQLException
    {
        // Only the modified date is stamped here; the created date is written as the object
        // currently holds it.
        decision.setModifiedDate(new Date());
        super.update(decision);

        long decisionId = decision.getId();

        // Replace-all: every stored option and person row for this decision is deleted, then the
        // in-memory lists are added back. Example: stored options A,B with in-memory A,C leave
        // rows for A and C only, both newly added.
        for (DecisionOption decisionOption : decisionOptionRepository.getByParentId(decisionId))
        {
            decisionOptionRepository.delete(decisionOption);
        }

        for (DecisionPerson decisionPerson : decisionPersonRepository.getByParentId(decisionId))
        {
            decisionPersonRepository.delete(decisionPerson);
        }

        for (DecisionOption decisionOption : decision.getDecisionOptions())
        {
            decisionOption.setDecisionId(decision.getDecisionId());
            decisionOptionRepository.add(decisionOption);
        }

        for (DecisionPerson decisionPerson : decision.getDecisionPersons())
        {
            decisionPerson.setDecisionId(decision.getDecisionId());
            decisionPersonRepository.add(decisionPerson);
        }
    }

    @Override
    public void resetDecisionState(Decision decision) throws java.sql.SQLException
    {
        // A decision without a state is left unchanged; otherwise the stored state is deleted by
        // its id and the reference on the object is cleared, while the decision row itself is not
        // written by this method.
        DecisionState decisionState = decision.getDecisionState();
        if (decisionState != null)
        {
            decisionStateRepository.delete(Long.valueOf(decisionState.getId()));
            decision.setDecisionState(null);
        }
    }

    @Override
    public Decision getById(Long id) throws java.sql.SQLException
    {
        // Loads the base row, then resolves question and reason by id plus source type, as those
        // repositories look items up by both, and loads the child lists by the same decision id.
        Decision decision = super.getById(id);

        decision.setQuestion(questionRepository.getById(decision.getQuestionId(), decision.getQuestionSourceType()));
        decision.setReason(reasonRepository.getById(decision.getReasonId(), decision.getReasonSourceType()));
        decision.setDecisionOptions(decisionOptionRepository.getByParentId(id));
        decision.setDecisionPersons(decisionPersonRepository.getByParentId(id));

        return decision;
    }
}
