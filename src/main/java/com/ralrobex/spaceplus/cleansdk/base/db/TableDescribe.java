package com.ralrobex.spaceplus.cleansdk.base.db;

/** A table of a database: the class of its rows, the describer of their columns, its name. */
public class TableDescribe<T> {
    public final Class<T> rowType;
    public final Object describer;
    public final String tableName;

    public TableDescribe(Class<T> rowType, Object describer, String tableName) {
        this.rowType = rowType;
        this.describer = describer;
        this.tableName = tableName != null ? tableName : rowType.getSimpleName();
    }
}
