/*
 * Stores static, process-wide values that a host engine sets through the BradedexInterface setters
 * (app id, open id, a string kept in mBangData, an init-complete flag), and static getters hand
 * them to other Java code. Init must supply an Activity before onExit runs, because onExit posts
 * an EventBus event on that activity's UI thread. InitComplete calls the registered Login only if
 * isGameLogin was called with true beforehand. ActivitySignature returns a Base64 HMAC-SHA1 of a
 * string, and uses a fixed key when no secret is given.
 */
package com.bradedex.demand;

import android.app.Activity;
import android.util.Log;

import com.ixtenix.talkingfriends.event.EventBus;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

//Unity调用
public class BradedexRealize implements BradedexInterface {

    /**
     * UnitygetAppid returns "9" until AppId is called.
     */
    private static String mAppId = "9";

    private static Activity mActivity;
    private static Login mLogin;
    private static boolean isGameLogin = false;

    private static String mOpenId = "";

    public static String mBangData = "";
    private static boolean InitComplete = false;
    public static  String mUrl;
    public static void Init(Activity mActivity) {
        BradedexRealize.mActivity = mActivity;

    }
    @Override
    public void AppId(String AppId) {
        mAppId = AppId;
    }

    @Override
    public void OpenId(String OpenId) {
        Log.e("lcao", "----反射： " + OpenId);
        mOpenId = OpenId;
    }

    @Override
    public void InitComplete(boolean mInitComplete) {
        InitComplete = mInitComplete;
        // The Login passed to isGameLogin is used here without a null check, so isGameLogin(true,
        // login) needs a non-null login.
        if (isGameLogin){
            mLogin.InitLogin();
        }
    }
    public static boolean getInitComplete() {
        return InitComplete;
    }
    public static void isGameLogin(boolean isLogin, Login mLogins) {
        isGameLogin = isLogin;
        mLogin = mLogins;
    }
    public interface Login{
        void InitLogin();
    }

    @Override
    public void PhoneBang(String str) {
        Log.e("lcao", "----反射全屏屏： " + str);
        mBangData = str;
    }


    public static String UnitygetAppid() {
        return mAppId;
    }

    public static String UnitygetOpenid() {
        return mOpenId;
    }

    public static void onExit() {

        // mActivity is only set by Init, so calling onExit before Init throws a
        // NullPointerException.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("lcao", "------------退出调用 ");
                EventBus.getInstance().fireEvent(-10);
            }
        });

    }

    public static String ActivitySignature(String paramMap, String appsecret) {

        if (appsecret == null || "".equals(appsecret)) {
            appsecret = "APP_SECRET_PLACEHOLDER";
        }
        return genHMAC(paramMap, appsecret);
    }

    /**
     * HMACSHA1签名，结果为Base64编码
     */
    private static String genHMAC(String paramMap, String url_key) {
        SecretKeySpec keySpec = null;
        Mac mac = null;
        byte[] base641 = null;
        try {
            // Both getBytes calls use the platform default charset, so key and message bytes
            // depend on it.
            keySpec = new SecretKeySpec(url_key.getBytes(), "HmacSHA1");
            mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
            base641 = Base64.encodeBase64(mac.doFinal(paramMap.getBytes()));

        } catch (NoSuchAlgorithmException e) {
            System.err.println(e.getMessage());
        } catch (InvalidKeyException e1) {
            System.err.println(e1.getMessage());
        }
        // If the algorithm or key was rejected, the exception was printed and base641 is still
        // null, so the caller gets null.
        if (base641 != null) {
            return new String(base641);
        } else {
            return null;
        }
    }
    public static String getUrl(){
        return mUrl;
    }
}
