/*
 * Talks to the publisher's server and reads its JSON answers, alongside small screen and version
 * helpers. getStrJson builds a signed request body, and doPost sends it with a five-second connect
 * and read timeout. report ties the two together by queueing the send on one background thread, so
 * reports go out in order and the network call leaves the caller's thread. The JSON readers parse
 * an answer string and pick out one member, giving null or false when it is absent.
 */
package com.bradedex.demand.agreement.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.bradedex.privacy.agreement.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of the agreement layer: the publisher's server, whose address is the setting
 * agreement_server, the screen and the JSON of its answers.
 */
public final class AgreementUtils {

    private static final String TAG = AgreementUtils.class.getName();
    private static final int TIMEOUT_MS = 5000;
    /**
     * One worker thread for all reports: tasks run strictly in the order they were submitted, and
     * the thread is shared for the life of the process.
     */
    private static final ExecutorService events = Executors.newSingleThreadExecutor();

    public enum HttpMethod {
        GET, POST
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    public static void setFullScreen(Activity activity) {
        // The immersive sticky flag exists only from API 19, so older versions keep their system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Tells the user the game still runs when it goes to the background.
     */
    public static void TipShow(Activity activity) {
        Toast.makeText(activity.getApplicationContext(), R.string.agreement_tip, Toast.LENGTH_LONG).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info yields an empty version rather than failing the request the
            // version goes into.
            return "";
        }
    }

    /**
     * The body of a request to the publisher's server: the app's ids, its version, the given
     * values and the signature of them all.
     */
    public static String getStrJson(Context context, Map<String, String> values) {
        PrivacyAgreementToolSupport tool = PrivacyAgreementToolSupport.init(context);
        // A TreeMap keeps the keys sorted, so the signed string lists them alphabetically. For a
        // requestEvent call the order is agreement_version, app_id, event, platform_id, timestamp,
        // version. Given values are put after the defaults and override any with the same key.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", tool.getAppid());
        params.put("platform_id", tool.getPlatformId());
        params.put("version", getVersionName(context));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (values != null) {
            params.putAll(values);
        }
        StringBuilder signed = new StringBuilder();
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Pairs are joined as key=value with & between them and no leading separator, without
            // URL encoding. sign is added after the loop, so it is not part of what is signed.
            signed.append(signed.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
            json.addProperty(param.getKey(), param.getValue());
        }
        json.addProperty("sign", tool.signature(signed.toString()));
        return json.toString();
    }

    /**
     * Sends the JSON to the path of the publisher's server; its answer, or null without one.
     */
    public static String doPost(String tag, Context context, String path, HttpMethod method, String json) {
        HttpURLConnection connection = null;
        try {
            // The address is the agreement_server string resource with the path appended directly;
            // no separator is added.
            connection = (HttpURLConnection) new URL(context.getString(R.string.agreement_server) + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.name());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Only POST writes the body; for GET the json argument is not used.
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes, counts as no answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at the end of the stream. The answer is decoded as
                // UTF-8 whatever charset the server declares.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                return answer.toString("UTF-8");
            }
        } catch (IOException e) {
            // Timeouts and connection errors are logged and turned into null, the same result as a
            // non-200 status; other exception types are not caught here.
            Logger.e(tag, "no answer from " + path + ": " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early null return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reports an agreement event (0 shown, 1 and 4 accepted, 2 and 5 refused, 6 a page opened)
     * with the agreement's version, in the background.
     */
    public static void requestEvent(Context context, String event, String version) {
        // The event code and the agreement version travel as event and agreement_version next to
        // the common ids.
        report(context, "commonServer/app-event/report/", Map.of("event", event, "agreement_version", version));
    }

    /**
     * Posts the values to the path of the publisher's server in the background, one report after
     * the other, and drops the answer.
     */
    public static void report(Context context, String path, Map<String, String> values) {
        // The body is built on the caller's thread, so its timestamp is the time of the call, not
        // of the send; only the network call is queued.
        final Context app = context.getApplicationContext();
        final String json = getStrJson(app, values);
        events.execute(() -> doPost(TAG, app, path, HttpMethod.POST, json));
    }

    public static boolean getBooleanMemberVal(String json, String name) {
        // Parses the whole string on each call; a missing member gives false.
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(name);
        return value != null && value.getAsBoolean();
    }

    public static JsonObject getJsonObj(String json, String name) {
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(name);
        // Null both when the member is missing and when it holds something other than an object.
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /**
     * The splash ads' order in the ad config.
     */
    public static JsonArray getSplashConfigArrays(JsonObject data) {
        JsonElement value = data.get("splash_config");
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    public static String getObjMemberVal(String json, String name) {
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(name);
        // A JSON null and a missing member both give null; a number or boolean comes back as its
        // text.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
