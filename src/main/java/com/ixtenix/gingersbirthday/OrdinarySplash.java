/*
 * Splash activity that initializes the ad SDK, fetches and shows a splash ad, then moves on to
 * MainActivity and finishes. The paths there are SDK init failure, ad load or show failure, and an
 * ad close with no prior click. A main-looper countdown started in each onResume is a fallback
 * that opens the game after about five one-second ticks, and SDK init success cancels it.
 * onRestart also opens the game, which covers returning after a clicked ad, since a click blocks
 * the close path.
 */
package com.ixtenix.gingersbirthday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bradedex.events.BradedexAdEvents;
import com.bradedex.events.BradedexAdType;
import com.jk.inventory.AdInit;
import com.jk.inventory.AdManagement;
import com.jk.inventory.interfaces.AdInitListener;
import com.jk.inventory.interfaces.AdListener;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.gingersbirthdayfree.R;

public class OrdinarySplash extends Activity {

    private static final String TAG = "LIBADS_" + OrdinarySplash.class.getName();

    /**
     * Once isOnClick is set, AdClose no longer starts the game. isCallBack is static, so it
     * outlives this activity instance within the process.
     */
    private boolean isOnClick = false;
    private static boolean isCallBack = true;

    /**
     * Assigned at the end of fetchSplash; the load, click and show callbacks report through it.
     */
    private BradedexAdEvents mSplashEvent;

    private Handler handlerCounter = null;

    /**
     * Remaining fallback ticks; this is not reset when a later onResume starts a new countdown, so
     * that countdown continues from the value left.
     */
    private int SplashCallbackTime = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchSplash();
    }

    public void fetchSplash() {
        String splashId = getResources().getString(R.string.channelId);
        Log.d(TAG, "fetchSplash splashId" + ":" + splashId);

        AdInit.getInstance(OrdinarySplash.this).init(getResources().getString(R.string.appKey),
                getResources().getString(R.string.channelId), new AdInitListener() {
                    @Override
                    public void OnSuccess() {
                        Log.d(TAG, "OnSuccess");
                        if (handlerCounter != null) {
                            // Once init succeeds the fallback countdown is cancelled, and starting
                            // the game is left to the ad callbacks.
                            handlerCounter.removeCallbacksAndMessages(null);
                        }
                        AdManagement adManagement = AdManagement.getAdManagement(OrdinarySplash.this);
                        adManagement.fetchSplash(new AdListener() {

                            @Override
                            public void AdLoadFail(int code, String errMsg) {
                                Log.d(TAG, "onAdFailed" + " errMsg=" + ((errMsg == null) ? "null" : errMsg) + " code: " + code);
                                // Setting isOnClick keeps a later AdClose from starting the game a
                                // second time.
                                isOnClick = true;
                                startGameActivity();

                            }

                            @Override
                            public void AdLoadSuccess() {
                                Log.d(TAG, "AdLoadSuccess");
                                mSplashEvent.adLoadSuccess();
                                AdManagement.getAdManagement(OrdinarySplash.this).showSplash();
                            }

                            @Override
                            public void AdClose() {
                                Log.d(TAG, "AdClose");
                                // Only a close with no prior click, load failure or show failure
                                // opens the game here; after a click, the user comes back through
                                // onRestart.
                                if (!isOnClick) {
                                    startGameActivity();
                                }
                            }

                            @Override
                            public void AdClick() {
                                Log.d(TAG, "AdClick");
                                isOnClick = true;
                                isCallBack = false;
                                mSplashEvent.adClicked();
                            }

                            @Override
                            public void AdShowSuccess() {
                                Log.d(TAG, "AdShowSuccess");
                                mSplashEvent.adShowSuccess();
                            }

                            @Override
                            public void AdShowFail() {
                                Log.d(TAG, "AdShowFail");
                                isOnClick = true;

                                startGameActivity();
                            }


                        });
                    }

                    @Override
                    public void OnFial(String errMsg) {
                        Log.d(TAG, "OnFial" + " errMsg=" + ((errMsg == null) ? "null" : errMsg));
                        // Init failure cancels the countdown and goes straight to the game.
                        if (handlerCounter != null) {
                            handlerCounter.removeCallbacksAndMessages(null);
                        }
                        startGameActivity();

                    }
                });
        // Build type 0 turns on SDK debug mode; this is set after init has been requested.
        if (AppConfig.getO7BuildType() == 0) {
            Log.d(TAG, "BradedexAdMobile" + " Turn on DeBug");
            AdInit.setDebug(true);
        } else {
            Log.d(TAG, "BradedexAdMobile" + " Turn on Release");
            AdInit.setDebug(false);
        }
        mSplashEvent = new BradedexAdEvents("bradedex", BradedexAdType.SPLASH.getName());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity, for example after a clicked ad, goes straight to the game.
        startGameActivity();
        Log.d(TAG, "onRestart:");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerCounter != null) {
            handlerCounter.removeCallbacksAndMessages(null);
        }
        AdManagement.getAdManagement(this).unRegistersRecever();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume:");
        CallbackTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause:");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop:");
    }

    private void CallbackTime() {
        handlerCounter = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    Log.d(TAG, "CallBackTime :" + SplashCallbackTime);
                    // Post-decrement: starting at 5, messages log 5, 4, 3, 2, 1 and each schedules
                    // another 1000 ms later; the message that sees 0 fails the test, leaves -1 and
                    // starts the game, about 5 seconds in.
                    if (SplashCallbackTime-- > 0) {
                        handlerCounter.sendEmptyMessageDelayed(-1, 1000);
                    } else {
                        startGameActivity();
                    }
                }
            }
        };
        handlerCounter.obtainMessage();
        handlerCounter.sendEmptyMessage(-1);
    }

    protected void startGameActivity() {
        // Pending countdown messages are cleared so the fallback cannot start the game again after
        // another path has.
        if (handlerCounter != null) {
            handlerCounter.removeCallbacksAndMessages(null);
        }
        Intent intent = new Intent(OrdinarySplash.this, MainActivity.class);
        startActivity(intent);

        // finish takes the splash off the back stack, so going back from the game does not return
        // here.
        finish();
    }

}
