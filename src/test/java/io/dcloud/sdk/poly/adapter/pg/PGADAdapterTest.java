/*
 * Drives PGADAdapter, the plug-in for the SDK's own network, through HostRecorder and checks
 * callback sequences as strings, as well as the objects the loaders build. Full-screen types load
 * and show once. The rewarded request carries user id and extra as media_extra. Loads with an
 * empty slot id, and inits without a context or an app id, fail. Feed entries are rendered by
 * FeedAdFactory into views whose class depends on the feed type, and an empty call-to-action text
 * falls back to a default.
 */
package io.dcloud.sdk.poly.adapter.pg;

import static io.dcloud.sdk.poly.adapter.HostRecorder.idleMainLooper;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoMediaView;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.poly.adapter.HostRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/**
 * The SDK's own-network plug-in as the host drives it: slot types 1 splash, 9 rewarded,
 * 15 full screen, 4 feed.
 */
@RunWith(RobolectricTestRunner.class)
public class PGADAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        Glide.with(activity).pauseRequests(); // the feed icon's URL is not fetched
    }

    @Test
    public void eachFullScreenTypeInitsLoadsAndShows() {
        // For this network the reward word also carries isValid true.
        String[] heard = {
                "[ok0, show, close",
                "[ok0, show, {\"provider\":\"pg\",\"isValid\":true}, close",
                "[ok0, show, close"};
        int[] slotTypes = {1, 9, 15};
        for (int i = 0; i < 3; i++) {
            HostRecorder recorder = new HostRecorder();
            DCloudAOLSlot slot = new DCloudAOLSlot(slotTypes[i], "s" + i).setUserId("u").setExtra("e");
            DCBaseAOLLoader loader = recorder.initAndLoad(new PGADAdapter(), activity, slot);
            if (i == 0) {
                loader.showIn(new FrameLayout(activity));
            } else {
                loader.show(activity);
            }
            // A show with a null activity after the first show is heard as err-5014.
            loader.show(null);
            assertEquals(heard[i] + ", err-5014]", recorder.toString());
        }
    }

    @Test
    public void rewardedRequestCarriesMediaExtraAndRewardFailureIsReported() {
        HostRecorder recorder = new HostRecorder();
        PGRewardAd loader = (PGRewardAd) recorder.initAndLoad(new PGADAdapter(), activity,
                new DCloudAOLSlot(9, "s").setUserId("u").setExtra("e"));
        // media_extra is the JSON text of the slot's user id and extra.
        assertEquals("{\"userId\":\"u\",\"extra\":\"e\"}",
                loader.rewardedAd.getMediaExtraInfo().get("media_extra"));
        // Calling the failure callback directly yields a reward word with isValid false and no
        // close.
        loader.onUserEarnedRewardFail(1, "x");
        assertEquals("[ok0, {\"provider\":\"pg\",\"isValid\":false}]", recorder.toString());
        // A slot without a user id or extra leaves media_extra out of the request.
        loader = (PGRewardAd) recorder.initAndLoad(new PGADAdapter(), activity, new DCloudAOLSlot(9, "s"));
        assertFalse(loader.rewardedAd.getMediaExtraInfo().containsKey("media_extra"));
    }

    @Test
    public void failedLoadShowBeforeLoadAndInitWithoutContextOrAppId() {
        HostRecorder recorder = new HostRecorder();
        // A null context and an empty app id are each heard as initFail.
        PGInit.getInstance().init(null, "app1", recorder);
        PGInit.getInstance().init(activity, "", recorder);
        for (int slotType : new int[]{1, 9, 15}) {
            // For each of the three types, the empty slot id fails the load with 40006, and the
            // show that follows gives -5008.
            recorder.initAndLoad(new PGADAdapter(), activity, new DCloudAOLSlot(slotType, "")).show(activity);
        }
        assertEquals("[initFail, initFail, fail40006, err-5008, fail40006, err-5008, fail40006, err-5008]",
                recorder.toString());
    }

    @Test
    public void feedEntryRendersThroughFeedAdFactoryAndBindsTheAd() {
        HostRecorder recorder = new HostRecorder();
        recorder.initAndLoad(new PGADAdapter(), activity, new DCloudAOLSlot(4, "s4"));
        PGFeedAdEntry entry = (PGFeedAdEntry) recorder.loadedAds.get(0);
        assertTrue(entry.isValid());
        entry.setFeedAdCallback(recorder);
        entry.render();
        View view = entry.getExpressAdView(activity);
        // The entry keeps the FeedAdView it built, and its root is the view handed to the host.
        FeedAdFactory.FeedAdView feedView = entry.feedView;
        assertSame(feedView.root, view);
        assertEquals("Ad s4|Sponsored content for s4|Open s4", feedView.titleView.getText() + "|"
                + feedView.descView.getText() + "|" + feedView.creativeButton.getText());
        // The video container holds the SDK's media view as its first child.
        assertTrue(feedView.videoContainer.getChildAt(0) instanceof PAGVideoMediaView);
        activity.setContentView(view);
        idleMainLooper();
        feedView.creativeButton.performClick();
        ((ViewGroup) view.getParent()).removeView(view);
        entry.onAdDismissed();
        assertEquals("[ok1, render, show, click, close]", recorder.toString());
    }

    @Test
    public void feedTypesOneTwoAndZeroRenderThreeFailsAndEmptyButtonTextFallsBack() {
        HostRecorder recorder = new HostRecorder();
        // Feed types 1 and 0 give a RelativeLayout and 2 a LinearLayout. Type 3 gives renderFail
        // and no view, written as none.
        for (int feedType : new int[]{1, 2, 0, 3}) {
            recorder.initAndLoad(new PGADAdapter(), activity,
                    new DCloudAOLSlot(4, "s").setFeedType(feedType));
            recorder.loadedAds.get(0).setFeedAdCallback(recorder);
            recorder.loadedAds.get(0).render();
            View view = recorder.loadedAds.get(0).getExpressAdView(activity);
            // The view's class name goes into the same calls list, so one string covers all four
            // feed types.
            recorder.calls.add(view == null ? "none" : view.getClass().getSimpleName());
        }
        assertEquals("[ok1, render, RelativeLayout, ok1, render, LinearLayout, "
                + "ok1, render, RelativeLayout, ok1, renderFail, none]", recorder.toString());
        // The native ad is taken from the last loop's entry, feed type 3, and only used as
        // bindData's argument.
        PAGNativeAd nativeAd = ((PGFeedAdEntry) recorder.loadedAds.get(0)).nativeAd;
        FeedAdFactory.FeedAdView feedView = FeedAdFactory.getInstance().getAdView(activity, 1);
        // Every String-returning method of this proxy returns "" and every other method returns
        // null, so bindData sees empty texts.
        PAGNativeAdData emptyData = (PAGNativeAdData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PAGNativeAdData.class},
                (proxy, method, arguments) -> method.getReturnType() == String.class ? "" : null);
        FeedAdFactory.getInstance().bindData(feedView, activity, nativeAd, emptyData, null, null);
        // An empty call-to-action text falls back to "Download".
        assertEquals("Download", feedView.creativeButton.getText().toString());
    }
}
