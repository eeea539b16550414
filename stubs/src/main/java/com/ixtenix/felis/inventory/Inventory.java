package com.ixtenix.felis.inventory;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixtenix.inventory.adapters.BaseProvider;
import com.ixtenix.inventory.api.adapter.AdProviderProxy;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy;
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.api.core.BannerAdSizes;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's ad mediation. It reads the plain settings file inventory.json (the
 * ad provider's class, each ad type's network and placements, the reward, the least time between
 * interstitials and the time a load may take), has the provider hand it the networks' factories,
 * and loads and shows each ad type through the adapter its factory makes; a banner is as high as
 * its adapter's banner size. A load that brings no answer in time, or fails, is tried again while
 * the ad is wanted.
 */
public class Inventory {

    /** What the game hears of its ads. */
    public interface Listener {
        void onBannerHeightChange(int height);

        void onRewardedVideoLoaded(boolean loaded);

        void onRewarded(int amount);
    }

    private static class Placement {
        String sdkId;
        String implementation;
        String appId;
        String placement;
    }

    private static class Settings {
        String provider;
        int rewardAmount;
        int interstitialIntervalSeconds;
        int loadTimeoutSeconds;
        Map<AdTypes, Placement> placements;
    }

    private final Activity activity;
    private final Listener listener;
    private final Settings settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AdTypes, AdProviderProxyFactory> factories = new EnumMap<>(AdTypes.class);
    private final Map<AdTypes, Slot> slots = new EnumMap<>(AdTypes.class);
    private ViewGroup bannerHolder;
    private long lastInterstitial;

    public Inventory(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        try (Reader reader = new InputStreamReader(activity.getAssets().open("inventory.json"), StandardCharsets.UTF_8)) {
            settings = new Gson().fromJson(reader, Settings.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            ((BaseProvider) Class.forName(settings.provider).getMethod("getInstance").invoke(null)).initializeProviders(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        slot(AdTypes.INTERSTITIAL).want();
    }

    /** The provider hands over a network's factory. */
    public void addAdProviderProxyFactory(AdProviderProxyFactory factory) {
        Placement placement = settings.placements.get(factory.getAdType());
        if (placement != null && placement.sdkId.equals(factory.getSdkId())
                && placement.implementation.equals(factory.getImplementationId())) {
            factories.put(factory.getAdType(), factory);
        }
    }

    public void showBanner(ViewGroup holder) {
        bannerHolder = holder;
        Slot banner = slot(AdTypes.BANNER);
        if (banner.loaded) {
            attachBanner(banner);
        } else {
            banner.want();
        }
    }

    public void hideBanner() {
        if (bannerHolder != null) {
            bannerHolder.removeAllViews();
            bannerHolder = null;
            listener.onBannerHeightChange(0);
        }
    }

    public void loadRewarded() {
        slot(AdTypes.REWARDED).want();
    }

    public boolean isRewardedLoaded() {
        return slot(AdTypes.REWARDED).loaded;
    }

    public int getRewardAmount() {
        return settings.rewardAmount;
    }

    public void showRewarded() {
        slot(AdTypes.REWARDED).show();
    }

    /** Shows a loaded interstitial, at most one in the least time between them. */
    public void showInterstitial() {
        Slot interstitial = slot(AdTypes.INTERSTITIAL);
        if (interstitial.loaded && System.currentTimeMillis() - lastInterstitial >= settings.interstitialIntervalSeconds * 1000L) {
            lastInterstitial = System.currentTimeMillis();
            interstitial.show();
        }
    }

    private Slot slot(AdTypes type) {
        Slot slot = slots.get(type);
        if (slot == null) {
            slot = new Slot(type);
            slots.put(type, slot);
        }
        return slot;
    }

    private void attachBanner(Slot banner) {
        if (bannerHolder == null) {
            return;
        }
        BannerAdProviderProxy adapter = (BannerAdProviderProxy) banner.adapter;
        View view = adapter.show();
        int height = bannerHeight(adapter.getBannerSize(activity));
        if (view != null && view.getParent() == null) {
            bannerHolder.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        listener.onBannerHeightChange(height);
    }

    /** A banner's height in px: 50 dp, or for a smart banner 32, 50 or 90 dp by the screen's height. */
    private int bannerHeight(BannerAdSizes size) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int dp = size == BannerAdSizes.SMART && screenDp <= 400 ? 32 : size == BannerAdSizes.SMART && screenDp > 720 ? 90 : 50;
        return Math.round(dp * metrics.density);
    }

    /** One ad type: its adapter, whether its ad is loaded and whether a load runs. */
    private class Slot implements AdProviderProxyCallback {
        final AdTypes type;
        AdProviderProxy adapter;
        boolean loaded;
        boolean loading;
        final Runnable timeout = this::retry;

        Slot(AdTypes type) {
            this.type = type;
        }

        void want() {
            if (loaded || loading || !factories.containsKey(type)) {
                return;
            }
            if (adapter == null) {
                Placement placement = settings.placements.get(type);
                Map<String, String> ids = new HashMap<>();
                ids.put("appId", placement.appId);
                ids.put("placement", placement.placement);
                adapter = factories.get(type).create(ids, Collections.<String, Object>emptyMap(), false);
                adapter.setup(activity);
            }
            loading = true;
            adapter.load(activity, this);
            handler.postDelayed(timeout, settings.loadTimeoutSeconds * 1000L);
        }

        void retry() {
            loading = false;
            want();
        }

        void show() {
            if (loaded) {
                loaded = false;
                if (type == AdTypes.REWARDED) {
                    listener.onRewardedVideoLoaded(false);
                }
                ((FullpageAdProviderProxy) adapter).show(activity);
            }
        }

        @Override
        public void adLoaded() {
            handler.removeCallbacks(timeout);
            loading = false;
            loaded = true;
            if (type == AdTypes.BANNER) {
                attachBanner(this);
            } else if (type == AdTypes.REWARDED) {
                listener.onRewardedVideoLoaded(true);
            }
        }

        @Override
        public void adLoadFailed(AdRequestError error) {
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, settings.loadTimeoutSeconds * 1000L);
        }

        @Override
        public void adShown() {
        }

        @Override
        public void adShowFailed(AdShowError error) {
            want();
        }

        @Override
        public void adClicked() {
        }

        @Override
        public void adClosed() {
            if (type == AdTypes.BANNER) {
                loaded = false;
                hideBanner();
            } else {
                want();
            }
        }

        @Override
        public void adImpression() {
        }

        @Override
        public void adRewarded() {
            listener.onRewarded(settings.rewardAmount);
        }
    }
}
