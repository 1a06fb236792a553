/*
 * Builds the about screen in stages. onAttach casts the host activity to the two provider
 * interfaces, onCreateView inflates the layout and binds the views, and onViewCreated styles the
 * share button, wires up the phone list and hides the server-filled sections. onActivityCreated
 * injects the dependencies, then fills the logo and opening hours from local storage and asks the
 * server for the details. A successful answer fills in the e-mail, phones and addresses, and
 * onDestroyView ends the request. The phone list is shared with its adapter and is refilled in
 * place.
 */
package com.ralvevex.app1019.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.ShopScheduleStorage;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.components.stats.MarketingPopupConfig;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.models.about.AppDetailsModel;
import com.ralvevex.app1019.models.about.Coordinates;
import com.ralvevex.app1019.models.about.DailySchedule;
import com.ralvevex.app1019.models.about.Location;
import com.ralvevex.app1019.models.about.PhoneNumber;
import com.ralvevex.app1019.models.about.ShopSchedule;
import com.ralvevex.app1019.models.settings.AppBrand;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.models.tools.ShareMessageBuilder;
import com.ralvevex.app1019.recyclers.AboutPhoneAdapter;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.IntentUtils;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.ScheduleRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The "About us" drawer screen: brand logo, description, e-mail, phones, addresses, opening hours
 * and a share-app button. A phone opens the dialer, an address the map and the e-mail the mail app.
 * The host activity must implement BrandColorProvider and TemplateProvider.
 */
public class AboutUsFragment extends Fragment implements OnDrawerOptionEnabled, AboutPhoneAdapter.OnPhonePickedListener {

    /**
     * Used as the log tag for every message from this screen.
     */
    public static final String TAG = AboutUsFragment.class.getSimpleName();

    /**
     * The about screen's type in the navigation items, used for the server title.
     */
    private static final int NAVIGATION_TYPE = 3;

    /**
     * Filled by the injector in onActivityCreated, so these are null before that call.
     */
    @Inject RequestManager mRequestManager;
    @Inject ImageDownloader mImageDownloader;
    @Inject AppBrandManager mAppBrandManager;
    @Inject MarketingPopupConfig mMarketingPopupConfig;
    @Inject NavigationItemsOrderManager mNavigationItemsOrderManager;
    @Inject ShopScheduleStorage mShopScheduleStorage;

    /**
     * Filled by ButterKnife in onCreateView.
     */
    @BindView(R.id.about_share_button) TextView mShareButton;
    @BindView(R.id.about_logo) ImageView mLogoView;
    @BindView(R.id.about_description) TextView mDescriptionView;
    @BindView(R.id.about_email) TextView mEmailView;
    @BindView(R.id.about_phones_section) View mPhonesSection;
    @BindView(R.id.about_phones) RecyclerView mPhonesRecycler;
    @BindView(R.id.about_addresses_section) View mAddressesSection;
    @BindView(R.id.about_addresses) LinearLayout mAddressesContainer;
    @BindView(R.id.about_schedule_section) View mScheduleSection;
    @BindView(R.id.about_schedule) TableLayout mScheduleTable;

    /**
     * Both are the host activity itself, cast in onAttach.
     */
    private BrandColorProvider mBrandColorProvider;
    private TemplateProvider mTemplateProvider;

    /**
     * The adapter holds this same list, so a response refills it in place.
     */
    private final List<PhoneNumber> mPhoneNumbers = new ArrayList<>();
    private RecyclerView.Adapter mPhonesAdapter;

