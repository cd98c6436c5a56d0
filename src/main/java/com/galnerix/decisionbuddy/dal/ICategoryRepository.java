/*
 * Repository contract for Category entities keyed by Long, adding nothing.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.Category;

public interface ICategoryRepository extends IRepositoryBase<Category, Long> {
}
