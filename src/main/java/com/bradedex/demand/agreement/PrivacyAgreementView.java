/*
 * Builds and holds a single privacy-agreement panel: a view inflated from a layout, whose text
 * links open five agreement documents in an in-app web page activity, and whose accept and refuse
 * buttons report events and call back a caller-supplied Listener. init must run first, because it
 * sets the static context that the constructor inflates with. setAgreementContent later fills in
 * the body text, title, version and old-user flag. The same version string and old-user flag then
 * go into every event sent by the buttons, by showing the view and by opening a link.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradedex.demand.agreement.event.ReportEventSdk;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;

public final class PrivacyAgreementView {

    protected static final String TAG = PrivacyAgreementView.class.getName();
    /**
     * One constant per linked title, in the order the titles appear in the details text;
     * openAgreementDetails maps each to a document page.
     */
    private enum Agreement {agreement, privacy, children, permissions, parties,}

    /**
     * Stays false until setAgreementContent reads it, so clicks before that report the new-user
     * event codes.
     */
    private boolean isOldUser;
    private View adRootView;
    private TextView jk_agreement_details;
    private TextView jk_agreement_content;
    private Button jk_agreement_accept;
    private Button jk_agreement_refused_to;
    private String jk_agreement_details_string;
    private String agreementContentStr = "";
    private String agreementVersionStr = "1";
    /**
     * Static and set only by the first init call; the constructor inflates with it, so it must be
     * assigned before the instance is built.
     */
    public static Context mContext;
    /**
     * Preferred starting point for the document activity; setViewActivity can replace it after
     * init, while mContext cannot be changed.
     */
    public static Activity viewActivity;
    public static PrivacyAgreementView mPrivacyAgreementView;
    private String colorTxtBg = "#3278FE";
    private TextView agreement_title_tv;

    public interface Listener {
        void accept(boolean isOldUser);
        void refusedTo(boolean isOldUser);
    }

    private PrivacyAgreementView(Activity activity) {
        agreementContentStr = activity.getResources().getString(R.string.agreement_content);
        adRootView = LayoutInflater.from(mContext).inflate(R.layout.jk_agreement_layout, null);
        jk_agreement_details_string = "当您点击同意，即表示你已阅读并接受协议及政策内容，您可以阅读完整版";
        agreement_title_tv = adRootView.findViewById(R.id.agreement_title_tv);
        jk_agreement_details = adRootView.findViewById(R.id.jk_agreement_details);
        jk_agreement_content = adRootView.findViewById(R.id.jk_agreement_content);
        jk_agreement_accept = adRootView.findViewById(R.id.jk_agreement_accept);
        jk_agreement_refused_to = adRootView.findViewById(R.id.jk_agreement_refused_to);
        agreementDetails();
    }

    private void agreementDetails() {
        // The text is the lead-in followed by five bracketed titles and a space, and each title
        // gets a clickable span plus a colour span over the same range. Each range starts at the
        // lead-in length plus the summed lengths of the earlier titles. The lead-in is 33
        // characters and the first title 6, so the first range is [33, 39), the second [39, 45),
        // and so on through the last title, which ends at 72. Reordering or editing a title means
        // changing every later offset.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(jk_agreement_details_string + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》《第三方共享清单》 ");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "agreement");
                openAgreementDetails(Agreement.agreement);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The first two links take the paint's link colour and drop the underline without
                // calling super; the other three call super first and then remove the underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length(), jk_agreement_details_string.length() + "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length(), jk_agreement_details_string.length() + "《用户协议》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "privacy");
                openAgreementDetails(Agreement.privacy);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + "《用户协议》".length(), jk_agreement_details_string.length() + "《用户协议》《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length() + "《用户协议》".length(), jk_agreement_details_string.length() + "《用户协议》《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "children");
                openAgreementDetails(Agreement.children);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + "《用户协议》《隐私政策》".length(), jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length() + "《用户协议》《隐私政策》".length(), jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "permissions");
                openAgreementDetails(Agreement.permissions);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》".length(), jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》".length(), jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger.e(TAG, "parties");
                openAgreementDetails(Agreement.parties);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》".length(), jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》《第三方共享清单》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTxtBg)), jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》".length(), jk_agreement_details_string.length() + "《用户协议》《隐私政策》《儿童隐私保护声明》《应用权限说明》《第三方共享清单》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans, so
        // the links would render but do nothing.
        jk_agreement_details.setMovementMethod(LinkMovementMethod.getInstance());
        jk_agreement_details.setText(builder);
    }

    private void openAgreementDetails(Agreement agreement) {
        // The shared flag is raised and event "6" is sent before the switch, so they happen for
        // every link, whichever document is chosen.
        Constant.isOpenWebView = true;
        AgreementUtils.requestEvent(mContext, "6", agreementVersionStr);
        Intent webViewIntent = new Intent();
        switch (agreement) {
            case agreement:
                webViewIntent.putExtra("WebViewUrl", "https://cdn.agreement-docs.example/eula.html");
                break;
            case privacy:
                webViewIntent.putExtra("WebViewUrl", "https://cdn.agreement-docs.example/privacy.html");
                break;
            case children:
                webViewIntent.putExtra("WebViewUrl", "https://cdn.agreement-docs.example/childrenPrivacy.html");
                break;
            case permissions:
                // Only the permissions page is built per app, from the app id and platform id
                // supplied by PrivacyAgreementToolSupport.
                webViewIntent.putExtra("WebViewUrl", String.format("https://cdn.agreement-docs.example/doc/%s/%s/permission_description.html", PrivacyAgreementToolSupport.init(mContext).getAppid(), PrivacyAgreementToolSupport.init(mContext).getPlatformId()));
                break;
            case parties:
                webViewIntent.putExtra("WebViewUrl", "https://cdn.agreement-docs.example/information_shared_with_3rd_parties.html");
                break;
            default:
        }
        // An explicit component in the host package is targeted, so the page activity must be
        // declared in the app that embeds this view.
        webViewIntent.setClassName(mContext.getPackageName(), "com.bradedex.demand.TheLawWebview");
        if (viewActivity != null) {
            viewActivity.startActivity(webViewIntent);
        } else {
            mContext.startActivity(webViewIntent);
        }
    }

    public static PrivacyAgreementView init(Activity activity) {
        // Double-checked lock so only one instance is built. The activity passed on later calls is
        // ignored, so use setViewActivity to point launches at a different activity.
        if (mPrivacyAgreementView == null) {
            synchronized (PrivacyAgreementView.class) {
                if (mPrivacyAgreementView == null) {
                    viewActivity = activity;
                    mContext = activity;
                    mPrivacyAgreementView = new PrivacyAgreementView(activity);
                }
            }
        }
        return mPrivacyAgreementView;
    }

    public void userAcceptClick(Listener mListener) {
        // Accept hides the whole panel, but refuse leaves it visible and is left to the listener
        // to handle.
        jk_agreement_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adRootView.setVisibility(View.GONE);
                // New users send event "1" and old users "4", with the version string set by
                // setAgreementContent.
                if (!isOldUser) {
                    AgreementUtils.requestEvent(mContext, "1", agreementVersionStr);
                } else {
                    AgreementUtils.requestEvent(mContext, "4", agreementVersionStr);
                }
                ReportEventSdk.getAgreementReport(mContext).agreeAgreement();
                mListener.accept(isOldUser);
            }
        });
        // A one-element array lets the anonymous listener update the last accepted time. Because
        // it starts at registration time, refuse taps in the first 1500 ms after userAcceptClick
        // are also dropped.
        long[] clickTime = {System.currentTimeMillis()};
        jk_agreement_refused_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止用户过快的连续点击两次
                // 1500毫秒内的认为是重复点击，并作过滤处理
                if (System.currentTimeMillis() - clickTime[0] > 1500L) {
                    clickTime[0] = System.currentTimeMillis();
                    if (!isOldUser) {
                        AgreementUtils.requestEvent(mContext, "2", agreementVersionStr);
                    } else {
                        AgreementUtils.requestEvent(mContext, "5", agreementVersionStr);
                    }
                    // The refusal is reported, then gameOver, then the listener is called, in that
                    // order.
                    ReportEventSdk.getAgreementReport(mContext).refusedToAgreement();
                    ReportEventSdk.getAgreementReport(mContext).gameOver();
                    mListener.refusedTo(isOldUser);
                }
            }
        });
    }

    public View privacyAgreementView() {
        // Every call reports the view as shown and sends event "0", yet it returns the same root
        // view each time.
        ReportEventSdk.getAgreementReport(mContext).showAgreementView();
        AgreementUtils.requestEvent(mContext, "0", agreementVersionStr);
        return adRootView;
    }

    public void setViewActivity(Activity activity){
        viewActivity = activity;
    }

    public void setAgreementContent(Activity activity, String agreementContent, String version) {
        Log.e(TAG, "setAgreementContent-->");
        if (activity == null){
            return;
        }
        // The body is reset to the resource text on each call, so an empty agreementContent undoes
        // earlier custom content instead of keeping it.
        agreementContentStr = activity.getResources().getString(R.string.agreement_content);
        if (!TextUtils.isEmpty(agreementContent)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // Non-empty content is taken as HTML and wrapped in a left-aligned paragraph before
            // Html.fromHtml parses it.
            stringBuilder.append("<p style=\"text-align: left;\">");
            stringBuilder.append(agreementContent);
            stringBuilder.append("</p>");
            Logger.e(TAG, "agreementContentStr::");
            agreementContentStr = stringBuilder.toString();
        }
        // An empty version keeps the previous value, which starts as "1".
        if (!TextUtils.isEmpty(version)) {
            agreementVersionStr = version;
        }
        isOldUser = ((PrivacyAgreement) PrivacyAgreement.init(activity)).isOldUser();
        if (activity != null) {
            // The text views are changed through runOnUiThread, which posts the work when called
            // from another thread and runs it at once on the UI thread.
            activity.runOnUiThread(() -> {
                Log.e(TAG, "agreementContentStr:" + agreementContentStr);
                jk_agreement_content.setText(Html.fromHtml(agreementContentStr));
                // The new-user title is set first, and old users then get the other title on top
                // of it.
                agreement_title_tv.setText(R.string.agreement_title_new);
                if (isOldUser) {
                    agreement_title_tv.setText(R.string.agreement_title);
                }
            });
        }
    }
}
