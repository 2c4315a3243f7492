/*
 * Checked exception, so callers of the DAO search methods must catch or declare it. The second
 * constructor keeps the underlying cause for the stack trace.
 */
package com.sellefen.webcommons.persistence.dao;

/**
 * Thrown by the DAO layer when a search can't be built or run.
 */
public class DAOLayerException extends Exception
{

	private static final long	serialVersionUID	= -6209385317620425514L;

	public DAOLayerException(String message)
	{
		super(message);
	}

	public DAOLayerException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
