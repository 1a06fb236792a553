/*
 * Adapts a list of purchases to RecyclerView rows. onCreateViewHolder inflates a row, and its
 * ViewHolder binds the four text views. onBindViewHolder hands the model at that position and the
 * shared click listener to ViewHolder.bind, which fills the texts and sets the tap handler. The
 * list is kept by reference, not copied, and nothing here notifies the adapter, so the owner must
 * call notify after changing it.
 */
package com.ralvevex.app1019.recyclers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.history.OnPurchaseClickedListener;
import com.ralvevex.app1019.models.history.PurchaseModel;
import com.ralvevex.app1019.utils.Formatters;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;

import java.util.List;

/**
 * One row per purchase: when it was ordered, its total, its status and, once delivered, when.
 * A tap on a row reports that purchase.
 */
public class MyPurchasesAdapter extends RecyclerView.Adapter<MyPurchasesAdapter.ViewHolder> {

    private final static String TAG = MyPurchasesAdapter.class.getSimpleName();

    /**
     * This is the same list the caller passed, and getItemCount and onBindViewHolder read it live.
     */
    private final List<PurchaseModel> mList;
    private final OnPurchaseClickedListener mOnPurchaseClickedListener;

    public MyPurchasesAdapter(List<PurchaseModel> purchases, OnPurchaseClickedListener onPurchaseClickedListener) {
        mList = purchases;
        mOnPurchaseClickedListener = onPurchaseClickedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_my_purchase_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mList.get(position), mOnPurchaseClickedListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.purchase_ordered_time)
        TextView mOrderedTimeView;

        @BindView(R.id.purchase_price)
        TextView mPriceView;

        @BindView(R.id.purchase_status)
        TextView mStatusView;

        @BindView(R.id.purchase_delivered_time)
        TextView mDeliveredTimeView;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        /**
         * Holders are recycled, so every view state set here is set on both branches or on every
         * call, including visibility and the click handler. Skipping one would leave a previous
         * purchase's value on the row.
         */
        public void bind(final PurchaseModel model, final OnPurchaseClickedListener listener) {
            mOrderedTimeView.setText(mOrderedTimeView.getResources().getString(R.string.feed_purchase_ordered,
                    Formatters.formatDate(model.orderedTime())));
            if (model.currency() != null) {
                mPriceView.setText(PriceFormatter.format(model.currency(), model.price()));
            } else {
                // Without a currency the price shows as the bare number, with no symbol or
                // formatting.
                mPriceView.setText(String.valueOf(model.price()));
            }
            mStatusView.setText(statusTextId(model.status()));
            // A purchase that is not delivered yet has no delivery time (0).
            if (model.deliveredTime() != 0) {
                mDeliveredTimeView.setVisibility(View.VISIBLE);
                mDeliveredTimeView.setText(mDeliveredTimeView.getResources().getString(R.string.feed_purchase_delivered,
                        Formatters.formatDate(model.deliveredTime())));
            } else {
                mDeliveredTimeView.setVisibility(View.GONE);
            }
            // A new handler on each bind captures this model, so a recycled row reports the
            // purchase it shows now. The listener must not be null, or the tap throws.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPurchaseClicked(model);
                }
            });
        }

        /**
         * Maps a status code to its text resource; NEW and any unknown code both show the 'new'
         * text.
         */
        private static int statusTextId(int status) {
            switch (status) {
                case PurchaseModel.Status.IN_PROGRESS:
                    return R.string.feed_purchase_status_in_progress;
                case PurchaseModel.Status.DELIVERED:
                    return R.string.feed_purchase_status_delivered;
                case PurchaseModel.Status.RETURNED:
                    return R.string.feed_purchase_status_returned;
                case PurchaseModel.Status.NEW:
                default:
                    return R.string.feed_purchase_status_new;
            }
        }
    }
}
