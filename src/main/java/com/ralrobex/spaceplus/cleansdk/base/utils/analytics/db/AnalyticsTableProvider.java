package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.db;

import com.ralrobex.spaceplus.cleansdk.base.db.DbDescribe;
import com.ralrobex.spaceplus.cleansdk.base.db.core.DbDescribeSource;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.AnalyticsRecord;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTableProvider implements DbDescribeSource {

    @Override
    public List<DbDescribe<?>> getDbDescribes() {
        List<DbDescribe<?>> result = new ArrayList<DbDescribe<?>>();
        result.add(new DbDescribe<AnalyticsRecord>(
                AnalyticsRecord.class,
                new AnalyticsDescriber<AnalyticsRecord>(), null));
        return result;
    }

}
