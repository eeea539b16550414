package com.ixtenix.felis.testingtools.dependency;

/**
 * Stand-in for the maker's testing tools: what takes their dependency.
 */
public interface TestingToolsTarget {

    void setDependency(TestingToolsDependency dependency);
}
