package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.PurOrderDetail;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * DAO for table "PUR_ORDER_DETAIL".
*/
public class PurOrderDetailDao extends org.a.a.a_2 {

    /**
     * The quoted table name in createTable must stay equal to this constant.
     */
    public static final String TABLENAME = "PUR_ORDER_DETAIL";

    /**
     * Properties of entity PurOrderDetail.
    */
    public static class Properties {
        /**
         * Each entry's leading number is the column's position in createTable and its cursor
         * offset in readEntity. Positions differ from PurLocOrderDetailDao: title is 8 here but 3
         * there, so index code cannot be copied between the two classes.
         */
        public final static g ID = new g(0, Long.class, "ID", true, "_id");
        /**
         * orderId, sid, supplerId and productId are primitive long. Their columns are NOT NULL and
         * are bound on every call.
         */
        public final static g OrderId = new g(1, long.class, "orderId", false, "ORDER_ID");
        public final static g Sid = new g(2, long.class, "sid", false, "SID");
        public final static g SupplerId = new g(3, long.class, "supplerId", false, "SUPPLER_ID");
        public final static g SupplerName = new g(4, String.class, "supplerName", false, "SUPPLER_NAME");
        public final static g ProductId = new g(5, long.class, "productId", false, "PRODUCT_ID");
        public final static g ProductNumber = new g(6, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static g Barcode = new g(7, String.class, "barcode", false, "BARCODE");
        public final static g Title = new g(8, String.class, "title", false, "TITLE");
        /**
         * Every double field is primitive. Each has a NOT NULL REAL column and is always bound, so
         * zero is stored rather than NULL.
         */
        public final static g PackingBox = new g(9, double.class, "packingBox", false, "PACKING_BOX");
        public final static g PackingBigBag = new g(10, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static g PackingBag = new g(11, double.class, "packingBag", false, "PACKING_BAG");
        public final static g BoxVolume = new g(12, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static g BoxWeight = new g(13, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static g ImageUrl = new g(14, String.class, "imageUrl", false, "IMAGE_URL");
        public final static g UnitPrice = new g(15, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static g TaxPrice = new g(16, double.class, "taxPrice", false, "TAX_PRICE");
        public final static g TotalPrice = new g(17, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static g TotalTaxPrice = new g(18, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static g Color = new g(19, String.class, "color", false, "COLOR");
        public final static g Size = new g(20, String.class, "size", false, "SIZE");
        public final static g TotalNumber = new g(21, double.class, "totalNumber", false, "TOTAL_NUMBER");
        public final static g BoxNumber = new g(22, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static g BigBagNumber = new g(23, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static g BagNumber = new g(24, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static g UnitNumber = new g(25, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static g Memo = new g(26, String.class, "memo", false, "MEMO");
        public final static g ArrivedBoxNumber = new g(27, double.class, "arrivedBoxNumber", false, "ARRIVED_BOX_NUMBER");
    }


    public PurOrderDetailDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        // Without IF NOT EXISTS, this fails when the table already exists. With it, an existing
        // table is kept unchanged, even if its columns differ from these.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes every position: column N is read at offset + N and bound at statement
        // index N + 1. For example, ARRIVED_BOX_NUMBER is column 27, so it is read at offset + 27
        // and bound at index 28, the last index.
        db.a("CREATE TABLE " + constraint + "\"PUR_ORDER_DETAIL\" (" +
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

    /**
     * Binds one entity's fields to a statement, using indexes 1 to 28. ID and String fields are
     * bound only when non-null.
     */
    protected final void bindValues(SQLiteStatement stmt, PurOrderDetail entity) {
        // The statement may be reused across entities. Null fields such as memo are skipped rather
        // than bound, so without this a previous entity's value would stay in place of NULL.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID leaves index 1 as NULL, and SQLite then assigns a new rowid to the INTEGER
        // PRIMARY KEY column.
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

    // Untyped entry points called by the base class; they forward to the typed methods.
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (PurOrderDetail) entity);
    }

    /**
     * Binds the same values at the same indexes as the SQLiteStatement overload, but through c_2.
     * A column added or moved has to be changed in both methods.
     */
    protected final void bindValues(c_2 stmt, PurOrderDetail entity) {
        // Runs before the conditional binds, for the same reason clearBindings runs first in the
        // overload above.
        stmt.d();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.a(1, ID);
        }
        stmt.a(2, entity.getOrderId());
        stmt.a(3, entity.getSid());
        stmt.a(4, entity.getSupplerId());
 
        String supplerName = entity.getSupplerName();
        if (supplerName != null) {
            stmt.a(5, supplerName);
        }
        stmt.a(6, entity.getProductId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.a(7, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.a(8, barcode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.a(9, title);
        }
        stmt.a(10, entity.getPackingBox());
        stmt.a(11, entity.getPackingBigBag());
        stmt.a(12, entity.getPackingBag());
        stmt.a(13, entity.getBoxVolume());
        stmt.a(14, entity.getBoxWeight());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.a(15, imageUrl);
        }
        stmt.a(16, entity.getUnitPrice());
        stmt.a(17, entity.getTaxPrice());
        stmt.a(18, entity.getTotalPrice());
        stmt.a(19, entity.getTotalTaxPrice());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.a(20, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.a(21, size);
        }
        stmt.a(22, entity.getTotalNumber());
        stmt.a(23, entity.getBoxNumber());
        stmt.a(24, entity.getBigBagNumber());
        stmt.a(25, entity.getBagNumber());
        stmt.a(26, entity.getUnitNumber());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.a(27, memo);
        }
        stmt.a(28, entity.getArrivedBoxNumber());
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        // The cast throws ClassCastException for anything that is not a PurOrderDetail.
        bindValues(stmt, (PurOrderDetail) entity);
    }

    /**
     * Returns null rather than 0 when the key column at offset is NULL.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Builds an entity from the columns that start at offset, so other columns may come first in
     * the cursor. The arguments are positional and must keep the constructor's parameter order,
     * which here runs to 28 values. Only nullable columns are checked with isNull. The primitive
     * long and double fields are read directly because their columns are NOT NULL.
     */
    public PurOrderDetail readEntity(Cursor cursor, int offset) {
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

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    /**
     * Stores the rowid of the insert in the entity. Because _id is the INTEGER PRIMARY KEY, the
     * rowid and _id are the same value.
     */
    protected final Long updateKeyAfterInsert(PurOrderDetail entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((PurOrderDetail) entity, rowId);
    }
    
    /**
     * A null entity yields null instead of throwing.
     */
    public Long getKey(PurOrderDetail entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public Object b(Object entity) {
        return getKey((PurOrderDetail) entity);
    }

    /**
     * Unlike getKey, this throws NullPointerException for a null entity. It is false whenever the
     * ID is still null.
     */
    public boolean hasKey(PurOrderDetail entity) {
        return entity.getID() != null;
    }

    @Override
    public boolean a(Object entity) {
        return hasKey((PurOrderDetail) entity);
    }

    @Override    
    protected final boolean a() {
        return true;
    }
    
}
