package com.brivofen.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.tbl.CustomerSite;

import org.a.a.a.c_2;
import org.a.a.g;

/**
 * DAO for table "CUSTOMER_SITE".
 */
public class CustomerSiteDao extends org.a.a.a_2 {

    /**
     * The CREATE TABLE statement below repeats this name as a literal, so renaming the table means
     * changing both.
     */
    public static final String TABLENAME = "CUSTOMER_SITE";

    /**
     * Properties of entity CustomerSite, one per column.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It must match the CREATE TABLE order and the
         * readEntity offsets, and, plus one, the bind index in bindValues. Sid, for example, is
         * position 1 and bind index 2.
         */
        public final static g Id = new g(0, Long.class, "ID", true, "_id");
        public final static g Sid = new g(1, long.class, "sid", false, "SID");
        public final static g Name = new g(2, String.class, "name", false, "NAME");
        public final static g Site = new g(3, String.class, "site", false, "SITE");
        public final static g Pwd = new g(4, String.class, "pwd", false, "PWD");
        public final static g Memo = new g(5, String.class, "memo", false, "MEMO");
    }


    public CustomerSiteDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
        // The trailing space keeps IF NOT EXISTS apart from the quoted table name. With the flag
        // set, calling this when the table already exists does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"CUSTOMER_SITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"NAME\" TEXT," + // 2: name
                "\"SITE\" TEXT," + // 3: site
                "\"PWD\" TEXT," + // 4: pwd
                "\"MEMO\" TEXT);"); // 5: memo
    }

    protected final void bindValues(SQLiteStatement stmt, CustomerSite entity) {
        // The statement can be reused for several entities. Without clearing, a null field would
        // keep the previous entity's value instead of staying NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so the AUTOINCREMENT primary key lets SQLite choose the
        // row id.
        Long id = entity.getID();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Sid is a primitive and its column is NOT NULL, so it is always bound.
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

    /** Untyped form of bindValues used by the base DAO. */
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (CustomerSite) entity);
    }


    /**
     * This must bind the same slots as bindValues, so a change to one needs the same change in the
     * other.
     */
    protected final void bindValuesCompat(c_2 stmt, CustomerSite entity) {
        stmt.d();

        Long id = entity.getID();
        if (id != null) {
            stmt.a(1, id.longValue());
        }
        stmt.a(2, entity.getSid());

        String name = entity.getName();
        if (name != null) {
            stmt.a(3, name);
        }

        String site = entity.getSite();
        if (site != null) {
            stmt.a(4, site);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.a(5, pwd);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.a(6, memo);
        }
    }

    /** Untyped form of bindValuesCompat used by the base DAO. */
    @Override
    protected void a(c_2 stmt, Object entity) {
        bindValuesCompat(stmt, (CustomerSite) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Untyped form of readKey used by the base DAO. */
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Column k of this entity is read at offset + k. With offset 3, the id comes from column 3 and
     * memo from column 8. Sid has no null check because its column is NOT NULL.
     */
    public CustomerSite readEntity(Cursor cursor, int offset) {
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

    /** Untyped form of readEntity used by the base DAO. */
    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Writes the row id assigned on insert back into the entity and returns it as the key.
     */
    protected final Long updateKey(CustomerSite entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    /** Untyped form of updateKey used by the base DAO. */
    @Override
    protected Object a(Object entity, long rowId) {
        return updateKey((CustomerSite) entity, rowId);
    }

    public Long getKey(CustomerSite entity) {
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** Untyped form of getKey used by the base DAO. */
    @Override
    public Object b(Object entity) {
        return getKey((CustomerSite) entity);
    }

    /**
     * Unlike getKey, this throws NullPointerException for a null entity.
     */
    public boolean hasKey(CustomerSite entity) {
        return entity.getID() != null;
    }

    /** Untyped form of hasKey used by the base DAO. */
    @Override
    public boolean a(Object entity) {
        return hasKey((CustomerSite) entity);
    }

    /** @inheritdoc */
    @Override
    protected final boolean a() {
        return true;
    }

}
