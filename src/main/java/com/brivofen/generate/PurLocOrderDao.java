/*
 * Maps PurLocOrder entities to and from rows of the PUR_LOC_ORDER SQLite table for greenDAO's
 * AbstractDao, using a nullable Long key stored in column "_id". The static createTable and
 * dropTable methods manage the schema. The two bindValues methods write an entity's fields into
 * statement parameters 1 to 30, and the readEntity and readKey methods read them back from cursor
 * columns offset+0 to offset+29. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes (ordinal + 1) and the cursor offsets all follow one shared order, so adding or moving a
 * column means changing all of them together.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.PurLocOrder;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "PUR_LOC_ORDER".
*/
public class PurLocOrderDao extends org.greenrobot.greendao.AbstractDao<PurLocOrder, Long> {

    /**
     * Table name used by the base DAO; createTable and dropTable write the same name inline as a
     * quoted literal, so a rename has to touch those strings as well.
     */
    public static final String TABLENAME = "PUR_LOC_ORDER";

    /**
     * Properties of entity PurLocOrder.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark this as the key column "_id". Its Java type is
         * Long rather than long, so null can mean an entity that has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Each ordinal equals the column's cursor offset and is one less than its bind index. For
         * example, purType has ordinal 1, is read at offset + 1 and is bound at parameter 2.
         */
        public final static Property PurType = new Property(1, int.class, "purType", false, "PUR_TYPE");
        public final static Property UpdateTime = new Property(2, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property BusinessId = new Property(3, long.class, "businessId", false, "BUSINESS_ID");
        public final static Property DayIndex = new Property(4, int.class, "dayIndex", false, "DAY_INDEX");
        public final static Property OrderDateTime = new Property(5, String.class, "orderDateTime", false, "ORDER_DATE_TIME");
        public final static Property OrderDate = new Property(6, String.class, "orderDate", false, "ORDER_DATE");
        public final static Property OrderNo = new Property(7, String.class, "orderNo", false, "ORDER_NO");
        /**
         * Double-typed properties map to REAL NOT NULL columns, and String properties map to
         * nullable TEXT columns.
         */
        public final static Property TotalNumber = new Property(8, double.class, "totalNumber", false, "TOTAL_NUMBER");
        public final static Property TotalBoxNumber = new Property(9, double.class, "totalBoxNumber", false, "TOTAL_BOX_NUMBER");
        public final static Property TotalVolume = new Property(10, double.class, "totalVolume", false, "TOTAL_VOLUME");
        public final static Property TotalWeight = new Property(11, double.class, "totalWeight", false, "TOTAL_WEIGHT");
        public final static Property TotalPrice = new Property(12, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property SupplierId = new Property(13, long.class, "supplierId", false, "SUPPLIER_ID");
        public final static Property SupplierName = new Property(14, String.class, "supplierName", false, "SUPPLIER_NAME");
        public final static Property SupplierLinker = new Property(15, String.class, "supplierLinker", false, "SUPPLIER_LINKER");
        public final static Property SupplierTelephone = new Property(16, String.class, "supplierTelephone", false, "SUPPLIER_TELEPHONE");
        public final static Property CurrencyId = new Property(17, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(18, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property OperatorUsername = new Property(19, String.class, "operatorUsername", false, "OPERATOR_USERNAME");
        public final static Property PreOrderId = new Property(20, long.class, "preOrderId", false, "PRE_ORDER_ID");
        public final static Property PreOrderNo = new Property(21, String.class, "preOrderNo", false, "PRE_ORDER_NO");
        public final static Property Unpaid = new Property(22, double.class, "unpaid", false, "UNPAID");
        public final static Property UnpaidAccount = new Property(23, double.class, "unpaidAccount", false, "UNPAID_ACCOUNT");
        public final static Property Memo = new Property(24, String.class, "memo", false, "MEMO");
        public final static Property ImagesJson = new Property(25, String.class, "imagesJson", false, "IMAGES_JSON");
        public final static Property CreateDateTime = new Property(26, String.class, "createDateTime", false, "CREATE_DATE_TIME");
        public final static Property ArrivedStatus = new Property(27, String.class, "arrivedStatus", false, "ARRIVED_STATUS");
        public final static Property OrderStatus = new Property(28, String.class, "orderStatus", false, "ORDER_STATUS");
        public final static Property ConfirmStatus = new Property(29, String.class, "confirmStatus", false, "CONFIRM_STATUS");
    }


    /**
     * Hands the table configuration and the owning session to AbstractDao, which uses this class's
     * bind and read methods for its inserts, updates and queries.
     */
    public PurLocOrderDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Builds an optional clause: with ifNotExists true the statement starts "CREATE TABLE IF
        // NOT EXISTS \"PUR_LOC_ORDER\" (", and with false it starts "CREATE TABLE
        // \"PUR_LOC_ORDER\" (", which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives (int, long, double) are declared NOT NULL, while
        // String columns allow NULL. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so in SQLite it
        // aliases the rowid and ids from deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"PUR_LOC_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PUR_TYPE\" INTEGER NOT NULL ," + // 1: purType
                "\"UPDATE_TIME\" TEXT," + // 2: updateTime
                "\"BUSINESS_ID\" INTEGER NOT NULL ," + // 3: businessId
                "\"DAY_INDEX\" INTEGER NOT NULL ," + // 4: dayIndex
                "\"ORDER_DATE_TIME\" TEXT," + // 5: orderDateTime
                "\"ORDER_DATE\" TEXT," + // 6: orderDate
                "\"ORDER_NO\" TEXT," + // 7: orderNo
                "\"TOTAL_NUMBER\" REAL NOT NULL ," + // 8: totalNumber
                "\"TOTAL_BOX_NUMBER\" REAL NOT NULL ," + // 9: totalBoxNumber
                "\"TOTAL_VOLUME\" REAL NOT NULL ," + // 10: totalVolume
                "\"TOTAL_WEIGHT\" REAL NOT NULL ," + // 11: totalWeight
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 12: totalPrice
                "\"SUPPLIER_ID\" INTEGER NOT NULL ," + // 13: supplierId
                "\"SUPPLIER_NAME\" TEXT," + // 14: supplierName
                "\"SUPPLIER_LINKER\" TEXT," + // 15: supplierLinker
                "\"SUPPLIER_TELEPHONE\" TEXT," + // 16: supplierTelephone
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 17: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 18: currencyName
                "\"OPERATOR_USERNAME\" TEXT," + // 19: operatorUsername
                "\"PRE_ORDER_ID\" INTEGER NOT NULL ," + // 20: preOrderId
                "\"PRE_ORDER_NO\" TEXT," + // 21: preOrderNo
                "\"UNPAID\" REAL NOT NULL ," + // 22: unpaid
                "\"UNPAID_ACCOUNT\" REAL NOT NULL ," + // 23: unpaidAccount
                "\"MEMO\" TEXT," + // 24: memo
                "\"IMAGES_JSON\" TEXT," + // 25: imagesJson
                "\"CREATE_DATE_TIME\" TEXT," + // 26: createDateTime
                "\"ARRIVED_STATUS\" TEXT," + // 27: arrivedStatus
                "\"ORDER_STATUS\" TEXT," + // 28: orderStatus
                "\"CONFIRM_STATUS\" TEXT);"); // 29: confirmStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "PUR_LOC_ORDER", which does nothing
        // when the table is missing. With false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUR_LOC_ORDER\"";
        db.execSQL(sql);
    }

    /**
     * Runs after an insert. It stores the new rowid on the entity, so later updates, deletes or
     * hasKey calls on the same object target the inserted row. Because "_id" aliases the rowid,
     * rowId is the key itself.
     */
    protected final Long updateKeyAfterInsert(PurLocOrder entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity, and it also returns null for an entity whose ID has not been
     * set, such as one that was never inserted.
     */
    public Long getKey(PurLocOrder entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** Entities of this table can be updated. */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true permits the base DAO to run UPDATE statements for this table, not just
        // inserts and deletes.
        return true;
    }
    
    /**
     * Binds parameters for the Android SQLiteStatement path, numbered from 1 in column order.
     * clearBindings must come first because the statement can be reused: any parameter skipped
     * below for a null field would otherwise keep the previous entity's value instead of becoming
     * NULL.
     */
    protected final void bindValues(SQLiteStatement stmt, PurLocOrder entity) {
        stmt.clearBindings();
 
        // When id is null, parameter 1 is left unbound and so is NULL. SQLite then assigns the
        // next autoincrement value, which updateKeyAfterInsert writes back onto the entity.
        Long id = entity.getID();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without a null check. The int purType is widened to long for
        // bindLong.
        stmt.bindLong(2, entity.getPurType());
 
        // String fields are bound only when non-null. A null leaves the slot cleared, so the TEXT
        // column stores NULL.
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(3, updateTime);
        }
        stmt.bindLong(4, entity.getBusinessId());
        stmt.bindLong(5, entity.getDayIndex());
 
        String orderDateTime = entity.getOrderDateTime();
        if (orderDateTime != null) {
            stmt.bindString(6, orderDateTime);
        }
 
        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(7, orderDate);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(8, orderNo);
        }
        // Parameters 9 to 13 take the five totals as doubles for the REAL columns. For example,
        // totalPrice has ordinal 12 and so goes to parameter 13.
        stmt.bindDouble(9, entity.getTotalNumber());
        stmt.bindDouble(10, entity.getTotalBoxNumber());
        stmt.bindDouble(11, entity.getTotalVolume());
        stmt.bindDouble(12, entity.getTotalWeight());
        stmt.bindDouble(13, entity.getTotalPrice());
        // supplierId has ordinal 13, so it is bound at parameter 14.
        stmt.bindLong(14, entity.getSupplierId());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(15, supplierName);
        }
 
