/*
 * Loads an adapter class by reflection for each configured ad network and records each network's
 * progress in a shared map keyed by adn name. Networks with init type 1 are handed to
 * MediationThreads as one task; the rest are initialized directly on the calling thread. Each
 * finished network bumps completedCount, which starts at 1 for the built-in Pangle entry; when the
 * count equals the map size, one aggregated init report is sent, guarded by the reported flag.
 * isAdnReady and getSdkVersion read the same map, so they give meaningful answers only after
 * initialize has run.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.settings.AdnConfig;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationConstants;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;
import com.bytedance.sdk.openadsdk.mediation.model.AdnInitState;
import com.bytedance.sdk.openadsdk.mediation.reward.PangleMediationAdapter;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.executor.MediationThreads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationInitializer {

    /**
     * States stored in AdnInitState: 1 and 2 come from adapter loading, 3 means initialize is in
     * flight, and 4 to 6 are outcomes; the report covers 1, 4, 5 and 6.
     */
    private static final int STATE_RETRIEVE_ADAPTER_FAIL = 1;
    private static final int STATE_RETRIEVE_ADAPTER_SUCCESS = 2;
    private static final int STATE_ADAPTER_INITIALIZING = 3;
    private static final int STATE_ADAPTER_INITIALIZATION_SUCCEED = 4;
    private static final int STATE_ADAPTER_INITIALIZATION_FAIL = 5;
    private static final int STATE_ADAPTER_INITIALIZATION_EXCEPTION = 6;

    /**
     * Error codes stored in AdnInitState when adapter loading fails or adapter initialize throws.
     */
    private static final int GET_ADAPTER_ERROR = 72001;
    private static final int INIT_CRASH = 72002;

    private static final MediationInitializer instance = new MediationInitializer();

    /**
     * Holds one entry per network that reached initialize (including failed loads) plus the Pangle
     * entry; its size is the target completedCount must reach before reporting.
     */
    private Map<String, AdnInitState> adapterStates = new ConcurrentHashMap<>();

    /**
     * Filled in initialize before any initialization starts: init type 1 goes to initialAdns and
     * every other value to deferredAdns.
     */
    private List<AdnConfig.AdnItem> initialAdns = new ArrayList<>();
    private List<AdnConfig.AdnItem> deferredAdns = new ArrayList<>();

    /**
     * Copied from AdSdkManager in initialize and passed into every adapter's
     * PAGMInitConfiguration.
     */
    private int timeoutMs;
    private int maxRetry;
    private int cacheDurationMs;

    /**
     * Ensures the init report is sent at most once even if the completion count matches on more
     * than one call.
     */
    private final AtomicBoolean reported = new AtomicBoolean(false);
    // starts at 1 to account for the built-in Pangle adapter
    private final AtomicInteger completedCount = new AtomicInteger(1);

    public static MediationInitializer getInstance() {
        return instance;
    }

    /**
     * 初始化活跃的adapter
     */
    public void initialize(final Context context) {

        // Loads adapters, fills adapterStates and the two lists, adds the Pangle entry, reads the
        // config values, then starts both groups; the steps must stay in this order because
        // initAdn reads the lists, states and config values.
        Logger.log(MediationConstants.logTag,
                MediationConstants.stageInit,
                "--------Start Pangle Mediation initialization--------");
        HashMap<String, AdnConfig.AdnItem> activeAdns =
                SettingsManager.getInstance().getAdnConfig().getAdnItems();

        if (activeAdns.size() != 0) {
            Set<String> adnNames = activeAdns.keySet();
            Logger.log(MediationConstants.logTag,
                    MediationConstants.stageInit,
                    "Start getting the adapter");
            for (String adnName : adnNames) {
                Logger.log(MediationConstants.logTag,
                        MediationConstants.stageInit,
                        "adnName: ",
                        adnName);

                AdnConfig.AdnItem adnItem = activeAdns.get(adnName);
                // Null config entries are skipped, so they add neither a map entry nor a count.
                if (adnItem != null) {
                    // createAdapter returns null on any reflection failure, which takes the else
                    // branch below.
                    PAGMAdapter adapter = createAdapter(adnItem.getAdapterClassName());

                    if (adapter != null) {
                        Logger.log(MediationConstants.logTag,
                                MediationConstants.stageInit,
                                "Get the adapter successfully!");

                        int initType = adnItem.getInitType();
                        if (initType == 1)
                            this.initialAdns.add(adnItem);
                        else
                            this.deferredAdns.add(adnItem);

                        Logger.log(MediationConstants.logTag,
                                MediationConstants.stageInit,
                                "Get init Data Success, it: ",
                                initType);
                        adapterStates.put(
                                adnItem.getAdnName(),
                                new AdnInitState()
                                        .setAdapter(adapter)
                                        .setAdnItem(adnItem)
                                        .setState(STATE_RETRIEVE_ADAPTER_SUCCESS));
                    } else {
                        // A failed load has no initialization to report later, so it is counted as
                        // complete now; its map entry below keeps count and size growing together.
                        completedCount.incrementAndGet();
                        Logger.log(MediationConstants.logTag,
                                MediationConstants.stageInit,
                                "Get the adapter fail!");
                        int errorCode = GET_ADAPTER_ERROR;
                        adapterStates.put(adnItem.getAdnName(),
                                new AdnInitState()
                                        .setAdnItem(adnItem)
                                        .setState(STATE_RETRIEVE_ADAPTER_FAIL)
                                        .setErrorCode(errorCode)
                                        .setErrorMessage(MediationErrors.getErrorMessage(errorCode)));
                    }
                }
            }
        } else {
            Logger.log(MediationConstants.logTag,
                    MediationConstants.stageInit,
                    "adn init config is empty");
        }

        // Pangle is stored as already succeeded and is covered by completedCount's starting value
        // of 1; it has no AdnItem, which is why isAdnReady returns early for it.
        adapterStates.put(MediationConstants.platformName,
                new AdnInitState()
                        .setAdapter(new PangleMediationAdapter())
                        .setState(STATE_ADAPTER_INITIALIZATION_SUCCEED));

        Logger.log(MediationConstants.logTag,
                MediationConstants.stageInit,
                "Finish getting the adapter");
        timeoutMs = AdSdkManager.getInstance().getTimeoutMs();
        maxRetry = AdSdkManager.getInstance().getMaxRetry();
        cacheDurationMs = AdSdkManager.getInstance().getCacheDurationMs();
        // With no adapter to initialize, no initAdn call reaches reportInitResult, so the report is
        // sent here; the decrement offsets the count that reportInitResult adds.
        if (initialAdns.isEmpty() && deferredAdns.isEmpty()) {
            // Example: one failed load gives a map size of 2 and a count of 2; the decrement makes
            // it 1, and reportInitResult raises it back to 2, which equals the size, so the report
            // is sent.
            completedCount.decrementAndGet();
            reportInitResult();
        }

        // The initial group is submitted as a task, and the deferred group then starts right away
        // on the calling thread, so the two groups can overlap.
        initInitialAdns(context);
        initDeferredAdns(context);

        Logger.log(MediationConstants.logTag,
                MediationConstants.stageInit,
                "--------Finish Pangle Mediation initialization--------");
    }

    private void initInitialAdns(final Context context) {
        MediationThreads.execute(new NamedRunnable("pgm_adnInit") {
            @Override
            public void run() {
                // The initial networks run one after another inside a single task.
                for (AdnConfig.AdnItem adnItem :
                        initialAdns) {
                    initAdn(context, adnItem);
                }
            }
        });
    }

    private void initDeferredAdns(final Context context) {
        for (AdnConfig.AdnItem adnItem :
                deferredAdns) {
            initAdn(context, adnItem);
        }
    }

    /**
     * Builds a config whose bundle carries only app_id, marks the state as initializing, and calls
     * the adapter; each outcome (fail callback, success callback, or a synchronous throw) records
     * state and duration and then calls reportInitResult. Duration example: start 5000, callback
     * at 5300, giving 300 ms.
     */
    private void initAdn(final Context context, final AdnConfig.AdnItem adnItem) {
        final String adnName = adnItem.getAdnName();
        Logger.log(MediationConstants.logTag,
                MediationConstants.stageInit,
                "---init adn:",
                adnName,
                "start---");
        Bundle configBundle = new Bundle();
        configBundle.putString("app_id", adnItem.getAppId());

        PAGMInitConfiguration configuration = new PAGMInitConfiguration(context,
                configBundle,
                timeoutMs,
                maxRetry,
                cacheDurationMs);
        // Not null, because initAdn only receives items from the two lists, and each of those was
        // put into adapterStates with a loaded adapter under the same adn name.
        final AdnInitState initState = adapterStates.get(adnName);
        final long startTime = SystemClock.elapsedRealtime();

        initState.setState(STATE_ADAPTER_INITIALIZING);

        try {
            // The callbacks may arrive on another thread; the concurrent map and atomic counters
            // are what they touch.
            initState.getAdapter().initialize(configuration, new PAGMInitializationCompleteCallback() {
                @Override
                public void onInitializationFailed(PAGErrorModel error) {
                    Logger.log(MediationConstants.logTag,
                            MediationConstants.stageInit,
                            "---init adn:",
                            adnName,
                            "finish, init fail errorCode: ",
                            error.getErrorCode(),
                            ",errorMessage",
                            error.getErrorMessage(),
                            "---");

                    initState.setState(STATE_ADAPTER_INITIALIZATION_FAIL)
                            .setErrorCode(error.getErrorCode())
                            .setErrorMessage(error.getErrorMessage())
                            .setDuration(SystemClock.elapsedRealtime() - startTime);
                    reportInitResult();
                }

                @Override
                public void onInitializationSucceeded() {
                    Logger.log(MediationConstants.logTag,
                            MediationConstants.stageInit,
                            "---init adn:",
                            adnName,
                            "finish, init success---");

                    initState.setState(STATE_ADAPTER_INITIALIZATION_SUCCEED)
                            .setDuration(SystemClock.elapsedRealtime() - startTime);
                    reportInitResult();
                }
            });

        } catch (Throwable e) {
            // A throw from initialize counts as completion, with INIT_CRASH and the exception
            // message.
            Logger.log(MediationConstants.logTag,
                    MediationConstants.stageInit,
                    "---init adn:",
                    adnName,
                    " fail, occurred crash: ", e.getMessage());
            initState.setState(STATE_ADAPTER_INITIALIZATION_EXCEPTION)
                    .setErrorCode(INIT_CRASH)
                    .setErrorMessage(e.getMessage())
                    .setDuration(SystemClock.elapsedRealtime() - startTime);
            reportInitResult();
        }
    }


    /**
     * Returns the live map itself, so callers see later state changes.
     */
    public Map<String, AdnInitState> getAdapterStates() {
        return adapterStates;
    }

    /**
     * The class must implement PAGMAdapter and have an accessible no-arg constructor; a missing
     * class, failed construction or failed cast is logged, and the method returns null.
     */
    private PAGMAdapter createAdapter(String adapterClassName) {
        try {
            Class<?> adapterClass = Class.forName(adapterClassName);
            return (PAGMAdapter) adapterClass.newInstance();
        } catch (Throwable cause) {
            Logger.log(MediationConstants.logTag,
                    MediationConstants.stageInit,
                    "Get adapter fail, errorMsg: ",
                    cause.getMessage());
        }
        return null;
    }

    /**
     * The platform name is always ready. A missing state or a failed load is not ready, and an
     * init that threw is never ready. Otherwise, readyMode 2 counts as ready in any state, e.g.
     * still initializing or failed, while other modes need success: readyMode 1 with state 3 is
     * false, readyMode 2 with state 5 is true.
     */
    public boolean isAdnReady(String adnName) {
        if (MediationConstants.platformName.equals(adnName))
            return true;

        AdnInitState state = adapterStates.get(adnName);
        if (state == null || state.getAdapter() == null)
            return false;

        return state.getState() != STATE_ADAPTER_INITIALIZATION_EXCEPTION &&
                (state.getAdnItem().getReadyMode() == 2 || state.getState() == STATE_ADAPTER_INITIALIZATION_SUCCEED);
    }

    /**
     * Returns an empty string for an empty or unknown name or when no adapter was loaded.
     */
    public String getSdkVersion(String adnName) {
        if (!TextUtils.isEmpty(adnName)) {
            AdnInitState adnInitState = adapterStates.get(adnName);
            if (adnInitState != null) {
                PAGMAdapter adapter = adnInitState.getAdapter();
                if (adapter != null) {
                    return adapter.getSDKVersionInfo();
                }
            }

        }
        return "";
    }

    /**
     * Increments first, so only the call that brings the count up to the map size goes on.
     * Example: two loaded adapters give a size of 3 (with Pangle) and the count starts at 1; the
     * first completion makes it 2 and returns, and the second makes it 3 and builds the report.
     */
    private void reportInitResult() {

        completedCount.incrementAndGet();
        if (adapterStates.size() != completedCount.get()) {
            return;
        }

        // getAndSet lets only the first caller that gets here build and send the report.
        if (reported.getAndSet(true)) {
            return;
        }

        JSONArray dataArray = new JSONArray();


        // Succeeded entries get status "1" with version info; failed and thrown entries get status
        // "0" with error details; failed loads get only name and error; states 2 and 3 are left
        // out.
        for (String adnName : adapterStates.keySet()) {
            AdnInitState state = adapterStates.get(adnName);
            if (state.getState() == STATE_ADAPTER_INITIALIZATION_SUCCEED) {
                JSONObject data = new JSONObject();
                try {
                    data.put("adn", adnName);
                    data.put("duration", state.getDuration());
                    data.put("adn_sdk_version", state.getAdapter().getSDKVersionInfo());
                    data.put("adapter_version", state.getAdapter().getAdapterVersion());
                    data.put("status", "1");
                } catch (JSONException e) {
                    // If a put fails, the partly filled object is still added to the array.
                    e.printStackTrace();
                }
                dataArray.put(data);
            } else if (state.getState() == STATE_ADAPTER_INITIALIZATION_FAIL ||
                    state.getState() == STATE_ADAPTER_INITIALIZATION_EXCEPTION) {
                JSONObject data = new JSONObject();
                try {
                    data.put("adn", adnName);
                    data.put("duration", state.getDuration());

                    // Entries whose initialize threw leave out the two version fields.
                    if (state.getState() != STATE_ADAPTER_INITIALIZATION_EXCEPTION) {
                        data.put("adn_sdk_version", state.getAdapter().getSDKVersionInfo());
                        data.put("adapter_version", state.getAdapter().getAdapterVersion());
                    }
                    data.put("error_code", state.getErrorCode());
                    data.put("error_message", state.getErrorMessage());
                    data.put("status", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataArray.put(data);
            } else if (state.getState() == STATE_RETRIEVE_ADAPTER_FAIL) {
                JSONObject data = new JSONObject();
                try {
                    data.put("adn", adnName);
                    data.put("error_code", state.getErrorCode());
                    data.put("error_message", state.getErrorMessage());
                    data.put("status", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataArray.put(data);
            }

        }
        // Sends the collected array as a single adnInitEnd event.
        MediationEventReporter.reportInit(MediationConstants.adnInitEnd, dataArray.toString());
    }
}
