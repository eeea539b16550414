/*
 * Turns agreement and permission events into track reports. Each method of the two reporter
 * classes posts a fixed event name with a value through AgreementUtils.report, which signs the
 * values and sends them on a background thread. The reporters are lazily created singletons held
 * in static fields. Each holds the application context rather than the caller's. The setters
 * replace them, and a later getter then returns the replacement.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;

import com.bradedex.demand.agreement.util.AgreementUtils;

import java.util.Map;

/**
 * Reports what happens to the agreement and to each permission to the publisher's server.
 */
public final class ReportEventSdk {

    /**
     * Path appended to the server address by AgreementUtils.doPost; track events go here, while
     * AgreementUtils.requestEvent uses its own report path.
     */
    private static final String PATH = "commonServer/app-event/track/";
    private static AgreementReportEventImp mAgreementReportEventImp;
    private static PermissionsReportEventImp mPermissionsReportEventImp;

    /**
     * Every event goes out as the two values track_event and track_value, merged into the signed
     * body next to the app's ids, version and timestamp.
     */
    private static void report(Context context, String event, String value) {
        AgreementUtils.report(context, PATH, Map.of("track_event", event, "track_value", value));
    }

    public static class AgreementReportEventImp {
        private final Context context;

        AgreementReportEventImp(Context context) {
            this.context = context;
        }

        public void showAgreementView() {
            report(context, "agreement", "show");
        }

        public void agreeAgreement() {
            report(context, "agreement", "agree");
        }

        public void refusedToAgreement() {
            report(context, "agreement", "refuse");
        }

        public void gameOver() {
            report(context, "agreement", "gameOver");
        }
    }

    public static class PermissionsReportEventImp {
        private final Context context;

        PermissionsReportEventImp(Context context) {
            this.context = context;
        }

        public void applyForPermissions(String permission) {
            report(context, "permission_apply", permission);
        }

        public void agreePermissions(String permission) {
            report(context, "permission_agree", permission);
        }

        public void refusedToPermissions(String permission) {
            report(context, "permission_refuse", permission);
        }
    }

    public static AgreementReportEventImp getAgreementReport(Context context) {
        // Created on the first call only; later calls ignore their context argument and return the
        // same reporter.
        if (mAgreementReportEventImp == null) {
            mAgreementReportEventImp = new AgreementReportEventImp(context.getApplicationContext());
        }
        return mAgreementReportEventImp;
    }

    public static PermissionsReportEventImp getPermissionsReport(Context context) {
        if (mPermissionsReportEventImp == null) {
            mPermissionsReportEventImp = new PermissionsReportEventImp(context.getApplicationContext());
        }
        return mPermissionsReportEventImp;
    }

    /**
     * Swaps the shared reporter, for example for a subclass; passing null makes the next getter
     * build a fresh default one.
     */
    public static void setmAgreementReportEventImp(AgreementReportEventImp imp) {
        mAgreementReportEventImp = imp;
    }

    public static void setmPermissionsReportEventImp(PermissionsReportEventImp imp) {
        mPermissionsReportEventImp = imp;
    }
}
