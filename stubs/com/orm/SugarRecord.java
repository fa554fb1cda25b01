// Stand-in for Sugar ORM's com.orm.SugarRecord (not served by any registry here): one table per
// class (simple name in snake case), one column per plain field (String, numbers, booleans; name in
// snake case), "id" as the local row id. Lists, nested objects and static fields are not stored.
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SugarRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Inserts the record, or replaces the row with the same id when the id is set; returns the id.
     */
    public long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                put(values, toSqlName(field.getName()), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        id = SugarContext.getDatabase().insertWithOnConflict(table(getClass()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return id;
    }

    public boolean delete() {
        if (id == null) {
            return false;
        }
        return SugarContext.getDatabase().delete(table(getClass()), "id=?", new String[]{String.valueOf(id)}) == 1;
    }

    public static <T extends SugarRecord> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        Cursor cursor = SugarContext.getDatabase().query(table(type), null, whereClause, whereArgs, null, null, null);
        return fromCursor(type, cursor);
    }

    public static <T extends SugarRecord> List<T> findWithQuery(Class<T> type, String query, String... arguments) {
        table(type);
        return fromCursor(type, SugarContext.getDatabase().rawQuery(query, arguments));
    }

    public static <T extends SugarRecord> List<T> listAll(Class<T> type) {
        Cursor cursor = SugarContext.getDatabase().query(table(type), null, null, null, null, null, null);
        return fromCursor(type, cursor);
    }

    @SafeVarargs
    public static <T extends SugarRecord> void saveInTx(T... records) {
        saveInTx(Arrays.asList(records));
    }

    /**
     * Saves all records in one transaction; as in Sugar, a failure is logged and rolls it back.
     */
    public static <T extends SugarRecord> void saveInTx(Collection<T> records) {
        SQLiteDatabase database = SugarContext.getDatabase();
        database.beginTransaction();
        try {
            for (T record : records) {
                record.save();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Sugar", "Error in saving in transaction", e);
        } finally {
            database.endTransaction();
        }
    }

    public static <T extends SugarRecord> int deleteAll(Class<T> type) {
        return SugarContext.getDatabase().delete(table(type), null, null);
    }

    static String toSqlName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                char prev = name.charAt(i - 1);
                boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
                if (Character.isLowerCase(prev) || Character.isDigit(prev) || (Character.isUpperCase(prev) && nextLower)) {
                    sb.append('_');
                }
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }

    private static boolean isPlain(Class<?> t) {
        // Only these types become columns in this stub; Sugar ORM also stores fields such as
        // java.util.Date and byte arrays, which are left out of save and load here.
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == double.class || t == Double.class || t == float.class || t == Float.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class;
    }

    /**
     * The stored fields of the class and its superclasses up to and including SugarRecord.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !isPlain(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The class's table name; the table is created the first time it is needed.
     */
    private static String table(Class<?> type) {
        String name = toSqlName(type.getSimpleName());
        if (!SugarContext.createdTables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                if (field.getDeclaringClass() == SugarRecord.class && field.getName().equals("id")) {
                    continue;
                }
                Class<?> t = field.getType();
                String sqlType = t == String.class ? "TEXT"
                        : (t == double.class || t == Double.class || t == float.class || t == Float.class) ? "REAL"
                        : "INTEGER";
                sql.append(", ").append(toSqlName(field.getName())).append(' ').append(sqlType);
            }
            sql.append(')');
            SugarContext.getDatabase().execSQL(sql.toString());
            SugarContext.createdTables.add(name);
        }
        return name;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (t == String.class) {
            return cursor.getString(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getShort(index);
    }

    private static <T> List<T> fromCursor(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(type);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T record = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(toSqlName(field.getName()));
                    if (index < 0) {
                        continue;
                    }
                    Object value = read(cursor, index, field.getType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(record, value);
                    }
                }
                list.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
