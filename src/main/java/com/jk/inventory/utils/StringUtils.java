package com.jk.inventory.utils;

/**
 * The ad server's address and paths, the protocol's key and its numbers.
 */
public class StringUtils {
    /** The ad server, from the setting jk_ad_host, which AdInit reads. */
    public static String HOST;
    public static final String INIT = "init";
    public static final String REQUEST = "request";
    public static final String EVEN = "event";
    /** The DES key of the request bodies. */
    public static final String keyData = "jkAdProtocolKey";

    public static final int ADEVEN_AD_SHOW = 1;
    public static final int ADEVEN_AD_SHOW_FAIL = 2;
    public static final int ADEVEN_AD_CLOSE = 3;
    public static final int ADEVEN_AD_CLICK = 4;
    public static final int ADEVEN_AD_LOAD_SUCCESS = 5;
    public static final int ADEVEN_AD_LOAD_ERROR = 6;
    public static final int ADEVEN_JM_INIT_FAIL = 7;
    public static final int ADEVEN_JM_INIT_SUCCESS = 8;

    public static final int AD_JIUMENG = 1;

    public static final int INTERSTITIAL_BIG = 1;
    public static final int INTERSTITIAL_SMALL = 2;
    public static final int INTERSTITIAL_VIDEO = 3;

    public static final int ADTYPT_WEB = 1;
    public static final int ADTYPT_DOWNLOAD = 2;
}
