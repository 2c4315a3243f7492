package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.ASearchableClass;
import com.sellefen.webcommons.persistence.bo.BSearchableClass;
import com.sellefen.webcommons.persistence.bo.CSearchableClass;
import com.sellefen.webcommons.persistence.bo.UnitName;
import com.sellefen.webcommons.persistence.dao.util.RequestOptions;

import java.util.List;

import javax.annotation.Resource;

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

	/**
	 * These static fields are rebuilt by createTestData before every test.
	 */
	private static ASearchableClass a1, a2 ;
	private static BSearchableClass b1, b2, b3, b4;
	private static CSearchableClass c1, c2, c3 ;
	
	private static UnitName u1, u2, u3;
	
	/**
	 * The graph is a1 to b1 and b2, and a2 to b3 and b4. Only c1 carries u1, and it is shared by
	 * b1, b2 and b3.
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
		// b4 reuses "b1", so anOrderField alone matches both b1 and b4.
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
		// Only the As are saved, and cascading ALL persists the Bs, Cs and UnitNames.
		aDao.save(a1);
		aDao.save(a2);
		
		// Index updates normally wait for commit, and the test transaction rolls back. Without
		// these two flushes, the searches would find nothing.
		this.getHibernateSession().flush() ;
		this.getFullTextSession().flushToIndexes();
	}
	
	@Test
	public void testSearchDeepOnAs() throws DAOLayerException
	{
		{
			// Both a1 and a2 reach u1. The single expected hit holds only if both criteria must
			// match.
			String[] criteria = {"a1", "u1"} ;
			
			
			// Property paths follow the @IndexedEmbedded prefixes, from bs to cs to names to name.
			String[] searchedProperties = {"name", "bs.cs.names.name"} ;
			
			
			List<ASearchableClass> result = aDao.searchLucene(criteria, searchedProperties) ;
			
			assertNotNull(result) ;
			assertEquals(1, result.size()) ;
			assertEquals("a1", result.get(0).getName()) ;
		}
	}

	
	
	@Test
	public void testSearchDeepOnAs2() throws DAOLayerException
	{
		{
			// a1 reaches u1 through b1 and c1, and a2 reaches it through b3 and c1, hence two
			// hits.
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
		// Sorting on name works because it is indexed as one untokenized term per A.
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
			// Only b1 has c1, an A named a1, and anOrderField b1. b4 has the same order field but
			// no c1 and belongs to a2.
			String[] criteria = {"u1","b1", "a1"} ;
			
			
			String[] searchedProperties = {"cs.names.name", "as.name", "anOrderField"} ;
			
			
			List<BSearchableClass> result = bDao.searchLucene(criteria, searchedProperties) ;
			
			assertNotNull(result) ;
			
			assertEquals(1, result.size()) ;
			assertEquals("b1", result.get(0).getAnOrderField()) ;
		}
	}
}
