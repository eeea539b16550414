package com.ixtenix.funnetworks;

import android.content.Context;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the framework's app configuration: the app's plain settings in the asset
 * framework.properties, where the remote configuration, kept in the settings file "appConfig",
 * has no value of its own.
 */
public class AppConfig {

    private static Properties properties;

    public static synchronized String get(Context context, String key) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = context.getAssets().open("framework.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String value = context.getSharedPreferences("appConfig", 0).getString(key, properties.getProperty(key, "")).trim();
        return value.isEmpty() ? null : value;
    }

    /** The build type, the setting buildType: 0 for a debug build. */
    public static int getO7BuildType() {
        return Integer.parseInt(get(TalkingFriendsApplication.getInstance(), "buildType"));
    }

    public static boolean is(Context context, String key) {
        return Boolean.parseBoolean(get(context, key));
    }
}
