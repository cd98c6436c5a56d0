/*
 * Stores Person items in a single table through DecisionPartItemRepositoryBase. getAll returns
 * them sorted by Person's natural order, and lookup by parent id throws
 * UnsupportedOperationException.
 */
package com.galnerix.decisionbuddy.dal;

import android.content.Context;

import com.galnerix.decisionbuddy.model.Person;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class PersonRepository extends DecisionPartItemRepositoryBase<Person> implements IPersonRepository {
    @Inject
    public PersonRepository(Provider<Context> context) {
        super(context, Person.class);
    }

    @Override
    public List<Person> getAll() throws SQLException {
        // Sorting happens in memory on the list the DAO returned, after the query.
        List<Person> result = super.getAll();
        Collections.sort(result);
        return result;
    }

    @Override
    public List<Person> getByParentId(Long id) throws SQLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Person getById(long targetId, int sourceType) throws SQLException {
        return null;
    }
}
