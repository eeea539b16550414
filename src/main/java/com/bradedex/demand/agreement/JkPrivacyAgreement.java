/*
 * Contract for the privacy agreement flow. show() runs it and reports back through
 * JkPrivacyAgreementListener, onResume() lets the host re-open a pending screen, and
 * ApplicationListener is told whenever the flow lets the app continue.
 */
package com.bradedex.demand.agreement;

/**
 * @describe: 协议弹窗接口
 */

public interface JkPrivacyAgreement {


    /**
     * 设置是否不同意关闭程序
     */
    interface JkPrivacyAgreementListener {

        void close();

        /**
         * @param isOldUser true:老用户，false:新用户
         */
        void RefusedToClose(boolean isOldUser);

    }

    /**
     * 展示
     *
     * @param mListener
     */
    void show(JkPrivacyAgreementListener mListener);

    void onResume();


    interface ApplicationListener {
        void agreementAccept();
    }

}
