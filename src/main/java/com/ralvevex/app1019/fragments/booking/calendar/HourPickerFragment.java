/*
 * Shows the free booking hours for one chosen day in a grid and forwards the user's pick or a
 * back-to-month request to the parent fragment. The host activity must implement
 * BrandColorProvider, and the parent fragment must provide the picked staff, the picked services
 * and both callbacks. These are cast in onAttach and onCreate. setDate posts a task that sets the
 * title and requests free hours through the injected RequestManager. The response refills the
 * mCurrentDayHours list that the adapter renders, with a null entry and a full-width delimiter row
 * inserted where the hours roll over into the next day.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.booking.PickedServicesProvider;
import com.ralvevex.app1019.fragments.booking.PickedStaffProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingDayHour;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.recyclers.HourAdapter;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class HourPickerFragment extends Fragment implements OnTimeSelectedListener {

    private static final String TAG = HourPickerFragment.class.getSimpleName();

    /**
     * Column counts per grid row: three for ordinary services, two when spanCount sees a group
     * service.
     */
    private static final int SIMPLE_SPAN_COUNT = 3;
    private static final int GROUP_SPAN_COUNT = 2;

    /**
     * Set in onAttach from the host activity. It colours the progress bar and is passed to the
     * adapter.
     */
    private BrandColorProvider mBrandColorProvider;
    /**
     * This field and the next three are cast from the parent fragment in onCreate. Time picks and
     * back navigation are forwarded to it, and staff and services are read from it.
     */
    private OnTimeSelectedListener mOnTimeSelectedListener;
    private OnBackToMonthListener mOnBackToMonthListener;
    private PickedStaffProvider mPickedStaffProvider;
    private PickedServicesProvider mPickedServicesProvider;

    @BindView(R.id.picked_date) TextView mPickedDateView;
    @BindView(R.id.hour_picker_recycler)
    RecyclerView mCurrentDayHoursRecycler;
    @BindView(R.id.progress_bar) CircularProgressView mProgressBar;

    /**
     * Stays null until onActivityCreated injects it, so requestHours must not run before that.
     */
    @Inject RequestManager mRequestManager;
    /**
     * Only the latest free-hours request is kept here, and that is the one onDestroyView cancels.
     */
    private ResponseSubscriber<List<BookingDayHour>> mGetFreeHoursSubscriber;

    /**
     * The same instance is given to HourAdapter and is later cleared and refilled in place before
     * notifyDataSetChanged.
     */
    private List<BookingDayHour> mCurrentDayHours = new ArrayList<>();

    private HourAdapter mCurrentDayAdapter;
    /**
     * Set when the posted setDate task runs. getNextDayPosition and setupDateTitleDelimiter read
     * it, so they rely on setDate having run first.
     */
    private Calendar mChosenDate;

    /**
     * The arguments bundle is left empty; the day to show arrives later through setDate.
     */
    public static HourPickerFragment newInstance() {
        HourPickerFragment fragment = new HourPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rethrows the failed cast with a message naming the interface the host activity must
     * implement.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    /**
     * Casts the parent fragment to each of the four interfaces in order and throws on the first
     * one it lacks. A null parent passes every cast, which leaves all four fields null.
     */
    private void onParentAttachFragment(Fragment fragment) {
        try {
            mOnTimeSelectedListener = (OnTimeSelectedListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnTimeSelectedListener");
        }
        try {
            mOnBackToMonthListener = (OnBackToMonthListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnBackToMonthListener");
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
        // This must come before onViewCreated, because the grid setup there calls spanCount, which
        // reads mPickedServicesProvider.
        onParentAttachFragment(getParentFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_hour_picker, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Grid setup reads the picked services to choose the column count, so the parent's
        // services must already be available here.
        initCurrentDayRecycler();
        mProgressBar.setColor(mBrandColorProvider.provideBrandColor());
    }

    private void initCurrentDayRecycler() {
        Logger.v(TAG, "initCurrentDayRecycler");
        mCurrentDayHoursRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount());
        mCurrentDayHoursRecycler.setLayoutManager(layoutManager);
        // This fragment is passed as the adapter's OnTimeSelectedListener, so a tapped hour comes
        // back through onTimeSelected.
        mCurrentDayAdapter = new HourAdapter(mCurrentDayHours, mBrandColorProvider, this);
        mCurrentDayHoursRecycler.setAdapter(mCurrentDayAdapter);
    }

    /**
     * Injects mRequestManager from the application's injector after the view exists, and the
     * request made by setDate depends on it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(HourPickerFragment.this);
    }

    /**
     * Cancels a pending free-hours request, so its callbacks do not run against views that are
     * being torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        if (mGetFreeHoursSubscriber != null && !mGetFreeHoursSubscriber.isUnsubscribed()) {
            mGetFreeHoursSubscriber.unsubscribe();
        }
    }

    /**
     * Returns 2 when the first picked service has type 1 and 3 otherwise. Only index 0 is checked,
     * and an empty list throws IndexOutOfBoundsException.
     */
    private int spanCount() {
        List<BookingServiceModel> pickedServices = mPickedServicesProvider.pickedServices();
        // type 1 marks a group service
        boolean isGroupService = (pickedServices.get(0).type() == 1);
        return isGroupService ? GROUP_SPAN_COUNT : SIMPLE_SPAN_COUNT;
    }

    /**
     * new Handler() uses the calling thread's Looper, so this must be called from a thread that
     * has one. The calendar is stored by reference, not copied.
     */
    public void setDate(final Calendar calendar) {
        Logger.v(TAG, "setDate");
        // Posted to the main loop so it runs after the current pass
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                HourPickerFragment.this.mChosenDate = calendar;
                // Produces the full month name and two-digit day on the first line and the
                // four-digit year on the second.
                String dateTitle = String.format(Locale.getDefault(), "%1$tB %1$td\n%1$tY", calendar);
                Logger.v(TAG, "posted setDate " + dateTitle);
                mPickedDateView.setText(dateTitle);
                requestHours(calendar);
            }
        });
    }

    private void requestHours(Calendar calendar) {
        Logger.v(TAG, "requestHours");
        // A fresh subscriber is created for each request and replaces the field.
        mGetFreeHoursSubscriber = createGetFreeHoursSubscriber();
        // Sends the picked staff, the picked services and the chosen day as milliseconds since the
        // epoch.
        mRequestManager.getFreeHours(mPickedStaffProvider.pickedStaff(), mPickedServicesProvider.pickedServices(), calendar.getTimeInMillis(),
                mGetFreeHoursSubscriber);
    }

    private ResponseSubscriber<List<BookingDayHour>> createGetFreeHoursSubscriber() {
        return new ResponseSubscriber<List<BookingDayHour>>() {
            @Override
            public void onSuccess(List<BookingDayHour> hours) {
                Logger.v(TAG, "getFreeHours, onSuccess");
                mProgressBar.setVisibility(View.GONE);
                onHoursReceived(hours);
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getFreeHours, onError");
                // On error the hour list is left as it was, and only the spinner is hidden and a
                // toast is shown.
                mProgressBar.setVisibility(View.GONE);
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    /**
     * Returns the index of the first hour whose day of month, read in Configuration.GMT_TIME_ZONE,
     * differs from the chosen day. It returns -1 if every hour matches or the list is empty. For
     * example, with chosen day 14 and hours on days 14, 14, 15 it returns 2. The chosen day itself
     * is read in mChosenDate's own time zone.
     */
    private int getNextDayPosition(List<BookingDayHour> hours) {
        final int currentDay = mChosenDate.get(Calendar.DAY_OF_MONTH);
        int nextDayPosition = -1;
        for (int hourIdx = 0; hourIdx < hours.size(); hourIdx++) {
            Calendar hourCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
            hourCalendar.setTimeInMillis(hours.get(hourIdx).dateTime());
            int bookingDay = hourCalendar.get(Calendar.DAY_OF_MONTH);
            if (currentDay != bookingDay) {
                Logger.v(TAG, "onHoursReceived, found next day index: " + hourIdx);
                nextDayPosition = hourIdx;
                break;
            }
        }
        return nextDayPosition;
    }

    /**
     * Builds a delimiter row, adds it to the adapter at nextDayPosition and installs a new grid
     * layout manager in which that row spans the whole width.
     */
    private void setupDateTitleDelimiter(int nextDayPosition) {
        final View delimiterView = LayoutInflater.from(getContext())
                .inflate(R.layout.hour_picker_date_delimiter, mCurrentDayHoursRecycler, false);
        // Cloned so that adding a day does not move mChosenDate itself. The title is always the
        // chosen day plus one.
        Calendar nextDay = (Calendar) mChosenDate.clone();
        nextDay.add(Calendar.DATE, 1);
        // Produces the weekday name, two-digit day, abbreviated month and year, separated by dots.
        String nextDayStr = String.format(Locale.getDefault(), "%1$tA %1$td.%1$tb.%1$tY", nextDay);
        TextView dateView = (TextView) delimiterView.findViewById(R.id.delimiter_date);
        dateView.setText(nextDayStr);
        mCurrentDayAdapter.addDayTitleDelimiter(nextDayPosition, delimiterView);

        // A fresh manager carries the span lookup: delimiter positions take spanCount() columns
        // and hour cells take one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mCurrentDayAdapter.isDelimiterView(position) ? spanCount() : 1;
            }
        });
        mCurrentDayHoursRecycler.setLayoutManager(gridLayoutManager);
    }

    /**
     * Inserts a null placeholder at the day boundary so that list positions line up with the
     * delimiter row. For example, hours on days 14, 14, 15 become [h0, h1, null, h2], with the
     * delimiter at position 2. The received list must be mutable, because the null is added to it
     * directly.
     */
    private void onHoursReceived(List<BookingDayHour> hours) {
        Logger.v(TAG, "onHoursReceived");
        int nextDayPosition = getNextDayPosition(hours);
        if (nextDayPosition != -1) {
            hours.add(nextDayPosition, null);
            setupDateTitleDelimiter(nextDayPosition);
        } else {
            // With no boundary found, any delimiter left from an earlier response is cleared.
            mCurrentDayAdapter.clearDayTitleDelimiter();
        }
        // Refilled in place because the adapter was built on this list object.
        mCurrentDayHours.clear();
        mCurrentDayHours.addAll(hours);
        mCurrentDayAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back_to_month)
    public void onBackToMonthClicked() {
        mOnBackToMonthListener.onBackToMonth();
    }

    /**
     * Passes the adapter's pick to the parent fragment unchanged.
     */
    @Override
    public void onTimeSelected(long bookingStartTime, int groupDuration) {
        Logger.v(TAG, "onTimeSelected, " + bookingStartTime);
        mOnTimeSelectedListener.onTimeSelected(bookingStartTime, groupDuration);
    }
}
