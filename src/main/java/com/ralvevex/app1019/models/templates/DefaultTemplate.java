/*
 * Supplies the default look for the app. The drawer keeps its normal width and uses a plain
 * DefaultDrawerAdapter, the toolbar is filled with the brand color, and the cart badge is white
 * with brand-colored text. The category and product lists are separated by dividers. Everything
 * not overridden here, such as the feed and category adapters, drawer icons and menu item styling,
 * comes from the AbstractTemplate defaults.
 */
package com.ralvevex.app1019.models.templates;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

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
import com.ralvevex.app1019.recyclers.DefaultDrawerAdapter;
import com.ralvevex.app1019.recyclers.FilteredProductsListAdapter;
import com.ralvevex.app1019.recyclers.ProductsListAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.views.BadgeView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.List;

public class DefaultTemplate extends AbstractTemplate {

	@Override
	public boolean isFullWidthDrawer() {
		return false;
	}

	@Override
	public RecyclerView.Adapter getDrawerAdapter(List<DrawerItem> data, int brandColor) {
		return new DefaultDrawerAdapter(data);
	}

	@Override
	public void initToolbarStyle(AppCompatActivity activity, Toolbar toolbar, int brandColor) {
		toolbar.setBackgroundColor(brandColor);
	}

	/**
	 * Only the badge is styled here, and the cart icon keeps the look it was inflated with.
	 */
	@Override
	public void initCartIcon(ImageView cartIcon, BadgeView cartBadge, int brandColor) {
		cartBadge.setBadgeBackgroundColor(Color.WHITE);
		cartBadge.setTextColor(brandColor);
	}

	/**
	 * Adds only a divider, not a layout manager. addItemDecoration appends to the recycler's
	 * decorations, so calling this twice on one recycler stacks a second divider decoration.
	 */
	@Override
	public void initShopCategoriesRecycler(RecyclerViewWithEmptyPlaceholder recycler) {
		recycler.addItemDecoration(new SimpleDividerItemDecoration(recycler.getContext()));
	}

	@Override
	public int shopCategoryLayoutItemId() {
		return R.layout.shop_category_item;
	}

	/**
	 * Adds the same divider as the category list plus a vertical LinearLayoutManager, so products
	 * show as a single-column list.
	 */
	@Override
	public void initProductListRecycler(RecyclerView recycler) {
		Context context = recycler.getContext();
		recycler.addItemDecoration(new SimpleDividerItemDecoration(context));
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
		recycler.setLayoutManager(layoutManager);
	}

	/**
	 * Creates a ProductsListAdapter with the label from addToCartTextId. Every argument is passed
	 * in order, except that a null goes between the currency provider and the long-tap listener.
	 */
	@Override
	public FilteredProductsListAdapter getProductListAdapter(List<ShopProductModel> products,
			AppSettingsProvider appSettingsProvider, BrandColorProvider brandColorProvider, 
			ImageDownloaderProvider imageDownloaderProvider,
			OnProductAddedToCartListener onAddToCartClickedListener, OnOpenPhotoGalleryListener onOpenPhotoListener, 
			OnProductDescriptionClickListener onProductDescriptionClickListener, CurrencyProvider currencyProvider, 
			OnProductLongTapListener onProductLongTapListener, MyCartManagerProvider myCartManagerProvider) {
		
		return new ProductsListAdapter(products, addToCartTextId(), appSettingsProvider, 
				brandColorProvider, imageDownloaderProvider, 
				onAddToCartClickedListener, onOpenPhotoListener, onProductDescriptionClickListener,
				currencyProvider, null, onProductLongTapListener, myCartManagerProvider);
	}
}
