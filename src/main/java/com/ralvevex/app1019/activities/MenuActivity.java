/*
 * Hosts single-container navigation: a drawer, a toolbar and one fragment slot that each screen is
 * swapped into. The many fragment callbacks it implements all land here, and it decides which
 * fragment goes into the container, nearly always through replaceFragment. replaceFragment skips a
 * tag already on screen and closes the drawer. Shared state lives here too: the cart manager, the
 * purchase request builder filled over two checkout screens, and the template that styles the
 * drawer, toolbar and cart icon. Lifecycle code wires up device-token registration, the chat
 * connection, event-bus handlers, and notification intents that open purchases, bookings or a chat
 * room.
 */
package com.ralvevex.app1019.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.DeliveryProvidersManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.ShopScheduleStorage;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.components.stats.MarketingPopupConfig;
import com.ralvevex.app1019.fragments.AboutUsFragment;
import com.ralvevex.app1019.fragments.account.LoggedUserIdProvider;
import com.ralvevex.app1019.fragments.account.MyAccountFragment;
import com.ralvevex.app1019.fragments.booking.BookingFragment;
import com.ralvevex.app1019.fragments.chat.ChatHistoryFragment;
import com.ralvevex.app1019.fragments.chat.ChatRoomFragment;
import com.ralvevex.app1019.fragments.chat.ChatSearchFragment;
import com.ralvevex.app1019.fragments.feed.CommentsFragment;
import com.ralvevex.app1019.fragments.feed.FeedLikesFragment;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;
import com.ralvevex.app1019.fragments.feed.ReportFeedFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryAlbumsFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryItemPagerFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryItemsFragment;
import com.ralvevex.app1019.fragments.history.OnPurchaseClickedListener;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.OnAddPaymentInfoClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnAttemptShowRateDialog;
import com.ralvevex.app1019.fragments.interfaces.OnBackToProductsClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnBookingCompletedListener;
import com.ralvevex.app1019.fragments.interfaces.OnCartDoneClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnCategoryPickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnConfirmPurchaseClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnEditProfileClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedCommentsClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikeToggledListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikesClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedPhotoClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedReportClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnGalleryAlbumPickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnGalleryItemPickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnNavigateToFeedListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenChatAdminListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenChatSearchListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenExistedChatRoomListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenInitialChatRoomListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenPhotoGalleryListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductAddedToCartListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductRemovedFromCartListener;
import com.ralvevex.app1019.fragments.interfaces.OnPurchaseCompletedListener;
import com.ralvevex.app1019.fragments.interfaces.OnRegisterDeviceTokenListener;
import com.ralvevex.app1019.fragments.interfaces.OnUnregisterDeviceTokenListener;
import com.ralvevex.app1019.fragments.profile.MyProfileFragment;
import com.ralvevex.app1019.fragments.profile.UserProfileFragment;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment2;
import com.ralvevex.app1019.fragments.shop.MyCartFragment;
import com.ralvevex.app1019.fragments.shop.ProductDetailsFragment;
import com.ralvevex.app1019.fragments.shop.ProductListFragment;
import com.ralvevex.app1019.fragments.shop.ShopCategoriesFragment;
import com.ralvevex.app1019.fragments.shop.WebPaymentFragment;
import com.ralvevex.app1019.gcm.RegistrationIntentService;
import com.ralvevex.app1019.models.DrawerItem;
import com.ralvevex.app1019.models.account.AccountSettings;
import com.ralvevex.app1019.models.account.User;
import com.ralvevex.app1019.models.chat.ChatConversation;
import com.ralvevex.app1019.models.chat.ChatConversationData;
import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.models.event.bus.ShowBlockScreenEvent;
import com.ralvevex.app1019.models.event.bus.UnauthorizedReceivedEvent;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.models.feed.ToggleFeedLikeModel;
import com.ralvevex.app1019.models.files.ArtygeekFile;
import com.ralvevex.app1019.models.gallery.GalleryAlbum;
import com.ralvevex.app1019.models.gallery.GalleryItem;
import com.ralvevex.app1019.models.history.PurchaseModel;
import com.ralvevex.app1019.models.network.DeviceTokenModel;
import com.ralvevex.app1019.models.settings.AppSettings;
import com.ralvevex.app1019.models.settings.Currency;
import com.ralvevex.app1019.models.settings.NavigationItem;
import com.ralvevex.app1019.models.shop.PurchaseDelivery;
import com.ralvevex.app1019.models.shop.PurchaseRequestBuilder;
import com.ralvevex.app1019.models.shop.PurchaseRequestModel;
import com.ralvevex.app1019.models.shop.PurchaseResponse;
import com.ralvevex.app1019.models.shop.ShopCategoryModel;
import com.ralvevex.app1019.models.shop.ShopDimensionModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.templates.AbstractTemplate;
import com.ralvevex.app1019.models.templates.TemplateFactory;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.models.tools.CurrenciesManager;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.models.tools.MyCartManager;
import com.ralvevex.app1019.models.tools.MyCartManagerProvider;
import com.ralvevex.app1019.service.ChatService;
import com.ralvevex.app1019.utils.ActionBarController;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.IntentUtils;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.views.BadgeView;
import com.ralvevex.app1019.views.ProgressButton;
import com.ralvevex.app1019.views.animations.DetailsTransition;
import com.ralvevex.app1019.views.dialogs.RateDialogHelper;
import com.ralvevex.app1019.views.dialogs.ShareDialogHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback target for the fragments it hosts. It also provides currency, app settings,
 * the logged user id, the template and the cart manager through the interfaces listed here.
 */
