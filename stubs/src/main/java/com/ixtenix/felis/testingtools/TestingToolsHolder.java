package com.ixtenix.felis.testingtools;

import android.content.Context;

/**
 * Stand-in for the maker's testing tools: what holds them, made on the app's context.
 */
public class TestingToolsHolder {

    private final Context context;

    public TestingToolsHolder(Context context) {
        this.context = context;
    }
}
