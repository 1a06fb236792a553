/*
 * Child fragments call back into this fragment. onDayPicked swaps in an hour picker, and
 * onBackToMonth drops it and shows the month pager again. onTimeSelected and the two provider
 * methods pass straight through to the parent fragment cast in onCreate. The two child fields
 * track the current children and are recovered from the child FragmentManager by tag after a
 * restore.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.booking.PickedServicesProvider;
import com.ralvevex.app1019.fragments.booking.PickedStaffProvider;
import com.ralvevex.app1019.models.booking.BookingDateModel;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.booking.BookingStaffModel;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

/**
 * Switches its container between the month pager and the hour picker of a picked day. The month
 * pager stays added while hidden, so its loaded months and picked day survive a trip to the hours.
 * The parent fragment must implement OnTimeSelectedListener, PickedStaffProvider and
 * PickedServicesProvider; the children read staff and services through this fragment.
 */
public class CalendarFragment extends Fragment implements OnDayPickedListener, OnBackToMonthListener,
        OnTimeSelectedListener, PickedStaffProvider, PickedServicesProvider {

    private static final String TAG = CalendarFragment.class.getSimpleName();

    /**
     * Tags let onCreate find the children again after the fragment is recreated.
     */
    private static final String MONTH_FRAGMENT_TAG = "MONTH_FRAGMENT_TAG";
    private static final String HOUR_PICKER_FRAGMENT_TAG = "HOUR_PICKER_FRAGMENT_TAG";

    private OnTimeSelectedListener mOnTimeSelectedListener;
    private PickedStaffProvider mPickedStaffProvider;
    private PickedServicesProvider mPickedServicesProvider;

    private MonthViewPagerFragment mMonthFragment;
    private HourPickerFragment mHourPickerFragment;

    /**
     * Each interface is cast separately, so the exception names the one the parent lacks; the
     * parent must implement all three.
     */
    private void onParentAttachFragment(Fragment fragment) {
        try {
            mOnTimeSelectedListener = (OnTimeSelectedListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnTimeSelectedListener");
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
        // getParentFragment is read in onCreate, so this fragment must be added through a parent's
        // child fragment manager.
        onParentAttachFragment(getParentFragment());
        // On recreation the child FragmentManager restores its fragments itself, so they are
        // looked up by tag instead of created again; either lookup may return null.
        if (savedInstanceState != null) {
            FragmentManager fm = getChildFragmentManager();
            mMonthFragment = (MonthViewPagerFragment) fm.findFragmentByTag(MONTH_FRAGMENT_TAG);
            mHourPickerFragment = (HourPickerFragment) fm.findFragmentByTag(HOUR_PICKER_FRAGMENT_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_booking_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Adds the month pager only when none was restored, which keeps a single month fragment
        // under its tag.
        if (mMonthFragment == null) {
            mMonthFragment = MonthViewPagerFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.calendar_fragment_container, mMonthFragment, MONTH_FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Hides the months and shows a new hour picker for the day; setDate posts its work, so it may
     * follow the commit at once.
     */
    @Override
    public void onDayPicked(BookingDateModel model) {
        Logger.v(TAG, "onDayPicked, " + model);
        HourPickerFragment hourPicker = HourPickerFragment.newInstance();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // An existing picker is removed in the same transaction, so at most one fragment carries
        // the hour picker tag.
        if (mHourPickerFragment != null) {
            ft.remove(mHourPickerFragment);
        }
        ft.hide(mMonthFragment);
        ft.add(R.id.calendar_fragment_container, hourPicker, HOUR_PICKER_FRAGMENT_TAG);
        ft.commit();
        // The field is set at once, before the commit runs, so a back press or another pick right
        // after this removes this picker.
        mHourPickerFragment = hourPicker;
        hourPicker.setDate(model.date());
    }

    @Override
    public void onBackToMonth() {
        Logger.v(TAG, "onBackToMonth");
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mHourPickerFragment != null) {
            ft.remove(mHourPickerFragment);
            // Clearing the field lets a later onDayPicked skip the remove.
            mHourPickerFragment = null;
        }
        // ft.show undoes the hide from onDayPicked.
        ft.show(mMonthFragment);
        ft.commit();
    }

    @Override
    public void onTimeSelected(long time, int groupDuration) {
        Logger.v(TAG, "onTimeSelected, " + time);
        // Times from the hour picker are passed to the parent unchanged.
        mOnTimeSelectedListener.onTimeSelected(time, groupDuration);
    }

    @Override
    public BookingStaffModel pickedStaff() {
        // Children ask this fragment, and the answer always comes from the parent cast in
        // onCreate.
        return mPickedStaffProvider.pickedStaff();
    }

    @Override
    public List<BookingServiceModel> pickedServices() {
        return mPickedServicesProvider.pickedServices();
    }
}
