/*
 * Shows a grid of staff members for a booking, lets the user pick one, and drives the service and
 * schedule tab buttons. onAttach requires the activity to supply a brand color, and onCreate
 * requires the parent fragment to take staff changes and tab clicks. onCreateView binds views, and
 * onViewCreated builds the grid adapter over mStaffList. onActivityCreated then injects
 * dependencies, restores the picked staff, sets the tab states, and either requests the staff list
 * or redraws the kept one. Network results refill mStaffList in place and resize the grid. A pick
 * made through the adapter returns via onStaffChanged, which enables the service tab and informs
 * the parent.
 */
package com.ralvevex.app1019.fragments.booking;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingStaffModel;
import com.ralvevex.app1019.recyclers.StaffSingleChooseAdapter;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.MeasureUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.BrandPlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The fragment passes itself to the adapter in two argument positions, through the interfaces it
 * implements here.
 */
public class BookingChooseStaffFragment extends Fragment implements ImageDownloaderProvider, OnStaffChangedListener,
        PickedStaffProvider, SwipeRefreshLayout.OnRefreshListener, OnNextTabEnabledListener {

    private static final String TAG = BookingChooseStaffFragment.class.getSimpleName();

    /**
     * Span count used when there are ten or more staff members.
     */
    private static final int DEFAULT_SPAN_COUNT = 4;

    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;

    @BindView(R.id.empty_placeholder)
    BrandPlaceholderView mPlaceholder;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.service_button)
    LinearLayout mServiceButton;
    @BindView(R.id.service_text)
    TextView mServiceText;
    @BindView(R.id.service)
    ImageView mServiceTabPicture;
    @BindView(R.id.schedule_button)
    LinearLayout mScheduleButton;
    @BindView(R.id.schedule_text)
    TextView mScheduleText;
    @BindView(R.id.schedule)
    ImageView mScheduleTabPicture;
    @BindView(R.id.booking_top_pane)
    LinearLayout mBookingTopPane;
    @BindView(R.id.choose_staff)
    ImageView mChooseStaffTabPicture;

    @BindColor(R.color.booking_enabled_tab_text)
    int mEnabledTextColor;
    @BindColor(R.color.image_placeholder)
    int mDisabledColor;
    /**
     * Starts from the dimension resource, but setLayoutManager recomputes it from the screen width
     * before the adapter is built and after each successful load.
     */
    @BindDimen(R.dimen.booking_staff_size)
    int mStaffSize;

    @Inject
    RequestManager mRequestManager;
    /**
     * Subscriber of the most recent staff request. It is cancelled before a new request and in
     * onDestroyView.
     */
    private ResponseSubscriber<List<BookingStaffModel>> mGetStaffListSubscriber;
    @Inject
    AppBrandManager mAppBrandManager;
    @Inject
    ImageDownloader mImageDownloader;

    private BrandColorProvider mBrandColorProvider;
    private OnStaffChangedListener mOnStaffChangedListener;
    private OnServiceTabClickedListener mOnServiceTabClickedListener;
    private OnScheduleTabClickedListener mOnScheduleTabClickedListener;

    /**
     * Null until a staff member is picked or restored. It is saved under "pickedStaff".
     */
    private BookingStaffModel mPickedStaff = null;
    /**
     * Never reassigned, only cleared and refilled, so the instance handed to the adapter in
     * onViewCreated is the one that gets updated.
     */
    private List<BookingStaffModel> mStaffList = new ArrayList<>();
    private StaffSingleChooseAdapter mAdapter;

    private boolean mOnNextTabEnabled = false;

    /**
     * The arguments bundle is empty. Nothing in this class reads it.
     */
    public static BookingChooseStaffFragment newInstance() {
        BookingChooseStaffFragment fragment = new BookingChooseStaffFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is rethrown with a message that names the required interface.
            mBrandColorProvider = (BrandColorProvider)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    /**
     * Each cast is tried separately so the error names the interface the parent lacks. A null
     * parent fragment passes every cast and leaves all three listeners null.
     */
    private void onParentAttachFragment(Fragment fragment) {
        Logger.v(TAG, "onParentAttachFragment");
        try {
            mOnStaffChangedListener = (OnStaffChangedListener)fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnStaffChangedListener");
        }
        try {
            mOnServiceTabClickedListener = (OnServiceTabClickedListener)fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnServiceTabClickedListener");
        }
        try {
            mOnScheduleTabClickedListener = (OnScheduleTabClickedListener)fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnScheduleTabClickedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        // The parent is resolved here, before any view exists, so a wrongly hosted fragment fails
        // early.
        onParentAttachFragment(getParentFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_booking_choose_staff, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Marks the staff tab as the current step.
        mChooseStaffTabPicture.setImageResource(R.drawable.ic_staff_pressed);
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());
        mRecycler.setHasFixedSize(true);
        mRecycler.setEmptyView(mPlaceholder);
        // Runs before the adapter is created. On first creation the list is empty, which gives one
        // span and a third of the screen width. When the view is recreated with a kept list, the
        // size matches the list's count.
        setLayoutManager();
        mAdapter = new StaffSingleChooseAdapter(mStaffList, mBrandColorProvider, mStaffSize, this, this);
        mRecycler.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Enables only the service tab. The schedule tab stays disabled at this step.
     */
    private void enableNextTab() {
        Logger.v(TAG, "enableNextTab");
        mOnNextTabEnabled = true;

        setTabEnabled(true, mServiceButton, mServiceTabPicture, mServiceText);
        setTabEnabled(false, mScheduleButton, mScheduleTabPicture, mScheduleText);
    }

    /**
     * Enabled tabs get the brand color behind the picture and the enabled text color. Disabled
     * tabs use the placeholder color for both the background and the text.
     */
    private void setTabEnabled(boolean enabled, LinearLayout tabButton, ImageView tabPicture, TextView tabText) {
        Logger.v(TAG, "setTabEnabled, enabled " + enabled);
        tabButton.setEnabled(enabled);
        if (enabled) {
            tabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());
            tabText.setTextColor(mEnabledTextColor);
        } else {
            tabPicture.setBackgroundColor(mDisabledColor);
            tabText.setTextColor(mDisabledColor);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.v(TAG, "onSaveInstanceState, pickedStaff " + mPickedStaff);
        // The picked staff is the only state saved, and it may be null. The list and the next-tab
        // flag are rebuilt after restore.
        outState.putSerializable("pickedStaff", mPickedStaff);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);
        if (savedInstanceState != null) {
            mPickedStaff = (BookingStaffModel)savedInstanceState.getSerializable("pickedStaff");
            Logger.v(TAG, "onActivityCreated, pickedStaff " + mPickedStaff);
        }
        // All three pictures get the brand background first. The setTabEnabled calls below then
        // repaint service and schedule, so only the staff picture keeps the brand color unless a
        // tab is enabled.
        mChooseStaffTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());
        mServiceTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());
        mScheduleTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());

        // Both tabs start disabled, and enableNextTab re-enables service only when a pick was
        // restored.
        setTabEnabled(false, mServiceButton, mServiceTabPicture, mServiceText);
        setTabEnabled(false, mScheduleButton, mScheduleTabPicture, mScheduleText);
        if (mPickedStaff != null) {
            enableNextTab();
        }

        // The list is empty on first creation and requests staff. When the view is recreated on
        // the same instance, the kept list is shown without a new request.
        if (mStaffList.isEmpty()) {
            requestStaffList();
        } else {
            notifyAdapter();
        }

        initPlaceHolder();
    }

    private void initPlaceHolder() {
        Logger.v(TAG, "initPlaceHolder");
        mPlaceholder.setText(R.string.SERVICES_COMING_SOON);
        boolean imageNameExist = !Utils.isEmpty(mAppBrandManager.restore().imageName());
        File file = new File(mAppBrandManager.restore().localImagePath(getContext()));
        // The downloaded logo is used only when a name is stored, the storage permission is
        // granted and the file exists. Otherwise the bundled logo is shown.
        if (imageNameExist && isStorageGranted() && file.exists()) {
            Logger.v(TAG, "initPlaceHolder, from local file");
            mPlaceholder.setLogoFile(file, mImageDownloader);
        } else {
            Logger.v(TAG, "initPlaceHolder, from drawable");
            mPlaceholder.setLogoDrawable(R.drawable.logo);
        }
    }

    private boolean isStorageGranted() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // Stops the refresh spinner on each pause so it is not left running when the screen
        // returns.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Cancelling here keeps a late response from updating views after they have been
        // destroyed.
        if (mGetStaffListSubscriber != null && !mGetStaffListSubscriber.isUnsubscribed()) {
            mGetStaffListSubscriber.unsubscribe();
        }
    }

    private void requestStaffList() {
        Logger.v(TAG, "requestStaffList");
        // The previous request is cancelled before the stored subscriber is replaced, so the one
        // onDestroyView cancels is the only one still pending.
        if (mGetStaffListSubscriber != null && !mGetStaffListSubscriber.isUnsubscribed()) {
            mGetStaffListSubscriber.unsubscribe();
        }
        mGetStaffListSubscriber = createGetStaffListSubscriber();
        mRequestManager.getStaffList(mGetStaffListSubscriber);
    }

    private ResponseSubscriber<List<BookingStaffModel>> createGetStaffListSubscriber() {
        return new ResponseSubscriber<List<BookingStaffModel>>() {
            @Override
            public void onSuccess(List<BookingStaffModel> response) {
                // A null response is logged as count 0 and handled like an empty list below.
                int count = response == null ? 0 : response.size();
                Logger.v(TAG, "getStaffList, onSuccess, count " + count);
                mRefreshLayout.setRefreshing(false);
                // With no staff, the top pane is hidden, the brand placeholder is shown and any
                // earlier list is cleared.
                if (response == null || response.isEmpty()) {
                    mBookingTopPane.setVisibility(View.GONE);
                    mPlaceholder.showBrand();
                    mStaffList.clear();
                    notifyAdapter();
                } else {
                    mBookingTopPane.setVisibility(View.VISIBLE);
                    mStaffList.clear();
                    mStaffList.addAll(response);

                    // The span count and size are recomputed only after the list is refilled, so
                    // they follow the new count. With 6 staff on a 1080-pixel-wide screen, this
                    // gives 3 spans and a size of 270, which is then passed to the adapter.
                    setLayoutManager();
                    mAdapter.setStaffSize(mStaffSize);

                    notifyAdapter();
                }
            }

            @Override
            public void onError(RetrofitException error, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getStaffList, onError, ");
                mRefreshLayout.setRefreshing(false);
                // An error keeps any list already shown. The pane is hidden only when there is
                // nothing to show.
                if (mStaffList.isEmpty()) {
                    mBookingTopPane.setVisibility(View.GONE);
                    mPlaceholder.showBrand();
                }
                // The toast appears on every error, even when a list stays visible.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
                notifyAdapter();
            }
        };
    }

    private void notifyAdapter() {
        Logger.v(TAG, "notifyAdapter");
        mAdapter.notifyDataSetChanged();
    }

    // Picks the grid span count and item size from the number of staff members
    private void setLayoutManager() {
        Logger.v(TAG, "setLayoutManager");
        int staffCount = mStaffList.size();
        int spanCount;
        // The ranges map counts 0–1 to 1 span, 2–4 to 2, 5–9 to 3 and 10 or more to 4. Fewer than
        // five items are sized at a third of the screen width, and more at a quarter. For example,
        // 3 staff on a 1080-pixel screen gives 2 spans of size 360.
        if (0 <= staffCount && staffCount <= 1) {
            spanCount = 1;
            mStaffSize = MeasureUtils.getScreenWidth(getActivity()) / 3;
        } else if (2 <= staffCount && staffCount <= 4) {
            spanCount = 2;
            mStaffSize = MeasureUtils.getScreenWidth(getActivity()) / 3;
        } else if (5 <= staffCount && staffCount <= 9) {
            spanCount = 3;
            mStaffSize = MeasureUtils.getScreenWidth(getActivity()) / 4;
        } else {
            spanCount = DEFAULT_SPAN_COUNT;
            mStaffSize = MeasureUtils.getScreenWidth(getActivity()) / 4;
        }
        Logger.v(TAG, "setLayoutManager, spanCount " + spanCount + ", mStaffSize " + mStaffSize);
        // A new manager is set on every call so the span count always matches the current list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        mRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public BookingStaffModel pickedStaff() {
        return mPickedStaff;
    }

    @OnClick(R.id.service_button)
    public void onServiceTabClicked() {
        Logger.v(TAG, "onServiceTabClicked");
        // The tab click is forwarded to the parent fragment.
        mOnServiceTabClickedListener.onServiceTabClicked();
    }

    @OnClick(R.id.schedule_button)
    public void onScheduleTabClicked() {
        Logger.v(TAG, "onScheduleTabClicked");
        mOnScheduleTabClickedListener.onScheduleTabClicked();
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        requestStaffList();
    }

    /**
     * This is true only after a staff member has been picked or restored on this instance; the
     * flag is not saved with the instance state.
     */
    @Override
    public boolean onNextTabEnabled() {
        return mOnNextTabEnabled;
    }

    @Override
    public void onStaffChanged(BookingStaffModel staff) {
        Logger.v(TAG, "onStaffChanged, " + staff);
        // Reporting the same staff again, as judged by Utils.equalsObjects, changes nothing and is
        // not forwarded.
        if (!Utils.equalsObjects(mPickedStaff, staff)) {
            mPickedStaff = staff;
            enableNextTab();
            // The parent is notified only after the service tab has been enabled.
            mOnStaffChangedListener.onStaffChanged(staff);
        }
    }

}
