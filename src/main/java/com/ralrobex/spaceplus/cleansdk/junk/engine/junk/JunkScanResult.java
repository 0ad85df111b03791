/*
 * Gives the junk items that one scan request collected.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;

import java.util.List;

public interface JunkScanResult {
    List<BaseJunkBean> getJunkItems();
}
