/*
 * Holds static helpers that turn search terms and a RequestOptions into queries.
 * createSearchContext builds a genericdao Search with filters, sorting and paging.
 * applyRequestOptions copies only the paging onto a Lucene full-text query that has already been
 * built.
 */
package com.sellefen.webcommons.persistence.dao.util;

import com.googlecode.genericdao.search.Filter;
import com.googlecode.genericdao.search.Search;

import org.hibernate.Session;
import org.hibernate.search.FullTextQuery;

/**
 * Builds the queries of GenericHibernateDAOImpl from criteria and RequestOptions.
 */
public class HibernateQueryHelper
{

	/**
	 * Each criterion must match at least one of the properties, and the criteria are joined by
	 * AND. The predicate "=" asks for equality, "like" for the criterion anywhere in the value.
	 * Null criteria or properties add no filter, and null options set nothing.
	 */
	public static Search createSearchContext(Class<?> type, String[] criteria,
			String[] properties, RequestOptions requestOptions, String predicate) {
		Search search = new Search(type);
		if (criteria != null && properties != null) {
			for (String criterion : criteria) {
				// Each criterion gets one filter per property, and those filters are then joined
				// by OR.
				Filter[] filters = new Filter[properties.length];
				for (int i = 0; i < properties.length; i++) {
					// Any predicate other than "like", null included, gives equality. With
					// criteria {"a","b"} and properties {"x","y"} the search is (x=a OR y=a) AND
					// (x=b OR y=b).
					filters[i] = "like".equals(predicate) ? Filter.like(properties[i],
							"%" + criterion + "%") : Filter.equal(properties[i], criterion);
				}
				search.addFilterOr(filters);
			}
		}
		if (requestOptions != null) {
			if (requestOptions.hasSortOption()) {
				// The second argument asks for descending order, so it is the negation of the
				// ascending flag.
				search.addSort(requestOptions.getSortCriteria(),
						!requestOptions.isSortAscendingly());
			}
			// A null field means the caller left it unset, so the Search keeps its own default.
			if (requestOptions.getFirstResult() != null) {
				search.setFirstResult(requestOptions.getFirstResult());
			}
			if (requestOptions.getMaxResults() != null) {
				search.setMaxResults(requestOptions.getMaxResults());
			}
		}
		return search;
	}

	/**
	 * Puts the paging of requestOptions on a full-text query.
	 */
	public static void applyRequestOptions(FullTextQuery fullTextQuery,
			RequestOptions requestOptions, Class<?> type, Session session) {
		// Unlike createSearchContext, this method has no null check, so requestOptions must not be
		// null. It applies no sort.
		if (requestOptions.getFirstResult() != null) {
			fullTextQuery.setFirstResult(requestOptions.getFirstResult());
		}
		if (requestOptions.getMaxResults() != null) {
			fullTextQuery.setMaxResults(requestOptions.getMaxResults());
		}
	}
}
