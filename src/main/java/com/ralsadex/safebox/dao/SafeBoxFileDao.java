/*
 * Maps SafeBoxFile to the SAFE_BOX_FILE table for greenDAO, keyed by the safeFileId string. The
 * column order 0 to 8 in Properties is followed by createTable, by bindValues with 1-based bind
 * indexes and by both readEntity overloads with 0-based cursor offsets, so reordering one of them
 * means reordering all. Writes go through bindValues, reads through readEntity. The database never
 * generates the key: updateKeyAfterInsert returns the entity's own id.
 */
package com.ralsadex.safebox.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralsadex.safebox.bean.SafeBoxFile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SafeBoxFileDao extends AbstractDao<SafeBoxFile, String> {

    public static final String TABLENAME = "SAFE_BOX_FILE";

    /**
     * Properties of entity SafeBoxFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index used in bindValues; the true flag marks this column as the primary key.
         */
        public final static Property SafeFileId        = new Property(0, String.class,
                                                                      "safeFileId", true,
                                                                      "SAFE_FILE_ID");
        public final static Property DisplayName       = new Property(1, String.class,
                                                                      "displayName", false,
                                                                      "DISPLAY_NAME");
        public final static Property LastModifyTime    = new Property(2, Long.class,
                                                                      "lastModifyTime", false,
                                                                      "LAST_MODIFY_TIME");
        public final static Property FileLength        = new Property(3, Long.class,
                                                                      "fileLength", false,
                                                                      "FILE_LENGTH");
        public final static Property MetaType          = new Property(4, String.class,
                                                                      "metaType", false,
                                                                      "META_TYPE");
        public final static Property FileHeader        = new Property(5, byte[].class,
                                                                      "fileHeader", false,
                                                                      "FILE_HEADER");

        public final static Property Operation         = new Property(6, String.class,
                                                                      "operation", false,
                                                                      "OPERATION");
        public final static Property PercentProgress   = new Property(7, Integer.class,
                                                                      "percentProgress", false,
                                                                      "PERCENT_PROGRESS");
        public final static Property Extra             = new Property(8, String.class, "extra",
                                                                      false, "EXTRA");
    }

    public SafeBoxFileDao(DaoConfig config) {
        super(config);
    }

    public SafeBoxFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // creating an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SAFE_FILE_ID, DISPLAY_NAME, META_TYPE and OPERATION are NOT NULL; the other five columns
        // accept NULL and match the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'SAFE_BOX_FILE' (" + //
                "'SAFE_FILE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: safeFileId
                "'DISPLAY_NAME' TEXT NOT NULL ," + // 1: displayName
                "'LAST_MODIFY_TIME' INTEGER," + // 2: lastModifyTime
                "'FILE_LENGTH' INTEGER," + // 3: fileLength
                "'META_TYPE' TEXT NOT NULL ," + // 4: metaType
                "'FILE_HEADER' BLOB," + // 5: fileHeader
                "'OPERATION' TEXT NOT NULL ," + // 6: operation
                "'PERCENT_PROGRESS' INTEGER," + // 7: percentProgress
                "'EXTRA' TEXT);"); // 8: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SAFE_BOX_FILE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SafeBoxFile entity) {
        // The compiled statement is reused across entities, so clearing first keeps a previous
        // entity's value out of any nullable column that is skipped below; a skipped column then
        // binds as SQL NULL.
        stmt.clearBindings();

        // bindString throws IllegalArgumentException for null on Android, so id, display name,
        // type and operation must be non-null before insert or update, in line with their NOT NULL
        // columns.
        stmt.bindString(1, entity.getSafeFileId());
        stmt.bindString(2, entity.getDisplayName());

        Long lastModifyTime = entity.getLastModifyTime();
        // Nullable values are bound only when present; a null leaves the slot cleared and stores
        // NULL.
        if (lastModifyTime != null) {
            stmt.bindLong(3, lastModifyTime);
        }

        Long fileLength = entity.getFileLength();
        if (fileLength != null) {
            stmt.bindLong(4, fileLength);
        }
        stmt.bindString(5, entity.getMetaType());

        byte[] fileHeader = entity.getFileHeader();
        if (fileHeader != null) {
            stmt.bindBlob(6, fileHeader);
        }
        stmt.bindString(7, entity.getOperation());

        Integer percentProgress = entity.getPercentProgress();
        if (percentProgress != null) {
            // The Integer is unboxed and widened to long because SQLite binds integers as 64-bit
            // values.
            stmt.bindLong(8, percentProgress);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(9, extra);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this row's columns start partway through a wider cursor; the key is the
        // first of them.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SafeBoxFile readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first because getLong, getInt and getBlob
        // return primitives or arrays and cannot report NULL as null; for example a NULL
        // LAST_MODIFY_TIME becomes a null Long. The NOT NULL text columns are read directly.
        SafeBoxFile entity = new SafeBoxFile( //
                cursor.getString(offset + 0), // safeFileId
                cursor.getString(offset + 1), // displayName
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lastModifyTime
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // fileLength
                cursor.getString(offset + 4), // metaType
                cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // fileHeader
                cursor.getString(offset + 6), // operation
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // percentProgress
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // extra
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SafeBoxFile entity, int offset) {
        // Refreshes an existing instance in place; its file field is not touched, so it keeps
        // whatever was set before.
        entity.setSafeFileId(cursor.getString(offset + 0));
        entity.setDisplayName(cursor.getString(offset + 1));
        entity.setLastModifyTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFileLength(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMetaType(cursor.getString(offset + 4));
        entity.setFileHeader(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setOperation(cursor.getString(offset + 6));
        entity.setPercentProgress(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setExtra(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SafeBoxFile entity, long rowId) {
        // The SQLite rowId is ignored, since the key is the text id the entity already carries.
        return entity.getSafeFileId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SafeBoxFile entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getSafeFileId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks SafeBoxFile as updatable, so AbstractDao's update paths accept it.
        return true;
    }

}
