package com.ralrobex.spaceplus.cleansdk.base.exception;

/**
 * Resolves the message for an error code.
 */
public interface ErrorMessageProvider {

	/**
	 * Return null or empty to let TaskException fall back to its built-in messages.
	 */
	public String lookupMessage(String code);

}
