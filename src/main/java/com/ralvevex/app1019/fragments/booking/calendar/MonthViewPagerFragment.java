/*
 * Shows a horizontally swipeable month calendar for booking. Each page is built on demand by
 * makeView for a month offset from the current one; it fetches that month's day availability from
 * the server and fills a seven-column grid of days. The parent fragment supplies the picked staff
 * and services sent with each request, and it receives the day the user picks. The host activity
 * supplies the brand color. Availability from every loaded page collects in one shared
 * BookingCalendarFilter, which the grids are built from and which a click marks as booked.
 * makeView relies on the inflater from onCreateView and the request manager injected in
 * onActivityCreated.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.adapters.InfiniteHorizontalPagerAdapter;
import com.ralvevex.app1019.adapters.InfiniteViewFactory;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.booking.PickedServicesProvider;
import com.ralvevex.app1019.fragments.booking.PickedStaffProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingDateModel;
import com.ralvevex.app1019.models.booking.BookingMonthDay;
import com.ralvevex.app1019.models.tools.BookingCalendarFilter;
import com.ralvevex.app1019.recyclers.DayAdapter;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Serves as the page factory for its own InfiniteHorizontalPagerAdapter and as the click listener
 * for every page's DayAdapter.
 */
public class MonthViewPagerFragment extends Fragment implements InfiniteViewFactory, DayAdapter.OnDateModelClickedListener {
    
    private static final String TAG = MonthViewPagerFragment.class.getSimpleName();

    /**
     * One grid column per weekday, so each row of a month grid holds one week.
     */
    private static final int SPAN_COUNT = 7;

    @Inject
    RequestManager mRequestManager;

    /**
     * Together with the two fields below, this holds the parent fragment, cast in
     * onParentAttachFragment during onCreate.
     */
    private OnDayPickedListener mOnDayPickedListener;
    private PickedStaffProvider mPickedStaffProvider;
    private PickedServicesProvider mPickedServicesProvider;
    private BrandColorProvider mBrandColorProvider;
    /**
     * Kept from onCreateView so that makeView can inflate pages later, when the adapter asks for
     * them.
     */
    private LayoutInflater mInflater;
    /**
     * Shared by all pages and replaced in onViewCreated, so availability loaded by an earlier view
     * does not carry over.
     */
    private BookingCalendarFilter mBookingFilter;
    /**
     * The subscriber of the most recently built page. Every page's subscriber is also kept in
     * mCalendarSubscribers, and onDestroyView cancels all of them.
     */
    private ResponseSubscriber<List<BookingMonthDay>> mGetCalendarSubscriber;
    /**
     * Grows by one entry on each makeView call and is emptied only in onDestroyView.
     */
    private final List<ResponseSubscriber<List<BookingMonthDay>>> mCalendarSubscribers = new ArrayList<ResponseSubscriber<List<BookingMonthDay>>>();

