/*
 * Callbacks that carry the init request's result text, or the failure's text.
 */
package com.jk.inventory.interfaces;

public interface AdInitResponseListener {
    void OnGetInitListener(String result);

    void onInitFail(String result);
}