    /**
     * Kept so that onDestroyView can cancel a request still in flight.
     */
    private ResponseSubscriber<AppDetailsModel> mGetAppDetailsSubscriber;

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        // Each cast fails with a message naming the missing interface rather than a bare
        // ClassCastException.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement TemplateProvider");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        // attachToRoot is false; the fragment manager adds the view to the container itself.
        View root = inflater.inflate(R.layout.fragment_about_us, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // The brand colour comes from the host activity, so the button follows the app's branding.
        mShareButton.setTextColor(mBrandColorProvider.provideBrandColor());
        // The host's template then styles the same button further.
        mTemplateProvider.provideTemplate().initAboutUsToolbarShareButton(mShareButton);

        mPhonesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the list does not scroll on its own inside the page.
        mPhonesRecycler.setNestedScrollingEnabled(false);
        // The adapter is given mPhoneNumbers and this fragment as the listener that receives
        // onPhonePicked.
        mPhonesAdapter = new AboutPhoneAdapter(mPhoneNumbers, this);
        mPhonesRecycler.setAdapter(mPhonesAdapter);

        // Nothing is known until the details arrive.
        mEmailView.setVisibility(View.GONE);
        mPhonesSection.setVisibility(View.GONE);
        mAddressesSection.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);
        // The injection just above must come first: these three calls read injected fields, which
        // are still null in onViewCreated.
        initLogo();
        initSchedule();
        requestAppDetails();
    }

    private void initLogo() {
        AppBrand brand = mAppBrandManager.restore();
        // With no stored brand or an empty image name, the bundled logo is shown; otherwise the
        // brand image is downloaded, with a placeholder shown meanwhile.
        if (brand != null && !Utils.isEmpty(brand.imageName())) {
            mImageDownloader.downloadArtyGeekImage(brand.imageName(), R.drawable.image_placeholder, mLogoView);
        } else {
            mLogoView.setImageResource(R.drawable.logo);
        }
    }

    /**
     * One row per working day of the stored schedule; days off are left out.
     */
    private void initSchedule() {
        // Old rows are cleared first so that a second call does not double the table.
        mScheduleTable.removeAllViews();
        ShopSchedule schedule = mShopScheduleStorage.restore();
        // A missing or invalid schedule hides the whole section.
        if (schedule == null || !schedule.isValid()) {
            mScheduleSection.setVisibility(View.GONE);
            return;
        }
        int brandColor = mBrandColorProvider.provideBrandColor();
        for (DailySchedule dailySchedule : schedule.dailySchedules()) {
            if (dailySchedule.isDayOff()) {
                continue;
            }
            ScheduleRow row = new ScheduleRow(getContext());
            row.setDailySchedule(dailySchedule);
            row.setHoursTextColor(brandColor);
            // Days flagged isLunchTimeOff get their lunch cells hidden.
            if (dailySchedule.isLunchTimeOff()) {
                row.hideLunchTime();
            }
            mScheduleTable.addView(row);
        }
        // If every day is a day off, no row was added and the section stays hidden; for example,
        // seven days off give zero children and GONE.
        mScheduleSection.setVisibility(mScheduleTable.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void requestAppDetails() {
        Logger.v(TAG, "requestAppDetails");
        // The subscriber is stored before the request starts so that onDestroyView can find and
        // cancel it.
        mGetAppDetailsSubscriber = new ResponseSubscriber<AppDetailsModel>() {
            @Override
            public void onSuccess(AppDetailsModel details) {
                Logger.v(TAG, "getAppDetails, onSuccess");
                // A null body is ignored, leaving the sections hidden as onViewCreated left them.
                if (details != null) {
                    showAppDetails(details);
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "getAppDetails, onError");
                // Errors only show a toast; the locally filled logo and schedule stay on screen.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
        mRequestManager.getAppDetails(mGetAppDetailsSubscriber);
    }

    private void showAppDetails(AppDetailsModel details) {
        // The description is set even when empty, since nothing here hides its view.
        mDescriptionView.setText(details.description());

        String email = details.email();
        mEmailView.setText(email);
        // The e-mail row is hidden when Utils.isEmpty reports the address empty, so it cannot be
        // tapped then.
        mEmailView.setVisibility(Utils.isEmpty(email) ? View.GONE : View.VISIBLE);

        // Refilling the same list instance keeps the adapter's reference valid; a null phone list
        // leaves the list empty.
        mPhoneNumbers.clear();
        if (details.phoneNumbers() != null) {
            mPhoneNumbers.addAll(details.phoneNumbers());
        }
        mPhonesAdapter.notifyDataSetChanged();
        mPhonesSection.setVisibility(mPhoneNumbers.isEmpty() ? View.GONE : View.VISIBLE);

        // Earlier address rows are removed so that a second answer replaces them rather than
        // appending to them.
        mAddressesContainer.removeAllViews();
        if (details.locations() != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final Location location : details.locations()) {
                TextView addressView = (TextView) inflater.inflate(R.layout.about_address_item, mAddressesContainer, false);
                addressView.setText(location.address());
                // The listener captures this loop's location, so each row opens its own address.
                addressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMap(location);
                    }
                });
                mAddressesContainer.addView(addressView);
            }
        }
        mAddressesSection.setVisibility(mAddressesContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void openMap(Location location) {
        Logger.v(TAG, "openMap, " + location);
        // A null address becomes empty, so the query never contains the text "null".
        String address = location.address() == null ? "" : location.address();
        Coordinates coordinates = location.coordinates();
        String uri;
        if (coordinates != null) {
            // With coordinates, the pin is placed at them and labelled with the address; for
            // example, 40.5, -3.7 and "Shop 1" give
            // geo:40.500000,-3.700000?q=40.500000,-3.700000(Shop%201). Locale.US keeps the decimal
            // point a dot.
            uri = String.format(Locale.US, "geo:%1$f,%2$f?q=%1$f,%2$f(%3$s)",
                    coordinates.latitude(), coordinates.longitude(), Uri.encode(address));
        } else {
            // Without coordinates, the map app searches for the address text from 0,0.
            uri = "geo:0,0?q=" + Uri.encode(address);
        }
        startActivityIfHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    public void onPhonePicked(String phone) {
        Logger.v(TAG, "onPhonePicked, " + phone);
        // The number is percent-encoded, so "+12 34" becomes tel:%2B12%2034.
        startActivityIfHandled(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone))));
    }

    @OnClick(R.id.about_email)
    public void onEmailClicked() {
        Logger.v(TAG, "onEmailClicked");
        // The address is read back from the view, which showAppDetails filled.
        String email = mEmailView.getText().toString();
        startActivityIfHandled(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    @OnClick(R.id.about_share_button)
    public void onShareClicked() {
        Logger.v(TAG, "onShareClicked");
        // Recorded as shared, so the share-app prompt is not offered any more.
        mMarketingPopupConfig.setIsSharedTrue();
        // The share text comes from ShareMessageBuilder, and IntentUtils starts the send.
        IntentUtils.startShareTextIntent(getContext(), ShareMessageBuilder.createShareAppMessage(getContext()));
    }

    /**
     * A device without a dialer, map or mail app ignores the tap instead of crashing.
     */
    private void startActivityIfHandled(Intent intent) {
        // resolveActivity returns null when no installed app handles the intent.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // The title comes from the server-provided navigation items for type 3; an empty title
        // falls back to the ABOUT_US string.
        String serverTitle = mNavigationItemsOrderManager.getNavigationItemTitle(NAVIGATION_TYPE);
        getActivity().setTitle(Utils.isEmpty(serverTitle) ? getString(R.string.ABOUT_US) : serverTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // Unsubscribing ends a request still in flight so that its answer cannot update the views
        // of a destroyed layout.
        if (mGetAppDetailsSubscriber != null && !mGetAppDetailsSubscriber.isUnsubscribed()) {
            mGetAppDetailsSubscriber.unsubscribe();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // The drawer stays usable while this screen is shown.
        return true;
    }
}
