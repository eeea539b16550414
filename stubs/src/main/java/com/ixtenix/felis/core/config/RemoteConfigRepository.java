package com.ixtenix.felis.core.config;

/**
 * Stand-in for the maker's core library: its remote config, which the testing tools only hand on.
 */
public interface RemoteConfigRepository {
}
