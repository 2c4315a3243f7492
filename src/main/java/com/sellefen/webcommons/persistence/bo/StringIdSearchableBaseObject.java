/*
 * Gives mapped entity subclasses a String primary key that Hibernate fills from its "uuid"
 * generator when a new entity is saved, and that Hibernate Search uses as the document id in the
 * index. The id stays null until that save or a setId call.
 */
package com.sellefen.webcommons.persistence.bo;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.search.annotations.DocumentId;

/**
 * Base of the entities keyed by a generated String id (uuid), which is also their Lucene document
 * id. Annotations sit on the getter, so subclasses are mapped by property access.
 */
@MappedSuperclass
public abstract class StringIdSearchableBaseObject extends BaseObject
{

	private static final long	serialVersionUID	= 4716295830817349262L;

	private String	id;

	/**
	 * @return the id
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@DocumentId
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
}
