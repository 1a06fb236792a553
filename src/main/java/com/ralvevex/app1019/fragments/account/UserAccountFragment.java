/*
 * Shows and edits an account's profile: names, phone, a gender spinner, a birthday chosen in a
 * date dialog, an address block, an optional photo and an optional password change. The account is
 * restored from saved state or fetched with RequestManager.getAccount, and onAccountReceived fills
 * the form from it. Saving is a chain of callbacks. saveChanges validates, then either uploads the
 * picked photo, whose success sets the image name and continues, or saves the account directly; a
 * saved account then optionally changes the password before onSaveAccountSuccess navigates to the
 * feed. mPendingPhoto and mPendingBirthday hold unsaved edits across recreation, and the four
 * Subscription fields track in-flight requests, gate the save button in onResume and are cancelled
 * in onDestroyView.
 */
package com.ralvevex.app1019.fragments.account;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ProgressResponseSubscriber;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.DatePickerFragment;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnNavigateToFeedListener;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.models.account.AccountAddress;
import com.ralvevex.app1019.models.files.UploadedFileModel;
import com.ralvevex.app1019.models.tools.CurrenciesManager;
import com.ralvevex.app1019.utils.CameraStorageHelper;
import com.ralvevex.app1019.utils.ColorFilterHelper;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.ImagePicker;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.TimeUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.utils.ValidationUtils;
import com.ralvevex.app1019.views.AddressContainer;
import com.ralvevex.app1019.views.EditTextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Subscription;

