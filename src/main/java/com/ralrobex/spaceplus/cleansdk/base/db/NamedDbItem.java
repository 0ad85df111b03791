/*
 * A DbItem with a name set at construction; subclasses can reach the field directly.
 */
package com.ralrobex.spaceplus.cleansdk.base.db;

public class NamedDbItem implements DbItem {
	
	protected String name;
	
	public NamedDbItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
