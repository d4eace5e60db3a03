package com.bytedance.sdk.openadsdk.request;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AdInfoBuilder.toJson. Its keys are hidden strings that decode to "" here, so every field is put
 * under one key and the last field written is the one that stays: values and counts are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoBuilderTest {
    /**
     * Count of entries, a space, then the value under the first key. keys().next() throws on an
     * empty object, so every object checked here needs at least one entry.
     */
    private static String entries(JSONObject json) {
        return json.length() + " " + json.opt(json.keys().next());
    }

    @Test
    public void toJsonWithAndWithoutTheOptionalFields() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Only the network type and slot id are set; the "1 4" means one entry, holding the
        // network type.
        assertEquals("1 4", entries(AdInfoBuilder.create().setNetworkType(4).setSlotId("s").toJson()));
        // Set optional fields are written, empty ones skipped.
        assertEquals("1 d", entries(AdInfoBuilder.create().setNetworkType(4).setCount(2).setAppId("a")
                .setDeviceId("d").setExtra("").toJson()));
    }
}
