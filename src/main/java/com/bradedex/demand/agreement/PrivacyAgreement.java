/*
 * Lazily created singleton entry point to the agreement flow: it records the host activity when
 * first created and hands the shared agreement view to the screen activity.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * @describe: 协议
 */
public final class PrivacyAgreement extends PrivacyAgreementImp {
    private static PrivacyAgreement mPrivacyAgreement = null;

    private PrivacyAgreement() {
        super();
    }

    /**
     * Double-checked creation: the activity argument is stored as the host only when the instance
     * is first built, so later calls return the same object and ignore their argument.
     */
    public static JkPrivacyAgreement init(Activity mActivity) {
        if (mPrivacyAgreement == null) {
            synchronized (PrivacyAgreement.class) {
                if (mPrivacyAgreement == null) {
                    PrivacyAgreement.mActivity = mActivity;
                    mPrivacyAgreement = new PrivacyAgreement();
                }
            }
        }
        return mPrivacyAgreement;
    }

    /**
     * Passing null makes the next init build a new instance, which records a new host and fetches
     * the config again.
     */
    public static void setmPrivacyAgreement(PrivacyAgreement mPrivacyAgreement) {
        PrivacyAgreement.mPrivacyAgreement = mPrivacyAgreement;
    }


    /**
     * Only a PrivacyAgreementActivity is accepted. It is kept so the accept and refuse paths can
     * later finish it; any other argument yields null.
     */
    public View getPrivacyAgreementView(Object mActivity) {
        if (mActivity instanceof PrivacyAgreementActivity) {
            this.mPrivacyAgreementActivity = (PrivacyAgreementActivity) mActivity;
            return mPrivacyAgreement.privacyAgreementView();

        }
        return null;
    }

    /**
     * JkPrivacyAgreement.ApplicationListener
     *
     * @param mApplicationListener
     */
    public static void setApplicationListener(List<JkPrivacyAgreement.ApplicationListener> mApplicationListener) {
        // The list is notified once and then cleared, so it must be set again to receive a later
        // notification.
        PrivacyAgreementImp.mApplicationListener = mApplicationListener;
    }


}
