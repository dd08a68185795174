/*
 * Maps PurDetail objects to rows of the PUR_DETAIL table, a 29-column record made up of integer
 * ids, text fields, real-valued packing, price and quantity figures, and a boolean flag.
 * greenDAO's AbstractDao drives the work through these hooks: createTable and dropTable manage the
 * schema, the two bindValues overloads write fields into statement slots, readKey and the
 * readEntity pair read them back from a cursor, and updateKeyAfterInsert stores the id SQLite
 * generates. Each column has one ordinal, used in Properties, in the CREATE statement, as bind
 * slot ordinal+1 and as cursor offset+ordinal. Adding, removing or reordering a column therefore
 * means changing all of these places together.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.PurDetail;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PUR_DETAIL".
 */
public class PurDetailDao extends org.greenrobot.greendao.AbstractDao<PurDetail, Long> {

    public static final String TABLENAME = "PUR_DETAIL";

    /**
     * Properties of entity PurDetail, one per column.
     */
    public static class Properties {
        /**
         * Id is the sole primary-key property and the only numeric one held as a boxed Long, so it
         * can be null before the entity is first inserted.
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        /**
         * purType is an int in Java but is stored in an INTEGER column and read back with getInt.
         */
        public final static Property PurType = new Property(1, int.class, "purType", false, "PUR_TYPE");
        public final static Property SupplierId = new Property(2, long.class, "supplierId", false, "SUPPLIER_ID");
        /**
         * Each property's Java type sets the column kind: String maps to nullable TEXT, long and
         * int to INTEGER NOT NULL, double to REAL NOT NULL.
         */
        public final static Property SupplerName = new Property(3, String.class, "supplerName", false, "SUPPLER_NAME");
        public final static Property ProductId = new Property(4, long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductNumber = new Property(5, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode = new Property(6, String.class, "barcode", false, "BARCODE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property PackingBox = new Property(8, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property PackingBigBag = new Property(9, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBag = new Property(10, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property BoxVolume = new Property(11, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static Property BoxWeight = new Property(12, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static Property ImageUrl = new Property(13, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property CurrencyId = new Property(14, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(15, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property UnitPrice = new Property(16, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static Property TaxPrice = new Property(17, double.class, "taxPrice", false, "TAX_PRICE");
        public final static Property Color = new Property(18, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(19, String.class, "size", false, "SIZE");
        public final static Property BoxNumber = new Property(20, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(21, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(22, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(23, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property Memo = new Property(24, String.class, "memo", false, "MEMO");
        public final static Property OrderId = new Property(25, long.class, "orderId", false, "ORDER_ID");
        public final static Property DetailId = new Property(26, long.class, "detailId", false, "DETAIL_ID");
        public final static Property BusinessId = new Property(27, long.class, "businessId", false, "BUSINESS_ID");
        /**
         * isCheck has no boolean column type; it is stored as INTEGER 1 or 0 and decoded as
         * non-zero means true.
         */
        public final static Property IsCheck = new Property(28, boolean.class, "isCheck", false, "IS_CHECK");
    }


    /**
     * The config and session are passed straight to AbstractDao, which uses them for the table
     * metadata and the session context.
     */
    public PurDetailDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE becomes a no-op when PUR_DETAIL already exists rather
        // than failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are declared in ordinal order, 0 through 28. Only the TEXT columns accept NULL,
        // which matches bindValues leaving only null Strings unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"PUR_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PUR_TYPE\" INTEGER NOT NULL ," + // 1: purType
                "\"SUPPLIER_ID\" INTEGER NOT NULL ," + // 2: supplierId
                "\"SUPPLER_NAME\" TEXT," + // 3: supplerName
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 4: productId
                "\"PRODUCT_NUMBER\" TEXT," + // 5: productNumber
                "\"BARCODE\" TEXT," + // 6: barcode
                "\"TITLE\" TEXT," + // 7: title
                "\"PACKING_BOX\" REAL NOT NULL ," + // 8: packingBox
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 9: packingBigBag
                "\"PACKING_BAG\" REAL NOT NULL ," + // 10: packingBag
                "\"BOX_VOLUME\" REAL NOT NULL ," + // 11: boxVolume
                "\"BOX_WEIGHT\" REAL NOT NULL ," + // 12: boxWeight
                "\"IMAGE_URL\" TEXT," + // 13: imageUrl
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 14: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 15: currencyName
                "\"UNIT_PRICE\" REAL NOT NULL ," + // 16: unitPrice
                "\"TAX_PRICE\" REAL NOT NULL ," + // 17: taxPrice
                "\"COLOR\" TEXT," + // 18: color
                "\"SIZE\" TEXT," + // 19: size
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 20: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 21: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 22: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 23: unitNumber
                "\"MEMO\" TEXT," + // 24: memo
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 25: orderId
                "\"DETAIL_ID\" INTEGER NOT NULL ," + // 26: detailId
                "\"BUSINESS_ID\" INTEGER NOT NULL ," + // 27: businessId
                "\"IS_CHECK\" INTEGER NOT NULL );"); // 28: isCheck
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not present does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUR_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Slots are 1-based: property ordinal n goes to slot n+1, so barcode (ordinal 6) lands in slot
     * 7 and isCheck (ordinal 28) in slot 29. Bindings are cleared first because null Strings are
     * skipped and stay unbound, which SQLite reads as NULL. Without the clear, a reused statement
     * would write the previous entity's text into those columns.
     */
    protected final void bindValues(SQLiteStatement stmt, PurDetail entity) {
        stmt.clearBindings();

        Long id = entity.getID();
        // A null id is left unbound, so the _id column receives NULL on insert and SQLite assigns
        // the next autoincrement value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int purType is widened to long for bindLong.
        stmt.bindLong(2, entity.getPurType());
        stmt.bindLong(3, entity.getSupplierId());

        String supplerName = entity.getSupplerName();
        if (supplerName != null) {
            stmt.bindString(4, supplerName);
        }
        stmt.bindLong(5, entity.getProductId());

        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(6, productNumber);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(7, barcode);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
        // Primitive doubles are always bound, so the REAL NOT NULL columns never receive NULL from
        // this method.
        stmt.bindDouble(9, entity.getPackingBox());
        stmt.bindDouble(10, entity.getPackingBigBag());
        stmt.bindDouble(11, entity.getPackingBag());
        stmt.bindDouble(12, entity.getBoxVolume());
        stmt.bindDouble(13, entity.getBoxWeight());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
        stmt.bindLong(15, entity.getCurrencyId());

        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(16, currencyName);
        }
        stmt.bindDouble(17, entity.getUnitPrice());
        stmt.bindDouble(18, entity.getTaxPrice());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(19, color);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(20, size);
        }
        stmt.bindDouble(21, entity.getBoxNumber());
        stmt.bindDouble(22, entity.getBigBagNumber());
        stmt.bindDouble(23, entity.getBagNumber());
        stmt.bindDouble(24, entity.getUnitNumber());

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(25, memo);
        }
        stmt.bindLong(26, entity.getOrderId());
        stmt.bindLong(27, entity.getDetailId());
        stmt.bindLong(28, entity.getBusinessId());
        // The boolean is encoded as 1L or 0L because SQLite has no boolean type; readEntity
        // reverses this with a non-zero test.
        stmt.bindLong(29, entity.getIsCheck() ? 1L : 0L);
    }

    /**
     * Mirrors the SQLiteStatement overload slot for slot, but binds through greenDAO's
     * DatabaseStatement wrapper; any change to one must be repeated in the other.
     */
    protected final void bindValues(DatabaseStatement stmt, PurDetail entity) {
        stmt.clearBindings();

        Long id = entity.getID();
        if (id != null) {
            // id.longValue() unboxes explicitly; the null check above ensures this cannot throw.
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getPurType());
        stmt.bindLong(3, entity.getSupplierId());

        String supplerName = entity.getSupplerName();
        if (supplerName != null) {
            stmt.bindString(4, supplerName);
        }
        stmt.bindLong(5, entity.getProductId());

        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(6, productNumber);
        }

        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(7, barcode);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
        stmt.bindDouble(9, entity.getPackingBox());
        stmt.bindDouble(10, entity.getPackingBigBag());
        stmt.bindDouble(11, entity.getPackingBag());
        stmt.bindDouble(12, entity.getBoxVolume());
        stmt.bindDouble(13, entity.getBoxWeight());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
        stmt.bindLong(15, entity.getCurrencyId());

        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(16, currencyName);
        }
        stmt.bindDouble(17, entity.getUnitPrice());
        stmt.bindDouble(18, entity.getTaxPrice());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(19, color);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(20, size);
        }
        stmt.bindDouble(21, entity.getBoxNumber());
        stmt.bindDouble(22, entity.getBigBagNumber());
        stmt.bindDouble(23, entity.getBagNumber());
        stmt.bindDouble(24, entity.getUnitNumber());

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(25, memo);
        }
        stmt.bindLong(26, entity.getOrderId());
        stmt.bindLong(27, entity.getDetailId());
        stmt.bindLong(28, entity.getBusinessId());
        stmt.bindLong(29, entity.getIsCheck() ? 1L : 0L);
    }

