/*
 * Replacement stand-in for LitePal (org.litepal), written for this project from the app's own calls
 * because the library is not served by Maven here. Backed by Android's SQLite.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The small mapping core behind DataSupport and ClusterQuery. A model class maps to the table named
 * after the class in lower case, with an "id integer primary key autoincrement" column and one
 * column per non-static field of a supported type (int, long, float, double, boolean with their
 * wrappers, and String; booleans are stored as 0/1). Fields marked @Column(ignore = true) and fields
 * of other types are left out. A field named "id" is the row id itself.
 */
public final class Orm {

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private Orm() {
    }

    /**
     * Creates the missing tables of the given model classes and adds the columns they lack.
     */
    public static void createTables(SQLiteDatabase db, List<String> classNames) {
        db.beginTransaction();
        try {
            for (String className : classNames) {
                Class<?> c = Class.forName(className);
                String table = table(c);
                StringBuilder sql = new StringBuilder("create table if not exists " + table
                        + " (id integer primary key autoincrement");
                for (Field f : fields(c))
                    if (!isId(f))
                        sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
                db.execSQL(sql.append(')').toString());
                Set<String> have = new HashSet<>();
                Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
                while (cursor.moveToNext())
                    have.add(cursor.getString(1).toLowerCase(Locale.US));
                cursor.close();
                for (Field f : fields(c))
                    if (!have.contains(column(f)))
                        db.execSQL("alter table " + table + " add column " + column(f) + " " + sqlType(f.getType()));
            }
            db.setTransactionSuccessful();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.US);
    }

    private static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id");
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.US);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class)
            return "integer";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class)
            return "real";
        return t == String.class ? "text" : null;
    }

    private static synchronized List<Field> fields(Class<?> c) {
        List<Field> list = FIELDS.get(c);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> k = c; k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    Column column = f.getAnnotation(Column.class);
                    if (Modifier.isStatic(f.getModifiers()) || (column != null && column.ignore())
                            || sqlType(f.getType()) == null)
                        continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(c, list);
        }
        return list;
    }

    /**
     * conditions[0] is the where clause, the rest are the values of its "?" in order.
     */
    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length == 0)
            return null;
        int holders = conditions[0].length() - conditions[0].replace("?", "").length();
        if (holders != conditions.length - 1)
            throw new IllegalArgumentException("The parameters in conditions are incorrect.");
        String[] args = new String[holders];
        System.arraycopy(conditions, 1, args, 0, holders);
        return holders == 0 ? null : args;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static <T> List<T> find(Class<T> c, String[] conditions, String orderBy, String limit) {
        String[] args = args(conditions);
        Cursor cursor = Connector.getDatabase().query(table(c), null, where(conditions), args,
                null, null, orderBy, limit);
        try {
            List<T> list = new ArrayList<>();
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = fields(c);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(column(f));
                    if (i < 0 || cursor.isNull(i))
                        continue;
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class)
                        f.set(model, cursor.getInt(i));
                    else if (t == long.class || t == Long.class)
                        f.set(model, cursor.getLong(i));
                    else if (t == boolean.class || t == Boolean.class)
                        f.set(model, cursor.getInt(i) == 1);
                    else if (t == double.class || t == Double.class)
                        f.set(model, cursor.getDouble(i));
                    else if (t == float.class || t == Float.class)
                        f.set(model, cursor.getFloat(i));
                    else
                        f.set(model, cursor.getString(i));
                }
                list.add(model);
            }
            return list;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    static int count(String table, String[] conditions) {
        String[] args = args(conditions);
        Cursor cursor = Connector.getDatabase().query(table, new String[]{"count(1)"},
                where(conditions), args, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    static int delete(String table, String[] conditions) {
        String[] args = args(conditions);
        return Connector.getDatabase().delete(table, where(conditions), args);
    }

    /**
     * Inserts a model not saved yet and gives it the new row id; updates the row of a saved one.
     */
    static void save(SQLiteDatabase db, DataSupport model) {
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(model.getClass())) {
                if (isId(f)) {
                    idField = f;
                    continue;
                }
                Object v = f.get(model);
                if (v == null)
                    values.putNull(column(f));
                else if (v instanceof Boolean)
                    values.put(column(f), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float)
                    values.put(column(f), ((Number) v).doubleValue());
                else if (v instanceof Number)
                    values.put(column(f), ((Number) v).longValue());
                else
                    values.put(column(f), (String) v);
            }
            String table = table(model.getClass());
            if (model.baseObjId > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
                return;
            }
            model.baseObjId = db.insertOrThrow(table, null, values);
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class)
                    idField.set(model, (int) model.baseObjId);
                else
                    idField.set(model, model.baseObjId);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
