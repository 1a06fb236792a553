/*
 * Flowers style: it maps every drawer entry to its own icon, lays the drawer out as a two-column
 * grid, paints the toolbar solid brand color and shows products in a single-column list separated
 * by dividers. Its drawer adapter receives the brand color. Its product adapter receives the full
 * set of listeners plus the add-to-cart text id inherited from AbstractTemplate. Each method
 * either returns a resource or a new object, or restyles the view passed in, and the class holds
 * no fields.
 */
package com.ralvevex.app1019.models.templates;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnOpenPhotoGalleryListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductAddedToCartListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductLongTapListener;
import com.ralvevex.app1019.models.DrawerItem;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.models.tools.MyCartManagerProvider;
import com.ralvevex.app1019.recyclers.FilteredProductsListAdapter;
import com.ralvevex.app1019.recyclers.FlowersDrawerAdapter;
import com.ralvevex.app1019.recyclers.ProductsListFlowersAdapter;
import com.ralvevex.app1019.recyclers.decorations.GridDividerItemDecoration;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.views.BadgeView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.ArrayList;
import java.util.List;

public class FlowersTemplate extends AbstractTemplate {

    @Override
    public boolean isFullWidthDrawer() {
        return true;
    }

    @Override
    public RecyclerView.LayoutManager getDrawerLayoutManager(Context context) {
        // Drawer entries fill two columns across the full-width drawer returned above.
        return new GridLayoutManager(context, 2);
    }

    @Override
    public RecyclerView.Adapter getDrawerAdapter(List<DrawerItem> data, int brandColor) {
        // Unlike the fashion and restaurant drawers, this adapter also gets the brand color.
        return new FlowersDrawerAdapter(data, brandColor);
    }

    /**
     * Boxed Integer drawable id for the news-feed entry. Each following drawer*Icon override
     * likewise maps one entry to a flowers-specific drawable.
     */
    @Override
    public Integer drawerFeedIcon() {
        return R.drawable.ic_flowers_news_feed;
    }

    @Override
    public Integer drawerShopIcon() {
        return R.drawable.ic_flowers_shop;
    }

    @Override
    public Integer drawerGalleryIcon() {
        return R.drawable.ic_flowers_gallery;
    }

    @Override
    public Integer drawerChatIcon() {
        return R.drawable.ic_flowers_chat;
    }

    @Override
    public Integer drawerMyProfileIcon() {
        return R.drawable.ic_flowers_my_account;
    }

    @Override
    public Integer drawerAboutIcon() {
        return R.drawable.ic_flowers_about;
    }

    @Override
    public Integer drawerMyAccountIcon() {
        return R.drawable.ic_flowers_settings;
    }

    @Override
    public Integer drawerBookingIcon() {
        return R.drawable.ic_flowers_booking;
    }

    @Override
    public int drawerIconId() {
        // Returns a primitive int, unlike the entry icon methods, so this id can never be null.
        return R.drawable.ic_flowers_drawer;
    }

    @Override
    public void initFooterLogo(ImageView footerLogo) {
        // Same centering as the fashion style: the parent must be a RelativeLayout, and -1 is
        // RelativeLayout.TRUE.
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) footerLogo.getLayoutParams();
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        footerLogo.setLayoutParams(logoParams);
    }

    @Override
    public void initToolbarStyle(AppCompatActivity activity, Toolbar toolbar, int brandColor) {
        // Plain brand-color fill. Unlike the fashion style, the back arrow is not restyled here.
        toolbar.setBackgroundColor(brandColor);
    }

    @Override
    public void initCartIcon(ImageView cartIcon, BadgeView cartBadge, int brandColor) {
        cartIcon.setImageResource(R.drawable.ic_flowers_cart);
        // The inverse of the fashion badge: a white badge with the count in brand color.
        cartBadge.setBadgeBackgroundColor(Color.WHITE);
        cartBadge.setTextColor(brandColor);
    }

    @Override
    public void initShopCategoriesRecycler(RecyclerViewWithEmptyPlaceholder recycler) {
        // Each call adds another decoration, and RecyclerView draws all of them, so calling this
        // twice on one recycler doubles the dividers.
        recycler.addItemDecoration(new SimpleDividerItemDecoration(recycler.getContext()));
    }

    @Override
    public int shopCategoryLayoutItemId() {
        return R.layout.shop_category_flowers_item;
    }

    @Override
    public void initProductListRecycler(RecyclerView recycler) {
        final Context context = recycler.getContext();
        // Single-column list with simple dividers; the same rule about repeated calls adding
        // decorations applies.
        recycler.addItemDecoration(new SimpleDividerItemDecoration(context));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);
    }

    @Override
    public List<RecyclerView.ItemDecoration> getItemDecorations(final Context context) {
        // Builds a new one-element list on every call through an anonymous ArrayList subclass.
        // That subclass also keeps references to this template and to the context.
        return new ArrayList<RecyclerView.ItemDecoration>() {
            {
                // Grid dividers here, while initProductListRecycler uses simple dividers on a
                // linear list; the caller decides which recycler receives this list.
                add(new GridDividerItemDecoration(context));
            }
        };
    }

    @Override
    public FilteredProductsListAdapter getProductListAdapter(List<ShopProductModel> products,
                                                             AppSettingsProvider appSettingsProvider,
                                                             BrandColorProvider brandColorProvider,
                                                             ImageDownloaderProvider imageDownloaderProvider,
                                                             OnProductAddedToCartListener onAddToCartClickedListener,
                                                             OnOpenPhotoGalleryListener onOpenPhotoListener,
                                                             OnProductDescriptionClickListener onProductDescriptionClickListener,
                                                             CurrencyProvider currencyProvider,
                                                             OnProductLongTapListener onProductLongTapListener,
                                                             MyCartManagerProvider myCartManagerProvider) {
        // Every argument is forwarded in this order, with addToCartTextId() inserted second. This
        // class does not override that method, so the base class's text id is used.
        return new ProductsListFlowersAdapter(products,
                addToCartTextId(),
                appSettingsProvider,
                brandColorProvider,
                imageDownloaderProvider,
                onAddToCartClickedListener,
                onOpenPhotoListener,
                onProductDescriptionClickListener,
                currencyProvider,
                onProductLongTapListener,
                myCartManagerProvider);
    }
}
