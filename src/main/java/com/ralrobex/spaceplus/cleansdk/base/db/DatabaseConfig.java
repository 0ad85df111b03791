/*
 * Holds a database path and name together with the query engine that owns them.
 */
package com.ralrobex.spaceplus.cleansdk.base.db;

public class DatabaseConfig {
	public String path;
	public String name;
	final DbQueryEngine owner;
	
	public DatabaseConfig(DbQueryEngine owner) {
		this.owner = owner;
	}
}
