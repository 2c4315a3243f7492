/*
 * Extends the entity base with abstract accessors for creation and last-update dates, and leaves
 * their storage and mapping to subclasses.
 */
package com.sellefen.webcommons.persistence.bo;

import java.util.Date;

public abstract class TimestampBaseObject extends BaseObject
{

	private static final long	serialVersionUID	= 2829208732734632998L;

	public abstract Date getCreated();

	public abstract void setCreated(Date create);

	public abstract Date getLastUpdated();

	public abstract void setLastUpdated(Date lastUpdated);

}
