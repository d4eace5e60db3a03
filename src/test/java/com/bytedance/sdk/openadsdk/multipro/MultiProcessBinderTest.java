/*
 * Runs MultiProcessDb's table jobs as if from a second process of the app, so the calls go through
 * a binder to MultiProcessProvider. Setup names the process with an ":ad" suffix and registers
 * BinderPoolService's binder for bindService. It then lets BinderPool bind and idles the main
 * looper so the connection callback runs before any test. The first test runs the shared
 * checkTableJobs twice: over the provider binder, then over an AIDL Proxy that marshals each call
 * into a Parcel. The second test covers null or empty arguments and the provider switch in
 * settings.
 */
package com.bytedance.sdk.openadsdk.multipro;

import static com.bytedance.sdk.openadsdk.multipro.MultiProcessDbTest.TABLE;
import static com.bytedance.sdk.openadsdk.multipro.MultiProcessDbTest.checkTableJobs;
import static com.bytedance.sdk.openadsdk.multipro.MultiProcessDbTest.contentValues;
import static com.bytedance.sdk.openadsdk.multipro.MultiProcessDbTest.values;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.sdk.component.ipc.aidl.IContentBinder;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.multipro.aidl.BinderPool;
import com.bytedance.sdk.openadsdk.multipro.aidl.BinderPoolService;
import com.bytedance.sdk.openadsdk.multipro.dbclient.MultiProcessDb;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * MultiProcessDb in a second process of the app: through BinderPool to MultiProcessProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessBinderTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void bindFromASecondProcess() {
        // A process name that differs from the package name is the condition the isMultiProcess
        // assertion at the end of setup checks for.
        ShadowApplication.setProcessName(application.getPackageName() + ":ad");
        AppContext.setContext(application);
        // The service is created directly by Robolectric, and its onBind binder is the one handed
        // to BinderPool.
        IBinder poolBinder = Robolectric.buildService(BinderPoolService.class).create().get().onBind(null);
        // Robolectric answers any bindService for this intent with poolBinder, so no real service
        // connection is needed.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, BinderPoolService.class),
                new ComponentName(application, BinderPoolService.class), poolBinder);
        BinderPool.getInstance(application);
        // Robolectric delivers the service connection callback through the main looper; idling
        // runs it before the tests use MultiProcessDb.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MultiProcessConfig.isMultiProcess());
    }

    @Test
    public void tableJobsThroughTheProviderBinderAndItsProxy() throws Exception {
        checkTableJobs(application);
        // Keeps the provider's own binder so the wrapper below can forward every transaction to
        // it.
        IBinder providerBinder = MultiProcessDb.binder.asBinder();
        // A binder of another process: not local, so asInterface hands out the Proxy.
        MultiProcessDb.binder = IContentBinder.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // Forwarding transact makes Stub.asInterface return a Proxy, so each call is
                // written to a Parcel and read back by the Stub's onTransact.
                return providerBinder.transact(code, data, reply, flags);
            }
        });
        // Confirms the calls now go through the Proxy and not the provider binder itself.
        assertNotSame(providerBinder, MultiProcessDb.binder);
        checkTableJobs(application);
        // The MIME type the provider reports for the key_value table is built from the app's
        // package name.
        Uri tableUri = Uri.parse(ProviderUris.baseUri + "/t_db/ttopensdk.db/key_value");
        assertEquals("vnd.android.cursor.dir/vnd." + application.getPackageName() + ".multipro.key_value",
                MultiProcessDb.binder.getType(tableUri));
    }

    @Test
    public void emptyTableNullValuesAndProviderSwitchOffGiveNullOrZero() throws Exception {
        // A null ContentValues and an empty table name must leave the table untouched; the final
        // query shows only the row inserted later.
        MultiProcessDb.insert(application, TABLE, null);
        MultiProcessDb.insert(application, "", contentValues("a", "1"));
        assertNull(MultiProcessDb.query(application, "", null, null, null, null, null, null));
        // The update and delete results are added up so one assertion checks all of them.
        assertEquals(0, MultiProcessDb.update(application, TABLE, null, null, null)
                + MultiProcessDb.update(application, "", contentValues("a", "1"), null, null)
                + MultiProcessDb.delete(application, "", null, null));
        // Row a=1 goes in while the provider switch is on; b=2 is inserted after the switch goes
        // off.
        MultiProcessDb.insert(application, TABLE, contentValues("a", "1"));
        SettingsManager.getInstance().updateSettings(new JSONObject("{switches:{provider:false}}"));
        // With provider:false, insert, query, update and delete do nothing, giving null or 0.
        MultiProcessDb.insert(application, TABLE, contentValues("b", "2"));
        assertNull(MultiProcessDb.query(application, TABLE, null, null, null, null, null, null));
        assertEquals(0, MultiProcessDb.update(application, TABLE, contentValues("a", "3"), null, null)
                + MultiProcessDb.delete(application, TABLE, null, null));
        // An empty settings object turns the switch back on. The table then still holds only the
        // value 1, so b=2, the update to 3 and the delete were all skipped.
        SettingsManager.getInstance().updateSettings(new JSONObject());
        assertEquals("{value=[1]}", values(application, null));
    }
}
