/*
 * Launch activity that runs a fixed chain before it starts the game. The privacy agreement is
 * shown first. When it closes, certain vendor builds fetch ad configuration on a worker thread.
 * Then, on API 23 and higher, runtime permissions are requested, and finally a version-update
 * check runs. The game activity is started only when the update check reports that no update is
 * needed, and its class name comes from manifest meta-data. State is shared with the other screens
 * through static Constant flags (isOpenGame, isOpenWebView, isFinishPrivacyAgreement, AD_CONFIG).
 * onDestroy clears the static references held by the agreement classes.
 */
package com.bradedex.demand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.PrivacyAgreement;
import com.bradedex.demand.agreement.PrivacyAgreementView;
import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;
import com.bradedex.updateapplib.bradedex.IUpdateListener;
import com.bradedex.updateapplib.bradedex.VersionUpdateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirstActivity extends Activity {

    private final static String TAG = "Agreement" + FirstActivity.class.getName();
    private Context mContext;
    /**
     * Bound to the main looper so that worker-thread and update callbacks can move UI work onto
     * the main thread; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null unless requestAdConfig runs, which is why onDestroy checks it before shutting it
     * down.
     */
    private ExecutorService executorService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AgreementUtils.getDisplayMetrics(this);
        // The agreement classes keep this activity in a static field, and onDestroy sets it back
        // to null.
        PrivacyAgreement.mActivity = FirstActivity.this;
        mContext = this;
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and the fullscreen flags are set before setContentView, because
        // window features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        Log.e(TAG, "onCreate");

        //权限与协议
        PrivacyAgreement.init(FirstActivity.this).show(new JkPrivacyAgreement.JkPrivacyAgreementListener() {
            @Override
            public void close() {
                Log.e(TAG, "用户授权许可协议，用户同意，界面关闭..");
                // The vendor string comes from resources; only when it contains one of three
                // vendor names is the ad config fetched first, and requestAdConfig still ends in
                // goToOpenGame.
                if (getString(R.string.sab_vendor).contains("oppo") || getString(R.string.sab_vendor).contains("vivo") || getString(R.string.sab_vendor).contains("huawei")) {
                    requestAdConfig();
                } else {
                    goToOpenGame();
                }
            }

            @Override
            public void RefusedToClose(boolean isRestart) {
                Log.e(TAG, "RefusedToClose:" + isRestart);
                // When the user refuses, isRestart true still continues into the game, while false
                // closes the launcher.
                if (isRestart) {
                    goToOpenGame();
                } else {
                    FirstActivity.this.finish();
                }
            }

        });
    }

    private void goToOpenGame() {
        // Runtime permissions only exist from API 23, so older devices go straight to the update
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();//检查并运行时请求权限
        } else {
            openGame();
        }
    }

    /*
     * 进入游戏
     * */
    public void openGame() {
        VersionUpdateHelper.versionUpdate(this, new IUpdateListener() {
            @Override
            public void setNeedUpdate(boolean needUpdate) {
                // The update callback may arrive off the main thread, so the result is posted to
                // mHandler; when an update is needed nothing happens here and the update flow
                // takes over.
                mHandler.post(() -> {
                    if (!needUpdate) {
                        goToGame();
                    }
                });
            }

            @Override
            public void exitApp() {
                // Kills the whole process instead of finishing this activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    private void goToGame() {
        Log.e(TAG, "openGame");
        Intent intent = new Intent();
        // readActivity throws IllegalStateException when the meta-data is missing, so a
        // misconfigured build crashes here.
        intent.setClassName(this.getPackageName(), readActivity());
        /*vivo 平台必要配置*/
        String fromPackage = getIntent().getStringExtra("fromPackage");
        if ("com.vivo.game".equals(fromPackage)) {
            intent.putExtra("fromPackage", fromPackage);
        }

        boolean key_launch_from_ogc = getIntent().getBooleanExtra("key_launch_from_ogc", false);
        if (key_launch_from_ogc) {
            intent.putExtra("key_launch_from_ogc", key_launch_from_ogc);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // All incoming extras are copied, so the two explicit extras above are copied a second
            // time by this call.
            intent.putExtras(bundle);
        }

        Log.e(TAG, "----isTaskRoot()" + isTaskRoot());

        ysdkHandleIntent();

        // The game is started only when this launcher is the root of its task or carries launch
        // extras; otherwise the launcher just finishes and the existing task is shown again.
        if (this.isTaskRoot() || "com.vivo.game".equals(fromPackage) || key_launch_from_ogc || bundle != null) {
            startActivity(intent);
        }
        // onStop reads this flag and skips the tip once the game has been opened.
        Constant.isOpenGame = true;
        this.finish();
    }

    /**
     * Empty hook that subclasses can override; it runs after the intent is built and before the
     * game starts.
     */
    protected void ysdkHandleIntent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            // shutdownNow interrupts the ad-config request if it is still running.
            executorService.shutdownNow();
        }
        VersionUpdateHelper.release();
        Log.e(TAG, "onDestroy");
        PrivacyAgreement.setmPrivacyAgreement(null);
        PrivacyAgreement.mActivity = null;
        PrivacyAgreement.permissionTipDialog = null;
        PrivacyAgreementView.mContext = null;
        PrivacyAgreementView.viewActivity = null;
        PrivacyAgreementView.mPrivacyAgreementView = null;
        PrivacyAgreementToolSupport.mContext = null;
        PrivacyAgreementToolSupport.toolSupport = null;
        ReportEventSdk.setmAgreementReportEventImp(null);
        ReportEventSdk.setmPermissionsReportEventImp(null);

        if (mHandler != null) {
            // Drops pending posts such as goToGame or goToOpenGame, so nothing runs on a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume------>");
        // init is called again here rather than a stored instance being used, so it runs on every
        // resume.
        PrivacyAgreement.init(FirstActivity.this).onResume();
    }

    /**
     * 读取Android Manifest中 metaData 中游戏配置的启动页全路径
     */
    private String readActivity() {
        String activityName = null;
        try {
            Bundle metaData = getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Reads the meta-data key "com.bradedex.demand.agreement"; a missing key, or a thrown
            // lookup error, leaves activityName null.
            activityName = metaData.getString("com.bradedex.demand.agreement", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both null and empty values end in the exception below rather than in an empty class
        // name.
        if (activityName == null || "".equals(activityName)) {

            throw new IllegalStateException("请检查配置 <meta-data> name = ‘ com.bradedex.demand.agreement ’ 是否配置");
        }

        return activityName;
    }

    /**
     * 检查并申请运行时权限
     */
    private void checkAndRequestPermission() {
        Logger.e(TAG, "checkAndRequestPermission");
        //如果用户已经同意过，直接跳出判断，执行回调函数
        SharedPreferences preferences = getSharedPreferences("bradedexAgreement", MODE_PRIVATE);
        // After the first run the flag is true, so later launches skip the permission prompt and
        // go straight to openGame.
        Boolean isUserAgree = preferences.getBoolean("isUserAgree", false);
        if (isUserAgree) {
            openGame();
            return;
        } else {
            // The flag is written before the request is made, so the prompt appears only once even
            // if the user denies it or leaves.
            preferences.edit().putBoolean("isUserAgree", true).apply();
        }
        //权限申请
        List<String> appPermissionLists = new ArrayList<>();
        String[] permissions = PrivacyAgreementToolSupport.init(FirstActivity.this).getPermissions();
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                // Only permissions not yet granted are requested, and each one is reported as
                // applied for.
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    appPermissionLists.add(permission);
                    ReportEventSdk.getPermissionsReport(FirstActivity.this).applyForPermissions(permission);
                }
            }
        }
        if (appPermissionLists.size() != 0) {
            String[] mPermissionList = new String[appPermissionLists.size()];
            appPermissionLists.toArray(mPermissionList);
            // 1028 is the request code that onRequestPermissionsResult checks for.
            requestPermissions(mPermissionList, 1028);
        } else {
            // With nothing left to request, for example every permission already granted or an
            // empty list, the flow continues at once.
            openGame();
        }
    }

    /**
     * 检查是否获得所有权限
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i(TAG, "onRequestPermissionsResult");
        // Each permission is reported as agreed or refused one by one, using grantResults at the
        // same index.
        for (int i = 0; i < permissions.length; i++) {
            if (requestCode == 1028) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ReportEventSdk.getPermissionsReport(FirstActivity.this).refusedToPermissions(permissions[i]);
                } else {
                    ReportEventSdk.getPermissionsReport(FirstActivity.this).agreePermissions(permissions[i]);
                }
            }
        }
        //请求码为1028时，无论权限是否全部同意，都进入游戏
        if (requestCode == 1028 && hasAllPermissionsGranted(grantResults)) {
            Logger.i(TAG, "权限申请成功");
            openGame();
        } else if (requestCode == 1028) {
            Logger.e(TAG, "权限申请失败，游戏退出");
            openGame();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause----------->");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop----------->");
        // Passing false still applies full screen when isFinishPrivacyAgreement is set.
        showFullScreen(false);
        //如果游戏打开了，或webview页面打开了是不需要继续。
        if (Constant.isOpenGame || Constant.isOpenWebView) return;
        if (Constant.isFinishPrivacyAgreement) {
            AgreementUtils.TipShow(FirstActivity.this);//提示语出现
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG, "hasFocus::" + hasFocus);
        showFullScreen(hasFocus);
    }

    private void showFullScreen(boolean hasFocus) {
        // Full screen is applied on KitKat or later when the window has focus, or at any time once
        // the agreement is finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (hasFocus || Constant.isFinishPrivacyAgreement)) {
            AgreementUtils.setFullScreen(FirstActivity.this);
        }
    }

    /**
     * 请求广告配置选项
     */
    private void requestAdConfig() {
        // A single worker thread, shut down right after the task is submitted.
        executorService = Executors.newFixedThreadPool(1);//此线程池只维护一个工作线程
        executorService.execute(() -> {
            try {
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("app_version", AgreementUtils.getVersionName(mContext));
                String json = AgreementUtils.getStrJson(mContext, requestMap);
                // This runs on the worker thread because doPost is given a network endpoint path.
                String adResponse = AgreementUtils.doPost(TAG, mContext, "commonServer/app-config/get-ad-config/", AgreementUtils.HttpMethod.POST, json);
                Logger.e(TAG, "adResponse::: " + adResponse);
                if (adResponse != null) {
                    boolean result = AgreementUtils.getBooleanMemberVal(adResponse, "result");
                    Logger.e(TAG, "::result:::" + result);
                    if (result) {
                        JsonObject jsonObj = AgreementUtils.getJsonObj(adResponse, "data");
                        if (jsonObj != null) {
                            JsonArray splashConfigArrays = AgreementUtils.getSplashConfigArrays(jsonObj);
                            if (splashConfigArrays != null) {
                                // Example: for entries [{sub_type "42", sort "1"}, …], i=0 gives
                                // num "1", which matches sort, so AD_CONFIG becomes 2. If entry 0
                                // has sort "2", it is skipped; if entry 1 has sort "2" and
                                // sub_type "99", it is the last index, so AD_CONFIG becomes 0.
                                // When no sort matches, AD_CONFIG keeps its previous value.
                                for (int i = 0; i < splashConfigArrays.size(); i++) {
                                    JsonElement jsonElement = splashConfigArrays.get(i);
                                    String sub_type = AgreementUtils.getObjMemberVal(jsonElement.toString(), "sub_type");
                                    String sort = AgreementUtils.getObjMemberVal(jsonElement.toString(), "sort");
                                    String num = Integer.toString(i + 1);
                                    Log.e(TAG, "::sub_type:::" + sub_type + ":::sort::" + sort + "::num::" + num);
                                    if (num.equals(sort)) {//排序匹配
                                        if ("41".equals(sub_type)) {
                                            Constant.AD_CONFIG = 1;
                                            Log.e(TAG, "普通开屏优先-------------->");
                                            break;
                                        } else if ("42".equals(sub_type) || "43".equals(sub_type)) {
                                            Constant.AD_CONFIG = 2;
                                            Log.e(TAG, "原生开屏优先-------------->sub_type::" + sub_type);
                                            break;
                                        } else if (i == splashConfigArrays.size() - 1) {
                                            Constant.AD_CONFIG = 0;
                                            Log.e(TAG, "都不匹配按本地开屏逻辑-------------->");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A null response does not reach this branch and leaves AD_CONFIG
                        // unchanged.
                        Constant.AD_CONFIG = 0;
                        Log.e(TAG, "请求失败按本地开屏逻辑-------------->");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "请求广告配置异常:" + e.getMessage());
            } finally {
                // Runs on success, failure or exception, so the launch flow always continues on
                // the main thread.
                mHandler.post(() -> goToOpenGame());
            }
        });
        // shutdown still lets the task that was already submitted finish.
        executorService.shutdown();
    }
}
