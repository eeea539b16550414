package com.ixtenix.felis.testingtools;

import android.content.Context;

import javax.inject.Provider;

/**
 * Stand-in for the maker's testing tools: makes their holder on the context that it is given.
 */
public final class TestingToolsModule {

    private TestingToolsModule() {
    }

    public static Provider<TestingToolsHolder> create(Provider<Context> context) {
        return () -> new TestingToolsHolder(context.get());
    }
}
