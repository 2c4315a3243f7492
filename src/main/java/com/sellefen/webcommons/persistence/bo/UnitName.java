/*
 * Holds a name and a value, persisted as an entity with the inherited generated String id. Only
 * the name is put in the full-text index. Two instances are equal when their name and value match,
 * whatever their ids.
 */
package com.sellefen.webcommons.persistence.bo;

import javax.persistence.Entity;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Store;

/**
 * A name and value pair. Its name is indexed in the entities that embed it, such as
 * "cs.names.name" in BSearchableClass.
 */
@Entity
public class UnitName extends StringIdSearchableBaseObject {

	private static final long serialVersionUID = -3024398154286411742L;

	private String name;
	private String value;

	/**
	 * Hibernate builds loaded instances through this no-argument constructor and then fills them
	 * through the setters.
	 */
	public UnitName() {
	}

	public UnitName(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {

		// A null argument fails this test and returns false, so no null check is needed.
		if (!(other instanceof UnitName)) {
			return false;
		}

		UnitName castOther = (UnitName) other;
		// The id is left out, so an unsaved pair and a saved copy of it compare equal, for example
		// ("meter", "first") and ("meter", "first").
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

		// Built from the same two fields as equals, so equal objects always give the same hash
		// code.
		return new HashCodeBuilder().append(name).append(value).toHashCode();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("name", name).append("value", value).toString();

	}

	/**
	 * @return the name
	 */
	@Field(index = Index.TOKENIZED, store = Store.NO)
	public String getName() {
		// The annotation on this getter tokenizes the name into the index without storing it, so
		// searches can match words of the name, but the text can't be read back from the index.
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
	public String getValue() {
		// Without an index annotation the value is saved to the database but never searched.
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
