/*
 * Holds one typed list of junk beans and exposes it through JunkScanResult; getJunkItems returns
 * null until setBeans is called.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.util.List;

public class JunkDataCollector implements JunkScanResult {
	List<BaseJunkBean>  beans = null;
	EM_JUNK_DATA_TYPE   dataType = EM_JUNK_DATA_TYPE.UNKNOWN;
	int   count = 0;
	
	@Override
	public List<BaseJunkBean> getJunkItems() {
		return beans;
	}
	
	public void setDataType(EM_JUNK_DATA_TYPE  dataType) {
		this.dataType = dataType;
	}
	
	public void setBeans(List<BaseJunkBean>  beans) {
		// Stores the caller's list by reference, so later changes to it show through getJunkItems.
		this.beans = beans;
	}
};
