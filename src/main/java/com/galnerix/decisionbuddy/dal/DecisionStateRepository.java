/*
 * Persists a DecisionState together with its DecisionStatePerson children. The parent row goes
 * through RepositoryBase and each child row goes through the injected person repository. Opening
 * and closing cascade to that child repository, so both are open before add or update. Adding
 * inserts the parent and then every child. Updating reconciles the stored children against the
 * state's current list before saving the parent.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;
import android.database.SQLException;

import com.galnerix.decisionbuddy.model.DecisionState;
import com.galnerix.decisionbuddy.model.DecisionStatePerson;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.List;

public class DecisionStateRepository extends RepositoryBase<DecisionState, Long> implements IDecisionStateRepository {
    /**
     * Child repository whose lifetime follows this one through open and close.
     */
    private IDecisionStatePersonRepository decisionStatePersonRepository;

    @Inject
    public DecisionStateRepository(Provider<Context> context, IDecisionStatePersonRepository decisionStatePersonRepository) {
        super(context, DecisionState.class);
        this.decisionStatePersonRepository = decisionStatePersonRepository;
    }

    @Override
    public void open() throws SQLException, java.sql.SQLException {
        super.open();
        decisionStatePersonRepository.open();
    }

    @Override
    public void close() {
        super.close();
        decisionStatePersonRepository.close();
    }

    @Override
    public List<DecisionState> getByParentId(Long id) throws java.sql.SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DecisionState add(DecisionState target) throws java.sql.SQLException {
        DecisionState result = super.add(target);
        // The parent is inserted first so each child can be pointed at the saved state before its
        // own insert; RepositoryBase.add hands back the same object it received.
        for (DecisionStatePerson decisionStatePerson : target.getDecisionStatePersons()) {
            decisionStatePerson.setDecisionState(result);
            decisionStatePersonRepository.add(decisionStatePerson);
        }
        return result;
    }

    @Override
    public void update(DecisionState target) throws java.sql.SQLException {
        long targetId = target.getId();
        List<DecisionStatePerson> currentState = decisionStatePersonRepository.getByParentId(targetId);
        // Drop persons that are no longer part of the state, update the remaining ones and insert
        // the new ones
        for (DecisionStatePerson dsp : currentState) {
            // contains compares with DecisionStatePerson.equals, so which stored rows count as
            // kept depends entirely on that method.
            if (!target.getDecisionStatePersons().contains(dsp)) {
                decisionStatePersonRepository.delete(dsp);
            }
        }
        for (DecisionStatePerson dsp : target.getDecisionStatePersons()) {
            if (currentState.contains(dsp)) {
                decisionStatePersonRepository.update(dsp);
            } else {
                // New persons are linked to this state before insert; persons already stored keep
                // their existing link and are only updated.
                dsp.setDecisionState(target);
                decisionStatePersonRepository.add(dsp);
            }
        }
        // The state row itself is written only after all child deletes, updates and inserts.
        super.update(target);
    }
}
