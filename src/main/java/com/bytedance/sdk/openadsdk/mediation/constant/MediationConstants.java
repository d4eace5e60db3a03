/*
 * Gathers the string keys for mediation event names, load stage labels, a log tag and a platform
 * name, plus three integer mode values. Every field is public, static and not final. Any code can
 * therefore reassign one at run time, and every later reader in the process sees the new value.
 */
package com.bytedance.sdk.openadsdk.mediation.constant;

public class MediationConstants {
    public static String biddingAdmLoad = "bidding_adm_load";
    public static String biddingAdmLoadFail = "bidding_adm_load_fail";
    public static String biddingLossNotice = "bidding_loss_notice";
    public static String biddingWinNotice = "bidding_win_notice";
    public static String finalWin = "final_win";
    public static String getBiddingToken = "get_bidding_token";
    public static String logTag = "Pangle_Mediation";
    public static String mediaClickListen = "media_click_listen";
    public static String mediaDismissListen = "media_dismiss_listen";
    public static String mediaRewardListen = "media_reward_listen";
    public static String mediaShow = "media_show";
    public static String mediaShowFail = "media_show_fail";
    public static String mediaShowFailListen = "media_show_fail_listen";
    public static String mediaShowListen = "media_show_listen";
    public static String pangleInitEnd = "pangle_init_end";
    public static String platformName = "pangle";
    public static String returnBiddingResult = "return_bidding_result";
    /**
     * The stage labels are capitalised words joined by underscores, unlike the lower-case event
     * keys around them, so any comparison against them must match case exactly.
     */
    public static String stageAdLoader = "Ad_Loader";
    public static String stageBiddingAdLoader = "Bidding_Ad_Loader";
    public static String stageCache = "Cache";
    public static String stageInit = "Init";
    public static String stageWaterfallAdLoader = "Waterfall_Ad_Loader";
    public static String totalLoadFail = "total_load_fail";
    public static String adnInitEnd = "adn_init_end";
    public static String mediationFill = "mediation_fill";
    public static String mediationCacheResult = "mediation_cache_result";
    public static String mediaFill = "media_fill";
    public static String mediaFillFail = "media_fill_fail";
    public static String mediaRequest = "media_request";
    /**
     * The mode values are the consecutive ints 0, 1 and 2, so a mode of zero is the none case.
     */
    public static int modeNone = 0;
    public static int modeFirst = 1;
    public static int modeSecond = 2;
    public static String mediationRequest = "mediation_request";
    public static String mediationRequestEnd = "mediation_request_end";
    public static String mediationWillShow = "mediation_will_show";
}
