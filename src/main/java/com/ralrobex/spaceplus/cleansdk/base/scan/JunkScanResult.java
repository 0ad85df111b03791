/*
 * Outcome of a junk scan: an int scan type, the listener for its events, and found items grouped
 * by data type.
 */
package com.ralrobex.spaceplus.cleansdk.base.scan;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;

import java.util.List;
import java.util.Map;

public interface JunkScanResult {
    int getType();
    JunkScanListener getCallback();
    Map<JunkRequest.EM_JUNK_DATA_TYPE, List<BaseJunkBean>> getData();
}
