package com.bradedex.updateapplib.bradedex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the publisher's update library. It asks the publisher's server (the setting
 * agreement_server) for the latest version and answers whether this one is older; it has no
 * update screen of its own. Without an answer no update is needed.
 */
public final class VersionUpdateHelper {

    private static volatile IUpdateListener listener;

    private VersionUpdateHelper() {
    }

    public static void versionUpdate(Activity activity, IUpdateListener updateListener) {
        listener = updateListener;
        Context app = activity.getApplicationContext();
        new Thread(() -> {
            boolean needUpdate = latestVersionCode(app) > versionCode(app);
            IUpdateListener waiting = listener;
            if (waiting == updateListener) {
                waiting.setNeedUpdate(needUpdate);
            }
        }, "version update").start();
    }

    /** Drops the answer of a check still running. */
    public static void release() {
        listener = null;
    }

    private static long versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static long latestVersionCode(Context context) {
        try {
            String server = context.getString(context.getResources().getIdentifier("agreement_server", "string", context.getPackageName()));
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "commonServer/app-version/latest/?package="
                    + context.getPackageName()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getLong("version_code");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
