/*
 * Declares untyped create, update, delete and lookup operations on stored entities.
 */
package com.branonex.fiesta.dao;

import java.util.List;

interface Crud {
    int create(Object entity);

    int update(Object entity);

    int delete(Object entity);

    Object findByUUID(String id);

    List<?> findAll();
}
