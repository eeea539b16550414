package com.ixtenix.felis.core.info;

/**
 * Stand-in for the maker's core library: its environment info, which the testing tools only hand on.
 */
public interface EnvironmentInfoInternal {
}
