package com.zenlavex.homemate.dao;

import android.content.Context;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppProductType;

/**
 * Reads the app's product-type table.
 */
public class AppProductTypeDao {

    /**
     * @return the row of scheme at that level, or null when there is none
     */
    public AppProductType getProductType(Context context, String scheme, int level) {
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT name FROM appProductType WHERE scheme = ? AND level = ?",
                new String[]{scheme, String.valueOf(level)})) {
            return cursor.moveToFirst() ? new AppProductType(scheme, cursor.getString(0)) : null;
        }
    }
}
