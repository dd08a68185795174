/*
 * Maps TableColumn objects to rows of the TABLE_COLUMN table. Each row holds a name, memo, type
 * and columnsJson text, together with a required businessId number. createTable and dropTable
 * issue the DDL that DaoMaster runs. The bind methods copy an entity into a statement for insert
 * or update, and the read methods rebuild or refill an entity from a cursor row. Ordinal n is
 * cursor column offset+n and statement parameter n+1, so the Properties, the CREATE statement, the
 * binds and the reads must keep one column order.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.TableColumn;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "TABLE_COLUMN".
*/
public class TableColumnDao extends org.greenrobot.greendao.AbstractDao<TableColumn, Long> {

    public static final String TABLENAME = "TABLE_COLUMN";

    /**
     * Properties of entity TableColumn.
    */
    public static class Properties {
        /**
         * The key property here is named id, not ID as in the other tables, so the accessors used
         * below are getId and setId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Memo = new Property(2, String.class, "memo", false, "MEMO");
        /**
         * A primitive long, so the column is NOT NULL and always bound; an entity that never sets
         * it stores 0.
         */
        public final static Property BusinessId = new Property(3, long.class, "businessId", false, "BUSINESS_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property ColumnsJson = new Property(5, String.class, "columnsJson", false, "COLUMNS_JSON");
    }


    public TableColumnDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only BUSINESS_ID is NOT NULL; the four text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_COLUMN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MEMO\" TEXT," + // 2: memo
                "\"BUSINESS_ID\" INTEGER NOT NULL ," + // 3: businessId
                "\"TYPE\" TEXT," + // 4: type
                "\"COLUMNS_JSON\" TEXT);"); // 5: columnsJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_COLUMN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, TableColumn entity) {
        // Clearing old bindings makes skipped null fields end up NULL instead of keeping the
        // previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the next key.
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
        // Bound unconditionally because a primitive cannot be null, which keeps the NOT NULL
        // column filled.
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

    /**
     * Does the same binding through greenDAO's database-independent statement interface; both
     * overloads must keep the same parameter numbers.
     */
    protected final void bindValues(DatabaseStatement stmt, TableColumn entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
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

    /**
     * Reads the key from the first of this entity's columns; a NULL there gives null.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public TableColumn readEntity(Cursor cursor, int offset) {
        // Example: with offset 4, businessId is read from column 7 and columnsJson from column 9.
        // businessId is not checked with isNull because its column is NOT NULL.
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
    public void readEntity(Cursor cursor, TableColumn entity, int offset) {
        // Refills an existing object in place, writing its fields directly, so they must stay
        // reachable from this package.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.memo = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.businessId = cursor.getLong(offset + 3);
        entity.type = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.columnsJson = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    protected final Long updateKeyAfterInsert(TableColumn entity, long rowId) {
        // The new row id equals _id, so setting it here ties the entity to its stored row for
        // later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(TableColumn entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean hasKey(TableColumn entity) {
        // The entity must not be null; a false result means it has no row key yet.
        return entity.getId() != null;
    }

    /** Entities of this DAO can be updated. */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
