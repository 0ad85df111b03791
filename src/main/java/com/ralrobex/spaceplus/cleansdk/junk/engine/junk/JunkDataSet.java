/*
 * Pairs a scan request with its result beans; CacheDataScanTask overwrites beans with each
 * delivered list.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;

import java.util.ArrayList;

public class JunkDataSet {
	public JunkRequest request;  // 本次扫描请求
	public ArrayList<BaseJunkBean> beans; // 扫描结果数据
}