public class UserAccountFragment extends Fragment implements DatePickerDialog.OnDateSetListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = UserAccountFragment.class.getSimpleName();

    /**
     * Bundle keys used by onSaveInstanceState and onActivityCreated: the account, the pending
     * birthday in millis, and the pending photo Uri.
     */
    private static final String ACCOUNT_EXTRA = "ACCOUNT_EXTRA";
    private static final String PENDING_BIRTHDAY_EXTRA = "PENDING_BIRTHDAY_EXTRA";

    private static final String PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA";

    /**
     * Request codes: 0 is matched in onRequestPermissionsResult for the storage permission, and 1
     * is matched in onActivityResult for the image picker.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERM_REQUEST = 0;
    private static final int REQUEST_IMAGE_PICKER = 1;

    /**
     * All three conversions format the same Calendar argument (1$): two-digit day of month,
     * abbreviated month name for the locale, four-digit year. For example, 5 March 1990 gives "05
     * Mar 1990" in an English locale.
     */
    private static final String DATE_FORMAT = "%1$td %1$tb %1$tY";

    /**
     * Passed as the size argument to ImagePicker.getCompressedImageFromResult when a picked image
     * is stored at PICKED_USER_PIC_PATH.
     */
    private static final Point USER_LOGO_SIZE = new Point(400, 400);

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.content_container) LinearLayout mContentContainer;
    @BindView(R.id.photo) CircleImageView mPhotoView;
    @BindView(R.id.photo_button) ImageView mPhotoButton;
    @BindView(R.id.photo_button_remove) ImageView mPhotoButtonRemove;
    @BindView(R.id.first_name) EditText mFirstNameView;
    @BindView(R.id.last_name) EditText mLastNameView;
    @BindView(R.id.email) TextView mEmailView;
    @BindView(R.id.phone_number) EditText mPhoneNumberView;
    @BindView(R.id.gender_spinner) Spinner mGenderSpinner;
    @BindView(R.id.birthday_text) TextView mBirthdayView;
    @BindView(R.id.address_container) AddressContainer mAddressContainer;
    @BindView(R.id.change_password_switcher) SwitchCompat mChangePasswordSwitcher;
    @BindView(R.id.change_password_container) LinearLayout mChangePasswordContainer;
    @BindView(R.id.current_password) EditText mCurrentPasswordEdit;
    @BindView(R.id.new_password) EditText mNewPasswordEdit;
    @BindView(R.id.confirm_new_password) EditText mConfirmNewPasswordEdit;
    @BindView(R.id.save_account) TextView mSaveAccountButton;

    @BindString(R.string.MY_SETTINGS) String mTitle;

    /**
     * Injected in onActivityCreated, so these are still null during onAttach, onCreateView and
     * onViewCreated.
     */
    @Inject AccountManager mAccountManager;
    @Inject CurrenciesManager mCurrenciesManager;
    @Inject ImageDownloader mImageDownloader;
    @Inject RequestManager mRequestManager;
    @Inject NavigationItemsOrderManager mNavigationItemsOrderManager;

    /**
     * Both refer to the host activity and are set by the casts in onAttach.
     */
    private BrandColorProvider mBrandColorProvider;
    private OnNavigateToFeedListener mOnNavigateToFeedListener;

    /**
     * The model being edited. It is null until an account is received or restored.
     * updateAccountObject writes the form into it just before each save.
     */
    private Account mAccount;
    /**
     * mPendingPhoto non-null means a picked photo is waiting for upload, which is what
     * shouldChangeImage tests. mPendingBirthday of 0 means no date was chosen, and 0 is also
     * treated as "no birthday" for the account itself.
     */
    private Uri mPendingPhoto;
    private long mPendingBirthday;

    /**
     * Handles to in-flight requests. A null or unsubscribed handle means that step is idle, which
     * is what onResume checks.
     */
    private Subscription mGetAccountSubscription;
    private Subscription mUploadImageSubscriber;
    private Subscription mChangePasswordSubscription;
    private Subscription mSaveAccountSubscription;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static UserAccountFragment newInstance() {
        UserAccountFragment fragment = new UserAccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement both interfaces. If it does not, attach fails with a
        // ClassCastException that names the missing interface.
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mOnNavigateToFeedListener = (OnNavigateToFeedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " should implement OnNavigateToFeedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_user_account, container, false);
        // Binding here fills the @BindView fields and mTitle from root, so onViewCreated can use
        // them right after.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");

        // mBrandColorProvider is already set, because onAttach runs before view creation.
        ColorFilterHelper.colorifyDrawable(mPhotoButton.getBackground(), mBrandColorProvider.provideBrandColor());
        ColorFilterHelper.colorifyDrawable(mPhotoButtonRemove.getBackground(), mBrandColorProvider.provideBrandColor());

        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        // A pull gesture calls onRefresh, which refetches the account.
        mRefreshLayout.setOnRefreshListener(this);

        // Besides toggling the password inputs, the switch's checked state is what
        // shouldChangePassword reports at save time.
        mChangePasswordSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleChangePasswordInputs(isChecked);
            }
        });

        Utils.setInputTextLayoutColor(mFirstNameView, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mLastNameView, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mPhoneNumberView, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mCurrentPasswordEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mNewPasswordEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mConfirmNewPasswordEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated, savedInstanceState " + savedInstanceState);

        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);

        // The account is restored only when a saved account is present; otherwise it is fetched
        // from the server.
        if (savedInstanceState != null && savedInstanceState.getSerializable(ACCOUNT_EXTRA) != null) {
            // After restore, the pending values come back as saved. A Uri restored with a null
            // value keeps the photo unpicked.
            mAccount = (Account) savedInstanceState.getSerializable(ACCOUNT_EXTRA);
            mPendingBirthday = savedInstanceState.getLong(PENDING_BIRTHDAY_EXTRA);
            mPendingPhoto = savedInstanceState.getParcelable(PENDING_PHOTO_URI_EXTRA);
            // The form is first filled from the saved account, and then the pending birthday and
            // photo below overwrite the birthday text and photo that this call set.
            onAccountReceived(mAccount);
            if (mPendingBirthday != 0) {
                mBirthdayView.setText(formatDate(mPendingBirthday));
            }
            // The preview is restored only if the compressed file at PICKED_USER_PIC_PATH still
            // exists. A pending Uri without that file leaves the account's photo or placeholder
            // shown.
            if (mPendingPhoto != null && new File(Configuration.PICKED_USER_PIC_PATH).exists()) {
                mPhotoView.setImageBitmap(BitmapFactory.decodeFile(Configuration.PICKED_USER_PIC_PATH));
                showPhoto();
            }
        } else {
            // This runs after the injection above, which is what makes mRequestManager non-null.
            requestAccount();
        }

        // Styling happens after either branch. requestAccount is asynchronous, so the button is
        // styled before the account arrives.
        mSaveAccountButton.setBackground(saveAccountBg());
        mSaveAccountButton.setTextColor(saveAccountTextColor());

        initSwitchCompat(mChangePasswordSwitcher);
    }

    /**
     * In the states, index 0 is unchecked and index 1 is checked. The thumb takes a fixed color
     * when unchecked and the brand color when checked. The track uses the same color in both
     * states, so only the thumb shows the change.
     */
    private void initSwitchCompat(SwitchCompat switchCompat) {
        final int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked },
                new int[] { android.R.attr.state_checked }
        };

        int undefinedColor = Color.parseColor("#b2b2b2");
        int trueColor = Color.parseColor("#ececec");

        final int[] thumbColors = new int[] {
                trueColor,
                mBrandColorProvider.provideBrandColor()
        };

        final int[] trackColors = new int[] {
                undefinedColor,
                undefinedColor
        };

        Drawable thumbDrawable = DrawableCompat.wrap(switchCompat.getThumbDrawable());
        DrawableCompat.setTintList(thumbDrawable, new ColorStateList(states, thumbColors));

        Drawable trackDrawable = DrawableCompat.wrap(switchCompat.getTrackDrawable());
        DrawableCompat.setTintList(trackDrawable, new ColorStateList(states, trackColors));
    }

    /**
     * mutate() gives each drawable its own state, so the stroke and fill changes don't reach other
     * users of the same resource. StateListDrawable uses the first matching entry, so the empty
     * state set, which matches everything, must be added last.
     */
    private StateListDrawable saveAccountBg() {
        StateListDrawable states = new StateListDrawable();

        GradientDrawable normal = (GradientDrawable)getResources().getDrawable(R.drawable.bordered_button_normal).mutate();
        // Stroke width is 3 pixels. Normal is outlined in the brand color; pressed and focused are
        // also filled with it.
        normal.setStroke(3, mBrandColorProvider.provideBrandColor());

        GradientDrawable pressed = (GradientDrawable)getResources().getDrawable(R.drawable.bordered_button_pressed).mutate();
        pressed.setStroke(3, mBrandColorProvider.provideBrandColor());
        pressed.setColor(mBrandColorProvider.provideBrandColor());

        states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        states.addState(new int[] { android.R.attr.state_focused }, pressed);
        states.addState(new int[] {}, normal);

        return states;
    }

    /**
     * This is also first-match. Disabled comes first, so a disabled button keeps the brand color
     * even when focused. Pressed and focused use white to contrast with the filled background.
     */
    private ColorStateList saveAccountTextColor() {
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled },
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_focused },
                new int[] { android.R.attr.state_enabled }
        };

        int[] colors = new int[] {
                mBrandColorProvider.provideBrandColor(),
                Color.WHITE,
                Color.WHITE,
                mBrandColorProvider.provideBrandColor()
        };

        ColorStateList colorList = new ColorStateList(states, colors);

        return colorList;
    }

    /**
     * The keyboard is hidden on each toggle. GONE removes the password fields from layout
     * entirely, not just from view.
     */
    private void toggleChangePasswordInputs(boolean isVisible) {
        Logger.v(TAG, "toggleChangePasswordInputs " + isVisible);
        SoftKeyboardUtils.hideKeyboard(getActivity());
        if (isVisible) {
            mChangePasswordContainer.setVisibility(View.VISIBLE);
        } else {
            mChangePasswordContainer.setVisibility(View.GONE);
        }
    }

    private void requestAccount() {
        Logger.v(TAG, "requestAccount");

        // The subscription is kept so onDestroyView can cancel it. On success the refresh
        // indicator stops, the account is stored in AccountManager, and the form is filled. On
        // error a toast is shown and the form is left as it was.
        mGetAccountSubscription = mRequestManager.getAccount(new ResponseSubscriber<Account>() {
            @Override
            public void onSuccess(Account response) {
                Logger.v(TAG, "getAccount, onSuccess");
                mRefreshLayout.setRefreshing(false);
                mAccountManager.storeAccount(response);
                onAccountReceived(response);
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getAccount, onError");
                mRefreshLayout.setRefreshing(false);
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        });
    }

    /**
     * The content container is made visible here after a fetch or a restore. The method expects
     * account.address() to be non-null, since its fields are read without a check.
     */
    private void onAccountReceived(Account account) {
        Logger.v(TAG, "onAccountReceived, " + account);

        mAccount = account;

        mContentContainer.setVisibility(View.VISIBLE);

        // A non-empty image name is downloaded into mPhotoView, with image_placeholder as the
        // placeholder. An empty name shows the local placeholder and hides the remove button.
        if (!Utils.isEmpty(mAccount.imageName())) {
            mImageDownloader.downloadArtyGeekImage(account.imageName(), R.drawable.image_placeholder, mPhotoView);
            showPhoto();
        } else {
            showPhotoPlaceholder();
        }

        mFirstNameView.setText(account.firstName());
        mLastNameView.setText(account.lastName());
        String email = account.email();
        // An empty email hides the field. updateAccountObject then writes "" for it instead of the
        // hidden text.
        if (Utils.isEmpty(email)) {
            mEmailView.setVisibility(View.GONE);
        } else {
            mEmailView.setText(email);
        }
        mPhoneNumberView.setText(account.phoneNumber());
        // A birthday of 0 leaves the current text unchanged.
        if (account.birthday() != 0) {
            mBirthdayView.setText(formatDate(account.birthday()));
        }
        initGenderSpinner(account.gender());
        
        AccountAddress address = account.address();
        mAddressContainer.setCountry(address.country());
        mAddressContainer.setCity(address.city());
        mAddressContainer.setAddress(address.address());
        mAddressContainer.setZipCode(address.zipCode());
    }

    /**
     * The array order defines the gender codes: position 0 is MALE and position 1 is FEMALE. The
     * account's gender int is used directly as the spinner position and is read back the same way
     * in updateAccountObject. The adapter is rebuilt on every call, so this happens on each
     * refresh.
     */
    private void initGenderSpinner(int position) {
        String[] genders = new String[]{
                getResources().getString(R.string.MALE),
                getResources().getString(R.string.FEMALE)
        };

        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1,
                genders);

        mGenderSpinner.setAdapter(genderAdapter);
        mGenderSpinner.setSelection(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Re-enables save in case the fragment was left while a save chain had the button
        // disabled, unless a step of that chain is still pending.
        mSaveAccountButton.setEnabled((mUploadImageSubscriber == null || mUploadImageSubscriber.isUnsubscribed())
                && (mSaveAccountSubscription == null || mSaveAccountSubscription.isUnsubscribed())
                && (mChangePasswordSubscription == null || mChangePasswordSubscription.isUnsubscribed()));
        getActivity().setTitle(R.string.EDIT_PROFILE);
    }

    /**
     * The null check covers a pause while the views are not bound. Stopping the indicator here
     * keeps it from staying stuck after the page is left mid-fetch.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.destroyDrawingCache();
            mRefreshLayout.clearAnimation();
        }
        SoftKeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Pending requests are cancelled so their callbacks can't reach views or context after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.v(TAG, "onDestroyView");

        if (mGetAccountSubscription != null && !mGetAccountSubscription.isUnsubscribed()) {
            mGetAccountSubscription.unsubscribe();
        }

        if (mUploadImageSubscriber != null && !mUploadImageSubscriber.isUnsubscribed()) {
            mUploadImageSubscriber.unsubscribe();
        }

        if (mChangePasswordSubscription != null && !mChangePasswordSubscription.isUnsubscribed()) {
            mChangePasswordSubscription.unsubscribe();
        }

        if (mSaveAccountSubscription != null && !mSaveAccountSubscription.isUnsubscribed()) {
            mSaveAccountSubscription.unsubscribe();
        }
    }

    /**
     * monthOfYear is zero-based, so 2 is March. The text updates at once, but the millis are only
     * copied into the account by updateAccountObject at save time.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mBirthdayView.setText(formatDate(year, monthOfYear, dayOfMonth));
        mPendingBirthday = TimeUtils.timeByDate(year, monthOfYear, dayOfMonth);
    }

    @OnClick(R.id.photo_holder)
    public void onPhotoHolderClicked() {
        Logger.v(TAG, "onMakePhotoClicked");
        attemptMakingPhoto();
    }

    /**
     * The image name is cleared on the model, and the next save sends it that way. Dropping the
     * pending photo also means shouldChangeImage is false, so no upload happens.
     */
    @OnClick(R.id.photo_button_remove)
    public void onPhotoButtonRemoveClicked() {
        Logger.v(TAG, "onPhotoButtonRemoveClicked");

        mAccount.setImageName(null);
        mPendingPhoto = null;
        showPhotoPlaceholder();
    }

    private void showPhoto() {
        mPhotoButton.setVisibility(View.GONE);
        mPhotoButtonRemove.setVisibility(View.VISIBLE);
    }

    private void showPhotoPlaceholder() {
        mPhotoView.setImageResource(R.drawable.placeholder_user_image);
        mPhotoButton.setVisibility(View.VISIBLE);
        mPhotoButtonRemove.setVisibility(View.GONE);
    }

    /**
     * The same Uri is passed to the picker intent and later to getCompressedImageFromResult in
     * onActivityResult. When no intent is returned, no picker starts.
     */
    private void openImagePicker() {
        mPendingPhoto = CameraStorageHelper.getPhotoCameraFileUri();
        Intent chooseImageIntent =  ImagePicker.getPickImageIntent(getContext(), mPendingPhoto);
        if (chooseImageIntent != null) {
            startActivityForResult(chooseImageIntent, REQUEST_IMAGE_PICKER);
        }
    }

    /**
     * Without the permission, a request is made and its answer comes back through
     * onRequestPermissionsResult, which opens the picker only if the permission is granted.
     */
    private void attemptMakingPhoto() {
        Logger.v(TAG, "attemptMakingPhoto");
        String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int storagePermissionCheck = ContextCompat.checkSelfPermission(getActivity(), storagePermission);
        if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            Logger.v(TAG, "attemptMakingPhoto, do request permission");
            requestPermissions(new String[]{ storagePermission }, WRITE_EXTERNAL_STORAGE_PERM_REQUEST);
        } else {
            Logger.v(TAG, "attemptMakingPhoto, permission granted, openImagePicker");
            openImagePicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.v(TAG, "onRequestPermissionsResult, requestCode[" + requestCode + "]");
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERM_REQUEST:
                // An empty grantResults array, for example from an interrupted request, is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker();
                } else {
                    Toast.makeText(getActivity(), "Please grant 'Storage' permission to pick a photo", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @OnClick(R.id.birthday_text)
    public void onBirthdayTextClicked() {
        Logger.v(TAG, "onBirthdayTextClicked");
        // This fragment is passed to DatePickerFragment.newInstance. As the OnDateSetListener, it
        // receives the chosen date in onDateSet.
        DialogFragment newFragment = DatePickerFragment.newInstance(this);
        newFragment.show(getFragmentManager(), "datePickerTag");
    }

    @OnClick(R.id.save_account)
    public void onSaveAccountClicked() {
        Logger.v(TAG, "onSaveAccountClicked");
        saveChanges();
    }

    /**
     * mAccount may still be null here. In that case onActivityCreated finds no saved account and
     * fetches again, which discards the pending values as well.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(ACCOUNT_EXTRA, mAccount);
        outState.putLong(PENDING_BIRTHDAY_EXTRA, mPendingBirthday);
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, mPendingPhoto);
    }

    /**
     * Trimmed text is used for the names and phone. The email is taken only while its view is
     * visible, and "" otherwise. The birthday is overwritten only when a date was picked, so an
     * untouched birthday keeps its loaded value. The address is replaced by a new object built
     * from the container.
     */
    private void updateAccountObject() {
        Logger.v(TAG, "updateAccountObject");

        mAccount.setFirstName(EditTextUtils.trimEditText(mFirstNameView));
        mAccount.setLastName(EditTextUtils.trimEditText(mLastNameView));
        mAccount.setEmail(mEmailView.getVisibility() != View.GONE ? mEmailView.getText().toString() : "");
        mAccount.setPhoneNumber(EditTextUtils.trimEditText(mPhoneNumberView));
        mAccount.setGender(mGenderSpinner.getSelectedItemPosition());
        if (mPendingBirthday != 0) {
            mAccount.setBirthday(mPendingBirthday);
        }

        AccountAddress address = new AccountAddress();
        address.setCountry(mAddressContainer.country());
        address.setCity(mAddressContainer.city());
        address.setAddress(mAddressContainer.address());
        address.setZipCode(mAddressContainer.zipCode());

        mAccount.setAddress(address);
    }

    private void requestChangeImage() {
        Logger.v(TAG, "postImage");

        // The upload reads the compressed copy at PICKED_USER_PIC_PATH, not mPendingPhoto itself.
        // On success the first returned file name continues the chain; a null or empty list does
        // not continue it. Progress is only logged.
        mUploadImageSubscriber = mRequestManager.uploadImage(Uri.fromFile(new File(Configuration.PICKED_USER_PIC_PATH)),
                new ProgressResponseSubscriber<List<UploadedFileModel>>() {
                    @Override
                    public void onProgress(int percents) {
                        Logger.v(TAG, "uploadImage, onProgress " + percents);
                    }

                    @Override
                    public void onSuccess(List<UploadedFileModel> response) {
                        Logger.v(TAG, "uploadImage, onSuccess");
                        if (response != null && !response.isEmpty()) {
                            onImageChanged(response.get(0).fileName());
                        }
                    }

                    @Override
                    public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                        Logger.v(TAG, "uploadImage, onError");
                        onSaveAccountError();
                        ErrorHelper.showToast(getContext(), errorId, errorMsg);
                    }
        });
    }

    private void requestChangePassword() {
        Logger.v(TAG, "requestChangePassword");

        // Only the current and new passwords are sent. The confirm field is used only by
        // areChangePasswordInputsValid.
        String currentPassword = mCurrentPasswordEdit.getText().toString();
        String newPassword = mNewPasswordEdit.getText().toString();
        mChangePasswordSubscription = mRequestManager.changePassword(currentPassword, newPassword,
                new ResponseSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        Logger.v(TAG, "changePassword, onSuccess");
                        onPasswordChanged();
                    }

                    @Override
                    public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                        Logger.v(TAG, "changePassword, onError");
                        onSaveAccountError();
                        ErrorHelper.showToast(getContext(), errorId, errorMsg);
                    }
                });
    }

    private void requestSaveAccount() {
        Logger.v(TAG, "requestSaveAccount");
        
        // The form is copied into mAccount right before the request, so the request carries
        // current field values plus any image name set by onImageChanged.
        updateAccountObject();

        mSaveAccountSubscription = mRequestManager.saveAccount(mAccount,
                new ResponseSubscriber<Account>() {
                    @Override
                    public void onSuccess(Account saveAccountResponse) {
                        Logger.v(TAG, "requestSaveAccount, onSuccess, " + saveAccountResponse);
                        onAccountSaved();
                    }

                    @Override
                    public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                        Logger.v(TAG, "requestSaveAccount, onError");
                        onSaveAccountError();
                        ErrorHelper.showToast(getContext(), errorId, errorMsg);
                    }
                });
    }

    private boolean shouldChangeImage() {
        return mPendingPhoto != null;
    }

    private boolean shouldChangePassword() {
        return mChangePasswordSwitcher.isChecked();
    }

    /**
     * Order matters: general validation, then password validation when the switch is on, then the
     * first request, then the button is disabled. Example with a photo picked and the switch on:
     * upload, onImageChanged, requestSaveAccount, onAccountSaved, requestChangePassword,
     * onPasswordChanged, onSaveAccountSuccess. Without a photo the chain starts at
     * requestSaveAccount. If password validation fails, no request starts.
     */
    private void saveChanges() {
        Logger.v(TAG, "saveChanges, shouldChangeImage " + shouldChangeImage() + ", shouldChangePassword" + shouldChangePassword());

        if (!areInputsValid()) {
            mSaveAccountButton.setEnabled(true);
            return;
        }

        if (shouldChangePassword() && !areChangePasswordInputsValid()) {
            return;
        }

        if (shouldChangeImage()) {
            requestChangeImage();
        } else {
            requestSaveAccount();
        }

        mSaveAccountButton.setEnabled(false);
    }

    /**
     * The uploaded local file is deleted. Clearing mPendingPhoto before the save means that if the
     * save fails, a retry saves directly without uploading again.
     */
    private void onImageChanged(String imageName) {
        Logger.v(TAG, "onImageChanged, imageName " + imageName);
        File pickedPicture = new File(Configuration.PICKED_USER_PIC_PATH);
        if (pickedPicture.exists()) {
            pickedPicture.delete();
        }
        mAccount.setImageName(imageName);
        mPendingPhoto = null;
        requestSaveAccount();
    }

    private void onAccountSaved() {
        Logger.v(TAG, "onAccountSaved");

        // The local mAccount is stored, not the server's response. The password inputs are
        // validated again because they may have been edited while the save was in flight.
        mAccountManager.storeAccount(mAccount);

        if (shouldChangePassword() && areChangePasswordInputsValid()) {
            requestChangePassword();
        } else {
            onSaveAccountSuccess();
        }
    }

    private void onPasswordChanged() {
        Logger.v(TAG, "onPasswordChanged");

        Toast.makeText(getContext(), R.string.YOUR_PASSWORD_WAS_CHANGED, Toast.LENGTH_SHORT).show();

        // Unchecking the switch fires its listener, which hides the password container.
        mChangePasswordSwitcher.setChecked(false);
        mCurrentPasswordEdit.getText().clear();
        mNewPasswordEdit.getText().clear();
        mConfirmNewPasswordEdit.getText().clear();

        onSaveAccountSuccess();
    }

    /**
     * This is the end of every successful chain. The button is re-enabled before the host
     * navigates to the feed.
     */
    private void onSaveAccountSuccess() {
        mSaveAccountButton.setEnabled(true);
        Toast.makeText(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, Toast.LENGTH_SHORT).show();
        mOnNavigateToFeedListener.navigateToFeed();
    }

    /**
     * Any failed step re-enables save so the user can retry. Steps that already succeeded, such as
     * the image upload, are not undone.
     */
    private void onSaveAccountError() {
        mSaveAccountButton.setEnabled(true);
    }

    /**
     * Checks run in this order: first name, last name, phone, address. The first failing field
     * gets an error and focus, and only it is flagged. The address container is checked only after
     * the three fields pass.
     */
    private boolean areInputsValid() {
        String firstName = EditTextUtils.trimEditText(mFirstNameView);
        String lastName = EditTextUtils.trimEditText(mLastNameView);
        String phoneNumber = EditTextUtils.trimEditText(mPhoneNumberView);

        if (firstName.isEmpty()) {
            Logger.v(TAG, "areInputsValid, firstName[" + firstName + "] is empty");
            mFirstNameView.setError(getResources().getString(R.string.WRONG_FIRST_NAME_VALIDATION));
            mFirstNameView.requestFocus();
            return false;
        } else if (lastName.isEmpty()) {
            Logger.v(TAG, "areInputsValid, lastName[" + lastName + "] is empty");
            mLastNameView.setError(getResources().getString(R.string.WRONG_LAST_NAME_VALIDATION));
            mLastNameView.requestFocus();
            return false;
        } else if (!ValidationUtils.isValidCellPhone(phoneNumber)) {
            Logger.v(TAG, "areInputsValid, phoneNumber[" + phoneNumber + "] is wrong");
            mPhoneNumberView.setError(getResources().getString(R.string.WRONG_PHONE_NUMBER_VALIDATION));
            mPhoneNumberView.requestFocus();
            return false;
        }

        if (!mAddressContainer.areInputsValid()) {
            Logger.v(TAG, "areInputsValid, mAddressContainer is wrong");
            return false;
        }

        return true;
    }

    /**
     * Each field must pass isValidPassword before equality is tested. For example, two valid but
     * different new passwords put TYPE_THE_SAME_NEW_PASSWORD on the confirm field.
     */
    private boolean areChangePasswordInputsValid() {
        String currentPassword = mCurrentPasswordEdit.getText().toString();
        String newPassword = mNewPasswordEdit.getText().toString();
        String confirmNewPassword = mConfirmNewPasswordEdit.getText().toString();

        if (!ValidationUtils.isValidPassword(currentPassword)) {
            Logger.v(TAG, "areInputsValid, currentPassword is wrong");
            mCurrentPasswordEdit.setError(getResources().getString(R.string.WRONG_PASSWORD_VALIDATION));
            mCurrentPasswordEdit.requestFocus();
            return false;
        } else if (!ValidationUtils.isValidPassword(newPassword)) {
            Logger.v(TAG, "areInputsValid, newPassword is wrong");
            mNewPasswordEdit.setError(getResources().getString(R.string.WRONG_PASSWORD_VALIDATION));
            mNewPasswordEdit.requestFocus();
            return false;
        } else if (!ValidationUtils.isValidPassword(confirmNewPassword)) {
            Logger.v(TAG, "areInputsValid, confirmNewPassword is wrong");
            mConfirmNewPasswordEdit.setError(getResources().getString(R.string.WRONG_PASSWORD_VALIDATION));
            mConfirmNewPasswordEdit.requestFocus();
            return false;
        } else if (!Utils.equalsObjects(newPassword, confirmNewPassword)) {
            Logger.v(TAG, "areInputsValid, passwords are different");
            mConfirmNewPasswordEdit.setError(getResources().getString(R.string.TYPE_THE_SAME_NEW_PASSWORD));
            mConfirmNewPasswordEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * A refresh overwrites the form fields with server values through onAccountReceived.
     */
    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        requestAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isResultOk = resultCode == Activity.RESULT_OK;

        Logger.v(TAG, "onActivityResult, isResultOk " + isResultOk + ", requestCode " + requestCode);

        // On success, the picked image is compressed into PICKED_USER_PIC_PATH at USER_LOGO_SIZE.
        // It is previewed only if that file exists, and mPendingPhoto stays set so the next save
        // uploads it. On cancel, mPendingPhoto is cleared so no upload happens. Other request
        // codes are ignored.
        if (isResultOk) {
            switch (requestCode) {
                case REQUEST_IMAGE_PICKER:
                    Logger.v(TAG, "REQUEST_IMAGE_PICKER, pendingPhoto " + mPendingPhoto);
                    String imagePath = ImagePicker.getCompressedImageFromResult(getContext(), resultCode, data, mPendingPhoto, Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE);
                    File pickedImage = new File(imagePath);
                    if (pickedImage.exists()) {
                        Logger.v(TAG, "REQUEST_IMAGE_PICKER, picked image exists");
                        mPhotoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        showPhoto();
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_IMAGE_PICKER:
                    Logger.v(TAG, "REQUEST_IMAGE_PCIKER, image picker canceled");
                    mPendingPhoto = null;
                    break;
            }
        }
    }

    /**
     * The calendar starts from the current time in GMT, and only the date fields are replaced. The
     * format prints only the date, so the leftover time of day doesn't matter. For example, (1990,
     * 2, 5) gives "05 Mar 1990".
     */
    private static String formatDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        calendar.set(year, monthOfYear, dayOfMonth);
        return String.format(Locale.getDefault(), DATE_FORMAT, calendar);
    }

    /**
     * The millis are read in GMT, so a value at GMT midnight shows the same day whatever the
     * device's time zone is.
     */
    private static String formatDate(long timeMillis) {
        Calendar calendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        calendar.setTimeInMillis(timeMillis);
        return String.format(Locale.getDefault(), DATE_FORMAT, calendar);
    }

}
