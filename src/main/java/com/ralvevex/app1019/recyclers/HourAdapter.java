/*
 * Adapter over booking hours with at most one delimiter position, set by addDayTitleDelimiter and
 * cleared by clearDayTitleDelimiter. getItemViewType picks the delimiter type only while a
 * delimiter view is set and the position matches. Hour rows are formatted through one HH:mm
 * formatter and drawn as a rounded outline in the brand colour, filled when the slot's time equals
 * the selected time. A tap stores that time, rebinds every row and then reports the slot to the
 * listener.
 */
package com.ralvevex.app1019.recyclers;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.booking.calendar.OnTimeSelectedListener;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.booking.BookingDayHour;
import com.ralvevex.app1019.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Free start times of one day as HH:mm, read in GMT like every booking time. The list holds a null
 * where the next day begins; that position shows the delimiter view given by the fragment. The
 * tapped time is filled with the brand colour.
 */
public class HourAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = HourAdapter.class.getSimpleName();

    private static final int TYPE_HOUR = 0;
    private static final int TYPE_DELIMITER = 1;

    private final List<BookingDayHour> mHours;
    private final BrandColorProvider mBrandColorProvider;
    private final OnTimeSelectedListener mOnTimeSelectedListener;
    /**
     * One formatter for the whole adapter, set to GMT in the constructor and used only while
     * binding rows.
     */
    private final SimpleDateFormat mHourFormat;

    /**
     * NO_POSITION means no delimiter, since no adapter position equals it.
     */
    private int mDelimiterPosition = RecyclerView.NO_POSITION;
    private View mDelimiterView;
    /**
     * Start time of the tapped slot, or null before any tap.
     */
    private Long mSelectedTime;

    public HourAdapter(List<BookingDayHour> hours, BrandColorProvider brandColorProvider,
                       OnTimeSelectedListener onTimeSelectedListener) {
        mHours = hours;
        mBrandColorProvider = brandColorProvider;
        mOnTimeSelectedListener = onTimeSelectedListener;
        mHourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mHourFormat.setTimeZone(Configuration.GMT_TIME_ZONE);
    }

    /**
     * Only records the position and the view; the caller must notify the adapter before the change
     * shows. Only one delimiter is kept, so a second call replaces the first.
     */
    public void addDayTitleDelimiter(int position, View delimiter) {
        mDelimiterPosition = position;
        mDelimiterView = delimiter;
    }

    public void clearDayTitleDelimiter() {
        mDelimiterPosition = RecyclerView.NO_POSITION;
        mDelimiterView = null;
    }

    /**
     * Both the view and the position must match, so after clearDayTitleDelimiter no position is a
     * delimiter.
     */
    public boolean isDelimiterView(int position) {
        return mDelimiterView != null && position == mDelimiterPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return isDelimiterView(position) ? TYPE_DELIMITER : TYPE_HOUR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DELIMITER) {
            FrameLayout holderRoot = new FrameLayout(parent.getContext());
            holderRoot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DelimiterViewHolder(holderRoot);
        }
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_hour_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DelimiterViewHolder) {
            ((DelimiterViewHolder) holder).bind(mDelimiterView);
            return;
        }
        final BookingDayHour hour = mHours.get(position);
        // Example: a tap on the 10:00 slot stores its time in milliseconds; on the rebind only
        // rows with that same time are filled. Before any tap no row is filled.
        boolean selected = (mSelectedTime != null) && (mSelectedTime == hour.dateTime());
        ((ViewHolder) holder).bind(mHourFormat.format(new Date(hour.dateTime())), selected,
                mBrandColorProvider.provideBrandColor(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHourClicked(hour);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The delimiter occupies one of these positions, so the count is just the list size.
        return mHours.size();
    }

    private void onHourClicked(BookingDayHour hour) {
        Logger.v(TAG, "onHourClicked, " + hour.dateTime());
        mSelectedTime = hour.dateTime();
        // A full rebind, so the previously selected slot loses its fill and the new one gains it.
        notifyDataSetChanged();
        // The listener gets the start time and the duration of the tapped slot.
        mOnTimeSelectedListener.onTimeSelected(hour.dateTime(), hour.duration());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hour_text)
        TextView mHourView;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        public void bind(String hour, boolean selected, int brandColor, View.OnClickListener onClickListener) {
            mHourView.setText(hour);
            // A new background on every bind, so one row's fill and stroke colour never carry over
            // to another.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(mHourView.getResources().getDimension(R.dimen.booking_hour_corner_radius));
            // Stroke width is in pixels.
            background.setStroke(3, brandColor);
            background.setColor(selected ? brandColor : Color.TRANSPARENT);
            mHourView.setBackground(background);
            // A selected slot shows white text on the brand fill; any other shows brand-coloured
            // text on a transparent fill.
            mHourView.setTextColor(selected ? Color.WHITE : brandColor);
            // Replaced on every bind, so a recycled holder reports the slot it currently shows.
            itemView.setOnClickListener(onClickListener);
        }
    }

    /**
     * A frame that takes the current delimiter view, so a holder made for an earlier delimiter can
     * show a later one.
     */
    static class DelimiterViewHolder extends RecyclerView.ViewHolder {

        DelimiterViewHolder(FrameLayout root) {
            super(root);
        }

        /**
         * Returns early when the delimiter is already in this frame. Otherwise the frame is
         * emptied and the view is taken from any former parent first, since addView throws for a
         * view that still has a parent.
         */
        void bind(View delimiter) {
            FrameLayout root = (FrameLayout) itemView;
            if (delimiter.getParent() == root) {
                return;
            }
            root.removeAllViews();
            if (delimiter.getParent() != null) {
                ((ViewGroup) delimiter.getParent()).removeView(delimiter);
            }
            root.addView(delimiter);
        }
    }
}
