/*
 * Sends the SDK's three kinds of server call: the init report, ad requests and event reports. Each
 * method DES-encrypts a JSON body with StringUtils.keyData, posts it to StringUtils.HOST plus a
 * path through CommonOkHttpClient, and handles the reply in a DisposeDataListener. Every
 * getAdManagement call stores its Activity in a static field that the callbacks use; the single
 * instance, its thread pool and AdJsonDao are built on the first call. requestAd caches each reply
 * in AdJsonDao under the ad type's value, where ShowAd reads it back, then hands the parsed ad to
 * RequestAd.fetchAd.
 */
package com.jk.inventory.network;

import android.app.Activity;
import android.text.TextUtils;

import com.jk.inventory.SQLite.AdJsonDao;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdCoordinatesBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.httputils.CommonJsonCallback;
import com.jk.inventory.httputils.CommonOkHttpClient;
import com.jk.inventory.httputils.CommonRequest;
import com.jk.inventory.httputils.DisposeDataHandle;
import com.jk.inventory.httputils.DisposeDataListener;
import com.jk.inventory.interfaces.AdInitResponseListener;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.AdVideoListener;
import com.jk.inventory.json.CreateJsonUtils;
import com.jk.inventory.json.ParseJsonUtils;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.requets.RequestAd;
import com.jk.inventory.threadpoolmanager.PoolThread;
import com.jk.inventory.utils.DesUtil;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

import java.io.UnsupportedEncodingException;

import okhttp3.Request;

import org.json.JSONObject;

public class NetManager {

    /**
     * Overwritten on every getAdManagement call, so later callbacks use the Activity passed most
     * recently, which is not necessarily the one that started the request.
     */
    private static Activity mContext;
    private static NetManager mNetManager;
    private static PoolThread executor;
    private static AdJsonDao mAdJsonDao;

    /**
     * Double-checked creation under the class lock keeps one instance. The context is stored
     * before that check, even when the instance already exists.
     */
    public static NetManager getAdManagement(Activity context) {
        mContext = context;
        if (mNetManager == null) {
            synchronized (NetManager.class) {
                if (mNetManager == null) {
                    mNetManager = new NetManager();
                }
            }
        }
        return mNetManager;
    }

    private NetManager() {
        // 初始化线程池
        ThreadManager.initThreadPool();
        // Relies on mContext being set first, which getAdManagement does before constructing. The
        // application context keeps the DAO from holding the Activity.
        mAdJsonDao = new AdJsonDao(mContext.getApplicationContext());
    }

    /**
     * The listener may be null, as in AdInitManager's result reports; the reply still updates
     * inInitSuccess.
     */
    public void sendInfoToServer(String strJson, final AdInitResponseListener adInitListener) {
        DesUtil mD = new DesUtil(StringUtils.keyData);
        String encrypt = null;
        try {
            encrypt = mD.encrypt(strJson);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Request request = CommonRequest.createPostRequest(StringUtils.HOST+StringUtils.INIT, encrypt);
        LogUtils.d(StringUtils.HOST+StringUtils.INIT);
        CommonOkHttpClient.sendRequest(request, new CommonJsonCallback(
                new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // Set before the null-listener check. Any successful post through this
                        // method, including a fire-and-forget report, marks init as succeeded, and
                        // any failed one clears the flag.
                        AdInitManager.inInitSuccess = true;
                        LogUtils.i("Success response:" + responseObj.toString());
                        if (adInitListener == null) {
                            return;
                        }
                        adInitListener.OnGetInitListener(responseObj.toString());

                    }

                    @Override
                    public void onFailure(int error_code, Object responseObj) {
                        AdInitManager.inInitSuccess = false;
                        if (adInitListener == null) {
                            return;
                        }
                        LogUtils.i("Failure response  code=" + error_code + "--" + responseObj.toString());
                        adInitListener.onInitFail(responseObj.toString());
                    }
                })
        ));
    }


    /**
     * listener must hold at least one element. Element 0 is cast to AdVideoListener for AD_VIDEO
     * and to AdListener otherwise, both on failure here and again in RequestAd.fetchAd.
     */
    public void requestAd(final AdType adType, String advertId, String boxUserID, final Object... listener) {

        JSONObject jsonObject = CreateJsonUtils.createAdJson(mContext, adType, advertId, boxUserID);
        DesUtil mD = new DesUtil(StringUtils.keyData);
        String encrypt = null;
        try {
            encrypt = mD.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Request request = CommonRequest.createPostRequest(StringUtils.HOST+StringUtils.REQUEST, encrypt);
        CommonOkHttpClient.sendRequest(request, new CommonJsonCallback(
                new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        LogUtils.i("requestAd Success response:" + responseObj.toString());

                        final AdBase adBase = ParseJsonUtils.parseAdJson(responseObj.toString(), mContext);
                        // Upserts the reply text under the ad type's value as the key, e.g.
                        // String.valueOf(AdType.AD_VIDEO.getValues()). The cache therefore keeps
                        // only the latest reply per type for ShowAd.
                        if (TextUtils.isEmpty(mAdJsonDao.queryData(String.valueOf(adType.getValues())))){
                            mAdJsonDao.addData(String.valueOf(adType.getValues()),responseObj.toString());
                        }else {
                            mAdJsonDao.updateData(String.valueOf(adType.getValues()),responseObj.toString());
                        }

                        // Ad creation is moved onto the UI thread of the stored Activity.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestAd.fetchAd(mContext, adBase, listener);
                            }
                        });

                    }

                    @Override
                    public void onFailure(int error_code, Object responseObj) {
                        // Picks the listener type by comparing the type's value with AD_VIDEO's,
                        // matching the cast RequestAd.fetchAd uses.
                        if (adType.getValues() == AdType.AD_VIDEO.getValues()){
                            ((AdVideoListener) listener[0]).AdLoadFail(error_code, responseObj.toString());
                        }else {
                            ((AdListener) listener[0]).AdLoadFail(error_code, responseObj.toString());
                        }
                        LogUtils.i("requestAd Failure responseObj  code=" + error_code + "--" + responseObj.toString());

                    }
                })
        ));
    }

    public void sendEventToServer(AdType adType, final AdBase adBase, AdCoordinatesBase adCoordinates, int eventType) {
        final JSONObject jsonObject = CreateJsonUtils.createEvenJson(mContext, adType, adBase, adCoordinates, eventType);
        DesUtil mD = new DesUtil(StringUtils.keyData);
        String encrypt = null;
        try {
            encrypt = mD.encrypt(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Request request = CommonRequest.createPostRequest(StringUtils.HOST+StringUtils.EVEN, encrypt);
        CommonOkHttpClient.sendRequest(request, new CommonJsonCallback(
                new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // The reply is parsed against the AdBase the event concerned; a failed
                        // post is only logged.
                        ParseJsonUtils.parseEvenJson(responseObj.toString(), adBase, mContext);
                        LogUtils.i("sendEventToServer Success response:" + responseObj.toString());
                    }

                    @Override
                    public void onFailure(int error_code, Object responseObj) {
                        LogUtils.i("sendEventToServer Failure response  code=" + error_code + "--" + responseObj.toString());
                    }
                })
        ));
    }


}
