/*
 * Spring repository bean named cDao that binds the generic Hibernate DAO to CSearchableClass,
 * handing it the sessionFactory bean through the constructor.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.CSearchableClass;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository("cDao")
public class CDaoImpl extends GenericHibernateDAOImpl<CSearchableClass, String> implements CDao
{
	@Autowired
	public CDaoImpl(@Qualifier("sessionFactory")SessionFactory factory)
	{
		super(factory);
	}
}
