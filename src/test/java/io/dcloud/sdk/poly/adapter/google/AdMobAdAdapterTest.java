/*
 * Drives AdMobAdAdapter through HostRecorder the way the host does and compares each callback
 * sequence with one string. Full-screen slots are loaded with a unit id and shown once. They are
 * then shown again and shown with a null activity. Failed loads use an empty unit id, and feed
 * type 4 renders into a TemplateView whose texts carry the unit id. Each loop makes a new
 * HostRecorder so sequences from different slot types don't mix.
 */
package io.dcloud.sdk.poly.adapter.google;

import static io.dcloud.sdk.poly.adapter.HostRecorder.idleMainLooper;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.poly.adapter.HostRecorder;
import io.dcloud.sdk.poly.adapter.google.template.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The AdMob plug-in as the host drives it: slot types 1 splash, 9 rewarded, 15 full screen, 4 feed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobAdAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachFullScreenTypeLoadsAndShowsWithItsCallbacks() {
        // The expected prefixes are left open; the error words common to all three types are
        // appended in the assertion.
        String[] heard = {
                "[ok0, show, close",
                "[ok0, show, {\"provider\":\"gg\"}, close",
                "[ok0, show, close"};
        int[] slotTypes = {1, 9, 15};
        for (int i = 0; i < 3; i++) {
            HostRecorder recorder = new HostRecorder();
            DCBaseAOLLoader loader = recorder.initAndLoad(new AdMobAdAdapter(), activity,
                    new DCloudAOLSlot(slotTypes[i], "unit" + i));
            // Type 1 shows into a container view; the other two show over the activity.
            if (i == 0) {
                loader.showIn(new FrameLayout(activity));
            } else {
                loader.show(activity);
            }
            loader.show(activity); // an ad shows once: AdMob's show error comes as -5100
            // A null activity is heard as err-5014.
            loader.show(null);
            assertEquals(heard[i] + ", err-5100, err-5014]", recorder.toString());
        }
    }

    @Test
    public void failedLoadShowBeforeLoadAndUnknownType() {
        // An empty unit id makes each load fail as fail1. A show after it gives err-5008, except
        // for the feed type 4, where show adds nothing.
        for (int slotType : new int[]{1, 9, 15, 4}) {
            HostRecorder recorder = new HostRecorder();
            recorder.initAndLoad(new AdMobAdAdapter(), activity, new DCloudAOLSlot(slotType, ""))
                    .show(activity);
            assertEquals(slotType == 4 ? "[fail1]" : "[fail1, err-5008]", recorder.toString());
        }
        // Slot type 2 is not handled, so no loader is returned.
        assertNull(new AdMobAdAdapter().getAd(activity, new DCloudAOLSlot(2, "unit")));
    }

    @Test
    public void feedEntryRendersIntoATemplateViewAndRefusesOneStillAttached() {
        HostRecorder recorder = new HostRecorder();
        recorder.initAndLoad(new AdMobAdAdapter(), activity, new DCloudAOLSlot(4, "x7").setFeedType(2));
        DCBaseAOL entry = recorder.loadedAds.get(0);
        entry.setFeedAdCallback(recorder);
        entry.render();
        idleMainLooper();
        View view = entry.getExpressAdView(activity);
        assertTrue(view instanceof TemplateView);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found. One view per text gives three, and the third is the
        // "Open x7" button.
        for (String text : new String[]{"Ad x7", "unit x7.", "Open x7"}) {
            view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(3, found.size());
        activity.setContentView(view);
        idleMainLooper();
        // Clicking the attached Open button is heard as click, after the show the attachment
        // produced.
        found.get(2).performClick();
        // A second render while the first view is still attached is refused. The sequence ends
        // with renderFail and two showErr words, and no view is handed out.
        entry.render();
        assertNull(entry.getExpressAdView(activity));
        assertEquals("[ok1, render, show, click, renderFail, showErr, showErr]", recorder.toString());
    }
}
