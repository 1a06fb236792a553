/*
 * Shows the services of one booking category in a list and passes the user's choices up to its
 * parent fragment. The host activity must supply currency and brand colour, and the parent
 * fragment must handle the switch back to categories and added services; casts in onAttach and
 * onCreate check both. onCreateView binds the views, and onViewCreated builds the adapter over
 * mServices, which setCategory later refills on a posted Handler task. Add clicks from the adapter
 * arrive at onAddClicked and go up together with the current category.
 */
package com.ralvevex.app1019.fragments.booking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingCategoryModel;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.recyclers.BookingServiceItemsAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BookingServiceItemsFragment extends Fragment implements BookingServiceItemsAdapter.OnAddClickedListener {

    private static final String TAG = BookingServiceItemsFragment.class.getSimpleName();

    @BindView(R.id.category_title) TextView mCategoryTitle;
    @BindView(R.id.services_recycler) RecyclerView mRecycler;

    private CurrencyProvider mCurrencyProvider;
    private BrandColorProvider mBrandColorProvider;
    private RecyclerView.Adapter mAdapter;
    /**
     * Created empty in the constructor and handed to the adapter in onViewCreated;
     * onCategoryReceived clears and refills this same list and never reassigns it.
     */
    private List<BookingServiceModel> mServices;

    /**
     * The category last shown; it stays null until the first posted setCategory task runs, and
     * onAddClicked sends it up.
     */
    private BookingCategoryModel mCategory;

    private OnSwitchedToServiceCategoryListener mOnSwitchedToServiceCategoryListener;
    private OnServiceAddedListener mOnServiceAddedListener;

    public BookingServiceItemsFragment() {
        mServices = new ArrayList<>();
    }

    public static BookingServiceItemsFragment newInstance() {
        BookingServiceItemsFragment fragment = new BookingServiceItemsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is rethrown with a message naming the required interface, so a host of the
        // wrong type fails at attach time rather than on first use.
        try {
            mCurrencyProvider = ((CurrencyProvider) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement CurrencyProvider");
        }
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    /**
     * Resolves the listeners implemented by the parent fragment.
     */
    private void onParentAttachFragment(Fragment parentFragment) {
        try {
            mOnSwitchedToServiceCategoryListener = (OnSwitchedToServiceCategoryListener) parentFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(parentFragment.toString() + " must implement "
                    + "OnBackToServiceCategoriesClickedListener");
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
        Logger.v(TAG, "onCreate");
        // getParentFragment() returns null for a fragment added directly to an activity; casting
        // null succeeds, so in that case both listeners stay null and nothing is thrown.
        onParentAttachFragment(getParentFragment());
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_booking_service_items,
                container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // re-layout of itself on updates.
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(layoutManager);
        // mServices is passed here, which is why onCategoryReceived must change that list in
        // place.
        mAdapter = new BookingServiceItemsAdapter(mServices, mBrandColorProvider, this, mCurrencyProvider);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");

        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
    }

    public void updateItems() {
        // new Handler() binds to the calling thread's Looper, so the caller needs a thread that
        // has one; the refresh then runs on that thread's queue after the current message
        // finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setCategory(final BookingCategoryModel category) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onCategoryReceived(category);
            }
        });
    }

    /**
     * Runs from the posted task and needs onViewCreated to have run first, because it uses
     * mCategoryTitle and mAdapter. Plain services come first, then group services: a category with
     * 2 services and 1 group service gives 3 rows in that order.
     */
    private void onCategoryReceived(BookingCategoryModel category) {
        mCategory = category;
        mCategoryTitle.setText(category.name());
        mServices.clear();
        mServices.addAll(category.services());
        mServices.addAll(category.groupServices());
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back_to_categories)
    public void onBackToCategoriesClicked() {
        mOnSwitchedToServiceCategoryListener.onSwitchedToServiceCategory();
    }

    @Override
    public void onAddClicked(BookingServiceModel service, BookingServiceItemsAdapter.AddServiceButton button) {
        // Adds mCategory as context for the parent; the suggestion screen calls the same listener
        // but passes a null button.
        mOnServiceAddedListener.onServiceAdded(service, mCategory, button);
    }
}
