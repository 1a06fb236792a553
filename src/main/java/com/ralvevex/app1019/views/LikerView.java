/*
 * Renders one row of a likes list: the avatar, the name, and a view-profile button shown only for
 * client users. The row sizes itself at construction to full width with a fixed height and side
 * padding. setData then fills it for each liker and loads the avatar through an optional image
 * downloader.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.models.feed.LikeModel;
import com.ralvevex.app1019.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {

    private static final int SIDE_PADDINGS_DP = 15;
    private static final int HEIGHT_DP = 60;

    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    private ImageDownloader mImageDownloader;

    public LikerView(Context context) {
        super(context);
        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Padding and height are fixed in dp and converted to pixels with the display density.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        int sidePaddings = dp2px(SIDE_PADDINGS_DP);
        setPadding(sidePaddings, 0, sidePaddings, 0);
        int height = dp2px(HEIGHT_DP);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);

        View root = inflate(getContext(), R.layout.liker_layout, this);
        mUserLogoView = (CircleImageView) root.findViewById(R.id.user_logo);
        mUserNameView = (TextView) root.findViewById(R.id.user_name);
        mViewProfileButton = (TextView) root.findViewById(R.id.view_profile_button);
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    /**
     * Sets a new click listener on every call, capturing this liker, so a reused row reports the
     * current one. The listener is attached even when the button is hidden, and it must be
     * non-null. With an image name but no downloader, the avatar is left unchanged.
     */
    public void setData(final LikeModel liker, final OnProfileClickedListener onProfileClickedListener) {
        if (Utils.isEmpty(liker.ownerImageName())) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else if (mImageDownloader != null) {
            mImageDownloader.downloadArtyGeekImage(liker.ownerImageName(), R.drawable.image_placeholder, mUserLogoView);
        }
        mUserNameView.setText(Utils.isEmpty(liker.ownerName()) ? "Unknown" : liker.ownerName());

        mViewProfileButton.setVisibility(liker.isClient() ? VISIBLE : GONE);
        mViewProfileButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onProfileClickedListener.onProfileClicked(liker);
            }
        });
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 15 dp gives 39.375 + 0.5 = 39.875, truncated
     * to 39 px, and 60 dp gives 158 px.
     */
    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public interface OnProfileClickedListener {
        void onProfileClicked(LikeModel liker);
    }

}
