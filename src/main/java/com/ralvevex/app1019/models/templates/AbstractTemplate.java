/*
 * Defines how a template styles the app. Subclasses must supply the drawer adapter, the full-width
 * drawer flag, toolbar and cart styling, recycler setup and the product list adapter, while the
 * other methods give defaults that a subclass may override. Several factories read overridable
 * hooks instead of fixed values: getFeedAdapter takes its row layout from feedItemId,
 * getShopCategoriesAdapter from shopCategoryLayoutItemId, and createAddToCartButton its label from
 * addToCartTextId. A subclass can therefore change those results by overriding only the hook. The
 * button factories inflate a layout and restyle it, and the caller must attach the returned view.
 */
package com.ralvevex.app1019.models.templates;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StringRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.account.LoggedUserIdProvider;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnCategoryPickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedCommentsClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikeToggledListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedLikesClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedPhotoClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnFeedReportClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenPhotoGalleryListener;
import com.ralvevex.app1019.fragments.interfaces.OnOpenProfileClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductAddedToCartListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductLongTapListener;
import com.ralvevex.app1019.fragments.interfaces.OnSendMessageClickedListener;
import com.ralvevex.app1019.models.DrawerItem;
import com.ralvevex.app1019.models.account.UserProfile;
import com.ralvevex.app1019.models.feed.FeedModel;
import com.ralvevex.app1019.models.shop.ShopCategoryModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.models.tools.MyCartManagerProvider;
import com.ralvevex.app1019.recyclers.FeedAdapter;
import com.ralvevex.app1019.recyclers.FilteredProductsListAdapter;
import com.ralvevex.app1019.recyclers.ShopCategoriesAdapter;
import com.ralvevex.app1019.utils.AddToCartStyleHelper;
import com.ralvevex.app1019.utils.MeasureUtils;
import com.ralvevex.app1019.views.BadgeView;
import com.ralvevex.app1019.views.FeedView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.util.Collections;
import java.util.List;

public abstract class AbstractTemplate {
	
	public abstract RecyclerView.Adapter getDrawerAdapter(List<DrawerItem> data, 
														  int brandColor);
	
	/**
	 * Read by initDrawerContainer to decide whether the drawer container is widened.
	 */
	public abstract boolean isFullWidthDrawer();
	
	public abstract void initToolbarStyle(AppCompatActivity activity, Toolbar toolbar, int brandColor);
	
	public abstract void initCartIcon(ImageView cartIcon, BadgeView cartBadge,
									  int brandColor);
	
	public abstract void initShopCategoriesRecycler(RecyclerViewWithEmptyPlaceholder recycler);
	
	public abstract void initProductListRecycler(RecyclerView recycler);
	
	/**
	 * Layout resource that getShopCategoriesAdapter hands to ShopCategoriesAdapter for each
	 * category row.
	 */
	public abstract int shopCategoryLayoutItemId();
	
	public abstract FilteredProductsListAdapter getProductListAdapter(List<ShopProductModel> products, 
																	  AppSettingsProvider appSettingsProvider,
																	  BrandColorProvider brandColorProvider,
																	  ImageDownloaderProvider imageDownloaderProvider,
																	  OnProductAddedToCartListener onAddToCartClickedListener,
																	  OnOpenPhotoGalleryListener onOpenPhotoListener,
																	  OnProductDescriptionClickListener onProductDescriptionClickListener,
																	  CurrencyProvider currencyProvider,
																	  OnProductLongTapListener onProductLongTapListener,
																	  MyCartManagerProvider addCartManagerProvider);
	
	public String getFontName() {
		return null;
	}

	/**
	 * The drawer list defaults to a vertical LinearLayoutManager.
	 */
	public RecyclerView.LayoutManager getDrawerLayoutManager(Context context) {
		return new LinearLayoutManager(context);
	}
	
	/**
	 * The drawer icon getters return boxed Integers so that null is possible, and null is the
	 * default for each of them here.
	 */
	public Integer drawerFeedIcon() {
		return null;
	}

	public Integer drawerShopIcon() {
		return null;
	}

	public Integer drawerGalleryIcon() {
		return null;
	}

	public Integer drawerChatIcon() {
		return null;
	}
	
	public Integer drawerMyProfileIcon() {
		return null;
	}

	public Integer drawerAboutIcon() {
		return null;
	}

	public Integer drawerMyAccountIcon() {
		return null;
	}

	public Integer drawerBookingIcon() {
		return null;
	}

	public int drawerIconId() {
		return 0;
	}

	/**
	 * Does nothing when the drawer is not full width. Otherwise the layout params are cast to
	 * DrawerLayout.LayoutParams, so the container must be a direct child of a DrawerLayout or the
	 * cast throws ClassCastException.
	 */
	public void initDrawerContainer(RelativeLayout drawerContainer) {
		if (isFullWidthDrawer()) {
			DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// DrawerLayout keeps a 64dp gap beside a drawer, so MATCH_PARENT alone would still
			// leave that strip. This negative start margin cancels the gap, and the drawer then
			// measures to the full parent width.
			int marginForFullWidth = -MeasureUtils.dp2px(drawerContainer.getResources(), 64);
			params.setMarginStart(marginForFullWidth);
			// Setting the params again makes the view request a new layout with the changed width
			// and margin.
			drawerContainer.setLayoutParams(params);
		}
	}
	
	/**
	 * This hook and the menu item hooks below are empty by default, so those views keep their
	 * inflated look unless a subclass styles them.
	 */
	public void initFooterLogo(ImageView footerLogo) {
	}
	
	public void initSearchMenuItem(MenuItem menuItem, int brandColor) {
	}

