/*
 * Spring repository bean named aDao that binds the generic Hibernate DAO to ASearchableClass,
 * handing it the sessionFactory bean through the constructor.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.ASearchableClass;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository("aDao")
public class ADaoImpl extends GenericHibernateDAOImpl<ASearchableClass, String> implements ADao
{
	@Autowired
	public ADaoImpl(@Qualifier("sessionFactory")SessionFactory factory)
	{
		super(factory);
	}
}
