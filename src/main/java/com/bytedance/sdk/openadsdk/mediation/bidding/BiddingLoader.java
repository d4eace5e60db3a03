/*
 * Runs one bidding round for an ad slot. On a mediation worker thread, it asks the adapter of each
 * ready network in the slot's mediation configs for a bidding token. Meanwhile loadAd blocks the
 * caller on a CountDownLatch until every config has counted down or biddingTimeout milliseconds
 * pass. The collected tokens are copied into the AdSlot and one ad request goes out through
 * NetApi. The first returned ad model is matched by network name to its config and loaded through
 * the wrapped AbstractAdLoader. Successful items are appended to the shared loadedAds list, and
 * each outcome reaches the AdLoadCallback unless cancel was called first.
 */
package com.bytedance.sdk.openadsdk.mediation.bidding;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.NetApi;
import com.bytedance.sdk.openadsdk.core.SdkComponents;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.AdResponse;
import com.bytedance.sdk.openadsdk.core.model.ResponseInfo;
import com.bytedance.sdk.openadsdk.core.settings.AdnConfig;
import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.core.settings.SlotSettings;
import com.bytedance.sdk.openadsdk.event.AdEvent;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbConfiguration;
import com.bytedance.sdk.openadsdk.mediation.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationConstants;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;
import com.bytedance.sdk.openadsdk.mediation.loader.AbstractAdLoader;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.model.MediationRequest;
import com.bytedance.sdk.openadsdk.mediation.model.AdnInitState;
import com.bytedance.sdk.openadsdk.mediation.model.LoadOptions;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.executor.MediationThreads;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiddingLoader<T extends PAGMAdConfiguration> {
    /**
     * Performs the network-specific load of the winning bid once the server response names a
     * network.
     */
    private final AbstractAdLoader<T> loader;
    /**
     * Owned by the caller and shared with it. Only successful loads made before cancel are
     * appended, and nothing is removed here.
     */
    private final List<AdCacheItem> loadedAds;
    /**
     * Set by loadAd before token requests start. The token runnable reads this field, not a
     * parameter, when building each configuration.
     */
    private Context context;
    /**
     * Written by cancel and read on network and adapter callback threads, hence volatile. Once it
     * is true, load results are logged and dropped, but token callbacks still run.
     */
    private volatile boolean canceled = false;
    /**
     * Created by loadAd with one count per mediation config. requestBiddingTokens needs it set
     * first, and each config must count it down exactly once for the wait to end before the
     * timeout.
     */
    private CountDownLatch latch;
    /**
     * Token callbacks can arrive on adapter threads; their appends and loadAd's copy hold this
     * array's lock.
     */
    private final JSONArray biddingTokens = new JSONArray();

    public BiddingLoader(AbstractAdLoader<T> loader, List<AdCacheItem> loadedAds) {
        this.loader = loader;
        this.loadedAds = loadedAds;
    }

    /**
     * Walks the configs in order on a MediationThreads worker, so this method returns at once and
     * loadAd's latch wait runs alongside it. Each config produces one countDown, either directly
     * in this loop or from its token callback.
     */
    protected void requestBiddingTokens(AdSlot adSlot, SlotSettings adConfig) {
        MediationThreads.execute(new NamedRunnable("pgm_waterfallLoad") {
            @Override
            public void run() {

                List<AdnSettings> biddingConfigsList = adConfig.mediationConfigs;
                if (biddingConfigsList != null) {
                    Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                        adConfig.codeId, "start bidding load ad, size: ", biddingConfigsList.size());
                    for (int i = 0; i < biddingConfigsList.size(); i++) {
                        AdnSettings adnConfig = biddingConfigsList.get(i);
                        String adnName = adnConfig.getAdnName();
                        Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                            adConfig.codeId, ", adnName[", adnName, "] start");
                        // A network that is not ready or is the skipped one counts down once and
                        // is passed over; later configs are still asked for tokens.
                        if (!MediationInitializer.getInstance().isAdnReady(adnName) ||
                            MediationConstants.platformName.equals(adnName)) {
                            Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                                "adnName[", adnName, "], ", adConfig.codeId, ", adnCanExecute = false, break");
                            latch.countDown();
                            continue;
                        }
                        AdnInitState adnInitState =
                            MediationInitializer.getInstance().getAdapterStates().get(adnName);
                        // With no adapter state, the config counts the latch down at once.
                        if (adnInitState == null || adnInitState.getAdapter() == null) {
                            latch.countDown();
                        } else {
                            PAGMAdapter adapter = adnInitState.getAdapter();
                            PAGMRtbConfiguration configuration =
                                buildRtbConfiguration(context, adapter, adSlot, adnConfig);
                            // elapsedRealtime is monotonic, so the reported token duration is not
                            // affected by wall-clock changes.
                            long tokenStartTime = SystemClock.elapsedRealtime();
                            // Both branches report the elapsed time and count the latch down once,
                            // after which this config is finished.
                            adapter.getBiddingToken(configuration, new PAGMRtbCallback() {
                                @Override
                                public void onSuccess(String token) {
                                    long duration = SystemClock.elapsedRealtime() - tokenStartTime;
                                    MediationEventReporter.reportBiddingToken(adSlot,
                                        adnName, adnConfig.getAdnSlotId(), duration, true);
                                    // Each entry carries the network name, SDK and adapter
                                    // versions, the app id when settings have one, the network
                                    // slot id and the token. A JSONException only skips the
                                    // remaining fields, and the partly filled object is still
                                    // added.
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("name", adnName);
                                        object.put("sdk_version", adapter.getSDKVersionInfo());
                                        object.put("adapter_version", adapter.getAdapterVersion());
                                        AdnConfig.AdnItem adnInfo =
                                            SettingsManager.getInstance().getAdnConfig().getAdnInfo(adnName);
                                        if (adnInfo != null) {
                                            object.put("app_id", adnInfo.getAppId());
                                        }
                                        object.put("slot_id", adnConfig.getAdnSlotId());
                                        object.put("token", token);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Appended in callback order, not config order. A token that
                                    // arrives after the timeout is left out of the slot's copy.
                                    synchronized (biddingTokens) {
                                        biddingTokens.put(object);
                                    }
                                    // Counted down after the append, so a wait that ends on this
                                    // count already sees the token.
                                    latch.countDown();
                                    Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                                        adConfig.codeId, ", get biddingToken success: ", object);
                                }

                                @Override
                                public void onFailure(PAGErrorModel error) {
                                    long duration = SystemClock.elapsedRealtime() - tokenStartTime;
                                    MediationEventReporter.reportBiddingToken(adSlot,
                                        adnName, adnConfig.getAdnSlotId(), duration, false);
                                    // A failed network still counts down, so one failure does not
                                    // hold the wait until the timeout.
                                    latch.countDown();
                                    Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                                        adConfig.codeId, ", get biddingToken fail , errorCode: ",
                                        error.getErrorCode(), " , errorMessage: ", error.getErrorMessage());
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Blocks the calling thread for up to biddingTimeout milliseconds while tokens are gathered,
     * then returns after starting the network request; results arrive later through callback. For
     * example, take three configs and a 500 ms timeout, with one network not ready, one token at
     * 200 ms and one at 700 ms. The wait ends at 500 ms and the request carries one token.
     */
    public void loadAd(Context context, AdSlot adSlot, SlotSettings adConfig,
        AdLoadCallback<LoadOptions> callback) {
        Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader, adSlot.getCodeId(), "start bidding load ad");
        this.context = context;
        int biddingCount = adConfig.mediationConfigs.size();
        // A new latch each call. Its count equals the number of configs, whether or not each
        // config will ask for a token.
        latch = new CountDownLatch(biddingCount);

        requestBiddingTokens(adSlot, adConfig);

        // With no configs the latch starts at zero and there is nothing to wait for. When the wait
        // times out, the method goes on with whatever tokens have arrived; an interrupt is only
        // logged and handled the same way.
        if (biddingCount != 0) {
            try {
                latch.await(adConfig.biddingTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.log(MediationConstants.logTag, adSlot.getCodeId(), ", errorMessage: ", e.getMessage());
            }
        }

        // Hands over a copy, so that late tokens do not change the array while the request reads it.
        synchronized (biddingTokens) {
            JSONArray tokens = new JSONArray();
            for (int i = 0; i < biddingTokens.length(); i++) {
                tokens.put(biddingTokens.opt(i));
            }
            adSlot.setBiddingTokens(tokens);
        }

        Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader, adSlot.getCodeId(), "bidding load ad net");

        NetApi<AdEvent> netApi = SdkComponents.getNetApi();
        long requestStartTime = SystemClock.elapsedRealtime();
        // Both response callbacks check canceled first, so a canceled round never reaches callback
        // from here.
        netApi.loadAd(adSlot, null, adSlot.getDurationSlotType(), new NetApi.Callback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                    "codeId:", adSlot.getCodeId(), "bidding load ad net fail, errorCode: ", errorCode,
                    ", errorMessage: ", errorMessage);
                if (canceled) {
                    return;
                }
                // Every failure sent from this class carries LoadOptions with enabled set to true.
                callback.onFailure(new LoadOptions()
                    .setEnabled(true));
            }

            @Override
            public void onSuccess(AdResponse response, ResponseInfo info) {
                Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                    adSlot.getCodeId(), "bidding load ad net success");
                if (canceled) {
                    return;
                }
                List<AdModel> metaList = response.getMetaList();
                if (metaList == null || metaList.size() == 0) {
                    Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                        adSlot.getCodeId(), "bidding load ad net fail, meta size = 0");
                    callback.onFailure(new LoadOptions().setEnabled(true));
                    return;
                }

                // Only the first ad model is used. Its network name picks the first config with
                // the same name; for example, configs [A, B] and a model from B select B's
                // settings.
                AdModel meta = metaList.get(0);
                String adnName = meta.getAdnName();

                List<AdnSettings> list = adConfig.mediationConfigs;
                AdnSettings mediationConfig = null;
                for (int i = 0; i < list.size(); i++) {
                    AdnSettings config = list.get(i);
                    if (config.getAdnName().equals(adnName)) {
                        mediationConfig = config;
                        break;
                    }
                }
                // A model from a network absent from the configs is treated as a failure, not a
                // fallback to another entry.
                if (mediationConfig == null) {
                    Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                        adSlot.getCodeId(), "bidding load ad call back, but mediationConfig is null");
                    callback.onFailure(new LoadOptions().setEnabled(true));
                    return;
                }
                MediationEventReporter.reportBiddingResponse(adSlot, meta.getAdnName(),
                    mediationConfig.getAdnSlotId(), meta.getPrice(), SystemClock.elapsedRealtime() - requestStartTime);

                // The request binds the matched config to the bidding context, slot, bid price and
                // ad model, which the loader needs to build that network's ad.
                MediationRequest request = new MediationRequest(mediationConfig)
                    .setContext(context).setAdSlot(adSlot).setBidResponse(meta.getPrice()).setAdModel(meta);

                loader.loadAd(request, new AdLoadCallback<AdCacheItem>() {
                    @Override
                    public void onFailure(AdCacheItem adCacheItem) {
                        handleFailure(adCacheItem);
                    }

                    @Override
                    public void onSuccess(AdCacheItem adCacheItem) {
                        handleSuccess(adCacheItem);
                    }

                    // The item is added to loadedAds before callback runs, so the caller already
                    // finds it in the list when notified.
                    public void handleSuccess(AdCacheItem adCacheItem) {
                        if (!canceled) {
                            Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                                adSlot.getCodeId(), "bidding load ad adn: success");
                            MediationEventReporter.reportAdnLoadSuccess(adCacheItem);
                            loadedAds.add(adCacheItem);
                            LoadOptions result =
                                new LoadOptions()
                                    .setEnabled(true).setTimeout(adCacheItem.getPriceValue());
                            callback.onSuccess(result);
                        } else {
                            Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                                adSlot.getCodeId(), "bidding load ad net success, timeout");
                        }
                    }

                    // A failure is reported as a load-fail event and passed to callback with the
                    // same kind of options as a success.
                    public void handleFailure(AdCacheItem adCacheItem) {
                        if (!canceled) {
                            Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                                adSlot.getCodeId(), "bidding load ad adn: fail");
                            MediationEventReporter.reportAdnLoadFail(adCacheItem);
                            LoadOptions result =
                                new LoadOptions()
                                    .setEnabled(true).setTimeout(adCacheItem.getPriceValue());
                            callback.onFailure(result);
                        } else {
                            Logger.log(MediationConstants.logTag, MediationConstants.stageBiddingAdLoader,
                                adSlot.getCodeId(), "bidding load ad net success, timeout");
                        }
                    }
                });
            }
        });
    }

    /**
     * Only raises the flag. Token requests and the network request already in flight keep running,
     * and their load results are dropped when they arrive.
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * Combines the config's params, parsed from JSON into a Bundle, with the adapter's network
     * extras for this slot.
     */
    private PAGMRtbConfiguration buildRtbConfiguration(Context context,
        PAGMAdapter adapter, AdSlot adSlot, AdnSettings adnConfig) {
        return new PAGMRtbConfiguration(context,
            AbstractAdLoader.parseJsonToBundle(adnConfig.getParamsJson()),
            AbstractAdLoader.getNetworkExtras(adapter, adSlot));
    }
}
