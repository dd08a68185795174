package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.ScanPro;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * DAO for table "SCAN_PRO".
*/
public class ScanProDao extends org.a.a.a_2 {

    /**
     * Must match the table name written into createTable's SQL.
     */
    public static final String TABLENAME = "SCAN_PRO";

    /**
     * Properties of entity ScanPro.
    */
    public static class Properties {
        /**
         * Positions 0 to 4 equal the readEntity offsets, and bind indexes are one higher. For
         * example, productNumber is read at offset + 4 and bound at 5.
         */
        public final static g ID = new g(0, Long.class, "ID", true, "_id");
        public final static g Site = new g(1, String.class, "site", false, "SITE");
        public final static g Path = new g(2, String.class, "path", false, "PATH");
        /**
         * productId is a String stored as TEXT here, unlike the long PRODUCT_ID in PurProductDao.
         */
        public final static g ProductId = new g(3, String.class, "productId", false, "PRODUCT_ID");
        public final static g ProductNumber = new g(4, String.class, "productNumber", false, "PRODUCT_NUMBER");
    }


    public ScanProDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"SCAN_PRO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SITE\" TEXT," + // 1: site
                "\"PATH\" TEXT," + // 2: path
                "\"PRODUCT_ID\" TEXT," + // 3: productId
                "\"PRODUCT_NUMBER\" TEXT);"); // 4: productNumber
    }

    /**
     * Every column except _id is TEXT without NOT NULL. So each field is bound only when non-null
     * and is otherwise left NULL.
     */
    protected final void bindValues(SQLiteStatement stmt, ScanPro entity) {
        // Drops values left from a previous entity, so a null field here ends up NULL.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID lets SQLite assign the AUTOINCREMENT key, which updateKeyAfterInsert writes
        // back.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(2, site);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(4, productId);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(5, productNumber);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ScanPro) entity);
    }

    /**
     * Uses the same indexes as the SQLiteStatement overload. Keep the two matched.
     */
    protected final void bindValues(c_2 stmt, ScanPro entity) {
        stmt.d();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.a(1, ID);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.a(2, site);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.a(3, path);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.a(4, productId);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.a(5, productNumber);
        }
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValues(stmt, (ScanPro) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Every column may be NULL, so each one is checked before reading.
     */
    public ScanPro readEntity(Cursor cursor, int offset) {
        ScanPro entity = new ScanPro( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // site
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // productNumber
        );
        return entity;
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    protected final Long updateKeyAfterInsert(ScanPro entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((ScanPro) entity, rowId);
    }
    
    public Long getKey(ScanPro entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public Object b(Object entity) {
        return getKey((ScanPro) entity);
    }

    /**
     * A null entity throws NullPointerException here, whereas getKey returns null.
     */
    public boolean hasKey(ScanPro entity) {
        return entity.getID() != null;
    }

    @Override
    public boolean a(Object entity) {
        return hasKey((ScanPro) entity);
    }

    /** Entities of this DAO can be updated. */
    @Override    
    protected final boolean a() {
        return true;
    }
    
}
