package com.jkjoy;

/**
 * Stand-in for the payment SDK's listener of a payment's outcome.
 */
public interface PayListener {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);

    void onCancel(int code, String msg);

    void onProcessing(int code, String msg);
}
