/*
 * Stand-in for ActiveAndroid's From (see com.activeandroid.ActiveAndroid): builds the SQL of a
 * Select or Delete and runs it with its ? parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final String head;
    private String where = "", groupBy = "", orderBy = "";
    private String[] arguments = new String[0];

    From(Class<? extends Model> type, String head) {
        this.type = type;
        this.head = head;
    }

    public From where(String clause, Object... args) {
        where = " WHERE " + clause;
        arguments = new String[args.length];
        // In this stub a Boolean argument becomes the text true or false; ActiveAndroid passes it
        // as 1 or 0.
        for (int i = 0; i < args.length; i++)
            arguments[i] = String.valueOf(args[i]);
        return this;
    }

    public From groupBy(String group) {
        groupBy = " GROUP BY " + group;
        return this;
    }

    public From orderBy(String order) {
        orderBy = " ORDER BY " + order;
        return this;
    }

    /** The rows found; a Delete deletes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        return query("");
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT COUNT(*) FROM "
                + ActiveAndroid.getTableName(type) + where, arguments)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String sql = head + " FROM " + ActiveAndroid.getTableName(type) + where + groupBy + orderBy + limit;
        List<T> rows = new ArrayList<>();
        // ActiveAndroid's execute returns null for a Delete instead of a list.
        if (head.equals("DELETE")) {
            ActiveAndroid.getDatabase().execSQL(sql, arguments);
            return rows;
        }
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, arguments)) {
            while (cursor.moveToNext())
                rows.add((T) Model.load(type, cursor));
        }
        return rows;
    }
}
