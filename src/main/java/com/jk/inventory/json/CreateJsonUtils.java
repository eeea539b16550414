/*
 * Builds the JSON bodies of three messages: init, ad request and event. Each starts from common(),
 * which adds the app key and channel from AdInit, the package name and the device's ANDROID_ID,
 * and each then adds its own fields. put turns JSONException into an unchecked
 * IllegalArgumentException, so no builder has to declare it.
 */
package com.jk.inventory.json;

import android.content.Context;

import com.jk.inventory.AdInit;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdCoordinatesBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bodies of the ad protocol, before their encoding.
 */
public class CreateJsonUtils {

    public static JSONObject createInitJson(Context context, int eventType, int code) {
        JSONObject json = common(context);
        put(json, "eventType", eventType);
        put(json, "code", code);
        return json;
    }

    /**
     * adStyle is the AdType's getValues() number; a null advertId or boxUserID leaves its key out.
     */
    public static JSONObject createAdJson(Context context, AdType adType, String advertId, String boxUserID) {
        JSONObject json = common(context);
        put(json, "adStyle", adType.getValues());
        put(json, "advertId", advertId);
        put(json, "boxUserID", boxUserID);
        return json;
    }

    public static JSONObject createEvenJson(Context context, AdType adType, AdBase adBase,
            AdCoordinatesBase coordinates, int eventType) {
        JSONObject json = common(context);
        put(json, "adStyle", adType.getValues());
        // With no ad the value is null, and JSONObject.put with null removes the key, so the event
        // carries no adId.
        put(json, "adId", adBase == null ? null : adBase.adId);
        put(json, "eventType", eventType);
        // Coordinates are optional; without them the event sends no down or up fields.
        if (coordinates != null) {
            put(json, "downX", coordinates.DOWN_X);
            put(json, "downY", coordinates.DOWN_Y);
            put(json, "upX", coordinates.UP_X);
            put(json, "upY", coordinates.UP_Y);
        }
        return json;
    }

    private static JSONObject common(Context context) {
        JSONObject json = new JSONObject();
        put(json, "appKey", AdInit.getAppKey());
        put(json, "channelId", AdInit.getChannelId());
        put(json, "packageName", context.getPackageName());
        put(json, "deviceId", DeviceInfo.getDeviceId(context));
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // put throws JSONException only for a NaN or infinite number, and here it becomes an
            // unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
