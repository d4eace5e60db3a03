/*
 * Builds analytics payloads for the mediation layer and hands each one to the shared event
 * dispatcher. The events cover SDK init, slot requests, bidding tokens and responses, and each
 * network's load, fill, show, click, dismiss, reward and failure. Most public reporters fill a
 * JSONObject with their own fields, usually the network name, network slot id and price from an
 * AdCacheItem, then pass it with an event key and a SlotMeta to reportEvent. reportEvent adds
 * slot-level fields from SettingsManager plus app_id and a fresh event_id, and sendEvent wraps the
 * result with EventBuilder and dispatches it through EventReporter. reportInit and reportSdkInfo
 * skip reportEvent and call sendEvent directly with their own app_id and event_id. The class has
 * no fields; every method is static and only reads the singletons it calls.
 */
package com.bytedance.sdk.openadsdk.mediation.event;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.core.settings.SlotSettings;
import com.bytedance.sdk.openadsdk.events.EventBuilder;
import com.bytedance.sdk.openadsdk.events.dispatch.EventReporter;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationConstants;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.model.SlotMeta;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;
import com.bytedance.sdk.openadsdk.utils.IdGenerator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every reporter catches JSONException around its put calls and only prints it, so a payload is
 * still sent with whatever fields were added before the failure. Other exceptions, such as a
 * NullPointerException from an unguarded getter, are not caught and leave the method without
 * sending anything.
 */
