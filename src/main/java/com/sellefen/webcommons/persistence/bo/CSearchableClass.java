/*
 * Entity holding an ordered list of UnitNames, reached from B through its cs link and indexed on
 * its own with those names embedded. Equality and hash code rest on that list alone, compared in
 * order.
 */
package com.sellefen.webcommons.persistence.bo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Entity(name = "org.ow2.dragon.persistence.bo.test.CClass")
@Indexed(index = "CSearchableClass")
public class CSearchableClass extends StringIdSearchableBaseObject {

	private static final long serialVersionUID = -1852422429165120006L;

	/**
	 * Keeps the caller's list itself rather than a copy, so the caller and this object share it.
	 */
	public CSearchableClass(List<UnitName> names) {
		this.names = names;
	}

	/**
	 * Copies into an ArrayList so addName can grow it; the list from Arrays.asList has a fixed
	 * size.
	 */
	public CSearchableClass(UnitName... names) {
		this.names = new ArrayList<UnitName>(Arrays.asList(names));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof CSearchableClass)) {
			return false;
		}

		CSearchableClass castOther = (CSearchableClass) other;
		return new EqualsBuilder().append(names, castOther.names).isEquals();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		return new HashCodeBuilder().append(names).toHashCode();

	}

	/**
	 * JPA needs a no-argument constructor; the list starts empty so addName works at once.
	 */
	public CSearchableClass() {
		names = new ArrayList<UnitName>();
	}

	public void addName(UnitName name) {
		names.add(name);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("names", names).toString();

	}

	/**
	 * @return the names
	 */
	@ManyToMany(cascade = { CascadeType.ALL })
	@IndexedEmbedded
	public List<UnitName> getNames() {
		return names;
	}

	/**
	 * @param names
	 *            the names to set
	 */
	public void setNames(List<UnitName> names) {
		this.names = names;
	}

	private List<UnitName> names;


}
