/*
 * Lists what the testing tools' dependency graph hands out: the core's remote config, environment
 * info and service discovery, and the tools' own holder, dependency and helper. inject fills the
 * members of a TestingToolsTarget from the same graph. TestingToolsComponentBuilder creates it on
 * the core's component.
 */
package com.ixtenix.felis.testingtools.di;

import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;
import com.ixtenix.felis.testingtools.TestingToolsHelper;
import com.ixtenix.felis.testingtools.TestingToolsHolder;
import com.ixtenix.felis.testingtools.dependency.TestingToolsDependency;
import com.ixtenix.felis.testingtools.dependency.TestingToolsTarget;

/**
 * The testing tools' component: the core's parts they use, and their own holder and dependency.
 */
public interface TestingToolsComponent {

    RemoteConfigRepository getRemoteConfigRepository();

    EnvironmentInfoInternal getEnvironmentInfoInternal();

    TestingToolsHelper createHelper();

    TestingToolsDependency getDependency();

    ServiceDiscoveryInternal getServiceDiscovery();

    void inject(TestingToolsTarget target);

    TestingToolsHolder getTestingTools();
}
