package com.ixtenix.felis.testingtools;

/**
 * Stand-in for the maker's testing tools: a helper on the holder of the tools.
 */
public class TestingToolsHelper {

    private final TestingToolsHolder holder;

    public TestingToolsHelper(TestingToolsHolder holder) {
        this.holder = holder;
    }
}
