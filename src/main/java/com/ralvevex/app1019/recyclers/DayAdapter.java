/*
 * Renders a month's BookingDateModel list as day cells and moves the single selection when a cell
 * is tapped. onBindViewHolder reads the brand colour and creates a click listener for each bind
 * that closes over that cell's model. The holder's bind uses the model's type to decide whether
 * the listener is attached. A tap rewrites the types in the shared list, then hands the model and
 * this adapter to OnDateModelClickedListener.
 */
package com.ralvevex.app1019.recyclers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingDateModel;
import com.ralvevex.app1019.models.booking.BookingDateType;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

/**
 * One month as a grid of day cells. Blank cells and busy days cannot be tapped; the picked day is
 * filled with the brand colour and today is bold.
 */
public class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> {

    private static final String TAG = DayAdapter.class.getSimpleName();

    /**
     * onDayClicked changes these models in place, so the caller's list sees the new selection too.
     */
    private final List<BookingDateModel> mDays;
    private final BrandColorProvider mBrandColorProvider;
    private final OnDateModelClickedListener mOnDateModelClickedListener;

    public DayAdapter(List<BookingDateModel> days, BrandColorProvider brandColorProvider,
                      OnDateModelClickedListener onDateModelClickedListener) {
        mDays = days;
        mBrandColorProvider = brandColorProvider;
        mOnDateModelClickedListener = onDateModelClickedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_day_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BookingDateModel model = mDays.get(position);
        // The listener captures this position's model rather than the position itself, so it
        // refers to the right day while this binding is shown.
        holder.bind(model, mBrandColorProvider.provideBrandColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDayClicked(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    /**
     * Moves the selection to the tapped day, then tells the listener, which redraws the grid.
     */
    private void onDayClicked(BookingDateModel model) {
        Logger.v(TAG, "onDayClicked, " + model);
        // Every selected day is cleared before the new one is marked, which keeps at most one
        // selection. For example, with day 3 selected, tapping day 10 resets 3 to ORDINARY and
        // marks 10. Tapping the selected day again resets it and marks the same model again.
        for (BookingDateModel day : mDays) {
            if (day.type() == BookingDateType.SELECTED_DAY) {
                day.setType(BookingDateType.ORDINARY);
            }
        }
        model.setType(BookingDateType.SELECTED_DAY);
        // No notify call is made here; the grid shows the new types only after the listener
        // refreshes the adapter it receives.
        mOnDateModelClickedListener.onDateModelClicked(model, this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.day_number)
        TextView mDayView;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        public void bind(BookingDateModel model, int brandColor, View.OnClickListener onClickListener) {
            int type = model.type();
            mDayView.setText(type == BookingDateType.EMPTY ? "" : String.valueOf(model.day()));
            mDayView.setTypeface(model.isToday() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The background is cleared first because holders are reused, and a cell that was the
            // selected circle would otherwise keep it. Only SELECTED_DAY sets a background again.
            mDayView.setBackground(null);
            switch (type) {
                // EMPTY keeps the text colour from an earlier bind, which is never visible because
                // the text is empty.
                case BookingDateType.EMPTY:
                    setClickable(null);
                    break;
                case BookingDateType.BUSY_DAY:
                    mDayView.setTextColor(ContextCompat.getColor(mDayView.getContext(), R.color.booking_busy_day_text));
                    setClickable(null);
                    break;
                case BookingDateType.SELECTED_DAY:
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(brandColor);
                    mDayView.setBackground(circle);
                    mDayView.setTextColor(Color.WHITE);
                    setClickable(onClickListener);
                    break;
                default:
                    mDayView.setTextColor(ContextCompat.getColor(mDayView.getContext(), R.color.booking_text));
                    setClickable(onClickListener);
            }
        }

        /**
         * setOnClickListener(null) does not make a view unclickable, so clickability is set
         * separately; otherwise a recycled busy or blank cell would still react to touch.
         */
        private void setClickable(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
            itemView.setClickable(onClickListener != null);
        }
    }

    public interface OnDateModelClickedListener {
        void onDateModelClicked(BookingDateModel model, RecyclerView.Adapter adapter);
    }
}
