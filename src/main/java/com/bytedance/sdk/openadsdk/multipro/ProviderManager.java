package com.bytedance.sdk.openadsdk.multipro;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.DbManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Runs table operations named by Uri on DbManager's database. A Uri
 * baseUri + "/t_db/ttopensdk.db/<table>" names that table; any other Uri is not routed, and the
 * operation answers null or 0. Selections take their values as parameters.
 */
public class ProviderManager {
    private static final String DB_PATH = "t_db";
    private static final String DB_NAME = "ttopensdk.db";
    // The table name is put into the SQL as it is, so only plain identifiers are routed.
    private static final Pattern TABLE_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static volatile ProviderManager instance;

    private final Context context;

    private ProviderManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept. Contexts passed later are ignored.
     */
    public static ProviderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProviderManager.class) {
                if (instance == null) {
                    instance = new ProviderManager(context);
                }
            }
        }
        return instance;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        if (table == null) {
            return null;
        }
        // No grouping or having clause is used. Selection values go through selectionArgs.
        return getDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Returns the Uri with the new row id appended, or null when the row was not written.
     */
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        if (table == null || values == null) {
            return null;
        }
        long rowId = getDatabase().insert(table, null, values);
        // SQLiteDatabase.insert answers -1 on failure. Row id 12 gives the Uri with "/12"
        // appended.
        return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        if (table == null || values == null) {
            return 0;
        }
        return getDatabase().update(table, values, selection, selectionArgs);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        if (table == null) {
            return 0;
        }
        return getDatabase().delete(table, selection, selectionArgs);
    }

    /**
     * A directory type for the table, e.g. "vnd.android.cursor.dir/vnd.lgkm.app.multipro.logs".
     */
    public String getType(Uri uri) {
        String table = getTable(uri);
        if (table == null) {
            return null;
        }
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + table;
    }

    private SQLiteDatabase getDatabase() {
        // The database is fetched from DbManager on each call and not held here.
        return DbManager.getInstance(context).getDatabase();
    }

    /**
     * The table a Uri names, or null when the Uri is not one of baseUri's table Uris.
     */
    private static String getTable(Uri uri) {
        // Only the authority is compared with baseUri's. The scheme is not checked.
        if (uri == null || !Uri.parse(ProviderUris.baseUri).getAuthority().equals(uri.getAuthority())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        // Exactly three segments are routed. "/t_db/ttopensdk.db/logs" gives ["t_db",
        // "ttopensdk.db", "logs"], while a fourth segment such as a row id gives null.
        if (segments.size() != 3 || !DB_PATH.equals(segments.get(0)) || !DB_NAME.equals(segments.get(1))) {
            return null;
        }
        String table = segments.get(2);
        // "logs" and "_t1" pass. "my-table" and "1logs" give null.
        return TABLE_NAME.matcher(table).matches() ? table : null;
    }
}
