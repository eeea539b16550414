package com.jk.inventory.base;

/**
 * The ad server's answer to the init: whether the ad network is set up, and with which id.
 */
public class AdInitBase {
    public boolean jiumenInit;
    public String jmVectorId;
}
