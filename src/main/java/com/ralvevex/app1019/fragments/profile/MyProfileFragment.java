/*
 * Shows the signed-in user's profile: photo, name, counters and a tabbed pager of posts,
 * purchases, bookings and wishes, with actions to remove a wish-list product and decline a
 * booking. After the activity is created, the fragment injects its dependencies and requests the
 * profile. On success it fills the header and builds the pager, then requests the wish list, whose
 * success adds a wish tab to the same adapter. Removing and declining each go through a dialog, a
 * network request, and then a call into the matching child list fragment, found by scanning the
 * adapter. The decline flow keeps the chosen appointment and its position in fields across the
 * confirm dialog, the request and a follow-up calendar dialog. onDestroyView unsubscribes every
 * pending subscriber.
 */
package com.ralvevex.app1019.fragments.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.adapters.ViewPagerAdapter;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.feed.UserFeedFragment;
import com.ralvevex.app1019.fragments.history.MyAppointmentsListFragment;
import com.ralvevex.app1019.fragments.history.MyPurchasesListFragment;
import com.ralvevex.app1019.fragments.history.MyWishListFragment;
import com.ralvevex.app1019.fragments.history.OnBookingDeclineClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnEditProfileClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductLongTapListener;
import com.ralvevex.app1019.models.account.MyProfile;
import com.ralvevex.app1019.models.booking.BookingId;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.models.history.AppointmentModel;
import com.ralvevex.app1019.models.history.PurchaseModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.IntentUtils;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.StringListAlertDialog;
import com.ralvevex.app1019.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * The hosting activity must implement OnEditProfileClickedListener, which onAttach enforces. The
 * fragment itself handles booking declines and product long taps, and supplies the injected
 * ImageDownloader through getImageDownloader.
 */
