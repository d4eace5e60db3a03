package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.res.*;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.api.init.*;
import com.bytedance.sdk.openadsdk.api.reward.*;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import org.json.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Shared test plumbing: the SDK start with a test's own settings, recording listeners, events. */
public class MediationTestSupport {
  public static final List<String> calls = new CopyOnWriteArrayList<>();
  public static final Map<String, Object> firstArguments = new ConcurrentHashMap<>();

  /** PAGSdk.init with these settings: the context ships no settings asset, so the ones set stay. */
  static void init(String settings) throws Exception {
    SettingsManager.getInstance().updateSettings(new JSONObject(settings));
    Context app = RuntimeEnvironment.getApplication();
    PAGSdk.init(new ContextWrapper(app) {
      public AssetManager getAssets() { return Resources.getSystem().getAssets(); }
    }, new PAGConfig.Builder().appId("a1").build(), null);
    calls.clear();
    firstArguments.clear();
  }

  static String adnConfig(String name) { return "{adn_name:" + name + ",adapter_class_name:'" + FakeAdapter.class.getName() + "'}"; }

  static String networkEntry(String name, String id, Object cpm, String more) {
    return "{adn_name:" + name + ",adn_slot_id:" + id + ",cpm:" + cpm + ",timeout:3000,expire_time:60000," + more + "}";
  }

  static String slotSettings(String code, String more, String bidding, String waterfall) {
    return "{code_id:" + code + ",load_timeout:9000,ad_load_type:1,bidding_timeout:2000,waterfall_version:v1,"
        + more + ",bidding:[" + bidding + "],waterfall:[" + waterfall + "]}";
  }

  static FakeAdapter adapter(String name) {
    return (FakeAdapter) MediationInitializer.getInstance().getAdapterStates().get(name).getAdapter();
  }

  static PAGRewardedAd loadRewardedAd(String code) throws Exception {
    calls.clear();
    PAGRewardedAd.loadAd(code, null, recorder(PAGRewardedAdLoadListener.class));
    return awaitLoadedRewardedAd();
  }

  static PAGRewardedAd awaitLoadedRewardedAd() throws Exception {
    awaitUntil(() -> calls.contains("onAdLoaded"));
    return (PAGRewardedAd) firstArguments.get("onAdLoaded");
  }

  /** A listener or callback that records each call's name and first argument. */
  @SuppressWarnings("unchecked")
  static <L> L recorder(Class<L> c) {
    return (L) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, (p, m, a) -> {
      if (a != null) firstArguments.put(m.getName(), a[0]);
      calls.add(m.getName());
      return null;
    });
  }

  static void awaitUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }

  /** The payloads of the events the intake took under this key (null: any), for one code id (null: any). */
  static List<JSONObject> events(String key, String rit) {
    List<JSONObject> r = new ArrayList<>();
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("EventReporter")) {
      int sp = i.msg.indexOf(' ');
      if (key == null || key.equals(i.msg.substring(0, sp))) {
        JSONObject o;
        try {
          o = new JSONObject(i.msg.substring(sp + 1));
        } catch (JSONException e) {
          throw new AssertionError(e);
        }
        if (rit == null || rit.equals(o.optString("rit"))) r.add(o);
      }
    }
    return r;
  }
}
