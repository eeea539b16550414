/*
 * Shows the page an ad links to: the AdBase that InterstitialView puts under the extra "adbase"
 * supplies adLinkUrl, loaded in a WebView below a close button that finishes the activity.
 */
package com.jk.inventory.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jk.inventory.R;
import com.jk.inventory.base.AdBase;

/**
 * The page an ad's click opens, with a close button.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdBase adBase = (AdBase) getIntent().getSerializableExtra("adbase");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView close = new ImageView(this);
        close.setImageResource(R.drawable.close_icon);
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(adBase.adLinkUrl);
        // Height 0 with weight 1 makes the WebView fill all the height left under the close
        // button.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
