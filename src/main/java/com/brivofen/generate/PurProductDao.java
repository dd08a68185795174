/*
 * Maps PurProduct objects to rows of the PUR_PRODUCT table and back again. The table has a Long
 * key column plus supplier, currency, product, packing, price, order and image fields. createTable
 * and dropTable issue the DDL that DaoMaster runs. The two bindValues overloads copy an entity
 * into a prepared statement for insert or update, and the readKey and readEntity methods rebuild
 * or refill an entity from a cursor row. Every method relies on one shared column order: the
 * property with ordinal n sits at cursor column offset+n and at statement parameter n+1.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.PurProduct;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PUR_PRODUCT".
*/
public class PurProductDao extends org.greenrobot.greendao.AbstractDao<PurProduct, Long> {

    /**
     * Must match the table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "PUR_PRODUCT";

    /**
     * Properties of entity PurProduct.
    */
    public static class Properties {
        /**
         * Key column named _id with ordinal 0, so the key is always the first column read and
         * parameter 1 bound. The Long type lets it be null before the first insert.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Properties with primitive types (int, long, double, boolean) map to NOT NULL columns.
         * Properties with String type map to nullable TEXT columns.
         */
        public final static Property PurType = new Property(1, int.class, "purType", false, "PUR_TYPE");
        public final static Property SupplierId = new Property(2, long.class, "supplierId", false, "SUPPLIER_ID");
        public final static Property SupplierName = new Property(3, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static Property CurrencyId = new Property(4, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(5, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property ProductId = new Property(6, long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductNumber = new Property(7, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode = new Property(8, String.class, "barcode", false, "BARCODE");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        /**
         * The five packing and box values are REAL columns; an entity that never sets them stores
         * 0.0.
         */
        public final static Property PackingBox = new Property(10, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property PackingBigBag = new Property(11, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBag = new Property(12, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property BoxVolume = new Property(13, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static Property BoxWeight = new Property(14, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static Property ImageUrl = new Property(15, String.class, "imageUrl", false, "IMAGE_URL");
        /**
         * Prices are held as double, so they carry binary floating-point rounding; for example,
         * 0.1 is stored as the nearest double.
         */
        public final static Property UnitPrice = new Property(16, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static Property TaxPrice = new Property(17, double.class, "taxPrice", false, "TAX_PRICE");
        public final static Property UpdateTime = new Property(18, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property OrderId = new Property(19, long.class, "orderId", false, "ORDER_ID");
        public final static Property BusinessId = new Property(20, long.class, "businessId", false, "BUSINESS_ID");
        public final static Property ImageIds = new Property(21, String.class, "imageIds", false, "IMAGE_IDS");
        public final static Property ImageJson = new Property(22, String.class, "imageJson", false, "IMAGE_JSON");
        /**
         * A boolean, stored as INTEGER 0 or 1 because SQLite has no boolean column type.
         */
        public final static Property IsCheck = new Property(23, boolean.class, "isCheck", false, "IS_CHECK");
    }


    /**
     * Built through the DAO configuration that DaoMaster registered, so it shares that
     * configuration's database and statements.
     */
    public PurProductDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing; with false,
        // SQLite reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here has to match the Properties ordinals and every bind and read index
        // below. For example, BARCODE is column 8, parameter 9 and cursor offset+8.
        db.execSQL("CREATE TABLE " + constraint + "\"PUR_PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"PUR_TYPE\" INTEGER NOT NULL ," + // 1: purType
                "\"SUPPLIER_ID\" INTEGER NOT NULL ," + // 2: supplierId
                "\"SUPPLIER_NAME\" TEXT," + // 3: supplierName
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 4: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 5: currencyName
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 6: productId
                "\"PRODUCT_NUMBER\" TEXT," + // 7: productNumber
                "\"BARCODE\" TEXT," + // 8: barcode
                "\"TITLE\" TEXT," + // 9: title
                "\"PACKING_BOX\" REAL NOT NULL ," + // 10: packingBox
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 11: packingBigBag
                "\"PACKING_BAG\" REAL NOT NULL ," + // 12: packingBag
                "\"BOX_VOLUME\" REAL NOT NULL ," + // 13: boxVolume
                "\"BOX_WEIGHT\" REAL NOT NULL ," + // 14: boxWeight
                "\"IMAGE_URL\" TEXT," + // 15: imageUrl
                "\"UNIT_PRICE\" REAL NOT NULL ," + // 16: unitPrice
                "\"TAX_PRICE\" REAL NOT NULL ," + // 17: taxPrice
                "\"UPDATE_TIME\" TEXT," + // 18: updateTime
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 19: orderId
                "\"BUSINESS_ID\" INTEGER NOT NULL ," + // 20: businessId
                "\"IMAGE_IDS\" TEXT," + // 21: imageIds
                "\"IMAGE_JSON\" TEXT," + // 22: imageJson
                "\"IS_CHECK\" INTEGER NOT NULL );"); // 23: isCheck
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUR_PRODUCT\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 24 columns in table order for insert and update statements. Primitive fields are
     * always bound, and String fields are bound only when they are not null.
     */
    protected final void bindValues(SQLiteStatement stmt, PurProduct entity) {
        // Statements are reused from one entity to the next. Because null fields are skipped
        // below, clearing first makes them go in as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID leaves parameter 1 NULL, so AUTOINCREMENT picks the next key on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // purType is an int widened to long. Reading it back with getInt returns the same value.
        stmt.bindLong(2, entity.getPurType());
        stmt.bindLong(3, entity.getSupplierId());
 
        String supplierName = entity.getSupplierName();
        // For nullable text, a null field stays unbound (NULL). An empty string is bound as
        // itself, so the two read back differently.
        if (supplierName != null) {
            stmt.bindString(4, supplierName);
        }
        stmt.bindLong(5, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(6, currencyName);
        }
        stmt.bindLong(7, entity.getProductId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(8, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(9, barcode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        // Parameters 11 to 15 follow ordinals 10 to 14; shifting one of them would put a value in
        // the wrong column without any error.
        stmt.bindDouble(11, entity.getPackingBox());
        stmt.bindDouble(12, entity.getPackingBigBag());
        stmt.bindDouble(13, entity.getPackingBag());
        stmt.bindDouble(14, entity.getBoxVolume());
        stmt.bindDouble(15, entity.getBoxWeight());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(16, imageUrl);
        }
        stmt.bindDouble(17, entity.getUnitPrice());
        stmt.bindDouble(18, entity.getTaxPrice());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(19, updateTime);
        }
        stmt.bindLong(20, entity.getOrderId());
        stmt.bindLong(21, entity.getBusinessId());
 
        String imageIds = entity.getImageIds();
        if (imageIds != null) {
            stmt.bindString(22, imageIds);
        }
 
        String imageJson = entity.getImageJson();
        if (imageJson != null) {
            stmt.bindString(23, imageJson);
        }
        // true is stored as 1 and false as 0, which fits the NOT NULL INTEGER column.
        stmt.bindLong(24, entity.getIsCheck() ? 1L: 0L);
    }

    /**
     * Does the same binding through greenDAO's database-independent statement interface. The two
     * overloads must change together, or the two ways of writing a row would store different
     * columns.
     */
    protected final void bindValues(DatabaseStatement stmt, PurProduct entity) {
        // Cleared first for the same reason as the SQLiteStatement overload: skipped null fields
        // must end up NULL.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getPurType());
        stmt.bindLong(3, entity.getSupplierId());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(4, supplierName);
        }
        stmt.bindLong(5, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(6, currencyName);
        }
        stmt.bindLong(7, entity.getProductId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(8, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(9, barcode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
        stmt.bindDouble(11, entity.getPackingBox());
        stmt.bindDouble(12, entity.getPackingBigBag());
        stmt.bindDouble(13, entity.getPackingBag());
        stmt.bindDouble(14, entity.getBoxVolume());
        stmt.bindDouble(15, entity.getBoxWeight());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(16, imageUrl);
        }
        stmt.bindDouble(17, entity.getUnitPrice());
        stmt.bindDouble(18, entity.getTaxPrice());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(19, updateTime);
        }
        stmt.bindLong(20, entity.getOrderId());
        stmt.bindLong(21, entity.getBusinessId());
 
        String imageIds = entity.getImageIds();
        if (imageIds != null) {
            stmt.bindString(22, imageIds);
        }
 
        String imageJson = entity.getImageJson();
        if (imageJson != null) {
            stmt.bindString(23, imageJson);
        }
        // Written the same way as the other overload, so both store the flag as 1 or 0.
        stmt.bindLong(24, entity.getIsCheck() ? 1L: 0L);
    }

    /**
     * offset is the cursor column where this entity's columns start, 0 for a plain query on this
     * table. The key is read from offset+0, and a NULL there gives null.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity through the all-argument constructor. Its argument order has to match
     * the column order.
     */
    public PurProduct readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, title is read from column 11 and isCheck from column 25. Only
        // the TEXT columns and the key are checked with isNull, because the other columns are NOT
        // NULL.
        PurProduct entity = new PurProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getInt(offset + 1), // purType
            cursor.getLong(offset + 2), // supplierId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // supplierName
            cursor.getLong(offset + 4), // currencyId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currencyName
            cursor.getLong(offset + 6), // productId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // productNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // barcode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.getDouble(offset + 10), // packingBox
            cursor.getDouble(offset + 11), // packingBigBag
            cursor.getDouble(offset + 12), // packingBag
            cursor.getDouble(offset + 13), // boxVolume
            cursor.getDouble(offset + 14), // boxWeight
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // imageUrl
            cursor.getDouble(offset + 16), // unitPrice
            cursor.getDouble(offset + 17), // taxPrice
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // updateTime
            cursor.getLong(offset + 19), // orderId
            cursor.getLong(offset + 20), // businessId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // imageIds
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // imageJson
            cursor.getShort(offset + 23) != 0 // isCheck
        );
        // Returned without caching here; any identity-scope reuse happens in the calling greenDAO
        // code.
        return entity;
    }

    /**
     * Refills an existing object in place instead of building a new one, using the same offsets as
     * the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, PurProduct entity, int offset) {
        // The fields are written directly rather than through setters, so they have to stay
        // reachable from this package.
        entity.ID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.purType = cursor.getInt(offset + 1);
        entity.supplierId = cursor.getLong(offset + 2);
        entity.supplierName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.currencyId = cursor.getLong(offset + 4);
        entity.currencyName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.productId = cursor.getLong(offset + 6);
        entity.productNumber = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.barcode = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.title = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.packingBox = cursor.getDouble(offset + 10);
        entity.packingBigBag = cursor.getDouble(offset + 11);
        entity.packingBag = cursor.getDouble(offset + 12);
        entity.boxVolume = cursor.getDouble(offset + 13);
        entity.boxWeight = cursor.getDouble(offset + 14);
        entity.imageUrl = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.unitPrice = cursor.getDouble(offset + 16);
        entity.taxPrice = cursor.getDouble(offset + 17);
        entity.updateTime = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.orderId = cursor.getLong(offset + 19);
        entity.businessId = cursor.getLong(offset + 20);
        entity.imageIds = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.imageJson = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        // getShort != 0 turns any non-zero stored value into true, so a 2 reads as true just as 1
        // does.
        entity.isCheck = cursor.getShort(offset + 23) != 0;
    }

    /**
     * For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value. Putting it on the
     * entity lets later updates and deletes find the row.
     */
    protected final Long updateKeyAfterInsert(PurProduct entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    public Long getKey(PurProduct entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * The entity must not be null here, unlike getKey. A false result means the entity has no row
     * key yet.
     */
    public boolean hasKey(PurProduct entity) {
        return entity.getID() != null;
    }

    /** Entities of this DAO can be updated. */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true means greenDAO accepts update calls for this entity.
        return true;
    }
    
}
