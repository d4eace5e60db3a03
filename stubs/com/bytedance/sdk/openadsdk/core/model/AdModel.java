// Stand-in for the SDK's ad server: one winning bid as the server describes it.
package com.bytedance.sdk.openadsdk.core.model;

import java.util.List;

/**
 * The winning network, its price as text, the ad markup handed to the network's adapter, and the
 * notice URLs to call when the bid finally wins or loses.
 */
public class AdModel {
    private final String adnName;
    private final String price;
    private final String adm;
    private final List<String> winUrls;
    private final List<String> lossUrls;

    public AdModel(String adnName, String price, String adm, List<String> winUrls, List<String> lossUrls) {
        this.adnName = adnName;
        this.price = price;
        this.adm = adm;
        this.winUrls = winUrls;
        this.lossUrls = lossUrls;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getPrice() {
        return price;
    }

    public String getAdm() {
        return adm;
    }

    public List<String> getWinUrls() {
        return winUrls;
    }

    public List<String> getLossUrls() {
        return lossUrls;
    }
}
