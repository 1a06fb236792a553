/*
 * A booking step fragment that shows staff, service and schedule tab images with the schedule tab
 * highlighted, and on request hosts a calendar child fragment. The host activity must supply a
 * brand colour, and the parent fragment must act as the tab click listener and as the provider of
 * the picked staff and services. Both contracts are cast-checked when the fragment attaches and is
 * created. Staff and service queries pass through to the parent. The time reported by the calendar
 * through onTimeSelected is stored here and exposed with its group duration, and from then on the
 * next tab counts as enabled.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.booking.calendar.CalendarFragment;
import com.ralvevex.app1019.fragments.booking.calendar.OnTimeSelectedListener;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.booking.BookingStaffModel;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

public class BookingScheduleFragment extends Fragment implements OnNextTabEnabledListener, PickedStaffProvider,
        PickedServicesProvider, PickedDateProvider, PickedGroupDurationProvider, OnTimeSelectedListener {

    private static final String TAG = BookingScheduleFragment.class.getSimpleName();

    /**
     * These three views are assigned by ButterKnife in onCreateView and stay null until then.
     */
    @BindView(R.id.choose_staff)
    ImageView mChooseStaffTabPicture;

    @BindView(R.id.service)
    ImageView mServiceTabPicture;

    @BindView(R.id.schedule)
    ImageView mScheduleTabPicture;

    /**
     * Taken from the host activity in onAttach.
     */
    private BrandColorProvider mBrandColorProvider;
    /**
     * These four are all set from the parent fragment in onCreate. If there is no parent, a null
     * passes every cast, and these stay null.
     */
    private OnStaffTabClickedListener mOnStaffTabClickedListener;
    private OnServiceTabClickedListener mOnServiceTabClickedListener;
    private PickedStaffProvider mPickedStaffProvider;
    private PickedServicesProvider mPickedServicesProvider;

    /**
     * Stays 0 until the calendar reports a time.
     */
    private long mPickedTime;
    private int mGroupDuration;

    /**
     * Becomes true on the first selected time and is never reset in this class.
     */
    private boolean mOnNextTabEnabled = false;

    public static BookingScheduleFragment newInstance() {
        BookingScheduleFragment fragment = new BookingScheduleFragment();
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

    /**
     * Separate casts make the error name the first interface the parent lacks. A single parent
     * object may fill all four roles.
     */
    private void onParentAttachFragment(Fragment fragment) {
        try {
            mOnStaffTabClickedListener = (OnStaffTabClickedListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnStaffTabClickedListener");
        }
        try {
            mOnServiceTabClickedListener = (OnServiceTabClickedListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement OnServiceTabClickedListener");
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
        // Runs after onAttach, so the activity contract is already checked.
        onParentAttachFragment(getParentFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_booking_schedule, container, false);
        // Must run before onViewCreated and onActivityCreated, because both use the bound views.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");

        // Marks the schedule tab as the current one.
        mScheduleTabPicture.setImageResource(R.drawable.ic_schedule_pressed);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);

        // Needs both mBrandColorProvider from onAttach and the views from onCreateView, and both
        // exist by the time onActivityCreated runs.
        mChooseStaffTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());
        mServiceTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());
        mScheduleTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());
    }

    private void initCalendar() {
        Logger.v(TAG, "initCalendar");
        // replace, not add, keeps a single calendar in the container when this runs more than
        // once.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.calendar_container, new CalendarFragment())
                .commit();
    }

    @OnClick(R.id.choose_staff_button)
    public void onStaffTabClicked() {
        Logger.v(TAG, "onStaffTabClicked");
        mOnStaffTabClickedListener.onStaffTabClicked();
    }

    @OnClick(R.id.service_button)
    public void onServiceTabClicked() {
        Logger.v(TAG, "onServiceScheduleClicked");
        mOnServiceTabClickedListener.onServiceTabClicked();
    }

    private void enableNextTab() {
        Logger.v(TAG, "enableNextTab");
        mOnNextTabEnabled = true;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the transaction is committed on a
     * later pass of that loop rather than inside this call.
     */
    public void showCalendar() {
        Logger.v(TAG, "showCalendar");
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initCalendar();
            }
        });
    }

    @Override
    public boolean onNextTabEnabled() {
        // Stays false until onTimeSelected has run at least once.
        return mOnNextTabEnabled;
    }

    @Override
    public BookingStaffModel pickedStaff() {
        // Answered by the parent fragment, not stored here.
        return mPickedStaffProvider.pickedStaff();
    }

    @Override
    public List<BookingServiceModel> pickedServices() {
        return mPickedServicesProvider.pickedServices();
    }

    @Override
    public long pickedDate() {
        // Returns the start time exactly as the calendar passed it.
        return mPickedTime;
    }

    @Override
    public int pickedGroupDuration() {
        return mGroupDuration;
    }

    @Override
    public void onTimeSelected(long bookingStartTime, int groupDuration) {
        Logger.v(TAG, "onTimeSelected, " + bookingStartTime);
        mPickedTime = bookingStartTime;
        mGroupDuration = groupDuration;
        enableNextTab();
    }
}
