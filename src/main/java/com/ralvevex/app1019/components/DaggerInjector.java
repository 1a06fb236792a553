/*
 * Builds and holds the app's Dagger object graph, then fills the injectable fields of activities,
 * services and fragments on request. Builder collects module instances and creates a default for
 * every module except AppModule; build() hands them to the private constructor, whose initialize()
 * wraps every binding in a ScopedProvider and then creates one MembersInjector per injectable
 * class from those providers. Each inject overload passes its argument to the matching
 * MembersInjector, so every target served by one DaggerInjector shares the same instances. The
 * module factories run only on the first get() of their ScopedProvider, which then caches the
 * result for later calls.
 */
package com.ralvevex.app1019.components;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app1019.UserLocationService;
import com.ralvevex.app1019.UserLocationService_MembersInjector;
import com.ralvevex.app1019.activities.BaseActivity;
import com.ralvevex.app1019.activities.BaseActivity_MembersInjector;
import com.ralvevex.app1019.activities.FullscreenImageActivity;
import com.ralvevex.app1019.activities.FullscreenImageActivity_MembersInjector;
import com.ralvevex.app1019.activities.FullscreenImageGalleryActivity;
import com.ralvevex.app1019.activities.FullscreenImageGalleryActivity_MembersInjector;
import com.ralvevex.app1019.activities.FullscreenVideoPlayerActivity;
import com.ralvevex.app1019.activities.FullscreenVideoPlayerActivity_MembersInjector;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.activities.MenuActivity_MembersInjector;
import com.ralvevex.app1019.activities.SplashActivity;
import com.ralvevex.app1019.activities.SplashActivity_MembersInjector;
import com.ralvevex.app1019.components.modules.AccountManagerModule;
import com.ralvevex.app1019.components.modules.AccountManagerModule_ProvideAccountManagerFactory;
import com.ralvevex.app1019.components.modules.AppBrandManagerModule;
import com.ralvevex.app1019.components.modules.AppBrandManagerModule_ProvideAppBrandManagerFactory;
import com.ralvevex.app1019.components.modules.AppModule;
import com.ralvevex.app1019.components.modules.AppModule_ProvidesApplicationContextFactory;
import com.ralvevex.app1019.components.modules.AppModule_ProvidesApplicationFactory;
import com.ralvevex.app1019.components.modules.AppSettingsManagerModule;
import com.ralvevex.app1019.components.modules.AppSettingsManagerModule_ProvideAppSettingsManagerFactory;
import com.ralvevex.app1019.components.modules.CurrenciesModule;
import com.ralvevex.app1019.components.modules.CurrenciesModule_ProvideCurrenciesManagerFactory;
import com.ralvevex.app1019.components.modules.DeliveryProviderManagerModule;
import com.ralvevex.app1019.components.modules.DeliveryProviderManagerModule_ProvideDeliveryProvidersManagerFactory;
import com.ralvevex.app1019.components.modules.MarketingPopupConfigModule;
import com.ralvevex.app1019.components.modules.MarketingPopupConfigModule_ProvideSharePopupConfigFactory;
import com.ralvevex.app1019.components.modules.MyCartManagerModule;
import com.ralvevex.app1019.components.modules.MyCartManagerModule_ProvideMyCartManagerFactory;
import com.ralvevex.app1019.components.modules.NavigationItemsOrderManagerModule;
import com.ralvevex.app1019.components.modules.NavigationItemsOrderManagerModule_ProvideNavigationItemsOrderManagerFactory;
import com.ralvevex.app1019.components.modules.NotificationHandlerModule;
import com.ralvevex.app1019.components.modules.NotificationHandlerModule_ProvideNotificationHandlerFactory;
import com.ralvevex.app1019.components.modules.RequestManagerModule;
import com.ralvevex.app1019.components.modules.RequestManagerModule_ProvidesRequestManagerFactory;
import com.ralvevex.app1019.components.modules.RestModule;
import com.ralvevex.app1019.components.modules.RestModule_ProvideGsonFactory;
import com.ralvevex.app1019.components.modules.RestModule_ProvideImageDownloaderFactory;
import com.ralvevex.app1019.components.modules.RestModule_ProvideOkHttpCacheFactory;
import com.ralvevex.app1019.components.modules.RestModule_ProvideOkHttpClientFactory;
import com.ralvevex.app1019.components.modules.RestModule_ProvidePicassoFactory;
import com.ralvevex.app1019.components.modules.RestModule_ProvideRetrofitFactory;
import com.ralvevex.app1019.components.modules.ServerApiModule;
import com.ralvevex.app1019.components.modules.ServerApiModule_ProvidesRalveVexApiFactory;
import com.ralvevex.app1019.components.modules.SharedPreferencesModule;
import com.ralvevex.app1019.components.modules.SharedPreferencesModule_ProvideSharedPreferencesFactory;
import com.ralvevex.app1019.components.modules.ShopScheduleStorageModule;
import com.ralvevex.app1019.components.modules.ShopScheduleStorageModule_ProvideShopScheduleStorageFactory;
import com.ralvevex.app1019.components.network.RalveVexApi;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.notifications.NotificationHandler;
import com.ralvevex.app1019.components.stats.MarketingPopupConfig;
import com.ralvevex.app1019.fragments.AboutUsFragment;
import com.ralvevex.app1019.fragments.AboutUsFragment_MembersInjector;
import com.ralvevex.app1019.fragments.account.ForgetPasswordFragment;
import com.ralvevex.app1019.fragments.account.ForgetPasswordFragment_MembersInjector;
import com.ralvevex.app1019.fragments.account.LoginFragment;
import com.ralvevex.app1019.fragments.account.LoginFragment_MembersInjector;
import com.ralvevex.app1019.fragments.account.MyAccountFragment;
import com.ralvevex.app1019.fragments.account.MyAccountFragment_MembersInjector;
import com.ralvevex.app1019.fragments.account.MySettingsFragment;
import com.ralvevex.app1019.fragments.account.MySettingsFragment_MembersInjector;
import com.ralvevex.app1019.fragments.account.PersonalInfoSetterFragment;
import com.ralvevex.app1019.fragments.account.PersonalInfoSetterFragment_MembersInjector;
import com.ralvevex.app1019.fragments.account.SignInFragment;
import com.ralvevex.app1019.fragments.account.SignInFragment_MembersInjector;
import com.ralvevex.app1019.fragments.account.UserAccountFragment;
import com.ralvevex.app1019.fragments.account.UserAccountFragment_MembersInjector;
import com.ralvevex.app1019.fragments.account.WebSocialLoginFragment;
import com.ralvevex.app1019.fragments.account.WebSocialLoginFragment_MembersInjector;
import com.ralvevex.app1019.fragments.booking.BookingChooseStaffFragment;
import com.ralvevex.app1019.fragments.booking.BookingChooseStaffFragment_MembersInjector;
import com.ralvevex.app1019.fragments.booking.BookingFragment;
import com.ralvevex.app1019.fragments.booking.BookingFragment_MembersInjector;
import com.ralvevex.app1019.fragments.booking.BookingScheduleFragment;
import com.ralvevex.app1019.fragments.booking.BookingServiceFragment;
import com.ralvevex.app1019.fragments.booking.BookingServiceFragment_MembersInjector;
import com.ralvevex.app1019.fragments.booking.BookingServiceItemsFragment;
import com.ralvevex.app1019.fragments.booking.BookingSummaryFragment;
import com.ralvevex.app1019.fragments.booking.BookingSummaryFragment_MembersInjector;
import com.ralvevex.app1019.fragments.booking.calendar.HourPickerFragment;
import com.ralvevex.app1019.fragments.booking.calendar.HourPickerFragment_MembersInjector;
import com.ralvevex.app1019.fragments.booking.calendar.MonthViewPagerFragment;
import com.ralvevex.app1019.fragments.booking.calendar.MonthViewPagerFragment_MembersInjector;
import com.ralvevex.app1019.fragments.chat.ChatHistoryFragment;
import com.ralvevex.app1019.fragments.chat.ChatHistoryFragment_MembersInjector;
import com.ralvevex.app1019.fragments.chat.ChatRoomFragment;
import com.ralvevex.app1019.fragments.chat.ChatRoomFragment_MembersInjector;
import com.ralvevex.app1019.fragments.chat.ChatSearchFragment;
import com.ralvevex.app1019.fragments.chat.ChatSearchFragment_MembersInjector;
import com.ralvevex.app1019.fragments.feed.CommentsFragment;
import com.ralvevex.app1019.fragments.feed.CommentsFragment_MembersInjector;
import com.ralvevex.app1019.fragments.feed.FeedLikesFragment;
import com.ralvevex.app1019.fragments.feed.FeedLikesFragment_MembersInjector;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment_MembersInjector;
import com.ralvevex.app1019.fragments.feed.ReportFeedFragment;
import com.ralvevex.app1019.fragments.feed.ReportFeedFragment_MembersInjector;
import com.ralvevex.app1019.fragments.feed.UserFeedFragment;
import com.ralvevex.app1019.fragments.feed.UserFeedFragment_MembersInjector;
import com.ralvevex.app1019.fragments.gallery.GalleryAlbumsFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryAlbumsFragment_MembersInjector;
import com.ralvevex.app1019.fragments.gallery.GalleryItemPagerFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryItemPagerFragment_MembersInjector;
import com.ralvevex.app1019.fragments.gallery.GalleryItemsFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryItemsFragment_MembersInjector;
import com.ralvevex.app1019.fragments.profile.MyProfileFragment;
import com.ralvevex.app1019.fragments.profile.MyProfileFragment_MembersInjector;
import com.ralvevex.app1019.fragments.profile.UserProfileFragment;
import com.ralvevex.app1019.fragments.profile.UserProfileFragment_MembersInjector;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment2;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment2_MembersInjector;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment_MembersInjector;
import com.ralvevex.app1019.fragments.shop.MyCartFragment;
import com.ralvevex.app1019.fragments.shop.MyCartFragment_MembersInjector;
import com.ralvevex.app1019.fragments.shop.ProductDetailsFragment;
import com.ralvevex.app1019.fragments.shop.ProductDetailsFragment_MembersInjector;
import com.ralvevex.app1019.fragments.shop.ProductListFragment;
import com.ralvevex.app1019.fragments.shop.ProductListFragment_MembersInjector;
import com.ralvevex.app1019.fragments.shop.ShopCategoriesFragment;
import com.ralvevex.app1019.fragments.shop.ShopCategoriesFragment_MembersInjector;
import com.ralvevex.app1019.gcm.NotificationListenerService;
import com.ralvevex.app1019.gcm.NotificationListenerService_MembersInjector;
import com.ralvevex.app1019.gcm.RegistrationIntentService;
import com.ralvevex.app1019.gcm.RegistrationIntentService_MembersInjector;
import com.ralvevex.app1019.models.tools.CurrenciesManager;
import com.ralvevex.app1019.models.tools.MyCartManager;
import com.ralvevex.app1019.service.ChatService;
import com.ralvevex.app1019.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * One instance holds one independent graph: a second DaggerInjector built from another build()
 * call gets its own ScopedProviders and so its own set of shared objects.
 */
