/*
 * Shows a pending booking and submits it: staff photo and name, the picked services, total
 * minutes, total price and the start date. The host activity must supply currency and brand
 * colour, checked in onAttach. The parent fragment must implement five listener interfaces,
 * checked in onCreate. onCreateView binds the views; onActivityCreated injects the network,
 * account and image helpers and styles the confirm button. The parent then pushes data through
 * setData. Confirming either asks for missing contact details or sends the booking; the result
 * goes back to the parent after the button's animation ends.
 */
package com.ralvevex.app1019.fragments.booking;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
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

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.account.PersonalInfoSetterFragment;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.booking.BookingStaffModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.recyclers.PickedServicesAdapter;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;
import com.ralvevex.app1019.utils.TimeUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.ProgressButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class BookingSummaryFragment extends Fragment {
	
	private static final String TAG = BookingSummaryFragment.class.getSimpleName();
	
	/**
	 * The injected fields stay null until onActivityCreated runs the injector. setData and
	 * onConfirmClicked depend on them being set by then.
	 */
	@Inject RequestManager mRequestManager;
	@Inject AccountManager mAccountManager;
	@Inject ImageDownloader mImageDownloader;
	
	/**
	 * These view fields are filled and cleared by BookingSummaryFragment$$ViewBinder.
	 */
	@BindView(R.id.staff_pic) CircleImageView mStaffPic;
	@BindView(R.id.staff_name) TextView mStaffName;
	@BindView(R.id.service_tags_recycler) RecyclerView mServiceTagsRecycler;
	@BindView(R.id.total_time) TextView mTotalTimeView;
	@BindView(R.id.total_price) TextView mTotalPriceView;
	@BindView(R.id.date_and_time) TextView mDateView;
	@BindView(R.id.confirm_booking_button) ProgressButton mConfirmButton;
	/**
	 * Booking start in milliseconds, set by setData. It is read by endTime and by the booking
	 * request.
	 */
	private long mStartTime;
	
	/**
	 * The same list object is refilled on each setData. It is shared with the adapter, the booking
	 * request and the confirm callback.
	 */
	private List<BookingServiceModel> mServices = new ArrayList<>();
	
	private OnStaffTabClickedListener mOnStaffTabClickedListener;
	private OnServiceTabClickedListener mOnServiceTabClickedListener;
	private OnScheduleTabClickedListener mOnScheduleTabClickedListener;
	private OnConfirmBookingClickedListener mOnConfirmBookingClickedListener;
	private OnBookingErrorListener mOnBookingErrorListener;
	/**
	 * Null until setData's posted task has run. onConfirmClicked sends it as is.
	 */
	private BookingStaffModel mStaff;
	
	private BrandColorProvider mBrandColorProvider;
	private CurrencyProvider mCurrencyProvider;
	
	/**
	 * Kept so onDestroyView can cancel a request still in flight.
	 */
	private ResponseSubscriber<ResponseBody> mMakeBookingSubscriber;
	
	/**
	 * The arguments bundle is empty; all data arrives later through setData.
	 */
	public static BookingSummaryFragment newInstance() {
		BookingSummaryFragment fragment = new BookingSummaryFragment();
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
		try {
			mBrandColorProvider = (BrandColorProvider) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
		}
	}
	
	/**
	 * Requires a parent fragment implementing all five interfaces; the first missing one throws.
	 * Casting null does not throw, so with no parent fragment all five listeners stay null.
	 */
	private void onParentAttachFragment(Fragment parent) {
		try {
			mOnStaffTabClickedListener = (OnStaffTabClickedListener) parent;
		} catch (ClassCastException e) {
			throw new ClassCastException(parent.toString() + " must implement OnStaffTabClickedListener");
		}
		try {
			mOnServiceTabClickedListener = (OnServiceTabClickedListener) parent;
		} catch (ClassCastException e) {
			throw new ClassCastException(parent.toString() + " must implement OnServiceTabClickedListener");
		}
		try {
			mOnScheduleTabClickedListener = (OnScheduleTabClickedListener) parent;
		} catch (ClassCastException e) {
			throw new ClassCastException(parent.toString() + " must implement OnScheduleTabClickedListener");
		}
		try {
			mOnConfirmBookingClickedListener = (OnConfirmBookingClickedListener) parent;
		} catch (ClassCastException e) {
			throw new ClassCastException(parent.toString() + " must implement OnConfirmBookingClickedListener");
		}
		try {
			mOnBookingErrorListener = (OnBookingErrorListener) parent;
		} catch (ClassCastException e) {
			throw new ClassCastException(parent.toString() + " must implement OnBookingErrorListener");
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.v(TAG, "onCreate");
		// Runs in onCreate, so the listeners are set before any view exists that could be clicked.
		onParentAttachFragment(getParentFragment());
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Logger.v(TAG, "onCreateView");
		View root = inflater.inflate(R.layout.fragment_booking_summary, container, false);
		ButterKnife.bind(this, root);
		return root;
	}
	
	@Override
	public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		Logger.v(TAG, "onViewCreated");
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.v(TAG, "onActivityCreated");
		((MainApplication) getActivity().getApplication()).getInjector().inject(this);
		mConfirmButton.setProgressColor(mBrandColorProvider.provideBrandColor());
		mConfirmButton.setBackground(confirmButtonBg());
		// mutate gives this button its own drawable state. Without it, setColor would also
		// recolour other users of the same resource.
		GradientDrawable successDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_success).mutate();
		successDrawable.setColor(mBrandColorProvider.provideBrandColor());
		mConfirmButton.setSuccessDrawable(successDrawable);
		mConfirmButton.setErrorDrawable(getResources().getDrawable(R.drawable.bordered_button_error));
		mConfirmButton.setTextColor(confirmButtonTextColor());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.v(TAG, "onPause");
		// Stops the progress animation when the fragment leaves the foreground.
		mConfirmButton.stopProgress();
	}
	
	/**
	 * StateListDrawable uses the first entry whose states match. Pressed and focused share the
	 * filled drawable. The empty state set matches everything, so it must come last as the
	 * fallback.
	 */
	private StateListDrawable confirmButtonBg() {
		StateListDrawable states = new StateListDrawable();
		GradientDrawable normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_normal).mutate();
		normalDrawable.setStroke(3, mBrandColorProvider.provideBrandColor());
		GradientDrawable pressedDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bordered_button_pressed).mutate();
		pressedDrawable.setStroke(3, mBrandColorProvider.provideBrandColor());
		pressedDrawable.setColor(mBrandColorProvider.provideBrandColor());
		states.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
		states.addState(new int[] {android.R.attr.state_focused}, pressedDrawable);
		states.addState(new int[] {}, normalDrawable);
		return states;
	}
	
	/**
	 * Entries are matched in order. So a disabled button shows white even while pressed, and only
	 * an enabled, unpressed, unfocused button shows the brand colour.
	 */
	private ColorStateList confirmButtonTextColor() {
		int[][] states = new int[][] {
		    new int[] {-android.R.attr.state_enabled}, // disabled
		    new int[] {android.R.attr.state_pressed}, // pressed
		    new int[] {android.R.attr.state_focused}, // focused
		    new int[] {android.R.attr.state_enabled} // enabled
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
	public void onDestroyView() {
		super.onDestroyView();
		Logger.v(TAG, "onDestroyView");
		// Cancelling stops callbacks from touching the button after its view is gone.
		if ((mMakeBookingSubscriber != null) && !mMakeBookingSubscriber.isUnsubscribed()) {
			mMakeBookingSubscriber.unsubscribe();
		}
	}
	
	/**
	 * The body is posted to a Handler on the calling thread's Looper, so it runs after the current
	 * message. By then the bound views and mImageDownloader must be set. services must be
	 * non-empty, because get(0) throws on an empty list. For a group booking, only the first
	 * service's duration is overwritten with groupDuration.
	 */
	public void setData(final BookingStaffModel staff, final List<BookingServiceModel> services, final long dateTime, final int groupDuration) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				mStaff = staff;
				mImageDownloader.downloadArtyGeekImage(staff.imageName(), R.drawable.image_placeholder, mStaffPic);
				mStaffName.setText(staff.name());
				mServices.clear();
				BookingServiceModel firstService = services.get(0);
				// type 1 marks a group service
				boolean groupBooking = (firstService.type() == 1);
				if (groupBooking) {
					firstService.setDuration(groupDuration);
				}
				mServices.addAll(services);
				mServiceTagsRecycler.setHasFixedSize(true);
				RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
				mServiceTagsRecycler.setLayoutManager(mLayoutManager);
				RecyclerView.Adapter<?> mServiceTagsAdapter = new PickedServicesAdapter(
						mServices, 
						mBrandColorProvider,
						null,
						mCurrencyProvider);
				mServiceTagsRecycler.setAdapter(mServiceTagsAdapter);
				int totalDuration = totalDuration();
				// Total minutes choose the plural form and also fill the format argument. For
				// example, 85 gives the plural text for 85 minutes.
				mTotalTimeView.setText(getResources().getQuantityString(R.plurals.MIN, totalDuration, totalDuration));
				mTotalPriceView.setText(PriceFormatter.format(mCurrencyProvider.provideCurrency(), totalPrice()));
				mStartTime = dateTime;
				// A calendar in Configuration.GMT_TIME_ZONE is passed with the start millis to
				// format the date.
				Calendar currentTime = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
				mDateView.setText(TimeUtils.getFormattedDateHourWithoutDST(currentTime, dateTime));
			}
		});
	}
	
	/**
	 * Sums each service's price in the currency from mCurrencyProvider. For example, 20.0 plus
	 * 15.5 gives 35.5, and an empty list gives 0.
	 */
	private double totalPrice() {
		double result = 0;
		for (BookingServiceModel service : mServices) {
			result += service.price(mCurrencyProvider.provideCurrency().id());
		}
		return result;
	}
	
	/**
	 * Adds each service's duration plus its waiting time, skipping the -1 marker. For example,
	 * services of 30 minutes with 10 waiting and 45 minutes with -1 give 30 + 10 + 45 = 85.
	 */
	private int totalDuration() {
		int result = 0;
		for (BookingServiceModel service : mServices) {
			result += service.duration();
			long waitingTime = service.waitingTime();
			// -1 means no waiting time
			if (waitingTime != -1L) {
				result += waitingTime;
			}
		}
		return result;
	}
	
	/**
	 * End time is the start plus totalDuration minutes. For example, a 10:00 start with 85 minutes
	 * ends at 11:25.
	 */
	private long endTime() {
		Calendar endTimeCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
		endTimeCalendar.setTimeInMillis(mStartTime);
		endTimeCalendar.add(Calendar.MINUTE, totalDuration());
		return endTimeCalendar.getTimeInMillis();
	}

	@OnClick({R.id.staff_section, R.id.services_section, R.id.date_section})
	public void onButtonClicked(View v) {
		Logger.v(TAG, "onButtonClicked");
		// Ids other than the three sections fall through and do nothing.
		switch (v.getId()) {
			case R.id.staff_section:
				mOnStaffTabClickedListener.onStaffTabClicked();
				break;
			case R.id.services_section:
				mOnServiceTabClickedListener.onServiceTabClicked();
				break;
			case R.id.date_section:
				mOnScheduleTabClickedListener.onScheduleTabClicked();
				break;
		}
	}
	
	@OnClick(R.id.confirm_booking_button)
	public void onConfirmClicked() {
		Account account = mAccountManager.restoreAccount();
		if ((account != null) && (Utils.isEmpty(account.email()) || Utils.isEmpty(account.phoneNumber()))) {
			PersonalInfoSetterFragment fragment = PersonalInfoSetterFragment.newInstance();
			fragment.show(getChildFragmentManager(), PersonalInfoSetterFragment.TAG);
		} else {
			mConfirmButton.startProgress();
			mMakeBookingSubscriber = createMakeBookingSubscriber();
			// The booking uses the staff, services and start time last stored by setData.
			mRequestManager.makeBook(mStaff, mServices, mStartTime, mMakeBookingSubscriber);
		}
	}

	/**
	 * Both callbacks wait for the button's animation to finish before notifying anyone. On
	 * success, end time and total price are computed at that moment from the current services and
	 * start time.
	 */
	private ResponseSubscriber<ResponseBody> createMakeBookingSubscriber() {
		return new ResponseSubscriber<ResponseBody>() {
			
			@Override
			public void onSuccess(ResponseBody response) {
				Logger.v(TAG, "makeBook, onSuccess");
				mConfirmButton.showSuccess(new ProgressButton.OnAnimationEndListener() {
					@Override
					public void onAnimationEnd() {
						mOnConfirmBookingClickedListener.onConfirmBookingClicked(mStaff, mServices, mStartTime, endTime(), totalPrice());
					}
				});
			}

			@Override
			public void onError(RetrofitException exception, final Integer errorId, final String errorMsg) {
				Logger.v(TAG, "makeBook, onError");
				mConfirmButton.showError(new ProgressButton.OnAnimationEndListener() {
					@Override
					public void onAnimationEnd() {
						// Only the not-free-time error is forwarded to the parent, and the null
						// check guards equals. A toast is shown for every error.
						if ((errorMsg != null) && errorMsg.equals("ERROR_TIME_FOR_BOOKING_IS_NOT_FREE")) {
							mOnBookingErrorListener.onBookingError(errorId, errorMsg);
						}
						ErrorHelper.showToast(getContext(), errorId, errorMsg);
					}
				});
			}
		};
	}
}
