/*
 * Holds the single WhiteListManager instance, created when this interface is initialised.
 */
package com.ralrobex.spaceplus.cleansdk.boost.whitelist;

public interface WhiteListConstants {
	final static WhiteListManager MANAGER = new WhiteListManager();
}
