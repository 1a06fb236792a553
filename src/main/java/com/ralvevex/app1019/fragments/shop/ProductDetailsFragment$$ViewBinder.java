/*
 * Connects the views of a ProductDetailsFragment layout to the fragment's fields and hooks the
 * wish-list, chat and share buttons to its click methods. bind hands the work to InnerUnbinder,
 * whose constructor does every lookup and listener setup in one pass. The InnerUnbinder keeps the
 * target and the three clickable views until unbind runs. unbind then nulls every bound field,
 * removes the three listeners and forgets the target. A second unbind call on the same instance
 * throws.
 */
package com.ralvevex.app1019.fragments.shop;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.CircleIndicator;

public class ProductDetailsFragment$$ViewBinder<T extends ProductDetailsFragment> implements ViewBinder<T> {
  /**
   * Builds a new InnerUnbinder for each call. All lookups run inside its constructor, so
   * ButterKnife's required lookups throw right here if the layout lacks one of the ids.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProductDetailsFragment> implements Unbinder {
    /**
     * Non-null only while bound. unbind sets it to null and uses that null to detect a repeated
     * call.
     */
    protected T target;

    /**
     * The clickable views are kept here as well as in the target. unbind has already nulled the
     * target's fields by the time it removes the listeners, so it reads these copies instead.
     */
    private View wishListButtonView;
    private View chatButtonView;
    private View shareButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup finds the id under source and casts it to the given class. The quoted text
      // names the field in the exception message when the view is absent.
      target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
      target.mCollapsingToolbarContent = finder.findRequiredViewAsType(source, R.id.collapsing_toolbar_content, "field 'mCollapsingToolbarContent'", LinearLayout.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
      target.mProductPhoto = finder.findRequiredViewAsType(source, R.id.product_photo, "field 'mProductPhoto'", ImageView.class);
      // This field is declared as a plain View, so the lookup returns it with no cast.
      target.mProductPhotoBackground = finder.findRequiredView(source, R.id.product_photo_background, "field 'mProductPhotoBackground'");
      target.mIndicatorsContainer = finder.findRequiredViewAsType(source, R.id.indicators_container, "field 'mIndicatorsContainer'", FrameLayout.class);
      target.mIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
      target.mOutOfStockHolder = finder.findRequiredViewAsType(source, R.id.out_of_stock_holder, "field 'mOutOfStockHolder'", ImageView.class);
      target.mProductTitleView = finder.findRequiredViewAsType(source, R.id.product_title, "field 'mProductTitleView'", TextView.class);
      target.mDiscountView = finder.findRequiredViewAsType(source, R.id.discount, "field 'mDiscountView'", TextView.class);
      target.mOldPriceView = finder.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPriceView'", TextView.class);
      target.mProductPriceView = finder.findRequiredViewAsType(source, R.id.product_price, "field 'mProductPriceView'", TextView.class);
      // A clickable view is found once and serves three purposes: it is cast into the field,
      // remembered for unbind, and given a listener. The message names both the field and the
      // method, because either one needs the view.
      view = finder.findRequiredView(source, R.id.wish_list_button, "field 'mWishListButton' and method 'onWishListClicked'");
      target.mWishListButton = finder.castView(view, R.id.wish_list_button, "field 'mWishListButton'");
      wishListButtonView = view;
      // ButterKnife's debouncing listener filters rapid repeat clicks before it calls doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Calls through the constructor's final target parameter rather than this.target. unbind
          // removes the listener so the view drops this reference.
          target.onWishListClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.chat_button, "field 'mChatButton' and method 'onChatClicked'");
      target.mChatButton = finder.castView(view, R.id.chat_button, "field 'mChatButton'");
      chatButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChatClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'onShareClicked'");
      // The share field is a plain View, so it is assigned directly without castView.
      target.mShareButton = view;
      shareButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClicked();
        }
      });
      target.mProductDescriptionView = finder.findRequiredViewAsType(source, R.id.product_description, "field 'mProductDescriptionView'", TextView.class);
      target.mActionButtonHolder = finder.findRequiredViewAsType(source, R.id.action_button_holder, "field 'mActionButtonHolder'", FrameLayout.class);
      target.mSizesTitle = finder.findRequiredViewAsType(source, R.id.sizes_title, "field 'mSizesTitle'", TextView.class);
      target.mPickedDimension = finder.findRequiredViewAsType(source, R.id.picked_dimension, "field 'mPickedDimension'", LinearLayout.class);
      target.mPickedDimensionTitle = finder.findRequiredViewAsType(source, R.id.picked_dimension_title, "field 'mPickedDimensionTitle'", TextView.class);
      target.mPickedDimensionPrice = finder.findRequiredViewAsType(source, R.id.picked_dimension_price, "field 'mPickedDimensionPrice'", TextView.class);
      target.mDimensionsRecycler = finder.findRequiredViewAsType(source, R.id.dimensions_recycler, "field 'mDimensionsRecycler'", RecyclerView.class);
      target.mSubProductsTitle = finder.findRequiredViewAsType(source, R.id.sub_products_title, "field 'mSubProductsTitle'", TextView.class);
      target.mSubProductsRecycler = finder.findRequiredViewAsType(source, R.id.sub_products_recycler, "field 'mSubProductsRecycler'", RecyclerView.class);
      target.mCategories = finder.findRequiredViewAsType(source, R.id.categories, "field 'mCategories'", TabLayout.class);
      target.mDummyToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mDummyToolbar'", Toolbar.class);
      target.mSubProductsPager = finder.findRequiredViewAsType(source, R.id.subproducts_container, "field 'mSubProductsPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind; the target reference is already null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mAppBarLayout = null;
      target.mCollapsingToolbarContent = null;
      target.mViewPager = null;
      target.mProductPhoto = null;
      target.mProductPhotoBackground = null;
      target.mIndicatorsContainer = null;
      target.mIndicator = null;
      target.mOutOfStockHolder = null;
      target.mProductTitleView = null;
      target.mDiscountView = null;
      target.mOldPriceView = null;
      target.mProductPriceView = null;
      target.mWishListButton = null;
      target.mChatButton = null;
      target.mShareButton = null;
      target.mProductDescriptionView = null;
      target.mActionButtonHolder = null;
      target.mSizesTitle = null;
      target.mPickedDimension = null;
      target.mPickedDimensionTitle = null;
      target.mPickedDimensionPrice = null;
      target.mDimensionsRecycler = null;
      target.mSubProductsTitle = null;
      target.mSubProductsRecycler = null;
      target.mCategories = null;
      target.mDummyToolbar = null;
      target.mSubProductsPager = null;

      // Listeners are removed through the saved views, since the target's own fields were nulled
      // just above.
      wishListButtonView.setOnClickListener(null);
      wishListButtonView = null;
      chatButtonView.setOnClickListener(null);
      chatButtonView = null;
      shareButtonView.setOnClickListener(null);
      shareButtonView = null;

      // Clearing the target marks this binder as unbound for the check at the top.
      this.target = null;
    }
  }
}
