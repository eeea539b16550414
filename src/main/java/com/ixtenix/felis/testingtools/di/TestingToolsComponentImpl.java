/*
 * Dagger-style component that builds the testing-tools object graph on top of a core component.
 * The builder takes the core component, and the constructor wires all providers once in
 * initialize. Core-owned objects (remote config, environment info, service discovery, context and
 * the main coroutine scope) are fetched from the core component on each request and null-checked.
 * The dependency and holder are wrapped in DoubleCheck, so each component instance creates them at
 * most once and every later call shares them. inject hands that shared dependency to a target
 * through TestingToolsInjector.
 */
package com.ixtenix.felis.testingtools.di;

import android.content.Context;

import com.ixtenix.felis.core.config.RemoteConfigRepository;
import com.ixtenix.felis.core.di.FelisCoreComponent;
import com.ixtenix.felis.core.info.EnvironmentInfoInternal;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscoveryInternal;
import com.ixtenix.felis.testingtools.TestingToolsHelper;
import com.ixtenix.felis.testingtools.TestingToolsHolder;
import com.ixtenix.felis.testingtools.TestingToolsModule;
import com.ixtenix.felis.testingtools.dependency.TestingToolsDependency;
import com.ixtenix.felis.testingtools.dependency.TestingToolsDependencyModule;
import com.ixtenix.felis.testingtools.dependency.TestingToolsInjector;
import com.ixtenix.felis.testingtools.dependency.TestingToolsTarget;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TestingToolsComponentImpl implements TestingToolsComponent {
  private final FelisCoreComponent felisCoreComponent;

  private Provider<CoroutineScope> coroutineScopeProvider;

  private Provider<Context> contextProvider;

  private Provider<TestingToolsDependency> testingToolsDependencyProvider;

  private Provider<TestingToolsHolder> testingToolsHolderProvider;

  private TestingToolsComponentImpl(FelisCoreComponent felisCoreComponentParam) {
    this.felisCoreComponent = felisCoreComponentParam;
    initialize(felisCoreComponentParam);

  }

  public static TestingToolsComponentBuilder builder() {
    return new Builder();
  }

  /**
   * Each provider must be assigned before it is passed to the factory that needs it: the coroutine
   * scope provider comes before the dependency provider, and the context provider before the
   * holder provider.
   */
  private void initialize(final FelisCoreComponent felisCoreComponentParam) {
    this.coroutineScopeProvider = new CoroutineScopeProvider(felisCoreComponentParam);
    // DoubleCheck.provider memoizes the first TestingToolsDependency it creates, so getDependency
    // and inject always receive the same instance.
    this.testingToolsDependencyProvider = DoubleCheck.provider(TestingToolsDependencyModule.create(coroutineScopeProvider, TestingToolsTypeFactory.InstanceHolder.create()));
    this.contextProvider = new ContextProvider(felisCoreComponentParam);
    this.testingToolsHolderProvider = DoubleCheck.provider(TestingToolsModule.create(contextProvider));
  }

  @Override
  public RemoteConfigRepository getRemoteConfigRepository() {
    return Preconditions.checkNotNullFromComponent(felisCoreComponent.getRemoteConfigRepository());
  }

  @Override
  public EnvironmentInfoInternal getEnvironmentInfoInternal() {
    return Preconditions.checkNotNullFromComponent(felisCoreComponent.getEnvironmentInfoInternal$core_release());
  }

  @Override
  public TestingToolsHelper createHelper() {
    // A new helper is created on every call, but each one wraps the same memoized holder.
    return new TestingToolsHelper(testingToolsHolderProvider.get());
  }

  @Override
  public TestingToolsDependency getDependency() {
    return testingToolsDependencyProvider.get();
  }

  @Override
  public ServiceDiscoveryInternal getServiceDiscovery() {
    return Preconditions.checkNotNullFromComponent(felisCoreComponent.getServiceDiscovery());
  }

  private TestingToolsTarget injectTestingToolsTarget(TestingToolsTarget instance) {
    TestingToolsInjector.injectDependency(instance, testingToolsDependencyProvider.get());
    return instance;
  }

  @Override
  public void inject(TestingToolsTarget target) {
    injectTestingToolsTarget(target);
  }

  @Override
  public TestingToolsHolder getTestingTools() {
    return testingToolsHolderProvider.get();
  }

  public static final class Builder implements TestingToolsComponentBuilder {
    private Builder() {
    }

    @Override
    public TestingToolsComponent withComponent(FelisCoreComponent component) {
      // A null core component is rejected here, before any provider captures it.
      Preconditions.checkNotNull(component);
      return new TestingToolsComponentImpl(component);
    }
  }

  public static class ContextProvider implements Provider<Context> {
    private final FelisCoreComponent felisCoreComponent;

    public ContextProvider(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public Context get() {
      // The core component is asked again on every get and nothing is cached;
      // checkNotNullFromComponent throws if the core returns null.
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getContext());
    }
  }

  public static class CoroutineScopeProvider implements Provider<CoroutineScope> {
    private final FelisCoreComponent felisCoreComponent;

    public CoroutineScopeProvider(FelisCoreComponent felisCoreComponent) {
      this.felisCoreComponent = felisCoreComponent;
    }

    @Override
    public CoroutineScope get() {
      return Preconditions.checkNotNullFromComponent(felisCoreComponent.getMainCoroutineScope());
    }
  }
}
