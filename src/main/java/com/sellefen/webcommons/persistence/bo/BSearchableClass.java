/*
 * Entity on the inverse side of A's many-to-many bs link, owning its own many-to-many links to C
 * and to UnitName, and indexed for full-text search with its Cs and, one level deep, its As
 * embedded. Equality and hash code rest on the names list alone. The constructors and add methods
 * fill the collections in place, and getAs holds what ASearchableClass.addBClass put there.
 */
package com.sellefen.webcommons.persistence.bo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Store;

@Entity(name = "org.ow2.dragon.persistence.bo.test.BClass")
@Indexed(index="BSearchableClass")
public class BSearchableClass extends StringIdSearchableBaseObject {



	private static final long serialVersionUID = -1852422429165120006L;

	/**
	 * Cascade ALL makes saving or deleting a B do the same to its Cs, and the embedding puts C
	 * fields into B's documents under the cs. prefix, such as cs.names.name, which the tests
	 * search.
	 */
	@ManyToMany(cascade = { CascadeType.ALL })
	@IndexedEmbedded
	public Set<CSearchableClass> getCs() {
		return cs;
	}

	/**
	 * Keeps the caller's list itself, so later changes through either reference show in both; a
	 * null cs leaves the empty set from the field initializer, which has already run.
	 */
	public BSearchableClass(List<UnitName> names, Set<CSearchableClass> cs)
	{
		this.names = names;
		if (null != cs)
		{
			this.cs = cs;
		}
		as = new HashSet<ASearchableClass>();
	}
	
	/**
	 * Copies the varargs into an ArrayList because the list from Arrays.asList has a fixed size
	 * and addName would fail on it; with no names the list starts empty.
	 */
	public BSearchableClass(Set<CSearchableClass> cs, UnitName... names)
	{
		if (null != cs)
		{
			this.cs = cs;
		}
		this.names = new ArrayList<UnitName>(Arrays.asList(names));
		as = new HashSet<ASearchableClass>();
	}

	/**
	 * @param cs
	 *            the cs to set
	 */
	public void setCs(Set<CSearchableClass> cs) {
		this.cs = cs;
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {

		if (!(other instanceof BSearchableClass)) {
			return false;
		}

		BSearchableClass castOther = (BSearchableClass)other;
		// List equality compares element by element in order, so a B with names [u1, u2] is not
		// equal to one with [u2, u1].
		return new EqualsBuilder().append(names, castOther.names)
								  .isEquals();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {

		return new HashCodeBuilder().append(names).toHashCode();

	}

	/**
	 * Starts every collection empty so addName, addC and addA work at once.
	 */
	public BSearchableClass() {
		names = new ArrayList<UnitName>();
		cs = new HashSet<CSearchableClass>();
		as = new HashSet<ASearchableClass>();
	}

	public void addName(UnitName name) {
		names.add(name);
	}

	public void addC(CSearchableClass c) {
		cs.add(c);
	}

	/**
	 * Changes only this side: mappedBy makes A's bs the owner, so a link added only here is not
	 * written to the join table; ASearchableClass.addBClass sets both sides.
	 */
	public void addA(ASearchableClass a) {
		as.add(a);
	}

	/**
	 * @return the names
	 */
	@ManyToMany(cascade = { CascadeType.ALL })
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("names", names).toString();

	}

	/**
	 * @return the anOrderField
	 */
	@Field(index = Index.TOKENIZED, store = Store.NO)
	public String getAnOrderField() {
		return anOrderField;
	}

	/**
	 * @param anOrderField
	 *            the anOrderField to set
	 */
	public void setAnOrderField(String anOrderField) {
		this.anOrderField = anOrderField;
	}

	private String anOrderField;
	private List<UnitName> names;
	private Set<ASearchableClass> as;
	private Set<CSearchableClass> cs = new HashSet<CSearchableClass>();

	/**
	 * depth=1 embeds only the A's own fields, such as as.name, and does not follow the A's bs back
	 * into B.
	 */
	@ManyToMany(mappedBy="bs")
	@IndexedEmbedded(depth=1)
	public Set<ASearchableClass> getAs() {
		return as;
	}

	public void setAs(Set<ASearchableClass> as) {
		this.as = as;
	}


}
