/*
 * Callbacks for a request's result: a response object, or an error code with one.
 */
package com.jk.inventory.httputils;

public interface DisposeDataListener {
    void onSuccess(Object responseObj);

    void onFailure(int error_code, Object responseObj);
}
