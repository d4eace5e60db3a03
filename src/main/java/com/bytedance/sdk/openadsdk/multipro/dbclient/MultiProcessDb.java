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

/**
 * Runs table operations either on the local database or, in multi-process mode, through a binder.
 * Each table name has its own lock within this process.
 */
public class MultiProcessDb {
    private static final ConcurrentHashMap<String, Object> lockMap = new ConcurrentHashMap<>();
    public static IContentBinder binder;

    public static IContentBinder getBinder(Context context) {
        try {
            if (context == null) {
                context = AppContext.getContext();
            }
            // The binder is cached after the first success. On an error it is only logged, and the
            // previous value, possibly null, is returned.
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
        // The table name is appended to this. For example, table "logs" gives baseUri +
        // "/t_db/ttopensdk.db/logs".
        return ProviderUris.baseUri + "/t_db/ttopensdk.db/";
    }

    /**
     * Does nothing for null values or an empty table name. All errors are swallowed, so the caller
     * cannot tell whether the row was written.
     */
    public static void insert(Context context, String str, ContentValues contentValues) {
        if (contentValues == null || TextUtils.isEmpty(str)) {
            return;
        }
        synchronized (getLock(str)) {
            try {
                if (!MultiProcessConfig.isMultiProcess()) {
                    DbManager.getInstance(context).getDatabase().insert(str, (String) null, contentValues);
                    return;
                }
                IContentBinder binderProxy = getBinder(context);
                if (binderProxy != null) {
                    binderProxy.insert(Uri.parse(getDbUri() + str), contentValues);
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * An empty table name, a missing binder or any failure all return 0, the same as deleting
     * nothing.
     */
    public static int delete(Context context, String str, String str2, String[] strArr) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        synchronized (getLock(str)) {
            int i = 0;
            try {
                if (!MultiProcessConfig.isMultiProcess()) {
                    return DbManager.getInstance(context).getDatabase().delete(str, str2, strArr);
                }
                IContentBinder binderProxy = getBinder(context);
                if (binderProxy != null) {
                    i = binderProxy.delete(Uri.parse(getDbUri() + str), str2, strArr);
                }
                return i;
            } catch (Throwable unused) {
                return 0;
            }
        }
    }

    /**
     * Like delete, 0 covers an empty table name, a missing binder, any failure, and no matching
     * rows.
     */
    public static int update(Context context, String str, ContentValues contentValues, String str2, String[] strArr) {
        if (contentValues == null || TextUtils.isEmpty(str)) {
            return 0;
        }
        synchronized (getLock(str)) {
            int i = 0;
            try {
                if (!MultiProcessConfig.isMultiProcess()) {
                    return DbManager.getInstance(context).getDatabase().update(str, contentValues, str2, strArr);
                }
                IContentBinder binderProxy = getBinder(context);
                if (binderProxy != null) {
                    i = binderProxy.update(Uri.parse(getDbUri() + str), contentValues, str2, strArr);
                }
                return i;
            } catch (Throwable unused) {
                return 0;
            }
        }
    }

    /**
     * Returns null for an empty table name, a missing binder, or any failure. An empty map means
     * the query ran and matched no rows.
     */
    public static Map<String, List<String>> query(Context context, String str, String[] strArr, String str2, String[] strArr2, String str3, String str4, String str5) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        synchronized (getLock(str)) {
            Map<String, List<String>> map = null;
            try {
                if (!MultiProcessConfig.isMultiProcess()) {
                    return cursorToMap(DbManager.getInstance(context).getDatabase().query(str, strArr, str2, strArr2, str3, str4, str5));
                }
                IContentBinder binderProxy = getBinder(context);
                if (binderProxy != null) {
                    map = binderProxy.query(Uri.parse(getDbUri() + str), strArr, str2, strArr2, str5);
                }
                return map;
            } catch (Throwable unused) {
                return null;
            }
        }
    }

    /**
     * Maps each column to its values in row order. For example, two rows with id "1" and "2" give
     * {id=[1, 2]}. A null cursor gives an empty map. The cursor is always closed, and a read error
     * keeps the rows read so far.
     */
    public static Map<String, List<String>> cursorToMap(Cursor cursor) {
        Map<String, List<String>> hashMap = new HashMap<>();
        if (cursor != null) {
            try {
                String[] columnNames = cursor.getColumnNames();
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
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return hashMap;
    }

    /**
     * Double-checked creation makes each table name map to exactly one lock object. Locks are
     * never removed from the map.
     */
    private static Object getLock(String str) {
        ConcurrentHashMap<String, Object> concurrentHashMap = lockMap;
        Object obj = concurrentHashMap.get(str);
        if (obj == null) {
            synchronized (MultiProcessDb.class) {
                obj = concurrentHashMap.get(str);
                if (obj == null) {
                    obj = new Object();
                    concurrentHashMap.put(str, obj);
                }
            }
        }
        return obj;
    }
}
