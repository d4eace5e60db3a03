package com.com.bytedance.overseas.sdk.advertising;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AdvertisingIdStore: the saved GAID, the one held in memory, and the "gaid" switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdStoreTest {
    /**
     * A singleton shared by every test here, which is why each test starts by resetting it.
     */
    private final AdvertisingIdStore store = AdvertisingIdStore.getInstance();

    @Before
    public void resetSettingsAndStore() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Empty settings turn the "gaid" switch back on. Without this, a test that turned it off
        // would make later tests read "".
        SettingsManager.getInstance().updateSettings(new JSONObject());
        // Clears the in-memory id so each test starts from the saved one.
        store.setGaid("");
    }

    @Test
    public void savedGaidIsReadBack() {
        AdvertisingIdStore.saveGaid("g1");
        assertEquals("g1", store.getGaid());
    }

    /**
     * Empty or null ids leave the saved one; an id set in memory wins; the switch off gives "".
     */
    @Test
    public void emptyIdsAreNotSavedTheInMemoryIdWinsAndTheSwitchTurnsItOff() throws Exception {
        AdvertisingIdStore.saveGaid("g1");
        AdvertisingIdStore.saveGaid("");
        AdvertisingIdStore.saveGaid(null);
        assertEquals("g1", store.getGaid());
        store.setGaid("m");
        assertEquals("m", store.getGaid());
        // With the switch off, even the in-memory id is hidden.
        SettingsManager.getInstance().updateSettings(new JSONObject("{switches:{gaid:false}}"));
        assertEquals("", store.getGaid());
    }
}
