package com.ixtenix.felis.testingtools.dependency;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the maker's testing tools: makes their dependency on the scope and build type given.
 */
public final class TestingToolsDependencyModule {

    private TestingToolsDependencyModule() {
    }

    public static Provider<TestingToolsDependency> create(Provider<CoroutineScope> scope, Provider<Integer> buildType) {
        return () -> new TestingToolsDependency(scope.get(), buildType.get());
    }
}
