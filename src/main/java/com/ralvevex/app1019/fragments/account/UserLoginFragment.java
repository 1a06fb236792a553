/*
 * Hosts a login flow of four child screens (login, sign-up, forgotten password and web social
 * login) in one container, showing one at a time by hiding the others rather than replacing them.
 * The children call back through the implemented listener interfaces, and each callback hides the
 * soft keyboard and then runs the matching show method. On save, onSaveInstanceState stores each
 * added child's saved state under its tag, plus the visible child's tag. On recreation, onCreate
 * feeds those states into fresh children and onViewCreated picks which screen to show.
 */
package com.ralvevex.app1019.fragments.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;

public class UserLoginFragment extends Fragment implements OnSwitchToLoginListener, OnSwitchToSignInListener, OnSwitchToForgetPasswordFragment, OnSwitchToSocialLoginListener, OnSignedInListener {
	
	@SuppressWarnings("unused")
	private static final String TAG = UserLoginFragment.class.getSimpleName();
	
	/**
	 * Argument key for the screen chosen in newInstance: 1 is login and 2 is sign-up, and
	 * onViewCreated treats any other value as login.
	 */
	private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";
	
	/**
	 * Saved-state key for the tag of the child that was visible when state was saved, so its value
	 * is one of the four tags below.
	 */
	private static final String VISIBLE_FRAGMENT_TAG_EXTRA = "CURRENT_VISIBLE_FRAGMENT_EXTRA";
	
	/**
	 * Written to the bundle only when the web social screen is the visible one.
	 */
	private static final String SOCIAL_LOGIN_TYPE_EXTRA = "SOCIAL_LOGIN_TYPE_EXTRA";

	/**
	 * Tags given to children when they are added to the child manager; the same strings key each
	 * child's SavedState in the outgoing bundle, so they must stay distinct from the three keys
	 * above.
	 */
	private static final String LOGIN_FRAGMENT_TAG = "LOGIN_FRAGMENT_TAG";
	private static final String SIGN_IN_FRAGMENT_TAG = "SIGN_IN_FRAGMENT_TAG";
	private static final String FORGET_PASSWORD_FRAGMENT_TAG = "FORGET_PASSWORD_FRAGMENT_TAG";
	private static final String WEB_SOCIAL_LOGIN_FRAGMENT_TAG = "WEB_SOCIAL_LOGIN_FRAGMENT_TAG";
	
	/**
	 * Set only by newInstance and passed to the login and web social children in onCreate; it is
	 * not stored in the bundle.
	 */
	private OnLoginCompletedListener mOnLoginCompletedListener;
	
	private LoginFragment mLoginFragment;
	private SignInFragment mSignInFragment;
	private ForgetPasswordFragment mForgetPasswordFragment;
	private WebSocialLoginFragment mWebSocialLoginFragment;
	
	/**
	 * Tag of the child to show on restore; it is null on a first start, which makes onViewCreated
	 * fall back to the arguments.
	 */
	private String mVisibleFragmentTag;
	/**
	 * Social type last passed to showWebSocialLogin, kept so the web screen reloads with the same
	 * type after recreation.
	 */
	private int mSocialLoginType;

	/**
	 * The listener is stored on the instance rather than in the arguments, so only the screen
	 * choice travels through the Bundle.
	 */
	public static UserLoginFragment newInstance(int screenToShow, OnLoginCompletedListener onLoginCompletedListener) {
		UserLoginFragment fragment = new UserLoginFragment();
		fragment.mOnLoginCompletedListener = onLoginCompletedListener;
		Bundle args = new Bundle();
		args.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.v(TAG, "onCreate");
		// New child instances are made on every onCreate. Any state they had before recreation
		// comes back through restoreFragmentStateIfExist below, unless the child manager restored
		// the child itself, in which case onViewCreated uses that child instead.
		mLoginFragment = LoginFragment.newInstance(mOnLoginCompletedListener);
		mSignInFragment = SignInFragment.newInstance();
		mForgetPasswordFragment = ForgetPasswordFragment.newInstance();
		mWebSocialLoginFragment = WebSocialLoginFragment.newInstance(mOnLoginCompletedListener);
		
		if (savedInstanceState != null) {
			Logger.v(TAG, "SavedInstanceState is not null. Start restoring.");
			restoreFragmentStateIfExist(savedInstanceState, mLoginFragment, LOGIN_FRAGMENT_TAG);
			restoreFragmentStateIfExist(savedInstanceState, mSignInFragment, SIGN_IN_FRAGMENT_TAG);
			restoreFragmentStateIfExist(savedInstanceState, mForgetPasswordFragment, FORGET_PASSWORD_FRAGMENT_TAG);
			restoreFragmentStateIfExist(savedInstanceState, mWebSocialLoginFragment, WEB_SOCIAL_LOGIN_FRAGMENT_TAG);
			
			mVisibleFragmentTag = savedInstanceState.getString(VISIBLE_FRAGMENT_TAG_EXTRA);
			mSocialLoginType = savedInstanceState.getInt(SOCIAL_LOGIN_TYPE_EXTRA);
		}
	}
	
