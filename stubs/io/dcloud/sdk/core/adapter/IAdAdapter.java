// Stand-in for the host ad SDK: the plug-in interface by which the host asks an adapter for loaders.
package io.dcloud.sdk.core.adapter;

import android.app.Activity;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.Map;

/**
 * One ad network plug-in, as the host sees it.
 */
public interface IAdAdapter {

    /** The loader for the slot's type, or null when the adapter does not support that type. */
    DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot);

    boolean isSupport();

    String getSDKVersion();

    String getAdapterSDKVersion();

    void updatePrivacyConfig(Map<String, Boolean> config);

    void setPersonalAd(boolean personal);
}
