/*
 * Wraps a DisposeDataListener in a field that code in this package can read.
 */
package com.jk.inventory.httputils;

public class DisposeDataHandle {
    final DisposeDataListener listener;

    public DisposeDataHandle(DisposeDataListener listener) {
        this.listener = listener;
    }
}
