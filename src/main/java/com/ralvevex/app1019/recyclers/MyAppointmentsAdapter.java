/*
 * Lists the user's appointments. Each row shows the date, the hour and weekday, a title built from
 * the app name and the staff member's name and profession, and a decline control whose look
 * depends on the appointment. The adapter fixes a GMT current time when it is built and passes it
 * to every bind for the hour-and-weekday text. Each holder saves the decline button's original
 * background and text, so a row recycled from a cancelled or completed appointment can be turned
 * back into an active decline button.
 */
package com.ralvevex.app1019.recyclers;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.fragments.history.OnBookingDeclineClickedListener;
import com.ralvevex.app1019.models.history.AppointmentModel;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyAppointmentsAdapter extends RecyclerView.Adapter<MyAppointmentsAdapter.ViewHolder> {

    private final static String TAG = MyAppointmentsAdapter.class.getSimpleName();

    private final List<AppointmentModel> mList;
    private final OnBookingDeclineClickedListener mOnDeclineClickedListener;
    /**
     * Captured once in the constructor, so every row is compared with the moment the adapter was
     * created, not the moment the row is bound.
     */
    private final Calendar mCurrentTime;

    public MyAppointmentsAdapter(List<AppointmentModel> modelsList,
                                 OnBookingDeclineClickedListener onBookingDeclineClickedListener) {
        mList = modelsList;
        mOnDeclineClickedListener = onBookingDeclineClickedListener;
        mCurrentTime = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.v(TAG, "onCreateViewHolder");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_appointment_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppointmentModel model = mList.get(position);
        Logger.v(TAG, "onBindViewHolder, " + model);
        // The adapter position is passed so the decline callback can report which row was tapped;
        // it is the position at the time of this bind.
        holder.bind(model, position, mCurrentTime, mOnDeclineClickedListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date)
        TextView mDateView;

        @BindView(R.id.hour_dayweek)
        TextView mHourDayWeekView;

        @BindView(R.id.title)
        TextView mTitleView;

        @BindView(R.id.decline_button)
        TextView mDeclineButton;

        @BindString(R.string.app_name)
        String mAppName;

        private final Drawable mDeclineBackground;
        private final CharSequence mDeclineText;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
            // Saved before any bind changes the button: the cancelled and completed cases clear
            // the background and replace the text, and the active case restores both from these
            // fields.
            mDeclineBackground = mDeclineButton.getBackground();
            mDeclineText = mDeclineButton.getText();
        }

        public void bind(final AppointmentModel model,
                         final int position,
                         Calendar currentTime,
                         final OnBookingDeclineClickedListener onBookingDeclineClickedListener) {
            // A new GMT calendar is made on each bind, so the day and month shown are the GMT date
            // of startTime; for example, a startTime of 0 gives "01 Jan" in English.
            Calendar eventTime = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
            eventTime.setTimeInMillis(model.startTime());
            mDateView.setText(formatDate(eventTime));
            mHourDayWeekView.setText(TimeUtils.getFormattedHourDayWeekWithoutDST(currentTime, model.startTime()));
            mTitleView.setText(mAppName + " " + model.staff().name() + " " + model.staff().profession());

            // INVISIBLE hides the button but keeps its space, so past rows keep the same layout as
            // upcoming ones.
            if (model.isPastEvent()) {
                mDeclineButton.setVisibility(View.INVISIBLE);
            } else {
                // Values other than 0, 1 and 2 match no case, so the button keeps whatever state
                // an earlier binding of this holder gave it.
                switch (model.status()) {
                    case 0: {// active stage
                        mDeclineButton.setVisibility(View.VISIBLE);
                        mDeclineButton.setBackground(mDeclineBackground);
                        mDeclineButton.setText(mDeclineText);
                        // The listener captures this model and position, and each rebind replaces
                        // it, so a tap reports the appointment the row shows now.
                        mDeclineButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBookingDeclineClickedListener.onBookingDeclineClicked(model, position);
                            }
                        });
                        break;
                    }

                    case 1: {// cancelled
                        mDeclineButton.setVisibility(View.VISIBLE);
                        // Clearing both the background and the listener makes the label read as
                        // plain text that does nothing when tapped.
                        mDeclineButton.setBackground(null);
                        mDeclineButton.setOnClickListener(null);
                        mDeclineButton.setText(R.string.CANCELED);
                        break;
                    }

                    case 2: {// completed
                        mDeclineButton.setVisibility(View.VISIBLE);
                        mDeclineButton.setBackground(null);
                        mDeclineButton.setOnClickListener(null);
                        mDeclineButton.setText(R.string.COMPLETED);
                        break;
                    }
                }
            }
        }

        private String formatDate(Calendar calendar) {
            // Formats the day of the month as two digits, then the month abbreviated in the
            // default locale; for example, 5 March becomes "05 Mar" in English.
            return String.format(Locale.getDefault(), "%1$td %1$tb", calendar);
        }
    }
}
