/*
 * Carries the caller's sort property, sort direction and paging window to the DAO query builders.
 */
package com.sellefen.webcommons.persistence.dao.util;

/**
 * Sort and paging options of a DAO request. Nothing is set by default.
 */
public class RequestOptions
{

	private String	sortCriteria;
	/**
	 * Set to true by default, so a sort property alone sorts ascending.
	 */
	private boolean	sortAscendingly	= true;
	/**
	 * The paging fields are boxed so that null can mean unset. The setters take int, so once a
	 * value is set it can't be cleared back to null.
	 */
	private Integer	firstResult;
	private Integer	maxResults;

	/**
	 * @return true when a property to sort on is set
	 */
	public boolean hasSortOption() {
		// An empty string counts as no sort, the same as null.
		return sortCriteria != null && sortCriteria.length() > 0;
	}

	/**
	 * @return the property to sort on
	 */
	public String getSortCriteria() {
		return sortCriteria;
	}

	/**
	 * @param sortCriteria
	 *            the property to sort on
	 */
	public void setSortCriteria(String sortCriteria) {
		this.sortCriteria = sortCriteria;
	}

	/**
	 * @return the sortAscendingly
	 */
	public boolean isSortAscendingly() {
		return sortAscendingly;
	}

	/**
	 * @param sortAscendingly
	 *            the sortAscendingly to set
	 */
	public void setSortAscendingly(boolean sortAscendingly) {
		this.sortAscendingly = sortAscendingly;
	}

	/**
	 * @return the index of the first result, or null when unset
	 */
	public Integer getFirstResult() {
		return firstResult;
	}

	/**
	 * @param firstResult
	 *            the firstResult to set
	 */
	public void setFirstResult(int firstResult) {
		this.firstResult = firstResult;
	}

	/**
	 * @return the maximum number of results, or null when unset
	 */
	public Integer getMaxResults() {
		return maxResults;
	}

	/**
	 * @param maxResults
	 *            the maxResults to set
	 */
	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}
}
