/*
 * Runs a small demo of aDao: it loads the Spring context, saves two A entities, then reads them
 * back three ways. It lists all of them, runs a Lucene search through the nested B, C and UnitName
 * path, and runs a named query with one parameter. Saves happen outside a test transaction, so the
 * index must already be updated before the search runs.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.ASearchableClass;
import com.sellefen.webcommons.persistence.bo.BSearchableClass;
import com.sellefen.webcommons.persistence.bo.CSearchableClass;
import com.sellefen.webcommons.persistence.bo.UnitName;
import com.sellefen.webcommons.persistence.dao.util.RequestOptions;

import java.util.Collections;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The README's example: aDao from the four Spring files, outside any test transaction, so each
 * save commits and the Lucene index is updated at commit.
 */
public class ADaoExample
{
	public static void main(String[] args) throws DAOLayerException
	{
		// The four files are loaded into one context, so the beans in the DAO file can refer to
		// the Hibernate, JDBC and transaction beans.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
				"web-commons-persistence-dao.xml", "web-commons-persistence-hibernate.xml",
				"web-commons-persistence-jdbc.xml", "web-commons-persistence-transaction.xml");
		ADao aDao = context.getBean("aDao", ADao.class);
		// Both entities hold a UnitName named "meter", so the Lucene search below can match each
		// of them.
		aDao.save(createA("first"));
		aDao.save(createA("second"));

		System.out.println("getAll: " + aDao.getAll());

		RequestOptions byName = new RequestOptions();
		byName.setSortCriteria("name");
		byName.setSortAscendingly(false);
		// The path "bs.cs.names.name" reaches the indexed name of the UnitName through B and C.
		// The options ask for the name property in descending order.
		System.out.println("searchLucene: " + aDao.searchLucene(new String[] {"meter"},
				new String[] {"bs.cs.names.name"}, byName));

		// The map binds the query parameter "name" to "second", the name of the second entity
		// saved.
		System.out.println("findByNamedQuery: " + aDao.findByNamedQuery(
				"ASearchableClass.findByName", Collections.<String, Object> singletonMap("name", "second")));
		// Closing the context releases its beans and whatever resources they hold.
		context.close();
	}

	/**
	 * An A with a B, whose C holds a UnitName named "meter".
	 */
	private static ASearchableClass createA(String name)
	{
		BSearchableClass b = new BSearchableClass();
		b.addC(new CSearchableClass(new UnitName("meter", name)));
		ASearchableClass a = new ASearchableClass();
		a.setName(name);
		a.setValue(name + " value");
		a.addBClass(b);
		return a;
	}
}
