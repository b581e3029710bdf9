/*
 * Reads and writes two app settings in the default SharedPreferences: the last sync timestamp and
 * a database-deleted flag. The keys come from PreferenceType.
 */
package com.dormeno.semerkandkitaplik.manager;

import android.content.SharedPreferences;

import com.dormeno.semerkandkitaplik.App;
import com.dormeno.semerkandkitaplik.constant.PreferenceType;

public class PreferenceManager {

    private static SharedPreferences getPreferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static void setUpdateDate(String updateDate) {
        // apply() saves in the background, so a read made right after this call in the same
        // process already sees the new value.
        getPreferences().edit().putString(PreferenceType.UPDATE_DATE.getString(), updateDate).apply();
    }

    public static String getUpdateDate() {
        // With no saved date, the default timestamp is returned, so the first sync requests every
        // record changed after that moment.
        return getPreferences().getString(PreferenceType.UPDATE_DATE.getString(), "2017-04-01T11:16:25.4235115Z");
    }

    public static boolean didDatabaseDelete() {
        return getPreferences().getBoolean(PreferenceType.DID_DATABASE_DELETE.getString(), false);
    }

    public static void setDatabaseDeleted(boolean didDelete) {
        getPreferences().edit().putBoolean(PreferenceType.DID_DATABASE_DELETE.getString(), didDelete).apply();
    }

}
