/*
 * Full-screen activity that shows the shared agreement view taken from the PrivacyAgreement
 * singleton and sizes its parts for the current orientation. Creating the activity registers it
 * with the singleton, which later finishes it on accept or refuse. It recomputes sizes on resume
 * and on configuration change, blocks the back key, and on stop shows a tip while the agreement is
 * still undecided. Full-screen mode is applied to both this screen and the host activity,
 * depending on focus and the shared Constant flags.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.privacy.agreement.R;

public final class PrivacyAgreementActivity extends Activity {

    private static final String TAG = PrivacyAgreementActivity.class.getName();
    private RelativeLayout agreementRe;
    private ScrollView agreementScroll;
    private ImageView agreementIv;
    private TextView agreementTitleTv;
    private TextView jkAgreementDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AgreementUtils.getDisplayMetrics(this);
        Log.e(TAG, "onCreate");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // init normally returns the existing singleton; this activity becomes the host only if no
        // instance existed yet.
        PrivacyAgreement p = (PrivacyAgreement) PrivacyAgreement.init(this);
        View view = p.getPrivacyAgreementView(this);
        if (view != null) {
            // The view is one shared object reused by each new instance of this screen, and a View
            // can have only one parent, so it is detached from its previous parent before being
            // set.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.setContentView(view);
        }

        // These lookups rely on the shared view containing these ids, and setUiHeightAndWidth
        // writes layout params to each of them.
        agreementRe = findViewById(R.id.agreement_re);
        agreementScroll = findViewById(R.id.agreement_scroll);
        agreementIv = findViewById(R.id.agreement_iv);
        agreementTitleTv = findViewById(R.id.agreement_title_tv);
        jkAgreementDetails = findViewById(R.id.jk_agreement_details);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user from leaving the agreement without choosing accept
        // or refuse.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 拦截返回键
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Passing false goes full screen only when INIT_DIALOG or isFinishPrivacyAgreement is set.
        // Sizes are re-applied because the orientation may have changed while paused.
        showFullScreen(false);
        AgreementUtils.getDisplayMetrics(this);
        setOrientationUi();

    }

    /**
     * 根据横竖屏设置布局
     */
    private void setOrientationUi() {
        // Portrait and landscape take their sizes from separate dimension resources; getDimension
        // returns pixels, truncated here to int.
        Configuration conf = getResources().getConfiguration();
        int width;
        int height;
        int scrollHeight;
        if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(TAG, "竖屏======");
            width = (int) getResources().getDimension(R.dimen.agreement_width);
            height = (int) getResources().getDimension(R.dimen.agreement_height);
            scrollHeight = (int) getResources().getDimension(R.dimen.agreement_scroll_height);
        } else {
            width = (int) getResources().getDimension(R.dimen.agreement_width_land);
            height = (int) getResources().getDimension(R.dimen.agreement_height_land);
            scrollHeight = (int) getResources().getDimension(R.dimen.agreement_scroll_height_land);
            Log.e(TAG, "横屏======");
        }
        setUiHeightAndWidth(width, height, scrollHeight);


    }

    /**
     * 设置控件的宽高
     *
     * @param width
     * @param height
     * @param scrollHeight
     */
    private void setUiHeightAndWidth(int width, int height, int scrollHeight) {
        // -2 is WRAP_CONTENT, and -1 as the rule subject equals RelativeLayout.TRUE, so the
        // container wraps its width, takes the given height and sits centered.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        agreementRe.setLayoutParams(layoutParams);

        // The image gets the full width and height; the title, scroll and details below are sized
        // and aligned against it.
        RelativeLayout.LayoutParams iLayoutParams = new RelativeLayout.LayoutParams(width, height);
        iLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        agreementIv.setLayoutParams(iLayoutParams);

        // The title band is 45 dp high, and the scroll view's 46 dp top margin places it just
        // under this band.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, dpToPx(45));
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        agreementTitleTv.setLayoutParams(lParams);

        RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(width, scrollHeight);
        sParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        sParams.addRule(RelativeLayout.ALIGN_START, R.id.agreement_iv);
        sParams.topMargin = dpToPx(46);
        // The scroll view matches the image width and insets its content 13 dp on each side, the
        // same inset used for the details text.
        agreementScroll.setPadding(dpToPx(13), 0, dpToPx(13), 0);
        agreementScroll.setLayoutParams(sParams);

        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(width, -2);
        tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The details text wraps its height and sits 20 dp above the view with id
        // jk_agreement_refused_to, aligned to the image's start edge.
        tParams.addRule(RelativeLayout.ABOVE, R.id.jk_agreement_refused_to);
        tParams.addRule(RelativeLayout.ALIGN_START, R.id.agreement_iv);
        tParams.bottomMargin = dpToPx(20);
        jkAgreementDetails.setPadding(dpToPx(13), 0, dpToPx(13), 0);
        jkAgreementDetails.setLayoutParams(tParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy-------->");
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 45 dp gives 45*2.75+0.5 = 124.25, truncated to
     * 124.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs when this activity handles the change itself. densityDpi is replaced from the
        // AgreementUtils metrics and the resources are updated before super, so the re-layout
        // below reads dimensions at that density.
        Log.e(TAG, "onConfigurationChanged--->orientation：：" + newConfig.orientation + "：newConfig.densityDpi:" + newConfig.densityDpi);
        DisplayMetrics displayMetrics = AgreementUtils.getDisplayMetrics(this);
        newConfig.densityDpi = displayMetrics.densityDpi;
        getResources().updateConfiguration(newConfig, displayMetrics);
        Log.e(TAG, "onConfigurationChanged--->newConfig.densityDpi:" + newConfig.densityDpi);
        super.onConfigurationChanged(newConfig);
        setOrientationUi();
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
        // The tip is shown only when the screen stops with the agreement neither finished nor
        // refused and while isOpenWebView is false.
        if (!Constant.isFinishPrivacyAgreement && !Constant.isOpenWebView) {
            AgreementUtils.TipShow(this);
        }
        showFullScreen(false);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG, "hasFocus:" + hasFocus);
        // Gaining focus always re-applies full screen; losing focus re-applies it only when one of
        // the Constant flags is set.
        showFullScreen(hasFocus);
    }


    /**
     * 全面屏判断
     *
     * @param isShow 是否显示全面屏
     */
    private void showFullScreen(boolean isShow) {
        // Requires API 19 (KitKat) or higher. The host activity in PrivacyAgreement.mActivity is
        // also set full screen when there is one.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (isShow || Constant.INIT_DIALOG || Constant.isFinishPrivacyAgreement)) {
            AgreementUtils.setFullScreen(this);
            if (PrivacyAgreement.mActivity != null) {
                AgreementUtils.setFullScreen(PrivacyAgreement.mActivity);
            }
        }


    }


}
