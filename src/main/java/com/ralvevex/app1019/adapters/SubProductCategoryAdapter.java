/*
 * Shows one tab per sub-product category, each page a SubproductListFragment built from that
 * category's sub-products and the shared providers given to the constructor. The category list
 * starts empty and is replaced by setSubProductCategories, which calls notifyDataSetChanged.
 * getCount and getPageTitle read from the same list. When the selected page changes, the page
 * being left is scrolled back to the top.
 */
package com.ralvevex.app1019.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.shop.SubproductListFragment;
import com.ralvevex.app1019.models.shop.ShopSubProductModel;
import com.ralvevex.app1019.models.shop.ShopSubProductsCategory;
import com.ralvevex.app1019.models.tools.CurrencyProvider;

import java.util.Collections;
import java.util.List;

public class SubProductCategoryAdapter extends FragmentPagerAdapter {

    /**
     * Empty until setSubProductCategories is called, so getCount returns 0 and no page is
     * requested before data arrives.
     */
    private List<ShopSubProductsCategory> mSubProductCategories = Collections.emptyList();
    private AppSettingsProvider mAppSettingsProvider;
    private BrandColorProvider mBrandColorProvider;
    private ImageDownloader mImageDownloader;
    private boolean mCanEditQuantities;
    private CurrencyProvider mCurrencyProvider;
    private SubproductListFragment mCurrentFragment;

    public SubProductCategoryAdapter(AppSettingsProvider appSettingsProvider, BrandColorProvider brandColorProvider,
                                     ImageDownloader imageDownloader, boolean canEditQuantities,
                                     CurrencyProvider currencyProvider, FragmentManager fm) {
        super(fm);
        mAppSettingsProvider = appSettingsProvider;
        mBrandColorProvider = brandColorProvider;
        mImageDownloader = imageDownloader;
        mCanEditQuantities = canEditQuantities;
        mCurrencyProvider = currencyProvider;
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
     * position yet, so this is purely a factory for new pages.
     */
    @Override
    public Fragment getItem(int position) {
        List<ShopSubProductModel> subProducts = mSubProductCategories.get(position).subProducts();
        return SubproductListFragment.newInstance(subProducts, mAppSettingsProvider, mBrandColorProvider,
                mImageDownloader, mCanEditQuantities, mCurrencyProvider);
    }

    @Override
    public int getCount() {
        return mSubProductCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSubProductCategories.get(position).name();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Scrolling the outgoing list to the top means a category shows from its start when
        // revisited; for example, moving from tab 0 to tab 1 scrolls tab 0's list up.
        if (mCurrentFragment != object) {
            if (null != mCurrentFragment) {
                mCurrentFragment.scrollToTop();
            }
            mCurrentFragment = (SubproductListFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * The list is stored as given, not copied; getCount, getItem and getPageTitle read the
     * caller's list directly.
     */
    public void setSubProductCategories(List<ShopSubProductsCategory> subProductCategories) {
        mSubProductCategories = subProductCategories;
        notifyDataSetChanged();
    }
}
