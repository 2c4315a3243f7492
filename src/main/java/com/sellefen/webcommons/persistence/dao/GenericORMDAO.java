/*
 * Declares the data-access contract for an entity type T keyed by PK. It covers loading, existence
 * checks, saving, deletion, named queries, criteria searches built with the genericdao search API,
 * property equality and like searches, and Lucene full-text search. Only save carries
 * @Transactional, so a Spring transaction proxy wraps that method in a transaction; the other
 * methods get no transaction from this interface.
 */
package com.sellefen.webcommons.persistence.dao;

import com.sellefen.webcommons.persistence.dao.util.RequestOptions;
import com.googlecode.genericdao.search.IMutableSearch;
import com.googlecode.genericdao.search.SearchResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.NonUniqueResultException;
import org.hibernate.search.FullTextSession;
import org.springframework.transaction.annotation.Transactional;

/**
 * DAO honer the pattern Data acces Object, this interfaces is the main interface of all the DAO.
 */
public interface GenericORMDAO<T, PK extends Serializable> {

	public List<T> getAll(RequestOptions requestOptions)
			throws RuntimeException;

	public List<T> getAll() throws RuntimeException;

	public T get(PK id) throws RuntimeException;

	public boolean exists(PK id) throws RuntimeException;

	@Transactional
	public T save(T object) throws RuntimeException;

	public void remove(PK id) throws RuntimeException;

	public void remove(T object) throws RuntimeException;

	public void removeAll(List<T> objects) throws RuntimeException;

	List<T> getAllDistinct() throws RuntimeException;

	public List<T> findByNamedQuery(String queryName,
			Map<String, Object> queryParams) throws RuntimeException;

	/**
	 * Returns the entity class the implementation queries; in GenericHibernateDAOImpl this is null
	 * when it could not be resolved.
	 */
	public Class<T> getManipulatedType() throws RuntimeException;

	List<T> getAll(List<PK> ids) throws RuntimeException;

	public List<T> getAll(List<PK> ids, RequestOptions requestOptions)
			throws RuntimeException;

	/**
	 * In GenericHibernateDAOImpl, the search object's class is reset to the DAO's entity before it
	 * runs.
	 */
	public List<T> search(IMutableSearch search) throws RuntimeException;

	public int count(IMutableSearch search) throws RuntimeException;

	public SearchResult<T> searchAndCount(IMutableSearch search)
			throws RuntimeException;

	public T searchUnique(IMutableSearch search)
			throws NonUniqueResultException, RuntimeException;

	public List<T> searchLike(String[] criteria, String[] properties,
			RequestOptions requestOptions) throws RuntimeException;

	public List<T> searchEquals(String[] criteria, String[] properties,
			RequestOptions requestOptions) throws RuntimeException;

	/**
	 * Both overloads fail with DAOLayerException when either array is empty or the combined query
	 * cannot be parsed.
	 */
	public List<T> searchLucene(String[] criteria, String[] searchedProperties)
			throws DAOLayerException, RuntimeException;

	public List<T> searchLucene(String[] criteria,
			String[] searchedProperties, RequestOptions requestOptions)
			throws DAOLayerException, RuntimeException;

	public FullTextSession getFullTextSession() throws RuntimeException;
	
}
