/*
 * Declares an empty generic class with a no-argument constructor and no state.
 */
package com.ralrobex.spaceplus.cleansdk.base.db;

public class DbHolder<T> {
	
	public DbHolder(){
	}

}
