/*
 * Dagger component that joins the listed modules and fills the @Inject members of the app's
 * activities, fragments and services. A class passes itself to its matching inject method, and
 * Dagger sets its injected members from the module providers. Each @Singleton binding is created
 * once and reused for the life of this component instance. The provider methods for the account,
 * brand, settings, cart, currency and request managers are all @Singleton, so classes injected
 * from one component instance share the same objects. A second component instance would hold its
 * own copies.
 */
package com.ralvevex.app1019.components;

import com.ralvevex.app1019.UserLocationService;
import com.ralvevex.app1019.activities.BaseActivity;
import com.ralvevex.app1019.activities.FullscreenImageActivity;
import com.ralvevex.app1019.activities.FullscreenImageGalleryActivity;
import com.ralvevex.app1019.activities.FullscreenVideoPlayerActivity;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.activities.SplashActivity;
import com.ralvevex.app1019.components.modules.AccountManagerModule;
import com.ralvevex.app1019.components.modules.AppBrandManagerModule;
import com.ralvevex.app1019.components.modules.AppModule;
import com.ralvevex.app1019.components.modules.AppSettingsManagerModule;
import com.ralvevex.app1019.components.modules.CurrenciesModule;
import com.ralvevex.app1019.components.modules.DeliveryProviderManagerModule;
import com.ralvevex.app1019.components.modules.MarketingPopupConfigModule;
import com.ralvevex.app1019.components.modules.MyCartManagerModule;
import com.ralvevex.app1019.components.modules.NavigationItemsOrderManagerModule;
import com.ralvevex.app1019.components.modules.NotificationHandlerModule;
import com.ralvevex.app1019.components.modules.RequestManagerModule;
import com.ralvevex.app1019.components.modules.RestModule;
import com.ralvevex.app1019.components.modules.ServerApiModule;
import com.ralvevex.app1019.components.modules.SharedPreferencesModule;
import com.ralvevex.app1019.components.modules.ShopScheduleStorageModule;
import com.ralvevex.app1019.fragments.AboutUsFragment;
import com.ralvevex.app1019.fragments.account.ForgetPasswordFragment;
import com.ralvevex.app1019.fragments.account.LoginFragment;
import com.ralvevex.app1019.fragments.account.MyAccountFragment;
import com.ralvevex.app1019.fragments.account.MySettingsFragment;
import com.ralvevex.app1019.fragments.account.PersonalInfoSetterFragment;
import com.ralvevex.app1019.fragments.account.SignInFragment;
import com.ralvevex.app1019.fragments.account.UserAccountFragment;
import com.ralvevex.app1019.fragments.account.WebSocialLoginFragment;
import com.ralvevex.app1019.fragments.booking.BookingChooseStaffFragment;
import com.ralvevex.app1019.fragments.booking.BookingFragment;
import com.ralvevex.app1019.fragments.booking.BookingScheduleFragment;
import com.ralvevex.app1019.fragments.booking.BookingServiceFragment;
import com.ralvevex.app1019.fragments.booking.BookingServiceItemsFragment;
import com.ralvevex.app1019.fragments.booking.BookingSummaryFragment;
import com.ralvevex.app1019.fragments.booking.calendar.HourPickerFragment;
import com.ralvevex.app1019.fragments.booking.calendar.MonthViewPagerFragment;
import com.ralvevex.app1019.fragments.chat.ChatHistoryFragment;
import com.ralvevex.app1019.fragments.chat.ChatRoomFragment;
import com.ralvevex.app1019.fragments.chat.ChatSearchFragment;
import com.ralvevex.app1019.fragments.feed.CommentsFragment;
import com.ralvevex.app1019.fragments.feed.FeedLikesFragment;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;
import com.ralvevex.app1019.fragments.feed.ReportFeedFragment;
import com.ralvevex.app1019.fragments.feed.UserFeedFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryAlbumsFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryItemPagerFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryItemsFragment;
import com.ralvevex.app1019.fragments.profile.MyProfileFragment;
import com.ralvevex.app1019.fragments.profile.UserProfileFragment;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment2;
import com.ralvevex.app1019.fragments.shop.MyCartFragment;
import com.ralvevex.app1019.fragments.shop.ProductDetailsFragment;
import com.ralvevex.app1019.fragments.shop.ProductListFragment;
import com.ralvevex.app1019.fragments.shop.ShopCategoriesFragment;
import com.ralvevex.app1019.gcm.NotificationListenerService;
import com.ralvevex.app1019.gcm.RegistrationIntentService;
import com.ralvevex.app1019.service.ChatService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AccountManagerModule.class, AppBrandManagerModule.class, AppSettingsManagerModule.class,
        MarketingPopupConfigModule.class, NavigationItemsOrderManagerModule.class, DeliveryProviderManagerModule.class,
        AppModule.class, RequestManagerModule.class, RestModule.class, ServerApiModule.class,
        SharedPreferencesModule.class, ShopScheduleStorageModule.class, MyCartManagerModule.class,
        CurrenciesModule.class, NotificationHandlerModule.class
})
public interface Injector {

