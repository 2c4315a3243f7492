/*
 * Exercises aDao and bDao against the Spring test contexts, each test running in a transaction
 * that is rolled back afterwards. Before each test, createTestData builds two As over four Bs,
 * three Cs and three UnitNames, and registerTestData saves the As so the cascades store the rest,
 * then flushes rows and index work. The Lucene searches see those documents within the same
 * transaction only because of that flush; the other tests check saving, loading, removal, sorting,
 * paging, named queries and criteria searches on the same data.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.ASearchableClass;
import com.sellefen.webcommons.persistence.bo.BSearchableClass;
import com.sellefen.webcommons.persistence.bo.CSearchableClass;
import com.sellefen.webcommons.persistence.bo.UnitName;
import com.sellefen.webcommons.persistence.dao.util.RequestOptions;
import com.googlecode.genericdao.search.Search;
import com.googlecode.genericdao.search.SearchResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.lucene.queryParser.ParseException;
import org.hibernate.NonUniqueResultException;
import org.hibernate.search.FullTextSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
public class GenericHibernateDAOImplTest extends CommonDAOConfig
{
	@Resource(name="aDao")
	private ADao aDao;
	@Resource(name="bDao")
	private BDao bDao;
	@Resource(name="cDao")
	private CDao cDao;

	private static ASearchableClass a1, a2 ;
	private static BSearchableClass b1, b2, b3, b4;
	private static CSearchableClass c1, c2, c3 ;
	
	private static UnitName u1, u2, u3;
	
	/**
	 * u1 sits in c1, which b1, b2 and b3 receive through addC, so a1 and a2 both reach it; b1 and
	 * b4 share the anOrderField value b1, and both As share the value av1.
	 */
	public void createTestData()
	{
		u1 = new UnitName("u1", "uv1");
		u2 = new UnitName("u2", "uv2");
		u3 = new UnitName("u3", "uv3");
		


		c1 = new CSearchableClass() ;
		c2 = new CSearchableClass() ;
		c3 = new CSearchableClass() ;
		
		c1.addName(u1) ;
		c2.addName(u2) ;
		c3.addName(u3) ;
		
		b1 = new BSearchableClass() ;
		b1.setAnOrderField("b1");
		b2 = new BSearchableClass() ;
		b2.setAnOrderField("b2");
		b3 = new BSearchableClass() ;
		b3.setAnOrderField("b3");
		b4 = new BSearchableClass() ;
		b4.setAnOrderField("b1");


		b1.addC(c1) ;
		b1.addC(c2) ;
		b2.addC(c1) ;
		b4.addC(c2) ;
		b4.addC(c3) ;
		b3.addC(c1) ;
		

		a1 = new ASearchableClass() ;
		a1.setName("a1");
		a1.setValue("av1");
		a2 = new ASearchableClass() ;
		a2.setName("a2");
		a2.setValue("av1");
		
		a1.addBClass(b1) ;
		a1.addBClass(b2) ;
		
		a2.addBClass(b3) ;
		a2.addBClass(b4) ;
	}
	
	@Before
	public void registerTestData()
	{
		
		createTestData();
		// Only the As are saved; cascade ALL on A's bs, B's cs and C's names stores the Bs, Cs and
		// UnitNames with them.
		aDao.save(a1);
		aDao.save(a2);
		
		// The flush writes the rows first, then flushToIndexes pushes pending index work so Lucene
		// searches in this transaction find a1 and a2.
		this.getHibernateSession().flush() ;
		this.getFullTextSession().flushToIndexes();
	}
	
	@Test
	public void testSearchDeepOnAs() throws DAOLayerException
	{
		{
			// Worked through the data: a1 matches only a1's name, while u1 reaches both As through
			// c1, so exactly one A, a1, is expected.
			String[] criteria = {"a1", "u1"} ;
			
			
			String[] searchedProperties = {"name", "bs.cs.names.name"} ;
			
			
			List<ASearchableClass> result = aDao.searchLucene(criteria, searchedProperties) ;
			
			assertNotNull(result) ;
			assertEquals(1, result.size()) ;
			assertEquals("a1", result.get(0).getName()) ;
		}
	}

	
	
	@Test
	public void testSearchDeepOnAsSingleCriterion() throws DAOLayerException
	{
		{
			// u1 reaches a1 through b1 and a2 through b3, both via c1, hence two results.
			String[] criteria = {"u1"} ;
			
			
			String[] searchedProperties = {"bs.cs.names.name"} ;
			
			
			List<ASearchableClass> result = aDao.searchLucene(criteria, searchedProperties) ;
			
			assertNotNull(result) ;
			assertEquals(2, result.size()) ;
		}
	}
	
	@Test
	public void testSearchDeepOnAsOrderbyAsName() throws DAOLayerException
	{
		
		String[] criteria = {"u1"} ;
		String[] searchedProperties = {"bs.cs.names.name"} ;
		
		RequestOptions requestOptions = new RequestOptions();
		// The sort criterion is a property name; name is indexed untokenized, so each A has one
		// whole term to sort on, giving a1, a2 ascending and a2, a1 descending.
		requestOptions.setSortCriteria("name");
		requestOptions.setSortAscendingly(true);
			
		//Sort ascending order
		List<ASearchableClass> result = aDao.searchLucene(criteria, searchedProperties, requestOptions) ;
			
		assertNotNull(result) ;
		assertEquals(2, result.size()) ;
		assertEquals("a1", result.get(0).getName()) ;
		assertEquals("a2", result.get(1).getName()) ;
		
		//Sort set to descending order
		requestOptions.setSortAscendingly(false);
		List<ASearchableClass> result2 = aDao.searchLucene(criteria, searchedProperties, requestOptions) ;
		
		assertNotNull(result2) ;
		assertEquals(2, result2.size()) ;
		assertEquals("a2", result2.get(0).getName()) ;
		assertEquals("a1", result2.get(1).getName()) ;

	}
	
	@Test
	public void testSearchDeepOnBs() throws DAOLayerException
	{
		{
			// u1 is in b1, b2 and b3 through c1, b1 is the anOrderField of b1 and b4, and a1 is
			// the name of b1's A; only b1 fits all three.
			String[] criteria = {"u1","b1", "a1"} ;
			
			
			String[] searchedProperties = {"cs.names.name", "as.name", "anOrderField"} ;
			
			
			List<BSearchableClass> result = bDao.searchLucene(criteria, searchedProperties) ;
			
			assertNotNull(result) ;
			
			assertEquals(1, result.size()) ;
			assertEquals("b1", result.get(0).getAnOrderField()) ;
		}
	}

	/**
	 * An A with its own B, C and UnitNames, built through the varargs constructors and the add
	 * methods, and sharing nothing with the other As.
	 */
	private static ASearchableClass createA(String name)
	{
		CSearchableClass c = new CSearchableClass(new UnitName(name + "-c", "v"));
		c.addName(new UnitName(name + "-c2", "v"));
		// A null C set keeps B's default empty set, which addC then fills.
		BSearchableClass b = new BSearchableClass(null, new UnitName(name + "-b", "v"));
		b.addName(new UnitName(name + "-b2", "v"));
		b.addC(c);
		ASearchableClass a = new ASearchableClass();
		a.setName(name);
		a.setValue(name + "v");
		a.addBClass(b);
		a.addUnitName(new UnitName(name + "-a", "v"));
		return a;
	}

	/**
	 * Clearing after the flush empties the session, so the next get loads a new instance from the
	 * database instead of the cached one; assertNotSame depends on it.
	 */
	private void flushAndClear()
	{
		this.getHibernateSession().flush();
		this.getHibernateSession().clear();
	}

	@Test
	public void testSaveGetExistsAndRemove()
	{
		ASearchableClass a3 = aDao.save(createA("a3"));
		ASearchableClass a4 = aDao.save(createA("a4"));
		ASearchableClass a5 = aDao.save(createA("a5"));
		flushAndClear();

		// The cascade saved the B, the C with both names and the A's unit.
		ASearchableClass loaded = aDao.get(a3.getId());
		assertNotSame(a3, loaded);
		// Passes because ASearchableClass.equals compares only name and value, not identity.
		assertEquals(a3, loaded);
		CSearchableClass c = loaded.getBs().iterator().next().getCs().iterator().next();
		// Compared as lists, so the names must come back in the order addName gave them.
		assertEquals(Arrays.asList(new UnitName("a3-c", "v"), new UnitName("a3-c2", "v")), c.getNames());
		assertEquals(new UnitName("a3-a", "v"), loaded.getUnits().iterator().next());
		assertTrue(aDao.exists(a3.getId()));

		// Removing an unknown id must not throw, or the test stops here.
		aDao.remove("no-such-id");
		// Each removal form is covered once: by id, by loaded entity and by collection.
		aDao.remove(a3.getId());
		aDao.remove(aDao.get(a4.getId()));
		aDao.removeAll(Arrays.asList(aDao.get(a5.getId())));
		flushAndClear();

		assertFalse(aDao.exists(a3.getId()));
		assertFalse(aDao.exists(a4.getId()));
		// Only the rows from registerTestData remain; the graphs of a3 to a5 are gone.
		assertEquals(Arrays.asList(a1, a2), aDao.getAll(new RequestOptions()));
	}

	@Test
	public void testGetAllAndGetAllDistinct()
	{
		// copyOfA1 equals a1 by name and value but is a new row, so getAll counts three and
		// getAllDistinct, which drops equal entries, two.
		ASearchableClass copyOfA1 = new ASearchableClass();
		copyOfA1.setName("a1");
		copyOfA1.setValue("av1");
		aDao.save(copyOfA1);

		List<ASearchableClass> all = aDao.getAll();
		assertEquals(3, all.size());
		List<ASearchableClass> distinct = aDao.getAllDistinct();
		assertEquals(2, distinct.size());
		// Each kept A is the first of its equals in getAll, and getAll's order is kept.
		for (ASearchableClass a : distinct) {
			assertSame(all.get(all.indexOf(a)), a);
		}
		assertTrue(all.indexOf(distinct.get(0)) < all.indexOf(distinct.get(1)));

		// Given one id, getAll returns only that entity.
		assertEquals(Arrays.asList(a2), aDao.getAll(Arrays.asList(a2.getId())));
	}

	@Test
	public void testGetAllSortedAndPaged()
	{
		RequestOptions options = new RequestOptions();
		options.setSortCriteria("name");
		options.setSortAscendingly(false);
		// Descending by name puts a2 before a1.
		assertEquals(Arrays.asList(a2, a1), aDao.getAll(options));

		options.setSortAscendingly(true);
		List<String> ids = Arrays.asList(a1.getId(), a2.getId());
		assertEquals(Arrays.asList(a1, a2), aDao.getAll(ids, options));

		// firstResult 1 skips one row and maxResults 1 keeps one: from a1, a2 ascending that
		// leaves a2, with or without the id list.
		options.setFirstResult(1);
		options.setMaxResults(1);
		assertEquals(Arrays.asList(a2), aDao.getAll(options));
		assertEquals(Arrays.asList(a2), aDao.getAll(ids, options));
	}

	@Test
	public void testFindByNamedQuery()
	{
		// Runs the named query declared on ASearchableClass, binding its name parameter to a2.
		List<ASearchableClass> result = aDao.findByNamedQuery("ASearchableClass.findByName",
				Collections.<String, Object> singletonMap("name", "a2"));
		assertEquals(Arrays.asList(a2), result);
	}

	@Test
	public void testSearchCountAndSearchUnique()
	{
		// The DAO replaces the class the caller put on the search with its own.
		Search byName = new Search(BSearchableClass.class).addFilterEqual("name", "a1");
		assertEquals(Arrays.asList(a1), aDao.search(byName));
		assertEquals(1, aDao.count(byName));
		// assertSame holds because the session still holds a1 from registerTestData, and Hibernate
		// returns that same instance for its row.
		assertSame(a1, aDao.searchUnique(byName));

		// maxResults caps the list at one while getTotalCount still counts both As whose value is
		// av1.
		Search byValue = new Search().addFilterEqual("value", "av1").setMaxResults(1);
		SearchResult<ASearchableClass> result = aDao.searchAndCount(byValue);
		assertEquals(1, result.getResult().size());
		assertEquals(2, result.getTotalCount());

		try {
			// Both As have value av1, so a unique result cannot be returned.
			aDao.searchUnique(new Search().addFilterEqual("value", "av1"));
			fail("two As match");
		} catch (NonUniqueResultException e) {
			// expected
		}
	}

	@Test
	public void testSearchEqualsAndSearchLike()
	{
		String[] properties = {"name", "value"};
		assertEquals(Arrays.asList(a1), aDao.searchEquals(new String[] {"a1"}, properties, null));
		// av1 matches both As' values but a1 only a1's name, so only a1 passes both criteria.
		assertEquals(Arrays.asList(a1), aDao.searchEquals(new String[] {"av1", "a1"}, properties, null));
		// searchEquals needs whole values, and a equals no name or value, so nothing matches.
		assertTrue(aDao.searchEquals(new String[] {"a"}, properties, null).isEmpty());

		// Each criterion must match one property: "2" is only in a2's name.
		assertEquals(Arrays.asList(a2), aDao.searchLike(new String[] {"v1", "2"}, properties, null));

		RequestOptions options = new RequestOptions();
		options.setSortCriteria("name");
		options.setSortAscendingly(false);
		// a occurs in both names and values, so both As match, ordered descending by name;
		// maxResults 1 below keeps only the first.
		assertEquals(Arrays.asList(a2, a1), aDao.searchLike(new String[] {"a"}, properties, options));
		options.setMaxResults(1);
		assertEquals(Arrays.asList(a2), aDao.searchLike(new String[] {"a"}, properties, options));
	}

	@Test
	public void testSearchLucenePagedWithoutSort() throws DAOLayerException
	{
		// Documents of earlier tests outlive their rollback, so the index is rebuilt from a1 and
		// a2 alone.
		FullTextSession fullTextSession = this.getFullTextSession();
		fullTextSession.purgeAll(ASearchableClass.class);
		fullTextSession.flushToIndexes();
		// Only a1 and a2 are indexed again, so u1 has exactly two hits to page through.
		fullTextSession.index(a1);
		fullTextSession.index(a2);
		fullTextSession.flushToIndexes();

		String[] criteria = {"u1"};
		String[] searchedProperties = {"bs.cs.names.name"};
		RequestOptions options = new RequestOptions();
		// With no sort the hits keep index order; maxResults 1 then firstResult 1 gives the second
		// hit, which must differ from the first.
		options.setMaxResults(1);
		List<ASearchableClass> first = aDao.searchLucene(criteria, searchedProperties, options);
		options.setFirstResult(1);
		List<ASearchableClass> second = aDao.searchLucene(criteria, searchedProperties, options);

		assertEquals(1, first.size());
		assertEquals(1, second.size());
		assertFalse(first.get(0).equals(second.get(0)));
	}

	@Test
	public void testSearchLuceneRejectsEmptyAndUnparsableQueries()
	{
		String[] properties = {"name"};
		try {
			// Empty criteria or properties raise DAOLayerException with no cause, while an
			// unclosed parenthesis fails Lucene parsing and comes back wrapped as the cause.
			aDao.searchLucene(new String[0], properties);
			fail("empty criteria");
		} catch (DAOLayerException e) {
			assertNull(e.getCause());
		}
		try {
			aDao.searchLucene(new String[] {"a1"}, new String[0]);
			fail("empty properties");
		} catch (DAOLayerException e) {
			assertNull(e.getCause());
		}
		try {
			aDao.searchLucene(new String[] {"a1 AND ("}, properties);
			fail("unparsable criterion");
		} catch (DAOLayerException e) {
			assertTrue(e.getCause() instanceof ParseException);
		}
	}
}
