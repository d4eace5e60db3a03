// Stand-in for the SDK's ad server: SdkComponents hands out a NetApi that runs the bidding auction
// locally over the bidding tokens the request carries, instead of calling the SDK's servers.
package com.bytedance.sdk.openadsdk.core;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.AdResponse;
import com.bytedance.sdk.openadsdk.core.model.ResponseInfo;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.event.AdEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry to the SDK's components; here only the network API.
 */
public class SdkComponents {
    private static final NetApi<AdEvent> NET_API = new AuctionNetApi();

    public static NetApi<AdEvent> getNetApi() {
        return NET_API;
    }

    /**
     * Each entry of adSlot.getBiddingTokens() is {"name", "slot_id", "token", ...}, where "token" is
     * the network's bid price as text. The highest numeric token wins (the first one on a tie); the
     * answer holds that one bid. Entries whose token is not a number take no part.
     */
    private static class AuctionNetApi implements NetApi<AdEvent> {
        @Override
        public void loadAd(AdSlot adSlot, AdEvent event, int adType, Callback callback) {
            long startTime = SystemClock.elapsedRealtime();
            Thread thread = new Thread(() -> answer(adSlot, adType, callback, startTime), "sdk_net_api");
            thread.start();
        }

        private void answer(AdSlot adSlot, int adType, Callback callback, long startTime) {
            List<JSONObject> bids = new ArrayList<>();
            JSONArray tokens = adSlot != null ? adSlot.getBiddingTokens() : null;
            if (tokens != null) {
                for (int i = 0; i < tokens.length(); i++) {
                    JSONObject entry = tokens.optJSONObject(i);
                    if (entry != null && !Double.isNaN(priceOf(entry))) {
                        bids.add(entry);
                    }
                }
            }
            if (bids.isEmpty()) {
                callback.onError(20001, "no bid");
                return;
            }
            JSONObject best = bids.get(0);
            for (JSONObject bid : bids) {
                if (priceOf(bid) > priceOf(best)) {
                    best = bid;
                }
            }

            String baseUrl = SettingsManager.getInstance().getBidNoticeBaseUrl();
            List<String> winUrls = new ArrayList<>();
            List<String> lossUrls = new ArrayList<>();
            if (baseUrl != null && !baseUrl.isEmpty()) {
                if (baseUrl.endsWith("/")) {
                    baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                }
                winUrls.add(noticeUrl(baseUrl, "/win", best));
                lossUrls.add(noticeUrl(baseUrl, "/loss", best));
            }

            String adnName = best.optString("name");
            String price = best.optString("token");
            AdModel model = new AdModel(adnName, price, markup(best, adType),
                Collections.unmodifiableList(winUrls), Collections.unmodifiableList(lossUrls));
            callback.onSuccess(new AdResponse(Collections.singletonList(model)),
                new ResponseInfo(adSlot.getLinkId(), SystemClock.elapsedRealtime() - startTime));
        }

        /**
         * The token as a number, NaN when missing or not a finite number.
         */
        private static double priceOf(JSONObject bid) {
            try {
                double price = Double.parseDouble(bid.optString("token", "").trim());
                return Double.isInfinite(price) ? Double.NaN : price;
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        private static String noticeUrl(String baseUrl, String path, JSONObject bid) {
            return baseUrl + path + "?adn=" + encode(bid.optString("name"))
                + "&price=" + encode(bid.optString("token"));
        }

        private static String encode(String value) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }

        /**
         * The ad markup handed to the winning network's adapter, as JSON text.
         */
        private static String markup(JSONObject bid, int adType) {
            JSONObject adm = new JSONObject();
            try {
                adm.put("adn_name", bid.optString("name"));
                adm.put("slot_id", bid.optString("slot_id"));
                adm.put("price", bid.optString("token"));
                adm.put("ad_type", adType);
            } catch (JSONException e) {
                // Keys are not null and values are plain: put does not throw here.
            }
            return adm.toString();
        }
    }
}
