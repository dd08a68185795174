/*
 * Stores and loads PurOrderDetail objects in the PUR_ORDER_DETAIL SQLite table on behalf of
 * greenDAO's AbstractDao, which drives every read and write through these hooks. Twenty-eight
 * properties, ordinals 0 to 27, fix one column order. That order is shared by the CREATE TABLE
 * text, by the 1-based parameters of both bindValues overloads (ordinal plus one) and by the
 * cursor reads at offset plus ordinal. The table must exist, via createTable, before entities are
 * saved. Inserts leave the key to SQLite, updateKeyAfterInsert writes it back, and getKey and
 * hasKey see it from then on.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.PurOrderDetail;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PUR_ORDER_DETAIL".
*/
public class PurOrderDetailDao extends org.greenrobot.greendao.AbstractDao<PurOrderDetail, Long> {

    /**
     * The SQL strings below repeat this name instead of using the constant, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "PUR_ORDER_DETAIL";

    /**
     * Properties of entity PurOrderDetail.
    */
    public static class Properties {
        /**
         * The first argument is both the column position and the index used by the bind and read
         * code. The boolean marks the primary key, which is only ID here, and the last argument is
         * the SQL column name.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property OrderId = new Property(1, long.class, "orderId", false, "ORDER_ID");
        /**
         * Sid and SupplerId are primitive longs in NOT NULL INTEGER columns, so a value never set
         * in Java is saved as 0, not NULL.
         */
        public final static Property Sid = new Property(2, long.class, "sid", false, "SID");
        public final static Property SupplerId = new Property(3, long.class, "supplerId", false, "SUPPLER_ID");
        public final static Property SupplerName = new Property(4, String.class, "supplerName", false, "SUPPLER_NAME");
        public final static Property ProductId = new Property(5, long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductNumber = new Property(6, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode = new Property(7, String.class, "barcode", false, "BARCODE");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property PackingBox = new Property(9, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property PackingBigBag = new Property(10, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBag = new Property(11, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property BoxVolume = new Property(12, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static Property BoxWeight = new Property(13, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static Property ImageUrl = new Property(14, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property UnitPrice = new Property(15, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static Property TaxPrice = new Property(16, double.class, "taxPrice", false, "TAX_PRICE");
        public final static Property TotalPrice = new Property(17, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property TotalTaxPrice = new Property(18, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property Color = new Property(19, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(20, String.class, "size", false, "SIZE");
        public final static Property TotalNumber = new Property(21, double.class, "totalNumber", false, "TOTAL_NUMBER");
        public final static Property BoxNumber = new Property(22, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(23, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(24, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(25, double.class, "unitNumber", false, "UNIT_NUMBER");
        /**
         * Memo is one of eight TEXT columns, all of them nullable. Every other column except _id
         * is NOT NULL.
         */
        public final static Property Memo = new Property(26, String.class, "memo", false, "MEMO");
        /**
         * ArrivedBoxNumber has the last ordinal, so it is parameter 28 and the final value handed
         * to the constructor in readEntity.
         */
        public final static Property ArrivedBoxNumber = new Property(27, double.class, "arrivedBoxNumber", false, "ARRIVED_BOX_NUMBER");
    }


    /**
     * Hands config and session to AbstractDao, which takes the table metadata from the DaoConfig.
     */
    public PurOrderDetailDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is, including its old column
        // set. When it is false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows the property ordinals. AUTOINCREMENT on _id keeps SQLite from
        // handing out the ids of deleted rows again.
        db.execSQL("CREATE TABLE " + constraint + "\"PUR_ORDER_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 1: orderId
                "\"SID\" INTEGER NOT NULL ," + // 2: sid
                "\"SUPPLER_ID\" INTEGER NOT NULL ," + // 3: supplerId
                "\"SUPPLER_NAME\" TEXT," + // 4: supplerName
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 5: productId
                "\"PRODUCT_NUMBER\" TEXT," + // 6: productNumber
                "\"BARCODE\" TEXT," + // 7: barcode
                "\"TITLE\" TEXT," + // 8: title
                "\"PACKING_BOX\" REAL NOT NULL ," + // 9: packingBox
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 10: packingBigBag
                "\"PACKING_BAG\" REAL NOT NULL ," + // 11: packingBag
                "\"BOX_VOLUME\" REAL NOT NULL ," + // 12: boxVolume
                "\"BOX_WEIGHT\" REAL NOT NULL ," + // 13: boxWeight
                "\"IMAGE_URL\" TEXT," + // 14: imageUrl
                "\"UNIT_PRICE\" REAL NOT NULL ," + // 15: unitPrice
                "\"TAX_PRICE\" REAL NOT NULL ," + // 16: taxPrice
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 17: totalPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 18: totalTaxPrice
                "\"COLOR\" TEXT," + // 19: color
                "\"SIZE\" TEXT," + // 20: size
                "\"TOTAL_NUMBER\" REAL NOT NULL ," + // 21: totalNumber
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 22: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 23: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 24: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 25: unitNumber
                "\"MEMO\" TEXT," + // 26: memo
                "\"ARRIVED_BOX_NUMBER\" REAL NOT NULL );"); // 27: arrivedBoxNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUR_ORDER_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 28 parameters for an insert or update through Android's SQLiteStatement, at index
     * ordinal + 1. For example, Memo (ordinal 26) goes to parameter 27.
     */
    protected final void bindValues(SQLiteStatement stmt, PurOrderDetail entity) {
        // A reused statement keeps its old bindings. A null supplerName, title or memo is skipped
        // below and would otherwise carry over the previous entity's text.
        stmt.clearBindings();
 
        // Leaving a null ID unbound puts NULL into _id, which makes SQLite assign the next row id.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getOrderId());
        stmt.bindLong(3, entity.getSid());
        stmt.bindLong(4, entity.getSupplerId());
 
        String supplerName = entity.getSupplerName();
        if (supplerName != null) {
            stmt.bindString(5, supplerName);
        }
        stmt.bindLong(6, entity.getProductId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(7, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(8, barcode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindDouble(10, entity.getPackingBox());
        stmt.bindDouble(11, entity.getPackingBigBag());
        stmt.bindDouble(12, entity.getPackingBag());
        stmt.bindDouble(13, entity.getBoxVolume());
        stmt.bindDouble(14, entity.getBoxWeight());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(15, imageUrl);
        }
        // Price and quantity fields are primitives bound on every call, so a value never set in
        // Java is stored as 0.0.
        stmt.bindDouble(16, entity.getUnitPrice());
        stmt.bindDouble(17, entity.getTaxPrice());
        stmt.bindDouble(18, entity.getTotalPrice());
        stmt.bindDouble(19, entity.getTotalTaxPrice());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(20, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(21, size);
        }
        stmt.bindDouble(22, entity.getTotalNumber());
        stmt.bindDouble(23, entity.getBoxNumber());
        stmt.bindDouble(24, entity.getBigBagNumber());
        stmt.bindDouble(25, entity.getBagNumber());
        stmt.bindDouble(26, entity.getUnitNumber());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(27, memo);
        }
        stmt.bindDouble(28, entity.getArrivedBoxNumber());
    }

    /**
     * Mirrors the overload above for greenDAO's DatabaseStatement abstraction. Any change to
     * indexes or null handling has to be applied to both.
     */
    protected final void bindValues(DatabaseStatement stmt, PurOrderDetail entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getOrderId());
        stmt.bindLong(3, entity.getSid());
        stmt.bindLong(4, entity.getSupplerId());
 
        String supplerName = entity.getSupplerName();
        if (supplerName != null) {
            stmt.bindString(5, supplerName);
        }
        stmt.bindLong(6, entity.getProductId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(7, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(8, barcode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindDouble(10, entity.getPackingBox());
        stmt.bindDouble(11, entity.getPackingBigBag());
        stmt.bindDouble(12, entity.getPackingBag());
        stmt.bindDouble(13, entity.getBoxVolume());
        stmt.bindDouble(14, entity.getBoxWeight());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(15, imageUrl);
        }
        stmt.bindDouble(16, entity.getUnitPrice());
        stmt.bindDouble(17, entity.getTaxPrice());
        stmt.bindDouble(18, entity.getTotalPrice());
        stmt.bindDouble(19, entity.getTotalTaxPrice());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(20, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(21, size);
        }
        stmt.bindDouble(22, entity.getTotalNumber());
        stmt.bindDouble(23, entity.getBoxNumber());
        stmt.bindDouble(24, entity.getBigBagNumber());
        stmt.bindDouble(25, entity.getBagNumber());
        stmt.bindDouble(26, entity.getUnitNumber());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(27, memo);
        }
        stmt.bindDouble(28, entity.getArrivedBoxNumber());
    }

    /**
     * Returns the _id at column offset without building an entity, or null when that column is
     * NULL.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a fresh entity, reading column offset+n for ordinal n. If this table's columns start
     * at column 10 of a joined cursor, offset is 10 and memo comes from column 36.
     */
    public PurOrderDetail readEntity(Cursor cursor, int offset) {
        // Only the nullable columns go through isNull, which turns SQL NULL into Java null. NOT
        // NULL numeric columns are read directly with getLong or getDouble.
        PurOrderDetail entity = new PurOrderDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // orderId
            cursor.getLong(offset + 2), // sid
            cursor.getLong(offset + 3), // supplerId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // supplerName
            cursor.getLong(offset + 5), // productId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // barcode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.getDouble(offset + 9), // packingBox
            cursor.getDouble(offset + 10), // packingBigBag
            cursor.getDouble(offset + 11), // packingBag
            cursor.getDouble(offset + 12), // boxVolume
            cursor.getDouble(offset + 13), // boxWeight
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // imageUrl
            cursor.getDouble(offset + 15), // unitPrice
            cursor.getDouble(offset + 16), // taxPrice
            cursor.getDouble(offset + 17), // totalPrice
            cursor.getDouble(offset + 18), // totalTaxPrice
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // color
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // size
            cursor.getDouble(offset + 21), // totalNumber
            cursor.getDouble(offset + 22), // boxNumber
            cursor.getDouble(offset + 23), // bigBagNumber
            cursor.getDouble(offset + 24), // bagNumber
            cursor.getDouble(offset + 25), // unitNumber
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // memo
            cursor.getDouble(offset + 27) // arrivedBoxNumber
        );
        return entity;
    }

    /**
     * Refresh path that writes the row's values into an existing instance field by field instead
     * of allocating a new one. The entity class must therefore keep these fields accessible from
     * here.
     */
    @Override
    public void readEntity(Cursor cursor, PurOrderDetail entity, int offset) {
        // These offsets must match the constructor-based readEntity above. A mismatch would put
        // values into the wrong fields only when this path is used.
        entity.ID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.orderId = cursor.getLong(offset + 1);
        entity.sid = cursor.getLong(offset + 2);
        entity.supplerId = cursor.getLong(offset + 3);
        entity.supplerName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.productId = cursor.getLong(offset + 5);
        entity.productNumber = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.barcode = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.title = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.packingBox = cursor.getDouble(offset + 9);
        entity.packingBigBag = cursor.getDouble(offset + 10);
        entity.packingBag = cursor.getDouble(offset + 11);
        entity.boxVolume = cursor.getDouble(offset + 12);
        entity.boxWeight = cursor.getDouble(offset + 13);
        entity.imageUrl = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.unitPrice = cursor.getDouble(offset + 15);
        entity.taxPrice = cursor.getDouble(offset + 16);
        entity.totalPrice = cursor.getDouble(offset + 17);
        entity.totalTaxPrice = cursor.getDouble(offset + 18);
        entity.color = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.size = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.totalNumber = cursor.getDouble(offset + 21);
        entity.boxNumber = cursor.getDouble(offset + 22);
        entity.bigBagNumber = cursor.getDouble(offset + 23);
        entity.bagNumber = cursor.getDouble(offset + 24);
        entity.unitNumber = cursor.getDouble(offset + 25);
        entity.memo = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.arrivedBoxNumber = cursor.getDouble(offset + 27);
    }

    /**
     * Sets the id returned by the insert on the entity, so afterwards the object in memory and its
     * row share the same key.
     */
    protected final Long updateKeyAfterInsert(PurOrderDetail entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    /**
     * Both a null entity and an entity whose ID was never set yield null.
     */
    public Long getKey(PurOrderDetail entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * Calls getID on the argument directly, so entity must not be null. It returns true only once
     * an ID has been assigned or loaded.
     */
    public boolean hasKey(PurOrderDetail entity) {
        return entity.getID() != null;
    }

    /**
     * This flag is constant for the type. AbstractDao reads it when deciding whether it may write
     * values such as a new row id back into entity objects.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