	public void initLogoutMenuItem(MenuItem menuItem, int brandColor) {
	}

	public void initChatAdminMenuItem(MenuItem menuItem, int brandColor) {
	}

	public void initDoneMenuItem(MenuItem doneItem, int brandColor) {
	}
	
	/**
	 * Builds the feed adapter with the row layout from feedItemId. All other arguments are passed
	 * through unchanged, in the order FeedAdapter takes them.
	 */
	public FeedAdapter getFeedAdapter(Context context, List<FeedModel> modelsList, UserProfile userProfile,
                                      LoggedUserIdProvider loggedUserIdProvider,
                                      OnSendMessageClickedListener onSendMessageClickedListener,
                                      OnOpenProfileClickedListener onOpenProfileClickedListener,
                                      BrandColorProvider brandColorProvider,
                                      FeedView.OnShareClickedListener onShareClickedListener,
                                      OnFeedLikeToggledListener onFeedLikeToggledListener,
                                      OnFeedCommentsClickedListener onFeedCommentsClickedListener,
                                      OnFeedLikesClickedListener onFeedLikesClickedListener,
                                      OnFeedPhotoClickedListener onFeedPhotoClickedListener,
                                      OnFeedReportClickedListener onFeedReportClickedListener,
                                      ImageDownloaderProvider imageDownloaderProvider,
                                      OnProductDescriptionClickListener onProductDescriptionClickListener) {
		
		return new FeedAdapter(context, feedItemId(), modelsList, userProfile, loggedUserIdProvider,
				onSendMessageClickedListener, onOpenProfileClickedListener, brandColorProvider,
				onShareClickedListener, onFeedLikeToggledListener,
				onFeedCommentsClickedListener, onFeedLikesClickedListener,
				onFeedPhotoClickedListener, onFeedReportClickedListener,
                imageDownloaderProvider, onProductDescriptionClickListener);
	}

	public int feedItemId() {
		return R.layout.feed_item;
	}

    /**
     * Collections.emptyList is immutable, so a caller that adds to the returned list gets
     * UnsupportedOperationException; a subclass must return its own list to supply decorations.
     */
    public List<RecyclerView.ItemDecoration> getItemDecorations(Context context) {
        return Collections.emptyList();
    }

	public RecyclerView.Adapter getShopCategoriesAdapter(List<ShopCategoryModel> categories,
                                                         ImageDownloaderProvider imageDownloaderProvider,
                                                         OnCategoryPickedListener onCategoryPickedListener) {
		return new ShopCategoriesAdapter(categories, shopCategoryLayoutItemId(), imageDownloaderProvider,
				onCategoryPickedListener);
	}

	@StringRes
	public int addToCartTextId() {
		return R.string.ADD_TO_CART;
	}
	
	public void initAboutUsToolbarShareButton(TextView shareButton) {
	}

	public boolean isWhiteGalleryFullscreen() {
		return false;
	}
	
	/**
	 * Inflates without attaching, so root only supplies layout params. The background, text color
	 * and left icon all come from AddToCartStyleHelper with the brand colour provider, and the
	 * label comes from addToCartTextId.
	 */
	public TextView createAddToCartButton(Context context, ViewGroup root,
                                          BrandColorProvider brandColorProvider) {
		TextView button = (TextView) LayoutInflater.from(context)
				.inflate(R.layout.content_button_accept, root, false);
		Resources resources = context.getResources();
		button.setBackground(AddToCartStyleHelper.addButtonBackground(resources, brandColorProvider));
		button.setTextColor(AddToCartStyleHelper.addButtonTextColor(brandColorProvider));
		button.setCompoundDrawablesWithIntrinsicBounds(AddToCartStyleHelper.addButtonIcon(resources, brandColorProvider),
				null, null, null);
		button.setText(addToCartTextId());
		return button;
	}
	
	/**
	 * Uses the same layout as the add button but no brand color: a grey background, black text, a
	 * remove icon on the left and a fixed label.
	 */
	public TextView createRemoveFromCartButton(Context context, ViewGroup root) {
		TextView button = (TextView) LayoutInflater.from(context)
				.inflate(R.layout.content_button_accept, root, false);
		button.setBackgroundResource(R.drawable.grey_button);
		button.setTextColor(Color.BLACK);
		button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_remove_cart_btn, 0, 0, 0);
		button.setText(R.string.REMOVE_FROM_CART);
		return button;
	}
	
	/**
	 * The cast requires the inflated layout's background to be a GradientDrawable, otherwise it
	 * throws ClassCastException. The fill takes the brand color, and a zero stroke width removes
	 * any border the layout defines.
	 */
	public TextView createMarketingDialogPositiveButton(Context context, ViewGroup root, 
														BrandColorProvider brandColorProvider) {
		TextView button = (TextView) LayoutInflater.from(context)
				.inflate(R.layout.content_marketing_dialog_positive_button, root, false);
		GradientDrawable addToOrderDrawable = (GradientDrawable) button.getBackground();
		addToOrderDrawable.setColor(brandColorProvider.provideBrandColor());
		addToOrderDrawable.setStroke(0, 0);
		return button;
	}
	
	/**
	 * Handles the background the same way as the positive button, but with a fixed light grey fill
	 * instead of the brand color.
	 */
	public TextView createMarketingDialogNegativeButton(Context context, ViewGroup root) {
		TextView button = (TextView) LayoutInflater.from(context)
				.inflate(R.layout.content_marketing_dialog_negative_button, root, false);
		GradientDrawable viewMoreDrawable = (GradientDrawable) button.getBackground();
		viewMoreDrawable.setColor(Color.parseColor("#f6f6f6"));
		viewMoreDrawable.setStroke(0, 0);
		return button;
	}
}
