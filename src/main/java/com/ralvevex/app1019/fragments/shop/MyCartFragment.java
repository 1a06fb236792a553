/*
 * Shows the shopping cart as a list, receives the cart through its arguments and wires rows, menu
 * and buttons back to the hosting activity. onAttach casts the activity to seven callback
 * interfaces, and onViewCreated builds a CartProductsAdapter over the cart list. Removals from a
 * row are passed up to the activity, after which the list is redrawn. Whenever the cart is found
 * empty, on resume or after an update, the fragment pops itself off the back stack. Dagger fields
 * are injected only in onActivityCreated, after the adapter exists.
 */
package com.ralvevex.app1019.fragments.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.fragments.interfaces.OnBackToProductsClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnCartDoneClickedListener;
import com.ralvevex.app1019.fragments.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app1019.fragments.interfaces.OnProductDescriptionClickListener;
import com.ralvevex.app1019.fragments.interfaces.OnProductRemovedFromCartListener;
import com.ralvevex.app1019.fragments.interfaces.UpdateCartProductsListener;
import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.models.templates.TemplateProvider;
import com.ralvevex.app1019.models.tools.CurrenciesManager;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.recyclers.CartProductsAdapter;
import com.ralvevex.app1019.recyclers.decorations.SimpleDividerItemDecoration;
import com.ralvevex.app1019.utils.Logger;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class MyCartFragment extends Fragment implements OnProductRemovedFromCartListener, UpdateCartProductsListener, OnDrawerOptionEnabled, ImageDownloaderProvider {

    public static final String TAG = MyCartFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the cart and onViewCreated reads it back.
     */
    private static final String CART_EXTRA = "CART_EXTRA";

    @BindView(R.id.my_cart_recycler) RecyclerView mRecycler;
    private RecyclerView.Adapter mAdapter;

    /**
     * Set lazily from the arguments and then kept across view recreation; the adapter and
     * closeIfEmpty both read this same list.
     */
    private List<ShopProductModel> mCart;

    private BrandColorProvider mBrandColorProvider;
    private OnProductRemovedFromCartListener mOnProductRemovedListener;
    private OnBackToProductsClickedListener mOnBackToProductsClickedListener;
    private OnProductDescriptionClickListener mProductDescClickListener;
    
    private TemplateProvider mTemplateProvider;
    private CurrencyProvider mCurrencyProvider;
    private OnCartDoneClickedListener mOnCartDoneClickedListener;

    @Inject ImageDownloader mImageDownloader;
    @Inject AccountManager mAccountManager;
    @Inject CurrenciesManager mCurrenciesManager;

    /**
     * The cart must be a list that is also Serializable, such as an ArrayList; a list that isn't
     * makes the cast throw ClassCastException here.
     */
    public static MyCartFragment newInstance(List<ShopProductModel> cart) {
        MyCartFragment myCartFragment = new MyCartFragment();
        Bundle args = new Bundle();
        args.putSerializable(CART_EXTRA, (Serializable)cart);
        myCartFragment.setArguments(args);
        return myCartFragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the system never invokes onCreateOptionsMenu, so the done item would
        // not appear.
        setHasOptionsMenu(true);
    }

    /**
     * The activity must implement all seven interfaces; the first one missing throws
     * ClassCastException with that interface's name, leaving the earlier fields assigned.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException("Activity " + activity + " must implement BrandColorProvider");
        }
        try {
            mTemplateProvider = (TemplateProvider) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException("Activity " + activity + " must implement TemplateProvider");
        }
        try {
            mCurrencyProvider = (CurrencyProvider) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException("Activity " + activity + " must implement CurrencyProvider");
        }
        try {
            mOnProductRemovedListener = (OnProductRemovedFromCartListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnProductRemovedFromCartListener");
        }
        try {
            mOnCartDoneClickedListener = (OnCartDoneClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCartDoneClickedListener");
        }
        try {
            mProductDescClickListener = (OnProductDescriptionClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnProductDescriptionClickListener");
        }
        try {
            mOnBackToProductsClickedListener = (OnBackToProductsClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBackToProductsClickedListener");
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_my_cart, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Logger.v(TAG, "onViewCreated");

        // Only the first view creation reads the arguments; when the view is rebuilt, for example
        // on returning from the back stack, the existing list is reused.
        if (mCart == null) {
            mCart = (List<ShopProductModel>) getArguments().getSerializable(CART_EXTRA);
        }
        Logger.v(TAG, "onViewCreated, cart " + mCart);

        // No item animator and a fixed size, since changes are redrawn wholesale through
        // notifyDataSetChanged rather than animated per row.
        mRecycler.setItemAnimator(null);
        mRecycler.setHasFixedSize(true);
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(layoutManager);

        // This fragment is passed for two of the adapter's callbacks, so adapter events reach
        // onProductRemovedFromCart, updateCartProducts or getImageDownloader here.
        mAdapter = new CartProductsAdapter(mCart, this, this, mProductDescClickListener, mCurrencyProvider);
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Injection runs after onViewCreated, so the three injected fields are still null while the
     * view and adapter are being built; getImageDownloader returns null until this runs.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v(TAG, "onActivityCreated");
        ((MainApplication)getActivity().getApplication()).getInjector().inject(this);
    }

    @Override public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume");
        // Checked on every resume so a cart that became empty while another screen was shown
        // closes this screen instead of showing an empty list.
        closeIfEmpty();
        getActivity().setTitle(R.string.MY_CART);
    }
    
    @OnClick(R.id.continue_button)
    public void onContinueShoppingClicked() {
        Logger.v(TAG, "onContinueShoppingClicked");
        mOnBackToProductsClickedListener.onBackToProductsClicked();
    }

    /**
     * mCart must be non-null here, which holds once onViewCreated has run; popBackStack is
     * asynchronous, so the fragment is removed after this method returns.
     */
    private void closeIfEmpty() {
        if (mCart.isEmpty()) {
            Logger.v(TAG, "closeIfEmpty, cart is empty, close the fragment");
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // Always false, so the host is told not to offer the navigation drawer while the cart is
        // shown.
        return false;
    }

    @Override
    public void onProductRemovedFromCart(ShopProductModel model) {
        Logger.v(TAG, "onProductRemovedFromCart");
        //bubble up
        mOnProductRemovedListener.onProductRemovedFromCart(model);
        // The refresh comes after the activity is told, so the redraw and the empty check see
        // whatever the activity did to the cart.
        updateCartProducts();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.v(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_fragment_my_cart, menu);
        MenuItem doneItem = menu.findItem(R.id.menu_item_done);
        // The done item is styled by the current template using the brand colour; both providers
        // come from onAttach.
        mTemplateProvider.provideTemplate().initDoneMenuItem(doneItem, mBrandColorProvider.provideBrandColor());
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        Logger.v(TAG, "onPrepareOptionsMenu");
        //hide the activity's menu items
        menu.setGroupVisible(R.id.group_menu_activity, false);
    }

    /**
     * Returning true consumes the done action; any other item goes to the default handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        Logger.v(TAG, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case R.id.menu_item_done:
                mOnCartDoneClickedListener.onCartDoneClicked();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public void updateCartProducts() {
        // Redraws every row, then closes the fragment if this update left the cart empty, e.g.
        // after removing the last of one product.
        mAdapter.notifyDataSetChanged();
        closeIfEmpty();
    }
}