    public static MonthViewPagerFragment newInstance() {
        // Sets an empty argument bundle, because nothing in this class reads arguments.
        MonthViewPagerFragment fragment = new MonthViewPagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    private void onParentAttachFragment(Fragment fragment) {
        // The parent must implement all three interfaces. The casts run in order, so only the
        // first missing interface is reported.
        try {
            mOnDayPickedListener = (OnDayPickedListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnDayPickedListener");
        }
        try {
            mPickedStaffProvider = (PickedStaffProvider) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement PickedStaffProvider");
        }
        try {
            mPickedServicesProvider = (PickedServicesProvider) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement PickedServicesProvider");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        // Runs in onCreate so the staff and services providers are set before any page requests
        // its month.
        onParentAttachFragment(getParentFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_month_view_pager, container, false);
        ButterKnife.bind(this, root);
        mInflater = inflater;
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // The layout's root view is cast directly, so fragment_month_view_pager must have a
        // ViewPager at its root.
        ViewPager viewPager = (ViewPager) view;
        InfiniteHorizontalPagerAdapter adapter = new InfiniteHorizontalPagerAdapter(this);
        viewPager.setAdapter(adapter);
        mBookingFilter = new BookingCalendarFilter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Cancels the pending requests so their callbacks do not hide progress views or show toasts
        // after the view is gone.
        for (ResponseSubscriber<List<BookingMonthDay>> subscriber : mCalendarSubscribers) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
        }
        mCalendarSubscribers.clear();
    }

    @Override
    public View makeView(int offset) {
        Logger.v(TAG, "makeView, offset " + offset);
        View root = mInflater.inflate(R.layout.calendar_view, null, false);
        Calendar currentMonth = getCurrentMonth(offset);
        // Puts the full month name on the first line and the year on the second, following the
        // default locale and the calendar's GMT zone.
        String dateStr = String.format(Locale.getDefault(), "%1$tB\n%1$tY", currentMonth);
        Logger.v(TAG, "dateStr " + dateStr);
        TextView year = (TextView) root.findViewById(R.id.current_month);
        year.setText(dateStr);
        final CircularProgressView progressView = (CircularProgressView) root.findViewById(R.id.progress_bar);
        progressView.setColor(mBrandColorProvider.provideBrandColor());
        requestCalendar(root, currentMonth, progressView);
        return root;
    }

    private void requestCalendar(final View root, final Calendar currentMonth, final CircularProgressView progressView) {
        // Sends the month as the millis of midnight GMT on its first day, along with the parent's
        // current staff and service picks.
        Logger.v(TAG, "requestCalendar month " + currentMonth.get(Calendar.MONTH));
        // Overwrites the previous page's subscriber reference, so only the list keeps track of the
        // older pages.
        mGetCalendarSubscriber = createGetCalendarSubscriber(root, currentMonth, progressView);
        mCalendarSubscribers.add(mGetCalendarSubscriber);
        mRequestManager.getCalendar(mPickedStaffProvider.pickedStaff(), mPickedServicesProvider.pickedServices(), currentMonth.getTimeInMillis(), mGetCalendarSubscriber);
    }

    private ResponseSubscriber<List<BookingMonthDay>> createGetCalendarSubscriber(final View root, final Calendar currentMonth, final CircularProgressView progressView) {
        // The callbacks capture this page's root, month and progress view, so each response
        // updates the page that asked for it, even when several pages are loading at once.
        return new ResponseSubscriber<List<BookingMonthDay>>() {
            @Override
            public void onSuccess(List<BookingMonthDay> calendar) {
                Logger.v(TAG, "getCalendar, onSuccess");
                progressView.setVisibility(View.GONE);
                onCalendarReceived(root, currentMonth, calendar);
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getCalendar, onError");
                progressView.setVisibility(View.GONE);
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    /**
     * Adds each returned day to the shared filter, keyed by its dateTime, then builds the whole
     * month list from currentCalendar and the filter. An empty response adds nothing, but the grid
     * is still built.
     */
    private void onCalendarReceived(View root, Calendar currentCalendar, List<BookingMonthDay> calendar) {
        Logger.v(TAG, "onCalendarReceived");
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.calendar_recycler);

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        for (BookingMonthDay bookingMonthDay : calendar) {
            mBookingFilter.put(bookingMonthDay.dateTime(), bookingMonthDay.isFree());
        }

        List<BookingDateModel> daysList = BookingDateModel.generateCalendar(currentCalendar, mBookingFilter);
        RecyclerView.Adapter<DayAdapter.ViewHolder> monthAdapter = new DayAdapter(daysList, mBrandColorProvider, this);
        recyclerView.setAdapter(monthAdapter);
    }

    @Override
    public void onDateModelClicked(BookingDateModel model, RecyclerView.Adapter adapter) {
        Logger.v(TAG, "onDateModelClicked");
        mOnDayPickedListener.onDayPicked(model);
        mBookingFilter.putBooked(model.date());
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves the current GMT time by offset months, keeps only the month and year, and returns
     * midnight GMT on the first of that month. For example, offset -1 in January gives December of
     * the previous year, because add carries across year boundaries.
     */
    private Calendar getCurrentMonth(int offset) {
        Calendar result = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        result.add(Calendar.MONTH, offset);
        // The month and year are read before clear, because clear resets every field, including
        // the time of day.
        int month = result.get(Calendar.MONTH);
        int year = result.get(Calendar.YEAR);
        int day = 1;
        result.clear();
        result.set(Calendar.DAY_OF_MONTH, day);
        result.set(Calendar.MONTH, month);
        result.set(Calendar.YEAR, year);
        return result;
    }
}
