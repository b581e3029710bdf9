/*
 * Stand-in for ActiveAndroid's Select (see com.activeandroid.ActiveAndroid).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private boolean distinct;

    public Select distinct() {
        distinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        // This stub always selects every column; ActiveAndroid's Select can also name the columns.
        return new From(table, distinct ? "SELECT DISTINCT *" : "SELECT *");
    }
}
