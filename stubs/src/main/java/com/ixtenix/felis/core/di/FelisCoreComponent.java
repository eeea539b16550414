package com.ixtenix.felis.core.di;

import android.content.Context;

import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;

import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the maker's core library: the core's component, which hands its parts to the
 * components built on it. The environment info's getter keeps the name that the core's Kotlin
 * gives it.
 */
public interface FelisCoreComponent {

    RemoteConfigRepository getRemoteConfigRepository();

    EnvironmentInfoInternal getEnvironmentInfoInternal$core_release();

    ServiceDiscoveryInternal getServiceDiscovery();

    Context getContext();

    CoroutineScope getMainCoroutineScope();
}
