/*
 * Implements the agreement flow behind the PrivacyAgreement singleton. Construction starts a
 * one-task executor that posts for the agreement config, parses it with Gson, passes the text and
 * version to the agreement view and decides whether the agreement must be shown. show() and
 * onResume() block until that executor terminates. show() then either tells the listeners to
 * continue, or registers accept and refuse callbacks and starts PrivacyAgreementActivity; those
 * callbacks store the decision in the "PrivacyAgreement" shared preferences, notify the
 * ApplicationListener list and finish the screen.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PermissionTipDialog;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * @describe: 协议接口实现
 */

abstract class PrivacyAgreementImp implements JkPrivacyAgreement {
    protected static final String TAG = PrivacyAgreementImp.class.getName();
    /**
     * Host activity, set by PrivacyAgreement.init on first creation; it is used for preferences,
     * resources, the network call and starting the screen.
     */
    public static Activity mActivity = null;
    /**
     * Static so one permission dialog is reused across calls; it is bound to whichever agreement
     * screen was attached when it was first created.
     */
    public static PermissionTipDialog permissionTipDialog = null;
    protected static List<ApplicationListener> mApplicationListener = null;
    /**
     * Set from the screen's onCreate through getPrivacyAgreementView and read from the view
     * callbacks. Null means no agreement screen is attached; finishActivity resets it to null.
     */
    protected volatile PrivacyAgreementActivity mPrivacyAgreementActivity = null;
    private SharedPreferences mPreferences;
    /**
     * show() and onResume() wait for this executor to terminate; getHttpAgreementSwitch replaces
     * it with the executor that runs the config fetch.
     */
    private ExecutorService lock = Executors.newFixedThreadPool(1);
    /**
     * Starts true, so the agreement is shown if the fetch throws before whetherShowAgreement runs
     * or if there is no host. Only whetherShowAgreement, readStatus and storageStatus change it.
     */
    protected boolean showPrivacyAgreement = true;
    /**
     * Preference key for the accepted agreement version. The fetched config replaces it, so a new
     * version reads as not yet accepted.
     */
    protected String privacyAgreementVersions = "1";
    protected PrivacyAgreementView mPrivacyAgreementView;

    /**
     * Without an activity nothing starts, the view stays null and showPrivacyAgreement stays true,
     * and show() does not wait. Otherwise it starts the config fetch that show() waits for.
     */
    protected PrivacyAgreementImp() {
        if (mActivity == null) {
            lock.shutdown();
            return;
        }

        mPrivacyAgreementView = PrivacyAgreementView.init(mActivity);
        getHttpAgreementSwitch();
    }

    /**
     * A disabled switch hides the agreement; an enabled one defers to whether this version was
     * stored as accepted.
     */
    private boolean whetherShowAgreement(boolean showAgreement, String privacyAgreementVersions) {
        if (showAgreement) {
            readStatus(privacyAgreementVersions);
        } else {
            showPrivacyAgreement = false;
        }
        return showPrivacyAgreement;
    }


    /**
     * 读取协议是否已经展示
     *
     * @param privacyAgreementVersions
     */
    private void readStatus(String privacyAgreementVersions) {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // A version that was never stored reads true, so each new version string asks for
        // acceptance again; storageStatus writes false for it.
        showPrivacyAgreement = mPreferences.getBoolean(privacyAgreementVersions, true);
    }