	/**
	 * setInitialSavedState only takes effect on a fragment that is not yet added, which holds here
	 * because onCreate passes freshly made instances; a tag with no saved entry leaves the child
	 * in its default state.
	 */
	private static void restoreFragmentStateIfExist(Bundle savedInstanceState, Fragment fragment, String tag) {
		SavedState loginState =  savedInstanceState.getParcelable(tag);
		if (loginState != null) {
			fragment.setInitialSavedState(loginState);
			Logger.v(TAG, tag + " state restored");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Logger.v(TAG, "onCreateView");
		View root = inflater.inflate(R.layout.fragment_user_login, container, false);
		ButterKnife.bind(this, root);

		return root;
	}

	@Override
	public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		
		// Used when the arguments carry no screen choice; 1 maps to the login screen below.
		final int DEFAULT_FRAGMENT_TO_SHOW = 1;
		
		Logger.v(TAG, "onViewCreated");
		// A child that the child manager restored itself is already attached under this tag, so it
		// replaces the fresh instance; otherwise the fresh instance is kept, possibly seeded with
		// saved state.
		mLoginFragment = findChild(LOGIN_FRAGMENT_TAG, mLoginFragment);
		mSignInFragment = findChild(SIGN_IN_FRAGMENT_TAG, mSignInFragment);
		mForgetPasswordFragment = findChild(FORGET_PASSWORD_FRAGMENT_TAG, mForgetPasswordFragment);
		mWebSocialLoginFragment = findChild(WEB_SOCIAL_LOGIN_FRAGMENT_TAG, mWebSocialLoginFragment);
		// A saved visible tag wins over the arguments, so a user who was on the forgotten-password
		// screen returns there rather than to the screen newInstance chose.
		if (mVisibleFragmentTag != null) {
			switch (mVisibleFragmentTag) {
				case LOGIN_FRAGMENT_TAG:
					showLoginFragment();
					break;
					
				case SIGN_IN_FRAGMENT_TAG:
					showSignInFragment();
					break;
					
				case FORGET_PASSWORD_FRAGMENT_TAG:
					showForgetPasswordFragment();
					break;
					
				case WEB_SOCIAL_LOGIN_FRAGMENT_TAG:
					showWebSocialLogin(mSocialLoginType);
					break;
			}
		} else {
			int screenToShow = getArguments().getInt(SCREEN_TO_SHOW_EXTRA, DEFAULT_FRAGMENT_TO_SHOW);
			switch (screenToShow) {
				// default sits with case 1, so any value other than 2, such as 0 or 3, shows the
				// login screen.
				default:
				case 1:
					showLoginFragment();
					break;
					
				case 2:
					showSignInFragment();
					break;
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T findChild(String tag, T fallback) {
		Fragment child = getChildFragmentManager().findFragmentByTag(tag);
		return child != null ? (T) child : fallback;
	}
	
	/**
	 * Each show method builds one transaction that either shows its child or, on first use, adds
	 * it with its tag so findChild can find it later; it also hides every other child that is
	 * added and leaves children never added alone.
	 */
	private void showLoginFragment() {
		Logger.v(TAG, "showLoginFragment");
		getActivity().setTitle(R.string.LOGIN);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (mLoginFragment.isAdded()) {
			ft.show(mLoginFragment);
		} else {
			ft.add(R.id.login_fragment, mLoginFragment, LOGIN_FRAGMENT_TAG);
		}
		if (mSignInFragment.isAdded()) {
			ft.hide(mSignInFragment);
		}
		
		if (mForgetPasswordFragment.isAdded()) {
			ft.hide(mForgetPasswordFragment);
		}
		
		if (mWebSocialLoginFragment.isAdded()) {
			ft.hide(mWebSocialLoginFragment);
		}
		ft.commit();
	}
	
	private void showSignInFragment() {
		Logger.v(TAG, "showSignInFragment");
		getActivity().setTitle(R.string.SIGN_UP);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (mLoginFragment.isAdded()) {
			ft.hide(mLoginFragment);
		}
		if (mSignInFragment.isAdded()) {
			ft.show(mSignInFragment);
		} else {
			ft.add(R.id.login_fragment, mSignInFragment, SIGN_IN_FRAGMENT_TAG);
		}

		if (mForgetPasswordFragment.isAdded()) {
			ft.hide(mForgetPasswordFragment);
		}
		
		if (mWebSocialLoginFragment.isAdded()) {
			ft.hide(mWebSocialLoginFragment);
		}
		ft.commit();
	}
	
	private void showForgetPasswordFragment() {
		Logger.v(TAG, "showForgetPasswordFragment");
		getActivity().setTitle(R.string.FORGET_PASSWORD);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (mLoginFragment.isAdded()) {
			ft.hide(mLoginFragment);
		}
		if (mSignInFragment.isAdded()) {
			ft.hide(mSignInFragment);
		}
		
		if (mForgetPasswordFragment.isAdded()) {
			ft.show(mForgetPasswordFragment);
		} else {
			ft.add(R.id.login_fragment, mForgetPasswordFragment, FORGET_PASSWORD_FRAGMENT_TAG);
		}
		
		if (mWebSocialLoginFragment.isAdded()) {
			ft.hide(mWebSocialLoginFragment);
		}
		ft.commit();
	}
	
	/**
	 * Unlike the other show methods, this one also records the type and asks the child to load it,
	 * so the type reaches the child both when the user picks it and on restore.
	 */
	private void showWebSocialLogin(int socialType) {
		Logger.v(TAG, "showWebSocialLogin " + socialType);
		getActivity().setTitle(R.string.LOGIN);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (mLoginFragment.isAdded()) {
			ft.hide(mLoginFragment);
		}
		if (mSignInFragment.isAdded()) {
			ft.hide(mSignInFragment);
		}
		if (mForgetPasswordFragment.isAdded()) {
			ft.hide(mForgetPasswordFragment);
		}
		
		if (mWebSocialLoginFragment.isAdded()) {
			ft.show(mWebSocialLoginFragment);
		} else {
			ft.add(R.id.login_fragment, mWebSocialLoginFragment, WEB_SOCIAL_LOGIN_FRAGMENT_TAG);
		}
		ft.commit();
		// Recorded so that onSaveInstanceState can store the type while this screen is the visible
		// one.
		mSocialLoginType = socialType;
		mWebSocialLoginFragment.loadSocialLogin(socialType);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only children that are added get an entry, so a child that was never shown restores to
		// its defaults.
		saveFragmentState(outState, mLoginFragment, LOGIN_FRAGMENT_TAG);
		saveFragmentState(outState, mSignInFragment, SIGN_IN_FRAGMENT_TAG);
		saveFragmentState(outState, mForgetPasswordFragment, FORGET_PASSWORD_FRAGMENT_TAG);
		saveFragmentState(outState, mWebSocialLoginFragment, WEB_SOCIAL_LOGIN_FRAGMENT_TAG);
		
		Fragment visibleFragment = null;
		// If more than one child were unhidden, the last one in this order (login, sign-up,
		// forgotten password, web social) would be saved as visible.
		for (Fragment child : new Fragment[] {mLoginFragment, mSignInFragment, mForgetPasswordFragment, mWebSocialLoginFragment}) {
			if (child != null && child.isAdded() && !child.isHidden()) {
				visibleFragment = child;
			}
		}
		if (visibleFragment != null) {
			String visibleFragmentTag = visibleFragment.getTag();
			// The social type is saved only with the web social screen; for any other screen,
			// onCreate reads 0 as the getInt default.
			if (visibleFragmentTag.equals(WEB_SOCIAL_LOGIN_FRAGMENT_TAG)) {
				outState.putInt(SOCIAL_LOGIN_TYPE_EXTRA, mSocialLoginType);
			}
			outState.putString(VISIBLE_FRAGMENT_TAG_EXTRA, visibleFragmentTag);
		}
	}
	
	private void saveFragmentState(Bundle outState, Fragment fragment, String tag) {
		if (fragment != null && fragment.isAdded()) {
			// The child manager captures the child's state here, and restoreFragmentStateIfExist
			// later feeds it to a new instance.
			SavedState loginState = getChildFragmentManager().saveFragmentInstanceState(fragment);
			outState.putParcelable(tag, loginState);
		}
	}

	@Override
	public void onSwitchedToLogin() {
		// The keyboard is hidden before each switch so it does not stay open over the next screen.
		SoftKeyboardUtils.hideKeyboard(getActivity());
		showLoginFragment();
	}

	@Override
	public void onSwitchedToSignIn() {
		SoftKeyboardUtils.hideKeyboard(getActivity());
		showSignInFragment();
	}
	
	@Override
	public void onSwitchedToForgetPassword() {
		SoftKeyboardUtils.hideKeyboard(getActivity());
		showForgetPasswordFragment();
	}
	
	@Override
	public void onSignedIn(String login, String password) {
		// Credentials from sign-up are handed to the login child before it is shown, and then the
		// flow returns to the login screen.
		mLoginFragment.setCredentials(login, password);
		SoftKeyboardUtils.hideKeyboard(getActivity());
		showLoginFragment();
	}
	
	@Override
	public void onSwitchedToSocialLogin(int socialType) {
		SoftKeyboardUtils.hideKeyboard(getActivity());
		showWebSocialLogin(socialType);
	}
}
