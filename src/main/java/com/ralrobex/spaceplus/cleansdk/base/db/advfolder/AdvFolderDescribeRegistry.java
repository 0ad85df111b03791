/*
 * Registers one table description for the adv folder description database: the
 * AdvFolderDescribeInfo row type paired with its factory and a null third argument, in a new list
 * on every call.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.advfolder;

import com.ralrobex.spaceplus.cleansdk.base.db.TableDescribe;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.TableDescribeProvider;
import com.ralrobex.spaceplus.cleansdk.main.bean.string2_cache.AdvFolderDescribeInfo;

import java.util.ArrayList;
import java.util.List;

public class AdvFolderDescribeRegistry implements TableDescribeProvider {
    @Override
    public List<TableDescribe<?>> getTableDescribes() {
        List<TableDescribe<?>> tables = new ArrayList<>();
        tables.add(new TableDescribe<>(AdvFolderDescribeInfo.class, new AdvFolderDescribeFactory(), null));
        return tables;
    }
}
