/*
 * Maps CustomerSite objects to rows of the CUSTOMER_SITE table through greenDAO's AbstractDao,
 * which calls the hooks defined here. createTable and dropTable manage the schema, bindValues
 * copies entity fields into insert or update statements, and readKey and the readEntity pair turn
 * cursor rows back into objects. After an insert, updateKeyAfterInsert stores the generated row id
 * on the entity. The column order in Properties, the CREATE statement, the bind indices and the
 * cursor offsets must all agree, so a column change has to be made in every one of them.
 */
package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.CustomerSite;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CUSTOMER_SITE".
 */
public class CustomerSiteDao extends org.greenrobot.greendao.AbstractDao<CustomerSite, Long> {

    public static final String TABLENAME = "CUSTOMER_SITE";

    /**
     * Properties of entity CustomerSite, one per column.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key; its column is "_id", unlike the
         * upper-case names of the others.
         */
        public final static Property Id = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Site = new Property(3, String.class, "site", false, "SITE");
        public final static Property Pwd = new Property(4, String.class, "pwd", false, "PWD");
        public final static Property Memo = new Property(5, String.class, "memo", false, "MEMO");
    }


    public CustomerSiteDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true makes the statement a no-op when the table already exists instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_SITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"NAME\" TEXT," + // 2: name
                "\"SITE\" TEXT," + // 3: site
                "\"PWD\" TEXT," + // 4: pwd
                "\"MEMO\" TEXT);"); // 5: memo
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_SITE\"";
        db.execSQL(sql);
    }

    /**
     * Bind slots are 1-based, so the property with ordinal n goes to slot n+1, for example memo
     * (ordinal 5) to slot 6. Bindings are cleared first because a null field is simply left
     * unbound, and without the clear a reused statement would keep the previous entity's value
     * there.
     */
    protected final void bindValues(SQLiteStatement stmt, CustomerSite entity) {
        stmt.clearBindings();

        Long id = entity.getID();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sid is a primitive long and is always bound, which keeps the NOT NULL SID column
        // satisfied.
        stmt.bindLong(2, entity.getSid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(4, site);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(5, pwd);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, written against greenDAO's DatabaseStatement
     * wrapper; the two must stay in step.
     */
    protected final void bindValues(DatabaseStatement stmt, CustomerSite entity) {
        stmt.clearBindings();

        Long id = entity.getID();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getSid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(4, site);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(5, pwd);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public CustomerSite readEntity(Cursor cursor, int offset) {
        // offset is the column index where this entity's columns begin in the row; with offset 3,
        // name is read from column 5.
        CustomerSite entity = new CustomerSite(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // site
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pwd
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // memo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomerSite entity, int offset) {
        // Fills an existing instance in place, column by column in the same order as the
        // constructing overload.
        entity.ID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.sid = cursor.getLong(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.site = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.pwd = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.memo = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    protected final Long updateKeyAfterInsert(CustomerSite entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; storing it makes hasKey true for this
        // entity afterwards.
        entity.setID(rowId);
        return rowId;
    }

    public Long getKey(CustomerSite entity) {
        // Returns null for a null entity, whereas hasKey dereferences its argument directly.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    public boolean hasKey(CustomerSite entity) {
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on this entity type.
        return true;
    }

}
