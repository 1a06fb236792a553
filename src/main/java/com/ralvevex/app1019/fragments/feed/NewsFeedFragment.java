/*
 * Shows the news feed with pull-to-refresh, plus a comment bar for posting a new feed item with an
 * optional image or video. The host activity supplies callbacks and the brand color through
 * interfaces cast in onAttach, and injected managers arrive in onActivityCreated, so network calls
 * only start after that point. Posting works as a small state machine: attemptCommentPosting finds
 * the attachment that still lacks a server file name, uploads it, and is called again from the
 * upload callback until everything has a name; then it posts the feed and reloads the list. Picker
 * results come back through onActivityResult, and storage permission answers through runnables
 * stored until onRequestPermissionsResult.
 */
package com.ralvevex.app1019.fragments.feed;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.VideoTrimmerActivity;
import com.ralvevex.app1019.asynctasks.VideoCompressionAsyncTask;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.components.AppSettingsManager;
import com.ralvevex.app1019.components.NavigationItemsOrderManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.components.network.ProgressResponseSubscriber;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnAttemptShowRateDialog;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnFeedCommentsClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikeToggledListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikesClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedPhotoClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedReportClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.models.event.bus.FeedFocusLostEvent;
import com.ralvevex.app1019.models.event.bus.FeedFocusReachedEvent;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.models.feed.NewFeedModel;
import com.ralvevex.app1019.models.files.UploadedFileModel;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.recyclers.FeedAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.BitmapUtils;
import com.ralvevex.app1019.utils.CameraStorageHelper;
import com.ralvevex.app1019.utils.ColorFilterHelper;
import com.ralvevex.app1019.utils.ErrorHelper;
import com.ralvevex.app1019.utils.ImagePicker;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.MultiplyClickPreventor;
import com.ralvevex.app1019.utils.PendingUIExecutor;
import com.ralvevex.app1019.utils.RecyclerScrollFocusAdapter;
import com.ralvevex.app1019.utils.ShareHelper;
import com.ralvevex.app1019.utils.SoftKeyboardUtils;
import com.ralvevex.app1019.utils.UriHelper;
import com.ralvevex.app1019.utils.Utils;
import com.ralvevex.app1019.utils.VideoPicker;
import com.ralvevex.app1019.video.processing.VideoMetadataHelper;
import com.ralvevex.app1019.video.processing.VideoTranscoder;
import com.ralvevex.app1019.views.FeedView;
import com.ralvevex.app1019.views.PlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Implements the listener interfaces itself so it can hand itself to the feed adapter, the refresh
 * layout, the scroll focus adapter and the comment EditText.
 */
