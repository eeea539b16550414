package com.ixtenix.promo.news;

import android.app.Activity;

/**
 * Static facade: init must run first. A later init replaces both the instance and the controller.
 */
public class NewsProvider {
    private static NewsProvider instance;
    private static NewsPlugin newsPlugin;
    private static OnNewsProvider controller;
    private Activity activity;

    private NewsProvider(Activity activity, OnNewsProvider controller) {
        this.activity = activity;
        NewsProvider.controller = controller;
    }

    /**
     * Has to be called before other methods can be used
     */
    public static void init(Activity activity, OnNewsProvider controller) {
        instance = new NewsProvider(activity, controller);
    }

    /**
     * Call this method to fetch news
     */
    public static void fetch() {// Instance has to be created
        // Without init, fetch does nothing. The plugin is created once from the first activity and
        // reused even after a later init.
        if (instance == null) return;

        if (newsPlugin == null) {
            newsPlugin = new NewsPlugin(instance.activity);
            newsPlugin.initNews();
        }

        newsPlugin.fetchInterstitialNews();
    }

    public static void show() {
        // Check if instance has been created, and newsPlugin set by fetch or by setNewsPlugin
        if (instance == null || newsPlugin == null) return;

        newsPlugin.openInterstitialNews();
    }

    public static void readyToShow() {
        // Check if instance has been created
        if (instance == null) return;

        if (controller != null) {
            controller.onReadyToShow(true);
        }
    }

    /**
     * The controller is set only by init, so before init these callbacks do nothing.
     */
    public static void showFailed() {
        if (controller != null) {
            controller.onShowFailed();
        }
    }

    public static void loadFailed() {
        if (controller != null) {
            controller.onLoadFailed();
        }
    }

    public static void willClose() {
        if (controller != null) {
            controller.onWillClose();
        }
    }

    public static void adShowSuccess() {
        if (controller != null) {
            controller.onAdShowSuccess();
        }
    }

    public static void onNewsClick() {
        if (controller != null) {
            controller.onNewsClick();
        }
    }

    /**
     * Replaces the plugin that fetch would otherwise create, and skips initNews for it.
     */
    static void setNewsPlugin(NewsPlugin newsPlugin) {
        NewsProvider.newsPlugin = newsPlugin;
    }
}
