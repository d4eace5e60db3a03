import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.poly.adapter.google.AdMobAdAdapter;
import io.dcloud.sdk.poly.adapter.pg.PGADAdapter;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host ad SDK's part: for each plug-in adapter and slot type (1 splash, 9 rewarded, 15 full
 * screen, 4 feed) it gets the loader, inits and loads it, and on success shows the ad (splash in a
 * container) or renders the feed entries and adds their views to the activity. Prints each load
 * result and callback. Run: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Feed (4) comes last and is only rendered, never shown.
     */
    private static final int[] TYPES = {1, 9, 15, 4};
    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private LinearLayout layout;
    /**
     * Cleared by either load result. Video and feed callbacks leave it alone.
     */
    private boolean pending;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(layout);
        // The AdMob plug-in gets Google ad unit ids; the SDK's own plug-in gets plain network slot ids.
        load(new AdMobAdAdapter(), "ca-app-pub-3940256099942544/100000000", "ca-app-pub-3940256099942544~3347511713");
        // Slot ids are prefix plus type: "98000" + 9 gives "980009".
        load(new PGADAdapter(), "98000", "8025677");
    }

    private void load(IAdAdapter adapter, String slotPrefix, String appId) {
        for (int type : TYPES) {
            String label = adapter.getClass().getSimpleName() + " type " + type;
            DCloudAOLSlot slot = new DCloudAOLSlot(type, slotPrefix + type);
            DCBaseAOLLoader loader = adapter.getAd(activity, slot);
            // Set for every slot type, not only rewarded, so any video callback the loader makes
            // is printed.
            loader.setVideoAdCallback(printing(AOLLoader.RewardVideoAdInteractionListener.class, "  " + label, null, null));
            loader.setLoadListener(new AOLLoader.LoadListener() {
                @Override
                public void onLoadSuccess(List<DCBaseAOL> ads) {
                    System.out.println(label + ": onLoadSuccess, " + ads.size() + " feed entries");
                    pending = false;
                    // The host shows on the main thread, whichever thread the result came on.
                    main.post(() -> show(loader, ads, label));
                }

                @Override
                public void onLoadFail(int code, String message) {
                    System.out.println(label + ": onLoadFail " + code + " " + message);
                    pending = false;
                }
            });
            // Set before load(), so a result that arrives during load() is not overwritten
            // afterwards.
            pending = true;
            loader.init(appId, "appKey");
            loader.load();
            await();
        }
    }

    private void show(DCBaseAOLLoader loader, List<DCBaseAOL> ads, String label) {
        // Splash needs a container in the layout. Feed is not shown, only rendered below. Every
        // other type shows over the activity.
        if (loader.getSlot().getType() == 1) {
            FrameLayout container = new FrameLayout(activity);
            layout.addView(container);
            loader.showIn(container);
        } else if (loader.getSlot().getType() != 4) {
            loader.show(activity);
        }
        // An empty list renders nothing.
        for (DCBaseAOL ad : ads) {
            // The express view is asked for only after onRenderSuccess and added only when it is
            // not null.
            ad.setFeedAdCallback(printing(AOLLoader.FeedAdInteractionListener.class, "  " + label, "onRenderSuccess", () -> {
                View view = ad.getExpressAdView(activity);
                System.out.println("  " + label + ": express view " + (view == null ? null : view.getClass().getSimpleName()));
                if (view != null) layout.addView(view);
            }));
            ad.render();
        }
    }

    /**
     * A listener of the given type that prints each call with its arguments and runs {@code action}
     * after the call named {@code then}.
     */
    private static <T> T printing(Class<T> type, String label, String then, Runnable action) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Object methods run on the label string and print nothing.
            if (method.getDeclaringClass() == Object.class) return method.invoke(label, args);
            System.out.println(label + ": " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            // With then null no method name matches, so a null action is never run.
            if (method.getName().equals(then)) action.run();
            return null;
        }));
    }

    /** Lets the main looper and the SDK's threads run until the load is answered and shown (at most 5 s). */
    private void await() {
        // At least five rounds so the show posted after a result gets idled. At most 100 rounds of
        // 20 ms, which is 2 s of sleep.
        for (int i = 0; i < 100 && (pending || i < 5); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
