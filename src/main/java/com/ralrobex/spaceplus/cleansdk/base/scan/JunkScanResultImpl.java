/*
 * Holds a scan's results, fixed at construction. The map and listener are kept by reference, not
 * copied, so later changes the creator makes to the map show through getData.
 */
package com.ralrobex.spaceplus.cleansdk.base.scan;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;

import java.util.List;
import java.util.Map;

public class JunkScanResultImpl implements JunkScanResult{
    private static final String logTag = JunkScanResult.class.getSimpleName();
    private Map<JunkRequest.EM_JUNK_DATA_TYPE, List<BaseJunkBean>> data = null;
    private JunkScanListener callback;
    /**
     * The default of 1 is always overwritten, since the only constructor assigns type.
     */
    private int type = 1;

    public JunkScanResultImpl(Map<JunkRequest.EM_JUNK_DATA_TYPE, List<BaseJunkBean>> resultData, JunkScanListener cb, int scanType) {
        this.data = resultData;
        this.callback = cb;
        this.type = scanType;
    }

    @Override
    public Map<JunkRequest.EM_JUNK_DATA_TYPE, List<BaseJunkBean>> getData() {
        return data;
    }

    @Override
    public JunkScanListener getCallback() {
        return callback;
    }

    @Override
    public int getType() {
        return type;
    }
}
