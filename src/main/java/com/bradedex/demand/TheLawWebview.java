/*
 * Full-screen activity that shows the URL passed in the "WebViewUrl" extra in a WebView, with a
 * close button, a loading spinner and a refresh tip for when the page fails. A page title matching
 * one of two failure titles shows the tip and replaces the page with an HTML string from
 * resources, and refresh reloads the original URL. Constant.isOpenWebView links it to the
 * launcher: the close button clears the flag, and onStop shows the tip only while the flag is
 * still set. All key presses are consumed.
 */
package com.bradedex.demand;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bradedex.demand.agreement.Constant;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.privacy.agreement.R;

public class TheLawWebview extends Activity {

    private WebView webview;
    private ImageView WebViewClose;
    private ProgressBar WebViewLoading;
    private String url;
    /**
     * Cache for isAllScreenDevice, which computes the answer once and then returns the stored
     * value.
     */
    private volatile boolean mIsAllScreenDevice;
    private volatile boolean mHasCheckAllScreen;
    private LinearLayout noNetWorkTipLy;
    private Button refreshBtn;
    private String errorHtml = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AgreementUtils.getDisplayMetrics(this);
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.the_law_webviewa);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Tall devices make a spacer view visible, presumably to clear a screen cutout.
        if (isAllScreenDevice()) {
            RelativeLayout phoneBangHeight = findViewById(R.id.LawWebView_PhoneBangHeight);
            phoneBangHeight.setVisibility(View.VISIBLE);
        }
        errorHtml = getResources().getString(R.string.errorHtml);
        noNetWorkTipLy = findViewById(R.id.noNetWorkTipLy);
        noNetWorkTipLy.setVisibility(View.GONE);
        refreshBtn = findViewById(R.id.refreshBtn);
        webview = findViewById(R.id.LawWebView);
        WebViewClose = findViewById(R.id.WebViewClose);
        WebViewLoading = findViewById(R.id.WebViewLoading);
        WebViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag before finishing means onStop does not show the tip when the
                // user closes the page.
                Constant.isOpenWebView = false;
                TheLawWebview.this.finish();
            }
        });
        //启用支持javascript
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        url = getIntent().getStringExtra("WebViewUrl");
        if (url == null) {
            url = "";
        }
        // finish() does not return early, so the rest of onCreate still runs, including setting up
        // the clients and listeners.
        if ("".equals(url)) {
            this.finish();
        } else {
            webview.loadUrl(url);
        }
        // The clients are attached after loadUrl is called; the load is asynchronous, so they are
        // normally in place before the first callbacks arrive.
        webview.setWebViewClient(new LawWebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            //页面标题为无法打开时显示无网络提示
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("TheLawWebview", "onReceivedTitle" + "  " + title);
                if (!TextUtils.isEmpty(title)) {
                    // Matches titles that indicate the page could not be opened.
                    if (title.contains("网页无法打开") || title.contains("無法使用")) {
                        noNetWorkTipLy.setVisibility(View.VISIBLE);
                        // The error HTML replaces the page, and its own title goes through this
                        // check again.
                        webview.loadData(errorHtml, "text/html", "UTF-8");
                    }
                }
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetWorkTipLy.setVisibility(View.GONE);
                WebViewLoading.setVisibility(View.VISIBLE);
                // Reloads the url field from the intent, not the error page that was loaded last.
                webview.loadUrl(url);
            }
        });
    }

    private class LawWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the URL itself and returns false, so every navigation stays inside this
            // WebView.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("TheLawWebview", "Page开始" + "  " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("TheLawWebview", "Page结束" + "  " + url);
            // Runs on every page finish, including the error HTML, so the spinner is hidden there
            // as well.
            WebViewLoading.setVisibility(View.INVISIBLE);
        }
    }

    private void openAssetsHtml() {
        // The first substring that matches picks a bundled asset page; if nothing matches, url is
        // left as it is.
        if (url.contains("eula")) {
            url = "file:///android_asset/html/eula.html";
        } else if (url.contains("childrenPrivacy")) {
            url = "file:///android_asset/html/childrenPrivacy.html";
        } else if (url.contains("privacy")) {
            url = "file:///android_asset/html/privacy.html";
        } else if (url.contains("permission_description")) {
            url = "file:///android_asset/html/permission_description.html";
        }
        webview.loadUrl(url);
    }

    public boolean isAllScreenDevice() {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // Sorting the sides makes the ratio independent of orientation. Example: 1080x2340
            // gives 2340/1080 ≈ 2.17 ≥ 1.97, so true; 1080x1920 gives ≈ 1.78, so false.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The tip appears only when the page was left without using the close button.
        if (Constant.isOpenWebView) {
            AgreementUtils.TipShow(TheLawWebview.this);//提示语出现
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获取到焦点
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AgreementUtils.setFullScreen(TheLawWebview.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including Back, so only the close button leaves this
        // screen.
        return true;
    }
}
