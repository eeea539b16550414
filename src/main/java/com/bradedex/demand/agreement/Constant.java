/*
 * Process-wide mutable flags shared by the agreement screen and its controller to coordinate
 * full-screen mode, exit tips and finish state.
 */
package com.bradedex.demand.agreement;

public class Constant {
    public static int AD_CONFIG;
    public static int EVENT_ID = 197;
    public static boolean INIT_DIALOG = false;
    public static boolean isFinishPrivacyAgreement = false;
    public static boolean isOpenWebView = false;
    public static boolean isOpenGame = false;

}
