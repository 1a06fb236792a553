package com.ralvevex.app1019.recyclers.filters;

import android.widget.Filter;

import com.ralvevex.app1019.models.shop.ShopProductModel;
import com.ralvevex.app1019.recyclers.FilteredProductsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductsListFilter extends Filter {

    private final List<ShopProductModel> mProductsList;
    private final List<ShopProductModel> mFilteredProductsList;

    private final FilteredProductsListAdapter mAdapter;

    /**
     * The list is held, not copied, so each pass filters it as it stands then.
     */
    public ProductsListFilter(List<ShopProductModel> productList, FilteredProductsListAdapter adapter) {
        mProductsList = productList;
        mFilteredProductsList = new ArrayList<>();
        mAdapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence filterString) {
        List<ShopProductModel> filtered = new ArrayList<>();
        FilterResults results = new FilterResults();
        // The name is lowercased and trimmed and filterString lowercased, so the match ignores
        // case; an empty string keeps every item.
        String search = filterString.toString().toLowerCase();

        for (final ShopProductModel item : mProductsList) {
            if (item.name().toLowerCase().trim().contains(search))
                filtered.add(item);
        }

        results.values = filtered;
        results.count = filtered.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence filterString, FilterResults results) {
        // The adapter receives the same list instance each time, cleared and refilled here from
        // results.values.
        mFilteredProductsList.clear();
        mFilteredProductsList.addAll((List<ShopProductModel>) results.values);
        mAdapter.setList(mFilteredProductsList);
        mAdapter.notifyDataSetChanged();
    }
}
