/*
 * Shows another user's profile, identified by an id stored in the fragment arguments.
 * onActivityCreated injects the request manager and image downloader, then asks the request
 * manager for the profile. On success the returned profile is handed to a UserFeedFragment placed
 * in a child container; on failure a toast is shown. The active subscriber is kept in a field so
 * onDestroyView can cancel a request still in flight. The fragment also gives the image downloader
 * to callers through ImageDownloaderProvider.
 */
package com.ralvevex.app1019.fragments.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.feed.UserFeedFragment;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.models.account.UserProfile;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;

import javax.inject.Inject;

public class UserProfileFragment extends Fragment implements OnDrawerOptionEnabled, ImageDownloaderProvider {

    public static final String TAG = UserProfileFragment.class.getSimpleName();

    /**
     * Bundle key shared by newInstance, which writes the id, and requestUserProfile, which reads
     * it.
     */
    private static final String USER_ID_EXTRA = "USER_ID_EXTRA";

    @Inject
    RequestManager mRequestManager;
    @Inject
    ImageDownloader mImageDownloader;

    /**
     * Set only by requestUserProfile. Kept so onDestroyView can unsubscribe; it stays null if no
     * request has started.
     */
    private ResponseSubscriber<UserProfile> mGetUserProfileSubscriber;

    /**
     * The id goes into the arguments Bundle rather than a field, because the framework restores
     * arguments when it recreates the fragment.
     */
    public static UserProfileFragment newInstance(int userId) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putInt(USER_ID_EXTRA, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View root = inflater.inflate(R.layout.fragment_user_profile, container, false);
        return root;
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
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        // Must run after the injection above, since it calls the injected mRequestManager.
        requestUserProfile();
    }

    private void requestUserProfile() {
        Logger.v(TAG, "requestUserProfile");
        // Bundle.getInt returns 0 when the key is missing, so a fragment built without newInstance
        // requests user 0.
        int userId = getArguments().getInt(USER_ID_EXTRA);
        // A new subscriber is created on each request and replaces the reference to any previous
        // one.
        mGetUserProfileSubscriber = createGetUserProfileSubscriber();
        mRequestManager.getUserProfile(userId, mGetUserProfileSubscriber);
    }

    private ResponseSubscriber<UserProfile> createGetUserProfileSubscriber() {
        return new ResponseSubscriber<UserProfile>() {

            @Override
            public void onSuccess(UserProfile response) {
                Logger.v(TAG, "getUserProfile, onSuccess");
                // A null body counts as success but is skipped silently, so the child feed is
                // never added.
                if (response != null)
                    onUserProfileReceived(response);
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getUserProfile, onError");
                // Shows a toast built from either the string resource id or the raw message that
                // the error path supplies.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    private void onUserProfileReceived(UserProfile userProfile) {
        Logger.v(TAG, "onUserProfileReceived, " + userProfile);
        // replace swaps out any feed already in the container, so a repeated response leaves one
        // feed. commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if
        // the response arrives after the state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.user_feed_fragment, UserFeedFragment.newInstance(userProfile))
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        getActivity().setTitle(R.string.USER_PROFILE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // The null check covers a view destroyed before any request started. Unsubscribing stops
        // callbacks from touching a view that no longer exists.
        if (mGetUserProfileSubscriber != null && !mGetUserProfileSubscriber.isUnsubscribed())
            mGetUserProfileSubscriber.unsubscribe();
    }

    @Override
    public boolean isDrawerEnabled() {
        // Lets the host keep the navigation drawer available on this screen.
        return true;
    }

    @Override
    public ImageDownloader getImageDownloader() {
        // Returns null until onActivityCreated has run the injection.
        return mImageDownloader;
    }
}
