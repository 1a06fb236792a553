/*
 * Shows and edits the user's account settings: a notification switch, a notification interval, a
 * language and a currency. When the activity is created the fragment injects its managers, fetches
 * the account through RequestManager and fills the switch and three spinners from the returned
 * AccountSettings, and pull-to-refresh repeats that fetch. A save click builds a new
 * AccountSettings from the widget state and sets it on the loaded Account. It then sends the
 * account, stores it through AccountManager on success and asks the host to return to the feed.
 * The loaded account, mAccount, is shared by the load and save paths, so a save assumes an account
 * has already arrived.
 */
package com.ralvevex.app1019.fragments.account;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnNavigateToFeedListener;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.models.account.AccountSettings;
import com.ralvevex.app1019.models.tools.CurrenciesManager;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

public class MySettingsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = MySettingsFragment.class.getSimpleName();

    /**
     * The fields below are filled by Butter Knife in onCreateView and are null before then.
     */
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.content_container) LinearLayout mContentContainer;
    @BindView(R.id.notification_switcher) SwitchCompat mNotificationSwitcher;
    @BindView(R.id.interval_spinner) Spinner mIntervalSpinner;
    @BindView(R.id.language_spinner) Spinner mLanguageSpinner;
    @BindView(R.id.currency_container) View mCurrencyContainer;
    @BindView(R.id.currency_spinner) Spinner mCurrencySpinner;
    @BindView(R.id.save_account) TextView mSaveAccountButton;

    /**
     * These are injected in onActivityCreated, so they must not be used in earlier lifecycle
     * callbacks.
     */
    @Inject RequestManager mRequestManager;
    @Inject AccountManager mAccountManager;
    @Inject CurrenciesManager mCurrenciesManager;

    /**
     * Both listeners are the host activity itself, cast in onAttach.
     */
    private BrandColorProvider mBrandColorProvider;
    private OnNavigateToFeedListener mOnNavigateToFeedListener;

    private Account mAccount;
    /**
     * Insertion order is the spinner order, so an entry's position here equals its spinner
     * position, and the value is the interval in minutes.
     */
    private final Map<String, Integer> mIntervals = new LinkedHashMap<>();

    /**
     * Each subscriber holds the latest request of its kind so it can be cancelled, and the save
     * one also decides whether the button may be enabled.
     */
    private ResponseSubscriber<Account> mGetAccountSubscriber;
    private ResponseSubscriber<Account> mSaveAccountSubscriber;

    /**
     * This is the language id of the account last loaded, compared with the saved account's
     * language after a save.
     */
    private int mInitialLanguageId;

    /**
     * The Bundle is empty, so the fragment takes no arguments.
     */
    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MySettingsFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is rethrown with a message that names the interface the activity lacks.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch(ClassCastException castException) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnNavigateToFeedListener = (OnNavigateToFeedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " should implement OnNavigateToFeedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_my_settings, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");

        Resources res = getResources();
        // The six entries are 15, 30, 60, 120, 1440 and 10080 minutes, labelled through plurals so
        // the wording follows the quantity.
        mIntervals.put(res.getQuantityString(R.plurals.MIN, 15, 15), 15);
        mIntervals.put(res.getQuantityString(R.plurals.MIN, 30, 30), 30);
        mIntervals.put(res.getQuantityString(R.plurals.HOUR, 1, 1), 60);
        mIntervals.put(res.getQuantityString(R.plurals.HOUR, 2, 2), 120);
        mIntervals.put("1 " + res.getString(R.string.LDAY), 24 * 60);
        mIntervals.put("1 " + res.getString(R.string.WEEK), 7 * 24 * 60);

        // The brand color is ready here because onAttach has already run.
        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated, savedInstanceState " + savedInstanceState);

        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);

        // The fetch runs after onViewCreated, so mIntervals is already filled when the response
        // reaches onAccountReceived.
        requestAccount();

        mSaveAccountButton.setBackground(saveAccountBg());

        mSaveAccountButton.setTextColor(saveAccountTextColor());

        initSwitchCompat(mNotificationSwitcher);
    }

    @SuppressWarnings("deprecation")
    private StateListDrawable saveAccountBg() {
        StateListDrawable res = new StateListDrawable();

        // Each drawable is mutated so that changing its stroke and fill does not alter other users
        // of the same resource.
        GradientDrawable normal = (GradientDrawable)getResources().getDrawable(R.drawable.bordered_button_normal).mutate();
        normal.setStroke(3, mBrandColorProvider.provideBrandColor());

        GradientDrawable pressed = (GradientDrawable)getResources().getDrawable(R.drawable.bordered_button_pressed).mutate();
        pressed.setStroke(3, mBrandColorProvider.provideBrandColor());
        pressed.setColor(mBrandColorProvider.provideBrandColor());

        // A StateListDrawable picks the first matching state, so the empty set must come last as
        // the fallback for the normal look.
        res.addState(new int[]{android.R.attr.state_pressed}, pressed);
        res.addState(new int[]{android.R.attr.state_focused}, pressed);
        res.addState(new int[]{}, normal);
        return res;
    }

    private ColorStateList saveAccountTextColor() {
        // The first matching row wins, so a disabled button shows the brand color, a pressed or
        // focused one shows white, and any other shows the brand color.
        int[][] states = new int[][] {
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled}
        };

        int[] colors = new int[] {
                mBrandColorProvider.provideBrandColor(),
                Color.WHITE,
                Color.WHITE,
                mBrandColorProvider.provideBrandColor()
        };

        return new ColorStateList(states, colors);
    }

    private void initSwitchCompat(SwitchCompat switchCompat) {
        // A -state_checked entry matches when the switch is off, so the thumb takes offColor when
        // off and the brand color when on.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int disabledColor = Color.parseColor("#b2b2b2");
        int offColor = Color.parseColor("#ececec");

        int[] thumbColors = new int[]{
                offColor,
                mBrandColorProvider.provideBrandColor()
        };

        // Both rows are the same color, so the track looks the same whether the switch is on or
        // off.
        int[] trackColors = new int[]{
                disabledColor,
                disabledColor
        };

        DrawableCompat.setTintList(
                DrawableCompat.wrap(switchCompat.getThumbDrawable()),
                new ColorStateList(states, thumbColors)
        );

        DrawableCompat.setTintList(
                DrawableCompat.wrap(switchCompat.getTrackDrawable()),
                new ColorStateList(states, trackColors)
        );
    }

    private void requestAccount() {
        Logger.v(TAG, "requestAccount");

        // Cancelling the previous fetch keeps at most one fetch subscriber active when refreshes
        // overlap.
        if (mGetAccountSubscriber != null && !mGetAccountSubscriber.isUnsubscribed()) {
            mGetAccountSubscriber.unsubscribe();
        }
        mGetAccountSubscriber = createGetAccountSubscriber();
        mRequestManager.getAccount(mGetAccountSubscriber);
    }

    private ResponseSubscriber<Account> createGetAccountSubscriber() {
        return new ResponseSubscriber<Account>() {
            @Override
            public void onSuccess(Account account) {
                Logger.v(TAG, "getAccount, onSuccess");
                // Both callbacks stop the refresh indicator, so a pull-to-refresh never stays
                // spinning.
                mRefreshLayout.setRefreshing(false);
                // The account is stored before the views are filled, so the local copy matches
                // what is shown.
                mAccountManager.storeAccount(account);
                onAccountReceived(account);
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getAccount, onError");
                mRefreshLayout.setRefreshing(false);
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    private void onAccountReceived(Account account) {
        Logger.v(TAG, "onAccountReceived, " + account);

        mAccount = account;

        mContentContainer.setVisibility(View.VISIBLE);

        AccountSettings settings = account.settings();
        // Interval, language and currency each map a stored value to a spinner position, which
        // updateAccountSettings later reverses.
        mNotificationSwitcher.setChecked(settings.showNotifications());
        initIntervalsSpinner(getIntervalIndexByMinutes(settings.notificationInterval()));
        // This is reset on every load, including refreshes, so the language check after a save
        // compares against the most recent fetch.
        mInitialLanguageId = settings.languageId();
        // The language id is used directly as the spinner position, so it must lie between 0 and
        // 11 and follow the array order in initLanguageSpinner.
        initLanguageSpinner(settings.languageId());
        // With no currencies the row is hidden and the spinner is never filled, and
        // updateAccountSettings then keeps the loaded currency id.
        if (mCurrenciesManager.isCurrenciesEmpty()) {
            mCurrencyContainer.setVisibility(View.GONE);
        } else {
            initCurrencySpinner(settings.currencyId());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Re-enabled on resume only when no save request is still pending.
        mSaveAccountButton.setEnabled(mSaveAccountSubscriber == null || mSaveAccountSubscriber.isUnsubscribed());
        getActivity().setTitle(R.string.MY_SETTINGS);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        // The null check covers a pause that happens without a bound view.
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
        // Both callbacks touch views and the activity, so pending requests are cancelled once the
        // view is gone.
        if (mGetAccountSubscriber != null && !mGetAccountSubscriber.isUnsubscribed()) {
            mGetAccountSubscriber.unsubscribe();
        }
        if (mSaveAccountSubscriber != null && !mSaveAccountSubscriber.isUnsubscribed()) {
            mSaveAccountSubscriber.unsubscribe();
        }
    }

    private void initIntervalsSpinner(int position) {
        // The labels come out in insertion order, which keeps spinner positions aligned with
        // getIntervalIndexByMinutes.
        String[] intervals = mIntervals.keySet().toArray(new String[mIntervals.keySet().size()]);
        ArrayAdapter<String> intervalAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, intervals);
        mIntervalSpinner.setAdapter(intervalAdapter);
        mIntervalSpinner.setSelection(position);
    }

    private void initLanguageSpinner(int position) {
        // The index of each entry is the language id sent to and read from the account, so
        // reordering the entries changes which language is saved.
        String[] languages = new String[12];

        languages[0] = getResources().getString(R.string.LANGUAGE_ENGLISH);
        languages[1] = getResources().getString(R.string.LANGUAGE_HEBREW);
        languages[2] = getResources().getString(R.string.LANGUAGE_SPANISH);
        languages[3] = getResources().getString(R.string.LANGUAGE_GERMAN);
        languages[4] = getResources().getString(R.string.LANGUAGE_CHINESE);
        languages[5] = getResources().getString(R.string.LANGUAGE_ARABIC);
        languages[6] = getResources().getString(R.string.LANGUAGE_FRENCH);
        languages[7] = getResources().getString(R.string.LANGUAGE_UKRAINIAN);
        languages[8] = getResources().getString(R.string.LANGUAGE_POLISH);
        languages[9] = getResources().getString(R.string.LANGUAGE_RUSSIAN);
        languages[10] = getResources().getString(R.string.LANGUAGE_ITALIAN);
        languages[11] = getResources().getString(R.string.LANGUAGE_PORTUGUESE);

        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, languages);
        mLanguageSpinner.setAdapter(languageAdapter);
        mLanguageSpinner.setSelection(position);
    }

    private void initCurrencySpinner(int currencyId) {
        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, mCurrenciesManager.currencyCodes());
        mCurrencySpinner.setAdapter(currencyAdapter);
        // The stored currency id is turned into a list position, the inverse of the toCurrencyId
        // call in updateAccountSettings.
        mCurrencySpinner.setSelection(mCurrenciesManager.toZeroId(currencyId));
    }

    @OnClick(R.id.save_account)
    public void onSaveAccountClicked() {
        Logger.v(TAG, "onSaveAccountClicked");
        requestSaveAccount();
    }

    private void updateAccountSettings() {
        Logger.v(TAG, "updateAccountObject");
        // A fresh AccountSettings replaces the old one, so every setting has to be copied from a
        // widget or from the loaded account.
        AccountSettings settings = new AccountSettings();
        settings.setShowNotifications(mNotificationSwitcher.isChecked());

        // The selected label is mapped back to minutes, so choosing the 2-hour label stores 120.
        String selectedInterval = (String)mIntervalSpinner.getSelectedItem();
        settings.setNotificationInterval(mIntervals.get(selectedInterval));
        settings.setLanguageId(mLanguageSpinner.getSelectedItemPosition());
        // When the currency spinner was never filled, its position means nothing, so the currency
        // id from the loaded account is reused.
        settings.setCurrencyId(mCurrenciesManager.isCurrenciesEmpty() ?
                mAccount.settings().currencyId() :
                mCurrenciesManager.toCurrencyId(mCurrencySpinner.getSelectedItemPosition()));

        mAccount.setSettings(settings);
    }

    private void requestSaveAccount() {
        Logger.v(TAG, "requestSaveAccount");
        // The button stays disabled until a save callback re-enables it, so taps made while a
        // request is pending start no second request.
        mSaveAccountButton.setEnabled(false);
        // mAccount must already hold a loaded account here, because its settings are replaced and
        // the whole object is sent.
        updateAccountSettings();
        mSaveAccountSubscriber = createSaveAccountSubscriber();
        mRequestManager.saveAccount(mAccount, mSaveAccountSubscriber);
    }

    private ResponseSubscriber<Account> createSaveAccountSubscriber() {
        return new ResponseSubscriber<Account>() {
            @Override
            public void onSuccess(Account account) {
                Logger.v(TAG, "requestSaveAccount, onSuccess, " + account);
                // onAccountSaved stores mAccount, which already carries the settings that were
                // sent, not the account returned by the server.
                mSaveAccountButton.setEnabled(true);
                onAccountSaved();
                mOnNavigateToFeedListener.navigateToFeed();
                // The activity is recreated only when the saved language differs from the language
                // loaded last.
                if (mInitialLanguageId != account.settings().languageId()) {
                    getActivity().recreate();
                }
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "requestSaveAccount, onError");
                mSaveAccountButton.setEnabled(true);
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    private void onAccountSaved() {
        Logger.v(TAG, "onAccountSaved");
        mAccountManager.storeAccount(mAccount);
        Toast.makeText(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, Toast.LENGTH_SHORT).show();
    }

    // Falls back to the first interval when no entry matches
    private int getIntervalIndexByMinutes(int minutes) {
        // For 120 minutes the loop passes the 15, 30 and 60 entries and returns index 3, while 45
        // matches nothing and returns 0.
        int idx = 0;
        int found = 0;
        for (Map.Entry<String, Integer> entry : mIntervals.entrySet()) {
            if (entry.getValue() == minutes) {
                found = idx;
                break;
            }
            idx++;
        }
        return found;
    }

    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        requestAccount();
    }
}
