package io.dcloud.sdk.poly.adapter.google;

import static io.dcloud.sdk.poly.adapter.Rec.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.poly.adapter.Rec;
import io.dcloud.sdk.poly.adapter.google.template.TemplateView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AdMob plug-in as the host drives it: slot types 1 splash, 9 rewarded, 15 full screen, 4 feed. */
@RunWith(RobolectricTestRunner.class)
public class AdMobAdAdapterTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachFullScreenTypeLoadsAndShowsWithItsCallbacks() {
        String[] heard = {"[ok0, show, close", "[ok0, show, {\"provider\":\"gg\"}, close", "[ok0, show, close"};
        int[] types = {1, 9, 15};
        for (int i = 0; i < 3; i++) {
            Rec r = new Rec();
            DCBaseAOLLoader l = r.load(new AdMobAdAdapter(), act, new DCloudAOLSlot(types[i], "unit" + i));
            if (i == 0) l.showIn(new FrameLayout(act)); else l.show(act);
            l.show(act); // an ad shows once: AdMob's show error comes as -5100
            l.show(null);
            assertEquals(heard[i] + ", err-5100, err-5014]", r.toString());
        }
    }

    @Test
    public void failedLoadShowBeforeLoadAndUnknownType() {
        for (int t : new int[]{1, 9, 15, 4}) {
            Rec r = new Rec();
            r.load(new AdMobAdAdapter(), act, new DCloudAOLSlot(t, "")).show(act);
            assertEquals(t == 4 ? "[fail1]" : "[fail1, err-5008]", r.toString());
        }
        assertNull(new AdMobAdAdapter().getAd(act, new DCloudAOLSlot(2, "unit")));
    }

    @Test
    public void feedEntryRendersIntoATemplateViewAndRefusesOneStillAttached() {
        Rec r = new Rec();
        r.load(new AdMobAdAdapter(), act, new DCloudAOLSlot(4, "x7").setFeedType(2));
        DCBaseAOL e = r.ads.get(0);
        e.setFeedAdCallback(r);
        e.render();
        idle();
        View v = e.getExpressAdView(act);
        assertTrue(v instanceof TemplateView);
        ArrayList<View> found = new ArrayList<>();
        for (String text : new String[]{"Ad x7", "unit x7.", "Open x7"}) v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(3, found.size());
        act.setContentView(v);
        idle();
        found.get(2).performClick();
        e.render();
        assertNull(e.getExpressAdView(act));
        assertEquals("[ok1, render, show, click, renderFail, showErr, showErr]", r.toString());
    }
}
