/*
 * Wraps a bean list with the wall-clock time, in milliseconds, at which the wrapper was built.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;

import java.util.ArrayList;

public class TimedBeanList {
	public ArrayList<BaseJunkBean>  beans;
	public long   timestamp;
	public TimedBeanList(ArrayList<BaseJunkBean> beans) {
		this.beans = beans;
		// Taken at construction only; later changes to beans do not refresh it.
		this.timestamp = System.currentTimeMillis();
	}
};
