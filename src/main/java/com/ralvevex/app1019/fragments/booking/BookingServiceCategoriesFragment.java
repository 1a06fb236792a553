/*
 * Shows one list of booking categories in a RecyclerView, taking its brand color from the host
 * activity and reporting taps to the parent fragment. Data arrives through setCategories and
 * setError, which post their work to a Handler and then call showState if the view exists.
 * onViewCreated also calls showState, so whichever comes last decides what is visible. mCategories
 * is the only list: the adapter reads it directly, so it is cleared and refilled in place and
 * never replaced.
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

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingCategoryModel;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the service categories of the picked staff member, each with its number of services. A
 * tap hands the category to the parent, which must implement
 * OnSwitchedToServiceCategoryItemsListener. While no category has arrived a spinner shows; after
 * setError a message shows instead.
 */
public class BookingServiceCategoriesFragment extends Fragment {

    private static final String TAG = BookingServiceCategoriesFragment.class.getSimpleName();

    @BindView(R.id.categories_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.progress_bar)
    CircularProgressView mProgressBar;
    @BindView(R.id.categories_error)
    TextView mErrorView;

    private BrandColorProvider mBrandColorProvider;
    private OnSwitchedToServiceCategoryItemsListener mOnSwitchedToServiceCategoryItemsListener;

    /**
     * The fragment's own copy, filled from setCategories; the adapter holds it.
     */
    private final List<BookingCategoryModel> mCategories = new ArrayList<>();
    /**
     * Set by a posted setError and cleared by a posted setCategories; showState shows the error
     * only while the list is empty.
     */
    private boolean mError = false;
    /**
     * Null until onViewCreated, so posted tasks that run earlier only store data.
     */
    private CategoriesAdapter mAdapter;

    public static BookingServiceCategoriesFragment newInstance() {
        BookingServiceCategoriesFragment fragment = new BookingServiceCategoriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is checked here, so a wrong host fails at attach time with a clear message
            // rather than later at provideBrandColor.
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    private void onParentAttachFragment(Fragment parentFragment) {
        try {
            mOnSwitchedToServiceCategoryItemsListener = (OnSwitchedToServiceCategoryItemsListener) parentFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(parentFragment.toString() + " must implement OnSwitchedToServiceCategoryItemsListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        // The listener comes from the parent fragment rather than the activity, so this fragment
        // must be added as a child of a fragment that implements it.
        onParentAttachFragment(getParentFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_booking_service_categories, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        mProgressBar.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets mCategories itself, so the later clear and addAll in setCategories only
        // need notifyDataSetChanged; the brand color is read once here.
        mAdapter = new CategoriesAdapter(mCategories, mBrandColorProvider.provideBrandColor(), mOnSwitchedToServiceCategoryItemsListener);
        mRecycler.setAdapter(mAdapter);
        // Categories posted before the view existed are already in mCategories, so this first
        // showState can show the list at once.
        showState();
    }

    /**
     * May come before the view exists: the list is copied when the posted task runs, and shown
     * then or when the view is created.
     */
    public void setCategories(final List<BookingCategoryModel> categories) {
        // new Handler() binds to the looper of the calling thread, so the copy happens later on
        // that thread, after the current message has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The list is read only when the task runs, so any changes the caller makes to it
                // before then are what gets copied.
                Logger.v(TAG, "setCategories, count " + categories.size());
                mError = false;
                mCategories.clear();
                mCategories.addAll(categories);
                // Before onViewCreated, or after the view is gone, the data is only stored;
                // onViewCreated shows it later.
                if (mAdapter != null && getView() != null) {
                    mAdapter.notifyDataSetChanged();
                    showState();
                }
            }
        });
    }

    /**
     * Posted like setCategories, so it keeps its order with an earlier setCategories call.
     */
    public void setError() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Logger.v(TAG, "setError");
                mError = true;
                // Only showState touches views, so the flag is kept even with no view and is
                // applied when onViewCreated runs.
                if (getView() != null) {
                    showState();
                }
            }
        });
    }

    private void showState() {
        // Exactly one view is visible. With 3 categories the list shows whatever mError is; with
        // none and mError true the error text shows; with none and mError false the spinner shows.
        boolean hasCategories = !mCategories.isEmpty();
        mRecycler.setVisibility(hasCategories ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(!hasCategories && mError ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(!hasCategories && !mError ? View.VISIBLE : View.GONE);
    }

    private static class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

        private final List<BookingCategoryModel> mCategories;
        private final int mBrandColor;
        private final OnSwitchedToServiceCategoryItemsListener mListener;

        CategoriesAdapter(List<BookingCategoryModel> categories, int brandColor,
                          OnSwitchedToServiceCategoryItemsListener listener) {
            mCategories = categories;
            mBrandColor = brandColor;
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_category_item, parent, false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final BookingCategoryModel category = mCategories.get(position);
            holder.mNameView.setText(category.name());
            // Plain and group services are counted together: 2 services and 1 group service give
            // 3, which is passed both as the plural quantity and as the format argument.
            int count = category.services().size() + category.groupServices().size();
            holder.mCountView.setText(holder.itemView.getResources().getQuantityString(R.plurals.SERVICES_COUNT, count, count));
            holder.mCountView.setTextColor(mBrandColor);
            // A new listener is set on every bind, so a recycled row reports the category it now
            // shows, captured in the final local.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSwitchedToServiceCategoryItems(category);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mNameView;
            final TextView mCountView;

            ViewHolder(View root) {
                super(root);
                mNameView = (TextView) root.findViewById(R.id.category_name);
                mCountView = (TextView) root.findViewById(R.id.category_services_count);
            }
        }
    }
}
