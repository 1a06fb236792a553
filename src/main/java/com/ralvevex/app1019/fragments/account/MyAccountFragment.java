/*
 * Hosts one child screen in account_fragment_container and picks settings, user account or login
 * from the screen argument and from whether AccountManager holds a token. The activity must supply
 * the brand color, the template and the device-token callbacks, which onAttach checks. The two
 * managers are injected in onActivityCreated, before onStart reads the token. The child is rebuilt
 * on every onStart, and login and account child state survive recreation: onSaveInstanceState
 * saves them per tag, onCreate reads them back, and the next replace applies them once. Login
 * completion and logout switch the child and ask the activity to register or unregister the device
 * token.
 */
package com.ralvevex.app1019.fragments.account;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnRegisterDeviceTokenListener;
import com.ralvevex.app1019.fragments.interfaces.OnUnregisterDeviceTokenListener;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.utils.Logger;

import javax.inject.Inject;

public class MyAccountFragment extends Fragment
        implements OnDrawerOptionEnabled, OnLoginCompletedListener {

    public static final String TAG = MyAccountFragment.class.getSimpleName();

    @Inject
    AccountManager mAccountManager;
    @Inject
    RequestManager mRequestManager;

    /**
     * These are the argument and saved-state keys; the two fragment tags let onSaveInstanceState
     * find the current login or account child.
     */
    private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";
    private static final String USER_LOGIN_STATE_EXTRA = "USER_LOGIN_STATE_EXTRA";
    private static final String USER_ACCOUNT_STATE_EXTRA = "USER_ACCOUNT_STATE_EXTRA";
    private static final String USER_LOGIN_FRAGMENT_TAG = "USER_LOGIN_FRAGMENT_TAG";
    private static final String USER_ACCOUNT_FRAGMENT_TAG = "USER_ACCOUNT_FRAGMENT_TAG";

    /**
     * Main-looper handler used to defer back-stack pops until the current callback has returned.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Screen value read from the arguments in onStart: 1 and 2 are login-only screens that pop
     * when login completes, 0 prefers the account view, and any other value prefers settings.
     */
    private int mScreenToShow;

    /**
     * Child states set in onSaveInstanceState or restored in onCreate; each is applied once and
     * then cleared, so a later replace starts that child fresh.
     */
    private SavedState mUserLoginSavedState;
    private SavedState mUserAccountSavedState;

    /**
     * Stays null until onCreateOptionsMenu runs, so the show methods test it before toggling
     * visibility.
     */
    private MenuItem mLogoutItem;

    private TemplateProvider mTemplateProvider;
    private OnRegisterDeviceTokenListener mOnRegisterDeviceListener;
    private OnUnregisterDeviceTokenListener mOnUnregisterDeviceListener;
    private BrandColorProvider mBrandColorProvider;

    /**
     * The screen value goes into the arguments so it survives fragment recreation; only onStart
     * reads it.
     */
    public static MyAccountFragment newInstance(Integer screenToShow) {
        MyAccountFragment accountFragment = new MyAccountFragment();
        Bundle args = new Bundle();
        args.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow);
        accountFragment.setArguments(args);
        return accountFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            mUserLoginSavedState = savedInstanceState.getParcelable(USER_LOGIN_STATE_EXTRA);
            mUserAccountSavedState = savedInstanceState.getParcelable(USER_ACCOUNT_STATE_EXTRA);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");

        // Each cast rethrows with the name of the interface the host activity lacks, so attaching
        // to an unsuitable activity fails at once.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }

        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement TemplateProvider");
        }

        try {
            mOnRegisterDeviceListener = (OnRegisterDeviceTokenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " should implement OnRegisterDeviceTokenListener");
        }

        try {
            mOnUnregisterDeviceListener = (OnUnregisterDeviceTokenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " should implement OnUnregisterDeviceTokenListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View contentView = inflater.inflate(R.layout.fragment_my_account, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        // Injection fills mAccountManager and mRequestManager; onStart calls mAccountManager, so
        // this must have run first.
        MainApplication application = (MainApplication) getActivity().getApplication();
        application.getInjector().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.v(TAG, "onStart");

        // A missing argument falls back to 3, which takes the default branch below: settings if a
        // token exists, otherwise login.
        mScreenToShow = getArguments().getInt(SCREEN_TO_SHOW_EXTRA, 3);

        // Runs on every start, so returning to the fragment replaces the child again; for example,
        // screen 0 with a token shows the account, and the same screen after logout shows login.
        switch (mScreenToShow) {
            case 0:
                if (mAccountManager.isTokenExist()) {
                    showUserAccount();
                } else {
                    showUserLogin();
                }
                break;
            case 1:
            case 2:
                showUserLogin();
                break;
            default:
                if (mAccountManager.isTokenExist()) {
                    showMySettings();
                } else {
                    showUserLogin();
                }
                break;
        }
    }

    private void showMySettings() {
        Logger.v(TAG, "showMySettings, mLogoutItem " + mLogoutItem);
        if (mLogoutItem != null) {
            mLogoutItem.setVisible(true);
        }
        // No tag is given here, so onSaveInstanceState never captures settings state.
        getChildFragmentManager().beginTransaction().replace(R.id.account_fragment_container, MySettingsFragment.newInstance()).commit();
    }

    private void showUserAccount() {
        Logger.v(TAG, "showUserAccount, mLogoutItem " + mLogoutItem);
        if (mLogoutItem != null) {
            mLogoutItem.setVisible(true);
        }
        Fragment userAccountFragment = UserAccountFragment.newInstance();
        // Hands the state captured before recreation to the new child, then drops it so it is used
        // only once.
        if (mUserAccountSavedState != null) {
            userAccountFragment.setInitialSavedState(mUserAccountSavedState);
            mUserAccountSavedState = null;
            Logger.v(TAG, "Restoring UserAccountFragment state");
        }
        getChildFragmentManager().beginTransaction().replace(R.id.account_fragment_container, userAccountFragment, USER_ACCOUNT_FRAGMENT_TAG).commit();
    }

    private void showUserLogin() {
        Logger.v(TAG, "showUserLogin, mLogoutItem " + mLogoutItem);
        if (mLogoutItem != null) {
            mLogoutItem.setVisible(false);
        }
        // Passes the current screen value and this fragment as the login listener, so
        // onLoginCompleted decides what follows a login.
        Fragment userLoginFragment = UserLoginFragment.newInstance(mScreenToShow, this);
        if (mUserLoginSavedState != null) {
            userLoginFragment.setInitialSavedState(mUserLoginSavedState);
            mUserLoginSavedState = null;
            Logger.v(TAG, "Restoring UserLoginFragment state");
        }
        getChildFragmentManager().beginTransaction().replace(R.id.account_fragment_container, userLoginFragment, USER_LOGIN_FRAGMENT_TAG).commit();
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * Screens 1 and 2 leave by popping the back stack, and every other screen switches to the
     * account view; in both cases the activity then registers the device token.
     */
    @Override
    public void onLoginCompleted() {
        Logger.v(TAG, "onLoginCompleted");
        switch (mScreenToShow) {
            case 1:
            case 2:
                popFragment();
                break;
            default:
                showUserAccount();
        }

        mOnRegisterDeviceListener.onRegisterDeviceToken();
    }

    private void popFragment() {
        // Posting delays the pop until the current callback returns instead of changing the back
        // stack inside it.
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.v(TAG, "onSaveInstanceState");

        // When no child is found under a tag, null goes into both the field and the bundle, so
        // onCreate restores nothing for that child.
        Fragment userLoginFragment = getChildFragmentManager().findFragmentByTag(USER_LOGIN_FRAGMENT_TAG);
        if (userLoginFragment != null) {
            mUserLoginSavedState = getChildFragmentManager().saveFragmentInstanceState(userLoginFragment);
            Logger.v(TAG, "saved UserLoginFragment state");
        } else {
            mUserLoginSavedState = null;
        }
        outState.putParcelable(USER_LOGIN_STATE_EXTRA, mUserLoginSavedState);

        Fragment userAccountFragment = getChildFragmentManager().findFragmentByTag(USER_ACCOUNT_FRAGMENT_TAG);
        if (userAccountFragment != null) {
            mUserAccountSavedState = getChildFragmentManager().saveFragmentInstanceState(userAccountFragment);
            Logger.v(TAG, "saved UserAccountFragment state");
        } else {
            mUserAccountSavedState = null;
        }
        outState.putParcelable(USER_ACCOUNT_STATE_EXTRA, mUserAccountSavedState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.v(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_fragment_my_account, menu);
        // The activity's template styles the item with the brand color. mAccountManager is only
        // set in onActivityCreated, so the null check keeps the item hidden if the menu is built
        // earlier.
        mLogoutItem = menu.findItem(R.id.menu_item_logout);
        mTemplateProvider.provideTemplate().initLogoutMenuItem(mLogoutItem, mBrandColorProvider.provideBrandColor());
        mLogoutItem.setVisible(mAccountManager != null && mAccountManager.isTokenExist());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Logger.v(TAG, "onPrepareOptionsMenu");
        // Hides the activity's own menu group while this fragment is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.v(TAG, "onOptionsItemSelected");
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_item_logout:
                Logger.v(TAG, "onOptionsItemSelected, logout");
                logout();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The login child first replaces the current one and reuses mScreenToShow; then cookies are
     * cleared and the activity unregisters the device token.
     */
    private void logout() {
        Logger.v(TAG, "logout");
        showUserLogin();
        clearCookies();

        mOnUnregisterDeviceListener.onUnregisterDeviceToken();
    }

    private void clearCookies() {
        // From API 22, removeAllCookies runs with no callback and flush writes the cleared store
        // to disk. Older releases wrap the removal in CookieSyncManager start, stop and sync calls
        // so the change is persisted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Logger.v(TAG, "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Logger.v(TAG, "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getActivity());
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
}
