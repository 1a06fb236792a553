/*
 * Supplies a PersonalInfoSetterFragment's two injected fields, the account manager and the request
 * manager, from providers, after first running the injector for the DialogFragment supertype.
 * Instances are built through the static create method or the constructor. The fragment calls this
 * injection from onActivityCreated.
 */
package com.ralvevex.app1019.fragments.account;

import android.support.v4.app.DialogFragment;

import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalInfoSetterFragment_MembersInjector implements MembersInjector<PersonalInfoSetterFragment> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<AccountManager> mAccountManagerProvider;
  private final Provider<RequestManager> mRequestManagerProvider;

  public PersonalInfoSetterFragment_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<RequestManager> mRequestManagerProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise null providers are
    // accepted here and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAccountManagerProvider != null;
    this.mAccountManagerProvider = mAccountManagerProvider;
    assert mRequestManagerProvider != null;
    this.mRequestManagerProvider = mRequestManagerProvider;
  }

  @Override
  public void injectMembers(PersonalInfoSetterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's members are injected first, then this class's fields.
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call asks the providers again; whether the same manager comes back
    // depends on the provider.
    instance.mAccountManager = mAccountManagerProvider.get();
    instance.mRequestManager = mRequestManagerProvider.get();
  }

  public static MembersInjector<PersonalInfoSetterFragment> create(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<AccountManager> mAccountManagerProvider,
      Provider<RequestManager> mRequestManagerProvider) {
    // Static factory that does the same as calling the constructor directly.
    return new PersonalInfoSetterFragment_MembersInjector(supertypeInjector, mAccountManagerProvider, mRequestManagerProvider);
  }
}
