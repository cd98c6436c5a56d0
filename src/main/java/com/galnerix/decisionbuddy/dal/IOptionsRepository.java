/*
 * Decision-part repository contract for Option items, adding no members.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.Option;

public interface IOptionsRepository extends IDecisionPartItemRepositoryBase<Option> {
}