public class MediationEventReporter {

    
    /**
     * Sends an init-status event under the caller-chosen key. Unlike reportSdkInfo it is not gated
     * by the init-report setting, and it always uses the application context from AppContext
     * rather than a caller-supplied one.
     */
    public static void reportInit(String name, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("init_status", status);
            jsonObject.put("event_id", IdGenerator.newEventId());
            jsonObject.put("app_id", AdSdkManager.getInstance().getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(AppContext.getContext(), name, jsonObject);
    }

    
    /**
     * Sends one SDK init summary under the pangleInitEnd key. The flags are written as JSON
     * booleans and the two SDK versions as longs, exactly as passed in.
     */
    public static void reportSdkInfo(Context context, long sdkInitDuration, boolean isMultiProcess,
            boolean isDebug, boolean isUseTextureView, boolean isActivateInit, long minSdkVersion,
            long targetSdkVersion, boolean isApmInit, boolean isInitSuccess) {
        // With the settings switch off, nothing is built or sent and the caller gets no signal.
        if (!SettingsManager.getInstance().isInitEventReportEnabled()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", sdkInitDuration);
            jsonObject.put("is_multi_process", isMultiProcess);
            jsonObject.put("is_debug", isDebug);
            jsonObject.put("is_use_texture_view", isUseTextureView);
            jsonObject.put("is_activate_init", isActivateInit);
            // These two keys are camelCase while the others are snake_case; they are part of the
            // payload format, so renaming them changes what is sent.
            jsonObject.put("minSdkVersion", minSdkVersion);
            jsonObject.put("targetSdkVersion", targetSdkVersion);
            jsonObject.put("apm_is_init", isApmInit);
            jsonObject.put("is_success", isInitSuccess);
            jsonObject.put("event_id", IdGenerator.newEventId());
            jsonObject.put("app_id", AdSdkManager.getInstance().getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(context, MediationConstants.pangleInitEnd, jsonObject);
    }

    /**
     * Slot-only event: it passes a null payload, which reportEvent replaces with an empty object
     * before adding the slot and app fields.
     */
    public static void reportSlotEvent(String key, AdSlot slot) {
        reportEvent(key, new SlotMeta(slot), null);
    }

    /**
     * errorModel must be non-null because its getters are called without a check. The error is
     * reported under the request-end key, not under a separate error key.
     */
    public static void reportSlotError(AdSlot slot, PAGErrorModel errorModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_code", errorModel.getErrorCode());
            jsonObject.put("error_message", errorModel.getErrorMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(MediationConstants.mediationRequestEnd, new SlotMeta(slot), jsonObject);
    }

    
    /**
     * Reports the chosen network under the mediationFill key. rit_cpm comes from the item's price,
     * while show_sort and bidding_type come from the network's settings.
     */
    public static void reportAdnWin(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
            jsonObject.put("show_sort", item.getSettings().getShowSort());
            jsonObject.put("bidding_type", item.getSettings().getBiddingType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(MediationConstants.mediationFill, new SlotMeta(item.getAdSlot()), jsonObject);
    }

    /**
     * Marks the start of a show. ad_load_type is looked up from the slot's settings by code id,
     * whereas reportWaterfallLoad takes it as a parameter.
     */
    public static void reportShowStart(AdCacheItem item, boolean isContinue) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This uses the same per-code-id settings lookup that reportEvent later repeats to add
            // waterfall_version.
            SlotSettings slotSettings = SettingsManager.getInstance().getSlotSettings(item.getAdSlot().getCodeId());
            jsonObject.put("ad_load_type", slotSettings.adLoadType);
            // is_continue is sent as an integer, 1 for true and 0 for false, unlike the boolean
            // is_success fields elsewhere.
            jsonObject.put("is_continue", isContinue ? 1 : 0);
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
            jsonObject.put("show_sort", item.getSettings().getShowSort());
            jsonObject.put("bidding_type", item.getSettings().getBiddingType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent(MediationConstants.mediationWillShow, new SlotMeta(item.getAdSlot()), jsonObject);
    }

    /**
     * Describes the cache or waterfall result using only the first item of the list. For example,
     * with three items only items.get(0) supplies the network fields and the slot, and the other
     * two are never read.
     */
    public static void reportWaterfallLoad(List<AdCacheItem> items, boolean isContinue, int loadType) {
        JSONObject jsonObject = new JSONObject();
        AdCacheItem cacheItem = null;
        try {
            jsonObject.put("ad_load_type", loadType);
            jsonObject.put("is_continue", isContinue ? 1 : 0);
            // A null or empty list leaves the payload with only ad_load_type and is_continue, and
            // cacheItem stays null.
            if (items != null && items.size() != 0) {
                cacheItem = items.get(0);

                jsonObject.put("adn_name", cacheItem.getSettings().getAdnName());
                jsonObject.put("adn_slot_id", cacheItem.getSettings().getAdnSlotId());
                jsonObject.put("rit_cpm", cacheItem.getPrice());
                jsonObject.put("show_sort", cacheItem.getSettings().getShowSort());
                jsonObject.put("bidding_type", cacheItem.getSettings().getBiddingType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Starts from a SlotMeta over a null slot and replaces it only when a first item exists.
        // The empty case therefore still reaches reportEvent with a non-null SlotMeta, so the
        // event is sent rather than dropped.
        SlotMeta slotMeta = new SlotMeta(null);
        if (cacheItem != null) {
            slotMeta = new SlotMeta(cacheItem.getAdSlot());
        }
        reportEvent(MediationConstants.mediationCacheResult, slotMeta, jsonObject);
    }

    /**
     * Reports how long fetching a bidding token from one network took and whether it succeeded.
     * The network is identified by the name and placement id the caller passes, not by an
     * AdCacheItem.
     */
    public static void reportBiddingToken(AdSlot slot, String name, String placementId, long duration, boolean isSuccess) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", name);
            jsonObject.put("adn_slot_id", placementId);
            jsonObject.put("duration", duration);
            jsonObject.put("is_success", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The version that MediationInitializer returns for this network name is carried in
        // SlotMeta's ad-unit-id field. reportEvent writes it out as adn_sdk_version.
        SlotMeta slotMeta = new SlotMeta(slot).setAdUnitId(MediationInitializer.getInstance().getSdkVersion(name));
        reportEvent(MediationConstants.getBiddingToken, slotMeta, jsonObject);
    }

    /**
     * price arrives as a String and is stored unchanged under rit_cpm. The AdCacheItem-based
     * reporters put item.getPrice() there instead.
     */
    public static void reportBiddingResponse(AdSlot slot, String name, String placementId, String price, long duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", name);
            jsonObject.put("adn_slot_id", placementId);
            jsonObject.put("rit_cpm", price);
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SlotMeta slotMeta = new SlotMeta(slot).setAdUnitId(MediationInitializer.getInstance().getSdkVersion(name));
        reportEvent(MediationConstants.returnBiddingResult, slotMeta, jsonObject);
    }

    /**
     * Reports that a network's ad loaded successfully under the biddingAdmLoad key. The bid
     * response identifier is sent as the bid token, but no client placement id is set.
     */
    public static void reportAdnLoadSuccess(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The identifier falls back to an empty string when the item has no bid ad or its
        // responseIdentifier is null or empty. As a result, setBidToken never receives null from
        // these reporters.
        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.biddingAdmLoad, slotMeta, jsonObject);
    }

    /**
     * Counterpart of reportAdnLoadSuccess with the error code and message added. A null error
     * model throws out of the method, since only JSONException is caught.
     */
    public static void reportAdnLoadFail(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
            jsonObject.put("error_code", item.getErrorModel().getErrorCode());
            jsonObject.put("error_message", item.getErrorModel().getErrorMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.biddingAdmLoadFail, slotMeta, jsonObject);
    }

    /**
     * Sent under the finalWin key. minPrice and priceType are stored exactly as given, next to the
     * item's own price, so both values can be compared in one event.
     */
    public static void reportMinPrice(AdCacheItem item, String minPrice, int priceType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
            jsonObject.put("min_price", minPrice);
            jsonObject.put("min_price_type", priceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.finalWin, slotMeta, jsonObject);
    }

    /**
     * Win and loss notices build identical payloads and differ only in the event key.
     */
    public static void reportWinNotice(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.biddingWinNotice, slotMeta, jsonObject);
    }

    /**
     * Same fields as reportWinNotice, sent under the biddingLossNotice key.
     */
    public static void reportLossNotice(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.biddingLossNotice, slotMeta, jsonObject);
    }

    /**
     * Show failure with a numeric code only. error_message is looked up from the code through
     * MediationErrors, whereas reportShowFailed takes the message from its caller.
     */
    public static void reportShowError(AdCacheItem item, boolean isContinue, int errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            SlotSettings slotSettings = SettingsManager.getInstance().getSlotSettings(item.getAdSlot().getCodeId());
            jsonObject.put("ad_load_type", slotSettings.adLoadType);
            jsonObject.put("is_continue", isContinue ? 1 : 0);
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
            jsonObject.put("show_sort", item.getSettings().getShowSort());
            jsonObject.put("bidding_type", item.getSettings().getBiddingType());
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_message", MediationErrors.getErrorMessage(errorCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        // Joins the slot's link id and the network slot id with an underscore, so link id "L1" and
        // network slot "945" give "L1_945". reportEvent sends this as client_req_id. A null link
        // id yields "null_945" by Java string concatenation.
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaShowFail, slotMeta, jsonObject);
    }

    /**
     * Reported before any AdCacheItem exists, so the price is the cpm configured in the network
     * settings rather than a loaded price.
     */
    public static void reportLoadStart(AdSlot slot, AdnSettings settings) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", settings.getAdnName());
            jsonObject.put("adn_slot_id", settings.getAdnSlotId());
            jsonObject.put("rit_cpm", settings.getCpm());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String placementId = slot.getLinkId() + "_" + settings.getAdnSlotId();
        SlotMeta slotMeta = new SlotMeta(slot)
                .setPlacementId(placementId)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(settings.getAdnName()));
        reportEvent(MediationConstants.mediaRequest, slotMeta, jsonObject);
    }

    /**
     * rit_cpm here is the configured cpm from the item's settings, not item.getPrice(). fill_type
     * is passed through from the caller unchanged.
     */
    public static void reportFill(AdCacheItem item, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getSettings().getCpm());
            jsonObject.put("fill_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaFill, slotMeta, jsonObject);
    }

    /**
     * Sent under mediaFillFail with the configured cpm and a client placement id.
     * reportAdnLoadFail instead uses the item price and sets no placement id.
     */
    public static void reportLoadFailed(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getSettings().getCpm());
            jsonObject.put("error_code", item.getErrorModel().getErrorCode());
            jsonObject.put("error_message", item.getErrorModel().getErrorMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaFillFail, slotMeta, jsonObject);
    }

    /**
     * The show, showed, clicked, dismissed and rewarded reporters below share one field layout and differ
     * only in the event key passed to reportEvent.
     */
    public static void reportShowAd(AdCacheItem item) {
        // Eight reporters set all three SlotMeta extras: placement id, bid token and network SDK
        // version. They are this group, reportShowFailed, reportShowError and reportFill.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaShow, slotMeta, jsonObject);
    }

    /**
     * Sent under the mediaShowListen key.
     */
    public static void reportAdShowed(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaShowListen, slotMeta, jsonObject);
    }

