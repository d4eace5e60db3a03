import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's part: PAGSdk.init with an app id, then loadAd and show for each format. The settings
 * document is the asset mediation_settings.json (one mediation code id per format, whose waterfall
 * is the SDK's own network); "980000" is a plain network slot id without settings. Prints every
 * load result, interaction callback and each event that reaches the event intake.
 * Run: mvn -q test -Dtest=ExampleApp
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
    private Activity activity;
    /**
     * Index into the EventReporter log list: the events before it have already been printed.
     */
    private int eventsPrinted;
    /**
     * Load results may arrive on SDK threads while await() reads this on the test thread, so each
     * read sees the latest count.
     */
    private volatile int pending;
    private final Handler main = new Handler(Looper.getMainLooper());

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The init callback passes no onLoaded, so it is not counted as pending and this await
        // only runs its minimum five rounds.
        PAGSdk.init(activity, new PAGConfig.Builder().appId("8025677").build(), listener(PAGSdk.PAGInitCallback.class, "init", null));
        await();

        // Each load is awaited before the next one starts, so one format's result and callbacks
        // print before the next load begins.
        PAGRewardedAd.loadAd("reward_mediation", new PAGRewardedRequest(),
                listener(PAGRewardedAdLoadListener.class, "reward_mediation", ad -> {
                    PAGRewardedAd rewarded = (PAGRewardedAd) ad;
                    rewarded.setAdInteractionCallback(listener(PAGRewardedAdInteractionCallback.class, "  reward_mediation", null));
                    rewarded.show(activity);
                }));
        await();
        PAGInterstitialAd.loadAd("interstitial_mediation", new PAGInterstitialRequest(),
                listener(PAGInterstitialAdLoadListener.class, "interstitial_mediation", ad -> {
                    PAGInterstitialAd interstitial = (PAGInterstitialAd) ad;
                    interstitial.setAdInteractionCallback(listener(PAGInterstitialAdInteractionCallback.class, "  interstitial_mediation", null));
                    interstitial.show(activity);
                }));
        await();
        PAGAppOpenAd.loadAd("open_mediation", new PAGAppOpenRequest(),
                listener(PAGAppOpenAdLoadListener.class, "open_mediation", ad -> {
                    PAGAppOpenAd appOpen = (PAGAppOpenAd) ad;
                    appOpen.setAdInteractionCallback(listener(PAGAppOpenAdInteractionCallback.class, "  open_mediation", null));
                    appOpen.show(activity);
                }));
        await();
        PAGBannerAd.loadAd("banner_mediation", new PAGBannerRequest(new PAGBannerSize(320, 50)),
                listener(PAGBannerAdLoadListener.class, "banner_mediation", ad -> {
                    PAGBannerAd banner = (PAGBannerAd) ad;
                    banner.setAdInteractionCallback(listener(PAGBannerAdInteractionCallback.class, "  banner_mediation", null));
                    View view = banner.getBannerView();
                    LinearLayout layout = new LinearLayout(activity);
                    layout.addView(view);
                    activity.setContentView(layout);
                    // Posted, so the tap comes in a later main-looper turn than the one that
                    // attached the view; tap() aims at the view's middle.
                    main.post(() -> tap(view));
                }));
        await();
        // This id has no entry in the settings document, so it goes through the plain network
        // path.
        PAGRewardedAd.loadAd("980000", new PAGRewardedRequest(),
                listener(PAGRewardedAdLoadListener.class, "980000 (no settings)", ad -> {
                    PAGRewardedAd rewarded = (PAGRewardedAd) ad;
                    rewarded.setAdInteractionCallback(listener(PAGRewardedAdInteractionCallback.class, "  980000", null));
                    rewarded.show(activity);
                }));
        await();
    }

    /**
     * A listener of the given type that prints each call with its arguments; onAdLoaded also
     * hands the ad to {@code onLoaded} on the main thread. Load listeners count as pending until
     * they hear a result.
     */
    private <T> T listener(Class<T> type, String label, Consumer<Object> onLoaded) {
        // Only load listeners count toward pending. Interaction callbacks never hold up await().
        if (onLoaded != null) pending++;
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // toString, hashCode and equals run on the label string, so they print nothing and
            // leave pending alone.
            if (method.getDeclaringClass() == Object.class) return method.invoke(label, args);
            // Queued events print first, so they appear before the callback that came after them.
            printEvents();
            System.out.println(label + ": " + method.getName() + describe(args));
            // Any call on a load listener, success or failure, ends its pending count.
            if (onLoaded != null) pending--;
            // The result may come on an SDK thread: show on the main thread, as an app does.
            if (onLoaded != null && method.getName().equals("onAdLoaded")) main.post(() -> onLoaded.accept(args[0]));
            return null;
        }));
    }

    /** A user's tap in the middle of the view (the SDK's view sits inside it). */
    private static void tap(View view) {
        // Both events share one down time and event time, so the pair reads as a tap with no
        // movement. The coordinates are local to the view because the events go straight to it.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    /**
     * Turns call arguments into " a b c". Reward items print as "amount x name" and errors as
     * "code message". Numbers, strings and null print as they are, and other objects print by
     * simple class name. Null args give "".
     */
    private static String describe(Object[] args) {
        if (args == null) return "";
        StringBuilder text = new StringBuilder();
        for (Object arg : args) {
            if (arg instanceof PAGRewardItem) {
                arg = ((PAGRewardItem) arg).getRewardAmount() + " x " + ((PAGRewardItem) arg).getRewardName();
            } else if (arg instanceof PAGErrorModel) {
                arg = ((PAGErrorModel) arg).getErrorCode() + " " + ((PAGErrorModel) arg).getErrorMessage();
            } else if (arg != null && !(arg instanceof Number || arg instanceof String)) {
                arg = arg.getClass().getSimpleName();
            }
            text.append(' ').append(arg);
        }
        return text.toString();
    }

    /** Lets the main looper and the SDK's threads run until no load is pending (at most 5 s). */
    private void await() {
        // At least five rounds of 50 ms even when nothing is pending, and at most 100 rounds (5 s
        // of sleep). The sleeps let SDK threads make progress between main-looper idles.
        for (int i = 0; i < 100 && (pending > 0 || i < 5); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            printEvents();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the final idle.
                return;
            }
        }
        // A last idle, so work posted during the final round (such as a show) runs before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        printEvents();
    }

    /** Prints the events that reached the event intake (they are logged) since the last call. */
    private synchronized void printEvents() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("EventReporter");
        for (; eventsPrinted < events.size(); eventsPrinted++) {
            System.out.println("    event " + events.get(eventsPrinted).msg);
        }
    }
}
