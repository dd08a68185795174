package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.Goods;

import org.a.a.a.c_2;

/** 
 * DAO for table "GOODS".
*/
public class GoodsDao extends org.a.a.a_2 {

    /**
     * This must equal the quoted table name used in createTable.
     */
    public static final String TABLENAME = "GOODS";

    /**
     * Properties of entity Goods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The leading number in each entry is the column's ordinal. It matches the numbered
         * comments in createTable and the offset added in readEntity and readKey, and it is one
         * less than the bind index in both bindValues methods. Inserting or reordering an entry
         * without changing all of these shifts every later column.
         */
        public final static org.a.a.g Id = new org.a.a.g(0, Long.class, "id", true, "_id");
        public final static org.a.a.g Scan = new org.a.a.g(1, boolean.class, "scan", false, "SCAN");
        public final static org.a.a.g SupplierId = new org.a.a.g(2, long.class, "supplierId", false, "SUPPLIER_ID");
        public final static org.a.a.g SupplierName = new org.a.a.g(3, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static org.a.a.g Title = new org.a.a.g(4, String.class, "title", false, "TITLE");
        public final static org.a.a.g ProductNumber = new org.a.a.g(5, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static org.a.a.g UnitPrice = new org.a.a.g(6, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static org.a.a.g TaxPrice = new org.a.a.g(7, double.class, "taxPrice", false, "TAX_PRICE");
        public final static org.a.a.g PackingBox = new org.a.a.g(8, double.class, "packingBox", false, "PACKING_BOX");
        public final static org.a.a.g PackingBigBag = new org.a.a.g(9, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static org.a.a.g PackingBag = new org.a.a.g(10, double.class, "packingBag", false, "PACKING_BAG");
        public final static org.a.a.g BoxWeight = new org.a.a.g(11, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static org.a.a.g BoxVolume = new org.a.a.g(12, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static org.a.a.g CategoryId = new org.a.a.g(13, long.class, "categoryId", false, "CATEGORY_ID");
        public final static org.a.a.g CategoryName = new org.a.a.g(14, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static org.a.a.g PclassId0 = new org.a.a.g(15, long.class, "pclassId0", false, "PCLASS_ID0");
        public final static org.a.a.g PclassName0 = new org.a.a.g(16, String.class, "pclassName0", false, "PCLASS_NAME0");
        public final static org.a.a.g Date = new org.a.a.g(17, String.class, "date", false, "DATE");
        public final static org.a.a.g CreateTime = new org.a.a.g(18, String.class, "createTime", false, "CREATE_TIME");
        public final static org.a.a.g UpdateTime = new org.a.a.g(19, String.class, "updateTime", false, "UPDATE_TIME");
        public final static org.a.a.g ImagePath = new org.a.a.g(20, String.class, "imagePath", false, "IMAGE_PATH");
        public final static org.a.a.g Tags = new org.a.a.g(21, String.class, "tags", false, "TAGS");
        public final static org.a.a.g Memo = new org.a.a.g(22, String.class, "memo", false, "MEMO");
        public final static org.a.a.g ImagesJson = new org.a.a.g(23, String.class, "imagesJson", false, "IMAGES_JSON");
        public final static org.a.a.g ImageJson = new org.a.a.g(24, String.class, "imageJson", false, "IMAGE_JSON");
        public final static org.a.a.g ExtrasJson = new org.a.a.g(25, String.class, "extrasJson", false, "EXTRAS_JSON");
        public final static org.a.a.g TagNamesJson = new org.a.a.g(26, String.class, "tagNamesJson", false, "TAG_NAMES_JSON");
        public final static org.a.a.g LocImagesJson = new org.a.a.g(27, String.class, "locImagesJson", false, "LOC_IMAGES_JSON");
        public final static org.a.a.g LocIdsJson = new org.a.a.g(28, String.class, "locIdsJson", false, "LOC_IDS_JSON");
        public final static org.a.a.g ColorsJson = new org.a.a.g(29, String.class, "colorsJson", false, "COLORS_JSON");
        public final static org.a.a.g SupplierJson = new org.a.a.g(30, String.class, "supplierJson", false, "SUPPLIER_JSON");
        public final static org.a.a.g FactoryProductNumber = new org.a.a.g(31, String.class, "factoryProductNumber", false, "FACTORY_PRODUCT_NUMBER");
        public final static org.a.a.g CustomerProductNumber = new org.a.a.g(32, String.class, "customerProductNumber", false, "CUSTOMER_PRODUCT_NUMBER");
        public final static org.a.a.g BusinessId = new org.a.a.g(33, int.class, "businessId", false, "BUSINESS_ID");
        public final static org.a.a.g Status = new org.a.a.g(34, boolean.class, "status", false, "STATUS");
        public final static org.a.a.g Recommended = new org.a.a.g(35, boolean.class, "recommended", false, "RECOMMENDED");
        public final static org.a.a.g Barcode = new org.a.a.g(36, String.class, "barcode", false, "BARCODE");
        public final static org.a.a.g PreCartCount = new org.a.a.g(37, int.class, "preCartCount", false, "PRE_CART_COUNT");
        public final static org.a.a.g CartCount = new org.a.a.g(38, int.class, "cartCount", false, "CART_COUNT");
        public final static org.a.a.g PrePurchaseOrderCount = new org.a.a.g(39, int.class, "prePurchaseOrderCount", false, "PRE_PURCHASE_ORDER_COUNT");
        public final static org.a.a.g PurchaseOrderCount = new org.a.a.g(40, int.class, "purchaseOrderCount", false, "PURCHASE_ORDER_COUNT");
        public final static org.a.a.g ContainerOrderCount = new org.a.a.g(41, int.class, "containerOrderCount", false, "CONTAINER_ORDER_COUNT");
        public final static org.a.a.g BusinessName = new org.a.a.g(42, String.class, "businessName", false, "BUSINESS_NAME");
        public final static org.a.a.g CreatorUsername = new org.a.a.g(43, String.class, "creatorUsername", false, "CREATOR_USERNAME");
        public final static org.a.a.g CurrencyId = new org.a.a.g(44, long.class, "currencyId", false, "CURRENCY_ID");
        public final static org.a.a.g CurrencyName = new org.a.a.g(45, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static org.a.a.g PurchaseTotalBoxNumber = new org.a.a.g(46, double.class, "purchaseTotalBoxNumber", false, "PURCHASE_TOTAL_BOX_NUMBER");
        public final static org.a.a.g PurchaseTotalBigBagNumber = new org.a.a.g(47, double.class, "purchaseTotalBigBagNumber", false, "PURCHASE_TOTAL_BIG_BAG_NUMBER");
        public final static org.a.a.g PurchaseTotalBagNumber = new org.a.a.g(48, double.class, "purchaseTotalBagNumber", false, "PURCHASE_TOTAL_BAG_NUMBER");
        public final static org.a.a.g PurchaseTotalUnitNumber = new org.a.a.g(49, double.class, "purchaseTotalUnitNumber", false, "PURCHASE_TOTAL_UNIT_NUMBER");
        public final static org.a.a.g PurchaseTotalNumber = new org.a.a.g(50, double.class, "purchaseTotalNumber", false, "PURCHASE_TOTAL_NUMBER");
        public final static org.a.a.g PurchaseTotalPrice = new org.a.a.g(51, double.class, "purchaseTotalPrice", false, "PURCHASE_TOTAL_PRICE");
        public final static org.a.a.g PurchaseTotalTaxPrice = new org.a.a.g(52, double.class, "purchaseTotalTaxPrice", false, "PURCHASE_TOTAL_TAX_PRICE");
        public final static org.a.a.g ErrCode = new org.a.a.g(53, int.class, "errCode", false, "ERR_CODE");
        public final static org.a.a.g ErrMsg = new org.a.a.g(54, String.class, "errMsg", false, "ERR_MSG");
        public final static org.a.a.g AudioPath = new org.a.a.g(55, String.class, "audioPath", false, "AUDIO_PATH");
        public final static org.a.a.g HasVoice = new org.a.a.g(56, boolean.class, "hasVoice", false, "HAS_VOICE");
        public final static org.a.a.g MainPicPos = new org.a.a.g(57, int.class, "mainPicPos", false, "MAIN_PIC_POS");
    };


    public GoodsDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        // When ifNotExists is false the statement has no IF NOT EXISTS clause, and SQLite rejects
        // it if GOODS already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the ordinal order every other method relies on. Every primitive
        // field maps to a NOT NULL column, and only _id and TEXT columns accept NULL; readEntity's
        // isNull checks depend on that split.
        db.a("CREATE TABLE " + constraint + "\"GOODS\" (" + //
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

    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 relative to the given offset is the _id column. A NULL id is returned as null,
        // which keeps a row without an id distinct from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(Goods entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    protected final Long updateKeyAfterInsert(Goods entity, long rowId) {
        // This writes the database-assigned rowid into the passed entity itself, so afterwards
        // hasKey is true for it and getKey returns the same value. The entity must not be null.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        // Casts to Goods and forwards to updateKeyAfterInsert, so a non-Goods argument throws
        // ClassCastException.
        return updateKeyAfterInsert((Goods) entity, rowId);
    }
    
    public Goods readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column ordinals 0 to 57 in order. The id and every TEXT
        // column are checked with isNull so that a stored NULL becomes a Java null. NOT NULL
        // numeric columns are read straight into primitives with no null check.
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
        return entity;
    }
    
    protected final void bindValues(SQLiteStatement stmt, Goods entity) {
        // Every nullable field below is bound only when it is non-null, so clearing first is what
        // turns a null field into SQL NULL. Without it, a reused statement would keep the previous
        // entity's value at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the column ordinal plus one because SQLite parameters are 1-based.
            // For example, id (ordinal 0) binds at 1 and mainPicPos (ordinal 57) binds at 58. A
            // null id is left unbound, which sends NULL to the INTEGER PRIMARY KEY AUTOINCREMENT
            // column so that SQLite assigns a new rowid.
            stmt.bindLong(1, id);
        }
        // Booleans are written as exactly 1 or 0 into INTEGER NOT NULL columns, matching the
        // nonzero test in readEntity.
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
        // REAL NOT NULL columns take the primitive double as is. There is no null case because the
        // entity values are primitives.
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
        // int fields widen to long for binding. readEntity reads them back with getInt, so the int
        // range round-trips unchanged.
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
        // This is the last index, 58, for ordinal 57. The parameter count must equal the 58
        // columns created in createTable.
        stmt.bindLong(58, entity.getMainPicPos());
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        // Casts to Goods before binding, so any other entity type throws ClassCastException.
        bindValues(stmt, (Goods) entity);
    }

    protected final void bindValues(org.a.a.a.c_2 stmt, Goods entity) {
        // This uses the same 1-based indexes and the same null-skipping as the SQLiteStatement
        // overload above. A column that is added, removed or moved must change in both overloads,
        // in readEntity and in createTable together, or values land in the wrong columns.
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getScan() ? 1L: 0L);
        stmt.a(3, entity.getSupplierId());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.a(4, supplierName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.a(5, title);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.a(6, productNumber);
        }
        stmt.a(7, entity.getUnitPrice());
        stmt.a(8, entity.getTaxPrice());
        stmt.a(9, entity.getPackingBox());
        stmt.a(10, entity.getPackingBigBag());
        stmt.a(11, entity.getPackingBag());
        stmt.a(12, entity.getBoxWeight());
        stmt.a(13, entity.getBoxVolume());
        stmt.a(14, entity.getCategoryId());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.a(15, categoryName);
        }
        stmt.a(16, entity.getPclassId0());
 
        String pclassName0 = entity.getPclassName0();
        if (pclassName0 != null) {
            stmt.a(17, pclassName0);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.a(18, date);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.a(19, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.a(20, updateTime);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.a(21, imagePath);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.a(22, tags);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.a(23, memo);
        }
 
        String imagesJson = entity.getImagesJson();
        if (imagesJson != null) {
            stmt.a(24, imagesJson);
        }
 
        String imageJson = entity.getImageJson();
        if (imageJson != null) {
            stmt.a(25, imageJson);
        }
 
        String extrasJson = entity.getExtrasJson();
        if (extrasJson != null) {
            stmt.a(26, extrasJson);
        }
 
        String tagNamesJson = entity.getTagNamesJson();
        if (tagNamesJson != null) {
            stmt.a(27, tagNamesJson);
        }
 
        String locImagesJson = entity.getLocImagesJson();
        if (locImagesJson != null) {
            stmt.a(28, locImagesJson);
        }
 
        String locIdsJson = entity.getLocIdsJson();
        if (locIdsJson != null) {
            stmt.a(29, locIdsJson);
        }
 
        String colorsJson = entity.getColorsJson();
        if (colorsJson != null) {
            stmt.a(30, colorsJson);
        }
 
        String supplierJson = entity.getSupplierJson();
        if (supplierJson != null) {
            stmt.a(31, supplierJson);
        }
 
        String factoryProductNumber = entity.getFactoryProductNumber();
        if (factoryProductNumber != null) {
            stmt.a(32, factoryProductNumber);
        }
 
        String customerProductNumber = entity.getCustomerProductNumber();
        if (customerProductNumber != null) {
            stmt.a(33, customerProductNumber);
        }
        stmt.a(34, entity.getBusinessId());
        stmt.a(35, entity.getStatus() ? 1L: 0L);
        stmt.a(36, entity.getRecommended() ? 1L: 0L);
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.a(37, barcode);
        }
        stmt.a(38, entity.getPreCartCount());
        stmt.a(39, entity.getCartCount());
        stmt.a(40, entity.getPrePurchaseOrderCount());
        stmt.a(41, entity.getPurchaseOrderCount());
        stmt.a(42, entity.getContainerOrderCount());
 
        String businessName = entity.getBusinessName();
        if (businessName != null) {
            stmt.a(43, businessName);
        }
 
        String creatorUsername = entity.getCreatorUsername();
        if (creatorUsername != null) {
            stmt.a(44, creatorUsername);
        }
        stmt.a(45, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.a(46, currencyName);
        }
        stmt.a(47, entity.getPurchaseTotalBoxNumber());
        stmt.a(48, entity.getPurchaseTotalBigBagNumber());
        stmt.a(49, entity.getPurchaseTotalBagNumber());
        stmt.a(50, entity.getPurchaseTotalUnitNumber());
        stmt.a(51, entity.getPurchaseTotalNumber());
        stmt.a(52, entity.getPurchaseTotalPrice());
        stmt.a(53, entity.getPurchaseTotalTaxPrice());
        stmt.a(54, entity.getErrCode());
 
        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.a(55, errMsg);
        }
 
        String audioPath = entity.getAudioPath();
        if (audioPath != null) {
            stmt.a(56, audioPath);
        }
        stmt.a(57, entity.getHasVoice() ? 1L: 0L);
        // This is the last index in this overload as well, and it must stay equal to the index
        // used at the end of the SQLiteStatement overload.
        stmt.a(58, entity.getMainPicPos());
    }

    @Override
    protected void a(c_2 stmt, Object entity) {
        // Casts to Goods before binding into this statement type, with the same indexes as the
        // SQLiteStatement path.
        bindValues(stmt, (Goods) entity);
    }

    // Entities of this table may be updated.
    @Override
    protected final boolean a() {
        return true;
    }

    @Override
    public boolean a(Object entity) {
        // Delegates to hasKey after a cast, so the non-null precondition of hasKey applies here
        // too.
        return hasKey((Goods) entity);
    }

    @Override
    public Object b(Object entity) {
        // Delegates to getKey after a cast, so a null argument yields null.
        return getKey((Goods) entity);
    }
    
    public boolean hasKey(Goods entity) {
        // A null id means the entity has no row key yet. The entity itself must not be null here,
        // because it is dereferenced directly.
        return entity.getId() != null;
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, with the same null handling as readKey.
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        // Builds a full Goods from the row starting at the given offset, so all 58 columns must be
        // present from that offset on.
        return readEntity(cursor, offset);
    }
    
}
