/*
 * Lists the tables of the analytics store: each getTableDescribes call returns a fresh list with
 * one description, mapping AnalyticsRecord through a new AnalyticsDescriber and passing null as
 * the third argument.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.db;

import com.ralrobex.spaceplus.cleansdk.base.db.TableDescribe;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.TableDescribeProvider;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.AnalyticsRecord;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTableProvider implements TableDescribeProvider {

    @Override
    public List<TableDescribe<?>> getTableDescribes() {
        List<TableDescribe<?>> result = new ArrayList<TableDescribe<?>>();
        result.add(new TableDescribe<AnalyticsRecord>(
                AnalyticsRecord.class,
                new AnalyticsDescriber<AnalyticsRecord>(), null));
        return result;
    }

}
