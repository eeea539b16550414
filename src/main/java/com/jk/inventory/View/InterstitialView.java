/*
 * One shared instance shows the SDK's own interstitial. initInterstitial stores the listener, the
 * ad and the activity and starts the image download; the download callbacks come back on the main
 * thread, keep the bitmap and report load success or failure to the listener and the ad server.
 * The view builders then read those fields, so they must run after initInterstitial; the image
 * field holds whatever the last successful download stored.
 */
package com.jk.inventory.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jk.inventory.R;
import com.jk.inventory.activity.WebActivity;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.DownloadImageListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.DeviceInfo;
import com.jk.inventory.utils.DownloadUtils;
import com.jk.inventory.utils.StringUtils;

/**
 * The interstitial drawn by the ad SDK itself: the ad's image, whole screen or in the middle,
 * with a close button; JKActivity shows it.
 */
public class InterstitialView implements DownloadImageListener {
    private static InterstitialView instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private AdBase adBase;
    private Activity context;
    private Bitmap image;

    public static InterstitialView getInstance() {
        if (instance == null) {
            instance = new InterstitialView();
        }
        return instance;
    }

    public void initInterstitial(AdListener adListener, AdBase adBase, Context context) {
        this.adListener = adListener;
        this.adBase = adBase;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = (Activity) context;
        DownloadUtils.imageDownloadUtils(adBase.adMaterialUrl, this);
    }

    @Override
    public void onDownloadSuccess(Bitmap bitmap) {
        // Posted to the main looper so the bitmap field and the listener are touched on the UI
        // thread, whatever thread the download reports on.
        handler.post(() -> {
            image = bitmap;
            adListener.AdLoadSuccess();
            NetManager.getAdManagement(context).sendEventToServer(AdType.AD_INTERSTITIAL, adBase, null, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
        });
    }

    @Override
    public void onDownloadFail() {
        handler.post(() -> {
            adListener.AdLoadFail(-1001, "image download failed");
            NetManager.getAdManagement(context).sendEventToServer(AdType.AD_INTERSTITIAL, adBase, null, StringUtils.ADEVEN_AD_LOAD_ERROR);
        });
    }

    public View getBigInterstitial(Activity activity) {
        return getInterstitial(activity, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View getSmallInterstitial(Activity activity) {
        // A square of four fifths of the screen width: on a 1080 px wide screen, 1080 * 4 / 5 =
        // 864 px per side.
        return getInterstitial(activity, activity.getResources().getDisplayMetrics().widthPixels * 4 / 5);
    }

    private View getInterstitial(final Activity activity, int size) {
        FrameLayout root = new FrameLayout(activity);
        // A black backdrop at alpha 160 of 255 dims the screen around the ad.
        root.setBackgroundColor(Color.argb(160, 0, 0, 0));
        FrameLayout frame = new FrameLayout(activity);
        root.addView(frame, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(image);
        // A click is reported first, then either starts the APK download or opens WebActivity with
        // the ad as a serializable extra, and then finishes the hosting activity so the
        // interstitial closes.
        imageView.setOnClickListener(v -> {
            adListener.AdClick();
            NetManager.getAdManagement(activity).sendEventToServer(AdType.AD_INTERSTITIAL, adBase, null, StringUtils.ADEVEN_AD_CLICK);
            if (adBase.adType == StringUtils.ADTYPT_DOWNLOAD) {
                DownloadUtils.apkDownloadUtils(activity, adBase, AdType.AD_INTERSTITIAL);
            } else {
                activity.startActivity(new Intent(activity, WebActivity.class).putExtra("adbase", adBase));
            }
            activity.finish();
        });
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView close = new ImageView(activity);
        close.setImageResource(R.drawable.close_icon);
        close.setOnClickListener(v -> {
            adListener.AdClose();
            NetManager.getAdManagement(activity).sendEventToServer(AdType.AD_INTERSTITIAL, adBase, null, StringUtils.ADEVEN_AD_CLOSE);
            activity.finish();
        });
        int closeSize = DeviceInfo.dip2px(activity, 30);
        // A 30 dp close button in the top right corner, added after the image so it is drawn above
        // it.
        frame.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.RIGHT | Gravity.TOP));
        // Reported when the view is built, before it is attached to any window.
        adListener.AdShowSuccess();
        return root;
    }
}
