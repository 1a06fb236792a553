/*
 * Runs a four-step booking wizard whose steps are child fragments stacked in booking_container.
 * showStep hides whichever steps are visible and shows or adds the target, and mCurrentStep
 * records which step is in front. The Next button asks the current step, through
 * OnNextTabEnabledListener, whether it may advance, then calls the entry helper of the following
 * step; tab clicks from the steps call the same helpers. Staff and service changes reported by the
 * steps only raise the two outdated flags. The helpers act on those flags when a step is next
 * entered: the service step reloads its categories, and the schedule step is thrown away and
 * recreated.
 */
package com.ralvevex.app1019.fragments.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.fragments.booking.calendar.OnServicesUpdatedListener;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnBookingCompletedListener;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.booking.BookingStaffModel;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * The booking wizard of drawer item 7: staff, services, day and hour, summary. The four steps live
 * in the child FragmentManager and are shown one at a time; each step's tab bar jumps back, and
 * the Next button moves on when the current step allows it. The host activity must implement
 * BrandColorProvider and OnBookingCompletedListener.
 */
public class BookingFragment extends Fragment implements OnDrawerOptionEnabled, OnStaffChangedListener,
        OnStaffTabClickedListener, OnServiceTabClickedListener, OnScheduleTabClickedListener,
        OnServicesUpdatedListener, PickedStaffProvider, PickedServicesProvider,
        OnConfirmBookingClickedListener, OnBookingErrorListener {

    public static final String TAG = BookingFragment.class.getSimpleName();

    /**
     * Navigation item type of this screen, as in MenuActivity.getOpenFragmentRunnable.
     */
    private static final int NAVIGATION_TYPE = 7;

    /**
     * Step indexes. They index both STEP_TAGS and the steps array built in showStep, so their
     * order must match both.
     */
    private static final int STEP_STAFF = 0;
    private static final int STEP_SERVICE = 1;
    private static final int STEP_SCHEDULE = 2;
    private static final int STEP_SUMMARY = 3;

    /**
     * Child-fragment tags, one per step, used when adding a step and again when finding it after
     * recreation.
     */
    private static final String[] STEP_TAGS = {"STAFF_STEP_TAG", "SERVICE_STEP_TAG", "SCHEDULE_STEP_TAG", "SUMMARY_STEP_TAG"};
    /**
     * Bundle key of mCurrentStep. Only the step index is saved; the outdated flags are not, so
     * after recreation both start as true again.
     */
    private static final String CURRENT_STEP_KEY = "currentStep";

    @BindView(R.id.next_button)
    Button mNextButton;

    @Inject
    NavigationItemsOrderManager mNavigationItemsOrderManager;

    private BrandColorProvider mBrandColorProvider;
    private OnBookingCompletedListener mOnBookingCompletedListener;

    private BookingChooseStaffFragment mStaffFragment;
    private BookingServiceFragment mServiceFragment;
    private BookingScheduleFragment mScheduleFragment;
    private BookingSummaryFragment mSummaryFragment;

    private int mCurrentStep = STEP_STAFF;
    /**
     * Set when the picked staff changes: the service step reloads on its next entry.
     */
    private boolean mServicesOutdated = true;
    /**
     * Set when the staff or the services change: the schedule step starts over on its next entry.
     */
    private boolean mScheduleOutdated = true;

    public static BookingFragment newInstance() {
        BookingFragment fragment = new BookingFragment();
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
        // Both casts run at attach time, so a host missing either interface fails before any step
        // is shown.
        try {
            mOnBookingCompletedListener = (OnBookingCompletedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnBookingCompletedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        if (savedInstanceState != null) {
            // The child manager has restored the steps; they are found again by tag.
            FragmentManager fm = getChildFragmentManager();
            mStaffFragment = (BookingChooseStaffFragment) fm.findFragmentByTag(STEP_TAGS[STEP_STAFF]);
            mServiceFragment = (BookingServiceFragment) fm.findFragmentByTag(STEP_TAGS[STEP_SERVICE]);
            mScheduleFragment = (BookingScheduleFragment) fm.findFragmentByTag(STEP_TAGS[STEP_SCHEDULE]);
            mSummaryFragment = (BookingSummaryFragment) fm.findFragmentByTag(STEP_TAGS[STEP_SUMMARY]);
            // A missing key falls back to the staff step.
            mCurrentStep = savedInstanceState.getInt(CURRENT_STEP_KEY, STEP_STAFF);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_booking, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        mNextButton.setBackgroundColor(mBrandColorProvider.provideBrandColor());
        // On a first start no step exists yet, so the staff step is added. After recreation the
        // restored steps stay as they were, and only the Next button is set for mCurrentStep.
        if (mStaffFragment == null) {
            showStep(STEP_STAFF);
        } else {
            updateNextButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // A title the server set for this navigation type wins; an empty one falls back to
        // BOOKING_TITLE.
        String serverTitle = mNavigationItemsOrderManager.getNavigationItemTitle(NAVIGATION_TYPE);
        getActivity().setTitle(Utils.isEmpty(serverTitle) ? getString(R.string.BOOKING_TITLE) : serverTitle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_STEP_KEY, mCurrentStep);
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * Hides the shown step and shows the given one, adding it on first use. Pending transactions
     * run at once, so the step can be given its data right after.
     */
    private void showStep(int step) {
        Logger.v(TAG, "showStep " + step);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Built from the fields on each call, so a step that was removed and set to null elsewhere
        // is skipped.
        Fragment[] steps = {mStaffFragment, mServiceFragment, mScheduleFragment, mSummaryFragment};
        for (int i = 0; i < steps.length; i++) {
            // Only steps that are added and visible are hidden. The target is excluded, so it is
            // never hidden and shown in the same transaction.
            if (i != step && steps[i] != null && steps[i].isAdded() && !steps[i].isHidden()) {
                ft.hide(steps[i]);
            }
        }
        Fragment target = stepFragment(step);
        // An added step is shown again with its state kept. A new step is added under its tag, so
        // onCreate can find it after recreation.
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(R.id.booking_container, target, STEP_TAGS[step]);
        }
        ft.commit();
        // Runs the commit at once, so the step is already added when callers such as
        // showServiceStep use it right after.
        fm.executePendingTransactions();
        mCurrentStep = step;
        // The Next button is refreshed after mCurrentStep changes, so it is hidden exactly when
        // the summary is in front.
        updateNextButton();
    }

    /**
     * Returns the fragment of a step, creating it when it does not exist yet.
     */
    private Fragment stepFragment(int step) {
        // Creates each step on first use. The default branch serves STEP_STAFF and any value
        // outside the four steps.
        switch (step) {
            case STEP_SERVICE:
                if (mServiceFragment == null) {
                    mServiceFragment = BookingServiceFragment.newInstance();
                }
                return mServiceFragment;
            case STEP_SCHEDULE:
                if (mScheduleFragment == null) {
                    mScheduleFragment = BookingScheduleFragment.newInstance();
                }
                return mScheduleFragment;
            case STEP_SUMMARY:
                if (mSummaryFragment == null) {
                    mSummaryFragment = BookingSummaryFragment.newInstance();
                }
                return mSummaryFragment;
            default:
                if (mStaffFragment == null) {
                    mStaffFragment = BookingChooseStaffFragment.newInstance();
                }
                return mStaffFragment;
        }
    }

    private void updateNextButton() {
        // Next is gone on the summary step and visible on the other three.
        mNextButton.setVisibility(mCurrentStep == STEP_SUMMARY ? View.GONE : View.VISIBLE);
    }

    private void showServiceStep() {
        showStep(STEP_SERVICE);
        // The flag is cleared before the reload, so later entries with the same staff keep the
        // services already picked.
        if (mServicesOutdated) {
            mServicesOutdated = false;
            mServiceFragment.showServiceCategories();
        }
    }

    private void showScheduleStep() {
        // Only an existing step is removed. The commit is not run yet, but the
        // executePendingTransactions in showStep runs it before the new step is added.
        if (mScheduleOutdated && mScheduleFragment != null) {
            // A fresh step forgets the time picked for the old staff or services.
            getChildFragmentManager().beginTransaction().remove(mScheduleFragment).commit();
            mScheduleFragment = null;
        }
        showStep(STEP_SCHEDULE);
        // Only a newly created step gets showCalendar. For example, going back to the service tab
        // and forward again without changes keeps the existing schedule step and its picked time.
        if (mScheduleOutdated) {
            mScheduleOutdated = false;
            mScheduleFragment.showCalendar();
        }
    }

    private void showSummaryStep() {
        showStep(STEP_SUMMARY);
        // Pushes the current picks of the other steps into the summary on every entry. This reads
        // mScheduleFragment, which exists because the summary is reached only from the schedule
        // step.
        mSummaryFragment.setData(pickedStaff(), pickedServices(), mScheduleFragment.pickedDate(),
                mScheduleFragment.pickedGroupDuration());
    }

    @OnClick(R.id.next_button)
    public void onNextClicked() {
        Fragment current = stepFragment(mCurrentStep);
        // A step that does not implement OnNextTabEnabledListener never allows Next.
        boolean nextEnabled = (current instanceof OnNextTabEnabledListener)
                && ((OnNextTabEnabledListener) current).onNextTabEnabled();
        Logger.v(TAG, "onNextClicked, step " + mCurrentStep + ", enabled " + nextEnabled);
        if (!nextEnabled) {
            return;
        }
        // The summary has no case: Next does nothing there, and the button is hidden anyway.
        switch (mCurrentStep) {
            case STEP_STAFF:
                showServiceStep();
                break;
            case STEP_SERVICE:
                showScheduleStep();
                break;
            case STEP_SCHEDULE:
                showSummaryStep();
                break;
        }
    }

    @Override
    public void onStaffTabClicked() {
        Logger.v(TAG, "onStaffTabClicked");
        // Going back to staff needs no refresh; the existing step is only shown again.
        showStep(STEP_STAFF);
    }

    @Override
    public void onServiceTabClicked() {
        Logger.v(TAG, "onServiceTabClicked");
        showServiceStep();
    }

    @Override
    public void onScheduleTabClicked() {
        Logger.v(TAG, "onScheduleTabClicked");
        showScheduleStep();
    }

    @Override
    public void onStaffChanged(BookingStaffModel model) {
        Logger.v(TAG, "onStaffChanged, " + model);
        // Only the flags are set here. Nothing reloads until the service or schedule step is next
        // entered.
        mServicesOutdated = true;
        mScheduleOutdated = true;
    }

    @Override
    public void onServicesUpdated() {
        Logger.v(TAG, "onServicesUpdated");
        mScheduleOutdated = true;
    }

    @Override
    public BookingStaffModel pickedStaff() {
        // Null while the staff step does not exist.
        return mStaffFragment == null ? null : mStaffFragment.pickedStaff();
    }

    @Override
    public List<BookingServiceModel> pickedServices() {
        // Null until the service step is first shown.
        return mServiceFragment == null ? null : mServiceFragment.pickedServices();
    }

    /**
     * The picked time was taken meanwhile: back to the schedule step with a fresh calendar.
     */
    @Override
    public void onBookingError(Integer errorId, String errorMsg) {
        Logger.v(TAG, "onBookingError, " + errorMsg);
        // Forcing the flag makes showScheduleStep drop the old schedule step and create a new one.
        mScheduleOutdated = true;
        showScheduleStep();
    }

    @Override
    public void onConfirmBookingClicked(BookingStaffModel staff, List<BookingServiceModel> services, long startTime, long endTime, double totalPrice) {
        Logger.v(TAG, "onConfirmBookingClicked, start " + startTime + ", end " + endTime + ", price " + totalPrice);
        // The calendar offer comes first, and completion is reported whether or not an event
        // screen was opened.
        offerCalendarEvent(staff, services, startTime, endTime);
        mOnBookingCompletedListener.onBookingCompleted();
    }

    /**
     * Opens the device calendar's new-event screen filled with the booking, when a calendar app
     * exists. The title matches the one My appointments shows.
     */
    private void offerCalendarEvent(BookingStaffModel staff, List<BookingServiceModel> services, long startTime, long endTime) {
        StringBuilder description = new StringBuilder();
        // Joins service names with ", "; for example, Cut and Colour give "Cut, Colour", and an
        // empty list gives an empty description.
        for (BookingServiceModel service : services) {
            if (description.length() > 0) {
                description.append(", ");
            }
            description.append(service.name());
        }
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, toDeviceTime(startTime))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, toDeviceTime(endTime))
                .putExtra(CalendarContract.Events.TITLE, getString(R.string.app_name) + " " + staff.name() + " " + staff.profession())
                .putExtra(CalendarContract.Events.DESCRIPTION, description.toString());
        // When no app handles the insert intent, nothing is started, so startActivity cannot throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Booking times are wall-clock times written in GMT. This gives the same wall-clock time in
     * the device's zone, e.g. 10:00 GMT becomes 10:00 local.
     */
    private static long toDeviceTime(long gmtTime) {
        Calendar gmt = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        gmt.setTimeInMillis(gmtTime);
        Calendar local = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, which the set call below does not touch, so
        // 10:00:45 GMT becomes 10:00:00 local.
        local.clear();
        local.set(gmt.get(Calendar.YEAR), gmt.get(Calendar.MONTH), gmt.get(Calendar.DAY_OF_MONTH),
                gmt.get(Calendar.HOUR_OF_DAY), gmt.get(Calendar.MINUTE));
        return local.getTimeInMillis();
    }
}
