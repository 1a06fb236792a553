/*
 * Each method wraps one RalveVexApi call. Where the endpoint needs a request model, the method
 * builds it from plain arguments, then passes the Observable and the caller's ResponseSubscriber
 * to the private subscribe helper. Results and errors reach the caller only through that
 * subscriber. Several calls send the fixed number 1019 as an extra argument, and login also sends
 * GRANT_TYPE and CLIENT_ROLE. The only state is the injected API instance, so calls can be made in
 * any order and several can run at once. Uploads wrap the file in a ProgressRequestBody given the
 * same subscriber that later receives the upload result.
 */
package com.ralvevex.app1019.components.network;

import android.net.Uri;

import com.ralvevex.app1019.Configuration;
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
import com.ralvevex.app1019.models.booking.BookingServiceModel;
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

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Thin layer over RalveVexApi. Every call goes through subscribe(), so the request runs off
 * the main thread and the subscriber's callbacks arrive on it. Methods returning Subscription let
 * the caller cancel. The void ones can still be cancelled through the subscriber itself, since an
 * Rx Subscriber is also a Subscription.
 */
public class RequestManager {

    /**
     * Grant type sent with every login next to the user name and password; the answer is parsed as
     * an AccessTokenResponseModel.
     */
    private static final String GRANT_TYPE = "password";
    /**
     * Role value sent with every login; nothing in this class reads it back.
     */
    private static final int CLIENT_ROLE = 1;

    /**
     * Source of every Observable this class subscribes to; it is set once in the constructor and
     * never replaced.
     */
    private final RalveVexApi mServerApi;

    /**
     * Only stores the API; no request is made until one of the methods below is called.
     */
    public RequestManager(RalveVexApi serverApi) {
        mServerApi = serverApi;
    }

