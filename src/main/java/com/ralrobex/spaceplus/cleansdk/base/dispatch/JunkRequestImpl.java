/*
 * Settable JunkRequest. Its data type is UNKNOWN until setDataType, and its callback is null until
 * setCallback.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequestParam;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkScanCallback;

public class JunkRequestImpl implements JunkRequest {
    private JunkRequest.EM_JUNK_DATA_TYPE dataType = EM_JUNK_DATA_TYPE.UNKNOWN;
    /**
     * Typed as DefaultJunkCallback, so setCallback accepts only that class or a subclass, while
     * getCallback exposes it as a JunkScanCallback.
     */
    private DefaultJunkCallback listener = null;
    /**
     * No member here assigns this, so getParam returns null.
     */
    private JunkRequestParam pending = null;

    @Override
    public EM_JUNK_DATA_TYPE getDataType() {
        return dataType;
    }

    @Override
    public JunkScanCallback getCallback() {
        return listener;
    }

    @Override
    public JunkRequestParam getParam() {
        return pending;
    }

    public void setDataType(EM_JUNK_DATA_TYPE type) {
        this.dataType = type;
    }

    public void setCallback(DefaultJunkCallback cb) {
        this.listener = cb;
    }
}
