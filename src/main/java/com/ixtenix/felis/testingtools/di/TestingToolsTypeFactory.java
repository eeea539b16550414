package com.ixtenix.felis.testingtools.di;

import com.ixtenix.funnetworks.AppConfig;

import dagger.internal.Factory;

/**
 * Provides the build type that the testing tools' dependency is made for; 0 is a debug build.
 */
public final class TestingToolsTypeFactory implements Factory<Integer> {

    @Override
    public Integer get() {
        return AppConfig.getO7BuildType();
    }

    public static final class InstanceHolder {
        private static final TestingToolsTypeFactory INSTANCE = new TestingToolsTypeFactory();

        public static TestingToolsTypeFactory create() {
            return INSTANCE;
        }
    }
}
