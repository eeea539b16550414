/*
 * Runs ad start-up. One second after init is called, it posts an init report through NetManager
 * and parses the reply into AdInitBase. If jiumenInit is set, it initializes ADSDK with jmVectorId
 * and passes the result both to the AdInitListener and back to the server. Right after the request
 * is queued, without waiting for the reply, JkReceiver is registered; unRegistersRecever undoes
 * this. inInitSuccess is written by NetManager and read by RequestAd.fetchAd.
 */
package com.jk.inventory.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.game.officialad.ADSDK;
import com.game.officialad.callback.ADInitCallback;
import com.jk.inventory.base.AdInitBase;
import com.jk.inventory.interfaces.AdInitListener;
import com.jk.inventory.interfaces.AdInitResponseListener;
import com.jk.inventory.json.CreateJsonUtils;
import com.jk.inventory.json.ParseJsonUtils;
import com.jk.inventory.network.NetManager;
import com.jk.inventory.receivers.JkReceiver;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

import org.json.JSONObject;

public class AdInitManager {
    /**
     * True after the last NetManager.sendInfoToServer post got a successful reply and false after
     * a failed one; RequestAd.fetchAd loads nothing while it is false.
     */
    public static boolean inInitSuccess = false;
    private static boolean isInitJm = false;

    static JkReceiver adReceiver;

    public static void init(final Context context, final AdInitListener adInitListener) {
        // new Handler() binds to the calling thread's Looper, so init must be called on a thread
        // that has one. The context must be an Activity because it is cast for NetManager.
        new Handler().postDelayed(new Runnable() {//用handler延迟请求网络操作
            @Override
            public void run() {
                JSONObject jsonObject = CreateJsonUtils.createInitJson(context, 100, 200);
                NetManager.getAdManagement((Activity) context).sendInfoToServer(jsonObject.toString(), new AdInitResponseListener() {

                    @Override
                    public void OnGetInitListener(String result) {
                        AdInitBase adInitBase = ParseJsonUtils.parseInitJson(result,context);
                        if(adInitBase != null){
                            LogUtils.i("jm init:"+adInitBase.jiumenInit);
                            if (adInitBase.jiumenInit){
                                // Cleared before each ADSDK init, and set by either callback, so
                                // the five-second check below fails the listener only for this
                                // attempt. A callback that arrives later still reaches the
                                // listener after the timeout failure.
                                isInitJm = false;
                                ADSDK.getInstance().initAd(context, adInitBase.jmVectorId, new ADInitCallback() {
                                    @Override
                                    public void onAdError(String s) {
                                        isInitJm = true;
                                        LogUtils.i("jm init onError :"+s);
                                        adInitListener.OnFial("jm init onError "+s);
                                        JSONObject jsonObject = CreateJsonUtils.createInitJson(context, StringUtils.ADEVEN_JM_INIT_FAIL, -200);
                                        NetManager.getAdManagement((Activity) context).sendInfoToServer(jsonObject.toString(), null);
                                    }

                                    @Override
                                    public void onAdSuccess() {
                                        isInitJm = true;
                                        adInitListener.OnSuccess();
                                        LogUtils.i("jm init onSuccess");
                                        JSONObject jsonObject = CreateJsonUtils.createInitJson(context, StringUtils.ADEVEN_JM_INIT_SUCCESS, 200);
                                        NetManager.getAdManagement((Activity) context).sendInfoToServer(jsonObject.toString(), null);
                                    }
                                });

                                new Handler().postDelayed(new Runnable() {//初始化超时检查
                                    @Override
                                    public void run() {
                                        if (!isInitJm){
                                            adInitListener.OnFial("jm init timeout ");
                                        }
                                    }
                                },5000);
                            }
                        } else {
                            // A null parse result passes the raw reply to the listener as the
                            // failure message. A parsed result with jiumenInit false calls neither
                            // listener method.
                            adInitListener.OnFial(result);
                        }
                    }

                    @Override
                    public void onInitFail(String result) {
                        adInitListener.OnFial(result);
                    }
                });
                // Runs right after the request is queued, so the receivers are registered whether
                // init later succeeds or fails.
                registersRecever(context);
            }
        }, 1000);
    }

    private static void registersRecever(Context context) {
        adReceiver = new JkReceiver();
        IntentFilter filter = new IntentFilter();
        context.registerReceiver(adReceiver,filter);
        // Package-added broadcasts carry a package: data URI, so the filter needs that scheme to
        // match them.
        IntentFilter filter2 = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter2.addDataScheme("package");
        context.registerReceiver(adReceiver,filter2);
        IntentFilter filter3 = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(adReceiver,filter3);

    }

    /**
     * Removes every filter registered for the JkReceiver created by the latest init call.
     */
    public static void unRegistersRecever(Context context) {
        context.unregisterReceiver(adReceiver);
    }
}
