package com.jk.inventory.base;

import java.io.Serializable;

/**
 * One ad as the ad server describes it.
 */
public class AdBase implements Serializable {
    public String adId;
    /** The AdType value of the ad. */
    public int adStyle;
    /** The network that serves it; StringUtils.AD_JIUMENG, or 0 for an ad drawn here. */
    public int advertId;
    /** The network's placement of the ad. */
    public String placementId;
    /** StringUtils.ADTYPT_WEB or ADTYPT_DOWNLOAD: what a click opens. */
    public int adType;
    /** StringUtils.INTERSTITIAL_BIG, INTERSTITIAL_SMALL or INTERSTITIAL_VIDEO. */
    public int cscreenType;
    public String adMaterialUrl;
    /** The page or the APK that a click opens. */
    public String adLinkUrl;
}
