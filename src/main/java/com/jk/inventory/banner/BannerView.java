/*
 * Builds and tracks a single banner ad. initBannerView assembles a container holding the ad image
 * and a close icon and starts the image download. On the first layout pass it reports the banner
 * as shown or failed, depending on how much of it is visible. The download callbacks fill the
 * image and report load results, and the touch, click and close listeners report interaction
 * events to the server through NetManager. getInstance always returns the same object, so each
 * initBannerView call replaces the context, listener, ad data and views that all these callbacks
 * use.
 */
package com.jk.inventory.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jk.inventory.R;
import com.jk.inventory.activity.WebActivity;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdCoordinatesBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.DownloadImageListener;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.utils.DeviceInfo;
import com.jk.inventory.utils.DownloadUtils;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

public class BannerView implements DownloadImageListener {
    FrameLayout mContainer;
    private ImageView mImageView;
    private AdListener mAdListener;
    private static BannerView mBannerView;
    private Activity mContext;
    private AdBase mAdBase;
    private AdCoordinatesBase coordinatesBase;

    public static BannerView getInstance() {
        if (mBannerView != null) {
            return mBannerView;
        } else {
            mBannerView = new BannerView();
            return mBannerView;
        }
    }

    // 初始化banner视图
    public void initBannerView(Context context, final AdBase adBase, AdListener adListener) {
        // The context must be an Activity because it is later used for runOnUiThread and
        // startActivity; any other Context throws ClassCastException here.
        mContext = (Activity) context;
        mAdListener = adListener;
        mAdBase = adBase;
        // Each banner gets a fresh coordinates object, which the touch listener fills and the
        // click and load events send.
        coordinatesBase = new AdCoordinatesBase();
        mContainer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mContainer.setLayoutParams(layoutParams);

        FrameLayout view = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParamsView = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsView.gravity = Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParamsView);

        mImageView = new ImageView(context);
        // The banner image fills the width at 50 dp high, and the 15 dp close icon sits in the
        // top-right corner of the same inner frame.
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dip2px(context, 50));
        bannerLayoutParams.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(bannerLayoutParams);
        mImageView.setOnClickListener(clickListener);
        mImageView.setOnTouchListener(onTouchListener);

        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(DeviceInfo.dip2px(context, 15), DeviceInfo.dip2px(context, 15));
        mImageView.setLayoutParams(bannerLayoutParams);
        imageLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setImageResource(R.drawable.close_icon);
        imageView.setOnClickListener(closeListener);

        view.addView(mImageView);
        view.addView(imageView);
        mContainer.addView(view);
        // The download result comes back through onDownloadSuccess or onDownloadFail on this
        // object.
        DownloadUtils.imageDownloadUtils(mAdBase.adMaterialUrl, this);//下载素材

        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself right away, so the visibility check and show report
                // happen once per banner.
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                boolean isCover = isCover(mContainer);
                if (isCover == false) {
                    mAdListener.AdShowSuccess();
                    NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, adBase, null, StringUtils.ADEVEN_AD_SHOW);
                } else {
                    mAdListener.AdShowFail();
                    NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, adBase, null, StringUtils.ADEVEN_AD_SHOW_FAIL);
                }
                LogUtils.d("isCover==" + isCover);
            }
        });
    }

    /**
     * 关闭banner监听
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdListener.AdClose();
            NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, null, StringUtils.ADEVEN_AD_CLOSE);
            // The container is hidden rather than removed, so the host layout still holds the
            // view.
            mContainer.setVisibility(View.GONE);
        }
    };
    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdListener.AdClick();
            // The coordinates come from the touch listener, which runs before the click is
            // dispatched.
            NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_CLICK);
            if (mAdBase.adType == StringUtils.ADTYPT_DOWNLOAD) {
                DownloadUtils.apkDownloadUtils(mContext, mAdBase, AdType.AD_BANNER);
            } else {
                Intent intent = new Intent();
                intent.putExtra("adbase", mAdBase);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // SINGLE_TOP reuses a WebActivity that is already on top instead of stacking
                // another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(mContext, WebActivity.class);
                mContext.startActivity(intent);
            }
            // After either action the banner is hidden, so it can't be clicked again.
            mContainer.setVisibility(View.GONE);
        }

    };

    public View getBannerView() {
        return mContainer;
    }

    // 图片下载成功回调
    @Override
    public void onDownloadSuccess(final Bitmap bitmap) {
        // The update is posted to the main thread, so the ImageView changes there whichever thread
        // delivers the callback.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                mImageView.setImageBitmap(bitmap);
                mAdListener.AdLoadSuccess();
                NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_LOAD_SUCCESS);
            }
        });
    }

    // 图片下载失败回调
    @Override
    public void onDownloadFail() {
        // Unlike the success path, this is not posted to the main thread, so the listener runs on
        // the callback's thread.
        mAdListener.AdLoadFail(-1001, "图片加载失败");
        NetManager.getAdManagement(mContext).sendEventToServer(AdType.AD_BANNER, mAdBase, coordinatesBase, StringUtils.ADEVEN_AD_LOAD_ERROR);
    }

    protected boolean isCover(View view) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        // The banner counts as covered when it is not visible, or when less than 60% of its
        // measured width or height is on screen. For example, a 1080 px wide banner showing 600 px
        // is covered, since 600 < 648.
        if (!visible || rect.width() < view.getMeasuredWidth() * 0.6 || rect.height() < view.getMeasuredHeight() * 0.6) {
            visible = false;
        }
        return !visible;
    }

    /**
     * banner触摸事件
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are stored, not coordinates relative to the view.
                    coordinatesBase.DOWN_X = (int) event.getRawX();
                    coordinatesBase.DOWN_Y = (int) event.getRawY();
                    LogUtils.d("banner 按下---DOWN_X:" + coordinatesBase.DOWN_X + "DOWN_Y:" + coordinatesBase.DOWN_Y);
                    break;
                case MotionEvent.ACTION_UP:
                    coordinatesBase.UP_X = (int) event.getRawX();
                    coordinatesBase.UP_Y = (int) event.getRawY();
                    LogUtils.d("banner 抬起---UP_X:" + coordinatesBase.UP_X + "UP_Y:" + coordinatesBase.UP_Y);
                    break;
            }
            // Returning false lets the view go on handling the touch, so the click listener still
            // fires.
            return false;
        }
    };
}
