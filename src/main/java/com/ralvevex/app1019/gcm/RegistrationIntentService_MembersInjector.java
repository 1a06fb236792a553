/*
 * Sets the RequestManager and AccountManager fields of a RegistrationIntentService from providers,
 * after the IntentService-level injector handles inherited members. The providers are fixed at
 * construction, and each injectMembers call takes a value from each of them.
 */
package com.ralvevex.app1019.gcm;

import android.app.IntentService;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector
    implements MembersInjector<RegistrationIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<RequestManager> mRequestManagerProvider;
  private final Provider<AccountManager> mAccountManagerProvider;

  public RegistrationIntentService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<AccountManager> mAccountManagerProvider) {
    // The asserts only act when assertions are enabled. Otherwise a null provider is stored and
    // fails later, during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before the two fields so inherited members are ready first. The
    // fields are then set in declaration order.
    supertypeInjector.injectMembers(instance);
    instance.mRequestManager = mRequestManagerProvider.get();
    instance.mAccountManager = mAccountManagerProvider.get();
  }

  /**
   * Factory with the same arguments and result as the constructor.
   */
  public static MembersInjector<RegistrationIntentService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<RequestManager> mRequestManagerProvider,
      Provider<AccountManager> mAccountManagerProvider) {
    return new RegistrationIntentService_MembersInjector(
        supertypeInjector, mRequestManagerProvider, mAccountManagerProvider);
  }
}
