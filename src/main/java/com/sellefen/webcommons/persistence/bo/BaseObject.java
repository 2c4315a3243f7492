/*
 * Abstract serializable base for persisted entities that makes each subclass define its own
 * identifier, equality, hash code and text form.
 */
package com.sellefen.webcommons.persistence.bo;

import java.io.Serializable;

public abstract class BaseObject implements Serializable
{

	private static final long	serialVersionUID	= 2177107984648870181L;

	@Override
	public abstract String toString();

	@Override
	public abstract boolean equals(Object obj);

	@Override
	public abstract int hashCode();

	public abstract Object getId();
}
