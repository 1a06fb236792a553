/*
 * Restaurant style: it uses a Rubik font, a full-width near-black translucent drawer with
 * restaurant icons, a brand-colored toolbar and light grey behind both the category and product
 * recyclers. Beyond the hooks the other styles override, it supplies its own add-to-cart text. It
 * also builds the add-to-cart, remove-from-cart and marketing-dialog buttons from
 * restaurant-specific layouts. addToCartTextId ties the adapter and the add-to-cart button
 * together, since both read it, so one change updates both. Its only state is a shared constant
 * color.
 */
package com.ralvevex.app1019.models.templates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralvevex.app1019.recyclers.ProductsListRestaurantAdapter;
import com.ralvevex.app1019.recyclers.RestaurantDrawerAdapter;
import com.ralvevex.app1019.views.BadgeView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.List;

public class RestaurantTemplate extends AbstractTemplate {

    /**
     * Parsed once when the class loads and shared by both recycler hooks, so categories and
     * products sit on the same light grey.
     */
    private static final int RECYCLER_BG = Color.parseColor("#f7f7f7");

    @Override
    public String getFontName() {
        return "fonts/restaurant/Rubik-Regular.ttf";
    }

    @Override
    public boolean isFullWidthDrawer() {
        return true;
    }

    @Override
    public RecyclerView.Adapter getDrawerAdapter(List<DrawerItem> data, int brandColor) {
        // This drawer adapter ignores the brand color and receives only the items.
        return new RestaurantDrawerAdapter(data);
    }

    /**
     * One restaurant drawable per drawer entry, mirroring the flowers overrides except that
     * drawerIconId is not overridden here.
     */
    @Override
    public Integer drawerFeedIcon() {
        return R.drawable.ic_restaurant_news_feed;
    }

    @Override
    public Integer drawerShopIcon() {
        return R.drawable.ic_restaurant_shop;
    }

    @Override
    public Integer drawerGalleryIcon() {
        return R.drawable.ic_restaurant_gallery;
    }

    @Override
    public Integer drawerChatIcon() {
        return R.drawable.ic_restaurant_chat;
    }

    @Override
    public Integer drawerMyProfileIcon() {
        return R.drawable.ic_restaurant_my_account;
    }

    @Override
    public Integer drawerAboutIcon() {
        return R.drawable.ic_restaurant_about;
    }

    @Override
    public Integer drawerMyAccountIcon() {
        return R.drawable.ic_restaurant_settings;
    }

    @Override
    public Integer drawerBookingIcon() {
        return R.drawable.ic_restaurant_booking;
    }

    @Override
    public void initDrawerContainer(RelativeLayout drawerContainer) {
        // The base setup runs first, so this dark fill is applied last and is the one that
        // remains.
        super.initDrawerContainer(drawerContainer);
        // The alpha byte E6 is 230 of 255, so the black is about 90% opaque.
        drawerContainer.setBackgroundColor(Color.parseColor("#E6000000"));
    }

    @Override
    public void initFooterLogo(ImageView footerLogo) {
        // Swaps the logo image instead of repositioning it, so its layout params stay as the
        // layout defines them.
        footerLogo.setImageResource(R.drawable.nav_footer_black_transparent);
    }

    @Override
    public void initToolbarStyle(AppCompatActivity activity, Toolbar toolbar, int brandColor) {
        toolbar.setBackgroundColor(brandColor);
    }

    @Override
    public void initCartIcon(ImageView cartIcon, BadgeView cartBadge, int brandColor) {
        cartIcon.setImageResource(R.drawable.ic_restaurant_cart);
        // White badge with a brand-colored count, as in the flowers style.
        cartBadge.setBadgeBackgroundColor(Color.WHITE);
        cartBadge.setTextColor(brandColor);
    }

    @Override
    public void initShopCategoriesRecycler(RecyclerViewWithEmptyPlaceholder recycler) {
        recycler.setBackgroundColor(RECYCLER_BG);
    }

    @Override
    public int shopCategoryLayoutItemId() {
        return R.layout.shop_category_restaurant_item;
    }

    @Override
    public void initProductListRecycler(RecyclerView recycler) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(recycler.getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setBackgroundColor(RECYCLER_BG);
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
        // Same argument order as the flowers adapter, but here addToCartTextId() resolves to the
        // override below.
        return new ProductsListRestaurantAdapter(products,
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

    @Override
    public int addToCartTextId() {
        // Read both by the product adapter above and by createAddToCartButton, so changing it
        // changes both places.
        return R.string.RESTAURANT_ADD_TO_CART;
    }

    @Override
    public TextView createAddToCartButton(Context context, ViewGroup root, BrandColorProvider brandColorProvider) {
        // Inflating with root and attachToRoot false gives the view layout params from root
        // without adding it, so the caller must add it. The cast requires the layout's root
        // element to be a TextView.
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.content_button_accept_restaurant, root, false);
        // A solid color replaces the layout's background drawable entirely.
        button.setBackgroundColor(brandColorProvider.provideBrandColor());
        button.setText(addToCartTextId());
        return button;
    }

    @Override
    public TextView createRemoveFromCartButton(Context context, ViewGroup root) {
        // Uses the same layout as the add-to-cart button so both match in size. They differ only
        // in the fixed grey and the remove text.
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.content_button_accept_restaurant, root, false);
        button.setBackgroundColor(Color.parseColor("#cfcfcf"));
        button.setText(R.string.REMOVE_FROM_CART);
        return button;
    }

    @Override
    public TextView createMarketingDialogPositiveButton(Context context, ViewGroup root, BrandColorProvider brandColorProvider) {
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.content_marketing_dialog_positive_button_restaurant, root, false);
        // The layout's background must be a GradientDrawable for this cast to succeed. It is
        // recolored rather than replaced, so its shape is kept.
        GradientDrawable addToOrderDrawable = (GradientDrawable) button.getBackground();
        addToOrderDrawable.setColor(brandColorProvider.provideBrandColor());
        // A stroke width of 0 removes any border the shape declared.
        addToOrderDrawable.setStroke(0, 0);
        return button;
    }

    @Override
    public TextView createMarketingDialogNegativeButton(Context context, ViewGroup root) {
        // Returned exactly as inflated, so its look comes entirely from the layout.
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.content_marketing_dialog_negative_button_restaurant, root, false);
        return button;
    }
}
