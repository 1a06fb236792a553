package com.ralvevex.app1019.fragments.account;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;

import javax.inject.Inject;

/**
 * Social login (Facebook or Instagram) through the server's sign-in page in a WebView. The page
 * ends with a redirect to a URL carrying access_token=TOKEN; that token is stored and the login
 * completion listener is called. The listener is set through newInstance, or taken from
 * the nearest parent fragment that implements it after recreation.
 */
public class WebSocialLoginFragment extends Fragment {

    private static final String TAG = WebSocialLoginFragment.class.getSimpleName();

    private static final String ACCESS_TOKEN_KEY = "access_token=";

    @Inject
    AccountManager mAccountManager;

    @BindView(R.id.web_view)
    WebView mWebView;

    private OnLoginCompletedListener mOnLoginCompletedListener;

    /**
     * Type asked for while the view did not exist yet; loaded in onViewCreated. Null when none.
     */
    private Integer mPendingSocialType;

    public static WebSocialLoginFragment newInstance(OnLoginCompletedListener onLoginCompletedListener) {
        WebSocialLoginFragment fragment = new WebSocialLoginFragment();
        fragment.mOnLoginCompletedListener = onLoginCompletedListener;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_web_social_login, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String token = extractToken(url);
                if (Utils.isEmpty(token)) {
                    return false;
                }
                onTokenReceived(token);
                return true;
            }
        });
        if (mPendingSocialType != null) {
            load(mPendingSocialType);
            mPendingSocialType = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        mWebView.stopLoading();
        mWebView = null;
    }

    /**
     * May be called before the view exists (right after the transaction that adds this fragment);
     * the type is then kept and loaded once the view is created.
     */
    public void loadSocialLogin(int socialType) {
        Logger.v(TAG, "loadSocialLogin " + socialType);
        if (mWebView != null) {
            load(socialType);
        } else {
            mPendingSocialType = socialType;
        }
    }

    /**
     * The server's social sign-in page; type is a SocialLoginType value.
     */
    private void load(int socialType) {
        mWebView.loadUrl(Configuration.url("https://server.example/api/") + "Social/Login?type=" + socialType);
    }

    private void onTokenReceived(String token) {
        Logger.v(TAG, "onTokenReceived");
        mWebView.stopLoading();
        mAccountManager.storeToken(token);
        // After recreation the listener is the nearest parent fragment that implements it.
        for (Fragment parent = getParentFragment(); mOnLoginCompletedListener == null && parent != null;
                parent = parent.getParentFragment()) {
            if (parent instanceof OnLoginCompletedListener) {
                mOnLoginCompletedListener = (OnLoginCompletedListener) parent;
            }
        }
        mOnLoginCompletedListener.onLoginCompleted();
    }

    /**
     * The value of access_token in the query or the fragment of url, or null if there is none.
     */
    private static String extractToken(String url) {
        int start = url.indexOf(ACCESS_TOKEN_KEY);
        if (start < 0) {
            return null;
        }
        start += ACCESS_TOKEN_KEY.length();
        int end = start;
        while (end < url.length() && url.charAt(end) != '&' && url.charAt(end) != '#') {
            end++;
        }
        return Uri.decode(url.substring(start, end));
    }
}
