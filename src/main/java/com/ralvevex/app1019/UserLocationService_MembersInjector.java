/*
 * Fills UserLocationService's @Inject field. injectMembers first runs the injector for Service,
 * then stores a RequestManager taken from the provider at that moment. create is a static shortcut
 * for the constructor.
 */
package com.ralvevex.app1019;

import android.app.Service;

import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements MembersInjector<UserLocationService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;

  public UserLocationService_MembersInjector(MembersInjector<Service> supertypeInjector, Provider<RequestManager> mRequestManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(UserLocationService instance) {
    // A null service is rejected at once with NullPointerException, before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection, so the binding's scope decides whether services
    // share one RequestManager.
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<UserLocationService> create(MembersInjector<Service> supertypeInjector, Provider<RequestManager> mRequestManagerProvider) {
    return new UserLocationService_MembersInjector(supertypeInjector, mRequestManagerProvider);
  }
}
