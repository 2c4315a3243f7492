/*
 * Implements the generic DAO contract for one entity class on Spring's Hibernate support. The
 * entity class is held in the type field and resolved by reflection at construction. Plain loads,
 * saves and deletes go through the Hibernate template. Criteria searches build or receive a
 * genericdao search object, stamp it with type, and run it through the session factory's search
 * processor. Full-text search parses the caller's criteria into a Lucene query over the chosen
 * fields and runs it in a Hibernate Search session. When a sort is requested, it reloads the
 * matches by id through the criteria path so the sort can apply.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.bo.BaseObject;
import com.sellefen.webcommons.persistence.dao.util.HibernateQueryHelper;
import com.sellefen.webcommons.persistence.dao.util.RequestOptions;
import com.googlecode.genericdao.search.IMutableSearch;
import com.googlecode.genericdao.search.ISearch;
import com.googlecode.genericdao.search.Search;
import com.googlecode.genericdao.search.SearchResult;
import com.googlecode.genericdao.search.hibernate.HibernateSearchProcessor;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;
import org.hibernate.NonUniqueResultException;
import org.hibernate.SessionFactory;
import org.hibernate.search.FullTextQuery;
import org.hibernate.search.FullTextSession;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * GenericHibernateDAOImpl implement a generic hibernate/hql data access object.
 * Various search method are implemented.
 */
