package com.ixtenix.felis.testingtools.dependency;

/**
 * Stand-in for the maker's testing tools: hands the dependency to what takes it.
 */
public final class TestingToolsInjector {

    private TestingToolsInjector() {
    }

    public static void injectDependency(TestingToolsTarget target, TestingToolsDependency dependency) {
        target.setDependency(dependency);
    }
}
