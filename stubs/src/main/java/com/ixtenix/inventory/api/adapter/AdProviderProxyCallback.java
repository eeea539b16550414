package com.ixtenix.inventory.api.adapter;

import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.adapter.errors.AdShowError;

/**
 * Stand-in for the mediation's callback of an adapter.
 */
public interface AdProviderProxyCallback {
    void adLoaded();

    void adLoadFailed(AdRequestError error);

    void adShown();

    void adShowFailed(AdShowError error);

    void adClicked();

    void adClosed();

    void adImpression();

    void adRewarded();
}
