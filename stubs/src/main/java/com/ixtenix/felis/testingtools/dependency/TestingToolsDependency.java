package com.ixtenix.felis.testingtools.dependency;

import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the maker's testing tools: what they run on, the app's main scope and its build type.
 */
public class TestingToolsDependency {

    private final CoroutineScope scope;
    private final int buildType;

    public TestingToolsDependency(CoroutineScope scope, int buildType) {
        this.scope = scope;
        this.buildType = buildType;
    }
}