    /**
     * The key is column offset+0; a NULL there gives a null key rather than 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the index of this entity's first column in the cursor row, so the column for
     * ordinal n is offset+n. With offset 0, unitPrice is read from column 16. With offset 10, as
     * when this entity's columns follow ten others in a joined row, it is read from column 26.
     */
    public PurDetail readEntity(Cursor cursor, int offset) {
        PurDetail entity = new PurDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // purType
            cursor.getLong(offset + 2), // supplierId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // supplerName
            cursor.getLong(offset + 4), // productId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // barcode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.getDouble(offset + 8), // packingBox
            cursor.getDouble(offset + 9), // packingBigBag
            cursor.getDouble(offset + 10), // packingBag
            cursor.getDouble(offset + 11), // boxVolume
            cursor.getDouble(offset + 12), // boxWeight
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imageUrl
            cursor.getLong(offset + 14), // currencyId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // currencyName
            cursor.getDouble(offset + 16), // unitPrice
            cursor.getDouble(offset + 17), // taxPrice
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // color
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // size
            cursor.getDouble(offset + 20), // boxNumber
            cursor.getDouble(offset + 21), // bigBagNumber
            cursor.getDouble(offset + 22), // bagNumber
            cursor.getDouble(offset + 23), // unitNumber
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // memo
            cursor.getLong(offset + 25), // orderId
            cursor.getLong(offset + 26), // detailId
            cursor.getLong(offset + 27), // businessId
            cursor.getShort(offset + 28) != 0 // isCheck
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PurDetail entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order as
        // the constructing overload, so it can refresh an object the caller already holds.
        entity.ID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.purType = cursor.getInt(offset + 1);
        entity.supplierId = cursor.getLong(offset + 2);
        entity.supplerName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.productId = cursor.getLong(offset + 4);
        entity.productNumber = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.barcode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.title = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.packingBox = cursor.getDouble(offset + 8);
        entity.packingBigBag = cursor.getDouble(offset + 9);
        entity.packingBag = cursor.getDouble(offset + 10);
        entity.boxVolume = cursor.getDouble(offset + 11);
        entity.boxWeight = cursor.getDouble(offset + 12);
        entity.imageUrl = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.currencyId = cursor.getLong(offset + 14);
        entity.currencyName = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.unitPrice = cursor.getDouble(offset + 16);
        entity.taxPrice = cursor.getDouble(offset + 17);
        entity.color = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.size = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.boxNumber = cursor.getDouble(offset + 20);
        entity.bigBagNumber = cursor.getDouble(offset + 21);
        entity.bagNumber = cursor.getDouble(offset + 22);
        entity.unitNumber = cursor.getDouble(offset + 23);
        entity.memo = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.orderId = cursor.getLong(offset + 25);
        entity.detailId = cursor.getLong(offset + 26);
        entity.businessId = cursor.getLong(offset + 27);
        // Uses the same non-zero test as the constructing overload, so both read paths decode
        // isCheck identically.
        entity.isCheck = cursor.getShort(offset + 28) != 0;
    }

    protected final Long updateKeyAfterInsert(PurDetail entity, long rowId) {
        // rowId is the id SQLite generated for the row just inserted; storing it on the entity
        // makes getKey return it and hasKey return true.
        entity.setID(rowId);
        return rowId;
    }

    public Long getKey(PurDetail entity) {
        // Null-safe: a null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    public boolean hasKey(PurDetail entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // object. The result is false until an id has been assigned or read back.
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that update operations are allowed for PurDetail.
        return true;
    }

}
