package com.jkjoy;

import android.app.Activity;

/**
 * Stand-in for the payment and login SDK. No account and no payment are possible here: a login
 * fails and every payment is answered unpaid.
 */
public class Initialization {

    public static final int NOT_PAID = -1;

    private static PayListener payListener;
    private static LoginListener loginListener;

    public static void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public static void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public static void showLogin(Activity activity) {
        if (loginListener != null) {
            loginListener.onError(NOT_PAID, "no account service");
        }
    }

    public static void launchPurchase(String productId, String orderId, String extra, int priceFen, String currency,
            int payScale, String serverId, String roleName, int time, int level, int vip, String productName) {
        if (payListener != null) {
            payListener.onFail(NOT_PAID, "unpaid: " + productName + " " + priceFen + " " + currency);
        }
    }
}
