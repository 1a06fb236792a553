/*
 * Loads the URL passed to newInstance in a WebView and checks each navigation for a result page.
 * newInstance stores the URL in the arguments, and onAttach takes the host activity as the
 * OnPurchaseCompletedListener. onViewCreated wires a WebChromeClient that drives the progress bar,
 * and a WebViewClient whose shouldOverrideUrlLoading and onPageStarted both go through
 * checkResultUrl. mIsFinished keeps those two hooks from acting on the same result twice.
 * onDestroyView swaps the clients out so page events stop reaching this fragment.
 */
package com.ralvevex.app1019.fragments.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnPurchaseCompletedListener;
import com.ralvevex.app1019.utils.Logger;

import java.util.Locale;

/**
 * Shows the payment gateway page that the purchase returned. The gateway ends by redirecting to a
 * result page: a URL whose path holds "success" completes the purchase; one holding "fail",
 * "cancel" or "error" tells the user the payment was not made and closes this screen. Any other
 * page stays open, and the order stays unpaid until the gateway reports success.
 */
public class WebPaymentFragment extends Fragment implements OnDrawerOptionEnabled {

    public static final String TAG = WebPaymentFragment.class.getSimpleName();

    private static final String URL_EXTRA = "URL_EXTRA";

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.web_progress)
    ProgressBar mProgressBar;

    private OnPurchaseCompletedListener mOnPurchaseCompletedListener;
    /**
     * Set once a result page was reached, so the result is acted on only once.
     */
    private boolean mIsFinished;

    /**
     * The URL is kept in the arguments, so it survives when the system recreates the fragment.
     */
    public static WebPaymentFragment newInstance(String url) {
        WebPaymentFragment fragment = new WebPaymentFragment();
        Bundle args = new Bundle();
        args.putString(URL_EXTRA, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        // A host that does not implement the interface fails here at attach time, with a clearer
        // message, instead of later when a result arrives.
        try {
            mOnPurchaseCompletedListener = (OnPurchaseCompletedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnPurchaseCompletedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.shop_fragment_web_payment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Skips the update when no progress bar is set. At 100 the bar is hidden; any
                // lower value, e.g. 40, shows it at that progress.
                if (mProgressBar == null) return;
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading a result URL; any other URL loads
                // normally.
                return checkResultUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Pages that start without passing through shouldOverrideUrlLoading, such as the
                // first loadUrl, are checked here too. The return value is ignored because loading
                // can no longer be blocked at this point.
                checkResultUrl(url);
            }
        });
        // Arguments exist only when the fragment was made by newInstance.
        mWebView.loadUrl(getArguments().getString(URL_EXTRA));
    }

    /**
     * Returns true when the URL is a result page, which is then not loaded.
     */
    private boolean checkResultUrl(String url) {
        Logger.v(TAG, "checkResultUrl, " + url);
        // A null URL, an already handled result, or a fragment no longer attached all let the page
        // load normally.
        if (url == null || mIsFinished || !isAdded()) return false;
        // Only the path is examined, lower-cased with Locale.US, so host and query are ignored;
        // e.g. a path of /Order/Success becomes /order/success and matches.
        String path = Uri.parse(url).getPath();
        path = path == null ? "" : path.toLowerCase(Locale.US);
        // Success is tested first, so a path holding both success and fail counts as success.
        if (path.contains("success")) {
            // The flag is set before the listener runs, so any later result URL is ignored.
            mIsFinished = true;
            mOnPurchaseCompletedListener.onPurchaseCompleted();
            return true;
        }
        if (path.contains("fail") || path.contains("cancel") || path.contains("error")) {
            mIsFinished = true;
            Toast.makeText(getContext(), R.string.PAYMENT_NOT_COMPLETED, Toast.LENGTH_SHORT).show();
            // getContext and getFragmentManager are usable here because isAdded was checked above.
            getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // A plain WebViewClient and no chrome client replace the ones set in onViewCreated. No
        // later page event then calls checkResultUrl or touches the progress bar.
        mWebView.stopLoading();
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(null);
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }
}
