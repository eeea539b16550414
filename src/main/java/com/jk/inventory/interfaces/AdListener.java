/*
 * Callbacks for one ad's load, show, click and close; JMAd forwards its SDK's events here.
 */
package com.jk.inventory.interfaces;

public interface AdListener {
    void AdLoadFail(int code, String message);

    void AdLoadSuccess();

    void AdClose();

    void AdClick();

    void AdShowSuccess();

    void AdShowFail();
}
