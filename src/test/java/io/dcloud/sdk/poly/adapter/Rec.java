package io.dcloud.sdk.poly.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/** The host's side for the plug-in tests: records each call it hears as a short word. */
public class Rec implements AOLLoader.LoadListener, AOLLoader.RewardVideoAdInteractionListener,
        AOLLoader.FeedAdInteractionListener, PAGSdk.PAGInitCallback {
    public final List<String> log = new ArrayList<>();
    public List<DCBaseAOL> ads;

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gets the slot's loader from the adapter, sets this as its listeners, inits and loads it. */
    public DCBaseAOLLoader load(IAdAdapter adapter, Activity act, DCloudAOLSlot slot) {
        DCBaseAOLLoader l = adapter.getAd(act, slot);
        l.setLoadListener(this);
        l.setVideoAdCallback(this);
        l.init("app1", "key");
        l.load();
        idle();
        return l;
    }

    @Override public String toString() { return log.toString(); }
    public void onLoadSuccess(List<DCBaseAOL> a) { ads = a; log.add("ok" + a.size()); }
    public void onLoadFail(int code, String m) { log.add("fail" + code); }
    public void onShow() { log.add("show"); }
    public void onClick() { log.add("click"); }
    public void onClose() { log.add("close"); }
    public void onShowError(int code, String m) { log.add("err" + code); }
    public void onReward(JSONObject extra) { log.add(extra.toString()); }
    public void onRenderSuccess() { log.add("render"); }
    public void onRenderFail() { log.add("renderFail"); }
    public void onShowError() { log.add("showErr"); }
    public void onClicked() { log.add("click"); }
    public void onClosed(String reason) { log.add("close"); }
    public void success() { log.add("init"); }
    public void fail(int code, String m) { log.add("initFail"); }
}
