/*
 * Helpers every test class uses to start the SDK and observe it. init feeds settings text to
 * SettingsManager and then calls PAGSdk.init, and the entry builders compose that text for
 * networks and slots. recorder makes listener proxies that write into the shared calls and
 * firstArguments. awaitUntil polls while running the main looper, and events parses what was
 * logged under the EventReporter tag. loadRewardedAd joins these: it clears calls, loads, and
 * waits for onAdLoaded.
 */
package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared test plumbing: the SDK start with a test's own settings, recording listeners, events.
 */
public class MediationTestSupport {
    /**
     * Method names in call order from all recorders; cleared by init and loadRewardedAd.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * For each method name, the first argument of its most recent call, since put overwrites
     * earlier calls.
     */
    public static final Map<String, Object> firstArguments = new ConcurrentHashMap<>();

    /**
     * PAGSdk.init with these settings: the context ships no settings asset, so the ones set stay.
     */
    static void init(String settings) throws Exception {
        // Settings are stored before PAGSdk.init runs.
        SettingsManager.getInstance().updateSettings(new JSONObject(settings));
        Context application = RuntimeEnvironment.getApplication();
        PAGSdk.init(new ContextWrapper(application) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        }, new PAGConfig.Builder().appId("a1").build(), null);
        // Cleared after init, so recordings start empty for the test.
        calls.clear();
        firstArguments.clear();
    }

    static String adnConfig(String name) {
        // Every network named through this builder is backed by FakeAdapter.
        return "{adn_name:" + name + ",adapter_class_name:'" + FakeAdapter.class.getName() + "'}";
    }

    static String networkEntry(String name, String slotId, Object cpm, String extraFields) {
        // The defaults, a 3000 ms timeout and a 60000 ms expiry, come before extraFields in the
        // text.
        return "{adn_name:" + name + ",adn_slot_id:" + slotId + ",cpm:" + cpm
                + ",timeout:3000,expire_time:60000," + extraFields + "}";
    }

    static String slotSettings(String codeId, String extraFields, String biddingEntries,
            String waterfallEntries) {
        // waterfall_version v1 is what the event test expects on every event; empty entry strings
        // give empty arrays.
        return "{code_id:" + codeId
                + ",load_timeout:9000,ad_load_type:1,bidding_timeout:2000,waterfall_version:v1,"
                + extraFields + ",bidding:[" + biddingEntries + "],waterfall:[" + waterfallEntries + "]}";
    }

    static FakeAdapter adapter(String name) {
        // The name must have an adapter state, and the cast assumes its adapter is a FakeAdapter.
        return (FakeAdapter) MediationInitializer.getInstance().getAdapterStates().get(name).getAdapter();
    }

    static PAGRewardedAd loadRewardedAd(String codeId) throws Exception {
        // Without this clear, an onAdLoaded from an earlier load would end the wait at once.
        calls.clear();
        PAGRewardedAd.loadAd(codeId, null, recorder(PAGRewardedAdLoadListener.class));
        return awaitLoadedRewardedAd();
    }

    static PAGRewardedAd awaitLoadedRewardedAd() throws Exception {
        awaitUntil(() -> calls.contains("onAdLoaded"));
        return (PAGRewardedAd) firstArguments.get("onAdLoaded");
    }

    /**
     * A listener or callback that records each call's name and first argument.
     */
    @SuppressWarnings("unchecked")
    static <L> L recorder(Class<L> listenerType) {
        return (L) Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] {listenerType},
                (proxy, method, arguments) -> {
                    if (arguments != null) {
                        // Methods without arguments store nothing. The argument is stored before
                        // the name is added, so once a waiter sees the name in calls the argument
                        // is already there.
                        firstArguments.put(method.getName(), arguments[0]);
                    }
                    calls.add(method.getName());
                    return null;
                });
    }

    static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of running queued main-looper tasks and then sleeping 10 ms, roughly
        // five seconds, before the final check fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The payloads of the events the intake took under this key (null: any), for one code id
     * (null: any).
     */
    static List<JSONObject> events(String key, String codeId) {
        List<JSONObject> payloads = new ArrayList<>();
        for (ShadowLog.LogItem logItem : ShadowLog.getLogsForTag("EventReporter")) {
            // A message reads as the event key, a space, then the JSON payload.
            int spaceIndex = logItem.msg.indexOf(' ');
            if (key == null || key.equals(logItem.msg.substring(0, spaceIndex))) {
                JSONObject payload;
                try {
                    payload = new JSONObject(logItem.msg.substring(spaceIndex + 1));
                } catch (JSONException exception) {
                    // A payload that is not valid JSON fails the test.
                    throw new AssertionError(exception);
                }
                // rit holds the code id; an event without rit is returned only when codeId is
                // null.
                if (codeId == null || codeId.equals(payload.optString("rit"))) {
                    payloads.add(payload);
                }
            }
        }
        return payloads;
    }
}
