package com.bytedance.sdk.openadsdk.multipro;

import static com.bytedance.sdk.openadsdk.multipro.MultiProcessDbTest.*;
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

/** MultiProcessDb in a second process of the app: through BinderPool to MultiProcessProvider. */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessBinderTest {
    private final Application c = RuntimeEnvironment.getApplication();

    @Before
    public void bindFromASecondProcess() {
        ShadowApplication.setProcessName(c.getPackageName() + ":ad");
        AppContext.setContext(c);
        IBinder pool = Robolectric.buildService(BinderPoolService.class).create().get().onBind(null);
        shadowOf(c).setComponentNameAndServiceForBindServiceForIntent(new Intent(c, BinderPoolService.class),
                new ComponentName(c, BinderPoolService.class), pool);
        BinderPool.getInstance(c);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MultiProcessConfig.isMultiProcess());
    }

    @Test
    public void tableJobsThroughTheProviderBinderAndItsProxy() throws Exception {
        crud(c);
        IBinder provider = MultiProcessDb.binder.asBinder();
        // A binder of another process: not local, so asInterface hands out the Proxy.
        MultiProcessDb.binder = IContentBinder.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel d, Parcel r, int f) throws RemoteException {
                return provider.transact(code, d, r, f);
            }
        });
        assertNotSame(provider, MultiProcessDb.binder);
        crud(c);
        assertEquals("vnd.android.cursor.dir/vnd." + c.getPackageName() + ".multipro.key_value",
                MultiProcessDb.binder.getType(Uri.parse(ProviderUris.baseUri + "/t_db/ttopensdk.db/key_value")));
    }

    @Test
    public void emptyTableNullValuesAndProviderSwitchOffGiveNullOrZero() throws Exception {
        MultiProcessDb.insert(c, T, null);
        MultiProcessDb.insert(c, "", cv("a", "1"));
        assertNull(MultiProcessDb.query(c, "", null, null, null, null, null, null));
        assertEquals(0, MultiProcessDb.update(c, T, null, null, null) + MultiProcessDb.update(c, "", cv("a", "1"), null, null)
                + MultiProcessDb.delete(c, "", null, null));
        MultiProcessDb.insert(c, T, cv("a", "1"));
        SettingsManager.getInstance().updateSettings(new JSONObject("{switches:{provider:false}}"));
        MultiProcessDb.insert(c, T, cv("b", "2"));
        assertNull(MultiProcessDb.query(c, T, null, null, null, null, null, null));
        assertEquals(0, MultiProcessDb.update(c, T, cv("a", "3"), null, null) + MultiProcessDb.delete(c, T, null, null));
        SettingsManager.getInstance().updateSettings(new JSONObject());
        assertEquals("{value=[1]}", values(c, null));
    }
}
