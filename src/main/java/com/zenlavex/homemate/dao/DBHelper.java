/*
 * Opens the SQLite file as a single process-wide helper. On first open it creates the product-type
 * and device tables and seeds one product row per sensor scheme at LEVEL_PRODUCT, which
 * AppProductTypeDao looks up by scheme and level. HubUtil and HubTypeUtil read the device table
 * through the same instance.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the product types it ships with, and the user's devices (hubs among them),
 * which the app's sync fills.
 */
public class DBHelper extends SQLiteOpenHelper {
    /** Level of a product, as against a category. */
    public static final int LEVEL_PRODUCT = 2;

    /** The product of each sensor scheme: scheme, name with its model. */
    private static final String[][] SENSOR_PRODUCTS = {
            {"sensor/hmburn", "Combustible gas sensor SG21"},
            {"sensor/hmburn2", "Combustible gas sensor SG30"},
            {"sensor/hmwater", "Water leak sensor SW21"},
            {"sensor/hmwater2", "Water leak sensor SW30"},
            {"sensor/hmbutton", "Emergency button SE21"},
            {"sensor/hmbutton2", "Emergency button SE30"},
            {"sensor/hmtemp", "Temperature and humidity sensor ST21"},
            {"sensor/hmtemp2", "Temperature and humidity sensor ST30"},
            {"sensor/hmsmoke", "Smoke sensor SF21"},
            {"sensor/hmsmoke2", "Smoke sensor SF30"},
            {"sensor/hmco", "CO sensor"},
    };

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DBHelper instance;

    private DBHelper(Context context) {
        // Version 1. Raising it makes SQLite call onUpgrade on devices that already hold a
        // version-1 file.
        super(context, "homemate.db", null, 1);
    }

    /**
     * Synchronized, so two threads calling this first at the same moment cannot build two helpers
     * on the same file.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context, so the long-lived singleton never holds on to
            // the activity that happened to call first.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE appProductType (scheme TEXT NOT NULL, name TEXT NOT NULL, level INTEGER NOT NULL)");
        // uid is the primary key, so inserting a uid that is already stored fails unless the
        // caller asks for replace, as the test does.
        db.execSQL("CREATE TABLE device (uid TEXT PRIMARY KEY, deviceName TEXT, deviceType INTEGER NOT NULL, familyId TEXT NOT NULL)");
        // Runs only when the file is first created, or again from onUpgrade, so the seed rows are
        // written once per table build.
        for (String[] product : SENSOR_PRODUCTS) {
            ContentValues values = new ContentValues();
            values.put("scheme", product[0]);
            values.put("name", product[1]);
            values.put("level", LEVEL_PRODUCT);
            db.insert("appProductType", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped and rebuilt, so an upgrade loses every device row until the app
        // fills them again, while the product rows are seeded afresh.
        db.execSQL("DROP TABLE IF EXISTS appProductType");
        db.execSQL("DROP TABLE IF EXISTS device");
        onCreate(db);
    }
}
