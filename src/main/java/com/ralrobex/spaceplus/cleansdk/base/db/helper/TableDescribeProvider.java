package com.ralrobex.spaceplus.cleansdk.base.db.helper;

import com.ralrobex.spaceplus.cleansdk.base.db.TableDescribe;

import java.util.List;

/** The tables of one database. */
public interface TableDescribeProvider {
    List<TableDescribe<?>> getTableDescribes();
}
