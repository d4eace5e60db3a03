/*
 * Serves as the mediation entry point for the SDK's own ad network. It reports version info and
 * treats initialization as complete at once. Each load method creates a fresh format adapter bound
 * to the given configuration and callback and starts its load, so results reach the caller only
 * through that callback.
 */
package com.bytedance.sdk.openadsdk.mediation.reward;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAdConfiguration;

public class PangleMediationAdapter extends PAGMAdapter {
    @Override
    public String getSDKVersionInfo() {
        // Returns an empty string until the SDK has initialized.
        if (PAGSdk.isInitSuccess()) {
            return PAGSdk.getSDKVersion();
        }
        return "";
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Override
    public void initialize(PAGMInitConfiguration configuration, PAGMInitializationCompleteCallback completionHandler) {
        // This succeeds synchronously without reading the configuration, so the completion
        // callback fires before initialize returns.
        completionHandler.onInitializationSucceeded();
    }

    @Override
    public void loadRewardAd(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback) {
        // A new adapter per call means each load keeps its own ad and callback; nothing is cached
        // here between loads.
        new PagRewardAdapter(configuration, callback).loadAd();
    }

    @Override
    public void loadInterstitialAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        new InterstitialAdAdapter(configuration, callback).loadAd();
    }

    @Override
    public void loadAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        new AppOpenAdAdapter(configuration, callback).loadAd();
    }

    @Override
    public void loadBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        new BannerAdAdapter(configuration, callback).loadAd();
    }
}
