/*
 * Stand-in for ActiveAndroid's Model (see ActiveAndroid): a row of the model's table, whose
 * Column fields are saved and loaded; save() inserts, or updates once the model has a row.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    static final String ROW_ID = "_id";
    private Long rowId;

    /**
     * This stub's save returns nothing; ActiveAndroid's save returns the row id.
     */
    public final void save() {
        String table = ActiveAndroid.getTableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                String column = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                // Any other type, such as a double or a Date, is saved as text in this stub;
                // ActiveAndroid stores doubles as REAL and dates as numbers.
                if (value instanceof Boolean)
                    values.put(column, (Boolean) value ? 1 : 0);
                else if (value instanceof Number)
                    values.put(column, ((Number) value).longValue());
                else
                    values.put(column, value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (rowId == null)
            rowId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        else
            ActiveAndroid.getDatabase().update(table, values, ROW_ID + " = ?", new String[]{rowId.toString()});
    }

    /** A model of the given type filled from the cursor's current row. */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).rowId = cursor.getLong(cursor.getColumnIndexOrThrow(ROW_ID));
            for (Field field : ActiveAndroid.getColumns(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> fieldType = field.getType();
                if (cursor.isNull(index) && !fieldType.isPrimitive())
                    field.set(model, null);
                else if (fieldType == boolean.class || fieldType == Boolean.class)
                    field.set(model, cursor.getInt(index) != 0);
                else if (fieldType == int.class || fieldType == Integer.class)
                    field.set(model, cursor.getInt(index));
                else if (fieldType == long.class || fieldType == Long.class)
                    field.set(model, cursor.getLong(index));
                else
                    field.set(model, cursor.getString(index));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