    /**
     * Sent under the mediaClickListen key.
     */
    public static void reportAdClicked(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaClickListen, slotMeta, jsonObject);
    }

    /**
     * Sent under the mediaDismissListen key.
     */
    public static void reportAdDismissed(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaDismissListen, slotMeta, jsonObject);
    }

    /**
     * Sent under the mediaRewardListen key.
     */
    public static void reportRewarded(AdCacheItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaRewardListen, slotMeta, jsonObject);
    }

    /**
     * Both the error code and the message come from the caller and are stored unchanged, with no
     * lookup through MediationErrors.
     */
    public static void reportShowFailed(AdCacheItem item, int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adn_name", item.getSettings().getAdnName());
            jsonObject.put("adn_slot_id", item.getSettings().getAdnSlotId());
            jsonObject.put("rit_cpm", item.getPrice());
            jsonObject.put("error_code", code);
            jsonObject.put("error_message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String placementId = item.getAdSlot().getLinkId() + "_" + item.getSettings().getAdnSlotId();
        String identifier = "";
        if (item.getBidAd() != null) {
            String id = item.getBidAd().responseIdentifier();
            if (!TextUtils.isEmpty(id)) {
                identifier = id;
            }
        }
        SlotMeta slotMeta = new SlotMeta(item.getAdSlot())
                .setPlacementId(placementId)
                .setBidToken(identifier)
                .setAdUnitId(MediationInitializer.getInstance().getSdkVersion(item.getSettings().getAdnName()));
        reportEvent(MediationConstants.mediaShowFailListen, slotMeta, jsonObject);
    }

    // Adds slot, waterfall and app fields to the payload before sending it
    public static void reportEvent(String key, SlotMeta slotMeta, JSONObject jsonObject) {
        // A null SlotMeta drops the event entirely. A null payload is instead replaced, so the
        // common fields can still be added and the event sent.
        if (slotMeta == null) {
            return;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // Slot fields are added only when the SlotMeta carries an AdSlot. Without one, the
            // event has the caller's fields plus app_id and event_id only.
            if (slotMeta.getAdSlot() != null) {
                AdSlot slot = slotMeta.getAdSlot();
                String codeId = slot.getCodeId();
                // Both waterfall versions come from the settings stored for this slot's code id at
                // the time of the call.
                SlotSettings settings = SettingsManager.getInstance().getSlotSettings(codeId);
                jsonObject.put("waterfall_version", settings.waterfallVersion);
                jsonObject.put("client_current_waterfall_version", settings.clientCurrentWaterfallVersion);
                jsonObject.put("rit", codeId);
                jsonObject.put("adType", slot.getDurationSlotType());
                // link_id and client_req_id are omitted when empty. req_id and adn_sdk_version are
                // tested only against null, so an empty string is still written.
                if (!TextUtils.isEmpty(slot.getLinkId())) {
                    jsonObject.put("link_id", slot.getLinkId());
                }
                if (!TextUtils.isEmpty(slotMeta.getPlacementId())) {
                    jsonObject.put("client_req_id", slotMeta.getPlacementId());
                }
                if (slotMeta.getBidToken() != null) {
                    jsonObject.put("req_id", slotMeta.getBidToken());
                }
                if (slotMeta.getAdUnitId() != null) {
                    jsonObject.put("adn_sdk_version", slotMeta.getAdUnitId());
                }
            }
            // These are put last, and JSONObject.put replaces an existing key, so they overwrite
            // any same-named field from the caller. Each call draws a new event id.
            jsonObject.put("app_id", AdSdkManager.getInstance().getAppId());
            jsonObject.put("event_id", IdGenerator.newEventId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This path always uses the application context from AppContext, whatever context the
        // caller had.
        sendEvent(AppContext.getContext(), key, jsonObject);

    }

    /**
     * This is the single exit to EventReporter for every reporter in this class. An empty or null
     * key is dropped silently, and a null payload is sent as an empty object.
     */
    private static void sendEvent(Context context, String key, JSONObject params) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (params == null) {
            params = new JSONObject();
        }
        EventReporter.dispatch(EventBuilder.create(context, key, params));
    }


}
