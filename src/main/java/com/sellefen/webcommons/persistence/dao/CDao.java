/*
 * Declares the data access object for CSearchableClass entities with String ids.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.CSearchableClass;

public interface CDao extends GenericORMDAO<CSearchableClass, String>
{

}
