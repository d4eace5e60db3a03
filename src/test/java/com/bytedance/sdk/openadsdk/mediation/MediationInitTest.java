/*
 * Starts the SDK with five adapter entries that succeed, name a missing class, throw, or never
 * finish on their own, then checks each network's recorded state and readiness. The two
 * SlowAdapter entries park their completion callbacks until the test completes them. This shows
 * that a network with ready_mode 2 is ready while its init is still open and one without
 * ready_mode waits. It also shows that adn_init_end is sent once, only after the last network has
 * finished.
 */
package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network start at SDK init: off the calling thread, errors for missing and throwing adapters,
 * readiness per ready mode, and one init-end event once every network has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationInitTest {
    /**
     * Fails inside initialize; the test expects error 72002 for it.
     */
    public static class ThrowingAdapter extends FakeAdapter {
        @Override
        public void initialize(PAGMInitConfiguration configuration,
                PAGMInitializationCompleteCallback callback) {
            throw new IllegalStateException("boom");
        }
    }

    public static class SlowAdapter extends FakeAdapter {
        /**
         * Callbacks from both slow entries; the list is static, so the two instances share it.
         */
        static final List<PAGMInitializationCompleteCallback> waiting = new CopyOnWriteArrayList<>();

        @Override
        public void initialize(PAGMInitConfiguration configuration,
                PAGMInitializationCompleteCallback callback) {
            waiting.add(callback);
        }
    }

    static String adnConfigEntry(String name, String adapterClassName, String extraFields) {
        // adn_name is left unquoted in this settings text, while the class name is quoted.
        return "{adn_name:" + name + ",adapter_class_name:'" + adapterClassName + "'," + extraFields + "}";
    }

    @Test
    public void initializesNamedAdaptersAndReportsOnceWhenAllFinished() throws Exception {
        String throwingAdapter = ThrowingAdapter.class.getName();
        String slowAdapter = SlowAdapter.class.getName();
        MediationTestSupport.init("{adn_config:["
                + adnConfigEntry("ok", FakeAdapter.class.getName(), "init_type:1") + ","
                + adnConfigEntry("gone", "no.such.Adapter", "init_type:1") + ","
                + adnConfigEntry("boom", throwingAdapter, "init_type:0") + ","
                + adnConfigEntry("slow2", slowAdapter, "init_type:1,ready_mode:2") + ","
                + adnConfigEntry("slow0", slowAdapter, "init_type:1") + "]}");
        MediationInitializer initializer = MediationInitializer.getInstance();
        // Wait for both slow inits to start and for the ok adapter to log its init.
        MediationTestSupport.awaitUntil(() -> SlowAdapter.waiting.size() == 2 && !FakeAdapter.log.isEmpty());
        // FakeAdapter logs its thread name, so a different name shows that init ran off the test
        // thread.
        assertNotEquals("init " + Thread.currentThread().getName(), FakeAdapter.log.get(0));
        assertEquals(72001, initializer.getAdapterStates().get("gone").getErrorCode());
        assertEquals(72002, initializer.getAdapterStates().get("boom").getErrorCode());
        // pangle is ready even though no entry names it.
        assertTrue(initializer.isAdnReady("pangle") && initializer.isAdnReady("ok")
                && initializer.isAdnReady("slow2"));
        // slow0 has no ready_mode, so it stays not ready until its callback runs.
        assertFalse(initializer.isAdnReady("slow0") || initializer.isAdnReady("boom")
                || initializer.isAdnReady("gone"));
        // Two networks are still pending, so no init-end event has been sent yet.
        assertEquals(0, MediationTestSupport.events("adn_init_end", null).size());

        for (PAGMInitializationCompleteCallback callback : SlowAdapter.waiting) {
            callback.onInitializationSucceeded();
        }
        assertTrue(initializer.isAdnReady("slow0"));
        List<JSONObject> events = MediationTestSupport.events("adn_init_end", null);
        assertEquals(1, events.size());
        JSONArray statuses = new JSONArray(events.get(0).getString("init_status"));
        Map<String, String> statusByAdn = new HashMap<>();
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject entry = statuses.getJSONObject(i);
            // Status followed by the error code, which is 0 when absent: status 1 with 0 gives
            // "10", and status 0 with 72001 gives "072001".
            statusByAdn.put(entry.getString("adn"), entry.getString("status") + entry.optInt("error_code"));
        }
        assertEquals(Map.of("pangle", "10", "ok", "10", "slow2", "10", "slow0", "10",
                "gone", "072001", "boom", "072002"), statusByAdn);
    }
}
