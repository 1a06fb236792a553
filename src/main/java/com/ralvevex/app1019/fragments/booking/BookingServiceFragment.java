/*
 * Runs the service-picking step of a booking flow: a host fragment whose categories, items and
 * suggestion child fragments take turns in one container, with a list below showing the services
 * picked so far. The parent fragment supplies the picked staff member and the listeners for tab
 * clicks and service changes, and the activity supplies brand colour and currency.
 * showServiceCategories clears the picks and fetches the staff member's categories, which are
 * handed to the categories child. Child callbacks switch the shown child or add and remove picks,
 * and each change to the picks notifies the parent and leaves the schedule tab enabled only while
 * at least one service is picked.
 */
package com.ralvevex.app1019.fragments.booking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.booking.calendar.OnServicesUpdatedListener;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingCategoryModel;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.booking.BookingServicesModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.recyclers.BookingServiceItemsAdapter;
import com.ralvevex.app1019.recyclers.PickedServicesAdapter;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.FragmentUtils;
import com.ralvevex.app1019.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BookingServiceFragment extends Fragment
        implements OnSwitchedToServiceCategoryItemsListener, PickedServicesProvider,
        OnSwitchedToServiceCategoryListener, OnServiceAddedListener, OnNextTabEnabledListener,
        OnServiceDepickedListener {

    private static final String TAG = BookingServiceFragment.class.getSimpleName();

    /**
     * Tags are used when adding the child fragments and to find restored ones in onCreate.
     */
    private static final String CATEGORIES_FRAGMENT_TAG = "CATEGORIES_FRAGMENT_TAG";
    private static final String ITEMS_FRAGMENT_TAG = "ITEMS_FRAGMENT_TAG";
    private static final String SUGGESTIONS_FRAGMENT_TAG = "SUGGESTIONS_FRAGMENT_TAG";

    /**
     * Filled by ButterKnife.bind in onCreateView, so these can be used from onViewCreated onwards.
     */
    @BindView(R.id.choose_staff)
    ImageView mChooseStaffTabPicture;
    @BindView(R.id.service)
    ImageView mServiceTabPicture;
    @BindView(R.id.schedule_button)
    LinearLayout mScheduleButton;
    @BindView(R.id.schedule)
    ImageView mScheduleTabPicture;
    @BindView(R.id.schedule_text)
    TextView mScheduleText;

    @BindView(R.id.service_container)
    View mPickedServicesContainer;
    @BindView(R.id.service_tags_recycler)
    RecyclerView mServiceTagsRecycler;

    /**
     * Injected only in onActivityCreated, so it is still null in any earlier lifecycle step.
     */
    @Inject
    RequestManager mRequestManager;

    /**
     * Resolved when the views are bound; setTabEnabled uses the first for enabled text, and the
     * second for both the picture background and the text when disabled.
     */
    @BindColor(R.color.booking_enabled_tab_text)
    int mEnabledTextColor;
    @BindColor(R.color.image_placeholder)
    int mDisabledColor;

    private BrandColorProvider mBrandColorProvider;
    private CurrencyProvider mCurrencyProvider;

    /**
     * Set in onCreate from the parent fragment; a parent that lacks any of these interfaces makes
     * onCreate throw.
     */
    private OnServicesUpdatedListener mOnServicesUpdatedListener;
    private PickedStaffProvider mPickedStaffProvider;
    private OnStaffTabClickedListener mOnStaffTabClickedListener;
    private OnScheduleTabClickedListener mOnScheduleTabClickedListener;

    /**
     * Created or restored in onCreate and reused for the fragment's lifetime; the show methods add
     * each one to the container only the first time.
     */
    private BookingServiceCategoriesFragment mCategoriesFragment;
    private BookingServiceItemsFragment mItemsFragment;
    private BookingServiceSuggestionFragment mSuggestionFragment;
    /**
     * Built in onViewCreated over mPickedServices; picks are added, removed and cleared only
     * through this adapter.
     */
    private PickedServicesAdapter mPickedServicesAdapter;

    /**
     * Kept so onDestroyView can cancel the most recent staff services request.
     */
    private ResponseSubscriber<BookingServicesModel> mGetStaffServicesSubscriber;

    /**
     * Categories from the last successful response; the list is cleared and refilled in place, and
     * it is handed to the categories child whenever that child is shown.
     */
    private List<BookingCategoryModel> mServiceCategories = new ArrayList<>();
    private List<BookingServiceModel> mPickedServices = new ArrayList<>();

    /**
     * Mirrors the schedule tab's enabled state for onNextTabEnabled.
     */
    private boolean mOnNextTabEnabled = false;

    /**
     * The arguments bundle is left empty; nothing in this class reads arguments.
     */
    public static BookingServiceFragment newInstance() {
        BookingServiceFragment fragment = new BookingServiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both casts fail fast with a message that names the interface the activity lacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCurrencyProvider = (CurrencyProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity " + activity + " must implement CurrencyProvider");
        }

        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
    }

    /**
     * A null parent passes these casts, so the checks reject only a parent of the wrong type.
     */
    private void onParentAttachFragment(Fragment parentFragment) {
        try {
            mOnServicesUpdatedListener = (OnServicesUpdatedListener) parentFragment;
        } catch (ClassCastException ex) {
            throw new ClassCastException(parentFragment.toString() + " must implement OnServicesUpdatedListener");
        }

        try {
            mPickedStaffProvider = (PickedStaffProvider) parentFragment;
        } catch (ClassCastException ex) {
            throw new ClassCastException(parentFragment.toString() + " must implement PickedStaffProvider");
        }

        try {
            mOnStaffTabClickedListener = (OnStaffTabClickedListener) parentFragment;
        } catch (ClassCastException ex) {
            throw new ClassCastException(parentFragment.toString() + " must implement OnStaffTabClickedListener");
        }

        try {
            mOnScheduleTabClickedListener = (OnScheduleTabClickedListener) parentFragment;
        } catch (ClassCastException ex) {
            throw new ClassCastException(parentFragment.toString() + " must implement OnScheduleTabClickedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");

        // The parent's callbacks are resolved before any view or child exists, since every later
        // path depends on them.
        onParentAttachFragment(getParentFragment());

        // Restored child instances are reused; otherwise new ones are made. Each is added to the
        // container only when first shown.
        mCategoriesFragment = (BookingServiceCategoriesFragment) getChildFragmentManager().findFragmentByTag(CATEGORIES_FRAGMENT_TAG);
        if (mCategoriesFragment == null) mCategoriesFragment = BookingServiceCategoriesFragment.newInstance();
        mItemsFragment = (BookingServiceItemsFragment) getChildFragmentManager().findFragmentByTag(ITEMS_FRAGMENT_TAG);
        if (mItemsFragment == null) mItemsFragment = BookingServiceItemsFragment.newInstance();
        mSuggestionFragment = (BookingServiceSuggestionFragment) getChildFragmentManager().findFragmentByTag(SUGGESTIONS_FRAGMENT_TAG);
        if (mSuggestionFragment == null) mSuggestionFragment = BookingServiceSuggestionFragment.newInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View root = inflater.inflate(R.layout.fragment_booking_service, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");

        // Service is the current step, so its tab icon is shown pressed.
        mServiceTabPicture.setImageResource(R.drawable.ic_service_pressed);
        mServiceTagsRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mServiceTagsRecycler.setLayoutManager(layoutManager);
        // Depends on mBrandColorProvider and mCurrencyProvider, both set in onAttach, which runs
        // before this.
        mPickedServicesAdapter = new PickedServicesAdapter(mPickedServices,
                mBrandColorProvider, this, mCurrencyProvider);
        mServiceTagsRecycler.setAdapter(mPickedServicesAdapter);

        // The categories child first shows whatever mServiceCategories holds, which stays empty
        // until a request has succeeded.
        showCategoriesFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");

        // Injection happens here, after the view exists; mRequestManager is first used in
        // requestStaffServices.
        MainApplication app = (MainApplication) getActivity().getApplication();
        app.getInjector().inject(this);

        // All three tab pictures start in the brand colour; enableNextTab(false) below then greys
        // out the schedule tab.
        mChooseStaffTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());
        mServiceTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());
        mScheduleTabPicture.setBackgroundColor(mBrandColorProvider.provideBrandColor());

        // The schedule tab starts disabled because no service is picked yet.
        enableNextTab(false);
    }

    /**
     * The parent must already have a picked staff member, since its id is read without a null
     * check.
     */
    private void requestStaffServices() {
        Logger.v(TAG, "requestStaffServices, staff<" +
                mPickedStaffProvider.pickedStaff() + ">");

        mGetStaffServicesSubscriber = createGetStaffServicesSubscriber();
        mRequestManager.getStaffServices(mPickedStaffProvider.pickedStaff().id(),
                mGetStaffServicesSubscriber);
    }

    private ResponseSubscriber<BookingServicesModel> createGetStaffServicesSubscriber() {
        return new ResponseSubscriber<BookingServicesModel>() {
            @Override
            public void onSuccess(BookingServicesModel response) {
                Logger.v(TAG, "getStaffServices, onSuccess, " + response);
                // A null body leaves the previous categories in place.
                if (response != null) {
                    mServiceCategories.clear();
                    mServiceCategories.addAll(response.categories());

                    // The child receives the shared list itself, which later successes clear and
                    // refill in place.
                    mCategoriesFragment.setCategories(mServiceCategories);
                }
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getStaffServices, onError");
                // On failure the old categories are kept, and the child is told to show its error
                // state.
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
                mCategoriesFragment.setError();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the latest request so that its response is not delivered after the view is gone.
        if (mGetStaffServicesSubscriber != null && !mGetStaffServicesSubscriber.isUnsubscribed()) {
            mGetStaffServicesSubscriber.unsubscribe();
        }
    }

    /**
     * Posted through a Handler on the calling thread's looper, so the reset runs after the current
     * message. The order is: clear the picks, show the categories child, disable the schedule tab,
     * then request fresh categories.
     */
    public void showServiceCategories() {
        Logger.v(TAG, "showServiceCategories");
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mPickedServicesAdapter.clear();
                showCategoriesFragment();
                enableNextTab(false);
                requestStaffServices();
            }
        });
    }

    /**
     * When disabled, the picture background and the text share mDisabledColor; when enabled, the
     * picture takes the brand colour and the text takes mEnabledTextColor.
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

    /**
     * Only fragments that are shown get hidden, each with a slide-out animation. A restored child
     * has no view yet when this runs from onViewCreated, so isVisible would miss it.
     */
    private void showCategoriesFragment() {
        Logger.v(TAG, "showCategoriesFragment");
        // The picked-services list is shown with categories and items, and hidden only while
        // suggestions are on screen.
        mPickedServicesContainer.setVisibility(View.VISIBLE);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (mItemsFragment.isAdded() && !mItemsFragment.isHidden()) {
            FragmentUtils.addSlideOutAnimation(ft);
            ft.hide(mItemsFragment);
        }
        if (mCategoriesFragment.isAdded()) {
            ft.show(mCategoriesFragment);
        } else {
            ft.add(R.id.services_fragment, mCategoriesFragment, CATEGORIES_FRAGMENT_TAG);
        }
        if (mSuggestionFragment.isAdded() && !mSuggestionFragment.isHidden()) {
            FragmentUtils.addSlideOutAnimation(ft);
            ft.hide(mSuggestionFragment);
        }

        // commit is asynchronous, so setCategories below reaches the child before this transaction
        // has run.
        ft.commit();

        mCategoriesFragment.setCategories(mServiceCategories);
    }

    private void showItemsFragment(BookingCategoryModel category) {
        Logger.v(TAG, "showItemsFragment");
        mPickedServicesContainer.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // A child is hidden, with the slide-in animation, only if it is visible at that moment.
        if (mCategoriesFragment.isVisible()) {
            FragmentUtils.addSlideInAnimation(ft);
            ft.hide(mCategoriesFragment);
        }
        if (mItemsFragment.isAdded()) {
            ft.show(mItemsFragment);
        } else {
            ft.add(R.id.services_fragment, mItemsFragment, ITEMS_FRAGMENT_TAG);
        }
        if (mSuggestionFragment.isVisible()) {
            FragmentUtils.addSlideInAnimation(ft);
            ft.hide(mSuggestionFragment);
        }
        ft.commit();
        // Running the transaction now makes sure the items child is attached before setCategory is
        // called on it.
        getChildFragmentManager().executePendingTransactions();
        mItemsFragment.setCategory(category);
    }

    private void showSuggestionFragment(List<BookingServiceModel> suggestions,
            BookingCategoryModel category) {
        Logger.v(TAG, "showSuggestionFragment");
        // Suggestions take the full area, so the picked list stays hidden until categories or
        // items are shown again.
        mPickedServicesContainer.setVisibility(View.GONE);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mCategoriesFragment.isVisible()) {
            FragmentUtils.addSlideInAnimation(ft);
            ft.hide(mCategoriesFragment);
        }
        if (mItemsFragment.isVisible()) {
            FragmentUtils.addSlideInAnimation(ft);
            ft.hide(mItemsFragment);
        }
        if (mSuggestionFragment.isAdded()) {
            ft.show(mSuggestionFragment);
        } else {
            ft.add(R.id.services_fragment, mSuggestionFragment, SUGGESTIONS_FRAGMENT_TAG);
        }
        ft.commit();
        // Pending transactions are not executed here, so setData reaches the child before the
        // commit runs.
        mSuggestionFragment.setData(suggestions, category);
    }

    /**
     * The view binder also wires this click; it is forwarded unchanged to the parent.
     */
    @OnClick(R.id.choose_staff_button)
    public void onStaffTabClicked() {
        mOnStaffTabClickedListener.onStaffTabClicked();
    }

    @OnClick(R.id.schedule_button)
    public void onScheduleTabClicked() {
        mOnScheduleTabClickedListener.onScheduleTabClicked();
    }

    @Override
    public void onSwitchedToServiceCategoryItems(BookingCategoryModel category) {
        showItemsFragment(category);
    }

    @Override
    public void onSwitchedToServiceCategory() {
        showCategoriesFragment();
    }

    /**
     * The service is marked checked, its add button disabled if one was given, and the service
     * added to the picks and reported to the parent only when the pick is allowed. A service with
     * suggestions then opens the suggestion child. A refused pick changes nothing except the toast
     * shown by canAddOneMoreService.
     */
    @Override
    public void onServiceAdded(BookingServiceModel service,
            BookingCategoryModel category,
            BookingServiceItemsAdapter.AddServiceButton addServiceButton) {
        if (canAddOneMoreService(service)) {
            service.setChecked(true);
            if (addServiceButton != null) {
                addServiceButton.setEnabled(false);
            }
            mPickedServicesAdapter.add(service);
            onServicesUpdated();
            if (service.hasSuggestions()) {
                showSuggestionFragment(service.suggestions(), category);
            }
        }
    }

    // Type 0 is an ordinary service, type 1 a group service
    private boolean canAddOneMoreService(BookingServiceModel serviceToAdd) {
        // Only the first picked service's type decides. Examples: first is type 0 and the new one
        // is type 1, refused with a toast; both are type 0, allowed; first is type 1, any further
        // pick is refused. With nothing picked, or with any other first type, the pick is allowed.
        BookingServiceModel firstService = mPickedServices.isEmpty() ? null : mPickedServices.get(0);
        if (firstService != null) {
            switch (firstService.type()) {
                case 0:
                    if (serviceToAdd.type() == 1) {
                        Toast.makeText(getActivity(),
                                R.string.DESELECT_SERVICES_TO_ADD_GROUP_SERVICE,
                                Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(), R.string.ONLY_ONE_GROUP_SERVICE_AVAILABLE, Toast.LENGTH_SHORT)
                            .show();
                    return false;
            }
        }

        return true;
    }

    /**
     * Looks up the pick by id. If found, it is unchecked, the items child is refreshed if it was
     * added, any of its suggestions that were picked are removed, and then it is removed itself.
     * Otherwise the id is tried as a picked suggestion. The parent is notified and the tab updated
     * in every case, even when nothing was removed.
     */
    @Override
    public void onServiceDepicked(BookingServiceModel model) {
        Logger.v(TAG, "onServiceDepicked");
        BookingServiceModel foundService = findPickedService(model.id());
        Logger.v(TAG, "onServiceDepicked, found service " + foundService);
        if (foundService != null) {
            foundService.setChecked(false);
            // isAdded skips the refresh for an items child that was never shown.
            if (mItemsFragment.isAdded()) {
                Logger.v(TAG, "onServiceDepicked, update services");
                mItemsFragment.updateItems();
            }
            if (foundService.hasSuggestions()) {
                // The service's suggestions are removed before the service itself, and each id is
                // matched only against picks flagged as suggestions.
                for (BookingServiceModel suggestion : foundService.suggestions()) {
                    attemptRemoveSuggestion(suggestion.id());
                }
            }
            Logger.v(TAG, "remove service " + foundService);
            mPickedServicesAdapter.remove(foundService);
        } else {  // maybe suggestion was removed
            attemptRemoveSuggestion(model.id());
        }

        onServicesUpdated();
    }

    private void attemptRemoveSuggestion(int suggestionId) {
        BookingServiceModel foundSuggestion = findPickedSuggestion(suggestionId);
        if (foundSuggestion != null) {
            Logger.v(TAG, "remove suggestion " + foundSuggestion);
            mPickedServicesAdapter.remove(foundSuggestion);
        }
    }

    /**
     * The tab follows the picks after the change: removing the only pick leaves the list empty, so
     * the schedule tab is disabled.
     */
    private void onServicesUpdated() {
        Logger.v(TAG, "onServicesUpdated");
        mOnServicesUpdatedListener.onServicesUpdated();
        enableNextTab(!pickedServices().isEmpty());
    }

    private void enableNextTab(boolean enable) {
        Logger.v(TAG, "enableNextTab, " + enable);
        // Stored alongside the view change so that onNextTabEnabled reports the same state the tab
        // shows.
        mOnNextTabEnabled = enable;
        setTabEnabled(enable, mScheduleButton, mScheduleTabPicture, mScheduleText);
    }

    @Override
    public List<BookingServiceModel> pickedServices() {
        Logger.v(TAG, "pickedServices " + mPickedServices);
        return mPickedServices;
    }

    /**
     * Linear scan returning the first pick with the id, or null; a suggestion with that id matches
     * as well.
     */
    private BookingServiceModel findPickedService(int serviceId) {
        for (BookingServiceModel model : mPickedServices) {
            if (model.id() == serviceId) {
                return model;
            }
        }
        return null;
    }

    /**
     * Same scan as findPickedService, but picks not flagged as suggestions are skipped.
     */
    private BookingServiceModel findPickedSuggestion(int suggestionId) {
        for (BookingServiceModel model : mPickedServices) {
            if (model.isSuggestion()) {
                if (model.id() == suggestionId) {
                    return model;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onNextTabEnabled() {
        return mOnNextTabEnabled;
    }

}
