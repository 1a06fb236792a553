package com.ralvevex.app1019.recyclers;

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
import com.ralvevex.app1019.utils.ColorFilterHelper;

import java.util.List;

/**
 * Drawer cells of the flowers template, two per row of the grid: the icon above the title, both in
 * the brand colour. A tap runs the item's runnable. A null icon id leaves the icon hidden.
 */
public class FlowersDrawerAdapter extends RecyclerView.Adapter<FlowersDrawerAdapter.ViewHolder> {

    private final List<DrawerItem> mItems;
    private final int mBrandColor;

    public FlowersDrawerAdapter(List<DrawerItem> items, int brandColor) {
        mItems = items;
        mBrandColor = brandColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_flowers_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItems.get(position), mBrandColor);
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

        public void bind(DrawerItem item, int brandColor) {
            mItem = item;
            mTitleView.setText(item.title());
            mTitleView.setTextColor(brandColor);
            Integer iconId = item.iconId();
            if (iconId != null) {
                mIconView.setImageResource(iconId);
                // colorifyDrawable mutates the drawable, so the tint stays on this cell's icon.
                ColorFilterHelper.colorifyDrawable(mIconView.getDrawable(), brandColor);
                mIconView.setVisibility(View.VISIBLE);
            } else {
                mIconView.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.drawer_item_root)
        public void onItemClicked() {
            mItem.onClickListener().run();
        }
    }
}
