/*
 * Callbacks for ad initialization: success, or failure with a message.
 */
package com.jk.inventory.interfaces;

public interface AdInitListener {
    void OnSuccess();

    void OnFial(String message);
}
