package com.game.officialad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.officialad.callback.ADInitCallback;
import com.game.officialad.callback.ADListener;

/**
 * Stand-in for an ad network's SDK. It starts with any id it is given and serves a plain
 * placeholder ad with a word on it for each kind (splash, banner, interstitial, interstitialVideo,
 * video): a tap on the ad is a click, its close button closes it, and a video gives its reward
 * when it is closed. Callbacks come on the main thread.
 */
public class ADSDK {

    private static final ADSDK instance = new ADSDK();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String vectorId;

    public static ADSDK getInstance() {
        return instance;
    }

    public void initAd(Context context, String vectorId, ADInitCallback callback) {
        handler.post(() -> {
            if (vectorId == null || vectorId.isEmpty()) {
                callback.onAdError("no id");
            } else {
                this.vectorId = vectorId;
                callback.onAdSuccess();
            }
        });
    }

    public void loadAd(Context context, String kind, String placementId, ADListener listener) {
        handler.post(() -> {
            if (vectorId == null) {
                listener.onAdError("not started");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /** A banner of the kind, which shows itself once it is on the screen. */
    public View getBannerView(Context context, ADListener listener) {
        View banner = adView(context, "banner", listener, () -> { });
        banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return banner;
    }

    /** A full-screen ad of the kind over the activity. */
    public void showAd(Activity activity, String kind, ADListener listener) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View[] shown = new View[1];
        shown[0] = adView(activity, kind, listener, () -> content.removeView(shown[0]));
        content.addView(shown[0], new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
    }

    private View adView(Context context, String kind, ADListener listener, Runnable remove) {
        boolean fullScreen = !kind.equals("banner");
        LinearLayout ad = new LinearLayout(context);
        ad.setOrientation(fullScreen ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(fullScreen ? Color.rgb(0x2A, 0x2A, 0x5A) : Color.rgb(0xF2, 0xD2, 0x4B));
        TextView word = new TextView(context);
        word.setText(kind + " ad");
        word.setTextSize(fullScreen ? 32 : 18);
        word.setTextColor(fullScreen ? Color.WHITE : Color.rgb(0x13, 0x36, 0x49));
        word.setGravity(Gravity.CENTER);
        word.setOnClickListener(v -> listener.onAdClick());
        ad.addView(word, new LinearLayout.LayoutParams(fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
                fullScreen ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0xC0, 0x30, 0x30));
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> {
            remove.run();
            if (kind.equals("video")) {
                listener.onReward();
            }
            listener.onAdClose();
        });
        ad.addView(close);
        return ad;
    }
}