public final class DaggerInjector implements Injector {
  /**
   * Every Provider field is assigned exactly once in initialize, always through
   * ScopedProvider.create. A binding such as Gson is therefore created at most once per injector
   * and then handed to every consumer that asks for it.
   */
  private Provider<Gson> provideGsonProvider;
  private Provider<AppBrandManager> provideAppBrandManagerProvider;
  /**
   * Root binding of the graph, taken from appModule. The SharedPreferences binding and the OkHttp
   * cache are both built from this Application.
   */
  private Provider<Application> providesApplicationProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<AccountManager> provideAccountManagerProvider;
  private Provider<CurrenciesManager> provideCurrenciesManagerProvider;
  /**
   * Separate from providesApplicationProvider, although both come from appModule. This Context
   * binding feeds Picasso and the NotificationHandler rather than the Application binding.
   */
  private Provider<Context> providesApplicationContextProvider;
  private Provider<NotificationHandler> provideNotificationHandlerProvider;
  /**
   * Each MembersInjector field fills the injectable fields of one class. When its create call
   * receives another injector as the first argument, Dagger runs that supertype step first and
   * then sets this class's own fields.
   */
  private MembersInjector<ChatService> chatServiceMembersInjector;
  private MembersInjector<NotificationListenerService> notificationListenerServiceMembersInjector;
  private Provider<Cache> provideOkHttpCacheProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<RalveVexApi> providesRalveVexApiProvider;
  private Provider<RequestManager> providesRequestManagerProvider;
  private Provider<Picasso> providePicassoProvider;
  private Provider<ImageDownloader> provideImageDownloaderProvider;
  private Provider<MarketingPopupConfig> provideSharePopupConfigProvider;
  /**
   * Shared as the supertype step of the MenuActivity, SplashActivity,
   * FullscreenImageGalleryActivity and FullscreenVideoPlayerActivity injectors.
   * inject(BaseActivity) also uses it directly.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private Provider<AppSettingsManager> provideAppSettingsManagerProvider;
  private Provider<NavigationItemsOrderManager> provideNavigationItemsOrderManagerProvider;
  private Provider<MyCartManager> provideMyCartManagerProvider;
  private Provider<ShopScheduleStorage> provideShopScheduleStorageProvider;
  private Provider<DeliveryProvidersManager> provideDeliveryProvidersManagerProvider;
  private MembersInjector<MenuActivity> menuActivityMembersInjector;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  private MembersInjector<FullscreenImageActivity> fullscreenImageActivityMembersInjector;
  private MembersInjector<FullscreenImageGalleryActivity> fullscreenImageGalleryActivityMembersInjector;
  private MembersInjector<FullscreenVideoPlayerActivity> fullscreenVideoPlayerActivityMembersInjector;
  private MembersInjector<RegistrationIntentService> registrationIntentServiceMembersInjector;
  private MembersInjector<UserLocationService> userLocationServiceMembersInjector;
  private MembersInjector<NewsFeedFragment> newsFeedFragmentMembersInjector;
  private MembersInjector<UserFeedFragment> userFeedFragmentMembersInjector;
  private MembersInjector<CommentsFragment> commentsFragmentMembersInjector;
  private MembersInjector<FeedLikesFragment> feedLikesFragmentMembersInjector;
  private MembersInjector<ReportFeedFragment> reportFeedFragmentMembersInjector;
  private MembersInjector<GalleryAlbumsFragment> galleryAlbumsFragmentMembersInjector;
  private MembersInjector<GalleryItemsFragment> galleryItemsFragmentMembersInjector;
  private MembersInjector<GalleryItemPagerFragment> galleryItemPagerFragmentMembersInjector;
  private MembersInjector<BookingFragment> bookingFragmentMembersInjector;
  private MembersInjector<BookingChooseStaffFragment> bookingChooseStaffFragmentMembersInjector;
  private MembersInjector<BookingServiceFragment> bookingServiceFragmentMembersInjector;
  private MembersInjector<BookingSummaryFragment> bookingSummaryFragmentMembersInjector;
  private MembersInjector<MonthViewPagerFragment> monthViewPagerFragmentMembersInjector;
  private MembersInjector<HourPickerFragment> hourPickerFragmentMembersInjector;
  private MembersInjector<MyProfileFragment> myProfileFragmentMembersInjector;
  private MembersInjector<UserProfileFragment> userProfileFragmentMembersInjector;
  private MembersInjector<ShopCategoriesFragment> shopCategoriesFragmentMembersInjector;
  private MembersInjector<ProductListFragment> productListFragmentMembersInjector;
  private MembersInjector<ProductDetailsFragment> productDetailsFragmentMembersInjector;
  private MembersInjector<MyCartFragment> myCartFragmentMembersInjector;
  private MembersInjector<FinalizePurchaseFragment> finalizePurchaseFragmentMembersInjector;
  private MembersInjector<FinalizePurchaseFragment2> finalizePurchaseFragment2MembersInjector;
  private MembersInjector<MyAccountFragment> myAccountFragmentMembersInjector;
  private MembersInjector<SignInFragment> signInFragmentMembersInjector;
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;
  private MembersInjector<ForgetPasswordFragment> forgetPasswordFragmentMembersInjector;
  private MembersInjector<WebSocialLoginFragment> webSocialLoginFragmentMembersInjector;
  private MembersInjector<UserAccountFragment> userAccountFragmentMembersInjector;
  private MembersInjector<MySettingsFragment> mySettingsFragmentMembersInjector;
  private MembersInjector<PersonalInfoSetterFragment> personalInfoSetterFragmentMembersInjector;
  private MembersInjector<ChatHistoryFragment> chatHistoryFragmentMembersInjector;
  private MembersInjector<ChatSearchFragment> chatSearchFragmentMembersInjector;
  private MembersInjector<ChatRoomFragment> chatRoomFragmentMembersInjector;
  private MembersInjector<AboutUsFragment> aboutUsFragmentMembersInjector;

  /**
   * The constructor is private, and build() is its only caller, so the builder it receives always
   * has every module set. The assert is checked only when Java assertions are enabled. All wiring
   * finishes in initialize before the instance is returned, so no inject call can meet an unset
   * field.
   */
  private DaggerInjector(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for creating the graph. The caller must supply appModule before calling build();
   * every other module has a default.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of the assignments below matters. Java passes the current value of a field, not the
   * field itself, so each provider must already be assigned before any later factory or injector
   * takes it. For example, moving the NotificationHandler provider below the ChatService injector
   * would pass null to ChatService_MembersInjector.create instead of the provider.
   */
  private void initialize(final Builder builder) {  
    // Everything that needs the Application depends on this provider: SharedPreferences directly,
    // and the OkHttp cache further down.
    this.providesApplicationProvider = ScopedProvider.create(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    // One SharedPreferences instance shared by eight bindings: popup config, brand manager,
    // account manager, currencies, app settings, navigation order, shop schedule and delivery
    // providers. It is also injected directly into some screens.
    this.provideSharedPreferencesProvider = ScopedProvider.create(SharedPreferencesModule_ProvideSharedPreferencesFactory.create(builder.sharedPreferencesModule, providesApplicationProvider));
    this.provideSharePopupConfigProvider = ScopedProvider.create(MarketingPopupConfigModule_ProvideSharePopupConfigFactory.create(builder.marketingPopupConfigModule, provideSharedPreferencesProvider));
    this.provideAppBrandManagerProvider = ScopedProvider.create(AppBrandManagerModule_ProvideAppBrandManagerFactory.create(builder.appBrandManagerModule, provideSharedPreferencesProvider));
    // Built this early because the activity injectors created later take it as their supertype
    // step. Its own supertype step is noOp, and it sets only the popup config and the brand
    // manager.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(MembersInjectors.noOp(), provideSharePopupConfigProvider, provideAppBrandManagerProvider);
    // The single Gson instance is reused by Retrofit, the navigation order manager, the delivery
    // providers manager and the notification handler.
    this.provideGsonProvider = ScopedProvider.create(RestModule_ProvideGsonFactory.create(builder.restModule));
    // Must be assigned before the OkHttp client provider two lines down, because that provider
    // takes it as an input.
    this.provideAccountManagerProvider = ScopedProvider.create(AccountManagerModule_ProvideAccountManagerFactory.create(builder.accountManagerModule, provideSharedPreferencesProvider));
    // Start of the network chain: Application gives the Cache, the AccountManager plus the Cache
    // give the OkHttpClient, Gson plus the client give Retrofit, Retrofit gives RalveVexApi, and
    // the API gives RequestManager. Every link is scoped, so the first RequestManager request
    // builds the whole chain once.
    this.provideOkHttpCacheProvider = ScopedProvider.create(RestModule_ProvideOkHttpCacheFactory.create(builder.restModule, providesApplicationProvider));
    // The client depends on the AccountManager binding, so the account manager and the HTTP stack
    // share one AccountManager instance.
    this.provideOkHttpClientProvider = ScopedProvider.create(RestModule_ProvideOkHttpClientFactory.create(builder.restModule, provideAccountManagerProvider, provideOkHttpCacheProvider));
    this.provideRetrofitProvider = ScopedProvider.create(RestModule_ProvideRetrofitFactory.create(builder.restModule, provideGsonProvider, provideOkHttpClientProvider));
    this.providesRalveVexApiProvider = ScopedProvider.create(ServerApiModule_ProvidesRalveVexApiFactory.create(builder.serverApiModule, provideRetrofitProvider));
    // RequestManager is the binding most widely injected below; nearly every screen and two of the
    // services receive it.
    this.providesRequestManagerProvider = ScopedProvider.create(RequestManagerModule_ProvidesRequestManagerFactory.create(builder.requestManagerModule, providesRalveVexApiProvider));
    // A second binding drawn from appModule. It is placed here because Picasso on the next line is
    // the first binding that needs it.
    this.providesApplicationContextProvider = ScopedProvider.create(AppModule_ProvidesApplicationContextFactory.create(builder.appModule));
    // Image chain: Picasso is built from the application Context, and ImageDownloader from Picasso
    // on the next line. Screens receive the downloader, never Picasso itself.
    this.providePicassoProvider = ScopedProvider.create(RestModule_ProvidePicassoFactory.create(builder.restModule, providesApplicationContextProvider));
    this.provideImageDownloaderProvider = ScopedProvider.create(RestModule_ProvideImageDownloaderFactory.create(builder.restModule, providePicassoProvider));
    this.provideCurrenciesManagerProvider = ScopedProvider.create(CurrenciesModule_ProvideCurrenciesManagerFactory.create(builder.currenciesModule, provideSharedPreferencesProvider));
    this.provideAppSettingsManagerProvider = ScopedProvider.create(AppSettingsManagerModule_ProvideAppSettingsManagerFactory.create(builder.appSettingsManagerModule, provideSharedPreferencesProvider));
    // Needs both Gson and SharedPreferences, so both providers must already be assigned by this
    // point; the same holds for the delivery providers manager below.
    this.provideNavigationItemsOrderManagerProvider = ScopedProvider.create(NavigationItemsOrderManagerModule_ProvideNavigationItemsOrderManagerFactory.create(builder.navigationItemsOrderManagerModule, provideGsonProvider, provideSharedPreferencesProvider));
    // Takes only its module and no other binding from this graph, unlike the preference-backed
    // managers around it.
    this.provideMyCartManagerProvider = ScopedProvider.create(MyCartManagerModule_ProvideMyCartManagerFactory.create(builder.myCartManagerModule));
    this.provideShopScheduleStorageProvider = ScopedProvider.create(ShopScheduleStorageModule_ProvideShopScheduleStorageFactory.create(builder.shopScheduleStorageModule, provideSharedPreferencesProvider));
    this.provideDeliveryProvidersManagerProvider = ScopedProvider.create(DeliveryProviderManagerModule_ProvideDeliveryProvidersManagerFactory.create(builder.deliveryProviderManagerModule, provideGsonProvider, provideSharedPreferencesProvider));
    // The widest injector in the graph. It runs the BaseActivity step first, then sets eleven
    // providers. The argument order must match the parameter order that
    // MenuActivity_MembersInjector.create expects.
    this.menuActivityMembersInjector = MenuActivity_MembersInjector.create(baseActivityMembersInjector, providesRequestManagerProvider, provideImageDownloaderProvider, provideCurrenciesManagerProvider, provideAccountManagerProvider, provideAppSettingsManagerProvider, provideNavigationItemsOrderManagerProvider, provideMyCartManagerProvider, provideSharedPreferencesProvider, provideSharePopupConfigProvider, provideShopScheduleStorageProvider, provideDeliveryProvidersManagerProvider);
    // Also chains the BaseActivity step, then sets seven providers, among them the brand,
    // settings, currencies and shop-schedule bindings used at startup.
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(baseActivityMembersInjector, providesRequestManagerProvider, provideNavigationItemsOrderManagerProvider, provideShopScheduleStorageProvider, provideDeliveryProvidersManagerProvider, provideCurrenciesManagerProvider, provideAppBrandManagerProvider, provideAppSettingsManagerProvider);
    // Its supertype step is noOp, and it sets only the ImageDownloader. The gallery and video
    // player injectors on the next two lines instead chain baseActivityMembersInjector.
    this.fullscreenImageActivityMembersInjector = FullscreenImageActivity_MembersInjector.create(MembersInjectors.noOp(), provideImageDownloaderProvider);
    this.fullscreenImageGalleryActivityMembersInjector = FullscreenImageGalleryActivity_MembersInjector.create(baseActivityMembersInjector, provideImageDownloaderProvider);
    this.fullscreenVideoPlayerActivityMembersInjector = FullscreenVideoPlayerActivity_MembersInjector.create(baseActivityMembersInjector, provideImageDownloaderProvider);
    // The service injectors all use noOp as their supertype step. This one receives the request
    // and account managers.
    this.registrationIntentServiceMembersInjector = RegistrationIntentService_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideAccountManagerProvider);
    this.userLocationServiceMembersInjector = UserLocationService_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider);
    // Created only after its three inputs: Context, the brand manager and Gson. It must stay above
    // every injector that takes it: the ChatService and NotificationListenerService injectors and
    // the chat history and chat room fragments.
    this.provideNotificationHandlerProvider = ScopedProvider.create(NotificationHandlerModule_ProvideNotificationHandlerFactory.create(builder.notificationHandlerModule, providesApplicationContextProvider, provideAppBrandManagerProvider, provideGsonProvider));
    this.chatServiceMembersInjector = ChatService_MembersInjector.create(MembersInjectors.noOp(), provideAccountManagerProvider, provideNotificationHandlerProvider);
    this.notificationListenerServiceMembersInjector = NotificationListenerService_MembersInjector.create(MembersInjectors.noOp(), provideNotificationHandlerProvider);
    // Every fragment injector from here on passes noOp as its supertype step, so each one sets
    // only the providers listed in its own create call. This one sets six.
    this.newsFeedFragmentMembersInjector = NewsFeedFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideAppBrandManagerProvider, provideAppSettingsManagerProvider, provideSharedPreferencesProvider, provideNavigationItemsOrderManagerProvider);
    this.userFeedFragmentMembersInjector = UserFeedFragment_MembersInjector.create(MembersInjectors.noOp(), provideAppBrandManagerProvider, providesRequestManagerProvider);
    this.commentsFragmentMembersInjector = CommentsFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideSharedPreferencesProvider);
    this.feedLikesFragmentMembersInjector = FeedLikesFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider);
    this.reportFeedFragmentMembersInjector = ReportFeedFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider);
    this.galleryAlbumsFragmentMembersInjector = GalleryAlbumsFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideNavigationItemsOrderManagerProvider);
    this.galleryItemsFragmentMembersInjector = GalleryItemsFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider);
    this.galleryItemPagerFragmentMembersInjector = GalleryItemPagerFragment_MembersInjector.create(MembersInjectors.noOp(), provideImageDownloaderProvider, provideAppBrandManagerProvider, providesRequestManagerProvider);
    // Needs nothing but the navigation order manager.
    this.bookingFragmentMembersInjector = BookingFragment_MembersInjector.create(MembersInjectors.noOp(), provideNavigationItemsOrderManagerProvider);
    this.bookingChooseStaffFragmentMembersInjector = BookingChooseStaffFragment_MembersInjector.create(MembersInjectors.noOp(), provideAppBrandManagerProvider, providesRequestManagerProvider, provideImageDownloaderProvider);
    this.bookingServiceFragmentMembersInjector = BookingServiceFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider);
    this.bookingSummaryFragmentMembersInjector = BookingSummaryFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideAccountManagerProvider, provideImageDownloaderProvider);
    this.monthViewPagerFragmentMembersInjector = MonthViewPagerFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider);
    this.hourPickerFragmentMembersInjector = HourPickerFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider);
    this.myProfileFragmentMembersInjector = MyProfileFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideAppSettingsManagerProvider, provideNavigationItemsOrderManagerProvider);
    this.userProfileFragmentMembersInjector = UserProfileFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider);
    this.shopCategoriesFragmentMembersInjector = ShopCategoriesFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideAppBrandManagerProvider, provideNavigationItemsOrderManagerProvider);
    this.productListFragmentMembersInjector = ProductListFragment_MembersInjector.create(MembersInjectors.noOp(), provideAppBrandManagerProvider, providesRequestManagerProvider, provideImageDownloaderProvider, provideMyCartManagerProvider);
    this.productDetailsFragmentMembersInjector = ProductDetailsFragment_MembersInjector.create(MembersInjectors.noOp(), provideImageDownloaderProvider, provideAppBrandManagerProvider, providesRequestManagerProvider, provideMyCartManagerProvider);
    this.myCartFragmentMembersInjector = MyCartFragment_MembersInjector.create(MembersInjectors.noOp(), provideImageDownloaderProvider, provideAccountManagerProvider, provideCurrenciesManagerProvider);
    // The two purchase-finalizing fragments receive different sets. This one gets delivery
    // providers and RequestManager, while the second one gets ShopScheduleStorage and neither of
    // those.
    this.finalizePurchaseFragmentMembersInjector = FinalizePurchaseFragment_MembersInjector.create(MembersInjectors.noOp(), provideAppSettingsManagerProvider, provideDeliveryProvidersManagerProvider, provideAccountManagerProvider, providesRequestManagerProvider);
    this.finalizePurchaseFragment2MembersInjector = FinalizePurchaseFragment2_MembersInjector.create(MembersInjectors.noOp(), provideAppSettingsManagerProvider, provideAccountManagerProvider, provideShopScheduleStorageProvider);
    this.myAccountFragmentMembersInjector = MyAccountFragment_MembersInjector.create(MembersInjectors.noOp(), provideAccountManagerProvider, providesRequestManagerProvider);
    this.signInFragmentMembersInjector = SignInFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideAccountManagerProvider);
    this.loginFragmentMembersInjector = LoginFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideAccountManagerProvider);
    this.forgetPasswordFragmentMembersInjector = ForgetPasswordFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider);
    this.webSocialLoginFragmentMembersInjector = WebSocialLoginFragment_MembersInjector.create(MembersInjectors.noOp(), provideAccountManagerProvider);
    this.userAccountFragmentMembersInjector = UserAccountFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideAccountManagerProvider, provideCurrenciesManagerProvider, provideNavigationItemsOrderManagerProvider);
    this.mySettingsFragmentMembersInjector = MySettingsFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideAccountManagerProvider, provideCurrenciesManagerProvider);
    this.personalInfoSetterFragmentMembersInjector = PersonalInfoSetterFragment_MembersInjector.create(MembersInjectors.noOp(), provideAccountManagerProvider, providesRequestManagerProvider);
    // One of the two fragment injectors, with the chat room one, that receive the
    // NotificationHandler.
    this.chatHistoryFragmentMembersInjector = ChatHistoryFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideNavigationItemsOrderManagerProvider, provideNotificationHandlerProvider);
    this.chatSearchFragmentMembersInjector = ChatSearchFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider);
    this.chatRoomFragmentMembersInjector = ChatRoomFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideNotificationHandlerProvider);
    // The last injector, with six providers, including the share popup config and the shop
    // schedule storage, which few other fragments receive.
    this.aboutUsFragmentMembersInjector = AboutUsFragment_MembersInjector.create(MembersInjectors.noOp(), providesRequestManagerProvider, provideImageDownloaderProvider, provideAppBrandManagerProvider, provideSharePopupConfigProvider, provideNavigationItemsOrderManagerProvider, provideShopScheduleStorageProvider);
  }

  /**
   * Java picks an inject overload by the argument's static type. A MenuActivity passed through a
   * BaseActivity reference lands here and receives only the popup config and brand manager, not
   * the MenuActivity fields.
   */
  @Override
  public void inject(BaseActivity initialView) {
    baseActivityMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets the BaseActivity-level fields first through the chained step, then the eleven
   * MenuActivity providers.
   */
  @Override
  public void inject(MenuActivity initialView) {
    menuActivityMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets the BaseActivity fields first, then the startup managers and RequestManager.
   */
  @Override
  public void inject(SplashActivity initialView) {
    splashActivityMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets only the ImageDownloader, because this injector's supertype step is noOp.
   */
  @Override
  public void inject(FullscreenImageActivity initialView) {
    fullscreenImageActivityMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets the BaseActivity fields, then the ImageDownloader.
   */
  @Override
  public void inject(FullscreenImageGalleryActivity initialView) {
    fullscreenImageGalleryActivityMembersInjector.injectMembers(initialView);
  }

  /**
   * Same chain as the gallery activity: BaseActivity fields first, then the ImageDownloader.
   */
  @Override
  public void inject(FullscreenVideoPlayerActivity initialView) {
    fullscreenVideoPlayerActivityMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets RequestManager and AccountManager.
   */
  @Override
  public void inject(RegistrationIntentService service) {
    registrationIntentServiceMembersInjector.injectMembers(service);
  }

  /**
   * Sets only RequestManager.
   */
  @Override
  public void inject(UserLocationService service) {
    userLocationServiceMembersInjector.injectMembers(service);
  }

  /**
   * Sets AccountManager and NotificationHandler. The NotificationHandler is the same instance the
   * chat fragments receive.
   */
  @Override
  public void inject(ChatService service) {
    chatServiceMembersInjector.injectMembers(service);
  }

  /**
   * Sets only the NotificationHandler.
   */
  @Override
  public void inject(NotificationListenerService service) {
    notificationListenerServiceMembersInjector.injectMembers(service);
  }

  /**
   * Sets six bindings, including SharedPreferences and the navigation order manager.
   */
  @Override
  public void inject(NewsFeedFragment initialView) {
    newsFeedFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets the brand manager and RequestManager.
   */
  @Override
  public void inject(UserFeedFragment initialView) {
    userFeedFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets RequestManager, ImageDownloader and SharedPreferences.
   */
  @Override
  public void inject(CommentsFragment initialView) {
    commentsFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(FeedLikesFragment initialView) {
    feedLikesFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets only RequestManager.
   */
  @Override
  public void inject(ReportFeedFragment initialView) {
    reportFeedFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets RequestManager, ImageDownloader and the navigation order manager.
   */
  @Override
  public void inject(GalleryAlbumsFragment initialView) {
    galleryAlbumsFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(GalleryItemsFragment initialView) {
    galleryItemsFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets the image downloader, brand manager and RequestManager.
   */
  @Override
  public void inject(GalleryItemPagerFragment initialView) {
    galleryItemPagerFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets only the navigation order manager.
   */
  @Override
  public void inject(BookingFragment initialView) {
    bookingFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets the brand manager, RequestManager and ImageDownloader.
   */
  @Override
  public void inject(BookingChooseStaffFragment initialView) {
    bookingChooseStaffFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(BookingServiceFragment initialView) {
    bookingServiceFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Required by the Injector interface but injects nothing: the noOp injector leaves the fragment
   * untouched. No field is set here.
   */
  @Override
  public void inject(BookingServiceItemsFragment initialView) {
    MembersInjectors.<BookingServiceItemsFragment>noOp().injectMembers(initialView);
  }

  /**
   * Same as above: the call has no effect on the fragment.
   */
  @Override
  public void inject(BookingScheduleFragment initialView) {
    MembersInjectors.<BookingScheduleFragment>noOp().injectMembers(initialView);
  }

  /**
   * Sets RequestManager, AccountManager and ImageDownloader.
   */
  @Override
  public void inject(BookingSummaryFragment initialView) {
    bookingSummaryFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets only RequestManager, as does the hour picker below.
   */
  @Override
  public void inject(MonthViewPagerFragment initialView) {
    monthViewPagerFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(HourPickerFragment initialView) {
    hourPickerFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets RequestManager, ImageDownloader, app settings and navigation order.
   */
  @Override
  public void inject(MyProfileFragment initialView) {
    myProfileFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(UserProfileFragment initialView) {
    userProfileFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets four bindings, including the navigation order manager.
   */
  @Override
  public void inject(ShopCategoriesFragment initialView) {
    shopCategoriesFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * The product list and product details injectors are the only fragment injectors that receive
   * MyCartManager.
   */
  @Override
  public void inject(ProductListFragment initialView) {
    productListFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(ProductDetailsFragment initialView) {
    productDetailsFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets ImageDownloader, AccountManager and the currencies manager, but not MyCartManager.
   */
  @Override
  public void inject(MyCartFragment initialView) {
    myCartFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets app settings, delivery providers, AccountManager and RequestManager.
   */
  @Override
  public void inject(FinalizePurchaseFragment initialView) {
    finalizePurchaseFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets app settings, AccountManager and ShopScheduleStorage.
   */
  @Override
  public void inject(FinalizePurchaseFragment2 initialView) {
    finalizePurchaseFragment2MembersInjector.injectMembers(initialView);
  }

  /**
   * Sets AccountManager and RequestManager.
   */
  @Override
  public void inject(MyAccountFragment initialView) {
    myAccountFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sign-in and login receive the same two bindings, RequestManager and AccountManager.
   */
  @Override
  public void inject(SignInFragment initialView) {
    signInFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(LoginFragment initialView) {
    loginFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets only RequestManager.
   */
  @Override
  public void inject(ForgetPasswordFragment initialView) {
    forgetPasswordFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets only AccountManager.
   */
  @Override
  public void inject(WebSocialLoginFragment initialView) {
    webSocialLoginFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets five bindings, including currencies and navigation order.
   */
  @Override
  public void inject(UserAccountFragment initialView) {
    userAccountFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets RequestManager, AccountManager and the currencies manager.
   */
  @Override
  public void inject(MySettingsFragment initialView) {
    mySettingsFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(PersonalInfoSetterFragment initialView) {
    personalInfoSetterFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets RequestManager, ImageDownloader, navigation order and NotificationHandler.
   */
  @Override
  public void inject(ChatHistoryFragment initialView) {
    chatHistoryFragmentMembersInjector.injectMembers(initialView);
  }

  @Override
  public void inject(ChatSearchFragment initialView) {
    chatSearchFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets RequestManager, ImageDownloader and NotificationHandler.
   */
  @Override
  public void inject(ChatRoomFragment initialView) {
    chatRoomFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Sets six bindings, the largest set of any fragment injector.
   */
  @Override
  public void inject(AboutUsFragment initialView) {
    aboutUsFragmentMembersInjector.injectMembers(initialView);
  }

  /**
   * Collects the module instances before the graph is built. Each field starts null until a setter
   * or build() assigns it.
   */
  public static final class Builder {
    private AccountManagerModule accountManagerModule;
    private AppBrandManagerModule appBrandManagerModule;
    private AppSettingsManagerModule appSettingsManagerModule;
    private MarketingPopupConfigModule marketingPopupConfigModule;
    private NavigationItemsOrderManagerModule navigationItemsOrderManagerModule;
    private DeliveryProviderManagerModule deliveryProviderManagerModule;
    private AppModule appModule;
    private RequestManagerModule requestManagerModule;
    private RestModule restModule;
    private ServerApiModule serverApiModule;
    /**
     * The module that turns the Application into the SharedPreferences shared across the graph.
     */
    private SharedPreferencesModule sharedPreferencesModule;
    private ShopScheduleStorageModule shopScheduleStorageModule;
    private MyCartManagerModule myCartManagerModule;
    private CurrenciesModule currenciesModule;
    private NotificationHandlerModule notificationHandlerModule;

    private Builder() {
    }

    /**
     * Fills a default module into every null field except appModule, then constructs the injector.
     * The defaults are stored back into the builder, so calling build() again reuses the same
     * module objects. It does, however, create a new DaggerInjector with fresh ScopedProviders,
     * which means separate shared instances.
     */
    public Injector build() {
      if (accountManagerModule == null) {
        this.accountManagerModule = new AccountManagerModule();
      }
      if (appBrandManagerModule == null) {
        this.appBrandManagerModule = new AppBrandManagerModule();
      }
      if (appSettingsManagerModule == null) {
        this.appSettingsManagerModule = new AppSettingsManagerModule();
      }
      if (marketingPopupConfigModule == null) {
        this.marketingPopupConfigModule = new MarketingPopupConfigModule();
      }
      if (navigationItemsOrderManagerModule == null) {
        this.navigationItemsOrderManagerModule = new NavigationItemsOrderManagerModule();
      }
      if (deliveryProviderManagerModule == null) {
        this.deliveryProviderManagerModule = new DeliveryProviderManagerModule();
      }
      // appModule has no default because the root Application and Context bindings come from it.
      // Building without it fails with IllegalStateException.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (requestManagerModule == null) {
        this.requestManagerModule = new RequestManagerModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      if (serverApiModule == null) {
        this.serverApiModule = new ServerApiModule();
      }
      if (sharedPreferencesModule == null) {
        this.sharedPreferencesModule = new SharedPreferencesModule();
      }
      if (shopScheduleStorageModule == null) {
        this.shopScheduleStorageModule = new ShopScheduleStorageModule();
      }
      if (myCartManagerModule == null) {
        this.myCartManagerModule = new MyCartManagerModule();
      }
      if (currenciesModule == null) {
        this.currenciesModule = new CurrenciesModule();
      }
      if (notificationHandlerModule == null) {
        this.notificationHandlerModule = new NotificationHandlerModule();
      }
      return new DaggerInjector(this);
    }

    /**
     * Each setter rejects null with a NullPointerException that names the module, replaces any
     * earlier value, and returns the builder for chaining.
     */
    public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
      if (accountManagerModule == null) {
        throw new NullPointerException("accountManagerModule");
      }
      this.accountManagerModule = accountManagerModule;
      return this;
    }

    public Builder appBrandManagerModule(AppBrandManagerModule appBrandManagerModule) {
      if (appBrandManagerModule == null) {
        throw new NullPointerException("appBrandManagerModule");
      }
      this.appBrandManagerModule = appBrandManagerModule;
      return this;
    }

    public Builder appSettingsManagerModule(AppSettingsManagerModule appSettingsManagerModule) {
      if (appSettingsManagerModule == null) {
        throw new NullPointerException("appSettingsManagerModule");
      }
      this.appSettingsManagerModule = appSettingsManagerModule;
      return this;
    }

    public Builder marketingPopupConfigModule(MarketingPopupConfigModule marketingPopupConfigModule) {
      if (marketingPopupConfigModule == null) {
        throw new NullPointerException("marketingPopupConfigModule");
      }
      this.marketingPopupConfigModule = marketingPopupConfigModule;
      return this;
    }

    public Builder navigationItemsOrderManagerModule(NavigationItemsOrderManagerModule navigationItemsOrderManagerModule) {
      if (navigationItemsOrderManagerModule == null) {
        throw new NullPointerException("navigationItemsOrderManagerModule");
      }
      this.navigationItemsOrderManagerModule = navigationItemsOrderManagerModule;
      return this;
    }

    public Builder deliveryProviderManagerModule(DeliveryProviderManagerModule deliveryProviderManagerModule) {
      if (deliveryProviderManagerModule == null) {
        throw new NullPointerException("deliveryProviderManagerModule");
      }
      this.deliveryProviderManagerModule = deliveryProviderManagerModule;
      return this;
    }

    /**
     * The only setter a caller must use before build(). All the other modules are optional.
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    public Builder requestManagerModule(RequestManagerModule requestManagerModule) {
      if (requestManagerModule == null) {
        throw new NullPointerException("requestManagerModule");
      }
      this.requestManagerModule = requestManagerModule;
      return this;
    }

    /**
     * One RestModule supplies six bindings: Gson, the cache, the OkHttpClient, Retrofit, Picasso
     * and the ImageDownloader. Supplying a custom one therefore changes the whole network and
     * image stack.
     */
    public Builder restModule(RestModule restModule) {
      if (restModule == null) {
        throw new NullPointerException("restModule");
      }
      this.restModule = restModule;
      return this;
    }

    public Builder serverApiModule(ServerApiModule serverApiModule) {
      if (serverApiModule == null) {
        throw new NullPointerException("serverApiModule");
      }
      this.serverApiModule = serverApiModule;
      return this;
    }

    public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
      if (sharedPreferencesModule == null) {
        throw new NullPointerException("sharedPreferencesModule");
      }
      this.sharedPreferencesModule = sharedPreferencesModule;
      return this;
    }

    public Builder shopScheduleStorageModule(ShopScheduleStorageModule shopScheduleStorageModule) {
      if (shopScheduleStorageModule == null) {
        throw new NullPointerException("shopScheduleStorageModule");
      }
      this.shopScheduleStorageModule = shopScheduleStorageModule;
      return this;
    }

    /**
     * A cart module set here serves the shared MyCartManager injected into the menu activity and
     * both product screens.
     */
    public Builder myCartManagerModule(MyCartManagerModule myCartManagerModule) {
      if (myCartManagerModule == null) {
        throw new NullPointerException("myCartManagerModule");
      }
      this.myCartManagerModule = myCartManagerModule;
      return this;
    }

    public Builder currenciesModule(CurrenciesModule currenciesModule) {
      if (currenciesModule == null) {
        throw new NullPointerException("currenciesModule");
      }
      this.currenciesModule = currenciesModule;
      return this;
    }

    /**
     * Supplies the NotificationHandler used by the two services and two chat fragments. It is the
     * last optional module that build() fills in.
     */
    public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
      if (notificationHandlerModule == null) {
        throw new NullPointerException("notificationHandlerModule");
      }
      this.notificationHandlerModule = notificationHandlerModule;
      return this;
    }
  }
}
