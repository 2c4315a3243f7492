package com.sellefen.webcommons.persistence.bo;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQuery;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Store;

/**
 * A Lucene index named ASearchableClass holds these entities, and aDao's full-text searches read
 * from it. The named query ASearchableClass.findByName takes the parameter "name".
 */
@Entity(name = "org.ow2.dragon.persistence.bo.test.ASearchableClass")
@Indexed(index = "ASearchableClass")
@NamedQuery(name = "ASearchableClass.findByName",
		query = "from com.sellefen.webcommons.persistence.bo.ASearchableClass a where a.name = :name")
public class ASearchableClass extends StringIdSearchableBaseObject {

	private static final long serialVersionUID = -1852422429165120006L;

	private String name;
	private String value;
	private Set<BSearchableClass> bs = new HashSet<BSearchableClass>();
	private Set<CSearchableClass> cs = new HashSet<CSearchableClass>();
	private Set<UnitName> units = new HashSet<UnitName>();

	
	/**
	 * Adds the given B to this A and registers this A on the B side.
	 */
	public void addBClass(BSearchableClass bClass) {
		// The A side owns the join table, because B.as is mapped by "bs". Only this set is written
		// to the database.
		this.bs.add(bClass);
		// This keeps the in-memory inverse side in step, so B's embedded index field "as.name"
		// sees this A without a reload.
		bClass.getAs().add(this);
	}

	/**
	 * This link is one-way, since C has no back-reference.
	 */
	public void addCClass(CSearchableClass cSearchableClass) {
		cs.add(cSearchableClass);
	}

	public void addUnitName(UnitName name) {
		units.add(name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {

		// This check also returns false for null.
		if (!(other instanceof ASearchableClass)) {
			return false;
		}

		ASearchableClass castOther = (ASearchableClass)other;
		// Equality uses only name and value, never the id or the collections. Two unsaved As with
		// the same pair are equal, and a Set keeps only one of them.
		return new EqualsBuilder().append(name, castOther.name)
								  .append(value, castOther.value)
								  .isEquals();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		// The hash uses the same fields as equals. If name or value changes while this A sits in a
		// HashSet, such as B.as, it is left in the wrong bucket.
		return new HashCodeBuilder().append(name).append(value).toHashCode();

	}

	/**
	 * @return the name
	 */
	@Field(index = Index.UN_TOKENIZED, store = Store.NO)
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the value
	 */
	@Field(index = Index.TOKENIZED, store = Store.NO)
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("value", value).append("name", name).toString();

	}

	/**
	 * @return the bs
	 */
	@ManyToMany(cascade = CascadeType.ALL)
	@IndexedEmbedded
	public Set<BSearchableClass> getBs() {
		return bs;
	}

	/**
	 * @param classes
	 *            the bs to set
	 */
	public void setBs(Set<BSearchableClass> classes) {
		// This replaces the set without updating the as set of any B.
		this.bs = classes;
	}

	/**
	 * @return the cs
	 */
	@ManyToMany(cascade = CascadeType.ALL)
	public Set<CSearchableClass> getCs() {
		return cs;
	}

	/**
	 * @param classes
	 *            the cs to set
	 */
	public void setCs(Set<CSearchableClass> classes) {
		this.cs = classes;
	}

	/**
	 * @return the units
	 */
	@ManyToMany(cascade = CascadeType.ALL)
	public Set<UnitName> getUnits() {
		return units;
	}

	/**
	 * @param units
	 *            the units to set
	 */
	public void setUnits(Set<UnitName> units) {
		this.units = units;
	}

}
