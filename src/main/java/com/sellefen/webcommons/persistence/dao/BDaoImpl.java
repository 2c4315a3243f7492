/*
 * Spring repository bean named bDao that binds the generic Hibernate DAO to BSearchableClass,
 * handing it the sessionFactory bean through the constructor.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.BSearchableClass;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository("bDao")
public class BDaoImpl extends GenericHibernateDAOImpl<BSearchableClass, String> implements BDao
{
	@Autowired
	public BDaoImpl(@Qualifier("sessionFactory")SessionFactory factory)
	{
		super(factory);
	}
}
