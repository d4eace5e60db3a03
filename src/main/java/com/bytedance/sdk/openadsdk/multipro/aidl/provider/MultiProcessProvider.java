/*
 * Serves database operations across processes as a binder stub. It answers query, getType, insert,
 * delete and update by forwarding each to the ProviderManager for the application context. A
 * single lazily created instance is used. Each method first checks ProviderSettings.isEnabled;
 * when that is off, query, getType and insert return null, and delete and update return 0.
 */
package com.bytedance.sdk.openadsdk.multipro.aidl.provider;

import android.content.ContentValues;
import android.net.Uri;

import com.bytedance.sdk.component.ipc.aidl.IContentBinder;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.ProviderSettings;
import com.bytedance.sdk.openadsdk.multipro.ProviderManager;
import com.bytedance.sdk.openadsdk.multipro.dbclient.MultiProcessDb;

import java.util.Map;

public class MultiProcessProvider extends IContentBinder.Stub {
    private static volatile MultiProcessProvider instance;

    /**
     * Double-checked locking on the volatile field creates the instance once, even if several
     * threads call at the same moment.
     */
    public static MultiProcessProvider getInstance() {
        if (instance == null) {
            synchronized (MultiProcessProvider.class) {
                if (instance == null) {
                    instance = new MultiProcessProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public Map query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!ProviderSettings.isEnabled()) {
            return null;
        }
        try {
            // The cursor is turned into a column-to-values map so the result can cross the binder.
            // Any exception here yields null, whereas the other methods let exceptions propagate.
            return MultiProcessDb.cursorToMap(ProviderManager.getInstance(AppContext.getContext()).query(uri, projection, selection, selectionArgs, sortOrder));
        } catch (Throwable unused) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        if (!ProviderSettings.isEnabled()) {
            return null;
        }
        return ProviderManager.getInstance(AppContext.getContext()).getType(uri);
    }

    @Override
    public String insert(Uri uri, ContentValues contentValues) {
        if (!ProviderSettings.isEnabled()) {
            return null;
        }
        // The inserted row's Uri is sent back as a string, or null when the manager returns no
        // Uri.
        Uri insertedUri = ProviderManager.getInstance(AppContext.getContext()).insert(uri, contentValues);
        if (insertedUri != null) {
            return insertedUri.toString();
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!ProviderSettings.isEnabled()) {
            return 0;
        }
        return ProviderManager.getInstance(AppContext.getContext()).delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (!ProviderSettings.isEnabled()) {
            return 0;
        }
        return ProviderManager.getInstance(AppContext.getContext()).update(uri, contentValues, selection, selectionArgs);
    }
}
