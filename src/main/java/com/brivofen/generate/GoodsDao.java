/*
 * Maps Goods entities to rows of the GOODS SQLite table for greenDAO's AbstractDao, which calls
 * these methods whenever it creates the table, loads rows or writes them. The 58-column layout is
 * spelled out in five places: Properties, the CREATE TABLE text, both readEntity methods and both
 * bindValues methods. All of them must agree on position: property ordinal n is cursor column
 * offset+n and statement parameter n+1. A row becomes either a new Goods built through its
 * all-fields constructor or an existing Goods whose fields are overwritten in place. The nullable
 * Long id is the key; when it is null on insert, SQLite picks the row id and updateKeyAfterInsert
 * copies it back onto the entity.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.Goods;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "GOODS".
*/
public class GoodsDao extends org.greenrobot.greendao.AbstractDao<Goods, Long> {

    /**
     * The same name is hard-coded in quotes inside createTable and dropTable, so renaming the
     * table means changing all three places together.
     */
    public static final String TABLENAME = "GOODS";

    /**
     * Properties of entity Goods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, the Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal must equal the column's position in createTable,
         * because readEntity reads column offset+ordinal and bindValues binds parameter ordinal+1.
         * Id is the only property flagged as key, and its column is "_id" rather than an
         * upper-cased field name.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        /**
         * A Java boolean kept in an INTEGER column: bindValues writes 1 or 0 and readEntity turns
         * any non-zero value back into true.
         */
        public final static org.greenrobot.greendao.Property Scan = new org.greenrobot.greendao.Property(1, boolean.class, "scan", false, "SCAN");
        /**
         * Primitive long, so the column is declared NOT NULL and is read without a null check.
         */
        public final static org.greenrobot.greendao.Property SupplierId = new org.greenrobot.greendao.Property(2, long.class, "supplierId", false, "SUPPLIER_ID");
        /**
         * Strings map to TEXT columns that allow NULL; a null field is stored as NULL and read
         * back as null.
         */
        public final static org.greenrobot.greendao.Property SupplierName = new org.greenrobot.greendao.Property(3, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static org.greenrobot.greendao.Property Title = new org.greenrobot.greendao.Property(4, String.class, "title", false, "TITLE");
        public final static org.greenrobot.greendao.Property ProductNumber = new org.greenrobot.greendao.Property(5, String.class, "productNumber", false, "PRODUCT_NUMBER");
        /**
         * Money and packing amounts are Java doubles stored as REAL NOT NULL; a field that was
         * never set is written as 0.0, not as NULL.
         */
        public final static org.greenrobot.greendao.Property UnitPrice = new org.greenrobot.greendao.Property(6, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static org.greenrobot.greendao.Property TaxPrice = new org.greenrobot.greendao.Property(7, double.class, "taxPrice", false, "TAX_PRICE");
        public final static org.greenrobot.greendao.Property PackingBox = new org.greenrobot.greendao.Property(8, double.class, "packingBox", false, "PACKING_BOX");
        public final static org.greenrobot.greendao.Property PackingBigBag = new org.greenrobot.greendao.Property(9, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static org.greenrobot.greendao.Property PackingBag = new org.greenrobot.greendao.Property(10, double.class, "packingBag", false, "PACKING_BAG");
        public final static org.greenrobot.greendao.Property BoxWeight = new org.greenrobot.greendao.Property(11, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static org.greenrobot.greendao.Property BoxVolume = new org.greenrobot.greendao.Property(12, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static org.greenrobot.greendao.Property CategoryId = new org.greenrobot.greendao.Property(13, long.class, "categoryId", false, "CATEGORY_ID");
        public final static org.greenrobot.greendao.Property CategoryName = new org.greenrobot.greendao.Property(14, String.class, "categoryName", false, "CATEGORY_NAME");
        /**
         * The trailing 0 is part of both the field name and the column name, so queries must use
         * PCLASS_ID0 and PCLASS_NAME0 exactly as spelled.
         */
        public final static org.greenrobot.greendao.Property PclassId0 = new org.greenrobot.greendao.Property(15, long.class, "pclassId0", false, "PCLASS_ID0");
        public final static org.greenrobot.greendao.Property PclassName0 = new org.greenrobot.greendao.Property(16, String.class, "pclassName0", false, "PCLASS_NAME0");
        /**
         * Date, CreateTime and UpdateTime are plain TEXT, so sorting or range queries on them
         * compare strings, not time values.
         */
        public final static org.greenrobot.greendao.Property Date = new org.greenrobot.greendao.Property(17, String.class, "date", false, "DATE");
        public final static org.greenrobot.greendao.Property CreateTime = new org.greenrobot.greendao.Property(18, String.class, "createTime", false, "CREATE_TIME");
        public final static org.greenrobot.greendao.Property UpdateTime = new org.greenrobot.greendao.Property(19, String.class, "updateTime", false, "UPDATE_TIME");
        public final static org.greenrobot.greendao.Property ImagePath = new org.greenrobot.greendao.Property(20, String.class, "imagePath", false, "IMAGE_PATH");
        public final static org.greenrobot.greendao.Property Tags = new org.greenrobot.greendao.Property(21, String.class, "tags", false, "TAGS");
        public final static org.greenrobot.greendao.Property Memo = new org.greenrobot.greendao.Property(22, String.class, "memo", false, "MEMO");
        /**
         * The JSON-named columns are opaque TEXT here; this class stores and returns the raw
         * strings without parsing them.
         */
        public final static org.greenrobot.greendao.Property ImagesJson = new org.greenrobot.greendao.Property(23, String.class, "imagesJson", false, "IMAGES_JSON");
        public final static org.greenrobot.greendao.Property ImageJson = new org.greenrobot.greendao.Property(24, String.class, "imageJson", false, "IMAGE_JSON");
        public final static org.greenrobot.greendao.Property ExtrasJson = new org.greenrobot.greendao.Property(25, String.class, "extrasJson", false, "EXTRAS_JSON");
        public final static org.greenrobot.greendao.Property TagNamesJson = new org.greenrobot.greendao.Property(26, String.class, "tagNamesJson", false, "TAG_NAMES_JSON");
        public final static org.greenrobot.greendao.Property LocImagesJson = new org.greenrobot.greendao.Property(27, String.class, "locImagesJson", false, "LOC_IMAGES_JSON");
        public final static org.greenrobot.greendao.Property LocIdsJson = new org.greenrobot.greendao.Property(28, String.class, "locIdsJson", false, "LOC_IDS_JSON");
        public final static org.greenrobot.greendao.Property ColorsJson = new org.greenrobot.greendao.Property(29, String.class, "colorsJson", false, "COLORS_JSON");
        public final static org.greenrobot.greendao.Property SupplierJson = new org.greenrobot.greendao.Property(30, String.class, "supplierJson", false, "SUPPLIER_JSON");
        public final static org.greenrobot.greendao.Property FactoryProductNumber = new org.greenrobot.greendao.Property(31, String.class, "factoryProductNumber", false, "FACTORY_PRODUCT_NUMBER");
        public final static org.greenrobot.greendao.Property CustomerProductNumber = new org.greenrobot.greendao.Property(32, String.class, "customerProductNumber", false, "CUSTOMER_PRODUCT_NUMBER");
        /**
         * Java int stored in an INTEGER column; bindValues widens it to long and readEntity
         * narrows it back with getInt.
         */
        public final static org.greenrobot.greendao.Property BusinessId = new org.greenrobot.greendao.Property(33, int.class, "businessId", false, "BUSINESS_ID");
        public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(34, boolean.class, "status", false, "STATUS");
        public final static org.greenrobot.greendao.Property Recommended = new org.greenrobot.greendao.Property(35, boolean.class, "recommended", false, "RECOMMENDED");
        public final static org.greenrobot.greendao.Property Barcode = new org.greenrobot.greendao.Property(36, String.class, "barcode", false, "BARCODE");
        /**
         * The order and cart counters are ints declared NOT NULL, so a new entity stores 0 for
         * each unless set.
         */
        public final static org.greenrobot.greendao.Property PreCartCount = new org.greenrobot.greendao.Property(37, int.class, "preCartCount", false, "PRE_CART_COUNT");
        public final static org.greenrobot.greendao.Property CartCount = new org.greenrobot.greendao.Property(38, int.class, "cartCount", false, "CART_COUNT");
        public final static org.greenrobot.greendao.Property PrePurchaseOrderCount = new org.greenrobot.greendao.Property(39, int.class, "prePurchaseOrderCount", false, "PRE_PURCHASE_ORDER_COUNT");
        public final static org.greenrobot.greendao.Property PurchaseOrderCount = new org.greenrobot.greendao.Property(40, int.class, "purchaseOrderCount", false, "PURCHASE_ORDER_COUNT");
        public final static org.greenrobot.greendao.Property ContainerOrderCount = new org.greenrobot.greendao.Property(41, int.class, "containerOrderCount", false, "CONTAINER_ORDER_COUNT");
        public final static org.greenrobot.greendao.Property BusinessName = new org.greenrobot.greendao.Property(42, String.class, "businessName", false, "BUSINESS_NAME");
        public final static org.greenrobot.greendao.Property CreatorUsername = new org.greenrobot.greendao.Property(43, String.class, "creatorUsername", false, "CREATOR_USERNAME");
        public final static org.greenrobot.greendao.Property CurrencyId = new org.greenrobot.greendao.Property(44, long.class, "currencyId", false, "CURRENCY_ID");
        public final static org.greenrobot.greendao.Property CurrencyName = new org.greenrobot.greendao.Property(45, String.class, "currencyName", false, "CURRENCY_NAME");
        /**
         * The purchase totals are stored as given; nothing in this class computes or checks them
         * against the packing or price fields.
         */
        public final static org.greenrobot.greendao.Property PurchaseTotalBoxNumber = new org.greenrobot.greendao.Property(46, double.class, "purchaseTotalBoxNumber", false, "PURCHASE_TOTAL_BOX_NUMBER");
        public final static org.greenrobot.greendao.Property PurchaseTotalBigBagNumber = new org.greenrobot.greendao.Property(47, double.class, "purchaseTotalBigBagNumber", false, "PURCHASE_TOTAL_BIG_BAG_NUMBER");
        public final static org.greenrobot.greendao.Property PurchaseTotalBagNumber = new org.greenrobot.greendao.Property(48, double.class, "purchaseTotalBagNumber", false, "PURCHASE_TOTAL_BAG_NUMBER");
        public final static org.greenrobot.greendao.Property PurchaseTotalUnitNumber = new org.greenrobot.greendao.Property(49, double.class, "purchaseTotalUnitNumber", false, "PURCHASE_TOTAL_UNIT_NUMBER");
        public final static org.greenrobot.greendao.Property PurchaseTotalNumber = new org.greenrobot.greendao.Property(50, double.class, "purchaseTotalNumber", false, "PURCHASE_TOTAL_NUMBER");
        public final static org.greenrobot.greendao.Property PurchaseTotalPrice = new org.greenrobot.greendao.Property(51, double.class, "purchaseTotalPrice", false, "PURCHASE_TOTAL_PRICE");
        public final static org.greenrobot.greendao.Property PurchaseTotalTaxPrice = new org.greenrobot.greendao.Property(52, double.class, "purchaseTotalTaxPrice", false, "PURCHASE_TOTAL_TAX_PRICE");
        public final static org.greenrobot.greendao.Property ErrCode = new org.greenrobot.greendao.Property(53, int.class, "errCode", false, "ERR_CODE");
        public final static org.greenrobot.greendao.Property ErrMsg = new org.greenrobot.greendao.Property(54, String.class, "errMsg", false, "ERR_MSG");
        public final static org.greenrobot.greendao.Property AudioPath = new org.greenrobot.greendao.Property(55, String.class, "audioPath", false, "AUDIO_PATH");
        public final static org.greenrobot.greendao.Property HasVoice = new org.greenrobot.greendao.Property(56, boolean.class, "hasVoice", false, "HAS_VOICE");
        /**
         * The last property has ordinal 57, which makes 58 columns; statement parameters therefore
         * run from 1 to 58.
         */
        public final static org.greenrobot.greendao.Property MainPicPos = new org.greenrobot.greendao.Property(57, int.class, "mainPicPos", false, "MAIN_PIC_POS");
    };


    /**
     * Hands the table configuration and the owning session to AbstractDao, which builds and caches
     * the SQL statements from them.
     */
    public GoodsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space keeps the quoted table name apart from the keyword; with ifNotExists
        // true the text starts as CREATE TABLE IF NOT EXISTS "GOODS", so a second call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, and AUTOINCREMENT keeps SQLite
        // from reusing the ids of deleted rows. Columns for Java primitives are NOT NULL, which is
        // why readEntity reads them without isNull checks; TEXT columns for Strings allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCAN\" INTEGER NOT NULL ," + // 1: scan
                "\"SUPPLIER_ID\" INTEGER NOT NULL ," + // 2: supplierId
                "\"SUPPLIER_NAME\" TEXT," + // 3: supplierName
                "\"TITLE\" TEXT," + // 4: title
                "\"PRODUCT_NUMBER\" TEXT," + // 5: productNumber
                "\"UNIT_PRICE\" REAL NOT NULL ," + // 6: unitPrice
                "\"TAX_PRICE\" REAL NOT NULL ," + // 7: taxPrice
                "\"PACKING_BOX\" REAL NOT NULL ," + // 8: packingBox
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 9: packingBigBag
                "\"PACKING_BAG\" REAL NOT NULL ," + // 10: packingBag
                "\"BOX_WEIGHT\" REAL NOT NULL ," + // 11: boxWeight
                "\"BOX_VOLUME\" REAL NOT NULL ," + // 12: boxVolume
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 13: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 14: categoryName
                "\"PCLASS_ID0\" INTEGER NOT NULL ," + // 15: pclassId0
                "\"PCLASS_NAME0\" TEXT," + // 16: pclassName0
                "\"DATE\" TEXT," + // 17: date
                "\"CREATE_TIME\" TEXT," + // 18: createTime
                "\"UPDATE_TIME\" TEXT," + // 19: updateTime
                "\"IMAGE_PATH\" TEXT," + // 20: imagePath
                "\"TAGS\" TEXT," + // 21: tags
                "\"MEMO\" TEXT," + // 22: memo
                "\"IMAGES_JSON\" TEXT," + // 23: imagesJson
                "\"IMAGE_JSON\" TEXT," + // 24: imageJson
                "\"EXTRAS_JSON\" TEXT," + // 25: extrasJson
                "\"TAG_NAMES_JSON\" TEXT," + // 26: tagNamesJson
                "\"LOC_IMAGES_JSON\" TEXT," + // 27: locImagesJson
                "\"LOC_IDS_JSON\" TEXT," + // 28: locIdsJson
                "\"COLORS_JSON\" TEXT," + // 29: colorsJson
                "\"SUPPLIER_JSON\" TEXT," + // 30: supplierJson
                "\"FACTORY_PRODUCT_NUMBER\" TEXT," + // 31: factoryProductNumber
                "\"CUSTOMER_PRODUCT_NUMBER\" TEXT," + // 32: customerProductNumber
                "\"BUSINESS_ID\" INTEGER NOT NULL ," + // 33: businessId
                "\"STATUS\" INTEGER NOT NULL ," + // 34: status
                "\"RECOMMENDED\" INTEGER NOT NULL ," + // 35: recommended
                "\"BARCODE\" TEXT," + // 36: barcode
                "\"PRE_CART_COUNT\" INTEGER NOT NULL ," + // 37: preCartCount
                "\"CART_COUNT\" INTEGER NOT NULL ," + // 38: cartCount
                "\"PRE_PURCHASE_ORDER_COUNT\" INTEGER NOT NULL ," + // 39: prePurchaseOrderCount
                "\"PURCHASE_ORDER_COUNT\" INTEGER NOT NULL ," + // 40: purchaseOrderCount
                "\"CONTAINER_ORDER_COUNT\" INTEGER NOT NULL ," + // 41: containerOrderCount
                "\"BUSINESS_NAME\" TEXT," + // 42: businessName
                "\"CREATOR_USERNAME\" TEXT," + // 43: creatorUsername
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 44: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 45: currencyName
                "\"PURCHASE_TOTAL_BOX_NUMBER\" REAL NOT NULL ," + // 46: purchaseTotalBoxNumber
                "\"PURCHASE_TOTAL_BIG_BAG_NUMBER\" REAL NOT NULL ," + // 47: purchaseTotalBigBagNumber
                "\"PURCHASE_TOTAL_BAG_NUMBER\" REAL NOT NULL ," + // 48: purchaseTotalBagNumber
                "\"PURCHASE_TOTAL_UNIT_NUMBER\" REAL NOT NULL ," + // 49: purchaseTotalUnitNumber
                "\"PURCHASE_TOTAL_NUMBER\" REAL NOT NULL ," + // 50: purchaseTotalNumber
                "\"PURCHASE_TOTAL_PRICE\" REAL NOT NULL ," + // 51: purchaseTotalPrice
                "\"PURCHASE_TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 52: purchaseTotalTaxPrice
                "\"ERR_CODE\" INTEGER NOT NULL ," + // 53: errCode
                "\"ERR_MSG\" TEXT," + // 54: errMsg
                "\"AUDIO_PATH\" TEXT," + // 55: audioPath
                "\"HAS_VOICE\" INTEGER NOT NULL ," + // 56: hasVoice
                "\"MAIN_PIC_POS\" INTEGER NOT NULL );"); // 57: mainPicPos
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Dropping the table deletes every stored Goods row. Without IF EXISTS, dropping a missing
        // table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS\"";
        // Runs on whatever Database wrapper it is given; this method opens no transaction of its
        // own.
        db.execSQL(sql);
    }

    /**
     * Reads only the key column, so AbstractDao can look up an already-loaded instance by id
     * before it decides to read the other 57 columns.
     */
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because a NULL key must become a Java null, not whatever getLong
        // returns for NULL on this cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Unlike hasKey, this accepts a null entity and returns null for it.
     */
    public Long getKey(Goods entity) {
        if(entity != null) {
            // Returns null for an entity that has not been inserted yet and so has no id.
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * AbstractDao calls this after an insert with the row id SQLite returned. Because _id aliases
     * rowid, that number is the stored key; for example, the first insert into an empty table with
     * a null id gets rowId 1, and the entity's id becomes 1.
     */
    protected final Long updateKeyAfterInsert(Goods entity, long rowId) {
        // Overwrites any id already on the entity; if a non-null id was bound, the returned rowId
        // equals that same value.
        entity.setId(rowId);
        // The boxed key is returned so AbstractDao can register the entity under it in its
        // identity scope.
        return rowId;
    }

    /**
     * Builds a fresh Goods from one cursor row. offset is the index of the first GOODS column, 0
     * when the cursor holds only this table; with offset 3, for example, title is read from column
     * 7.
     */
    public Goods readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Goods constructor's parameter order. Neighbours of the same
        // type, such as unitPrice and taxPrice or the string columns, would still compile if
        // swapped but would load values into the wrong fields.
        Goods entity = new Goods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // scan
            cursor.getLong(offset + 2), // supplierId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // supplierName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productNumber
            cursor.getDouble(offset + 6), // unitPrice
            cursor.getDouble(offset + 7), // taxPrice
            cursor.getDouble(offset + 8), // packingBox
            cursor.getDouble(offset + 9), // packingBigBag
            cursor.getDouble(offset + 10), // packingBag
            cursor.getDouble(offset + 11), // boxWeight
            cursor.getDouble(offset + 12), // boxVolume
            cursor.getLong(offset + 13), // categoryId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // categoryName
            cursor.getLong(offset + 15), // pclassId0
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // pclassName0
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // date
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updateTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // imagePath
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tags
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // memo
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // imagesJson
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // imageJson
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extrasJson
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tagNamesJson
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // locImagesJson
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // locIdsJson
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // colorsJson
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // supplierJson
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // factoryProductNumber
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // customerProductNumber
            cursor.getInt(offset + 33), // businessId
            cursor.getShort(offset + 34) != 0, // status
            cursor.getShort(offset + 35) != 0, // recommended
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // barcode
            cursor.getInt(offset + 37), // preCartCount
            cursor.getInt(offset + 38), // cartCount
            cursor.getInt(offset + 39), // prePurchaseOrderCount
            cursor.getInt(offset + 40), // purchaseOrderCount
            cursor.getInt(offset + 41), // containerOrderCount
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // businessName
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // creatorUsername
            cursor.getLong(offset + 44), // currencyId
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // currencyName
            cursor.getDouble(offset + 46), // purchaseTotalBoxNumber
            cursor.getDouble(offset + 47), // purchaseTotalBigBagNumber
            cursor.getDouble(offset + 48), // purchaseTotalBagNumber
            cursor.getDouble(offset + 49), // purchaseTotalUnitNumber
            cursor.getDouble(offset + 50), // purchaseTotalNumber
            cursor.getDouble(offset + 51), // purchaseTotalPrice
            cursor.getDouble(offset + 52), // purchaseTotalTaxPrice
            cursor.getInt(offset + 53), // errCode
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // errMsg
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // audioPath
            cursor.getShort(offset + 56) != 0, // hasVoice
            cursor.getInt(offset + 57) // mainPicPos
        );
        // The new instance is not registered anywhere here; AbstractDao handles any identity
        // caching after this returns.
        return entity;
    }

    /**
     * Overwrites every field of an existing instance, id included, from the cursor row;
     * AbstractDao uses this to refresh an entity in place. Fields are assigned directly, so no
     * Goods setter runs.
     */
    @Override
    public void readEntity(Cursor cursor, Goods entity, int offset) {
        // Same null handling as readKey, so a refreshed entity keeps a null id only if the row's
        // key column is NULL.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // Any non-zero stored value reads as true, so a 2 written by other SQL also becomes true.
        entity.scan = cursor.getShort(offset + 1) != 0;
        // No isNull check: the NOT NULL constraint keeps NULL out of this column in tables made by
        // createTable.
        entity.supplierId = cursor.getLong(offset + 2);
        // Each nullable string column is checked with isNull, so NULL becomes null rather than an
        // empty string.
        entity.supplierName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.title = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.productNumber = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Prices and packing figures are read as doubles straight from the REAL columns.
        entity.unitPrice = cursor.getDouble(offset + 6);
        entity.taxPrice = cursor.getDouble(offset + 7);
        entity.packingBox = cursor.getDouble(offset + 8);
        entity.packingBigBag = cursor.getDouble(offset + 9);
        entity.packingBag = cursor.getDouble(offset + 10);
        entity.boxWeight = cursor.getDouble(offset + 11);
        entity.boxVolume = cursor.getDouble(offset + 12);
        entity.categoryId = cursor.getLong(offset + 13);
        entity.categoryName = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        // Read like categoryId: a NOT NULL long with no null check.
        entity.pclassId0 = cursor.getLong(offset + 15);
        entity.pclassName0 = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.date = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.createTime = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.updateTime = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.imagePath = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.tags = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.memo = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.imagesJson = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.imageJson = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.extrasJson = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.tagNamesJson = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.locImagesJson = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.locIdsJson = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.colorsJson = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.supplierJson = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.factoryProductNumber = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.customerProductNumber = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
        // getInt matches the int field; values are expected to fit, because bindValues only ever
        // writes an int here.
        entity.businessId = cursor.getInt(offset + 33);
        // status and recommended use the same non-zero test as scan.
        entity.status = cursor.getShort(offset + 34) != 0;
        entity.recommended = cursor.getShort(offset + 35) != 0;
        entity.barcode = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.preCartCount = cursor.getInt(offset + 37);
        entity.cartCount = cursor.getInt(offset + 38);
        entity.prePurchaseOrderCount = cursor.getInt(offset + 39);
        entity.purchaseOrderCount = cursor.getInt(offset + 40);
        entity.containerOrderCount = cursor.getInt(offset + 41);
        entity.businessName = cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42);
        entity.creatorUsername = cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43);
        // currencyId is a long, unlike businessId, which is an int.
        entity.currencyId = cursor.getLong(offset + 44);
        entity.currencyName = cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45);
        // The seven purchase totals come from ordinals 46 to 52 in the same order as Properties.
        entity.purchaseTotalBoxNumber = cursor.getDouble(offset + 46);
        entity.purchaseTotalBigBagNumber = cursor.getDouble(offset + 47);
        entity.purchaseTotalBagNumber = cursor.getDouble(offset + 48);
        entity.purchaseTotalUnitNumber = cursor.getDouble(offset + 49);
        entity.purchaseTotalNumber = cursor.getDouble(offset + 50);
        entity.purchaseTotalPrice = cursor.getDouble(offset + 51);
        entity.purchaseTotalTaxPrice = cursor.getDouble(offset + 52);
        // errCode and errMsg are stored like any other columns and have no effect on how this
        // method reads the row.
        entity.errCode = cursor.getInt(offset + 53);
        entity.errMsg = cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54);
        entity.audioPath = cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55);
        // hasVoice uses the same non-zero test as the other boolean columns.
        entity.hasVoice = cursor.getShort(offset + 56) != 0;
        // The last column, offset+57; a cursor with fewer columns after offset would fail here.
        entity.mainPicPos = cursor.getInt(offset + 57);
    }
    
    /**
     * Fills a prepared insert or update statement from the entity. Parameter indices are ordinal+1
     * because SQLite parameters start at 1, so title (ordinal 4) is bound at 5. For updates,
     * AbstractDao binds the key itself after these 58 values.
     */
    protected final void bindValues(SQLiteStatement stmt, Goods entity) {
        // Statements are reused between entities, so the old bindings must be cleared. Otherwise a
        // null string field would silently keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL after clearBindings, and SQLite then assigns a new row
        // id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Booleans are stored as 1 or 0, matching the non-zero test in readEntity.
        stmt.bindLong(2, entity.getScan() ? 1L: 0L);
        // Primitive fields are bound every time and need no null checks.
        stmt.bindLong(3, entity.getSupplierId());
 
        // Null strings are simply not bound; after clearBindings that stores NULL in the nullable
        // TEXT column.
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(4, supplierName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(6, productNumber);
        }
        // The doubles are bound unchanged from the getters, in the same order as ordinals 6 to 12.
        stmt.bindDouble(7, entity.getUnitPrice());
        stmt.bindDouble(8, entity.getTaxPrice());
        stmt.bindDouble(9, entity.getPackingBox());
        stmt.bindDouble(10, entity.getPackingBigBag());
        stmt.bindDouble(11, entity.getPackingBag());
        stmt.bindDouble(12, entity.getBoxWeight());
        stmt.bindDouble(13, entity.getBoxVolume());
        // categoryId goes to parameter 14, one past its ordinal 13, like every other column.
        stmt.bindLong(14, entity.getCategoryId());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(15, categoryName);
        }
        // pclassId0, ordinal 15, goes to parameter 16.
        stmt.bindLong(16, entity.getPclassId0());
 
        String pclassName0 = entity.getPclassName0();
        if (pclassName0 != null) {
            stmt.bindString(17, pclassName0);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(18, date);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(21, imagePath);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, tags);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(23, memo);
        }
 
        // The JSON strings are written exactly as the getters return them; nothing here checks
        // that they are valid JSON.
        String imagesJson = entity.getImagesJson();
        if (imagesJson != null) {
            stmt.bindString(24, imagesJson);
        }
 
        String imageJson = entity.getImageJson();
        if (imageJson != null) {
            stmt.bindString(25, imageJson);
        }
 
        String extrasJson = entity.getExtrasJson();
        if (extrasJson != null) {
            stmt.bindString(26, extrasJson);
        }
 
        String tagNamesJson = entity.getTagNamesJson();
        if (tagNamesJson != null) {
            stmt.bindString(27, tagNamesJson);
        }
 
        String locImagesJson = entity.getLocImagesJson();
        if (locImagesJson != null) {
            stmt.bindString(28, locImagesJson);
        }
 
        String locIdsJson = entity.getLocIdsJson();
        if (locIdsJson != null) {
            stmt.bindString(29, locIdsJson);
        }
 
        String colorsJson = entity.getColorsJson();
        if (colorsJson != null) {
            stmt.bindString(30, colorsJson);
        }
 
        String supplierJson = entity.getSupplierJson();
        if (supplierJson != null) {
            stmt.bindString(31, supplierJson);
        }
 
        String factoryProductNumber = entity.getFactoryProductNumber();
        if (factoryProductNumber != null) {
            stmt.bindString(32, factoryProductNumber);
        }
 
        String customerProductNumber = entity.getCustomerProductNumber();
        if (customerProductNumber != null) {
            stmt.bindString(33, customerProductNumber);
        }
        // The int businessId is widened to long for bindLong; readEntity reads it back with
        // getInt.
        stmt.bindLong(34, entity.getBusinessId());
        // status and recommended are turned into 1 or 0 like scan.
        stmt.bindLong(35, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(36, entity.getRecommended() ? 1L: 0L);
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(37, barcode);
        }
        // The five counters take parameters 38 to 42, following ordinals 37 to 41.
        stmt.bindLong(38, entity.getPreCartCount());
        stmt.bindLong(39, entity.getCartCount());
        stmt.bindLong(40, entity.getPrePurchaseOrderCount());
        stmt.bindLong(41, entity.getPurchaseOrderCount());
        stmt.bindLong(42, entity.getContainerOrderCount());
 
        String businessName = entity.getBusinessName();
        if (businessName != null) {
            stmt.bindString(43, businessName);
        }
 
        String creatorUsername = entity.getCreatorUsername();
        if (creatorUsername != null) {
            stmt.bindString(44, creatorUsername);
        }
        // currencyId, ordinal 44, goes to parameter 45.
        stmt.bindLong(45, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(46, currencyName);
        }
        // The purchase totals take parameters 47 to 53 in Properties order.
        stmt.bindDouble(47, entity.getPurchaseTotalBoxNumber());
        stmt.bindDouble(48, entity.getPurchaseTotalBigBagNumber());
        stmt.bindDouble(49, entity.getPurchaseTotalBagNumber());
        stmt.bindDouble(50, entity.getPurchaseTotalUnitNumber());
        stmt.bindDouble(51, entity.getPurchaseTotalNumber());
        stmt.bindDouble(52, entity.getPurchaseTotalPrice());
        stmt.bindDouble(53, entity.getPurchaseTotalTaxPrice());
        // errCode is bound like the other ints.
        stmt.bindLong(54, entity.getErrCode());
 
        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(55, errMsg);
        }
 
        String audioPath = entity.getAudioPath();
        if (audioPath != null) {
            stmt.bindString(56, audioPath);
        }
        // hasVoice becomes 1 or 0 so readEntity's non-zero test gives the same boolean back.
        stmt.bindLong(57, entity.getHasVoice() ? 1L: 0L);
        // Parameter 58 is the last one, matching the 58 columns in createTable.
        stmt.bindLong(58, entity.getMainPicPos());
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's own statement wrapper. Both
     * overloads must change together, or entities written through the two paths would store
     * different columns.
     */
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Goods entity) {
        // Clears the old bindings for the same reason as the other overload: a cached statement
        // would otherwise carry the previous entity's values.
        stmt.clearBindings();
 
        // A null id stays unbound here too, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Booleans again become 1 or 0, consistent with the other overload.
        stmt.bindLong(2, entity.getScan() ? 1L: 0L);
        stmt.bindLong(3, entity.getSupplierId());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(4, supplierName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(6, productNumber);
        }
        // Parameters 7 to 13 get the price and packing doubles, as in the other overload.
        stmt.bindDouble(7, entity.getUnitPrice());
        stmt.bindDouble(8, entity.getTaxPrice());
        stmt.bindDouble(9, entity.getPackingBox());
        stmt.bindDouble(10, entity.getPackingBigBag());
        stmt.bindDouble(11, entity.getPackingBag());
        stmt.bindDouble(12, entity.getBoxWeight());
        stmt.bindDouble(13, entity.getBoxVolume());
        stmt.bindLong(14, entity.getCategoryId());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(15, categoryName);
        }
        stmt.bindLong(16, entity.getPclassId0());
 
        String pclassName0 = entity.getPclassName0();
        if (pclassName0 != null) {
            stmt.bindString(17, pclassName0);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(18, date);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(19, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(21, imagePath);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, tags);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(23, memo);
        }
 
        String imagesJson = entity.getImagesJson();
        if (imagesJson != null) {
            stmt.bindString(24, imagesJson);
        }
 
        String imageJson = entity.getImageJson();
        if (imageJson != null) {
            stmt.bindString(25, imageJson);
        }
 
        String extrasJson = entity.getExtrasJson();
        if (extrasJson != null) {
            stmt.bindString(26, extrasJson);
        }
 
        String tagNamesJson = entity.getTagNamesJson();
        if (tagNamesJson != null) {
            stmt.bindString(27, tagNamesJson);
        }
 
        String locImagesJson = entity.getLocImagesJson();
        if (locImagesJson != null) {
            stmt.bindString(28, locImagesJson);
        }
 
        String locIdsJson = entity.getLocIdsJson();
        if (locIdsJson != null) {
            stmt.bindString(29, locIdsJson);
        }
 
        String colorsJson = entity.getColorsJson();
        if (colorsJson != null) {
            stmt.bindString(30, colorsJson);
        }
 
        String supplierJson = entity.getSupplierJson();
        if (supplierJson != null) {
            stmt.bindString(31, supplierJson);
        }
 
        String factoryProductNumber = entity.getFactoryProductNumber();
        if (factoryProductNumber != null) {
            stmt.bindString(32, factoryProductNumber);
        }
 
        String customerProductNumber = entity.getCustomerProductNumber();
        if (customerProductNumber != null) {
            stmt.bindString(33, customerProductNumber);
        }
        // businessId, status and recommended take parameters 34 to 36.
        stmt.bindLong(34, entity.getBusinessId());
        stmt.bindLong(35, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(36, entity.getRecommended() ? 1L: 0L);
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(37, barcode);
        }
        stmt.bindLong(38, entity.getPreCartCount());
        stmt.bindLong(39, entity.getCartCount());
        stmt.bindLong(40, entity.getPrePurchaseOrderCount());
        stmt.bindLong(41, entity.getPurchaseOrderCount());
        stmt.bindLong(42, entity.getContainerOrderCount());
 
        String businessName = entity.getBusinessName();
        if (businessName != null) {
            stmt.bindString(43, businessName);
        }
 
        String creatorUsername = entity.getCreatorUsername();
        if (creatorUsername != null) {
            stmt.bindString(44, creatorUsername);
        }
        // currencyId at parameter 45, matching the other overload.
        stmt.bindLong(45, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(46, currencyName);
        }
        stmt.bindDouble(47, entity.getPurchaseTotalBoxNumber());
        stmt.bindDouble(48, entity.getPurchaseTotalBigBagNumber());
        stmt.bindDouble(49, entity.getPurchaseTotalBagNumber());
        stmt.bindDouble(50, entity.getPurchaseTotalUnitNumber());
        stmt.bindDouble(51, entity.getPurchaseTotalNumber());
        stmt.bindDouble(52, entity.getPurchaseTotalPrice());
        stmt.bindDouble(53, entity.getPurchaseTotalTaxPrice());
        stmt.bindLong(54, entity.getErrCode());
 
        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(55, errMsg);
        }
 
        String audioPath = entity.getAudioPath();
        if (audioPath != null) {
            stmt.bindString(56, audioPath);
        }
        stmt.bindLong(57, entity.getHasVoice() ? 1L: 0L);
        // mainPicPos closes the list at parameter 58.
        stmt.bindLong(58, entity.getMainPicPos());
    }

    // Entities of this table may be updated.
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh calls for Goods rows.
        return true;
    }

    /**
     * AbstractDao's save path uses this to choose between update (id present) and insert (id
     * null). Unlike getKey, it calls the entity directly, so it needs a non-null argument.
     */
    public boolean hasKey(Goods entity) {
        return entity.getId() != null;
    }

}