    public void sendLocation(DeviceLocationModel deviceLocation, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.sendLocation(deviceLocation), subscriber);
    }

    public void register(String userName, String password, ResponseSubscriber<ResponseBody> subscriber) {
        // The fixed number 1019 goes with the credentials, as it does in login, getAppConfig,
        // getFeedList, the staff and calendar calls and getAppDetails.
        subscribe(mServerApi.register(userName, password, 1019), subscriber);
    }

    public void login(String userName, String password, ResponseSubscriber<AccessTokenResponseModel> subscriber) {
        // The token arrives through onSuccess; rejected credentials come back as an HTTP error
        // that ResponseSubscriber turns into a message before calling onError.
        subscribe(mServerApi.login(userName, password,
                GRANT_TYPE, CLIENT_ROLE, 1019), subscriber);
    }

    public void forgetPassword(String email, ResponseSubscriber<ResponseBody> subscriber) {
        // The address is wrapped in a ForgetPasswordRequest model rather than sent as a bare
        // string.
        subscribe(mServerApi.forgetPassword(ForgetPasswordRequest.create(email)), subscriber);
    }

    public void registerDevice(DeviceTokenModel deviceTokenModel, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.registerDevice(deviceTokenModel), subscriber);
    }

    public void unRegisterDevice(DeviceTokenModel deviceTokenModel, ResponseSubscriber<ResponseBody> subscriber) {
        // Takes the same DeviceTokenModel type as registerDevice, so the caller can keep the model
        // it registered and pass it here.
        subscribe(mServerApi.unRegisterDevice(deviceTokenModel), subscriber);
    }

    public void getAppConfig(ResponseSubscriber<AppConfig> subscriber) {
        subscribe(mServerApi.getAppConfig(1019), subscriber);
    }

    /**
     * The returned Subscription lets the caller unsubscribe before the answer arrives, after which
     * the subscriber gets neither onSuccess nor onError.
     */
    public Subscription getAccount(ResponseSubscriber<Account> subscriber) {
        return subscribe(mServerApi.getAccount(), subscriber);
    }

    public Subscription saveAccount(Account account, ResponseSubscriber<Account> subscriber) {
        return subscribe(mServerApi.saveAccount(account), subscriber);
    }

    public Subscription changePassword(String oldPassword, String newPassword,
                                       ResponseSubscriber<ResponseBody> subscriber) {
        // Both passwords travel in one ChangePasswordRequest; the reply is a raw ResponseBody, so
        // success is known only from onSuccess being called.
        ChangePasswordRequest request = ChangePasswordRequest.create(oldPassword, newPassword);
        return subscribe(mServerApi.changePassword(request), subscriber);
    }

    public Subscription searchUsers(String searchQuery, ResponseSubscriber<List<User>> subscriber) {
        return subscribe(mServerApi.searchUsers(searchQuery), subscriber);
    }

    public void changeEmail(String email, ResponseSubscriber<ResponseBody> subscriber) {
        // The e-mail is wrapped in an Email model, while changePhoneNumber below passes its string
        // unwrapped.
        Email emailRequest = new Email(email);
        subscribe(mServerApi.changeEmail(emailRequest), subscriber);
    }

    public void changePhoneNumber(String phoneNumber, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.changePhoneNumber(phoneNumber), subscriber);
    }

    public void confirmEmail(String confirmEmailCode, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.confirmEmail(confirmEmailCode), subscriber);
    }

    public void getFeedList(ResponseSubscriber<List<FeedModel>> subscriber) {
        subscribe(mServerApi.getFeedList(1019), subscriber);
    }

    public void postFeed(NewFeedModel newFeedModel, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.postFeed(newFeedModel), subscriber);
    }

    /**
     * Comments come back as FeedModel items, the same type getFeedList returns for feed entries.
     */
    public void getFeedComments(int feedId, ResponseSubscriber<List<FeedModel>> subscriber) {
        subscribe(mServerApi.getFeedComments(feedId), subscriber);
    }

    public void postComment(NewCommentModel newCommentModel, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.postComment(newCommentModel), subscriber);
    }

    public void deleteComment(int commentId, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.deleteComment(commentId), subscriber);
    }

    public void getFeedLikes(int feedId, ResponseSubscriber<List<LikeModel>> subscriber) {
        subscribe(mServerApi.getFeedLikes(feedId), subscriber);
    }

    public void toggleFeedLike(ToggleFeedLikeModel toggleFeedLikeModel, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.toggleFeedLike(toggleFeedLikeModel), subscriber);
    }

    public void reportFeed(ReportModel report, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.reportFeed(report), subscriber);
    }

    public void getGalleryAlbums(ResponseSubscriber<List<GalleryAlbum>> subscriber) {
        subscribe(mServerApi.getGalleryAlbums(), subscriber);
    }

    public void getGalleryAlbumItems(int albumId, ResponseSubscriber<List<GalleryItem>> subscriber) {
        subscribe(mServerApi.getGalleryAlbumItems(albumId), subscriber);
    }

    public void toggleAlbumItemLike(ToggleAlbumItemLikeModel toggleAlbumItemLikeModel,
                                    ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.toggleAlbumItemLike(toggleAlbumItemLikeModel), subscriber);
    }

    /**
     * Only the int id is sent; no request model is built.
     */
    public void incrementAmountOfShares(int albumItemIdModel, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.incrementAmountOfShares(albumItemIdModel), subscriber);
    }

    public void getStaffList(ResponseSubscriber<List<BookingStaffModel>> subscriber) {
        subscribe(mServerApi.getStaffList(1019), subscriber);
    }

    public void getStaffServices(int staffId, ResponseSubscriber<BookingServicesModel> subscriber) {
        // Sends both the fixed number and the staff id; the answer is a single
        // BookingServicesModel, not a list.
        subscribe(mServerApi.getStaffServices(1019, staffId), subscriber);
    }

    public void getCalendar(BookingStaffModel staffModel, List<BookingServiceModel> services,
                            long time, ResponseSubscriber<List<BookingMonthDay>> subscriber) {
        // Builds the same CalendarRequestModel as getFreeHours from staff, chosen services, the
        // fixed number and the time; only the endpoint and the result type differ.
        CalendarRequestModel calendarRequest = CalendarRequestModel.create(staffModel, services,
                1019, time);
        subscribe(mServerApi.getCalendar(calendarRequest), subscriber);
    }

    public void getFreeHours(BookingStaffModel staffModel, List<BookingServiceModel> services,
                             long time, ResponseSubscriber<List<BookingDayHour>> subscriber) {
        CalendarRequestModel calendarRequest = CalendarRequestModel.create(staffModel, services,
                1019, time);
        subscribe(mServerApi.getFreeHours(calendarRequest), subscriber);
    }

    public void makeBook(BookingStaffModel staffModel, List<BookingServiceModel> services,
                         long time, ResponseSubscriber<ResponseBody> subscriber) {
        // Unlike the two calendar calls, the BookingReceiptModel is built from staff, services and
        // time without the fixed number.
        BookingReceiptModel bookingReceiptModel = BookingReceiptModel.create(staffModel, services, time);
        subscribe(mServerApi.makeBook(bookingReceiptModel), subscriber);
    }

    public void getShopCategories(Integer parentCategoryId, ResponseSubscriber<List<ShopCategoryModel>> subscriber) {
        subscribe(
                mServerApi.getShopCategories(parentCategoryId != null ? String.valueOf(parentCategoryId) : ""),
                subscriber
        );
    }

    public void getShopCategoryProducts(int categoryId, ResponseSubscriber<List<ShopProductModel>> subscriber) {
        subscribe(mServerApi.getShopCategoryProducts(categoryId), subscriber);
    }

    public void getProductInfo(int productId, ResponseSubscriber<ShopProductModel> subscriber) {
        subscribe(mServerApi.getProductInfo(productId), subscriber);
    }

    public void getCouponDiscount(String couponCode, ResponseSubscriber<DiscountAmount> subscriber) {
        subscribe(mServerApi.getCouponDiscount(couponCode), subscriber);
    }

    public void makePurchase(PurchaseRequestModel purchaseRequestModel, ResponseSubscriber<PurchaseResponse> subscriber) {
        // The outcome comes back as a PurchaseResponse rather than a raw body.
        subscribe(mServerApi.makePurchase(purchaseRequestModel), subscriber);
    }

    public void getWishProducts(ResponseSubscriber<List<ShopProductModel>> subscriber) {
        subscribe(mServerApi.getWishProducts(), subscriber);
    }

    public void addProductToWishlist(ProductIdModel productIdModel, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.addProductToWishlist(productIdModel), subscriber);
    }

    public void deleteProductFromWishlist(int productId, ResponseSubscriber<ResponseBody> subscriber) {
        // Removal takes a bare int id, while addProductToWishlist sends a ProductIdModel body.
        subscribe(mServerApi.deleteProductFromWishlist(productId), subscriber);
    }

    public void getMyProfile(ResponseSubscriber<MyProfile> subscriber) {
        subscribe(mServerApi.getMyProfile(), subscriber);
    }

    public void getUserProfile(int userId, ResponseSubscriber<UserProfile> subscriber) {
        subscribe(mServerApi.getUserProfile(userId), subscriber);
    }

    public void getPurchaseProducts(int purchaseId, ResponseSubscriber<List<ShopProductModel>> subscriber) {
        subscribe(mServerApi.getPurchaseProducts(purchaseId), subscriber);
    }

    public void declineBooking(BookingId bookingId, ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.declineBooking(bookingId), subscriber);
    }

    public void sendMessage(ChatCreateMessage chatCreateMessage, ResponseSubscriber<ChatMessage> subscriber) {
        // The server answers with the created ChatMessage, which the caller can add to its list
        // without fetching the conversation again.
        subscribe(mServerApi.sendMessage(chatCreateMessage), subscriber);
    }

    public void getConversationWithAdmin(ResponseSubscriber<ChatConversation> subscriber) {
        subscribe(mServerApi.getConversationWithAdmin(), subscriber);
    }

    public void getConversations(ResponseSubscriber<List<ChatConversation>> subscriber) {
        subscribe(mServerApi.getConversations(), subscriber);
    }

    public void getConversationMessages(String conversationId, ResponseSubscriber<ChatMessagesResponse> subscriber) {
        // Conversation ids are strings here, unlike the int ids used by feed, gallery and shop
        // calls.
        subscribe(mServerApi.getConversationMessages(conversationId), subscriber);
    }

    public void clearAmountOfMessages(ClearAmountOfMessagesRequest clearAmountOfMessagesRequest,
                                      ResponseSubscriber<ResponseBody> subscriber) {
        subscribe(mServerApi.clearAmountOfMessages(clearAmountOfMessagesRequest), subscriber);
    }

    public void getAppDetails(ResponseSubscriber<AppDetailsModel> subscriber) {
        subscribe(mServerApi.getAppDetails(1019), subscriber);
    }

    /**
     * Builds one form-data part from the path of the Uri: the part is keyed by formDataKey and
     * carries the file's own name, so a path ending in pic.jpg with key picture gives a part
     * picture with file name pic.jpg; the listener handed to ProgressRequestBody is the same
     * subscriber that later receives the result.
     */
    private MultipartBody.Part createMultipartBody(Uri imageFileUri, String formDataKey,
                                                   ProgressResponseSubscriber fileUploadProgressListener) {
        File file = new File(imageFileUri.getPath());
        RequestBody requestFile = new ProgressRequestBody(file, fileUploadProgressListener);
        return MultipartBody.Part.createFormData(formDataKey, file.getName(), requestFile);
    }

    public Subscription uploadImage(Uri imageFileUri, ProgressResponseSubscriber<List<UploadedFileModel>> subscriber) {
        // Uses the form key picture; uploadVideo differs only in the key video, the endpoint and
        // not returning its Subscription.
        MultipartBody.Part body = createMultipartBody(imageFileUri, "picture", subscriber);
        return subscribe(mServerApi.uploadImage(body), subscriber);
    }

    public void uploadVideo(Uri videoFileUri, ProgressResponseSubscriber<List<UploadedFileModel>> subscriber) {
        MultipartBody.Part body = createMultipartBody(videoFileUri, "video", subscriber);
        subscribe(mServerApi.uploadVideo(body), subscriber);
    }

    public void downloadImage(String imageFileName, ResponseSubscriber<ResponseBody> subscriber) {
        // Appends the file name to the images base that Configuration.url returns, so the name
        // must not start with a slash or carry the folder again; the body arrives raw for the
        // caller to read or save.
        String fileUrl = Configuration.url("https://appmaker.example/api/uploads/images/") + imageFileName;
        subscribe(mServerApi.downloadFile(fileUrl), subscriber);
    }

    public Subscription downloadVideo(String videoFileName, ResponseSubscriber<ResponseBody> subscriber) {
        // Same as downloadImage but with the videos base, and the Subscription is returned so a
        // long download can be cancelled.
        String fileUrl = Configuration.url("https://appmaker.example/api/uploads/videos/") + videoFileName;
        return subscribe(mServerApi.downloadFile(fileUrl), subscriber);
    }

    /**
     * Schedulers.newThread starts a fresh thread for each request instead of sharing a pool, so
     * calls don't queue behind one another. observeOn comes after subscribeOn, so only the
     * delivery of onNext, onError and onCompleted moves to the main thread, not the request
     * itself.
     */
    private <T> Subscription subscribe(Observable<T> stringObservable, ResponseSubscriber<T> subscriber) {
        return stringObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
