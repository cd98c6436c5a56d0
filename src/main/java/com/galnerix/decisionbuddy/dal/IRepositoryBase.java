/*
 * Common contract for the repositories here: callers open before use and close afterwards. It
 * covers CRUD keyed by TID, creating an unsaved instance and reloading through refresh. It also
 * has a lookup by parent id, whose meaning each implementation defines or leaves unsupported.
 */
package com.galnerix.decisionbuddy.dal;

import com.galnerix.decisionbuddy.model.EntityBase;

import java.sql.SQLException;
import java.util.List;

public interface IRepositoryBase<T extends EntityBase, TID> {
    void open() throws SQLException, android.database.SQLException;
    void close();
    T create() throws IllegalAccessException, InstantiationException;
    T add(T target) throws SQLException;
    void update(T target) throws SQLException;
    void update(Object target) throws SQLException;
    void delete(T target) throws SQLException;
    void delete(TID id) throws SQLException;
    T getById(TID id) throws SQLException;
    List<T> getAll() throws SQLException;
    List<T> getByParentId(Long id) throws SQLException;
    void refresh(T target) throws SQLException;
}
