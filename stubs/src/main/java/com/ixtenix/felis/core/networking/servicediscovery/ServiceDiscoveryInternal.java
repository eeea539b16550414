package com.ixtenix.felis.core.networking.servicediscovery;

/**
 * Stand-in for the maker's core library: its service discovery, which the testing tools only hand on.
 */
public interface ServiceDiscoveryInternal {
}
