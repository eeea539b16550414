/*
 * Loads the track SDK settings once and serves them through one lazily created instance, along
 * with an HMAC signing helper and holders for permissions and prompt text. init stores the context
 * and builds the instance. The constructor first looks for a JSON copy of the settings in
 * SharedPreferences. Only when none is stored does it read the TrackSdkConfig.properties asset,
 * turn each entry into a JSON string field and write that JSON back to the cache. The getters read
 * from that JSON, and signature keys its HMAC with the app_key value; once a copy is cached, this
 * class never reads the asset again.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe Internal implementation tool
 */
public final class PrivacyAgreementToolSupport {

    /**
     * TAG
     */
    private static final String TAG = PrivacyAgreementToolSupport.class.getName();

    /**
     * 本类实例
     */
    public static PrivacyAgreementToolSupport toolSupport = null;

    /**
     * 上下文
     */
    public static Context mContext = null;

    /**
     * 配置文件对象
     */
    private JSONObject trackSdkConfigJson;

    /**
     * Cache
     */
    private SharedPreferences mSharedPreferences;

    /**
     * 权限
     */
    private String[] permissions;

    /**
     * 缺少权限提示
     */
    private String toastText = "游戏缺少运行必须权限";

    /**
     * Initialize data
     */
    private PrivacyAgreementToolSupport() {
        // Parse and I/O failures are only printed, so construction still completes and init still
        // returns the instance.
        try {
            String sdkConfigJsonStr = readingCache("TrackSdkConfig");
            // readingCache returns an empty string when nothing is stored, so this branch runs on
            // the first start or after the preference data has been cleared.
            if (sdkConfigJsonStr.equals("")) {
                trackSdkConfigJson = new JSONObject();
                //读取配置
                readingConfiguration();
            } else {
                trackSdkConfigJson = new JSONObject(sdkConfigJsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking lets only the first caller create the instance. mContext is assigned
     * before the constructor runs because the constructor reads preferences and assets through it.
     * Contexts passed on later calls are ignored.
     */
    public static PrivacyAgreementToolSupport init(Context context) {
        if (toolSupport == null) {
            synchronized (PrivacyAgreementToolSupport.class) {
                if (toolSupport == null) {
                    mContext = context;
                    toolSupport = new PrivacyAgreementToolSupport();
                }
            }
        }
        return toolSupport;
    }

    /**
     * Read the configuration
     *
     * @throws IOException
     * @throws JSONException
     */
    private void readingConfiguration() throws IOException, JSONException {
        InputStream is = mContext.getAssets().open("TrackSdkConfig.properties");
        Properties p = new Properties();
        p.load(is);
        // Every key and value is stored as a string, so numeric-looking properties also come back
        // through getString.
        for (Map.Entry<Object, Object> entry : p.entrySet()) {
            trackSdkConfigJson.put(entry.getKey().toString(), entry.getValue().toString());
        }
        // The cache is written before the stream is closed, and an exception from load or put
        // skips both steps.
        saveCache("TrackSdkConfig", trackSdkConfigJson.toString());
        is.close();
    }

    /**
     * read cache
     */
    private String readingCache(String key) {
        if (mSharedPreferences == null) {
            // The preferences file is opened lazily with mode 0 (private), and both cache methods
            // share this one handle to the AppAllocation file.
            mSharedPreferences = mContext.getSharedPreferences("AppAllocation", 0);
        }
        return mSharedPreferences.getString(key, "");
    }

    /**
     * Save to the cache
     *
     * @param key
     * @param data
     */
    private void saveCache(String key, String data) {
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("AppAllocation", 0);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, data);
        // commit writes synchronously, so the cached settings are on disk before the constructor
        // returns.
        editor.commit();
    }

    /**
     * 获取appid
     *
     * @return
     */
    public String getAppid() {
        try {
            // getString throws when the key is absent, and this method turns that into an empty
            // string.
            return trackSdkConfigJson.getString("app_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Get the platform id
     *
     * @return
     */
    public String getPlatformId() {
        try {
            return trackSdkConfigJson.getString("platform_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getAppKey
     *
     * @return
     */
    public String getAppKey() {
        try {
            return trackSdkConfigJson.getString("app_key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 签名
     *
     * @param data
     * @return
     */
    public String signature(String data) {
        SecretKeySpec signingKey;
        Mac mac;
        byte[] rawHmac = null;
        try {
            // The key is the app_key bytes in the platform default charset. The MAC of data is
            // Base64 encoded, and null is returned when the algorithm or key is rejected.
            signingKey = new SecretKeySpec(getAppKey().getBytes(), "HmacSHA1");
            mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            rawHmac = Base64.encodeBase64(mac.doFinal(data.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            System.err.println(e.getMessage());
        } catch (InvalidKeyException e) {
            System.err.println(e.getMessage());
        }
        if (rawHmac != null) {
            return new String(rawHmac);
        } else {
            Logger.e(TAG, "签名出现异常");
        }
        return null;
    }

    /**
     * 获取需要请求的权限集
     */
    public String[] getPermissions() {
        return permissions;
    }

    /**
     * 设置需要请求的权限集
     *
     * @param permissions
     */
    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * 获取提示文本
     *
     * @return
     */
    public String getToastText() {
        return toastText;
    }

    /**
     * 设置提示文本
     *
     * @param toastText
     */
    public void setToastText(String toastText) {
        this.toastText = toastText;
    }
}
