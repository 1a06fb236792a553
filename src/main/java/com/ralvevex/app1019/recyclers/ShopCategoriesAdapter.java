/*
 * Shows shop categories, each with a name and a downloaded image. The row layout id comes from the
 * caller and must contain category_root, category_name and category_image, since the binder
 * requires all three. Each holder keeps the listener and image downloader provider from its
 * creation and the category from its latest bind. A tap on category_root goes through the binder
 * to onCategoryClicked, which passes that stored category on.
 */
package com.ralvevex.app1019.recyclers;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.OnCategoryPickedListener;
import com.ralvevex.app1019.models.shop.ShopCategoryModel;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

/**
 * Shop categories, each row in the template's layout. A tap on a row reports its category to the
 * listener.
 */
public class ShopCategoriesAdapter extends RecyclerView.Adapter<ShopCategoriesAdapter.ViewHolder> {

    private final static String TAG = ShopCategoriesAdapter.class.getSimpleName();

    private final List<ShopCategoryModel> mCategories;
    /**
     * Any layout with the three ids will do; it is inflated for every row.
     */
    private final int mItemLayoutId;
    private final ImageDownloaderProvider mImageDownloaderProvider;
    private final OnCategoryPickedListener mOnCategoryPickedListener;

    public ShopCategoriesAdapter(List<ShopCategoryModel> categories, @LayoutRes int itemLayoutId,
                                 ImageDownloaderProvider imageDownloaderProvider,
                                 OnCategoryPickedListener onCategoryPickedListener) {
        mCategories = categories;
        mItemLayoutId = itemLayoutId;
        mImageDownloaderProvider = imageDownloaderProvider;
        mOnCategoryPickedListener = onCategoryPickedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return new ViewHolder(view, mOnCategoryPickedListener, mImageDownloaderProvider);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_name)
        TextView mNameView;

        @BindView(R.id.category_image)
        ImageView mImageView;

        /**
         * The category last bound to this holder. The click reports this value, so it must be
         * updated on every bind because holders are reused.
         */
        private ShopCategoryModel mCategory;
        private final OnCategoryPickedListener mOnCategoryPickedListener;
        private final ImageDownloaderProvider mImageDownloaderProvider;

        public ViewHolder(View root, OnCategoryPickedListener onCategoryPickedListener,
                          ImageDownloaderProvider imageDownloaderProvider) {
            super(root);
            ButterKnife.bind(this, root);
            mOnCategoryPickedListener = onCategoryPickedListener;
            mImageDownloaderProvider = imageDownloaderProvider;
        }

        public void bind(ShopCategoryModel category) {
            mCategory = category;
            mNameView.setText(category.name());
            // The placeholder drawable fills the view until the image arrives. The downloader is
            // asked for from the provider at every bind rather than kept.
            mImageDownloaderProvider.getImageDownloader().downloadArtyGeekImage(category.imageName(),
                                                                                R.drawable.image_placeholder,
                                                                                mImageView);
        }

        /**
         * Runs from the click handler the binder puts on category_root. Before the first bind
         * mCategory is still null and would be passed on as null.
         */
        @OnClick(R.id.category_root)
        public void onCategoryClicked() {
            Logger.v(TAG, "onCategoryClicked, " + mCategory);
            mOnCategoryPickedListener.onCategoryPicked(mCategory);
        }
    }
}
