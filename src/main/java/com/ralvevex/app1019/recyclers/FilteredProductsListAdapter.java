/*
 * Base adapter for product lists that can be narrowed by a text constraint. Subclasses create and
 * fill rows, reading items through getProductByPosition, while filterList hands the constraint to
 * a ProductsListFilter built over the initial list and this adapter. The item count follows
 * whichever list setList last stored.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.RecyclerView;

import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.recyclers.filters.ProductsListFilter;

import java.util.List;

public abstract class FilteredProductsListAdapter
                <T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final ProductsListFilter mFilter;

    private List<ShopProductModel> mProducts;

    public FilteredProductsListAdapter(List<ShopProductModel> products) {
        mProducts = products;
        mFilter = new ProductsListFilter(products, this);
    }

    public void setList(List<ShopProductModel> productModels) {
        mProducts = productModels;
    }

    public void filterList(String constraint) {
        mFilter.filter(constraint);
    }

    protected ShopProductModel getProductByPosition(int position) {
        return mProducts.get(position);
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }
}
