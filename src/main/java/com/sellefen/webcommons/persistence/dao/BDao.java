/*
 * Declares the data access object for BSearchableClass entities with String ids.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.BSearchableClass;

public interface BDao extends GenericORMDAO<BSearchableClass, String>
{
	
}
