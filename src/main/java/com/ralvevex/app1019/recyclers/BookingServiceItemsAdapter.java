/*
 * Lists bookable services, each row showing a name, a duration or group label, a price, and an add
 * button painted in the brand color. The adapter keeps the list plus the color, currency and
 * listener providers, and passes all of these into ViewHolder.bind on every bind. As a result,
 * holders carry no per-adapter state apart from the views and labels that ButterKnife fills. For a
 * service that is not yet checked, bind wraps the row root and the add button in an
 * AddServiceButton and registers one click listener on both. That listener reports the model and
 * the wrapper to OnAddClickedListener, so the receiver can enable or disable the pair.
 */
package com.ralvevex.app1019.recyclers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.tools.CurrencyProvider;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.PriceFormatter;

import java.util.List;

public class BookingServiceItemsAdapter extends RecyclerView.Adapter<BookingServiceItemsAdapter.ViewHolder> {

    private static final String TAG = BookingServiceItemsAdapter.class.getSimpleName();
    private final List<BookingServiceModel> mServices;
    private final BrandColorProvider mBrandColorProvider;
    private final OnAddClickedListener mOnAddClickedListener;
    private final CurrencyProvider mCurrencyProvider;

    public BookingServiceItemsAdapter(List<BookingServiceModel> services,
                                      BrandColorProvider brandColorProvider,
                                      OnAddClickedListener onAddClickedListener,
                                      CurrencyProvider currencyProvider) {
        mServices = services;
        mBrandColorProvider = brandColorProvider;
        mOnAddClickedListener = onAddClickedListener;
        mCurrencyProvider = currencyProvider;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookingServiceModel model = mServices.get(position);
        Logger.v(TAG, "onBindViewHolder, " + model);
        holder.bind(model, mBrandColorProvider, mOnAddClickedListener, mCurrencyProvider);
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    /**
     * Pairs the row root with the add button so that callers toggle and listen on both together.
     * Passing it to OnAddClickedListener lets the receiver change the enabled state of both views
     * without access to the holder.
     */
    public static class AddServiceButton {

        private final LinearLayout mRoot;
        private final TextView mAddButton;

        public AddServiceButton(LinearLayout root, TextView addButton) {
            mRoot = root;
            mAddButton = addButton;
        }

        public void setEnabled(boolean enabled) {
            mRoot.setEnabled(enabled);
            mAddButton.setEnabled(enabled);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            mRoot.setOnClickListener(onClickListener);
            mAddButton.setOnClickListener(onClickListener);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.service_item_root)
        LinearLayout mRoot;
        @BindView(R.id.service_item_title)
        TextView mTitleView;
        @BindView(R.id.duration)
        TextView mDurationView;
        @BindView(R.id.price)
        TextView mPriceView;
        @BindView(R.id.add_button)
        TextView mAddButton;

        @BindString(R.string.DURATION)
        String mDurationLabel;
        @BindString(R.string.WAITING)
        String mWaitingLabel;
        @BindString(R.string.GROUP_SERVICE)
        String mGroupServiceLabel;

        private Resources mResources;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
            // Resources from the row are kept for the plural lookups in bind.
            mResources = root.getResources();
        }

        public void bind(final BookingServiceModel model,
                         final BrandColorProvider brandColorProvider,
                         final OnAddClickedListener onAddClickedListener,
                         final CurrencyProvider currencyProvider) {
            // Background, text color and icon are rebuilt on every bind, so a change in the
            // provided brand color takes effect on the next rebind of a row.
            mAddButton.setBackground(addButtonBg(mAddButton.getContext(), brandColorProvider));
            mAddButton.setTextColor(addButtonTextColor(brandColorProvider));
            mAddButton.setCompoundDrawablesWithIntrinsicBounds(addButtonIcon(mAddButton.getContext(), brandColorProvider), null, null, null);

            mTitleView.setText(model.name());

            StringBuilder totalDuration = new StringBuilder();
            // type 1 is a group service
            if (model.type() == 1) {
                totalDuration.append(mGroupServiceLabel);
            } else {
                // The count is passed twice: once to choose the plural form and once as the format
                // argument. For a duration of 45, the MIN plural form for 45 is chosen and
                // formatted with 45.
                String duration = mResources.getQuantityString(R.plurals.MIN,
                        model.duration(),
                        model.duration());
                totalDuration.append(mDurationLabel).append(": ").append(duration);
                int waitingTime = model.waitingTime();
                // A negative waiting time skips the waiting line entirely, while zero still adds
                // it. With duration 30 and waiting 10, the text becomes the duration label, a
                // colon and the MIN form for 30, then a line break, the waiting label, a colon and
                // the MIN form for 10.
                if (waitingTime >= 0) {
                    String waiting = mResources.getQuantityString(R.plurals.MIN,
                            waitingTime,
                            waitingTime);
                    // The platform line separator puts the waiting part on its own line.
                    totalDuration.append(System.getProperty("line.separator")).append(mWaitingLabel).append(": ").append(waiting);
                }
            }

            mDurationView.setText(totalDuration.toString());

            mPriceView.setText(PriceFormatter.format(currencyProvider.provideCurrency(), model));

            Logger.v(TAG, "name " + model.name() + ", suggestions " + (model.hasSuggestions() ? model.suggestions().size() : 0));
            AddServiceButton addServiceButton = new AddServiceButton(mRoot, mAddButton);
            // A checked service gets a disabled pair and no new listener. A recycled row may still
            // hold the listener from an earlier unchecked model, so its clicks are held back only
            // by the disabled state.
            addServiceButton.setEnabled(!model.isChecked());
            if (!model.isChecked()) {
                addServiceButton.setOnClickListener(onItemClicked(model, onAddClickedListener, addServiceButton));
            }
        }

        /**
         * Builds the add button background. StateListDrawable picks the first state set that
         * matches, in insertion order, so disabled, pressed and focused all show the filled
         * pressed shape, and only an enabled idle button shows the outlined normal shape. mutate
         * keeps the stroke and fill changes from altering the drawable state that other rows load
         * from the same resource.
         */
        private StateListDrawable addButtonBg(Context context, BrandColorProvider brandColorProvider) {
            StateListDrawable states = new StateListDrawable();

            GradientDrawable normalDrawable = (GradientDrawable) context.getResources()
                    .getDrawable(R.drawable.bordered_button_normal).mutate();
            // Stroke width 3 is in pixels, which is the unit GradientDrawable.setStroke takes.
            normalDrawable.setStroke(3, brandColorProvider.provideBrandColor());

            GradientDrawable pressedDrawable = (GradientDrawable) context.getResources()
                    .getDrawable(R.drawable.bordered_button_pressed).mutate();
            pressedDrawable.setStroke(3, brandColorProvider.provideBrandColor());
            pressedDrawable.setColor(brandColorProvider.provideBrandColor());

            states.addState(new int[]{-android.R.attr.state_enabled}, pressedDrawable);
            states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            states.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
            states.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
            return states;
        }

        /**
         * Text color states follow the same order as the background: white on the filled shape
         * when disabled, pressed or focused, and the brand color on the outlined shape when
         * enabled and idle.
         */
        private ColorStateList addButtonTextColor(BrandColorProvider brandColorProvider) {
            int[][] states = {
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_enabled}
            };
            int[] colors = {
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE,
                    brandColorProvider.provideBrandColor()
            };
            return new ColorStateList(states, colors);
        }