public class MyProfileFragment extends Fragment implements OnDrawerOptionEnabled, OnBookingDeclineClickedListener, ImageDownloaderProvider,
        OnProductLongTapListener {

    public static final String TAG = MyProfileFragment.class.getSimpleName();

    /**
     * Argument key for the pager position to open first. The stored value is a position index, not
     * a tab kind.
     */
    private static final String FOCUS_TAB_EXTRA = "FOCUS_TAB_EXTRA";

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null when
     * the binding is released.
     */
    @BindView(R.id.content_container)
    CoordinatorLayout mContentContainer;
    
    @BindView(R.id.photo)
    CircleImageView mPhotoView;
    @BindView(R.id.user_name)
    TextView mUserNameView;

    @BindView(R.id.booking_counter_container)
    FrameLayout mBookingCounterContainer;
    @BindView(R.id.bookings_counter)
    TextView mBookingsCounterView;
    @BindView(R.id.posts_counter)
    TextView mPostsCounterView;
    @BindView(R.id.purchases_counter_container)
    FrameLayout mPurchasesCounterContainer;
    @BindView(R.id.purchases_counter)
    TextView mPurchasesCounterView;
    @BindView(R.id.wishes_counter_container)
    FrameLayout mWishesCounterContainer;
    @BindView(R.id.wishes_counter)
    TextView mWishesCounterView;

    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * These strings are tab titles. mTitle is the fallback activity title used in onResume.
     */
    @BindString(R.string.MY_POSTS)
    String mMyPostsStr;
    @BindString(R.string.PURCHASES)
    String mPurchasesStr;
    @BindString(R.string.BOOKINGS)
    String mBookingsStr;
    @BindString(R.string.WISHES)
    String mWishes;
    @BindString(R.string.MY_ACCOUNT)
    String mTitle;

    /**
     * Null until the first profile response arrives. The wish-list and removal handlers use it, so
     * they depend on that response having been handled.
     */
    private ViewPagerAdapter mAdapter;

    private OnEditProfileClickedListener mOnEditProfileClickedListener;
    /**
     * Each subscriber is kept so that onDestroyView can cancel it. A new request replaces the
     * previous reference.
     */
    private ResponseSubscriber<MyProfile> mGetMyProfileSubscriber;
    private ResponseSubscriber<List<ShopProductModel>> mGetWishProductsSubscriber;
    private ResponseSubscriber<ResponseBody> mDeleteFromWishListSubscriber;

    private ResponseSubscriber<ResponseBody> mDeclineBookingSubscriber;
    /**
     * Pending decline state, set when the user confirms and cleared by either button of the
     * calendar dialog. The position is an Integer so that null can mean no decline is pending.
     */
    private AppointmentModel mAppointmentToDecline;
    private Integer mAppointmentToDeclinePosition;

    /**
     * The injected fields stay null until onActivityCreated runs the injector.
     */
    @Inject
    RequestManager mRequestManager;
    @Inject
    AppSettingsManager mAppSettingsManager;
    @Inject
    NavigationItemsOrderManager mNavigationItemsOrderManager;
    @Inject
    ImageDownloader mImageDownloader;

    /**
     * Opens on the posts tab, position 0.
     */
    public static MyProfileFragment newInstance() {
        return newInstance(FocusTab.FEEDS);
    }

    public static MyProfileFragment newInstance(int focusTab) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putInt(FOCUS_TAB_EXTRA, focusTab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pager positions. A value matches its tab only when every tab before it is shown. With
     * purchases hidden and bookings shown, position 1 is the bookings tab.
     */
    public interface FocusTab {
        int FEEDS = 0;
        int PURCHASES = 1;
        int BOOKINGS = 2;
    }

    public MyProfileFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is thrown again with a message that names the required interface.
        try {
            mOnEditProfileClickedListener = (OnEditProfileClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement OnEditProfileClickedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_my_profile, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);
        requestMyProfile();
    }

    private void requestMyProfile() {
        Logger.v(TAG, "requestMyProfile");
        // The subscriber is stored before the request starts, so onDestroyView can cancel it even
        // while the request is in flight.
        mGetMyProfileSubscriber = createGetMyProfileSubscriber();
        mRequestManager.getMyProfile(mGetMyProfileSubscriber);
    }

    private ResponseSubscriber<MyProfile> createGetMyProfileSubscriber() {
        return new ResponseSubscriber<MyProfile>() {
            @Override
            public void onSuccess(MyProfile response) {
                Logger.v(TAG, "getMyProfile, onSuccess");
                // The header and pager are built before the wish list is requested, because
                // wish-list success adds a tab to mAdapter, which is created here.
                onMyProfileReceived(response);
                requestMyWishlist();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getMyProfile, onError");
                // On failure the wish list is never requested, and the content container is not
                // made visible by this code.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }
    
    private void requestMyWishlist() {
        Logger.v(TAG, "requestMyWishlist");
        mGetWishProductsSubscriber = createGetWishProductsSubscriber();
        mRequestManager.getWishProducts(mGetWishProductsSubscriber);
    }
    
    private ResponseSubscriber<List<ShopProductModel>> createGetWishProductsSubscriber() {
        return new ResponseSubscriber<List<ShopProductModel>>() {
            @Override
            public void onSuccess(List<ShopProductModel> wishList) {
                Logger.v(TAG, "getWishProducts, onSuccess, response " + wishList);
                // A null list adds no tab and leaves the counter container untouched. An empty
                // list still adds a wish tab and shows "0".
                if (wishList != null) {
                    mWishesCounterContainer.setVisibility(View.VISIBLE);
                    mWishesCounterView.setText(String.valueOf(wishList.size()));
                    // Added after initViewPager has run, so the wish tab comes after posts and any
                    // purchase or booking tabs.
                    mAdapter.addFragment(MyWishListFragment.newInstance(wishList), mWishes);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                // Wish-list errors are only logged. The rest of the profile stays usable.
                Logger.v(TAG, "getWishProducts, onError " + errorMsg);
            }
        };
    }

    private void onMyProfileReceived(MyProfile myProfile) {
        mContentContainer.setVisibility(View.VISIBLE);
        // Loads the photo with one placeholder drawable shown while loading and another used as
        // the fallback for the user image.
        mImageDownloader.downloadArtyGeekImage(myProfile.imageName(), R.drawable.round_image_placeholder, R.drawable.placeholder_user_image, mPhotoView);
        mUserNameView.setText(myProfile.name());

        List<FeedModel> feeds = myProfile.feeds();
        List<PurchaseModel> purchases = myProfile.purchases();
        List<AppointmentModel> appointments = myProfile.appointments();

        // Counter containers use the same settings checks as the tabs in initViewPager, so a
        // counter is shown only when its tab exists. A null list shows "0".
        mBookingCounterContainer.setVisibility((isBookingsVisible()) ? View.VISIBLE : View.GONE);
        mBookingsCounterView.setText(appointments != null ? Integer.toString(appointments.size()) : "0");
        mPostsCounterView.setText(feeds != null ? Integer.toString(feeds.size()) : "0");
        mPurchasesCounterContainer.setVisibility((isPurchasesVisible()) ? View.VISIBLE : View.GONE);
        mPurchasesCounterView.setText(purchases != null ? Integer.toString(purchases.size()) : "0");
        
        initViewPager(feeds, purchases, appointments);
    }

    private void initViewPager(List<FeedModel> feeds, List<PurchaseModel> purchases, List<AppointmentModel> appointments) {
        Logger.v(TAG, "initViewPager");
        // A new adapter is built on every profile response and replaces any earlier one.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mAdapter.addFragment(UserFeedFragment.newInstance(feeds), mMyPostsStr);
        if (isPurchasesVisible())
            mAdapter.addFragment(MyPurchasesListFragment.newInstance(purchases), mPurchasesStr);
        if (isBookingsVisible())
            mAdapter.addFragment(MyAppointmentsListFragment.newInstance(appointments), mBookingsStr);
        mViewPager.setAdapter(mAdapter);
        mTabs.setupWithViewPager(mViewPager);

        int focusTab = getArguments().getInt(FOCUS_TAB_EXTRA, FocusTab.FEEDS);
        // Positions past the last tab fall back to posts. For example, focusTab 2 with only posts
        // and bookings shown gives a count of 2, and since 2 < 2 is false the pager opens on
        // position 0. The wish tab is not counted yet, because it is added later.
        int switchToTab = focusTab < mAdapter.getCount() ? focusTab : FocusTab.FEEDS;
        mViewPager.setCurrentItem(switchToTab, true);
    }

    private boolean isPurchasesVisible() {
        // Purchases are shown only if the shop is available and prices are not hidden. restore is
        // called separately for each check.
        return mAppSettingsManager.restore().isShopAvailable() && mAppSettingsManager.restore().isPricesHidden() == false;
    }

    private boolean isBookingsVisible() {
        return mAppSettingsManager.restore().isBookingAvailable();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // 2 is the navigation item id of this screen
        String serverTitle = mNavigationItemsOrderManager.getNavigationItemTitle(2);
        // A title from the navigation items is used unless it is empty, in which case the local
        // string is used.
        getActivity().setTitle(Utils.isEmpty(serverTitle) ? mTitle : serverTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Pending requests are cancelled here because their callbacks write to views and the
        // adapter, which belong to the destroyed view.
        if (mGetMyProfileSubscriber != null && mGetMyProfileSubscriber.isUnsubscribed() == false)
            mGetMyProfileSubscriber.unsubscribe();
        if (mGetWishProductsSubscriber != null && mGetWishProductsSubscriber.isUnsubscribed() == false)
            mGetWishProductsSubscriber.unsubscribe();
        if (mDeleteFromWishListSubscriber != null && mDeleteFromWishListSubscriber.isUnsubscribed() == false)
            mDeleteFromWishListSubscriber.unsubscribe();
        if (mDeclineBookingSubscriber != null && mDeclineBookingSubscriber.isUnsubscribed() == false)
            mDeclineBookingSubscriber.unsubscribe();
    }

    @OnClick(R.id.edit_profile_button)
    public void onEditProfileClicked() {
        // Edit handling is passed to the host activity that was captured in onAttach.
        mOnEditProfileClickedListener.onEditProfileClicked();
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }
    
    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public void onProductLongTap(final ShopProductModel model) {
        Logger.v(TAG, "onProductLongTap");
        // The dialog offers a single "Delete" item, so any pick starts the removal of the
        // long-tapped product.
        StringListAlertDialog.show(getContext(), new String[] { "Delete" }, new StringListAlertDialog.OnItemPickedListener() {
            @Override
            public void onItemPicked(String item) {
                requestDeleteFromWishList(model);
            }
        });
    }
    
    private void requestDeleteFromWishList(final ShopProductModel model) {
        Logger.v(TAG, "requestDeleteFromWishList, model " + model);
        mDeleteFromWishListSubscriber = createDeleteFromWishListSubscriber(model);
        // The server removes the product by its id. Local state changes only after success, in
        // onProductRemovedFromWishList.
        mRequestManager.deleteProductFromWishlist(model.id(), mDeleteFromWishListSubscriber);
    }
    
    private ResponseSubscriber<ResponseBody> createDeleteFromWishListSubscriber(final ShopProductModel model) {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "deleteProductFromWishlist, onSuccess");
                onProductRemovedFromWishList(model);
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "deleteProductFromWishlist, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    private void onProductRemovedFromWishList(ShopProductModel model) {
        Toast.makeText(getContext(), R.string.PRODUCT_REMOVED_FROM_WISH, Toast.LENGTH_SHORT).show();
        // Every wish-list fragment in the adapter is told to drop the product with this id. There
        // is normally at most one, added by the wish-list request.
        for (int i = 0; i < mAdapter.getCount(); ++i) {
            Fragment fragment = mAdapter.getItem(i);
            if (fragment instanceof MyWishListFragment) {
                ((MyWishListFragment)fragment).deleteProductFromWishlist(model.id());
            }
        }
        // Subtracts one from the number shown. For example, "3" becomes "2". This relies on the
        // counter still holding the integer text set when the wish list loaded.
        mWishesCounterView.setText(String.valueOf(Integer.parseInt(mWishesCounterView.getText().toString()) - 1));
    }

    @Override
    public void onBookingDeclineClicked(final AppointmentModel appointment, final int positionInList) {
        Logger.v(TAG, "onBookingDeclineClicked, " + appointment);
        // Nothing is sent until the user confirms in the dialog.
        showWouldLikeToDeclineDialog(appointment, positionInList);
    }

    private void showWouldLikeToDeclineDialog(final AppointmentModel appointment, final int positionInList) {
        Logger.v(TAG, "showWouldLikeToDeclineDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.WOULD_LIKE_TO_DECLINE);
        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.DECLINE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The appointment and its position are stored before the request, so that
                // onAppointmentDeclined can find the list row once the server answers.
                mAppointmentToDecline = appointment;
                mAppointmentToDeclinePosition = positionInList;
                declineBooking(new BookingId(appointment.id()));
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void declineBooking(BookingId id) {
        Logger.v(TAG, "declineBooking");
        // A new subscriber replaces any earlier decline subscriber, which keeps only one decline
        // cancellable at a time.
        mDeclineBookingSubscriber = createDeclineBookingSubscriber();
        mRequestManager.declineBooking(id, mDeclineBookingSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createDeclineBookingSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "declineBooking, onSuccess");
                onAppointmentDeclined();
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "declineBooking, onError");
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    private void onAppointmentDeclined() {
        // Acts only while a decline is pending. After the calendar dialog clears the fields, a
        // late success does nothing here.
        if (mAppointmentToDecline != null && mAppointmentToDeclinePosition != null) {
            Logger.v(TAG, "onAppointmentDeclined, id " + mAppointmentToDecline.id() + ", pos " + mAppointmentToDeclinePosition);
            Toast.makeText(getContext(), R.string.APPOINTMENT_WAS_DECLINED, Toast.LENGTH_SHORT).show();
            // The local row is updated only after the server confirms, using the position saved
            // when the user pressed decline.
            updateDeclinedStatus(mAppointmentToDeclinePosition);
            showDeclineCalendarDialog();
        }
    }

    private void updateDeclinedStatus(int appointmentPosition) {
        // Each appointment-list fragment in the adapter marks the row at this position as
        // declined.
        for (int i = 0; i < mAdapter.getCount(); ++i) {
            Fragment fragment = mAdapter.getItem(i);
            if (fragment instanceof MyAppointmentsListFragment) {
                ((MyAppointmentsListFragment)fragment).declineAppointment(appointmentPosition);
            }
        }
    }

    private void showDeclineCalendarDialog() {
        Logger.v(TAG, "showDeclineCalendarDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.APPOINTMENT_SHOW_CALENDAR_FOR_REMOVE);
        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling clears the pending decline without opening the calendar.
                mAppointmentToDecline = null;
                mAppointmentToDeclinePosition = null;
            }
        });
        builder.setPositiveButton(R.string.SHOW_CALENDAR, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the calendar at the appointment's start time, then clears the pending
                // decline.
                IntentUtils.startShowingCalendarDateActivity(getContext(), mAppointmentToDecline.startTime());
                mAppointmentToDecline = null;
                mAppointmentToDeclinePosition = null;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
