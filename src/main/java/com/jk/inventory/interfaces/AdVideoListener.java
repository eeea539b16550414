package com.jk.inventory.interfaces;

/**
 * A video ad also tells when it was watched to its end.
 */
public interface AdVideoListener extends AdListener {
    void Reward();
}
