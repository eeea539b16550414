package com.bradedex.events;

import com.ixtenix.felis.core.FelisCore;

/**
 * Stand-in for the publisher's ad event reports: each event goes to the analytics log.
 */
public class BradedexAdEvents {

    private final String network;
    private final String adType;

    public BradedexAdEvents(String network, String adType) {
        this.network = network;
        this.adType = adType;
    }

    public void adLoadSuccess() {
        report("loadSuccess");
    }

    public void adShowSuccess() {
        report("showSuccess");
    }

    public void adClicked() {
        report("clicked");
    }

    private void report(String event) {
        FelisCore.getAnalytics().logEvent("ad " + network + " " + adType + " " + event);
    }
}
