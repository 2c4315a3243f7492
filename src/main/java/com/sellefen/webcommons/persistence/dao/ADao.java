/*
 * Declares the data access object for ASearchableClass entities with String ids.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.ASearchableClass;

public interface ADao extends GenericORMDAO<ASearchableClass, String>
{}
