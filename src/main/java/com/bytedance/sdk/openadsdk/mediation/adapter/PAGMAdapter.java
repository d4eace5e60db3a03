package com.bytedance.sdk.openadsdk.mediation.adapter;

import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbConfiguration;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;

/**
 * Base of every network adapter. MediationInitializer creates subclasses by reflection, so each
 * needs a public no-arg constructor.
 */
public abstract class PAGMAdapter {
    /**
     * Error code answered by an adapter that does not bid. MediationErrors reads it as "not fill".
     */
    private static final int NO_BIDDING_TOKEN = 73001;

    public abstract String getSDKVersionInfo();

    public abstract String getAdapterVersion();

    public abstract void initialize(PAGMInitConfiguration configuration, PAGMInitializationCompleteCallback callback);

    /**
     * A second callback for the same load is forwarded again, because AbstractAdLoader calls the
     * app callback on every result.
     */
    public abstract void loadRewardAd(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> callback);

    public abstract void loadInterstitialAd(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback);

    public abstract void loadAppOpenAd(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback);

    public abstract void loadBannerAd(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback);

    /**
     * Adapters that take part in bidding override this. The default fails at once, on the calling
     * thread, so the bidding round does not wait for a token that never comes.
     */
    public void getBiddingToken(PAGMRtbConfiguration configuration, PAGMRtbCallback callback) {
        // The callback must not be null, and it runs before this method returns, so callers must
        // accept an answer during the call itself.
        callback.onFailure(MediationErrors.getErrorModel(NO_BIDDING_TOKEN));
    }
}
