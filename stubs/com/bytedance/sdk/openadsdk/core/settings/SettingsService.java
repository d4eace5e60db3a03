// Stand-in for the SDK's settings server: answers the mediation settings the app ships as the
// asset "mediation_settings.json" (format in the README).
package com.bytedance.sdk.openadsdk.core.settings;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the mediation settings for an app.
 */
public class SettingsService {
    private static final String ASSET_NAME = "mediation_settings.json";

    /**
     * The asset's JSON object, or null when the asset is missing or is not a JSON object. The app
     * id is not used: the app ships only its own settings.
     */
    public static JSONObject fetchSettings(Context context, String appId) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
