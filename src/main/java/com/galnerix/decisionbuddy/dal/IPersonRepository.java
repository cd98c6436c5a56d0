/*
 * Decision-part repository contract for Person items, adding no members.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.Person;

public interface IPersonRepository extends IDecisionPartItemRepositoryBase<Person> {
}
