/*
 * Provides insert, delete, update and query on the SDK database through one entry point that picks
 * a route by process mode. In single-process mode it calls the local database from DbManager
 * directly. In multi-process mode it goes through an IContentBinder and addresses the table with a
 * Uri made of a base path plus the table name. Each operation holds a per-table lock from a shared
 * map, so calls on one table within this process run one at a time while different tables proceed
 * in parallel. Failures are swallowed and become 0, null or no action.
 */
package com.bytedance.sdk.openadsdk.multipro.dbclient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.ipc.aidl.IContentBinder;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DbManager;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.multipro.ProviderUris;
import com.bytedance.sdk.openadsdk.multipro.aidl.BinderPool;
import com.bytedance.sdk.openadsdk.multipro.aidl.provider.MultiProcessProvider;
import com.bytedance.sdk.openadsdk.utils.AppUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MultiProcessDb {
    /**
     * One lock object per table name, created on first use and kept for the life of the process.
     */
    private static final ConcurrentHashMap<String, Object> lockMap = new ConcurrentHashMap<>();
    public static IContentBinder binder;

    public static IContentBinder getBinder(Context context) {
        try {
            if (context == null) {
                context = AppContext.getContext();
            }
            // The binder is resolved once and cached. In multi-process mode it comes from the
            // binder pool; otherwise the local provider singleton is used with no IPC. If the
            // lookup throws, the error is logged and the cached value, possibly null, is returned.
            if (binder == null) {
                if (MultiProcessConfig.isMultiProcess()) {
                    binder = MultiProcessProvider.asInterface(BinderPool.getInstance(context).queryBinder(5));
                } else {
                    binder = MultiProcessProvider.getInstance();
                }
            }
        } catch (Throwable unused) {
            AppUtils.log("binder error");
        }
        return binder;
    }

    private static String getDbUri() {
        // For a table named "ad" this gives the base Uri followed by "/t_db/ttopensdk.db/ad",
        // because each caller appends the table name right after the trailing slash.
        return ProviderUris.baseUri + "/t_db/ttopensdk.db/";
    }

    public static void insert(Context context, String table, ContentValues contentValues) {
        if (contentValues == null || TextUtils.isEmpty(table)) {
            return;
        }
        // The lock is taken before the route is chosen, so local and binder writes to the same
        // table are serialised alike.
        synchronized (getLock(table)) {
            try {
                if (!MultiProcessConfig.isMultiProcess()) {
                    DbManager.getInstance(context).getDatabase().insert(table, null, contentValues);
                    return;
                }
                IContentBinder binderProxy = getBinder(context);
                if (binderProxy != null) {
                    binderProxy.insert(Uri.parse(getDbUri() + table), contentValues);
                }
            } catch (Throwable unused) {
            }
        }
    }

    public static int delete(Context context, String table, String selection, String[] selectionArgs) {
        if (TextUtils.isEmpty(table)) {
            return 0;
        }
        synchronized (getLock(table)) {
            int i = 0;
            try {
                if (!MultiProcessConfig.isMultiProcess()) {
                    return DbManager.getInstance(context).getDatabase().delete(table, selection, selectionArgs);
                }
                IContentBinder binderProxy = getBinder(context);
                if (binderProxy != null) {
                    // A null binder leaves the count at 0, the same value a failure returns, so
                    // callers cannot tell the two apart.
                    i = binderProxy.delete(Uri.parse(getDbUri() + table), selection, selectionArgs);
                }
                return i;
            } catch (Throwable unused) {
                return 0;
            }
        }
    }

    public static int update(Context context, String table, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (contentValues == null || TextUtils.isEmpty(table)) {
            return 0;
        }
        synchronized (getLock(table)) {
            int i = 0;
            try {
                if (!MultiProcessConfig.isMultiProcess()) {
                    return DbManager.getInstance(context).getDatabase().update(table, contentValues, selection, selectionArgs);
                }
                IContentBinder binderProxy = getBinder(context);
                if (binderProxy != null) {
                    i = binderProxy.update(Uri.parse(getDbUri() + table), contentValues, selection, selectionArgs);
                }
                return i;
            } catch (Throwable unused) {
                return 0;
            }
        }
    }

    public static Map<String, List<String>> query(Context context, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (TextUtils.isEmpty(table)) {
            return null;
        }
        synchronized (getLock(table)) {
            Map<String, List<String>> map = null;
            try {
                if (!MultiProcessConfig.isMultiProcess()) {
                    return cursorToMap(DbManager.getInstance(context).getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
                }
                IContentBinder binderProxy = getBinder(context);
                if (binderProxy != null) {
                    // The binder query takes no groupBy or having arguments, so those two
                    // parameters only take effect on the local path.
                    map = binderProxy.query(Uri.parse(getDbUri() + table), columns, selection, selectionArgs, orderBy);
                }
                return map;
            } catch (Throwable unused) {
                return null;
            }
        }
    }

    public static Map<String, List<String>> cursorToMap(Cursor cursor) {
        Map<String, List<String>> hashMap = new HashMap<>();
        if (cursor != null) {
            try {
                String[] columnNames = cursor.getColumnNames();
                // Each row appends one string per column: a cursor with 3 rows and no read error
                // gives every column a list of 3 values in row order. A null or empty cursor gives
                // an empty map, never null.
                while (cursor.getCount() > 0 && cursor.moveToNext()) {
                    for (String str : columnNames) {
                        if (!hashMap.containsKey(str)) {
                            hashMap.put(str, new LinkedList());
                        }
                        hashMap.get(str).add(cursor.getString(cursor.getColumnIndex(str)));
                    }
                }
            } catch (Throwable unused) {
            } finally {
                // The cursor is closed here even after a read error, so no caller may use it once
                // this method returns.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return hashMap;
    }

    private static Object getLock(String table) {
        // The first read takes no lock; only a miss takes the class lock and checks again, so two
        // threads asking for the same new table get the same object.
        Object obj = lockMap.get(table);
        if (obj == null) {
            synchronized (MultiProcessDb.class) {
                obj = lockMap.get(table);
                if (obj == null) {
                    obj = new Object();
                    lockMap.put(table, obj);
                }
            }
        }
        return obj;
    }
}
