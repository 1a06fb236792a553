/*
 * Shows a list of sub-products in a RecyclerView through SubProductsAdapter, using the list and
 * providers handed to newInstance. The factory assigns fields directly rather than through
 * arguments, so they live only as long as this instance. onCreateView inflates the layout and
 * binds mRecycler. onViewCreated then sets up the recycler and attaches the adapter when a list is
 * present. scrollToTop lets the owner reset the position without knowing whether the view still
 * exists.
 */
package com.ralvevex.app1019.fragments.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.fragments.interfaces.AppSettingsProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.shop.ShopSubProductModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.recyclers.SubProductsAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

/**
 * One page of the sub-product categories pager in ProductDetailsFragment. The list and the
 * providers are kept by reference, so quantities picked here land on the product's own
 * sub-product objects.
 */
public class SubproductListFragment extends Fragment {

    public static final String TAG = SubproductListFragment.class.getSimpleName();

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    private List<ShopSubProductModel> mSubProducts;
    private AppSettingsProvider mAppSettingsProvider;
    private BrandColorProvider mBrandColorProvider;
    private ImageDownloader mImageDownloader;
    private boolean mCanEditQuantities;
    private CurrencyProvider mCurrencyProvider;

    /**
     * None of these values go into the fragment arguments, so a system-recreated instance gets
     * none of them back. canEditQuantities is handed to the adapter unchanged.
     */
    public static SubproductListFragment newInstance(List<ShopSubProductModel> subProducts, AppSettingsProvider appSettingsProvider,
                                                     BrandColorProvider brandColorProvider, ImageDownloader imageDownloader,
                                                     boolean canEditQuantities, CurrencyProvider currencyProvider) {
        SubproductListFragment fragment = new SubproductListFragment();
        fragment.mSubProducts = subProducts;
        fragment.mAppSettingsProvider = appSettingsProvider;
        fragment.mBrandColorProvider = brandColorProvider;
        fragment.mImageDownloader = imageDownloader;
        fragment.mCanEditQuantities = canEditQuantities;
        fragment.mCurrencyProvider = currencyProvider;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.shop_fragment_subproduct_list, container, false);
        // Binding must happen here, before onViewCreated, because onViewCreated uses mRecycler
        // straight away.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        // Fixed size tells the recycler that adapter changes never resize the recycler itself, so
        // it can skip a full relayout on item updates.
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A page the system recreated on its own has no list and stays empty.
        if (mSubProducts != null) {
            // The adapter shares mSubProducts rather than a copy, and the trailing false is passed
            // to it as an option unchanged.
            mRecycler.setAdapter(new SubProductsAdapter(mSubProducts, mAppSettingsProvider, mBrandColorProvider,
                    mImageDownloader, mCanEditQuantities, mCurrencyProvider, false));
        }
    }

    /**
     * Called when the page stops being the pager's primary page. The view may already be gone.
     */
    public void scrollToTop() {
        if (mRecycler != null) {
            // Position 0 is the first sub-product. scrollToPosition jumps there without animating.
            mRecycler.scrollToPosition(0);
        }
    }
}