public class MenuActivity extends BaseActivity implements
        FragmentManager.OnBackStackChangedListener,
        OnFeedPhotoClickedListener,
        OnOpenPhotoGalleryListener,
        OnGalleryAlbumPickedListener,
        OnGalleryItemPickedListener,
        OnCategoryPickedListener,
        OnProductDescriptionClickListener,
        OnProductAddedToCartListener,
        OnProductRemovedFromCartListener,
        OnCartDoneClickedListener,
        OnAddPaymentInfoClickedListener,
        OnConfirmPurchaseClickedListener,
        OnPurchaseClickedListener,
        OnNavigateToFeedListener,
        OnRegisterDeviceTokenListener,
        OnUnregisterDeviceTokenListener,
        OnPurchaseCompletedListener,
        OnBookingCompletedListener,
        OnFeedCommentsClickedListener,
        OnFeedLikesClickedListener,
        OnFeedLikeToggledListener,
        OnFeedReportClickedListener,
        OnOpenProfileClickedListener,
        OnEditProfileClickedListener,
        OnBackToProductsClickedListener,
        OnAttemptShowRateDialog,
        OnOpenInitialChatRoomListener,
        OnOpenExistedChatRoomListener,
        OnOpenChatSearchListener,
        OnOpenChatAdminListener,
        CurrencyProvider,
        AppSettingsProvider,
        LoggedUserIdProvider,
        TemplateProvider,
        MyCartManagerProvider {

    private static final String TAG = MenuActivity.class.getSimpleName();

    /**
     * Extra keys written by createNotificationExtras and read back in handleNotificationIntent, so
     * both sides must use these same constants.
     */
    private static final String NOTIFICATION_ID_EXTRA = "NOTIFICATION_ID_EXTRA";
    private static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";

    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Views bound by ButterKnife.bind in onCreate. They stay null until then, so nothing that
     * touches the drawer, toolbar or status bar may run before binding.
     */
    @BindView(R.id.menu_activity_root) DrawerLayout mDrawer;
    @BindView(R.id.drawer_container) RelativeLayout mDrawerContainer;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.status_bar) View mStatusBar;

    /**
     * Filled by the application injector at the top of onCreate. setAppLocale and the config
     * validity check depend on these being injected first.
     */
    @Inject AccountManager mAccountManager;
    @Inject ShopScheduleStorage mShopScheduleStorage;
    @Inject RequestManager mRequestManager;
    @Inject CurrenciesManager mCurrenciesManager;
    @Inject AppSettingsManager mAppSettingsManager;
    @Inject NavigationItemsOrderManager mNavigationItemsOrderManager;
    @Inject DeliveryProvidersManager mDeliveryProvidersManager;
    @Inject ImageDownloader mImageDownloader;
    @Inject SharedPreferences mSharedPreferences;
    @Inject MarketingPopupConfig mMarketingPopupConfig;
    @Inject MyCartManager mMyCartManager;

    /**
     * Created in onCreate from the brand's template type. It is then shared with the drawer, the
     * action bar controller and the cart icon, and with fragments through provideTemplate.
     */
    private AbstractTemplate mTemplate;
    private FragmentManager mFragmentManager;
    /**
     * Collects products, delivery and coupon on the first checkout screen, and payment type and
     * comment on the second, then builds the purchase request. It is saved and restored with the
     * instance state, so a recreation mid-checkout keeps what was entered. It is cleared once a
     * purchase completes.
     */
    private PurchaseRequestBuilder mPurchaseBuilder = new PurchaseRequestBuilder();
    /**
     * Kept in fields so onDestroy can unsubscribe a request still in flight, which stops its
     * callback from touching this activity after it is gone.
     */
    private ResponseSubscriber<ResponseBody> mUnregisterDeviceSubscriber;
    private ResponseSubscriber<PurchaseResponse> mMakePurchaseSubscriber;
    private ResponseSubscriber<ResponseBody> mToggleFeedLikeSubscriber;
    /**
     * Loaded once in onCreate and replayed on the cart badge each time the options menu is
     * rebuilt.
     */
    private Animation mBounceAnimation;
    /**
     * Turns the toolbar's drawer toggle on or off for the fragment currently shown, as driven by
     * updateMenuState.
     */
    private ActionBarController mActionBarController;

    /**
     * Launches with a plain intent that carries no notification extras, so
     * handleNotificationIntent finds nothing to act on.
     */
    public static void start(Context context) {
        Intent menuIntent = new Intent(context, MenuActivity.class);
        context.startActivity(menuIntent);
    }

    /**
     * Builds the extras a notification puts on its intent. handleNotificationIntent reads the id
     * with a default of -1, so any other id is treated as a notification id, while -1 switches to
     * the intent action branch.
     */
    public static Bundle createNotificationExtras(int id, String data) {
        Bundle bundle = new Bundle();
        bundle.putInt(NOTIFICATION_ID_EXTRA, id);
        bundle.putString(NOTIFICATION_DATA, data);
        return bundle;
    }

    /**
     * Takes the language from the stored account's settings when an account exists, otherwise
     * AccountSettings' default for the system language. It applies the result both as the JVM
     * default locale and to the base context's resources. It must run before setContentView so the
     * inflated layout and the strings loaded afterwards use the chosen language.
     */
    private void setAppLocale() {
        String systemLocale = Locale.getDefault().getLanguage();
        Logger.v(TAG, "setAppLocale, default " + systemLocale);
        String languageCode = mAccountManager.isAccountExist()
                ? mAccountManager.restoreAccount().settings().getLanguageCode()
                : AccountSettings.getDefaultLanguageCode(systemLocale);

        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Order matters here. Injection comes first because setAppLocale and the validity check use
     * injected managers, and the locale must be set before inflating. Binding happens after
     * setContentView, the template is created before the drawer and action bar it styles, and the
     * fragment manager is set before any fragment is opened.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        ((MainApplication)getApplication()).getInjector().inject(this);
        setAppLocale();
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);

        // If any config is invalid, the activity closes, restarts the splash screen and returns
        // early so nothing below runs. onDestroy copes with this because every subscriber field is
        // still null.
        if (!mNavigationItemsOrderManager.isValid() || !mAppBrandManager.isValid() || !mAppSettingsManager.isValid()) {
            Toast.makeText(this, "App config is invalid", Toast.LENGTH_LONG).show();
            finish();
            SplashActivity.start(this);
            return;
        }

        mTemplate = TemplateFactory.create(mAppBrandManager.restore().templateType());

        initNavigationDrawer();

        SoftKeyboardUtils.setInputHiddenAdjPan(this);

        mBounceAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_badge_bounce);
        mFragmentManager = getSupportFragmentManager();
        // Registered so that every back-stack change refreshes the drawer toggle and the options
        // menu through updateMenuState.
        mFragmentManager.addOnBackStackChangedListener(this);
        setSupportActionBar(mToolbar);
        mActionBarController = new ActionBarController(this, mDrawer, mToolbar, mTemplate);
        mTemplate.initToolbarStyle(this, mToolbar, provideBrandColor());

        // On a fresh start, the first stored navigation item becomes the landing screen. It is
        // opened without a back-stack entry, so Back on it leaves the activity. On recreation, the
        // fragment manager restores its own fragments, so only the cart and the purchase builder
        // need restoring here.
        if (savedInstanceState == null) {
            Logger.v(TAG, "onCreate, first time");
            List<NavigationItem> navigationItems = mNavigationItemsOrderManager.restore();
            Runnable landingFragment = getOpenFragmentRunnable(navigationItems.get(0).type(), false);
            landingFragment.run();

            // Handled after the landing fragment is opened, so a notification's screen is pushed
            // on top of it and Back returns to the landing screen.
            handleNotificationIntent(getIntent());
        } else {
            Logger.v(TAG, "onCreate, activity recreated");
            mMyCartManager.restoreState(savedInstanceState);
            mPurchaseBuilder.restoreState(savedInstanceState);
        }

        // Runs on every creation, recreation included, so Play services registration and the chat
        // connection are retried each time.
        onRegisterDeviceToken();

        initDrawerHeader();

        initTaskAndStatusBarColors();
    }

    /**
     * Applies the brand color to the recent-apps entry and to the status bar view. On releases
     * before Lollipop nothing is changed, since TaskDescription is not available there.
     */
    private void initTaskAndStatusBarColors() {
        Logger.v(TAG, "initTaskAndStatusBarColors");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, provideBrandColor());
            setTaskDescription(taskDescription);
            mStatusBar.setBackgroundColor(provideBrandColor());
        }
    }

    /**
     * Maps a navigation item type to the action that opens its screen by indexing a fixed array: 0
     * feed, 1 shop categories, 2 MyProfileFragment, 3 about, 4 gallery albums, 5 chat history, 6
     * MyAccountFragment, 7 booking. A type outside 0 to 7 throws an index exception. All eight
     * runnables are built on each call, but only the chosen one is returned. Each runnable
     * captures addToBackStack, so drawer items push a back-stack entry and the landing screen does
     * not.
     */
    private Runnable getOpenFragmentRunnable(int type, boolean addToBackStack) {
        Runnable[] drawerClickRunnables = new Runnable[] {
                new Runnable() {
                    @Override public void run() {
                        replaceFragment(NewsFeedFragment.newInstance(), addToBackStack, NewsFeedFragment.TAG);
                    }
                },
                new Runnable() {
                    @Override public void run() {
                        // Shop and booking go through the currency check, so these two screens
                        // open only when a currency resolves for the user.
                        showFragmentIfCurrencyExist(ShopCategoriesFragment.newInstance(), addToBackStack, ShopCategoriesFragment.TAG);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(MyProfileFragment.newInstance(), addToBackStack, MyProfileFragment.TAG);
                    }
                },
                new Runnable() {
                    @Override public void run() {
                        replaceFragment(AboutUsFragment.newInstance(), addToBackStack, AboutUsFragment.TAG);
                    }
                },
                new Runnable() {
                    @Override public void run() {
                        replaceFragment(GalleryAlbumsFragment.newInstance(), addToBackStack, GalleryAlbumsFragment.TAG);
                    }
                },
                new Runnable() {
                    @Override public void run() {
                        replaceFragment(ChatHistoryFragment.newInstance(), addToBackStack, ChatHistoryFragment.TAG);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(MyAccountFragment.newInstance(3), addToBackStack, MyAccountFragment.TAG);
                    }
                },
                new Runnable() {
                    @Override public void run() {
                        showFragmentIfCurrencyExist(BookingFragment.newInstance(), addToBackStack, BookingFragment.TAG);
                    }
                }
        };
        return drawerClickRunnables[type];
    }

    /**
     * Builds the drawer list from the stored navigation order. Each item gets its icon by type
     * from drawerIcons and an opening action from getOpenFragmentRunnable with the back stack on.
     * The template supplies the container styling, layout manager, item decorations, adapter and
     * footer logo.
     */
    private void initNavigationDrawer() {
        Logger.v(TAG, "initNavigationDrawer");
        mTemplate.initDrawerContainer(mDrawerContainer);
        // Hiding the keyboard as soon as the drawer starts to slide keeps it from staying up over
        // the drawer or the next screen.
        mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                SoftKeyboardUtils.hideKeyboard(MenuActivity.this);
            }
        });

        View navigationDrawer = LayoutInflater.from(this).inflate(R.layout.content_navigation_drawer, mDrawerContainer, true);
        RecyclerView recycler = (RecyclerView) navigationDrawer.findViewById(R.id.navigation_recycler);
        recycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = mTemplate.getDrawerLayoutManager(this);
        recycler.setLayoutManager(layoutManager);

        for (RecyclerView.ItemDecoration decorator : mTemplate.getItemDecorations(this)) {
            recycler.addItemDecoration(decorator);
        }

        // Indexed by navigation item type, the same index that getOpenFragmentRunnable uses, so
        // its length must cover every type the stored navigation order can contain.
        Integer[] drawerIcons = new Integer[] {
                mTemplate.drawerFeedIcon(),
                mTemplate.drawerShopIcon(),
                mTemplate.drawerMyAccountIcon(),
                mTemplate.drawerAboutIcon(),
                mTemplate.drawerGalleryIcon(),
                mTemplate.drawerChatIcon(),
                mTemplate.drawerMyProfileIcon(),
                mTemplate.drawerBookingIcon()
        };

        List<DrawerItem> drawerItems = new ArrayList<>();
        List<NavigationItem> navigationItems = mNavigationItemsOrderManager.restore();
        for (NavigationItem item : navigationItems) {
            // Example: an item of type 4 gets drawerIcons[4], the gallery icon, and the runnable
            // that pushes GalleryAlbumsFragment.
            drawerItems.add(new DrawerItem(drawerIcons[item.type()], item.name(), getOpenFragmentRunnable(item.type(), true)));
        }

        recycler.setAdapter(mTemplate.getDrawerAdapter(drawerItems, provideBrandColor()));

        // Tapping the footer logo opens a fixed external web page through IntentUtils.openUrl. The
        // template then styles the logo.
        ImageView artyGeekLogo = (ImageView) navigationDrawer.findViewById(R.id.arty_geek_logo);
        artyGeekLogo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentUtils.openUrl(MenuActivity.this, "https://vendor.example/");
            }
        });
        mTemplate.initFooterLogo(artyGeekLogo);
    }

    /**
     * If no currency resolves, the screen is not opened and a short toast says the shop is
     * unavailable.
     */
    private void showFragmentIfCurrencyExist(Fragment fragment, boolean addToBackStack, String tag) {
        boolean isCurrencyAvailable = provideCurrency() != null;
        if (isCurrencyAvailable) {
            replaceFragment(fragment, addToBackStack, tag);
        } else {
            Toast.makeText(this, R.string.SORRY_SHOP_IS_UNAVAILABLE, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the intent has a notification id, it dispatches on that id: 0 to 3 call showPurchases,
     * and 4, 5, 6 and 8 call showBookings. Id 7 only logs, and any other id does nothing further.
     * Without an id, it switches on the intent action, and the chat-notification action opens the
     * room of the message's conversation. An intent without extras is ignored.
     */
    private void handleNotificationIntent(Intent intent) {
        if ((intent != null) && (intent.getExtras() != null)) {
            // A missing id reads as -1, which selects the action branch below.
            int notificationId = intent.getExtras().getInt(NOTIFICATION_ID_EXTRA, -1);
            String data = intent.getExtras().getString(NOTIFICATION_DATA);
            Logger.v(TAG, "handleNotificationIntent, id<" + notificationId + ">, data<" + data + ">");
            if(notificationId!=-1) {
                switch (notificationId) {
                    case 0:
                        Logger.v(TAG, "CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART");
                        showPurchases();
                        break;
                    case 1:
                        Logger.v(TAG, "CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS");
                        showPurchases();
                        break;
                    case 2:
                        Logger.v(TAG, "CHANGE_PURCHASE_STATUS_TO_DELIVERED");
                        showPurchases();
                        break;
                    case 3:
                        Logger.v(TAG, "CHANGE_PURCHASE_STATUS_TO_RETURNED");
                        showPurchases();
                        break;
                    case 4:
                        Logger.v(TAG, "REMINDER_FOR_BOOKING");
                        showBookings();
                        break;
                    case 5:
                        Logger.v(TAG, "CANCEL_BOOKING");
                        showBookings();
                        break;
                    case 6:
                        Logger.v(TAG, "COMPLETED_BOOKING");
                        showBookings();
                        break;
                    case 7:
                        Logger.v(TAG, "NEW_FEED_BY_ADMIN_OR_SUPER");
                        break;
                    case 8:
                        Logger.v(TAG, "NEW_BOOKING_BY_ADMIN");
                        showBookings();
                        break;
                }
            }
            else {
                String action = intent.getAction();
                Logger.v(TAG, "handleNotificationIntent, action " + action);
                switch (action) {
                    case "ACTION_CHAT_NOTIFICATION_OPENED": Logger.v(TAG, "ACTION_CHAT_NOTIFICATION_OPENED");
                        // The notification carries the whole chat message. Its conversation is
                        // rebuilt from it and opened as an existing room.
                        ChatMessage message = (ChatMessage) intent.getSerializableExtra("CHAT_MESSAGE_EXTRA");
                        onOpenExistedChatRoom(ChatConversation.fromMessage(message));
                        break;
                }
            }
        }
    }

    /**
     * Intents delivered to the already running instance go through the same handler, so a
     * notification tapped while this activity exists still navigates.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationIntent(intent);
    }

    /**
     * showPurchases passes 1 and showBookings passes 2 to MyProfileFragment. Both push the screen
     * on the back stack under the same tag.
     */
    private void showPurchases() {
        replaceFragment(MyProfileFragment.newInstance(1), true, MyProfileFragment.TAG);
    }

    private void showBookings() {
        replaceFragment(MyProfileFragment.newInstance(2), true, MyProfileFragment.TAG);
    }

    /**
     * With a full-width drawer template, only the hide icon is shown, and it closes the drawer.
     * Otherwise the brand logo is shown instead. The logo loads from the locally stored brand
     * image only when an image name is set, storage permission is granted and the file exists; in
     * every other case it falls back to the bundled drawable. Tapping the logo opens the about
     * screen.
     */
    private void initDrawerHeader() {
        Logger.v(TAG, "initAppLogo");
        ImageView drawerHeaderLogo = (ImageView) mDrawerContainer.findViewById(R.id.drawer_brand_logo);
        ImageView drawerHeaderHideIcon = (ImageView) mDrawerContainer.findViewById(R.id.drawer_hide_icon);
        if (mTemplate.isFullWidthDrawer()) {
            drawerHeaderHideIcon.setVisibility(View.VISIBLE);
            drawerHeaderHideIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawer.closeDrawer(Gravity.START);
                }
            });
        } else {
            drawerHeaderLogo.setVisibility(View.VISIBLE);
            boolean imageNameExist = !Utils.isEmpty(mAppBrandManager.restore().imageName());
            File file = new File(mAppBrandManager.restore().localImagePath(this));
            if (imageNameExist && isStorageGranted() && file.exists()) {
                Logger.v(TAG, "initAppLogo, from local file");
                mImageDownloader.downloadArtyGeekImage(file, R.drawable.image_placeholder_white, drawerHeaderLogo);
            } else {
                Logger.v(TAG, "initAppLogo, from drawable");
                drawerHeaderLogo.setImageResource(R.drawable.logo);
            }
            drawerHeaderLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replaceFragment(AboutUsFragment.newInstance(), true, AboutUsFragment.TAG);
                }
            });
        }
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted at runtime. Without it, the locally saved
     * brand image is not read.
     */
    private boolean isStorageGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the registration service only when Play services are usable, but tries the chat
     * connection either way.
     */
    @Override
    public void onRegisterDeviceToken() {
        Logger.v(TAG, "onRegisterDeviceToken");
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
        ChatService.tryConnect(this);
    }

    /**
     * Sends the unregister request for this device and disconnects chat immediately, without
     * waiting for the reply.
     */
    @Override
    public void onUnregisterDeviceToken() {
        Logger.v(TAG, "onUnregisterDeviceToken");
        DeviceTokenModel deviceToken = DeviceTokenModel.create(getContentResolver(), "");
        mUnregisterDeviceSubscriber = createUnregisterDeviceSubscriber();
        mRequestManager.unRegisterDevice(deviceToken, mUnregisterDeviceSubscriber);
        ChatService.disconnect(this);
    }

    /**
     * The stored account is removed whether the server call succeeds or fails, so logging out
     * locally does not depend on the network.
     */
    private ResponseSubscriber<ResponseBody> createUnregisterDeviceSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "unRegisterDevice, onSuccess");
                mAccountManager.removeAccount();
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "unRegisterDevice, onError");
                Logger.v(TAG, "unRegisterDevice, serverError[" + errorId + "]");
                Logger.v(TAG, "unRegisterDevice, exception " + exception);
                mAccountManager.removeAccount();
            }
        };
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A resolvable problem shows the Play services
     * error dialog; an unresolvable one logs and finishes this activity. Both failure paths return
     * false, so the caller skips token registration.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Saves only cart and purchase-builder state. The fragments and their back stack are saved by
     * the framework inside super.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.v(TAG, "onSaveInstanceState");
        mMyCartManager.saveState(outState);
        mPurchaseBuilder.saveState(outState);
    }

    /**
     * Retries the chat connection each time the activity becomes visible. The event-bus
     * registration here pairs with the unregister in onStop, so events are handled only while the
     * activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.v(TAG, "onStart");
        ChatService.tryConnect(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on each resume, so a change in the shown fragment is reflected in the toggle and the
     * menu when the activity returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        attemptShowShareDialog();
        updateMenuState();
    }

    /**
     * Shown only while the app has not been shared and the share session has expired, according to
     * the marketing popup config.
     */
    private void attemptShowShareDialog() {
        Logger.v(TAG, "attemptShowShareDialog");
        if (!mMarketingPopupConfig.isShared() && mMarketingPopupConfig.isSessionForShareExpired()) {
            new ShareDialogHelper(this, mMarketingPopupConfig, this, this).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.v(TAG, "onPause");
        SoftKeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v(TAG, "onStop");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels any request still running so its callback cannot update views or start fragment
     * transactions on a destroyed activity. The null checks cover requests never made, including
     * after onCreate's early exit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.v(TAG, "onDestroy");
        if (mUnregisterDeviceSubscriber != null && !mUnregisterDeviceSubscriber.isUnsubscribed()) {
            mUnregisterDeviceSubscriber.unsubscribe();
        }
        if (mMakePurchaseSubscriber != null && !mMakePurchaseSubscriber.isUnsubscribed()) {
            mMakePurchaseSubscriber.unsubscribe();
        }
        if (mToggleFeedLikeSubscriber != null && !mToggleFeedLikeSubscriber.isUnsubscribed()) {
            mToggleFeedLikeSubscriber.unsubscribe();
        }
    }

    /**
     * Back first closes an open drawer, then pops one back-stack entry. Only when the stack is
     * empty does it fall back to the default behaviour, which finishes the activity from the
     * landing screen.
     */
    @Override
    public void onBackPressed() {
        Logger.v(TAG, "onBackPressed");
        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else if (mFragmentManager.getBackStackEntryCount() != 0) {
            mFragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * popBackStack is asynchronous, so the entry count does not drop while this loop runs, and one
     * pop is queued for each entry. Example: three entries queue three pops, leaving the fragment
     * that was opened without a back-stack entry.
     */
    private void clearFragmentsBackStack() {
        Logger.v(TAG, "clearFragmentsBackStack");
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            mFragmentManager.popBackStack();
        }
    }

    /**
     * Rebuilt whenever invalidateOptionsMenu is called: after cart changes, back-stack changes
     * with a drawer-aware fragment, and completed flows. This keeps the cart icon and badge
     * current.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.v(TAG, "onCreateOptionsMenu");
        
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        attemptShowCart(menu);
        return true;
    }

    /**
     * With an empty cart, the cart item is left as inflated. Otherwise the item is made visible
     * and given a custom action view whose icon opens the cart screen. A badge with the cart's
     * total quantity is attached, styled by the template, and played with the bounce animation
     * when it is loaded.
     */
    private void attemptShowCart(Menu menu) {
        boolean isCartAvailable = !mMyCartManager.isEmpty();
        Logger.v(TAG, "attemptShowCart, isCartAvailable " + isCartAvailable);
        if (isCartAvailable) {
            MenuItem cartItem = menu.findItem(R.id.menu_item_cart);
            cartItem.setVisible(true);
            MenuItemCompat.setActionView(cartItem, R.layout.cart_icon_layout);
            ImageView cartIcon = (ImageView) MenuItemCompat.getActionView(cartItem).findViewById(R.id.cart_icon);
            cartIcon.setOnClickListener(mShowMyCartClickListener);

            BadgeView badgeView = new BadgeView(this, cartIcon);
            badgeView.setBadgePosition(2);
            badgeView.setText(String.valueOf(mMyCartManager.totalQuantity()));
            mTemplate.initCartIcon(cartIcon, badgeView, provideBrandColor());
            badgeView.show();
            if (mBounceAnimation != null) {
                badgeView.startAnimation(mBounceAnimation);
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        Logger.v(TAG, "onBackStackChanged");
        updateMenuState();
    }

    /**
     * Only a fragment implementing OnDrawerOptionEnabled changes the toggle and rebuilds the menu.
     * For any other fragment, or an empty container, both are left as they were.
     */
    private void updateMenuState() {
        Fragment fragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment instanceof OnDrawerOptionEnabled) {
            Logger.v(TAG, "updateMenuState, instanceof OnDrawerOptionEnabled");
            OnDrawerOptionEnabled drawerFragment = (OnDrawerOptionEnabled) fragment;
            if (drawerFragment.isDrawerEnabled()) {
                mActionBarController.turnOn();
            } else {
                mActionBarController.turnOff();
            }
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onGalleryAlbumPicked(GalleryAlbum album) {
        Logger.v(TAG, "onGalleryAlbumPicked, " + album);
        replaceFragment(GalleryItemsFragment.newInstance(album), true, GalleryItemsFragment.TAG);
    }

    @Override
    public void onGalleryItemPicked(ImageView sharedView, List<GalleryItem> items, int position) {
        Logger.v(TAG, "onGalleryItemPicked, position " + position);
        GalleryItemPagerFragment fragment = GalleryItemPagerFragment.newInstance(items, position);
        replaceFragmentWithTransition(fragment, GalleryItemPagerFragment.TAG, sharedView, getString(R.string.transition_name_gallery_image));
    }

    /**
     * A category with subcategories opens another categories level; otherwise its product list
     * opens. The categories tag includes the category id, so each level gets a distinct tag and
     * replaceFragment does not skip it as already on screen. Example: id 12 gives
     * ShopCategoriesFragment.TAG followed by "12".
     */
    @Override
    public void onCategoryPicked(ShopCategoryModel category) {
        Logger.v(TAG, "onCategoryPicked, " + category);
        if (category.isAnySubCategory()) {
            String categoriesFragmentTag = ShopCategoriesFragment.TAG + category.id();
            replaceFragment(ShopCategoriesFragment.newInstance(category), true, categoriesFragmentTag);
        } else {
            replaceFragment(ProductListFragment.newInstance(category), true, ProductListFragment.TAG);
        }
    }

    /**
     * When a dimension is picked, the stock check is per dimension; otherwise it is per product.
     * Each path has its own out-of-stock message. Only a successful add rebuilds the menu, so the
     * badge shows the new quantity.
     */
    @Override
    public void onProductAddedToCart(ShopProductModel productModel) {
        Logger.v(TAG, "onProductAddedToCart, " + productModel);
        ShopDimensionModel pickedDimension = productModel.pickedDimension();
        boolean canAddProduct;
        int errorStringRes;
        if (pickedDimension != null) {
            errorStringRes = R.string.PRODUCT_SIZE_IS_OUT_OF_STOCK;
            canAddProduct = mMyCartManager.canAddOneMoreDimension(pickedDimension);
        } else {
            errorStringRes = R.string.PRODUCT_IS_OUT_OF_STOCK;
            canAddProduct = mMyCartManager.canAddOneMoreProduct(productModel);
        }
        if (canAddProduct) {
            mMyCartManager.add(productModel);
            invalidateOptionsMenu();
        } else {
            Toast.makeText(this, errorStringRes, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes without any check and rebuilds the menu. Once the cart is empty, attemptShowCart no
     * longer shows the icon.
     */
    @Override
    public void onProductRemovedFromCart(ShopProductModel productModel) {
        Logger.v(TAG, "onProductRemoved, " + productModel);
        mMyCartManager.remove(productModel);
        invalidateOptionsMenu();
    }

    /**
     * The tapped image is the shared element animated into the details screen. The id-only
     * overload below opens the same screen without a transition.
     */
    @Override
    public void onProductDescriptionClicked(ImageView productImage, ShopProductModel model, int actionType) {
        Logger.v(TAG, "onProductDescriptionClicked, " + model);
        ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(model, actionType);
        replaceFragmentWithTransition(fragment, ProductDetailsFragment.TAG, productImage, getString(R.string.transition_name_product_image));
    }

    @Override
    public void onProductDescriptionClicked(int productId) {
        Logger.v(TAG, "onProductDescriptionClicked, productId " + productId);
        ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(productId);
        replaceFragment(fragment, true, ProductDetailsFragment.TAG);
    }

    /**
     * Checkout starts from the cart's current contents.
     */
    @Override
    public void onCartDoneClicked() {
        Logger.v(TAG, "onCartDoneClicked");
        replaceFragment(FinalizePurchaseFragment.newInstance(mMyCartManager.cart()), true, FinalizePurchaseFragment.TAG);
    }

    /**
     * First checkout step. It stores products, delivery and coupon in the builder before the
     * payment screen opens; onConfirmPurchaseClicked later adds the rest and builds the request.
     */
    @Override
    public void onAddPaymentInfoClicked(List<ShopProductModel> confirmedProducts, PurchaseDelivery delivery, String couponCode) {
        Logger.v(TAG, "onAddPaymentInfoClicked");
        mPurchaseBuilder.setProducts(confirmedProducts);
        mPurchaseBuilder.setDelivery(delivery);
        mPurchaseBuilder.setCouponCode(couponCode);
        replaceFragment(FinalizePurchaseFragment2.newInstance(), true, FinalizePurchaseFragment2.TAG);
    }

    /**
     * Opens a product list for a past purchase under the same tag as a category's product list, so
     * it is skipped while a product list is already visible.
     */
    @Override
    public void onPurchaseClicked(PurchaseModel purchase) {
        Logger.v(TAG, "onPurchaseClicked");
        replaceFragment(ProductListFragment.newInstance(purchase), true, ProductListFragment.TAG);
    }

    /**
     * Returns to the root screen by clearing the whole back stack, whichever screen the root
     * holds. The menu is rebuilt so the cart icon matches the cart.
     */
    @Override
    public void navigateToFeed() {
        Logger.v(TAG, "navigateToFeed");
        invalidateOptionsMenu();
        clearFragmentsBackStack();
    }

    @Override
    public void onFeedCommentsClicked(int feedId) {
        Logger.v(TAG, "onFeedCommentsClicked, feedId " + feedId);
        replaceFragment(CommentsFragment.newInstance(feedId), true, CommentsFragment.TAG);
    }

    @Override
    public void onFeedLikesClickedListener(int feedId) {
        Logger.v(TAG, "onFeedLikesClickedListener, feedId " + feedId);
        replaceFragment(FeedLikesFragment.newInstance(feedId), true, FeedLikesFragment.TAG);
    }

    /**
     * Without an account, myId is null, so every profile opens as another user's profile. Only an
     * id equal to the logged user's id opens the own profile.
     */
    @Override
    public void onOpenProfileClickedListener(int profileId) {
        Integer myId = provideLoggedUserId();
        Logger.v(TAG, "onOpenProfileClickedListener, profileId " + profileId + ", myId " + myId);
        if ((myId != null) && (profileId == myId)) {
            replaceFragment(MyProfileFragment.newInstance(), true, MyProfileFragment.TAG);
        } else {
            replaceFragment(UserProfileFragment.newInstance(profileId), true, UserProfileFragment.TAG);
        }
    }

    /**
     * Adds payment type and comment to the builder filled in onAddPaymentInfoClicked, builds the
     * request, and keeps the button in progress until the subscriber reports back.
     */
    @Override
    public void onConfirmPurchaseClicked(ProgressButton confirmButton, int paymentType, String comment) {
        Logger.v(TAG, "onConfirmPurchaseClicked");
        mPurchaseBuilder.setPaymentType(paymentType);
        mPurchaseBuilder.setComment(comment);
        PurchaseRequestModel requestModel = mPurchaseBuilder.build();
        confirmButton.startProgress();
        mMakePurchaseSubscriber = createMakePurchaseSubscriber(confirmButton);
        mRequestManager.makePurchase(requestModel, mMakePurchaseSubscriber);
    }

    /**
     * On success, the button plays its success animation, and only after it ends is the next step
     * chosen: an empty redirect URL completes the purchase directly, while any other URL opens in
     * WebPaymentFragment. On error, the error toast also waits for the error animation to end.
     */
    private ResponseSubscriber<PurchaseResponse> createMakePurchaseSubscriber(final ProgressButton confirmButton) {
        return new ResponseSubscriber<PurchaseResponse>() {

            @Override
            public void onSuccess(final PurchaseResponse response) {
                Logger.v(TAG, "makePurchase, onSuccess");
                confirmButton.showSuccess(new ProgressButton.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        String url = response.redirectUrl();
                        if (Utils.isEmpty(url)) {
                            onPurchaseCompleted();
                        } else {
                            openWebPayment(url);
                        }
                    }
                });
            }

            @Override
            public void onError(RetrofitException error, final Integer errorId, final String errorMsg) {
                Logger.v(TAG, "makePurchase, onError");

                confirmButton.showError(new ProgressButton.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        ErrorHelper.showToast(MenuActivity.this, errorId, errorMsg);
                    }
                });
            }
        };
    }

    private void openWebPayment(String url) {
        replaceFragment(WebPaymentFragment.newInstance(url), true, WebPaymentFragment.TAG);
    }

    /**
     * Clears the builder and the cart before returning to the root screen, so the rebuilt menu has
     * no cart icon. It then counts toward the rate dialog.
     */
    @Override
    public void onPurchaseCompleted() {
        Logger.v(TAG, "onPurchaseCompleted");
        mPurchaseBuilder.clear();
        mMyCartManager.clear();
        navigateToFeed();
        Toast.makeText(this, R.string.PURCHASE_COMPLETED, Toast.LENGTH_SHORT).show();
        attemptShowRateDialog();
    }

    /**
     * Booking has no cart or builder state to clear; it only returns to the root screen, confirms
     * and counts toward the rate dialog.
     */
    @Override
    public void onBookingCompleted() {
        Logger.v(TAG, "onBookingCompleted");
        navigateToFeed();
        Toast.makeText(this, R.string.BOOKING_CONFIRMED, Toast.LENGTH_SHORT).show();
        attemptShowRateDialog();
    }

    /**
     * The counter is incremented on every call, even when the dialog is not shown. The dialog
     * appears only while the app is not rated and the counter has reached its threshold.
     */
    @Override
    public void attemptShowRateDialog() {
        Logger.v(TAG, "attemptShowRateDialog");
        mMarketingPopupConfig.incrementTillRateCounter();
        if (!mMarketingPopupConfig.isRated() && mMarketingPopupConfig.isCounterForRateReached()) {
            new RateDialogHelper(this, mMarketingPopupConfig, this, this).show();
        }
    }

    /**
     * Delivered on the main thread while the activity is started. Chat disconnects, and if the
     * fragment on screen is tagged as MyAccountFragment or MyProfileFragment, one back-stack entry
     * is popped first. Then, with a stored token, the account is removed and MyAccountFragment
     * opens with argument 1; without a token it opens with argument 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnauthorizedReceived(UnauthorizedReceivedEvent event) {
        Logger.v(TAG, "onUnauthorizedReceived");
        ChatService.disconnect(this);
        Fragment fragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            String tag = fragment.getTag();
            if ((tag != null) && (tag.equals(MyAccountFragment.TAG) || tag.equals(MyProfileFragment.TAG))) {
                mFragmentManager.popBackStack();
            }
        }
        if (mAccountManager.isTokenExist()) {
            mAccountManager.removeAccount();
            replaceFragment(MyAccountFragment.newInstance(1), true, MyAccountFragment.TAG);
        } else {
            replaceFragment(MyAccountFragment.newInstance(2), true, MyAccountFragment.TAG);
        }
    }

    /**
     * Finishes this activity before starting the block screen, so Back from the block screen
     * cannot return here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBlockScreenReceived(ShowBlockScreenEvent event) {
        Logger.v(TAG, "onShowBlockScreenReceived");
        finish();
        BlockScreenActivity.start(this);
    }

    /**
     * If a fragment with the same tag is already visible, only the drawer closes, so tapping the
     * current screen's drawer item again does not stack a duplicate. Otherwise the container's
     * fragment is replaced with fade animations for enter, exit and both pop directions. An
     * unnamed back-stack entry is pushed only when requested, and the drawer is closed in both
     * cases.
     */
    private void replaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        Fragment foundFragment = mFragmentManager.findFragmentByTag(tag);
        if ((foundFragment != null) && foundFragment.isVisible()) {
            Logger.v(TAG, "replaceFragment, skip " + tag + " is currently on the screen");
            mDrawer.closeDrawers();
            return;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
        mDrawer.closeDrawers();
    }

    /**
     * Used for gallery and product images. On Lollipop and later the fragment gets a
     * shared-element move plus fades. The view is given its transition name before the transaction
     * so addSharedElement can pair it with the same-named view in the new fragment. The entry is
     * always pushed under the tag, and unlike replaceFragment it neither skips a visible tag nor
     * closes the drawer.
     */
    private void replaceFragmentWithTransition(Fragment fragment, String tag, View sharedView, String transitionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setSharedElementEnterTransition(new DetailsTransition());
            fragment.setEnterTransition(new Fade());
            fragment.setExitTransition(new Fade());
            fragment.setSharedElementReturnTransition(new DetailsTransition());
        }

        ViewCompat.setTransitionName(sharedView, transitionName);

        mFragmentManager.beginTransaction()
                .addSharedElement(sharedView, transitionName)
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Prefetches the feed image before opening the fullscreen video player for video feeds, or the
     * fullscreen image viewer otherwise. Both animate from the tapped image.
     */
    @Override
    public void onFeedPhotoClicked(ImageView sharedImage, FeedModel feed) {
        Logger.v(TAG, "onFeedPhotoClicked, " + feed);
        mImageDownloader.prefetchArtyGeekImage(feed.imageName());
        
        if (feed.isVideo()) {
            FullscreenVideoPlayerActivity.start(this, sharedImage, feed.imageName(), feed.videoName());
        } else {
            FullscreenImageActivity.show(this, sharedImage, feed.imageName());
        }
    }

    @Override
    public void onOpenFullscreenPhotoGallery(ImageView sharedImage, List<ArtygeekFile> files, int position) {
        Logger.v(TAG, "onOpenFullscreenPhotoGallery, " + files + ", position " + position);
        FullscreenImageGalleryActivity.show(this, sharedImage, files, position);
    }

    /**
     * Uses the account's stored currency id when an account exists, else the default currency. A
     * null result is what showFragmentIfCurrencyExist treats as the shop being unavailable.
     */
    @Override
    public Currency provideCurrency() {
        return mAccountManager.isAccountExist()
                ? mCurrenciesManager.findById(mAccountManager.restoreAccount().settings().currencyId())
                : mCurrenciesManager.getDefault();
    }

    @Override
    public AppSettings provideAppSettings() {
        return mAppSettingsManager.restore();
    }

    /**
     * Null means no stored account, so callers must null-check before comparing, as
     * onOpenProfileClickedListener does.
     */
    @Override
    public Integer provideLoggedUserId() {
        return mAccountManager.isAccountExist() ? Integer.valueOf(mAccountManager.restoreAccount().id()) : null;
    }

    /**
     * Marks the feed to refresh on its next start before sending the request, and clears that mark
     * when the request finishes either way. On failure it also flips the model's liked flag,
     * adjusts the count and redraws the list.
     */
    @Override
    public void onFeedLikeToggled(final FeedModel model, final RecyclerView.Adapter adapter) {
        Logger.v(TAG, "onLikeToggled, " + model);
        int feedId = model.id();
        ToggleFeedLikeModel toggleFeedLikeModel = new ToggleFeedLikeModel(feedId);
        NewsFeedFragment.setRefreshOnNextStart(mSharedPreferences, true);
        mToggleFeedLikeSubscriber = createToggleFeedLikeSubscriber(model, adapter);
        mRequestManager.toggleFeedLike(toggleFeedLikeModel, mToggleFeedLikeSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createToggleFeedLikeSubscriber(
            final FeedModel model, final RecyclerView.Adapter adapter) {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "onFeedLikeToggled, onSuccess");
                NewsFeedFragment.setRefreshOnNextStart(mSharedPreferences, false);
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "onFeedLikeToggled, onError");

                ErrorHelper.showToast(MenuActivity.this, errorId, errorMsg);
                NewsFeedFragment.setRefreshOnNextStart(mSharedPreferences, false);
                model.setIsLiked(!model.isLiked());
                // Example: a model at liked true with 5 likes becomes not liked with 4; one at
                // liked false with 5 becomes liked with 6.
                int countDiff = model.isLiked() ? model.likesCount() + 1 : model.likesCount() - 1;
                model.setLikesCount(countDiff);
                adapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onEditProfileClicked() {
        Logger.v(TAG, "onEditProfileClicked");
        replaceFragment(MyAccountFragment.newInstance(0), true, MyAccountFragment.TAG);
    }

    @Override
    public void onFeedReportClicked(int feedId) {
        Logger.v(TAG, "onFeedReportClicked, " + feedId);
        replaceFragment(ReportFeedFragment.newInstance(feedId), true, ReportFeedFragment.TAG);
    }

    @Override
    public void onOpenChatSearch(List<ChatConversation> conversations) {
        Logger.v(TAG, "onOpenChatSearch");
        replaceFragment(ChatSearchFragment.newInstance(conversations), true, ChatSearchFragment.TAG);
    }

    /**
     * Starts a new conversation with the given user. This and the two methods below all use
     * ChatRoomFragment.TAG, so while a chat room is visible, replaceFragment skips opening
     * another.
     */
    @Override
    public void onOpenInitialChatRoom(User user) {
        Logger.v(TAG, "onOpenChatRoom, " + user);
        ChatConversationData data = ChatConversationData.initialWithUser(user);
        replaceFragment(ChatRoomFragment.newInstance(data), true, ChatRoomFragment.TAG);
    }

    @Override
    public void onOpenExistedChatRoom(ChatConversation conversation) {
        Logger.v(TAG, "onOpenChatRoom, " + conversation);
        ChatConversationData data = ChatConversationData.existedWithUser(conversation, "Support");
        replaceFragment(ChatRoomFragment.newInstance(data), true, ChatRoomFragment.TAG);
    }

    @Override
    public void onOpenChatAdmin() {
        Logger.v(TAG, "onOpenChatAdmin");
        ChatConversationData data = ChatConversationData.withAdmin(getString(R.string.SUPPORT));
        replaceFragment(ChatRoomFragment.newInstance(data), true, ChatRoomFragment.TAG);
    }

    /**
     * Reuses the product list fragment still held by the fragment manager under its tag, if there
     * is one; otherwise starts again from the top-level categories.
     */
    @Override
    public void onBackToProductsClicked() {
        Logger.v(TAG, "onBackToProductsClicked");
        Fragment productsFragment = mFragmentManager.findFragmentByTag(ProductListFragment.TAG);
        if (productsFragment != null) {
            replaceFragment(productsFragment, true, ProductListFragment.TAG);
        } else {
            replaceFragment(ShopCategoriesFragment.newInstance(), true, ShopCategoriesFragment.TAG);
        }
    }

    @Override
    public AbstractTemplate provideTemplate() {
        return mTemplate;
    }

    @Override
    public MyCartManager provideMyCartManager() {
        return mMyCartManager;
    }
    
    /**
     * Opens the cart screen with the cart's current contents. It is attached to the cart icon each
     * time attemptShowCart builds the menu with a non-empty cart.
     */
    private final View.OnClickListener mShowMyCartClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            Logger.v(TAG, "Clicked on Cart");
            replaceFragment(MyCartFragment.newInstance(mMyCartManager.cart()), true, MyCartFragment.TAG);    
        }
    };
}