        /**
         * Uses the same state order as the background, applied to the left compound icon; each
         * layer drawable's add_icon_bg layer is filled with the brand color.
         */
        private StateListDrawable addButtonIcon(Context context, BrandColorProvider brandColorProvider) {
            StateListDrawable states = new StateListDrawable();

            LayerDrawable normalDrawable = (LayerDrawable) context.getResources()
                    .getDrawable(R.drawable.add_button_icon_normal);
            GradientDrawable normalGradient = (GradientDrawable) normalDrawable.findDrawableByLayerId(R.id.add_icon_bg);
            normalGradient.setColor(brandColorProvider.provideBrandColor());

            LayerDrawable pressedDrawable = (LayerDrawable) context.getResources()
                    .getDrawable(R.drawable.add_button_icon_pressed);
            GradientDrawable pressedGradient = (GradientDrawable) pressedDrawable.findDrawableByLayerId(R.id.add_icon_bg);
            pressedGradient.setColor(brandColorProvider.provideBrandColor());

            states.addState(new int[]{-android.R.attr.state_enabled}, pressedDrawable);
            states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            states.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
            states.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
            return states;
        }

        /**
         * The listener captures the model and the wrapper at bind time, so a click reports the
         * service this row was showing when the listener was set.
         */
        private View.OnClickListener onItemClicked(final BookingServiceModel model,
                                                   final OnAddClickedListener onAddClickedListener,
                                                   final AddServiceButton addServiceButton) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClickedListener.onAddClicked(model, addServiceButton);
                }
            };
        }
    }

    /**
     * Called with the clicked service and the root and button pair of that row.
     */
    public interface OnAddClickedListener {
        void onAddClicked(BookingServiceModel model, AddServiceButton addServiceButton);
    }
}
