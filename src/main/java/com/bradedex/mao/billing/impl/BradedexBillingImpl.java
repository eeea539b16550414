/*
 * Adapts the base billing flow to the Initialization payment SDK. init registers a pay listener
 * and a login listener. launchBillingFlow builds an order id and a price from the product's price
 * list entry and starts the SDK purchase. The SDK's later pay callbacks become success, error or
 * cancel reports for the pending product. A login_success flag, set by the login callbacks,
 * decides whether the login screen is shown first, and quitting kills the app's processes.
 */
package com.bradedex.mao.billing.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bradedex.mao.billing.BradedexBilling;
import com.jkjoy.Initialization;
import com.jkjoy.LoginListener;
import com.jkjoy.PayListener;
import com.ixtenix.felis.billing.api.InAppProduct;
import com.ixtenix.funnetworks.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BradedexBillingImpl extends BradedexBilling {

    private static final String TAG = "JKMAO_BILLING_" + BradedexBillingImpl.class.getName();
    private boolean login_success = false;

    @Override
    protected void init(Activity activity) {
        Log.d(TAG, "cps BradedexBillingImpl constructor");
        initListener();
    }

    @Override
    protected void launchBillingFlow(Activity activity, InAppProduct inAppProduct) {
        if (allowToCharge()) {
            // The login screen is shown, but the purchase call below follows at once without
            // waiting for a login callback.
            if (!login_success) {
                Initialization.showLogin(activity);
            }
            // The order id is a timestamp plus a random number in 100000..199999. (Math.random() +
            // 1) lies in [1, 2), so for example 1.23456 * 100000 gives 123456.
            String CPOrderID = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date()) + (int) ((Math.random() + 1) * 100000);
            // The price list entry must hold a whole-number price string: "6" becomes 600, while
            // "6.5" throws NumberFormatException.
            int price = Integer.parseInt((String) ((Map) getPriceList().get(inAppProduct.getId())).get("price")) * 100;
            int time = (int) (System.currentTimeMillis());

            int mPayScale = 1;
            Initialization.launchPurchase(inAppProduct.getId(), CPOrderID, "",
                    price, "CNY", mPayScale, "1", "Tom", time, 1, 0, (String) ((Map) getPriceList().get(inAppProduct.getId())).get("name"));
            // For packages starting with this prefix, the product is reported canceled straight
            // after the SDK purchase starts, independent of the pay callbacks.
            if (!TextUtils.isEmpty(activity.getPackageName()) && activity.getPackageName().startsWith("com.ixtenix.mytalkingtomfriends")) {
                onPurchaseCanceled(inAppProduct.getId());
            }
        } else {
            onPurchaseCanceled(inAppProduct.getId());
        }
    }

    private void initListener() {
        Initialization.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // Only code 0 counts as a successful payment, and any other code in a success
                // callback is reported as an error.
                if (code == 0) {
                    onPurchaseSuccess(getPendingProduct().getId());
                } else {
                    onPurchaseError(getPendingProduct().getId());
                }
                Log.d("CHEN", msg);
            }

            @Override
            public void onFail(int code, String msg) {
                onPurchaseError(getPendingProduct().getId());
                Log.d("CHEN", msg);
            }

            @Override
            public void onCancel(int code, String msg) {
                onPurchaseCanceled(getPendingProduct().getId());
                Log.d("CHEN", msg);
                UiUtils.hideProgressBar(getActivity());
            }

            @Override
            public void onProcessing(int code, String msg) {
                Log.d("CHEN", msg);
                // A payment that is still in progress is reported as a cancel.
                onPurchaseCanceled(getPendingProduct().getId());
            }
        });
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String appID, String userID, int type, String username, String token) {
                // launchBillingFlow reads this flag to decide whether to show the login screen;
                // logout and login errors clear it again.
                login_success = true;
            }

            @Override
            public void onLogoutSuccess() {
                login_success = false;
            }

            @Override
            public void onError(int code, String msg) {
                login_success = false;
            }
        });
    }

    @Override
    public boolean quitWithCustomAd(Activity activity) {
        Log.d(TAG, "退出开始");
        killAppProcess();
        return true;
    }

    @Override
    public void killAppProcess() {
        //注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程
        ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected String getAnalyticsParamKey() {
        return "cps";
    }

}
