/*
 * Bridges one rewarded video from the AdManagement SDK to the inventory's FullpageAdProviderProxy
 * callbacks. setup initialises JkInit with the app and placement ids read from placements. load
 * stores the callback and, one second later, asks AdManagement to fetch a video with a listener
 * that relays each SDK event to that callback. show reports adShown and then plays the video. The
 * isShowing flag is set by show and cleared by a show failure, a reward or a close; it keeps load
 * from fetching during playback and stops a second close being reported after a reward.
 */
package com.ixtenix.inventory.adapter.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.jk.inventory.AdManagement;
import com.jk.inventory.interfaces.AdVideoListener;
import com.ixtenix.inventory.adapter.JkInit;
import com.ixtenix.inventory.api.adapter.AdProviderProxyCallback;
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;

import java.util.Map;

public class JkRewardAdapter implements FullpageAdProviderProxy {
    private final String TAG = "JKMAO_AD_REWARD_" + JkRewardAdapter.class.getName();
    /**
     * Replaced on every load call, even one that returns early; the listener reads this field only
     * when an event arrives, so SDK events reach the most recently supplied callback.
     */
    private AdProviderProxyCallback adapterProxyCallback;
    private Map<String, String> placements;
    private Map<String, Object> payload;
    /**
     * True from show until the SDK reports a show failure, reward or close; while it is true, load
     * fetches nothing.
     */
    private boolean isShowing;
    private boolean shouldReward;

    public JkRewardAdapter(Map<String, String> placements, Map<String, Object> payload) {
        this.placements = placements;
        this.payload = payload;
        Log.d(TAG, "construct JK video reward adapter");
    }

    @Override
    public void show(Activity activity) {
        Log.d(TAG,"Reward show");
        // show can run before any load has supplied a callback, so the call is guarded.
        if(adapterProxyCallback!=null){
            adapterProxyCallback.adShown();
        }
        // Set before showVideo, so a load made during playback returns without fetching.
        isShowing = true;
        AdManagement.getAdManagement(activity).showVideo();
    }

    @Override
    public void setup(Activity activity) {
        Log.d(TAG,"Rewarded  setup");
        // Both ids come from the placements map; a missing key gives null.
        JkInit.getInstance().init(activity,getAppId(),getPlacementId());
    }

    @Override
    public void load(final Activity activity, AdProviderProxyCallback adapterProxyCallback) {
        this.adapterProxyCallback = adapterProxyCallback;
        // During playback no new fetch is started, but the callback above has already been
        // swapped.
        if (isShowing) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so load must run on a thread that
        // has one, such as the main thread; the fetch then runs on that thread 1000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManagement.getAdManagement(activity).fetchVideo(new AdVideoListener() {
                    @Override
                    public void AdLoadFail(int code, String message) {
                        Log.d(TAG,"Rewarded onAdFailed -code:"+code+"-messag"+message);
                        // Every load failure is reported as NO_FILL with the SDK message, whatever
                        // the numeric code.
                        JkRewardAdapter.this.adapterProxyCallback.adLoadFailed(new AdRequestError(AdAdapterLoadErrors.NO_FILL,message));
                    }

                    @Override
                    public void AdLoadSuccess() {
                        Log.d(TAG,"Rewarded onAdLoadSuccess ");
                        JkRewardAdapter.this.adapterProxyCallback.adLoaded();
                    }

                    @Override
                    public void AdClose() {
                        Log.d(TAG,"Rewarded  onAdClose");
                        // After a reward the close has been reported already.
                        if (isShowing) {
                            isShowing = false;
                            JkRewardAdapter.this.adapterProxyCallback.adClosed();
                        }
                    }

                    @Override
                    public void AdClick() {
                        Log.d(TAG,"Rewarded  onAdClick");
                        JkRewardAdapter.this.adapterProxyCallback.adClicked();
                    }

                    @Override
                    public void AdShowSuccess() {
                        Log.d(TAG,"Rewarded  onAdshow");
                        JkRewardAdapter.this.adapterProxyCallback.adImpression();
                    }

                    @Override
                    public void AdShowFail() {
                        Log.d(TAG,"Rewarded  onAdShowFail");
                        // Clearing the flag lets the next load fetch again.
                        isShowing = false;
                        // AdShowFail carries no reason, so the error is always AD_INCOMPLETE with
                        // fixed text.
                        JkRewardAdapter.this.adapterProxyCallback.adShowFailed(new AdShowError( AdAdapterShowErrors.AD_INCOMPLETE, "not complete"));
                    }

                    @Override
                    public void Reward() {
                        Log.d(TAG,"Rewarded  onReward");
                        // Reward is followed directly by adClosed, so the callback sees a close
                        // right after the reward without waiting for AdClose, which then reports
                        // none.
                        JkRewardAdapter.this.adapterProxyCallback.adRewarded();
                        isShowing = false;
                        JkRewardAdapter.this.adapterProxyCallback.adClosed();
                    }
                });
                Log.d(TAG, "load ");
            }
        }, 1000);
    }

    @Override
    public void clean() {

    }

    /**
     * Keys for the placement and app ids read from the placements map and passed to JkInit.
     */
    public static final String PLACEMENT_ID_KEY = "placement";
    public static final String APP_ID_KEY = "appId";

    private String getPlacementId() {
        return placements.get(PLACEMENT_ID_KEY);
    }

    private String getAppId() {
        return placements.get(APP_ID_KEY);
    }

}
