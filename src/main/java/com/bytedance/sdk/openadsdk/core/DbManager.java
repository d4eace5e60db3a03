package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own database, "ttopensdk.db". MultiProcessDb reaches it directly in the main process
 * and through ProviderManager from the others.
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "ttopensdk.db";
    private static final int DB_VERSION = 1;
    /**
     * Double-checked locking needs this to be volatile, so no thread sees a half-built helper.
     */
    private static volatile DbManager instance;

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * A null context falls back to AppContext. The helper is built once, on the application
     * context.
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    // Only the first call's context is used. Once the helper exists, later calls
                    // ignore their context.
                    if (context == null) {
                        context = AppContext.getContext();
                    }
                    Context appContext = context.getApplicationContext();
                    instance = new DbManager(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database for writing, creating it on first use.
     */
    public SQLiteDatabase getDatabase() {
        // The first call opens the file and may run onCreate, so it can block on disk work.
        return getWritableDatabase();
    }

    /**
     * Creates the one table: key-value pairs, each name unique.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on name makes a second row with the same name fail. IF NOT EXISTS lets onUpgrade
        // run this again on an existing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS key_value (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DB_VERSION rises above the stored version. Existing rows are kept, and
        // only a missing table is created.
        onCreate(db);
    }
}
