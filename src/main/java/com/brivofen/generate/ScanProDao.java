/*
 * Maps ScanPro objects to rows of the SCAN_PRO table: a Long key column and four text columns, all
 * of which allow NULL. createTable and dropTable issue the DDL that DaoMaster runs. The bind
 * methods copy an entity into a prepared statement for insert or update, and the read methods
 * rebuild or refill an entity from a cursor row. Property ordinal n is cursor column offset+n and
 * statement parameter n+1.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.ScanPro;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SCAN_PRO".
*/
public class ScanProDao extends org.greenrobot.greendao.AbstractDao<ScanPro, Long> {

    public static final String TABLENAME = "SCAN_PRO";

    /**
     * Properties of entity ScanPro.
    */
    public static class Properties {
        /**
         * Ordinal 0 makes the key the first column read and parameter 1 bound. The Long type
         * allows null before insert.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Site = new Property(1, String.class, "site", false, "SITE");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        /**
         * productId is TEXT in this table, while PUR_PRODUCT stores it as INTEGER, so queries
         * compare it as a string here.
         */
        public final static Property ProductId = new Property(3, String.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductNumber = new Property(4, String.class, "productNumber", false, "PRODUCT_NUMBER");
    }


    public ScanProDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except the key allows NULL, so an entity that only has some of its fields
        // set can still be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_PRO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SITE\" TEXT," + // 1: site
                "\"PATH\" TEXT," + // 2: path
                "\"PRODUCT_ID\" TEXT," + // 3: productId
                "\"PRODUCT_NUMBER\" TEXT);"); // 4: productNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_PRO\"";
        db.execSQL(sql);
    }

    protected final void bindValues(SQLiteStatement stmt, ScanPro entity) {
        // Statements are reused between entities. Because null fields are skipped below, clearing
        // first makes them go in as NULL instead of keeping the last entity's values.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID leaves parameter 1 NULL, so AUTOINCREMENT assigns the next key on insert.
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

    /**
     * Does the same binding through greenDAO's database-independent statement interface; both
     * overloads must keep the same parameter numbers.
     */
    protected final void bindValues(DatabaseStatement stmt, ScanPro entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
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

    /**
     * offset is the cursor column where this entity's columns start, for example 0 for a plain
     * query. The key sits at offset+0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public ScanPro readEntity(Cursor cursor, int offset) {
        // Example: with offset 3, path is read from column 5 and productNumber from column 7. A
        // NULL column becomes a null field.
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
    public void readEntity(Cursor cursor, ScanPro entity, int offset) {
        // Refills an existing object in place, writing its fields directly, so those fields must
        // stay reachable from this package.
        entity.ID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.site = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.productId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.productNumber = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    protected final Long updateKeyAfterInsert(ScanPro entity, long rowId) {
        // SQLite's row id equals the INTEGER PRIMARY KEY value, so the new rowId becomes the
        // entity's ID.
        entity.setID(rowId);
        return rowId;
    }

    public Long getKey(ScanPro entity) {
        // Returns null for a null entity as well as for one that has not been inserted yet.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    public boolean hasKey(ScanPro entity) {
        // The entity must not be null here, unlike getKey.
        return entity.getID() != null;
    }

    /** Entities of this DAO can be updated. */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