    /**
     * 判断是否是老用户
     *
     * @return true：老用户---false：新用户
     */
    protected boolean isOldUser() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // Only storageUserStr writes this key, and always as true.
        return mPreferences.getBoolean("OldUser", false);
    }


    /**
     * 记录用户是不是老用户
     */
    protected void storageUserStr() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("OldUser", true);
        editor.apply();
    }


    /**
     * 判断权限是否允许----true：允许
     *
     * @return
     */
    protected boolean isPermissionOk() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences.getBoolean("PermissionOk", false);
    }

    /**
     * 保存权限允许的值
     */
    protected void storagePermission() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("PermissionOk", true);
        editor.apply();
    }

    /**
     * 长期有效的协议设置
     */
    protected void storageStatus(String privacyAgreementVersions) {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        // Writing false under the version key marks that version as accepted, and the in-memory
        // flag is cleared to match.
        editor.putBoolean(privacyAgreementVersions, false);
        editor.apply();
        showPrivacyAgreement = false;
    }

    /**
     * 记录同意隐私 接口的时间
     */
    protected void storageAgreementTime() {
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        long currentTime = System.currentTimeMillis();
        Logger.e(TAG, "agreementTime:" + currentTime);
        editor.putLong("agreementTime", currentTime);
        editor.apply();
    }

    /**
     * 是否展示协议
     */
    protected boolean isShowPrivacyAgreement(double time) {
        boolean isShowAgreement = false;
        if (mPreferences == null) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }

        // agreementTime defaults to 0, so with nothing stored the elapsed time is the whole
        // current epoch offset and the agreement shows.
        long agreementTime = mPreferences.getLong("agreementTime", 0);
        long currentTime = System.currentTimeMillis();
        // time is in hours: 24 gives 24*60*60*1000 = 86,400,000 ms. With time 0, any elapsed time
        // qualifies.
        long maxTime = (long) (time * 60 * 60 * 1000);

        Logger.e(TAG, "currentTime:" + currentTime + "::agreementTime::" + agreementTime + ":::maxTime:::" + maxTime);
        if ((currentTime - agreementTime) >= maxTime) {
            isShowAgreement = true;
            // Showing restarts the period, so the next showing waits another full period from now.
            storageAgreementTime();
        }
        Log.e(TAG, "isShowAgreement::" + isShowAgreement);
        return isShowAgreement;
    }

    /**
     * 发送協議開關
     */
    private void getHttpAgreementSwitch() {
        Logger.e(TAG, "getHttpAgreementSwitch------------->");
        // Replaces the executor created with the field, so show() and onResume() wait on this one.
        lock = Executors.newFixedThreadPool(1);
        Thread agreementThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sendUrl = "commonServer/app-config/get-agreement-config/";
                    // A null reply becomes an empty JSON object, so parsing still yields a config
                    // object.
                    String str = AgreementUtils.doPost(TAG, mActivity, sendUrl, AgreementUtils.HttpMethod.POST,
                            AgreementUtils.getStrJson(mActivity, null));
                    Logger.e(TAG, "AgreementSwitch::::: " + str);
                    if (str == null) {
                        str = "{}";
                    }

                    AgreementSwitchConfig agreementSwitchConfig = new Gson().fromJson(str, AgreementSwitchConfig.class);
                    // The version is assigned before the content and the show decision, because
                    // both use it as the preference key.
                    privacyAgreementVersions = agreementSwitchConfig.agreementVersion();
                    mPrivacyAgreementView.setAgreementContent(mActivity, agreementSwitchConfig.agreementContent(), privacyAgreementVersions);
                    whetherShowAgreement(agreementSwitchConfig.agreementSwitch(), privacyAgreementVersions);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // shutdownNow from inside the task lets the executor terminate once this task
                    // returns, which ends the wait in show() and onResume() even after a failure.
                    lock.shutdownNow();
                    Logger.e(TAG, "释放线程池-------------->");
                }

            }
        }, "许可协议开关");
        lock.execute(agreementThread);
        // No further tasks are accepted; the executor terminates after the fetch task finishes.
        lock.shutdown();
    }


    @Override
    public void show(final JkPrivacyAgreementListener mListener) {
        try {
            // Polls one second at a time until the fetch finishes, so the caller stays blocked for
            // as long as the request runs; an interrupt ends the wait early.
            if (lock != null) {
                while (!lock.awaitTermination(1L, TimeUnit.SECONDS)) ;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "show---------------->showPrivacyAgreement:" + showPrivacyAgreement);
        if (showPrivacyAgreement) {
            boolean isAgreement = true;
            // Old users see the agreement again only after the agreement_time resource period, in
            // hours, has passed since the stored time. New users see it now, and that period
            // starts.
            if (isOldUser()) {
                Logger.e(TAG, "老用户=====");
                double time = 0;
                if (mActivity != null) {
                    time = Double.parseDouble(mActivity.getResources().getString(R.string.agreement_time));
                }
                isAgreement = isShowPrivacyAgreement(time);

            } else {
                storageAgreementTime();
            }

            if (isAgreement) {
                // The callbacks are registered before the screen starts, so the view already has
                // them when the user chooses.
                mPrivacyAgreementView.userAcceptClick(new PrivacyAgreementView.Listener() {
                    @Override
                    public void accept(boolean isOldUser) {
                        // The version is stored as accepted and the user is marked old before any
                        // closing path runs, so a later launch either skips the agreement or times
                        // it.
                        storageStatus(privacyAgreementVersions);
                        storageUserStr();
                        PrivacyAgreementToolSupport mPrivacyAgreementToolSupport = PrivacyAgreementToolSupport.init(mActivity);
                        // Acceptance closes immediately only when no permissions are listed, a
                        // screen is attached and a listener exists; otherwise the permission step
                        // below follows.
                        if (mPrivacyAgreementToolSupport.getPermissions() == null && mPrivacyAgreementActivity != null && mListener != null) {
                            finishActivity();
                            traverseApplicationListener();
                            mListener.close();
                            return;
                        }
                        if (!isPermissionOk()) {
                            // The dialog is created on the current screen only once, and a dialog
                            // that is already showing is not shown or wired again.
                            if (permissionTipDialog == null) {
                                permissionTipDialog = new PermissionTipDialog(mPrivacyAgreementActivity);
                            }
                            if (permissionTipDialog != null && !permissionTipDialog.isShow()) {
                                permissionTipDialog.show();
                                // Closing waits for the permission dialog's callback, which stores
                                // the grant so later acceptances skip the dialog.
                                permissionTipDialog.setOnPermissionListener(dialog -> {
                                    storagePermission();
                                    traverseApplicationListener();
                                    mListener.close();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    finishActivity();
                                });
                            }

                        } else {
                            traverseApplicationListener();
                            mListener.close();
                            finishActivity();
                        }
                    }

                    @Override
                    public void refusedTo(boolean isOldUser) {
                        // Set immediately, so the screen's onStop shows no tip and full screen
                        // still applies during the 800 ms delay.
                        Constant.isFinishPrivacyAgreement = true;
                        new Handler().postDelayed(() -> {
                            //退出程序
                            mListener.RefusedToClose(isOldUser);
                            finishActivity();
                            if (!isOldUser) {
                                Logger.e(TAG, "新用户拒绝-->");
                                int pid = android.os.Process.myPid();
                                android.os.Process.killProcess(pid);

                            } else {
                                Logger.e(TAG, "老用户拒绝-->");
                            }


                        }, 800);
                    }
                });

                // Starts the screen by class name within the host's package; its onCreate attaches
                // it through getPrivacyAgreementView.
                Intent intent = new Intent();
                intent.setClassName(mActivity.getPackageName(), "com.bradedex.demand.agreement.PrivacyAgreementActivity");
                mActivity.startActivity(intent);
            } else {
                noShowAgreement(mListener);
            }
        } else {
            noShowAgreement(mListener);
        }
    }

    /**
     * 关闭隐私协议
     */
    private void finishActivity() {
        // Does nothing when no screen is attached, so a second call from the accept or refuse
        // paths has no effect.
        if (mPrivacyAgreementActivity != null) {
            Constant.isFinishPrivacyAgreement = true;
            mPrivacyAgreementActivity.finish();
            mPrivacyAgreementActivity = null;
        }
    }

    private void noShowAgreement(JkPrivacyAgreementListener mListener) {
        // Application listeners are notified before the caller's close(), as on every accept path
        // in show().
        traverseApplicationListener();
        mListener.close();
        Logger.e(TAG, "不需要展示用户许可协议");
    }


    @Override
    public void onResume() {
        try {
            if (lock != null) {
                // The executor is shut down first so that it terminates once idle, then this
                // blocks until it does.
                lock.shutdown();
                while (!lock.awaitTermination(1L, TimeUnit.SECONDS)) ;

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "onResume-------------->showPrivacyAgreement::" + showPrivacyAgreement);
        if (showPrivacyAgreement) {

            Intent intent = new Intent(mActivity, PrivacyAgreementActivity.class);
            // Relaunching happens only while a screen is still attached; the top activity of the
            // current task decides.
            if ((intent.resolveActivity(mActivity.getPackageManager()) != null) && mPrivacyAgreementActivity != null) {
                ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                ComponentName topActivity = runningTasks.get(0).topActivity;
                Logger.e(TAG, "Activity存在栈中顶是 " + topActivity);
                // With TheLawWebview on top nothing is done, and with FirstActivity on top the
                // agreement screen is started again over it. Any other top activity is left alone.
                if ("com.bradedex.demand.TheLawWebview".equals(topActivity.getClassName())) {
                    Logger.e(TAG, "Activity存在栈中顶是TheLawWebview");

                } else if ("com.bradedex.demand.FirstActivity".equals(topActivity.getClassName())) {
                    Logger.e(TAG, "Activity存在栈中顶是FirstActivity");
                    Logger.e(TAG, "PrivacyAgreementActivity存在栈中");
                    mActivity.startActivity(intent);

                }
            } else {
                Logger.e(TAG, "Activity不存在栈中");
            }
        }
    }

    protected View privacyAgreementView() {
        return mPrivacyAgreementView.privacyAgreementView();

    }

    private void traverseApplicationListener() {
        if (mApplicationListener != null) {
            for (int i = 0; i < mApplicationListener.size(); i++) {
                mApplicationListener.get(i).agreementAccept();
            }
        }
        // Cleared after one pass, so each set list is notified once; later calls notify nobody
        // until setApplicationListener runs again.
        mApplicationListener = null;
    }
}