    // Dagger picks the members injector by the parameter's declared type, so each concrete class
    // that has injected fields needs its own method here.
    void inject(UserLocationService userLocationService);

    // A call through this method fills only the @Inject members declared on BaseActivity, even
    // when the object passed is a subclass instance.
    void inject(BaseActivity baseActivity);
    void inject(FullscreenImageActivity fullscreenImageActivity);
    void inject(FullscreenImageGalleryActivity fullscreenImageGalleryActivity);
    void inject(FullscreenVideoPlayerActivity fullscreenVideoPlayerActivity);
    void inject(MenuActivity menuActivity);
    void inject(SplashActivity splashActivity);

    // Until a fragment calls its method, its @Inject fields stay null, so injection has to run
    // before any code that reads them.
    void inject(AboutUsFragment aboutUsFragment);

    void inject(ForgetPasswordFragment forgetPasswordFragment);
    void inject(LoginFragment loginFragment);
    void inject(MyAccountFragment myAccountFragment);
    void inject(MySettingsFragment mySettingsFragment);

    void inject(PersonalInfoSetterFragment phoneSetterFragment);
    void inject(SignInFragment signInFragment);
    void inject(UserAccountFragment userAccountFragment);
    void inject(WebSocialLoginFragment webSocialLoginFragment);

    // Booking and calendar screens receive the same singleton instances as every other injected
    // class, so a change one screen makes to a shared manager is what the next screen sees.
    void inject(BookingChooseStaffFragment bookingChooseStaffFragment);
    void inject(BookingFragment bookingFragment);
    void inject(BookingScheduleFragment bookingScheduleFragment);
    void inject(BookingServiceFragment bookingServiceFragment);
    void inject(BookingServiceItemsFragment bookingServiceItemsFragment);
    void inject(BookingSummaryFragment bookingSummaryFragment);
    void inject(HourPickerFragment hourPickerFragment);
    void inject(MonthViewPagerFragment monthViewPagerFragment);

    // Chat screens and ChatService below are injected from the same component, so they receive one
    // shared instance of each singleton binding.
    void inject(ChatHistoryFragment chatHistoryFragment);
    void inject(ChatRoomFragment chatRoomFragment);
    void inject(ChatSearchFragment chatSearchFragment);

    void inject(CommentsFragment commentsFragment);
    void inject(FeedLikesFragment feedLikesFragment);
    void inject(NewsFeedFragment feedFragment);
    void inject(ReportFeedFragment reportFeedFragment);
    void inject(UserFeedFragment userFeedFragment);

    void inject(GalleryAlbumsFragment galleryAlbumsFragment);
    void inject(GalleryItemPagerFragment galleryItemPagerFragment);
    void inject(GalleryItemsFragment galleryItemsFragment);

    void inject(MyProfileFragment myProfileFragment);
    void inject(UserProfileFragment userProfileFragment);

    // FinalizePurchaseFragment2 and FinalizePurchaseFragment are distinct types, so each needs its
    // own method even if one extends the other.
    void inject(FinalizePurchaseFragment2 finalizePurchaseFragment2);
    void inject(FinalizePurchaseFragment finalizePurchaseFragment);
    void inject(MyCartFragment myCartFragment);
    void inject(ProductDetailsFragment productDetailsFragment);
    void inject(ProductListFragment productListFragment);
    void inject(ShopCategoriesFragment shopCategoriesFragment);

    // Android creates service instances itself without Dagger, so each service must call its
    // method before it uses its injected fields.
    void inject(NotificationListenerService notificationListenerService);
    void inject(RegistrationIntentService registrationIntentService);

    void inject(ChatService chatService);
}
