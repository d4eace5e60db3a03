/*
 * Builds a JSON report through chained setters that return the generic self type, so a subclass
 * keeps its own type through the chain. The constructor fixes the uuid and a timestamp in seconds.
 * toJson writes the uuid, app version, timestamp, network type name, SDK app id, a nested device
 * object and the numeric network type. It then adds each optional field only when that field is
 * non-empty or, for count, positive.
 */
package com.bytedance.sdk.openadsdk.request;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.JProtect;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.component.reward.RewardConstants;
import com.bytedance.sdk.openadsdk.component.reward.RewardLogKeys;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.utils.AppUtils;
import com.com.bytedance.overseas.sdk.advertising.AdvertisingIdStore;

import org.json.JSONObject;

/**
 * T is declared through the raw builder type; self() casts this to T for every setter.
 */
public class AdInfoBuilder<T extends AdInfoBuilder> implements ReportJson {

	private String uuid;
	private String appName;
	private String appId;
	private String extra;
	private int networkType;
	private long timestamp;
	private String slotId;
	private String sdkVersion;
	private String pageType;
	private String pageUrl;
	private String deviceId;
	private int count;

	public AdInfoBuilder() {
		this.uuid = AppUtils.decode("");
		// Milliseconds are divided down to whole seconds, e.g. 12,345 ms becomes 12.
		this.timestamp = System.currentTimeMillis() / 1000;
		this.count = 0;
		this.networkType = 0;
	}

	public static AdInfoBuilder<AdInfoBuilder> create() {
		return new AdInfoBuilder<>();
	}

	/**
	 * buildDeviceInfo collects the device model, manufacturer, OS version, locale and advertising
	 * id into a nested object. Any Throwable is swallowed, so a failure midway returns only the
	 * fields put so far.
	 */
	@JProtect
	private JSONObject buildDeviceInfo() {
		JSONObject deviceInfo = new JSONObject();
		try {
			deviceInfo.put(RewardConstants.Keys.decode(""), 1);
			deviceInfo.put(RewardConstants.Keys.decode(""), Build.MODEL);
			deviceInfo.put(RewardConstants.Keys.decode(""), Build.MANUFACTURER);
			deviceInfo.put(RewardConstants.Keys.decode(""), AppUtils.getOsVersion());
			deviceInfo.put(RewardConstants.Keys.decode(""), AppUtils.getDeviceLocale());
			deviceInfo.put(RewardConstants.Keys.decode(""), AdvertisingIdStore.getInstance().getGaid());
		} catch (Throwable t) {
		}
		return deviceInfo;
	}

	/**
	 * This unchecked cast is correct only when T matches the runtime class; create() uses the base
	 * class itself as T.
	 */
	private T self() {
		return (T) this;
	}

	public T setCount(int count) {
		this.count = count;
		return self();
	}

	public T setSlotId(String slotId) {
		this.slotId = slotId;
		return self();
	}

	public String getSlotId() {
		return slotId;
	}

	@JProtect
	@Override public JSONObject toJson() {
		// Every put runs inside one try, so an exception drops all later keys and returns the
		// partial object.
		JSONObject json = new JSONObject();
		try {
			json.put(AppUtils.decode(""), getUuid());
			json.put(AppUtils.decode(""), AppUtils.getAppVersion());
			json.put(AppUtils.decode(""), getTimestamp());
			json.put(AppUtils.decode(""), StringUtils.getNetworkTypeName(AppContext.getContext()));
			// An empty SDK app id is written as "", so this key is present even when no app id is
			// set.
			json.put(AppUtils.decode(""), TextUtils.isEmpty(AdSdkManager.getInstance().getAppId()) ? "" : AdSdkManager.getInstance().getAppId());
			json.put(AppUtils.decode(""), buildDeviceInfo());
			if (!TextUtils.isEmpty(getSlotId())) json.put(RewardLogKeys.decode(""), getSlotId());

			// The numeric network type, 0 unless set, is written separately from the type name
			// derived from the context.
			json.put(AppUtils.decode(""), getNetworkType());
			if (!TextUtils.isEmpty(getPageType()))
				json.put(RewardLogKeys.decode(""), getPageType());
			if (!TextUtils.isEmpty(getAppId()))
				json.put(RewardLogKeys.decode(""), getAppId());
			if (!TextUtils.isEmpty(getAppName()))
				json.put(RewardLogKeys.decode(""), getAppName());
			// count defaults to 0 and is written only when positive.
			if (getCount() > 0)
				json.put(RewardLogKeys.decode(""), getCount());
			if (!TextUtils.isEmpty(getSdkVersion()))
				json.put(RewardLogKeys.decode(""), getSdkVersion());
			if (!TextUtils.isEmpty(getPageUrl()))
				json.put(RewardLogKeys.decode(""), getPageUrl());
			if (!TextUtils.isEmpty(getDeviceId()))
				json.put(RewardLogKeys.decode(""), getDeviceId());
			if (!TextUtils.isEmpty(getExtra()))
				json.put(RewardLogKeys.decode(""), getExtra());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return json;
	}

	public T setNetworkType(int networkType) {
		this.networkType = networkType;
		return self();
	}

	public T setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return self();
	}

	public T setAppId(String appId) {
		this.appId = appId;
		return self();
	}

	public T setAppName(String appName) {
		this.appName = appName;
		return self();
	}

	public T setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
		return self();
	}

	public T setPageType(String pageType) {
		this.pageType = pageType;
		return self();
	}

	public T setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
		return self();
	}

	public T setExtra(String extra) {
		this.extra = extra;
		return self();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getUuid() {
		// A null or empty uuid becomes "".
		return TextUtils.isEmpty(uuid) ? "" : uuid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getCount() {
		return count;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public int getNetworkType() {
		return networkType;
	}

	public String getPageType() {
		return pageType;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getExtra() {
		return extra;
	}
}
