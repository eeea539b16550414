package com.jkjoy;

/**
 * Stand-in for the payment SDK's listener of the user's login.
 */
public interface LoginListener {
    void onLoginSuccess(String appID, String userID, int type, String username, String token);

    void onLogoutSuccess();

    void onError(int code, String msg);
}
