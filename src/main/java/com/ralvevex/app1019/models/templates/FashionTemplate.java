/*
 * Fashion style of the app's template: it overrides AbstractTemplate hooks to choose a font, a
 * full-width translucent white drawer, a brand-tinted toolbar and back arrow, brand-tinted menu
 * icons and a two-column product grid. Each init method restyles the view it is given in place,
 * while the get methods return new objects for the caller to install. Four menu hooks share the
 * private tintMenuIcon helper, so they all apply the same color filter. The class holds no fields,
 * so one instance can serve any number of screens.
 */
package com.ralvevex.app1019.models.templates;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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
import com.ralvevex.app1019.recyclers.FashionDrawerAdapter;
import com.ralvevex.app1019.recyclers.FilteredProductsListAdapter;
import com.ralvevex.app1019.recyclers.ProductsListFashionAdapter;
import com.ralvevex.app1019.utils.ColorFilterHelper;
import com.ralvevex.app1019.utils.ToolbarColorizeHelper;
import com.ralvevex.app1019.views.BadgeView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.List;

public class FashionTemplate extends AbstractTemplate {

    @Override
    public String getFontName() {
        return "fonts/fashion/Heebo-Regular.ttf";
    }

    @Override
    public boolean isFullWidthDrawer() {
        return true;
    }

    @Override
    public RecyclerView.Adapter getDrawerAdapter(List<DrawerItem> data, int brandColor) {
        // brandColor is ignored, because this drawer adapter receives only the items.
        return new FashionDrawerAdapter(data);
    }

    @Override
    public void initDrawerContainer(RelativeLayout drawerContainer) {
        // The base setup runs first, so the translucent white set next replaces any background the
        // base applies instead of being overwritten by it.
        super.initDrawerContainer(drawerContainer);
        // In #AARRGGBB form the alpha byte E6 is 230 of 255, about 90% opaque, so content behind
        // the drawer shows faintly through the white.
        drawerContainer.setBackgroundColor(Color.parseColor("#E6ffffff"));
    }

    @Override
    public void initFooterLogo(ImageView footerLogo) {
        // The cast assumes the logo's parent is a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) footerLogo.getLayoutParams();
        // -1 is RelativeLayout.TRUE, which switches the centering rule on. The params are then set
        // back on the view so it picks up the change.
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        footerLogo.setLayoutParams(logoParams);
    }

    @Override
    public void initToolbarStyle(AppCompatActivity activity, Toolbar toolbar, int brandColor) {
        // The toolbar gets a drawable background instead of the brand color fill the other styles
        // use; the brand color is handed to the helper below instead.
        toolbar.setBackgroundResource(R.drawable.fashion_toolbar_bottom_separator);
        ToolbarColorizeHelper.colorizeToolbar(toolbar, brandColor);
        // The back-arrow resource must be a layer list holding a layer with id toolbar_back_bg
        // whose drawable is a GradientDrawable, or these casts fail at runtime.
        LayerDrawable backButtonDrawable = (LayerDrawable) activity.getResources().getDrawable(R.drawable.toolbar_back);
        GradientDrawable bg = (GradientDrawable) backButtonDrawable.findDrawableByLayerId(R.id.toolbar_back_bg);
        // Only the background layer is recolored. The whole layered drawable then becomes the up
        // indicator.
        bg.setColor(brandColor);
        activity.getSupportActionBar().setHomeAsUpIndicator(backButtonDrawable);
    }

    @Override
    public void initCartIcon(ImageView cartIcon, BadgeView cartBadge, int brandColor) {
        cartIcon.setImageResource(R.drawable.cart_icon);
        // The cart icon sits on a solid brand-colored fill, and its badge also uses the brand
        // color, with white text.
        cartIcon.setBackgroundColor(brandColor);
        cartBadge.setBadgeBackgroundColor(brandColor);
        cartBadge.setTextColor(Color.WHITE);
    }

    @Override
    public void initSearchMenuItem(MenuItem menuItem, int brandColor) {
        // Search, logout, chat-admin and done items all go through tintMenuIcon, so changing that
        // helper changes all four.
        tintMenuIcon(menuItem, brandColor);
    }

    @Override
    public void initLogoutMenuItem(MenuItem menuItem, int brandColor) {
        tintMenuIcon(menuItem, brandColor);
    }

    @Override
    public void initChatAdminMenuItem(MenuItem menuItem, int brandColor) {
        tintMenuIcon(menuItem, brandColor);
    }

    @Override
    public void initDoneMenuItem(MenuItem doneItem, int brandColor) {
        tintMenuIcon(doneItem, brandColor);
    }

    /**
     * Left empty, so the category recycler keeps whatever decoration, background and layout the
     * caller already set.
     */
    @Override
    public void initShopCategoriesRecycler(RecyclerViewWithEmptyPlaceholder recycler) {
    }

    @Override
    public int shopCategoryLayoutItemId() {
        return R.layout.shop_category_fashion_item;
    }

    @Override
    public void initProductListRecycler(RecyclerView recycler) {
        // Products show in two columns, and the span count is fixed regardless of screen width.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(recycler.getContext(), 2);
        recycler.setLayoutManager(gridLayoutManager);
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
        // Only seven of the ten arguments are forwarded. brandColorProvider,
        // onAddToCartClickedListener and onOpenPhotoListener are not passed to this adapter.
        return new ProductsListFashionAdapter(products, imageDownloaderProvider, onProductDescriptionClickListener, currencyProvider, onProductLongTapListener, appSettingsProvider, myCartManagerProvider);
    }

    /**
     * Applies the brand color as a filter to the item's current icon, then assigns that icon back
     * to the item. It assumes the item has an icon.
     */
    private static void tintMenuIcon(MenuItem menuItem, int brandColor) {
        Drawable icon = menuItem.getIcon();
        ColorFilterHelper.colorifyDrawable(icon, brandColor);
        menuItem.setIcon(icon);
    }

    @Override
    public void initAboutUsToolbarShareButton(TextView shareButton) {
        // Grey background with black text, independent of the brand color.
        shareButton.setBackgroundResource(R.drawable.grey_button);
        shareButton.setTextColor(Color.BLACK);
    }

    @Override
    public boolean isWhiteGalleryFullscreen() {
        return true;
    }
}
