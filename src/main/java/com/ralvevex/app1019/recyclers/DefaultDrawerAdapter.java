/*
 * Shows DrawerItem entries, inflating every row from the layout id fixed at construction. The
 * public constructor uses the default drawer row, and the protected one lets a subclass supply
 * another layout. ViewHolder.bind stores the item and sets the title and icon, and a row click
 * calls the item's runnable.
 */
package com.ralvevex.app1019.recyclers;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.DrawerItem;

import java.util.List;

/**
 * Drawer rows of the default template: an optional icon and the title on one line. A tap runs the
 * item's runnable. A null icon id leaves the icon hidden.
 */
public class DefaultDrawerAdapter extends RecyclerView.Adapter<DefaultDrawerAdapter.ViewHolder> {

    private final List<DrawerItem> mItems;
    private final int mItemLayoutId;

    public DefaultDrawerAdapter(List<DrawerItem> items) {
        this(items, R.layout.drawer_default_item);
    }

    /** For the templates whose rows differ only in look: the layout has the same views. */
    protected DefaultDrawerAdapter(List<DrawerItem> items, @LayoutRes int itemLayoutId) {
        mItems = items;
        // onCreateViewHolder reads this layout id for every row.
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row comes from this one layout.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(mItemLayoutId, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.drawer_item_icon) ImageView mIconView;
        @BindView(R.id.drawer_item_title) TextView mTitleView;

        private DrawerItem mItem;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        public void bind(DrawerItem item) {
            mItem = item;
            mTitleView.setText(item.title());
            Integer iconId = item.iconId();
            // Both branches set visibility, because a recycled holder may still show an icon from
            // another item.
            if (iconId != null) {
                mIconView.setImageResource(iconId);
                mIconView.setVisibility(View.VISIBLE);
            } else {
                mIconView.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.drawer_item_root)
        public void onItemClicked() {
            // Runs the action of the item from the last bind, directly inside the click callback.
            mItem.onClickListener().run();
        }
    }
}
