/*
 * Keeps one shared JkInit per process that starts the ad SDK with an app key and placement id, and
 * both ad adapters call init from their setup. isInit turns true only when the SDK reports
 * success, so calls made earlier, or after a failure, start initialisation again and reapply the
 * debug flag.
 */
package com.ixtenix.inventory.adapter;

import android.app.Activity;

import com.jk.inventory.AdInit;
import com.jk.inventory.interfaces.AdInitListener;
import com.ixtenix.funnetworks.AppConfig;

/**
 * @Description: 单例
 */
public class JkInit {
    private static String TAG = "LIBADS_" + JkInit.class.getName();
    private boolean isInit;

    public void init(Activity activity, String appKey, String placementId) {
        if (isInit)
            return;
        AdInit.getInstance(activity).init(appKey, placementId, new AdInitListener() {
            @Override
            public void OnSuccess() {
                isInit = true;
            }

            @Override
            public void OnFial(String s) {

            }
        });
        // A build type of 0 turns SDK debug mode on, and any other value turns it off.
        if (AppConfig.getO7BuildType() == 0) {
            AdInit.setDebug(true);
        } else {
            AdInit.setDebug(false);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * INSTANCE is created when getInstance first touches this holder class, relying on the JVM's
     * class-initialisation guarantee.
     */
    public static final class SingleInstance {
        private static final JkInit INSTANCE = new JkInit();
    }

    public static JkInit getInstance() {
        return SingleInstance.INSTANCE;
    }
}