public class GenericHibernateDAOImpl<T extends BaseObject, PK extends Serializable>
		extends HibernateDaoSupport implements GenericORMDAO<T, PK> {

	private final Logger logger = Logger.getLogger(this.getClass());
	/**
	 * A single standard analyser, fixed to Lucene 2.9 behaviour, tokenises every full-text query
	 * this DAO parses.
	 */
	private final Analyzer defaultAnalyser = new StandardAnalyzer(
			Version.LUCENE_29);
	/**
	 * Only stored and returned here; no shown method reads it.
	 */
	private AnnotationSessionFactoryBean localSessionFactoryBean;
	/**
	 * Entity class used by every query. It stays null when setType cannot resolve a concrete
	 * class, for example when this class is instantiated directly and its first interface argument
	 * is the type variable T.
	 */
	public Class<T> type;

	/**
	 * Sets the factory behind getSession and getHibernateTemplate, then resolves the entity class.
	 */
	public GenericHibernateDAOImpl(SessionFactory factory) {
		setSessionFactory(factory);
		setType();
	}

	public AnnotationSessionFactoryBean getLocalSessionFactoryBean() {
		return localSessionFactoryBean;
	}

	public void setLocalSessionFactoryBean(
			AnnotationSessionFactoryBean localSessionFactoryBean) {
		this.localSessionFactoryBean = localSessionFactoryBean;
	}

	/**
	 * Reads the first type argument of the runtime class's first generic interface. If that
	 * interface is a plain class, it reads one level deeper instead. For example, a subclass
	 * implementing FooDAO, where FooDAO extends GenericORMDAO<Foo, Long>, takes the Class branch
	 * and resolves Foo.
	 */
	public void setType() {
		Type thisType = getClass().getGenericInterfaces()[0];
		Type genericType;
		if (thisType instanceof ParameterizedType) {
			genericType = ((ParameterizedType) thisType)
					.getActualTypeArguments()[0];
		} else if (thisType instanceof Class) {
			genericType = ((ParameterizedType) ((Class) thisType)
					.getGenericInterfaces()[0]).getActualTypeArguments()[0];
		} else {
			throw new IllegalArgumentException(
					"Problem handling type construction for " + getClass());
		}
		// Assigns only when the argument is a concrete Class; a type variable or other type leaves
		// type unchanged.
		if (genericType.getClass().getName().contains("java.lang.Class")) {
			logger.debug("###### Create dao for entity :"
					+ ((Class) genericType).getCanonicalName());
			this.type = (Class<T>) genericType;
		}
	}

	public List<T> getAll(RequestOptions requestOptions)
			throws RuntimeException {
		HibernateSearchProcessor searchProcessor = HibernateSearchProcessor
				.getInstanceForSessionFactory(this.getSessionFactory());
		// No criteria or properties are passed, so only the request options shape the result.
		ISearch search = HibernateQueryHelper.createSearchContext(type, null, null,
				requestOptions, null);
		return (List<T>) searchProcessor.search(getSession(), search);
	}

	public List<T> getAll() throws RuntimeException {
		// Loads every row of the entity class with no filtering or ordering options.
		return super.getHibernateTemplate().loadAll(type);
	}

	public List<T> getAll(List<PK> ids) {
		// Passes no request options, so only the id filter applies.
		return getAll(ids, null);
	}

	public List<T> getAll(List<PK> ids, RequestOptions requestOptions)
			throws RuntimeException {
		HibernateSearchProcessor searchProcessor = HibernateSearchProcessor
				.getInstanceForSessionFactory(this.getSessionFactory());
		Search search = (Search) HibernateQueryHelper.createSearchContext(type, null, null,
				requestOptions, null);
		// Restricts the search to entities whose id property is in the given list.
		search.addFilterIn("id", ids);
		return (List<T>) searchProcessor.search(getSession(), search);
	}

	public List<T> getAllDistinct() throws RuntimeException {
		// The LinkedHashSet drops duplicates according to the subclass's equals and hashCode, and
		// keeps first-seen order.
		return new ArrayList<T>(new LinkedHashSet<T>(getAll()));
	}

	public T get(PK id) throws RuntimeException {
		return super.getHibernateTemplate().get(type, id);
	}

	public boolean exists(PK id) throws RuntimeException {
		return super.getHibernateTemplate().get(type, id) != null;
	}

	public T save(T object) throws RuntimeException {
		// saveOrUpdate inserts transient objects and updates detached ones; the same instance is
		// returned.
		super.getHibernateTemplate().saveOrUpdate(object);
		return object;
	}

	public void remove(PK id) throws RuntimeException {
		// Loads the entity first, so an unknown id is a silent no-op.
		T object = this.get(id);
		if (object != null) {
			super.getHibernateTemplate().delete(object);
		}
	}

	public void remove(T object) throws RuntimeException {
		if (object != null) {
			super.getHibernateTemplate().delete(object);
		}
	}

	public void removeAll(List<T> objects) throws RuntimeException {
		// A null list is ignored rather than passed to the template.
		if (objects != null) {
			super.getHibernateTemplate().deleteAll(objects);
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> findByNamedQuery(String queryName,
			Map<String, Object> queryParams) throws RuntimeException {
		// Flattens the map into parallel name and value arrays in one pass, so each name sits at
		// the same index as its value; an empty map yields empty arrays.
		String[] params = new String[queryParams.size()];
		Object[] values = new Object[queryParams.size()];
		int index = 0;
		for (Iterator<String> i = queryParams.keySet().iterator(); i.hasNext();) {
			String key = i.next();
			params[index] = key;
			values[index++] = queryParams.get(key);
		}
		return (List<T>) getHibernateTemplate()
				.findByNamedQueryAndNamedParam(queryName, params, values);
	}

	public Class<T> getManipulatedType() throws RuntimeException {
		return type;
	}

	@Override
	public List<T> search(IMutableSearch search) throws RuntimeException {
		HibernateSearchProcessor searchProcessor = HibernateSearchProcessor
				.getInstanceForSessionFactory(this.getSessionFactory());
		// Overwrites any search class the caller set, changing the caller's object in place so it
		// always targets this DAO's entity.
		search.setSearchClass(type);
		return (List<T>) searchProcessor.search(getSession(), search);
	}

	@Override
	public int count(IMutableSearch search) throws RuntimeException {
		HibernateSearchProcessor searchProcessor = HibernateSearchProcessor
				.getInstanceForSessionFactory(this.getSessionFactory());
		search.setSearchClass(type);
		return searchProcessor.count(getSession(), search);
	}

	@Override
	public SearchResult<T> searchAndCount(IMutableSearch search)
			throws RuntimeException {
		HibernateSearchProcessor searchProcessor = HibernateSearchProcessor
				.getInstanceForSessionFactory(this.getSessionFactory());
		search.setSearchClass(type);
		return (SearchResult<T>) searchProcessor.searchAndCount(getSession(),
				search);
	}

	/**
	 * Declared to raise NonUniqueResultException when the search matches more than one row.
	 */
	@Override
	public T searchUnique(IMutableSearch search)
			throws NonUniqueResultException, RuntimeException {
		HibernateSearchProcessor searchProcessor = HibernateSearchProcessor
				.getInstanceForSessionFactory(this.getSessionFactory());
		search.setSearchClass(type);
		return (T) searchProcessor.searchUnique(getSession(), search);
	}

	public List<T> searchEquals(String[] criteria, String[] properties,
			RequestOptions requestOptions) throws RuntimeException {
		// Passes the "=" predicate to the shared builder; searchLike passes "like" instead.
		return search(criteria, properties, requestOptions, "=");
	}

	public List<T> searchLike(String[] criteria, String[] properties,
			RequestOptions requestOptions) throws RuntimeException {
		return search(criteria, properties, requestOptions, "like");
	}

	@SuppressWarnings("unchecked")
	private List<T> search(String[] criteria, String[] properties,
			RequestOptions requestOptions, String predicate)
			throws RuntimeException {
		HibernateSearchProcessor searchProcessor = HibernateSearchProcessor
				.getInstanceForSessionFactory(this.getSessionFactory());
		// HibernateQueryHelper combines the criteria, properties, options and predicate into one
		// search for the entity class.
		ISearch search = HibernateQueryHelper.createSearchContext(type, criteria,
				properties, requestOptions, predicate);
		return (List<T>) searchProcessor.search(getSession(), search);
	}

	public List<T> searchLucene(String[] criteria, String[] searchedProperties)
			throws DAOLayerException, RuntimeException {
		// Retries type resolution when construction left type null.
		if (type == null) {
			setType();
		}
		return searchLucene(criteria, searchedProperties, null);
	}

	public List<T> searchLucene(String[] criteria, String[] searchedProperties,
			RequestOptions requestOptions) throws DAOLayerException , RuntimeException{
		// The empty check also keeps createCritString's substring(4) within bounds.
		if (criteria.length == 0 || searchedProperties.length == 0) {
			throw new DAOLayerException(
					"Search criterii and properties can't be empty.");
		}

		FullTextSession fullTextSession = this.getFullTextSession();
		// Each term is searched across all of the given fields.
		QueryParser parser = new MultiFieldQueryParser(Version.LUCENE_29,
				searchedProperties, this.defaultAnalyser);
		String critString = this.createCritString(criteria);
		Query luceneQuery;

		try {
			// OR applies only between terms with no explicit operator; the criteria themselves are
			// joined by an explicit AND.
			parser.setDefaultOperator(QueryParser.OR_OPERATOR);
			luceneQuery = parser.parse(critString);
		} catch (ParseException e) {
			throw new DAOLayerException("Can't parse lucene query", e);
		}
		logger.debug("Lucene query is: " + luceneQuery.toString());
		// Limits hits to this DAO's entity class.
		FullTextQuery fullTextQuery = fullTextSession.createFullTextQuery(
				luceneQuery, new Class[] { this.getManipulatedType() });
		
		@SuppressWarnings("unchecked")
		List<T> result = null;
		
		if(requestOptions != null) {
			// Without a sort, the options are applied directly to the full-text query.
			if(!requestOptions.hasSortOption()) {
				HibernateQueryHelper.applyRequestOptions(fullTextQuery,
						requestOptions, this.getManipulatedType(), getSession());

				result = fullTextQuery.list();
			} else {
				// With a sort, all hits are fetched and reduced to ids, then reloaded through
				// getAll(ids, options). The sort and other options therefore run as a criteria
				// search, and Lucene's hit order is replaced.
				result = fullTextQuery.list();
				
				List<PK> ids = this.createIdList(result);
				result = this.getAll(ids, requestOptions);
			}
		} else {
			result = fullTextQuery.list();
		}

		return result;
	}
	
	/**
	 * Collects each entity's id in result order, cast unchecked to PK.
	 */
	private List<PK> createIdList(List<T> result) throws RuntimeException {
		List<PK> ids = new ArrayList<PK>();
		
		for(T t: result) {
			ids.add((PK) t.getId());
		}
		
		return ids;
	}

	/**
	 * Joins the criteria with AND and wraps them in parentheses: {"a","b"} builds " AND a AND b",
	 * and substring(4) drops " AND", giving "( a AND b)", whose leading space the parser skips.
	 */
	private String createCritString(String[] criteria) throws RuntimeException{
		String result = "";

		for (String string : criteria) {
			result += " AND " + string;
		}

		return "(" + result.substring(4) + ")";
	}
	
	/**
	 * Wraps the DAO's current Hibernate session so full-text queries can be created on it.
	 */
	public FullTextSession getFullTextSession() throws RuntimeException {
		return org.hibernate.search.Search.getFullTextSession(this.getSession());
	}
}
