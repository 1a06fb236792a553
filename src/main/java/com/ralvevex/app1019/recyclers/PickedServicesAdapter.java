/*
 * Feeds a list of booking services into tag rows. Each bind reads the brand colour and currency
 * from their providers, so a change in either shows on the next rebind. add, remove and clear call
 * notifyDataSetChanged, which rebinds every visible tag instead of animating only the one that
 * changed.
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
import com.ralvevex.app1019.fragments.booking.OnServiceDepickedListener;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;

import java.util.List;

/**
 * The picked services as tags with name, duration and price. add, remove and clear change the
 * list passed in, so its owner sees the change at once. With a depick listener each tag has a
 * remove button; without one the tags are read-only.
 */
public class PickedServicesAdapter extends RecyclerView.Adapter<PickedServicesAdapter.ViewHolder> {

    private static final String TAG = PickedServicesAdapter.class.getSimpleName();

    private final List<BookingServiceModel> mServices;
    private final BrandColorProvider mBrandColorProvider;
    /**
     * May be null, and that alone decides whether every tag shows its remove button.
     */
    private final OnServiceDepickedListener mOnServiceDepickedListener;
    private final CurrencyProvider mCurrencyProvider;

    public PickedServicesAdapter(List<BookingServiceModel> services, BrandColorProvider brandColorProvider,
                                 OnServiceDepickedListener onServiceDepickedListener, CurrencyProvider currencyProvider) {
        mServices = services;
        mBrandColorProvider = brandColorProvider;
        mOnServiceDepickedListener = onServiceDepickedListener;
        mCurrencyProvider = currencyProvider;
    }

    public void add(BookingServiceModel service) {
        Logger.v(TAG, "add, " + service);
        mServices.add(service);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first element equal to service. If none is equal the list
     * stays as it is, but the adapter still refreshes.
     */
    public void remove(BookingServiceModel service) {
        Logger.v(TAG, "remove, " + service);
        mServices.remove(service);
        notifyDataSetChanged();
    }

    public void clear() {
        Logger.v(TAG, "clear");
        mServices.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_picked_service_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mServices.get(position), mBrandColorProvider, mOnServiceDepickedListener, mCurrencyProvider);
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.picked_service_name)
        TextView mNameView;
        @BindView(R.id.picked_service_duration)
        TextView mDurationView;
        @BindView(R.id.picked_service_price)
        TextView mPriceView;
        @BindView(R.id.remove_service_button)
        TextView mRemoveButton;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        /**
         * Sets every view on each call because holders are reused across services. The name and
         * remove button take the brand colour fresh each time.
         */
        public void bind(final BookingServiceModel service, BrandColorProvider brandColorProvider,
                         final OnServiceDepickedListener onServiceDepickedListener, CurrencyProvider currencyProvider) {
            mNameView.setText(service.name());
            mNameView.setTextColor(brandColorProvider.provideBrandColor());
            // A group service has no length until its slot is picked; it shows its label till then.
            if (service.type() == BookingServiceModel.TYPE_GROUP && service.duration() <= 0) {
                mDurationView.setText(R.string.GROUP_SERVICE);
            } else {
                // getQuantityString picks the plural form for the count and also fills it in: for
                // 45, the MIN plural for 45 is chosen and formatted with 45. A non-group service
                // with a duration of 0 or below still comes here.
                mDurationView.setText(mDurationView.getResources().getQuantityString(R.plurals.MIN,
                        service.duration(), service.duration()));
            }
            // The price comes from the whole service model and the currency the provider gives
            // now.
            mPriceView.setText(PriceFormatter.format(currencyProvider.provideCurrency(), service));
            if (onServiceDepickedListener == null) {
                mRemoveButton.setVisibility(View.GONE);
                // Clearing the handler as well as hiding the button means a reused holder cannot
                // keep a handler from an earlier bind.
                mRemoveButton.setOnClickListener(null);
            } else {
                mRemoveButton.setVisibility(View.VISIBLE);
                mRemoveButton.setTextColor(brandColorProvider.provideBrandColor());
                // The tap only reports the service; the tag stays until the owner calls remove or
                // clear.
                mRemoveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onServiceDepickedListener.onServiceDepicked(service);
                    }
                });
            }
        }
    }
}