        String supplierLinker = entity.getSupplierLinker();
        if (supplierLinker != null) {
            stmt.bindString(16, supplierLinker);
        }
 
        String supplierTelephone = entity.getSupplierTelephone();
        if (supplierTelephone != null) {
            stmt.bindString(17, supplierTelephone);
        }
        // currencyId has ordinal 17 and is bound at parameter 18. The nullable currencyName
        // follows at 19.
        stmt.bindLong(18, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(19, currencyName);
        }
 
        String operatorUsername = entity.getOperatorUsername();
        if (operatorUsername != null) {
            stmt.bindString(20, operatorUsername);
        }
        // preOrderId has ordinal 20 and is bound at 21. Like the other long fields, it always gets
        // a value even when it is 0.
        stmt.bindLong(21, entity.getPreOrderId());
 
        String preOrderNo = entity.getPreOrderNo();
        if (preOrderNo != null) {
            stmt.bindString(22, preOrderNo);
        }
        // unpaid and unpaidAccount have ordinals 22 and 23 and are bound at 23 and 24.
        stmt.bindDouble(23, entity.getUnpaid());
        stmt.bindDouble(24, entity.getUnpaidAccount());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(25, memo);
        }
 
        String imagesJson = entity.getImagesJson();
        if (imagesJson != null) {
            stmt.bindString(26, imagesJson);
        }
 
        String createDateTime = entity.getCreateDateTime();
        if (createDateTime != null) {
            stmt.bindString(27, createDateTime);
        }
 
        String arrivedStatus = entity.getArrivedStatus();
        if (arrivedStatus != null) {
            stmt.bindString(28, arrivedStatus);
        }
 
        String orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindString(29, orderStatus);
        }
 
        // confirmStatus is the last column, ordinal 29, so it fills the highest parameter, 30. A
        // new column appended after it would take parameter 31.
        String confirmStatus = entity.getConfirmStatus();
        if (confirmStatus != null) {
            stmt.bindString(30, confirmStatus);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, but written against greenDAO's
     * DatabaseStatement wrapper, which the base DAO uses on its database-abstraction path. Both
     * overloads must keep the same indexes and null handling, or rows written through one path
     * would differ from rows written through the other.
     */
    protected final void bindValues(DatabaseStatement stmt, PurLocOrder entity) {
        stmt.clearBindings();
 
        // As in the other overload, a null id leaves parameter 1 as NULL so that SQLite picks the
        // key.
        Long id = entity.getID();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPurType());
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(3, updateTime);
        }
        stmt.bindLong(4, entity.getBusinessId());
        stmt.bindLong(5, entity.getDayIndex());
 
        String orderDateTime = entity.getOrderDateTime();
        if (orderDateTime != null) {
            stmt.bindString(6, orderDateTime);
        }
 
        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(7, orderDate);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(8, orderNo);
        }
        // The five REAL totals again occupy parameters 9 to 13, in the same order as in the
        // SQLiteStatement overload.
        stmt.bindDouble(9, entity.getTotalNumber());
        stmt.bindDouble(10, entity.getTotalBoxNumber());
        stmt.bindDouble(11, entity.getTotalVolume());
        stmt.bindDouble(12, entity.getTotalWeight());
        stmt.bindDouble(13, entity.getTotalPrice());
        stmt.bindLong(14, entity.getSupplierId());
 
        String supplierName = entity.getSupplierName();
        if (supplierName != null) {
            stmt.bindString(15, supplierName);
        }
 
        String supplierLinker = entity.getSupplierLinker();
        if (supplierLinker != null) {
            stmt.bindString(16, supplierLinker);
        }
 
        String supplierTelephone = entity.getSupplierTelephone();
        if (supplierTelephone != null) {
            stmt.bindString(17, supplierTelephone);
        }
        stmt.bindLong(18, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(19, currencyName);
        }
 
        String operatorUsername = entity.getOperatorUsername();
        if (operatorUsername != null) {
            stmt.bindString(20, operatorUsername);
        }
        stmt.bindLong(21, entity.getPreOrderId());
 
        // preOrderNo is nullable and bound at 22 only when set, matching the other overload.
        String preOrderNo = entity.getPreOrderNo();
        if (preOrderNo != null) {
            stmt.bindString(22, preOrderNo);
        }
        stmt.bindDouble(23, entity.getUnpaid());
        stmt.bindDouble(24, entity.getUnpaidAccount());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(25, memo);
        }
 
        String imagesJson = entity.getImagesJson();
        if (imagesJson != null) {
            stmt.bindString(26, imagesJson);
        }
 
        String createDateTime = entity.getCreateDateTime();
        if (createDateTime != null) {
            stmt.bindString(27, createDateTime);
        }
 
        String arrivedStatus = entity.getArrivedStatus();
        if (arrivedStatus != null) {
            stmt.bindString(28, arrivedStatus);
        }
 
        String orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindString(29, orderStatus);
        }
 
        // Final binding at parameter 30, the same as in the SQLiteStatement overload.
        String confirmStatus = entity.getConfirmStatus();
        if (confirmStatus != null) {
            stmt.bindString(30, confirmStatus);
        }
    }

    /**
     * Reads only the key column. offset is the index of this table's first column within the
     * cursor, so one query can hold other columns before it. A NULL "_id" gives null rather than
     * 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from one cursor row, passing constructor arguments in column order. TEXT
     * columns are checked with isNull so they come back as null, while primitive columns are read
     * directly. For example, at offset 5 the confirmStatus value comes from cursor column 34.
     */
    public PurLocOrder readEntity(Cursor cursor, int offset) {
        PurLocOrder entity = new PurLocOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // purType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // updateTime
            cursor.getLong(offset + 3), // businessId
            cursor.getInt(offset + 4), // dayIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderDateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orderDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // orderNo
            cursor.getDouble(offset + 8), // totalNumber
            cursor.getDouble(offset + 9), // totalBoxNumber
            cursor.getDouble(offset + 10), // totalVolume
            cursor.getDouble(offset + 11), // totalWeight
            cursor.getDouble(offset + 12), // totalPrice
            cursor.getLong(offset + 13), // supplierId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // supplierName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // supplierLinker
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // supplierTelephone
            cursor.getLong(offset + 17), // currencyId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // currencyName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // operatorUsername
            cursor.getLong(offset + 20), // preOrderId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // preOrderNo
            cursor.getDouble(offset + 22), // unpaid
            cursor.getDouble(offset + 23), // unpaidAccount
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // memo
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // imagesJson
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // createDateTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // arrivedStatus
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // orderStatus
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // confirmStatus
        );
        // The new object is filled completely from the row, and the base DAO takes over from here,
        // for example to cache it by key.
        return entity;
    }

    /**
     * Overwrites every field of an existing entity object from the cursor, for refreshing an
     * instance the caller already holds. It assigns the fields directly rather than through
     * setters, so any setter logic is not run here.
     */
    @Override
    public void readEntity(Cursor cursor, PurLocOrder entity, int offset) {
        // The ID is read with the same isNull check as readKey, so a NULL key becomes null on the
        // object.
        entity.ID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.purType = cursor.getInt(offset + 1);
        entity.updateTime = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.businessId = cursor.getLong(offset + 3);
        // dayIndex at offset + 4 is read as int, matching its int property and the INTEGER NOT
        // NULL column.
        entity.dayIndex = cursor.getInt(offset + 4);
        entity.orderDateTime = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.orderDate = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.orderNo = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.totalNumber = cursor.getDouble(offset + 8);
        entity.totalBoxNumber = cursor.getDouble(offset + 9);
        entity.totalVolume = cursor.getDouble(offset + 10);
        entity.totalWeight = cursor.getDouble(offset + 11);
        entity.totalPrice = cursor.getDouble(offset + 12);
        entity.supplierId = cursor.getLong(offset + 13);
        entity.supplierName = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.supplierLinker = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.supplierTelephone = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        // currencyId at offset + 17 is read as a long, in line with its long property type.
        entity.currencyId = cursor.getLong(offset + 17);
        entity.currencyName = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.operatorUsername = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.preOrderId = cursor.getLong(offset + 20);
        entity.preOrderNo = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.unpaid = cursor.getDouble(offset + 22);
        entity.unpaidAccount = cursor.getDouble(offset + 23);
        entity.memo = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.imagesJson = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.createDateTime = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.arrivedStatus = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.orderStatus = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        // The last column, offset + 29, completes the 30 columns. Every field listed in Properties
        // is overwritten, so no value from the object's previous state remains.
        entity.confirmStatus = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
    }

    /**
     * A non-null ID counts as having a key, for example after updateKeyAfterInsert or a read.
     * Unlike getKey, this method does not check the entity itself for null, so callers must pass a
     * real entity.
     */
    public boolean hasKey(PurLocOrder entity) {
        return entity.getID() != null;
    }

}
