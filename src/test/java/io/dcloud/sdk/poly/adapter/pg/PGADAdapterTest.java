package io.dcloud.sdk.poly.adapter.pg;

import static io.dcloud.sdk.poly.adapter.Rec.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoMediaView;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.poly.adapter.Rec;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's own-network plug-in as the host drives it: slot types 1 splash, 9 rewarded, 15 full screen, 4 feed. */
@RunWith(RobolectricTestRunner.class)
public class PGADAdapterTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    {
        Glide.with(act).pauseRequests(); // the feed icon's URL is not fetched
    }

    @Test
    public void eachFullScreenTypeInitsLoadsAndShows() {
        String[] heard = {"[ok0, show, close", "[ok0, show, {\"provider\":\"pg\",\"isValid\":true}, close", "[ok0, show, close"};
        int[] types = {1, 9, 15};
        for (int i = 0; i < 3; i++) {
            Rec r = new Rec();
            DCBaseAOLLoader l = r.load(new PGADAdapter(), act, new DCloudAOLSlot(types[i], "s" + i).setUserId("u").setExtra("e"));
            if (i == 0) l.showIn(new FrameLayout(act)); else l.show(act);
            l.show(null);
            assertEquals(heard[i] + ", err-5014]", r.toString());
        }
    }

    @Test
    public void rewardedRequestCarriesMediaExtraAndRewardFailureIsReported() {
        Rec r = new Rec();
        PGRewardAd l = (PGRewardAd) r.load(new PGADAdapter(), act, new DCloudAOLSlot(9, "s").setUserId("u").setExtra("e"));
        assertEquals("{\"userId\":\"u\",\"extra\":\"e\"}", l.rewardedAd.getMediaExtraInfo().get("media_extra"));
        l.onUserEarnedRewardFail(1, "x");
        assertEquals("[ok0, {\"provider\":\"pg\",\"isValid\":false}]", r.toString());
        l = (PGRewardAd) r.load(new PGADAdapter(), act, new DCloudAOLSlot(9, "s"));
        assertFalse(l.rewardedAd.getMediaExtraInfo().containsKey("media_extra"));
    }

    @Test
    public void failedLoadShowBeforeLoadAndInitWithoutContextOrAppId() {
        Rec r = new Rec();
        PGInit.getInstance().init(null, "app1", r);
        PGInit.getInstance().init(act, "", r);
        assertEquals("[]", r.toString());
        for (int t : new int[]{1, 9, 15}) r.load(new PGADAdapter(), act, new DCloudAOLSlot(t, "")).show(act);
        assertEquals("[fail40006, err-5008, fail40006, err-5008, fail40006, err-5008]", r.toString());
    }

    @Test
    public void feedEntryRendersThroughFeedAdFactoryAndBindsTheAd() {
        Rec r = new Rec();
        r.load(new PGADAdapter(), act, new DCloudAOLSlot(4, "s4"));
        PGFeedAdEntry e = (PGFeedAdEntry) r.ads.get(0);
        e.setFeedAdCallback(r);
        e.render();
        View v = e.getExpressAdView(act);
        FeedAdFactory.FeedAdView f = e.feedView;
        assertSame(f.root, v);
        assertEquals("Ad s4|Sponsored content for s4|Open s4", f.titleView.getText() + "|" + f.descView.getText() + "|" + f.creativeButton.getText());
        assertTrue(f.videoContainer.getChildAt(0) instanceof PAGVideoMediaView);
        act.setContentView(v);
        idle();
        f.creativeButton.performClick();
        assertEquals("[ok1, render, show, click]", r.toString());
    }

    @Test
    public void feedTypesOneTwoAndZeroRenderThreeFailsAndEmptyButtonTextFallsBack() {
        Rec r = new Rec();
        for (int type : new int[]{1, 2, 0, 3}) {
            r.load(new PGADAdapter(), act, new DCloudAOLSlot(4, "s").setFeedType(type));
            r.ads.get(0).setFeedAdCallback(r);
            r.ads.get(0).render();
            View v = r.ads.get(0).getExpressAdView(act);
            r.log.add(v == null ? "none" : v.getClass().getSimpleName());
        }
        assertEquals("[ok1, render, RelativeLayout, ok1, render, LinearLayout, ok1, render, RelativeLayout, ok1, renderFail, none]", r.toString());
        PAGNativeAd ad = ((PGFeedAdEntry) r.ads.get(0)).nativeAd;
        FeedAdFactory.FeedAdView f = FeedAdFactory.getInstance().getAdView(act, 1);
        PAGNativeAdData empty = (PAGNativeAdData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PAGNativeAdData.class}, (p, m, a) -> m.getReturnType() == String.class ? "" : null);
        FeedAdFactory.getInstance().bindData(f, act, ad, empty, null, null);
        assertEquals("Download", f.creativeButton.getText().toString());
    }
}
