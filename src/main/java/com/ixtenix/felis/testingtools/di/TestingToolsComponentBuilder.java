package com.ixtenix.felis.testingtools.di;

import com.ixtenix.felis.core.di.FelisCoreComponent;

/**
 * Builds the testing tools' component on the core's component.
 */
public interface TestingToolsComponentBuilder {

    TestingToolsComponent withComponent(FelisCoreComponent component);
}
