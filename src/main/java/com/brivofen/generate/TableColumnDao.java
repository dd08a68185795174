package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.TableColumn;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * DAO for table "TABLE_COLUMN".
*/
public class TableColumnDao extends org.a.a.a_2 {

    /**
     * Must match the table name written into createTable's SQL.
     */
    public static final String TABLENAME = "TABLE_COLUMN";

    /**
     * Properties of entity TableColumn.
    */
    public static class Properties {
        /**
         * The key property is "id", with getId and setId, unlike "ID" in the other DAOs.
         */
        public final static g Id = new g(0, Long.class, "id", true, "_id");
        public final static g Name = new g(1, String.class, "name", false, "NAME");
        public final static g Memo = new g(2, String.class, "memo", false, "MEMO");
        /**
         * A primitive long on a NOT NULL column. It is always bound and is read without a NULL
         * check.
         */
        public final static g BusinessId = new g(3, long.class, "businessId", false, "BUSINESS_ID");
        public final static g Type = new g(4, String.class, "type", false, "TYPE");
        public final static g ColumnsJson = new g(5, String.class, "columnsJson", false, "COLUMNS_JSON");
    }


    public TableColumnDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"TABLE_COLUMN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MEMO\" TEXT," + // 2: memo
                "\"BUSINESS_ID\" INTEGER NOT NULL ," + // 3: businessId
                "\"TYPE\" TEXT," + // 4: type
                "\"COLUMNS_JSON\" TEXT);"); // 5: columnsJson
    }

    /**
     * Binds parameters 1 to 6 in column order. Null Strings and a null id are left unbound and so
     * become NULL.
     */
    protected final void bindValues(SQLiteStatement stmt, TableColumn entity) {
        // Without this, a skipped parameter would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id lets SQLite assign the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(3, memo);
        }
        stmt.bindLong(4, entity.getBusinessId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String columnsJson = entity.getColumnsJson();
        if (columnsJson != null) {
            stmt.bindString(6, columnsJson);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (TableColumn) entity);
    }

    /**
     * Uses the same indexes as the SQLiteStatement overload. Keep the two matched.
     */
    protected final void bindValues(c_2 stmt, TableColumn entity) {
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.a(2, name);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.a(3, memo);
        }
        stmt.a(4, entity.getBusinessId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.a(5, type);
        }
 
        String columnsJson = entity.getColumnsJson();
        if (columnsJson != null) {
            stmt.a(6, columnsJson);
        }
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (TableColumn) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Arguments follow column order starting at offset. For example, with offset 2 the columnsJson
     * value is read from column 7.
     */
    public TableColumn readEntity(Cursor cursor, int offset) {
        TableColumn entity = new TableColumn( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memo
            cursor.getLong(offset + 3), // businessId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // columnsJson
        );
        return entity;
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    protected final Long updateKeyAfterInsert(TableColumn entity, long rowId) {
        // Stores the row id from the insert through setId, so later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((TableColumn) entity, rowId);
    }
    
    public Long getKey(TableColumn entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object b(Object entity) {
        return getKey((TableColumn) entity);
    }

    /**
     * A null entity throws NullPointerException here, whereas getKey returns null.
     */
    public boolean hasKey(TableColumn entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean a(Object entity) {
        return hasKey((TableColumn) entity);
    }

    /** Entities of this DAO can be updated. */
    @Override    
    protected final boolean a() {
        return true;
    }
    
}
