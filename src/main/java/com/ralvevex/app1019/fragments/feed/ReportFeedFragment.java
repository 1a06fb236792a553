/*
 * Shows three report options and a report button for one feed item, then sends the item id and the
 * index of the chosen option through the injected RequestManager. The feed id comes from the
 * arguments set by newInstance, and the host activity supplies the brand color used to style the
 * button. Views are bound in onCreateView, and onActivityCreated then injects dependencies and
 * styles the button. While a request is pending, one subscriber is kept; on success the fragment
 * pops itself off the back stack, and onDestroyView cancels any pending request and releases the
 * bindings.
 */
package com.ralvevex.app1019.fragments.feed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.models.feed.ReportModel;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class ReportFeedFragment extends Fragment implements OnDrawerOptionEnabled {

    /**
     * Argument key that newInstance writes and onReportClicked reads.
     */
    private static final String FEED_ID_EXTRA = "FEED_ID_EXTRA";
    
    public static final String TAG = ReportFeedFragment.class.getSimpleName();
    
    /**
     * Set in onAttach from the host activity and read each time the button colors are built.
     */
    private BrandColorProvider mBrandColorProvider;
    
    @Inject 
    RequestManager mRequestManager;
    /**
     * This is non-null and still subscribed while a report request is pending. It blocks a second
     * request and is cancelled when the view is destroyed.
     */
    private ResponseSubscriber<ResponseBody> mReportFeedSubscriber;
    private Unbinder mUnbinder;
    
    @BindView(R.id.report_button)
    TextView mReportButton;
    
    @BindViews({R.id.report_option_1, R.id.report_option_2, R.id.report_option_3})
    List<AppCompatRadioButton> mRadioButtons;
    
    /**
     * Use this factory rather than the constructor, because onReportClicked reads the feed id from
     * the arguments this method sets.
     */
    public static ReportFeedFragment newInstance(int feedId) {
        ReportFeedFragment fragment = new ReportFeedFragment();
        Bundle args = new Bundle();
        args.putInt(FEED_ID_EXTRA, feedId);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrows with a message that names the required interface, so an unsuitable host
        // activity fails at attach time rather than when colors are first needed.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }
    
    @Nullable 
    @Override 
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_report_feed, container, false);
        mUnbinder = ButterKnife.bind(this, root);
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
        // This runs after onCreateView, so mReportButton is already bound here.
        mReportButton.setBackground(reportButtonBg());
        mReportButton.setTextColor(reportButtonTextColor());
    }
    
    private StateListDrawable reportButtonBg() {
        StateListDrawable states = new StateListDrawable();
        // mutate gives this drawable its own state, so changing its stroke and color does not
        // alter other drawables loaded from the same resource.
        GradientDrawable normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_normal).mutate();
        normalDrawable.setStroke(3, mBrandColorProvider.provideBrandColor());
        GradientDrawable pressedDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_pressed).mutate();
        pressedDrawable.setStroke(3, mBrandColorProvider.provideBrandColor());
        pressedDrawable.setColor(mBrandColorProvider.provideBrandColor());
        // StateListDrawable uses the first state set that matches. Pressed and focused therefore
        // get the filled drawable, and the empty set, which must come last, catches every other
        // state.
        states.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
        states.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
        states.addState(new int[] {}, normalDrawable);
        return states;
    }
    
    private ColorStateList reportButtonTextColor() {
        // ColorStateList also uses the first matching entry. A disabled button gets white, an
        // enabled button that is pressed or focused gets white, and any other enabled button gets
        // the brand color.
        int [][] states = new int[][] {
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled} // enabled
        };
        int[] colors = new int[] {
                Color.WHITE,
                Color.WHITE,
                Color.WHITE,
                mBrandColorProvider.provideBrandColor()
        };
        return new ColorStateList(states, colors);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        getActivity().setTitle(R.string.REPORT_POST);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Cancelling here keeps the success or error callback from running after this fragment's
        // view is gone.
        if(mReportFeedSubscriber != null && !mReportFeedSubscriber.isUnsubscribed()) {
            mReportFeedSubscriber.unsubscribe();
        }
        // The unbinder is nulled after use, so a later onDestroyView does not hit the unbinder's
        // already-cleared exception.
        if(mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
    
    private boolean isSomethingChosen() {
        for(AppCompatRadioButton radioButton : mRadioButtons) {
            if(radioButton.isChecked()) return true;
        }
        return false;
    }
    
    /**
     * Returns the position in mRadioButtons of the first checked button, from 0 to 2, or -1 if
     * none is checked. onReportClicked calls this only after isSomethingChosen returned true.
     */
    private int getChosenIndex() {
        for(int i = 0; i < mRadioButtons.size(); i++) {
            if(mRadioButtons.get(i).isChecked()) return i;
        }
        return -1;
    }
    
    @OnClick(R.id.report_button)
    public void onReportClicked() {
        Logger.v(TAG, "onReportClicked");
        if(!isSomethingChosen()) {
            Toast.makeText(getContext(), R.string.REPORT_PLEASE_CHOOSE, Toast.LENGTH_SHORT).show();
        } else {
            // For example, with feed id 42 and the second option checked, this builds
            // ReportModel(42, 1).
            int feedId = getArguments().getInt(FEED_ID_EXTRA);
            int reason = getChosenIndex();
            ReportModel reportModel = new ReportModel(feedId, reason);
            // A click while a request is still pending does nothing, so repeated taps send only
            // one report.
            if(mReportFeedSubscriber != null && !mReportFeedSubscriber.isUnsubscribed()) {
                return;
            }
            mReportFeedSubscriber = createReportFeedSubscriber();
            mRequestManager.reportFeed(reportModel, mReportFeedSubscriber);
        }
    }
    
    private ResponseSubscriber<ResponseBody> createReportFeedSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "reportFeed, onSuccess");
                Toast.makeText(getContext(), R.string.FEED_WAS_REPORTED, Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
            }
            
            @Override
            public void onError(RetrofitException errorType, @StringRes Integer errorMsgId, String errorMsg) {
                Logger.v(TAG, "reportFeed, onError");
                ErrorHelper.showToast(getContext(), errorMsgId, errorMsg);
            }
        };
    }

    /**
     * Always returns false, so this fragment declines the drawer option on every call.
     */
    @Override
    public boolean isDrawerEnabled() {
        return false;
    }
}
