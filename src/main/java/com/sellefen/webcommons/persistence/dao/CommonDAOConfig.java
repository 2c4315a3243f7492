/*
 * Base for Spring-run DAO tests: loads the four persistence contexts, runs each test method in a
 * transaction, and hands out the injected session factory, the session bound to that transaction
 * and a full-text view of it.
 */
package com.sellefen.webcommons.persistence.dao;

import javax.annotation.Resource;

import junit.framework.Assert;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.Search;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.transaction.annotation.Transactional;

@ContextConfiguration(locations = { "classpath:web-commons-persistence-dao.xml",
									"classpath:web-commons-persistence-hibernate.xml",
									"classpath:web-commons-persistence-jdbc.xml",
									"classpath:web-commons-persistence-transaction.xml"})
@Transactional
public class CommonDAOConfig extends Assert
{
	@Resource
	private SessionFactory sessionFactory;
	
	public Session getHibernateSession()
	{
		// With allowCreate false Spring returns the session bound to the current transaction and
		// throws IllegalStateException when none is bound.
		return SessionFactoryUtils.getSession(sessionFactory, false);
	}
	
	public FullTextSession getFullTextSession()
	{
		return Search.getFullTextSession(getHibernateSession());
	}
	
	public SessionFactory getSessionFactory()
	{
		return sessionFactory;
	}
}
