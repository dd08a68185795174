/*
 * Maps PurLocOrderDetail objects to rows of the PUR_LOC_ORDER_DETAIL SQLite table for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads and refreshes entities.
 * Each field's position is fixed by its Property ordinal: bindValues writes field n to statement
 * parameter n+1, and both readEntity methods read it from cursor column offset+n. Because of this,
 * the Properties list, the CREATE TABLE column order and every bind and read must change together.
 * createTable must run before any other access to the table. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity, and getKey and hasKey then report that id.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.PurLocOrderDetail;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PUR_LOC_ORDER_DETAIL".
*/
public class PurLocOrderDetailDao extends org.greenrobot.greendao.AbstractDao<PurLocOrderDetail, Long> {

    /**
     * Must equal the quoted table name in the createTable and dropTable SQL, which spell the name
     * out instead of reading this constant.
     */
    public static final String TABLENAME = "PUR_LOC_ORDER_DETAIL";

    /**
     * Properties of entity PurLocOrderDetail.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the index used when binding and reading, and query conditions are
         * built from these constants, as in Properties.OrderId.eq(id).
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Primitive long and double properties sit in NOT NULL columns and are bound on every
         * write. Only the String fields and the boxed Long ID can be null.
         */
        public final static Property OrderId = new Property(1, long.class, "orderId", false, "ORDER_ID");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property ProductNumber = new Property(4, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode = new Property(5, String.class, "barcode", false, "BARCODE");
        public final static Property PackingBox = new Property(6, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property PackingBigBag = new Property(7, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBag = new Property(8, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property BoxVolume = new Property(9, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static Property BoxWeight = new Property(10, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static Property CurrencyId = new Property(11, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(12, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property ImageUrl = new Property(13, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property TotalPrice = new Property(14, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property TotalTaxPrice = new Property(15, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalBoxNumber = new Property(16, double.class, "totalBoxNumber", false, "TOTAL_BOX_NUMBER");
        public final static Property TotalNumber = new Property(17, double.class, "totalNumber", false, "TOTAL_NUMBER");
        public final static Property Color = new Property(18, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(19, String.class, "size", false, "SIZE");
        public final static Property BoxNumber = new Property(20, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property UnitPrice = new Property(21, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static Property TaxPrice = new Property(22, double.class, "taxPrice", false, "TAX_PRICE");
        /**
         * UpdateTime is stored as TEXT, so SQL ordering or comparison on it is by string, not by
         * time.
         */
        public final static Property UpdateTime = new Property(23, String.class, "updateTime", false, "UPDATE_TIME");
    }


    /**
     * Both arguments go straight to AbstractDao, which takes the table and column information from
     * the DaoConfig.
     */
    public PurLocOrderDetailDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL becomes CREATE TABLE IF NOT EXISTS, so a second call on
        // the same database does nothing. When it is false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL written to _id, an INTEGER PRIMARY KEY AUTOINCREMENT column, makes SQLite assign
        // a new row id that is never reused. All numeric columns are NOT NULL; only the TEXT
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PUR_LOC_ORDER_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 1: orderId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"TITLE\" TEXT," + // 3: title
                "\"PRODUCT_NUMBER\" TEXT," + // 4: productNumber
                "\"BARCODE\" TEXT," + // 5: barcode
                "\"PACKING_BOX\" REAL NOT NULL ," + // 6: packingBox
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 7: packingBigBag
                "\"PACKING_BAG\" REAL NOT NULL ," + // 8: packingBag
                "\"BOX_VOLUME\" REAL NOT NULL ," + // 9: boxVolume
                "\"BOX_WEIGHT\" REAL NOT NULL ," + // 10: boxWeight
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 11: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 12: currencyName
                "\"IMAGE_URL\" TEXT," + // 13: imageUrl
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 14: totalPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 15: totalTaxPrice
                "\"TOTAL_BOX_NUMBER\" REAL NOT NULL ," + // 16: totalBoxNumber
                "\"TOTAL_NUMBER\" REAL NOT NULL ," + // 17: totalNumber
                "\"COLOR\" TEXT," + // 18: color
                "\"SIZE\" TEXT," + // 19: size
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 20: boxNumber
                "\"UNIT_PRICE\" REAL NOT NULL ," + // 21: unitPrice
                "\"TAX_PRICE\" REAL NOT NULL ," + // 22: taxPrice
                "\"UPDATE_TIME\" TEXT);"); // 23: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is true, dropping a missing table is a no-op. In either case all rows of
        // the table are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUR_LOC_ORDER_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through Android's SQLiteStatement. Parameters are
     * 1-based, so ordinal n binds at n+1; for example, Barcode (ordinal 5) binds at 6.
     */
    protected final void bindValues(SQLiteStatement stmt, PurLocOrderDetail entity) {
        // The statement object can be reused across entities, and null strings are skipped below.
        // Without this clear, a skipped parameter would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // A null ID is left unbound, so _id receives NULL and SQLite picks the key. An ID that is
        // already set is written as given.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getOrderId());
        stmt.bindLong(3, entity.getProductId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(5, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
        // Primitive getters cannot return null, so these values are bound unconditionally and
        // match the NOT NULL columns.
        stmt.bindDouble(7, entity.getPackingBox());
        stmt.bindDouble(8, entity.getPackingBigBag());
        stmt.bindDouble(9, entity.getPackingBag());
        stmt.bindDouble(10, entity.getBoxVolume());
        stmt.bindDouble(11, entity.getBoxWeight());
        stmt.bindLong(12, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
        stmt.bindDouble(15, entity.getTotalPrice());
        stmt.bindDouble(16, entity.getTotalTaxPrice());
        stmt.bindDouble(17, entity.getTotalBoxNumber());
        stmt.bindDouble(18, entity.getTotalNumber());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(19, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(20, size);
        }
        stmt.bindDouble(21, entity.getBoxNumber());
        stmt.bindDouble(22, entity.getUnitPrice());
        stmt.bindDouble(23, entity.getTaxPrice());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(24, updateTime);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, but through greenDAO's DatabaseStatement
     * wrapper. Both bodies have to be edited together so that either path writes the same columns.
     */
    protected final void bindValues(DatabaseStatement stmt, PurLocOrderDetail entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getOrderId());
        stmt.bindLong(3, entity.getProductId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(5, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
        stmt.bindDouble(7, entity.getPackingBox());
        stmt.bindDouble(8, entity.getPackingBigBag());
        stmt.bindDouble(9, entity.getPackingBag());
        stmt.bindDouble(10, entity.getBoxVolume());
        stmt.bindDouble(11, entity.getBoxWeight());
        stmt.bindLong(12, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
        stmt.bindDouble(15, entity.getTotalPrice());
        stmt.bindDouble(16, entity.getTotalTaxPrice());
        stmt.bindDouble(17, entity.getTotalBoxNumber());
        stmt.bindDouble(18, entity.getTotalNumber());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(19, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(20, size);
        }
        stmt.bindDouble(21, entity.getBoxNumber());
        stmt.bindDouble(22, entity.getUnitPrice());
        stmt.bindDouble(23, entity.getTaxPrice());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(24, updateTime);
        }
    }

    /**
     * Reads only the key at column offset. It returns null when _id is NULL, which keeps a missing
     * key distinct from 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one row, passing values to the constructor in ordinal order. offset
     * is the column where this entity's columns begin, so with offset 3 the title is read from
     * column 6.
     */
    public PurLocOrderDetail readEntity(Cursor cursor, int offset) {
        // The isNull guard on _id keeps a NULL key as null instead of relying on what getLong
        // returns for NULL. The TEXT columns use the same guard, while NOT NULL columns are read
        // directly.
        PurLocOrderDetail entity = new PurLocOrderDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // orderId
            cursor.getLong(offset + 2), // productId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // barcode
            cursor.getDouble(offset + 6), // packingBox
            cursor.getDouble(offset + 7), // packingBigBag
            cursor.getDouble(offset + 8), // packingBag
            cursor.getDouble(offset + 9), // boxVolume
            cursor.getDouble(offset + 10), // boxWeight
            cursor.getLong(offset + 11), // currencyId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // currencyName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imageUrl
            cursor.getDouble(offset + 14), // totalPrice
            cursor.getDouble(offset + 15), // totalTaxPrice
            cursor.getDouble(offset + 16), // totalBoxNumber
            cursor.getDouble(offset + 17), // totalNumber
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // color
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // size
            cursor.getDouble(offset + 20), // boxNumber
            cursor.getDouble(offset + 21), // unitPrice
            cursor.getDouble(offset + 22), // taxPrice
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // updateTime
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the row, so a refresh keeps the same
     * object. It assigns the entity's fields directly, which requires them to stay accessible from
     * this class.
     */
    @Override
    public void readEntity(Cursor cursor, PurLocOrderDetail entity, int offset) {
        // Offsets here must match the constructor path above. A column added to one method must be
        // added to the other at the same offset.
        entity.ID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.orderId = cursor.getLong(offset + 1);
        entity.productId = cursor.getLong(offset + 2);
        entity.title = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.productNumber = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.barcode = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.packingBox = cursor.getDouble(offset + 6);
        entity.packingBigBag = cursor.getDouble(offset + 7);
        entity.packingBag = cursor.getDouble(offset + 8);
        entity.boxVolume = cursor.getDouble(offset + 9);
        entity.boxWeight = cursor.getDouble(offset + 10);
        entity.currencyId = cursor.getLong(offset + 11);
        entity.currencyName = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.imageUrl = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.totalPrice = cursor.getDouble(offset + 14);
        entity.totalTaxPrice = cursor.getDouble(offset + 15);
        entity.totalBoxNumber = cursor.getDouble(offset + 16);
        entity.totalNumber = cursor.getDouble(offset + 17);
        entity.color = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.size = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.boxNumber = cursor.getDouble(offset + 20);
        entity.unitPrice = cursor.getDouble(offset + 21);
        entity.taxPrice = cursor.getDouble(offset + 22);
        entity.updateTime = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
    }

    /**
     * Receives the row id returned by the insert. Storing it in the entity lets a later update or
     * delete of that object reach the new row.
     */
    protected final Long updateKeyAfterInsert(PurLocOrderDetail entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    /**
     * Yields null both for a null entity and for an entity that has not been inserted yet, since
     * its ID is still null.
     */
    public Long getKey(PurLocOrderDetail entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity without a check, so it must be given a non-null
     * entity. It returns false while no row id has been assigned.
     */
    public boolean hasKey(PurLocOrderDetail entity) {
        return entity.getID() != null;
    }

    /**
     * This flag is fixed for the type. AbstractDao reads it when deciding whether values such as a
     * new row id may be written back into entity objects.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
