package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.inventory.Inventory;
import com.ixtenix.talkingfriends.event.ActivityResult;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.FlipperViewHelper;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.util.NotifyMessageQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework's game activity base: the UI handler, the settings file, the event
 * bus, the queue of notify messages, the soft views over the game, the banner height and the
 * activity results, which it fires as event -9.
 */
public abstract class MainProxy extends Activity implements Inventory.Listener {

    public static final int ACTIVITY_RESULT_EVENT = -9;

    public static NotifyMessageQueue messageQueue = new NotifyMessageQueue();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<FlipperViewHelper> softViews = new SparseArray<>();
    private final List<OnBannerHeightChangeListener> bannerHeightChangeListeners = new ArrayList<>();
    private int bannerHeight;
    private CommonDialogManager dialogManager;
    private Inventory inventory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TalkingFriendsApplication.setMainActivity(this);
        messageQueue = new NotifyMessageQueue();
        inventory = new Inventory(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getEventBus().fireEvent(ACTIVITY_RESULT_EVENT, new ActivityResult(requestCode, resultCode, data));
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /** The settings file, the same one the settings screen writes. */
    public String getPreferencesName() {
        return getPackageName() + "_preferences";
    }

    public EventBus getEventBus() {
        return EventBus.getInstance();
    }

    public abstract Billing getFelisBilling();

    public Inventory getInventory() {
        return inventory;
    }

    /** Shows an interstitial ad of the placement, when one is loaded; from any thread. */
    public void showInterstitial(String placement, String screen) {
        uiHandler.post(inventory::showInterstitial);
    }

    public boolean isRewardedVideoLoaded() {
        return inventory.isRewardedLoaded();
    }

    public int getRewardedVideoRewardAmount() {
        return inventory.getRewardAmount();
    }

    public void showRewardedVideo() {
        inventory.showRewarded();
    }

    @Override
    public void onRewardedVideoLoaded(boolean loaded) {
    }

    @Override
    public void onRewarded(int amount) {
    }

    public void setDialogManager(CommonDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    public CommonDialogManager getDialogManager() {
        return dialogManager;
    }

    /** The dialog of the id that opens now, or null. */
    public Dialog checkAndOpenDialog(int id) {
        return dialogManager == null ? null : dialogManager.checkAndOpenDialog(id, null);
    }

    public void registerSoftView(int id, FlipperViewHelper softView) {
        softViews.put(id, softView);
    }

    /** True when the soft view of the id shows now. */
    public boolean checkAndOpenSoftView(int id) {
        FlipperViewHelper softView = softViews.get(id);
        return softView != null && softView.show();
    }

    public void checkAndCloseSoftView(int id) {
        FlipperViewHelper softView = softViews.get(id);
        if (softView != null) {
            softView.hide();
        }
    }

    public int getBannerHeightInPx(android.content.Context context) {
        return bannerHeight;
    }

    /** The banner's height changed; the listeners hear of it. */
    @Override
    public void onBannerHeightChange(int height) {
        bannerHeight = height;
        for (OnBannerHeightChangeListener listener : new ArrayList<>(bannerHeightChangeListeners)) {
            listener.onBannerHeightChange(height);
        }
    }

    public void addOnBannerHeightChangeListener(OnBannerHeightChangeListener listener) {
        bannerHeightChangeListeners.add(listener);
        listener.onBannerHeightChange(bannerHeight);
    }

    public void removeOnBannerHeightChangeListener(OnBannerHeightChangeListener listener) {
        bannerHeightChangeListeners.remove(listener);
    }
}
