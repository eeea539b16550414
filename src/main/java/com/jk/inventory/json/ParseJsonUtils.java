package com.jk.inventory.json;

import android.content.Context;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdInitBase;
import com.jk.inventory.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad server's answers: {"code": 200, "data": {...}}; any other code is a refusal.
 */
public class ParseJsonUtils {

    /** The init's answer, or null when the server refused it. */
    public static AdInitBase parseInitJson(String result, Context context) {
        JSONObject data = data(result);
        if (data == null) {
            return null;
        }
        AdInitBase init = new AdInitBase();
        init.jiumenInit = data.optBoolean("jiumenInit");
        init.jmVectorId = data.optString("jmVectorId");
        return init;
    }

    /** The ad of the answer; an ad of no style when the server had none. */
    public static AdBase parseAdJson(String result, Context context) {
        AdBase ad = new AdBase();
        JSONObject data = data(result);
        if (data == null) {
            return ad;
        }
        ad.adId = data.optString("adId");
        ad.adStyle = data.optInt("adStyle");
        ad.advertId = data.optInt("advertId");
        ad.placementId = data.optString("placementId");
        ad.adType = data.optInt("adType");
        ad.cscreenType = data.optInt("cscreenType");
        ad.adMaterialUrl = data.optString("adMaterialUrl");
        ad.adLinkUrl = data.optString("adLinkUrl");
        return ad;
    }

    public static void parseEvenJson(String result, AdBase adBase, Context context) {
        LogUtils.d("event of ad " + (adBase == null ? null : adBase.adId) + (data(result) != null ? " taken" : " refused"));
    }

    private static JSONObject data(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return json.optInt("code") == 200 ? json.optJSONObject("data") : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