public class NewsFeedFragment extends Fragment implements OnDrawerOptionEnabled, FeedView.OnShareClickedListener,
        ImageDownloaderProvider, SwipeRefreshLayout.OnRefreshListener, RecyclerScrollFocusAdapter.OnFocusScrollListener,
        TextWatcher {

    public static final String TAG = NewsFeedFragment.class.getSimpleName();

    /**
     * Preference key for the refresh-on-next-start flag, set through setRefreshOnNextStart and
     * cleared by requestFeedList.
     */
    private static final String REFRESH_ON_NEXT_START_PREF = "REFRESH_ON_NEXT_START_PREF";
    /**
     * Bundle key that keeps mPhotoPickerUri through instance-state saving, because the image
     * picker result is read back through that URI.
     */
    private static final String PHOTO_PICKER_URI_EXTRA = "PHOTO_PICKER_URI_EXTRA";

    /**
     * Request codes for startActivityForResult, told apart in onActivityResult; permission answers
     * arrive through a separate callback, so WRITE_EXTERNAL_STORAGE_PERM_REQUEST can share the
     * value 0 with REQUEST_IMAGE_PICKER.
     */
    private static final int REQUEST_IMAGE_PICKER = 0;
    private static final int REQUEST_VIDEO_PICKER = 1;
    private static final int REQUEST_VIDEO_TRIMMER = 2;

    /**
     * Main-thread handler that moves adapter notifications out of scroll callbacks and into a
     * later pass of the main loop.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private static final int WRITE_EXTERNAL_STORAGE_PERM_REQUEST = 0;

    /**
     * Fallback toolbar title, used by onResume when the navigation manager returns an empty title.
     */
    @BindString(R.string.NEWS_FEED) String mTitle;

    /**
     * Bound in onCreateView from fragment_news_feed; onActivityCreated hides mCommentContainer
     * when the stored settings do not allow the user to post.
     */
    @BindView(R.id.comment_container) LinearLayout mCommentContainer;
    @BindView(R.id.comment_pic_container) FrameLayout mUserPicContainer;
    @BindView(R.id.comment_pic) ImageView mUserPicView;
    @BindView(R.id.comment_text) EditText mCommentView;

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler) RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.send_image) ImageView mSendImage;
    @BindView(R.id.send_text) TextView mSendText;
    @BindView(R.id.empty_placeholder) PlaceholderView mPlaceholder;

    /**
     * Provided by the host activity; its template builds the feed adapter in onViewCreated.
     */
    private TemplateProvider mTemplateProvider;

    private FeedAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is refilled in place with clear and addAll
     * rather than replaced. It is a field, so it outlives view recreation, which lets
     * onActivityCreated skip a reload.
     */
    private List<FeedModel> mFeedList = new ArrayList<>();
    private OnFeedCommentsClickedListener mOnFeedCommentsClickedListener;
    private OnFeedLikesClickedListener mOnFeedLikesClickedListener;
    private OnFeedLikeToggledListener mOnFeedLikeToggledListener;
    private OnFeedPhotoClickedListener mOnFeedPhotoClickedListener;
    private OnOpenProfileClickedListener mOnOpenProfileClickedListener;
    private OnProductDescriptionClickListener mOnProductDescriptionClickListener;
    private OnFeedReportClickedListener mOnFeedReportClickedListener;

    /**
     * At most one of mCommentPicUri and mCommentVideoUri is set, because showCommentPic and
     * setCommentVideoUri each clear the other. A null name means the local file has not been
     * uploaded yet; a non-null name is the file name returned by the upload.
     */
    private Uri mCommentPicUri;
    private Uri mCommentVideoUri;
    /**
     * Output location given to the image picker, created fresh by openImagePicker for each pick.
     */
    private Uri mPhotoPickerUri;
    private String mCommentImageName;
    private String mCommentVideoName;
    /**
     * Trimmed text of the comment field, refreshed on every edit by afterTextChanged.
     */
    private String mComment;
    private BrandColorProvider mBrandColorProvider;

    private ShareHelper mShareHelper;
    private RecyclerScrollFocusAdapter mRecyclerScrollFocusAdapter;
    /**
     * Focus-reached notifications pass through this executor's runPending; focus-lost ones do not.
     */
    private PendingUIExecutor mPendingFocusExecutor = new PendingUIExecutor(200);

    /**
     * Actions chosen by attemptGettingImage or attemptGettingVideo before storage permission is
     * requested. onRequestPermissionsResult runs one of them once and clears it, and a second
     * request before the answer replaces both.
     */
    private Runnable mOnWriteStorageGrantedRunnable = null;
    private Runnable mOnWriteStorageDeniedRunnable = null;
    /**
     * Kept so that requestFeedList and onDestroyView can unsubscribe requests still in flight.
     */
    private ResponseSubscriber<List<FeedModel>> mGetFeedListSubscriber;
    private ResponseSubscriber<ResponseBody> mPostFeedSubscriber;
    private ProgressResponseSubscriber<List<UploadedFileModel>> mUploadedFeedImageSubscriber;
    private ProgressResponseSubscriber<List<UploadedFileModel>> mUploadFeedVideoSubscriber;

    private OnAttemptShowRateDialog mOnAttemptShowRateDialog;
    /**
     * Created for each video pick in openVideoPicker and read again in onActivityResult, so the
     * same instance builds the intent and reads its result.
     */
    private VideoPicker mVideoPicker;

    /**
     * Built anew for each view in initPostingProgress; upload callbacks update its percentage.
     */
    private ProgressDialog mPostingProgressDialog;
    /**
     * Wall-clock time of the send tap; onCommentPosted only logs the seconds elapsed since then.
     */
    private long mCommentPostingStartTime;

    /**
     * Injected in onActivityCreated, so these fields are null before that callback.
     */
    @Inject SharedPreferences mSharedPreferences;
    @Inject AppBrandManager mAppBrandManager;
    @Inject AppSettingsManager mAppSettingsManager;
    @Inject ImageDownloader mImageDownloader;
    @Inject RequestManager mRequestManager;
    @Inject NavigationItemsOrderManager mNavigationItemsOrderManager;

    /**
     * Cancelled by onPause if it has not already been cancelled.
     */
    private VideoCompressionAsyncTask mVideoCompressionAsyncTask;

    public static NewsFeedFragment newInstance() {
        NewsFeedFragment fragment = new NewsFeedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets other screens request a reload the next time this fragment's activity is created.
     * apply() writes to disk asynchronously, but shouldRefreshOnStart sees the in-memory value at
     * once.
     */
    public static void setRefreshOnNextStart(SharedPreferences sharedPreferences, boolean doRefresh) {
        sharedPreferences.edit()
                .putBoolean(REFRESH_ON_NEXT_START_PREF, doRefresh)
                .apply();
    }

    /**
     * Returns false when the key has never been written.
     */
    private boolean shouldRefreshOnStart() {
        return mSharedPreferences.getBoolean(REFRESH_ON_NEXT_START_PREF, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the picker output URI is restored; the image picker result cannot be read without
        // it once the fragment has been recreated.
        if (savedInstanceState != null) {
            mPhotoPickerUri = savedInstanceState.getParcelable(PHOTO_PICKER_URI_EXTRA);
        }
    }

    /**
     * Casts the host activity to every callback interface the fragment uses. Any missing interface
     * fails at attach time with a ClassCastException that names it, before any view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    BrandColorProvider.class.getSimpleName());
        }

        try {
            mOnFeedCommentsClickedListener = (OnFeedCommentsClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    OnFeedCommentsClickedListener.class.getSimpleName());
        }

        try {
            mOnFeedLikesClickedListener = (OnFeedLikesClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    OnFeedLikesClickedListener.class.getSimpleName());
        }

        try {
            mOnFeedLikeToggledListener = (OnFeedLikeToggledListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    OnFeedLikeToggledListener.class.getSimpleName());
        }

        try {
            mOnFeedPhotoClickedListener = (OnFeedPhotoClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    "OnOpenPhotoListener");
        }

        try {
            mOnOpenProfileClickedListener = (OnOpenProfileClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    OnOpenProfileClickedListener.class.getSimpleName());
        }

        try {
            mOnProductDescriptionClickListener = (OnProductDescriptionClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    OnProductDescriptionClickListener.class.getSimpleName());
        }

        try {
            mOnFeedReportClickedListener = (OnFeedReportClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    OnFeedReportClickedListener.class.getSimpleName());
        }

        try {
            mOnAttemptShowRateDialog = (OnAttemptShowRateDialog) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    OnAttemptShowRateDialog.class.getSimpleName());
        }

        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity + " must implement " +
                    TemplateProvider.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");

        View root = inflater.inflate(R.layout.fragment_news_feed, container, false);
        // Fills the @BindView fields and the title and wires the click handlers, so no view field
        // may be read before this call.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        Logger.v(TAG, "onViewCreated, mCommentPicUri " + mCommentPicUri + ", mCommentVideoUri " +
                mCommentVideoUri);

        // Each edit now updates mComment through afterTextChanged.
        mCommentView.addTextChangedListener(this);
        mPlaceholder.setColor(mBrandColorProvider.provideBrandColor());

        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity(),
                R.drawable.feed_recycler_divider));
        mRecycler.setEmptyView(mPlaceholder);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(layoutManager);
        // Reports which item gains or loses focus while scrolling, feeding onFocusReached and
        // onFocusLost; its getFocusedPosition is read again on resume and pause.
        mRecyclerScrollFocusAdapter = new RecyclerScrollFocusAdapter();
        mRecyclerScrollFocusAdapter.setOnFocusScrollListener(this);
        mRecycler.addOnScrollListener(mRecyclerScrollFocusAdapter);
        // The adapter receives the same mFeedList instance, so later in-place changes only need a
        // notify call. The fragment passes itself for the listener interfaces it implements.
        mAdapter = mTemplateProvider.provideTemplate().getFeedAdapter(getContext(), mFeedList, null,
                null, null, mOnOpenProfileClickedListener, mBrandColorProvider, this,
                mOnFeedLikeToggledListener, mOnFeedCommentsClickedListener,
                mOnFeedLikesClickedListener, mOnFeedPhotoClickedListener,
                mOnFeedReportClickedListener, this, mOnProductDescriptionClickListener);
        mRecycler.setAdapter(mAdapter);

        mRefreshLayout.setColorSchemeColors(mBrandColorProvider.provideBrandColor());
        mRefreshLayout.setOnRefreshListener(this);

        // The attachment URIs are fields and survive view recreation, so the image or video
        // preview is restored on the new view.
        if (mCommentPicUri != null) {
            showCommentPic(mCommentPicUri);
        } else if (mCommentVideoUri != null) {
            setCommentVideoUri(mCommentVideoUri.getPath());
        }
        // Creates a new progress dialog for the current context each time the view is created.
        initPostingProgress();
    }

    /**
     * Sends a focus event as the notifyItemChanged payload, so the item at that position can react
     * to gaining focus without a full rebind.
     */
    @Override
    public void onFocusReached(final int position) {
        Logger.v(TAG, "Focus reached at position: " + position);

        // Posting defers the change past the current scroll callback. The reached event then goes
        // through mPendingFocusExecutor, while focus lost in onFocusLost is posted directly.
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                mPendingFocusExecutor.runPending(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyItemChanged(position, new FeedFocusReachedEvent());
                    }
                });
            }
        });
    }

    @Override
    public void onFocusLost(final int position) {
        Logger.v(TAG, "Focus lost at position: " + position);

        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(position, new FeedFocusLostEvent());
            }
        });
    }

    /**
     * Replays focus reached for the position the scroll adapter last marked as focused, so that
     * item can restore its state when the fragment returns.
     */
    private void notifyVideoFeedViewOnResume() {
        mAdapter.notifyItemChanged(mRecyclerScrollFocusAdapter.getFocusedPosition(),
                new FeedFocusReachedEvent());
    }

    private void notifyVideoFeedViewOnPause() {
        // Stop any video at a given position
        mAdapter.notifyItemChanged(mRecyclerScrollFocusAdapter.getFocusedPosition(),
                new FeedFocusLostEvent());
    }

    /**
     * State changes only on RESULT_OK with one of the three request codes; a cancelled or other
     * result only logs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.v(TAG, "onActivityResult, intent " + data);

        switch (resultCode) {
            case Activity.RESULT_OK: {
                Logger.v(TAG, "onActivityResult, RESULT_OK");
                switch (requestCode) {
                    case REQUEST_IMAGE_PICKER: {
                        Logger.v(TAG, "REQUEST_IMAGE_PICKER");
                        // Without the saved output URI the picker result cannot be read, so the
                        // result is dropped.
                        if (mPhotoPickerUri == null) {
                            return;
                        }

                        // The picker helper returns the path of a compressed copy of the chosen or
                        // captured image.
                        String imagePath = ImagePicker.getCompressedImageFromResult(getContext(), resultCode,
                                data, mPhotoPickerUri, null, null);
                        Logger.v(TAG, "onActivityResult, imagePath " + imagePath);

                        // The path becomes a file URI and showCommentPic leaves the image name
                        // null, so the next send uploads it.
                        Uri imageUri = Uri.fromFile(new File(imagePath));
                        showCommentPic(imageUri);
                        break;
                    }

                    case REQUEST_VIDEO_PICKER: {
                        Logger.v(TAG, "REQUEST_VIDEO_PICKER");
                        String videoPath = mVideoPicker.getCompressedVideoFromResult(getContext(),
                                resultCode, data);
                        Logger.v(TAG, "onActivityResult, videoPath " + videoPath);

                        // The duration is divided by 1000 into whole seconds with integer
                        // division. For example, 15999 gives 15 and the video is attached
                        // directly, while 16000 gives 16 and the video goes to the trimmer.
                        int durationSec = VideoMetadataHelper.getDuration(videoPath) / 1000;
                        Logger.v(TAG, "onActivityResult, durationSec " + durationSec);

                        // Longer clips open VideoTrimmerActivity, whose result returns here under
                        // REQUEST_VIDEO_TRIMMER.
                        if (durationSec > 15) {
                            Uri videoUri = Uri.fromFile(new File(videoPath));
                            VideoTrimmerActivity.startForResult(this, REQUEST_VIDEO_TRIMMER, videoUri);
                        } else {
                            setCommentVideoUri(videoPath);
                        }
                        break;
                    }

                    case REQUEST_VIDEO_TRIMMER: {
                        Logger.v(TAG, "REQUEST_VIDEO_TRIMMER");
                        // The trimmed file's URI arrives as the result intent's data, and its path
                        // is attached the same way as a short picked video.
                        Uri trimmedUri = data.getData();
                        Logger.v(TAG, "onActivityResult, trimmedUri " + trimmedUri.getPath());
                        setCommentVideoUri(trimmedUri.getPath());
                        break;
                    }
                }
                break;
            }

            case Activity.RESULT_CANCELED: {
                Logger.v(TAG, "onActivityResult, RESULT_CANCELED");
                break;
            }
        }
    }

    /**
     * Attaches a local video: it shows a thumbnail taken from the file in the preview and stores
     * the file URI. It also clears any image and resets both names, so the next send uploads the
     * video.
     */
    private void setCommentVideoUri(String videoPath) {
        Logger.v(TAG, "setCommentVideoUri, " + videoPath);

        Bitmap thumbBitmap = BitmapUtils.getThumbnailFromVideo(videoPath);
        mUserPicContainer.setVisibility(View.VISIBLE);
        mUserPicView.setImageBitmap(thumbBitmap);

        // The URI is rebuilt from the path so that uploads and later view recreation always get a
        // file URI.
        mCommentVideoUri = Uri.fromFile(new File(videoPath));
        mCommentVideoName = null;
        mCommentPicUri = null;
        mCommentImageName = null;
    }

    /**
     * Attaches an image: it stores the URI, clears any video and resets both names so the next
     * send uploads the image, then shows the preview.
     */
    private void showCommentPic(Uri photoUri) {
        Logger.v(TAG, "showCommentPic, " + photoUri.toString());

        mCommentPicUri = photoUri;
        mCommentImageName = null;
        mCommentVideoUri = null;
        mCommentVideoName = null;
        mUserPicContainer.setVisibility(View.VISIBLE);
        mUserPicView.setImageURI(mCommentPicUri);
    }

    /**
     * Opens the image picker at once if storage write permission is held. Otherwise it stores what
     * to do on grant or denial and asks; onRequestPermissionsResult later runs one of those
     * actions.
     */
    private void attemptGettingImage() {
        Logger.v(TAG, "attemptGettingImage");
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Logger.v(TAG, "attemptGettingImage, do request permission");
            mOnWriteStorageGrantedRunnable = new Runnable() {
                @Override
                public void run() {
                    openImagePicker();
                }
            };

            mOnWriteStorageDeniedRunnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.PERMISSION_STORAGE_TO_PICK,
                            Toast.LENGTH_LONG).show();
                }
            };

            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_PERM_REQUEST);
        } else {
            Logger.v(TAG, "attemptGettingImage, permission granted");
            openImagePicker();
        }
    }

    private void openImagePicker() {
        Logger.v(TAG, "openImagePicker");
        // A fresh camera output URI is stored before launch, because onActivityResult reads the
        // picker result back through it.
        mPhotoPickerUri = CameraStorageHelper.getPhotoCameraFileUri();
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(getContext(), mPhotoPickerUri);
        // When ImagePicker returns no intent, no activity is started and nothing else changes.
        if (chooseImageIntent != null) {
            startActivityForResult(chooseImageIntent, REQUEST_IMAGE_PICKER);
        }
    }

    @OnClick(R.id.pick_gallery_photo_btn)
    public void onPickGalleryPhotoClicked() {
        Logger.v(TAG, "onPickGalleryPhotoClicked");
        attemptGettingImage();
    }

    @OnClick(R.id.pick_gallery_video_btn)
    public void onPickGalleryVideoClicked() {
        Logger.v(TAG, "onPickGalleryVideoClicked");
        attemptGettingVideo();
    }

    /**
     * Follows the same permission flow as attemptGettingImage, but ends in openVideoPicker and
     * uses the video-specific denial message.
     */
    private void attemptGettingVideo() {
        Logger.v(TAG, "attemptGettingVideo");
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Logger.v(TAG, "attemptGettingVideo, do request permission");
            mOnWriteStorageGrantedRunnable = new Runnable() {
                @Override
                public void run() {
                    openVideoPicker();
                }
            };

            mOnWriteStorageDeniedRunnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.PERMISSION_STORAGE_TO_VIDEO_PICK,
                            Toast.LENGTH_LONG).show();
                }
            };

            requestPermissions(new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_PERM_REQUEST);
        } else {
            Logger.v(TAG, "attemptGettingVideo, permission granted");
            openVideoPicker();
        }
    }

    private void openVideoPicker() {
        Logger.v(TAG, "openVideoPicker");
        mVideoPicker = new VideoPicker();
        Intent chooseVideoIntent = mVideoPicker.getPickVideoIntent(getContext());
        if (chooseVideoIntent != null) {
            startActivityForResult(chooseVideoIntent, REQUEST_VIDEO_PICKER);
        }
    }

    /**
     * Tapping the preview removes the attachment: the preview is hidden and both URIs and names
     * are dropped, so the next send posts text only.
     */
    @OnClick(R.id.comment_pic_container)
    public void onUserPicClicked() {
        Logger.v(TAG, "onUserPicClicked");

        mUserPicContainer.setVisibility(View.GONE);
        mCommentPicUri = null;
        mCommentImageName = null;
        mCommentVideoUri = null;
        mCommentVideoName = null;
    }

    @OnClick(R.id.send_button)
    public void onSendButtonClicked() {
        Logger.v(TAG, "onSendButtonClicked");

        SoftKeyboardUtils.hideKeyboard(getActivity());
        // The start time is recorded before posting begins so onCommentPosted can log the total
        // time, including uploads.
        mCommentPostingStartTime = System.currentTimeMillis();
        attemptCommentPosting();
    }

    /**
     * Progress runs from 0 to 100 and follows upload percentages; a text-only post never shows
     * this dialog.
     */
    private void initPostingProgress() {
        Logger.v(TAG, "initPostingProgress");
        mPostingProgressDialog = new ProgressDialog(getContext());
        mPostingProgressDialog.setCancelable(true);
        mPostingProgressDialog.setMax(100);
        mPostingProgressDialog.setProgress(0);
        mPostingProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPostingProgressDialog.setMessage("Comment is posting");
    }

    /**
     * The isShowing check keeps a second upload in the same send from reopening a dialog that is
     * already showing.
     */
    private void showPostingProgress() {
        Logger.v(TAG, "showPostingProgress");
        if (!mPostingProgressDialog.isShowing()) {
            mPostingProgressDialog.show();
        }
    }

    /**
     * Resets progress to 0 after dismissing so the next upload starts with an empty bar; calling
     * this while the dialog is hidden does nothing.
     */
    private void dismissPostingProgress() {
        Logger.v(TAG, "dismissPostingProgress");
        if (mPostingProgressDialog.isShowing()) {
            mPostingProgressDialog.dismiss();
            mPostingProgressDialog.setProgress(0);
        }
    }

    /**
     * Chooses the next posting step from current state, and is called again after each upload
     * succeeds. For example, with text and a new image, shouldUploadPicture is true and postImage
     * runs; on success it stores mCommentImageName and comes back here, both checks are now false,
     * and postFeed sends the text with that name. Names survive a failed postFeed, so sending
     * again skips the upload.
     */
    private void attemptCommentPosting() {
        Logger.v(TAG, "attemptCommentPosting, " + "mCommentPicUri " +
                mCommentPicUri + ", mCommentImageName " + mCommentImageName);
        Logger.v(TAG, "attemptCommentPosting, " + "mCommentVideoUri " +
                mCommentVideoUri + ", mCommentVideoName " + mCommentVideoName);

        boolean isCommentEmpty = Utils.isEmpty(mComment);
        // An upload is needed only when a local URI exists and no server name has been stored for
        // it yet.
        boolean shouldUploadPicture = mCommentPicUri != null && mCommentImageName == null;
        boolean shouldUploadVideo = mCommentVideoUri != null && mCommentVideoName == null;

        // An empty comment blocks sending even when an attachment is ready.
        if (isCommentEmpty) {
            Toast.makeText(getContext(), R.string.PLEASE_TYPE_A_COMMENT, Toast.LENGTH_SHORT).show();
        } else if (shouldUploadPicture) {
            Logger.v(TAG, "attemptCommentPosting, postImage");
            // Replaces the attachment URI with a file URI built from the path that
            // Utils.getRealImagePathFromURI returns for it.
            mCommentPicUri = Uri.fromFile(new File(Utils.getRealImagePathFromURI(getContext(),
                    mCommentPicUri)));
            postImage();
        } else if (shouldUploadVideo) {
            Logger.v(TAG, "attemptCommentPosting, postVideo");
            postVideo();
        } else {
            // Reached once every attachment has a name; for a video, the image name holds the
            // thumbnail returned by the video upload.
            NewFeedModel newFeedModel = new NewFeedModel();
            newFeedModel.setText(mComment);
            newFeedModel.setImageName(mCommentImageName);
            newFeedModel.setVideoName(mCommentVideoName);
            postFeed(newFeedModel);
        }
    }

    private void startCompressionTask() {
        Logger.v(TAG, "startCompressionTask");
        clearCachedVideos();

        String inputVideoPath = UriHelper.contentUriToFilePath(getContext(), mCommentVideoUri);
        mVideoCompressionAsyncTask = new VideoCompressionAsyncTask(getContext(), inputVideoPath,
                new VideoTranscoder.TranscodeResultListener() {
                    @Override
                    public void onSuccess(String transcodedPath) {
                        Logger.v(TAG, "startCompressionTask, onSuccess, " + transcodedPath);
                        mCommentVideoUri = Uri.fromFile(new File(transcodedPath));
                        postVideo();
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.v(TAG, "startCompressionTask, onFailure, " + error);
                        dismissPostingProgress();
                        Toast.makeText(getContext(), "Video processing failed: " + error, Toast.LENGTH_SHORT).show();
                    }
                });
        mVideoCompressionAsyncTask.execute();
    }

    /**
     * Shows progress and starts the image upload; the subscriber is kept so onDestroyView can
     * unsubscribe it.
     */
    private void postImage() {
        Logger.v(TAG, "postImage, mCommentPicUri " + mCommentPicUri);
        showPostingProgress();
        mUploadedFeedImageSubscriber = createUploadFeedImageSubscriber();
        mRequestManager.uploadImage(mCommentPicUri, mUploadedFeedImageSubscriber);
    }

    private ProgressResponseSubscriber<List<UploadedFileModel>> createUploadFeedImageSubscriber() {
        return new ProgressResponseSubscriber<List<UploadedFileModel>>() {
            @Override
            public void onProgress(int percents) {
                Logger.v(TAG, "uploadImage, onProgress " + percents);
                mPostingProgressDialog.setProgress(percents);
            }

            @Override
            public void onSuccess(List<UploadedFileModel> response) {
                Logger.v(TAG, "uploadImage, onSuccess");
                // Only the first uploaded file's name is used; with a null or empty response
                // nothing further happens here.
                if (response != null && !response.isEmpty()) {
                    mCommentImageName = response.get(0).fileName();
                    attemptCommentPosting();
                }
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "uploadImage, onError");
                dismissPostingProgress();
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    /**
     * Shows progress and starts the video upload, keeping the subscriber for onDestroyView.
     */
    private void postVideo() {
        Logger.v(TAG, "postVideo, mCommentVideoUri " + mCommentVideoUri);
        showPostingProgress();
        mUploadFeedVideoSubscriber = createUploadFeedVideoSubscriber();
        mRequestManager.uploadVideo(mCommentVideoUri, mUploadFeedVideoSubscriber);
    }

    private ProgressResponseSubscriber<List<UploadedFileModel>> createUploadFeedVideoSubscriber() {
        return new ProgressResponseSubscriber<List<UploadedFileModel>>() {
            @Override
            public void onProgress(int percents) {
                Logger.v(TAG, "uploadVideo, onProgress " + percents);
                mPostingProgressDialog.setProgress(percents);
            }

            @Override
            public void onSuccess(List<UploadedFileModel> response) {
                Logger.v(TAG, "uploadVideo, onSuccess");
                // The first uploaded file supplies both the video name and its thumbnail, which is
                // stored as the image name and posted with it.
                if (response != null && !response.isEmpty()) {
                    UploadedFileModel fileModel = response.get(0);
                    mCommentVideoName = fileModel.fileName();
                    mCommentImageName = fileModel.thumbnail();
                    // Deletes the fixed video cache files once the upload has finished.
                    clearCachedVideos();
                    attemptCommentPosting();
                }
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer errorId, String errorMsg) {
                Logger.v(TAG, "uploadVideo, onError");
                dismissPostingProgress();
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    /**
     * Deletes the files at Configuration.TRANSCODED_VIDEO_PATH and
     * Configuration.ROTATED_VIDEO_PATH if they exist.
     */
    private void clearCachedVideos() {
        Logger.v(TAG, "clearCachedVideos");
        File transcoded = new File(Configuration.TRANSCODED_VIDEO_PATH);
        if (transcoded.exists()) {
            transcoded.delete();
        }
        File rotated = new File(Configuration.ROTATED_VIDEO_PATH);
        if (rotated.exists()) {
            rotated.delete();
        }
    }

    /**
     * Sends the finished feed item; success goes to onCommentPosted. An error dismisses progress
     * and shows a toast, and the stored names stay for a retry.
     */
    private void postFeed(NewFeedModel newFeedModel) {
        Logger.v(TAG, "postFeed, " + newFeedModel);
        mPostFeedSubscriber = createPostFeedSubscriber();
        mRequestManager.postFeed(newFeedModel, mPostFeedSubscriber);
    }

    private ResponseSubscriber<ResponseBody> createPostFeedSubscriber() {
        return new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                Logger.v(TAG, "postFeed, onSuccess");
                onCommentPosted();
            }

            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "postFeed, onError");
                dismissPostingProgress();
                ErrorHelper.showToast(getContext(), errorId, errorMsg);
            }
        };
    }

    /**
     * Dismisses progress, resets the comment bar and attachment state, and reloads the list so the
     * new item appears. It then lets the activity decide whether to show a rate dialog.
     */
    private void onCommentPosted() {
        Logger.v(TAG, "onCommentPosted");
        Toast.makeText(getActivity(), R.string.COMMENT_WAS_POSTED, Toast.LENGTH_SHORT).show();

        // The float divisor keeps the fraction: a success 3500 ms after the tap logs 3.5.
        float elapsedTimeSec = (System.currentTimeMillis() - mCommentPostingStartTime) / 1000f;
        Logger.v(TAG, "onCommentPosted, elapsed time " + elapsedTimeSec);

        dismissPostingProgress();
        clearCommentView();
        requestFeedList();
        mOnAttemptShowRateDialog.attemptShowRateDialog();
    }

    /**
     * Resets the text, keyboard, preview and every attachment field, so the next send starts with
     * no text or attachment.
     */
    private void clearCommentView() {
        mCommentView.getText().clear();
        SoftKeyboardUtils.hideKeyboard(getActivity());
        mUserPicContainer.setVisibility(View.GONE);
        mCommentPicUri = null;
        mCommentImageName = null;
        mCommentVideoUri = null;
        mCommentVideoName = null;
        mComment = null;
    }

    /**
     * Every permission result goes first to a pending ShareHelper, which is then dropped, whatever
     * the request code. For the storage code, the stored grant or denial action then runs once and
     * is cleared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.v(TAG, "onRequestPermissionsResult, requestCode[" + requestCode + "]");
        if (mShareHelper != null) {
            mShareHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mShareHelper = null;
        }

        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERM_REQUEST: {
                // An empty grantResults array, as happens when the request is interrupted, takes
                // the denial branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mOnWriteStorageGrantedRunnable != null) {
                        mOnWriteStorageGrantedRunnable.run();
                        mOnWriteStorageGrantedRunnable = null;
                    }
                } else {
                    if (mOnWriteStorageDeniedRunnable != null) {
                        mOnWriteStorageDeniedRunnable.run();
                        mOnWriteStorageDeniedRunnable = null;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Prefers the server-provided title of navigation item 0, and falls back to the NEWS_FEED
        // string when that title is empty.
        String serverTitle = mNavigationItemsOrderManager.getNavigationItemTitle(0);
        getActivity().setTitle(Utils.isEmpty(serverTitle) ? mTitle : serverTitle);
        notifyVideoFeedViewOnResume();
    }

    /**
     * Stops the refresh indicator, cancels sharing and video compression, tells the focused item
     * it lost focus, and closes the dialog and keyboard, so nothing keeps running or showing while
     * paused.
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
        if (mShareHelper != null) {
            mShareHelper.attemptCancelTask();
        }

        if (mVideoCompressionAsyncTask != null && !mVideoCompressionAsyncTask.isCancelled()) {
            mVideoCompressionAsyncTask.cancel(true);
        }

        notifyVideoFeedViewOnPause();
        dismissPostingProgress();
        SoftKeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.v(TAG, "onSaveInstanceState");
        // Only the picker output URI is saved; onCreate restores it.
        outState.putParcelable(PHOTO_PICKER_URI_EXTRA, mPhotoPickerUri);
    }

    /**
     * Unsubscribes every request still in flight, since their callbacks update views and the
     * dialog belonging to the view being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.v(TAG, "onDestroyView");
        if (mUploadedFeedImageSubscriber != null && !mUploadedFeedImageSubscriber.isUnsubscribed()) {
            mUploadedFeedImageSubscriber.unsubscribe();
        }
        if (mUploadFeedVideoSubscriber != null && !mUploadFeedVideoSubscriber.isUnsubscribed()) {
            mUploadFeedVideoSubscriber.unsubscribe();
        }
        if (mPostFeedSubscriber != null && !mPostFeedSubscriber.isUnsubscribed()) {
            mPostFeedSubscriber.unsubscribe();
        }
        if (mGetFeedListSubscriber != null && !mGetFeedListSubscriber.isUnsubscribed()) {
            mGetFeedListSubscriber.unsubscribe();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Injection happens here, so the feed request and the settings read below must stay after
        // it.
        super.onActivityCreated(savedInstanceState);
        ((MainApplication) getActivity().getApplication()).getInjector().inject(this);

        Logger.v(TAG, "onActivityCreated, savedInstanceState[" + savedInstanceState +
                "], feedCount[" + mFeedList.size() + "], mShouldRefreshFeedList[" +
                shouldRefreshOnStart() + "]");
        // Because the list survives view recreation, an existing list is only redisplayed unless
        // it is empty or a refresh was requested through setRefreshOnNextStart.
        if (mFeedList.isEmpty() || shouldRefreshOnStart()) {
            requestFeedList();
        } else {
            onFeedReceived();
        }

        // Hides the whole comment bar when the stored settings do not allow the user to post.
        boolean canUserPost = mAppSettingsManager.restore().canUserPostFeed();
        mCommentContainer.setVisibility(canUserPost ? View.VISIBLE : View.GONE);

        mSendText.setTextColor(mBrandColorProvider.provideBrandColor());
        // Tints the send icon's drawable and the send label with the brand color.
        Drawable buttonDrawable = mSendImage.getDrawable();
        ColorFilterHelper.colorifyDrawable(buttonDrawable, mBrandColorProvider.provideBrandColor());
    }

    /**
     * Clears the refresh flag, cancels any earlier list request so only the newest response fills
     * the list, then starts a new request.
     */
    private void requestFeedList() {
        Logger.v(TAG, "requestFeedList");
        setRefreshOnNextStart(mSharedPreferences, false); // flag should be updated
        if (mGetFeedListSubscriber != null && !mGetFeedListSubscriber.isUnsubscribed()) {
            mGetFeedListSubscriber.unsubscribe();
        }
        mGetFeedListSubscriber = createGetFeedListSubscriber();
        mRequestManager.getFeedList(mGetFeedListSubscriber);
    }

    /**
     * Both callbacks stop the refresh spinner and switch the placeholder to its text, whatever the
     * outcome.
     */
    private ResponseSubscriber<List<FeedModel>> createGetFeedListSubscriber() {
        return new ResponseSubscriber<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> response) {
                Logger.v(TAG, "getFeedList, onSuccess");
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();

                // A null response keeps the current list; otherwise the shared list is refilled in
                // place before the adapter is notified.
                if (response != null) {
                    mFeedList.clear();
                    mFeedList.addAll(response);
                    onFeedReceived();
                }
            }

            // After the error toast, the existing list is still redisplayed.
            @Override
            public void onError(RetrofitException exception, Integer errorId, String errorMsg) {
                Logger.v(TAG, "getFeedList, onError");
                mRefreshLayout.setRefreshing(false);
                mPlaceholder.showText();

                ErrorHelper.showToast(getContext(), errorId, errorMsg);
                onFeedReceived();
            }
        };
    }

    /**
     * A full data-set change is used because the whole list may have been replaced.
     */
    private void onFeedReceived() {
        Logger.v(TAG, "onFeedReceived");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    /**
     * Applies MultiplyClickPreventor to the tapped view, then keeps a new ShareHelper for each tap
     * so onRequestPermissionsResult can forward a permission answer to it.
     */
    @Override
    public void onShareClicked(View shareView, FeedModel model) {
        Logger.v(TAG, "onShareClicked");
        MultiplyClickPreventor.prevent(shareView);
        mShareHelper = new ShareHelper(this, model.text(), model.imageName(), model.videoName(),
                mRequestManager, mAppBrandManager);
        mShareHelper.share();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    /**
     * Stores the trimmed text, so leading and trailing spaces are never posted.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mComment = s.toString().trim();
    }

    /**
     * Hands out the injected downloader, which is null until onActivityCreated.
     */
    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    /**
     * Pull-to-refresh reloads the list; the spinner stops in either callback of the list
     * subscriber.
     */
    @Override
    public void onRefresh() {
        Logger.v(TAG, "onRefresh");
        requestFeedList();
    }
}
