/*
 * Declares the server's REST endpoints for Retrofit, which turns each method into an HTTP call
 * against the base URL configured in RestModule. Every method returns an RxJava Observable. JSON
 * bodies are converted with the underscore-naming Gson, while ResponseBody results are handed back
 * unparsed. All calls go through the shared OkHttpClient, so each request also carries the appId
 * and appVersion headers, plus the bearer header whenever a token is stored.
 */
package com.ralvevex.app1019.components.network;

import com.ralvevex.app1019.models.DeviceLocationModel;
import com.ralvevex.app1019.models.about.AppDetailsModel;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.models.account.MyProfile;
import com.ralvevex.app1019.models.account.User;
import com.ralvevex.app1019.models.account.UserProfile;
import com.ralvevex.app1019.models.booking.BookingDayHour;
import com.ralvevex.app1019.models.booking.BookingId;
import com.ralvevex.app1019.models.booking.BookingMonthDay;
import com.ralvevex.app1019.models.booking.BookingReceiptModel;
import com.ralvevex.app1019.models.booking.BookingServicesModel;
import com.ralvevex.app1019.models.booking.BookingStaffModel;
import com.ralvevex.app1019.models.booking.CalendarRequestModel;
import com.ralvevex.app1019.models.chat.ChatConversation;
import com.ralvevex.app1019.models.chat.ChatCreateMessage;
import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.models.chat.ChatMessagesResponse;
import com.ralvevex.app1019.models.chat.ClearAmountOfMessagesRequest;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.models.feed.LikeModel;
import com.ralvevex.app1019.models.feed.NewCommentModel;
import com.ralvevex.app1019.models.feed.NewFeedModel;
import com.ralvevex.app1019.models.feed.ReportModel;
import com.ralvevex.app1019.models.feed.ToggleFeedLikeModel;
import com.ralvevex.app1019.models.files.UploadedFileModel;
import com.ralvevex.app1019.models.gallery.GalleryAlbum;
import com.ralvevex.app1019.models.gallery.GalleryItem;
import com.ralvevex.app1019.models.gallery.ToggleAlbumItemLikeModel;
import com.ralvevex.app1019.models.network.AccessTokenResponseModel;
import com.ralvevex.app1019.models.network.ChangePasswordRequest;
import com.ralvevex.app1019.models.network.DeviceTokenModel;
import com.ralvevex.app1019.models.network.Email;
import com.ralvevex.app1019.models.network.ForgetPasswordRequest;
import com.ralvevex.app1019.models.settings.AppConfig;
import com.ralvevex.app1019.models.shop.DiscountAmount;
import com.ralvevex.app1019.models.shop.ProductIdModel;
import com.ralvevex.app1019.models.shop.PurchaseRequestModel;
import com.ralvevex.app1019.models.shop.PurchaseResponse;
import com.ralvevex.app1019.models.shop.ShopCategoryModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface RalveVexApi {

    /**
     * The paths have no leading slash, so Retrofit appends them to the base URL's path instead of
     * replacing it. {appId} is filled from the int argument.
     */
    @GET("Application/AppConfig/{appId}")
    Observable<AppConfig> getAppConfig(@Path("appId") int appId);

    @GET("AppDetails/App/{appId}")
    Observable<AppDetailsModel> getAppDetails(@Path("appId") int appId);

    /**
     * Sent as a form-encoded body. Field names go out exactly as written, including their case,
     * which differs from the capitalised names in register below.
     */
    @FormUrlEncoded
    @POST("Token")
    Observable<AccessTokenResponseModel> login(
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grantType,
            @Field("role") int role,
            @Field("appId") int appId
    );

    @FormUrlEncoded
    @POST("account/register")
    Observable<ResponseBody> register(
            @Field("email") String email,
            @Field("Password") String password,
            @Field("AppId") int appId
    );

    /**
     * The DeviceTokenModel is serialised as JSON with the underscore-naming Gson.
     */
    @PUT("Client/DeviceToken")
    Observable<ResponseBody> registerDevice(@Body DeviceTokenModel device);

    /**
     * Uses POST with the same device model that registerDevice sends with PUT.
     */
    @POST("Client/Logout")
    Observable<ResponseBody> unRegisterDevice(@Body DeviceTokenModel device);

    @PUT("Client/ChangePassword")
    Observable<ResponseBody> changePassword(@Body ChangePasswordRequest passwordModel);

    @PUT("Client/ChangeEmail")
    Observable<ResponseBody> changeEmail(@Body Email email);

    /**
     * Retrofit URL-encodes path values before substituting them.
     */
    @PUT("Client/ChangePhone/{phoneNumber}")
    Observable<ResponseBody> changePhoneNumber(@Path("phoneNumber") String phoneNumber);

    @POST("Client/ConfirmEmail/{confirmationCode}")
    Observable<ResponseBody> confirmEmail(@Path("confirmationCode") String confirmationCode);

    /**
     * Sends one multipart part built by the caller and parses the reply as a list of
     * UploadedFileModel.
     */
    @Multipart
    @POST("Upload")
    Observable<List<UploadedFileModel>> uploadImage(@Part MultipartBody.Part file);

    /**
     * The convert=true query is fixed in the relative path, so it is always sent with video
     * uploads.
     */
    @Multipart
    @POST("Upload/Video?convert=true")
    Observable<List<UploadedFileModel>> uploadVideo(@Part MultipartBody.Part file);

    @GET("Client/MyProfile")
    Observable<MyProfile> getMyProfile();

    @GET("Client/GetMe")
    Observable<Account> getAccount();

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    @PUT("Client")
    Observable<Account> saveAccount(@Body Account account);

    @PUT("PushTracker/Location")
    Observable<ResponseBody> sendLocation(@Body DeviceLocationModel location);

    /* News Feed */

    @GET("Feed/App/{appId}")
    Observable<List<FeedModel>> getFeedList(@Path("appId") int appId);

    @GET("Feed/{id}/Likes")
    Observable<List<LikeModel>> getFeedLikes(@Path("id") int id);

    /**
     * The parameter named commentId fills the {id} segment. Comments are parsed as FeedModel, the
     * same type as feed items.
     */
    @GET("Feed/{id}/Comments")
    Observable<List<FeedModel>> getFeedComments(@Path("id") int commentId);

    @POST("Feed/App")
    Observable<ResponseBody> postFeed(@Body NewFeedModel feedModel);

    @POST("Feed/App/Like")
    Observable<ResponseBody> toggleFeedLike(@Body ToggleFeedLikeModel model);

    /**
     * A DELETE with the id in the path and no request body.
     */
    @DELETE("Feed/App/DeleteComment/{id}")
    Observable<ResponseBody> deleteComment(@Path("id") int id);

    @POST("Feed/App/AddComment")
    Observable<ResponseBody> postComment(@Body NewCommentModel model);

    @POST("Feed/App/AddReport")
    Observable<ResponseBody> reportFeed(@Body ReportModel report);

    /* Booking */

    @POST("Booking/App/GetCalendar")
    Observable<List<BookingMonthDay>> getCalendar(@Body CalendarRequestModel model);

    /**
     * Uses the same CalendarRequestModel body as getCalendar, but returns BookingDayHour entries
     * instead of month days.
     */
    @POST("Booking/App/GetFreeHoursByDay")
    Observable<List<BookingDayHour>> getFreeHours(@Body CalendarRequestModel model);

    @POST("Booking/App")
    Observable<ResponseBody> makeBook(@Body BookingReceiptModel book);

    @POST("Booking/App/Decline")
    Observable<ResponseBody> declineBooking(@Body BookingId bookingId);

    @GET("Staff/App/{appId}")
    Observable<List<BookingStaffModel>> getStaffList(@Path("appId") int appId);

    /**
     * Both path parameters are required. They fill two consecutive segments after Staff/App.
     */
    @GET("Staff/App/{appId}/{staffId}")
    Observable<BookingServicesModel> getStaffServices(@Path("appId") int appId, @Path("staffId") int staffId);

    /* Chat */

    @GET("Chat/App")
    Observable<List<ChatConversation>> getConversations();

    @GET("Chat/App/Support")
    Observable<ChatConversation> getConversationWithAdmin();

    /**
     * Conversation ids are Strings here, unlike the int ids used in the other sections.
     */
    @GET("Chat/App/{conversationId}")
    Observable<ChatMessagesResponse> getConversationMessages(
            @Path("conversationId") String conversationId
    );

    @POST("Chat/App")
    Observable<ChatMessage> sendMessage(@Body ChatCreateMessage message);

    /**
     * keywords is sent as a URL-encoded query parameter, and Retrofit leaves it out entirely when
     * the value is null.
     */
    @GET("Client/App/Search")
    Observable<List<User>> searchUsers(@Query("keywords") String userNameOrEmail);

    @PUT("Chat/ClearAmountOfNewMessages")
    Observable<ResponseBody> clearAmountOfMessages(
            @Body ClearAmountOfMessagesRequest conversationsInfoRequest
    );

    /* Shop */

    @GET("Product/App/{id}")
    Observable<ShopProductModel> getProductInfo(@Path("id") int id);

    /**
     * parentId is a String path value, unlike the int categoryId in getShopCategoryProducts.
     */
    @GET("CategoryProduct/app/{parentId}")
    Observable<List<ShopCategoryModel>> getShopCategories(@Path("parentId") String parentId);

    @GET("Product/App/ByCategory/{categoryId}")
    Observable<List<ShopProductModel>> getShopCategoryProducts(@Path("categoryId") int categoryId);

    @GET("Wish")
    Observable<List<ShopProductModel>> getWishProducts();

    @DELETE("Wish/{id}")
    Observable<ResponseBody> deleteProductFromWishlist(@Path("id") int id);

    /**
     * The coupon code goes into the path, so it is URL-encoded before sending.
     */
    @GET("Coupon/{couponCode}")
    Observable<DiscountAmount> getCouponDiscount(@Path("couponCode") String couponCode);

    /**
     * The request body and the PurchaseResponse both go through the underscore-naming Gson.
     */
    @POST("Purchase")
    Observable<PurchaseResponse> makePurchase(@Body PurchaseRequestModel purchase);

    @GET("Product/ByPurchase/{purchaseId}")
    Observable<List<ShopProductModel>> getPurchaseProducts(@Path("purchaseId") int purchaseId);

    @POST("Wish")
    Observable<ResponseBody> addProductToWishlist(@Body ProductIdModel productId);

    /* Gallery */

    @GET("AlbumFiles/{albumId}")
    Observable<List<GalleryItem>> getGalleryAlbumItems(@Path("albumId") int albumId);

    @GET("Album")
    Observable<List<GalleryAlbum>> getGalleryAlbums();

    /**
     * A POST with no request body, where the album file id in the path is the only input.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    Observable<ResponseBody> incrementAmountOfShares(@Path("albumFileId") int albumFileId);

    @POST("AlbumFiles/Like")
    Observable<ResponseBody> toggleAlbumItemLike(@Body ToggleAlbumItemLikeModel likeModel);

    @GET("Client/Profile/{id}")
    Observable<UserProfile> getUserProfile(@Path("id") int id);

    /**
     * This path begins with lowercase "account", like register, while most client paths use
     * "Client". Retrofit sends path case unchanged.
     */
    @POST("account/App/ForgotPassword")
    Observable<ResponseBody> forgetPassword(@Body ForgetPasswordRequest forgetPasswordRequest);
}
