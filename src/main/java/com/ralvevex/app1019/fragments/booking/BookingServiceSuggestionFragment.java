/*
 * Steps through a list of suggested services one at a time and asks the user to accept or decline
 * each. setData resets the list and index on a posted Handler task, showSuggestion renders the
 * entry at mSuggestionIndex, and the yes and no handlers advance the index. Accepted services are
 * marked and reported to the parent fragment; once the index passes the end, the parent is told to
 * switch to that category's item list. The activity supplies the currency used for prices.
 */
package com.ralvevex.app1019.fragments.booking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.booking.BookingCategoryModel;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class BookingServiceSuggestionFragment extends Fragment {

    private static final String TAG = BookingServiceSuggestionFragment.class.getSimpleName();

    @BindView(R.id.service_name) TextView mServiceNameView;
    @BindView(R.id.duration) TextView mDurationView;
    @BindView(R.id.price) TextView mPriceView;

    private CurrencyProvider mCurrencyProvider;

    private List<BookingServiceModel> mSuggestions;
    /**
     * Position of the suggestion on screen; valid entries run from 0 to size - 1, and reaching
     * size means the list is finished.
     */
    private int mSuggestionIndex;

    private BookingCategoryModel mCategory;

    private OnSwitchedToServiceCategoryItemsListener mOnSwitchedToServiceCategoryItemsListener;
    private OnServiceAddedListener mOnServiceAddedListener;

    public BookingServiceSuggestionFragment() {
        mSuggestions = new ArrayList<>();
    }

    public static BookingServiceSuggestionFragment newInstance() {
        BookingServiceSuggestionFragment fragment = new BookingServiceSuggestionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCurrencyProvider = (CurrencyProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement CurrencyProvider");
        }
    }

    /**
     * Resolves the listeners implemented by the parent fragment.
     */
    private void onParentAttachFragment(Fragment parentFragment) {
        try {
            mOnSwitchedToServiceCategoryItemsListener = (OnSwitchedToServiceCategoryItemsListener) parentFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(parentFragment.toString() + " must implement "
                    + "OnServiceCategoryClickedListener");
        }

        try {
            mOnServiceAddedListener = (OnServiceAddedListener) parentFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(parentFragment.toString() + " must implement "
                    + "OnServiceAddedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parent listeners are resolved here, after attach; a null parent passes both casts and
        // leaves both listeners null.
        onParentAttachFragment(getParentFragment());
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_booking_service_suggestion,
                container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
    }

    public void setData(final List<BookingServiceModel> suggestions,
                        final BookingCategoryModel category) {
        // The reset and first display run later on the calling thread's Looper queue, so the views
        // must exist by then. An empty list shows nothing and switches to category items at once.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mCategory = category;
                mSuggestions.clear();
                mSuggestions.addAll(suggestions);
                mSuggestionIndex = 0;
                showSuggestion();
            }
        });
    }

    private boolean isNextSuggestionAvailable() {
        // True while mSuggestionIndex still points at an entry; for 3 suggestions it holds for 0,
        // 1 and 2.
        return mSuggestionIndex < mSuggestions.size();
    }

    private void showSuggestion() {
        Logger.v(TAG, "showSuggestion mSuggestionIndex " + mSuggestionIndex);
        if (isNextSuggestionAvailable()) {
            BookingServiceModel service = mSuggestions.get(mSuggestionIndex);
            mServiceNameView.setText(service.name());
            // service.duration() both picks the plural form and fills the count, so values such as
            // 1 and 45 can use different wordings.
            String duration = mDurationView.getContext().getResources().
                    getQuantityString(R.plurals.MIN, service.duration(), service.duration());
            mDurationView.setText(duration);
            mPriceView.setText(PriceFormatter.format(mCurrencyProvider.provideCurrency(), service));
        } else {
            // Reached when the list is used up; the mCategory stored by setData is handed over so
            // the parent can show that category's items.
            mOnSwitchedToServiceCategoryItemsListener.onSwitchedToServiceCategoryItems(mCategory);
        }
    }

    @OnClick(R.id.button_yes)
    void onYesClicked() {
        // Once the list is past its end this does nothing, so the listener is never called without
        // a current entry.
        if (isNextSuggestionAvailable()) {
            BookingServiceModel suggestion = mSuggestions.get(mSuggestionIndex);
            suggestion.setIsSuggestionTrue();
            // Passes a null button, unlike the item list, which passes the adapter's button.
            mOnServiceAddedListener.onServiceAdded(suggestion, mCategory, null);
            mSuggestionIndex++;
            showSuggestion();
        }
    }

    @OnClick(R.id.button_no)
    void onNoClicked() {
        // There is no bounds check here. With 2 suggestions, No then Yes moves the index 0, 1, 2,
        // and the last showSuggestion switches to category items.
        mSuggestionIndex++;
        showSuggestion();
    }
}
