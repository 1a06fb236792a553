/*
 * Shows the bookings passed in at creation as a vertical list with an empty text, and lets the
 * parent fragment mark one as cancelled. appointments() reads the list lazily from the arguments
 * and keeps it in mAppointments, so the adapter and declineAppointment work on the same objects.
 * onCreate takes the parent fragment as the decline listener and hands it to the adapter; the
 * parent later calls declineAppointment, which changes the shared list and notifies the adapter
 * only while a view exists.
 */
package com.ralvevex.app1019.fragments.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.history.AppointmentModel;
import com.ralvevex.app1019.recyclers.MyAppointmentsAdapter;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bookings page of MyProfileFragment. The parent fragment handles the decline taps and calls
 * declineAppointment back once the server has declined the booking.
 */
public class MyAppointmentsListFragment extends Fragment {

    public static final String TAG = MyAppointmentsListFragment.class.getSimpleName();

    private static final String APPOINTMENTS_EXTRA = "APPOINTMENTS_EXTRA";

    @BindView(R.id.recycler)
    RecyclerViewWithEmptyPlaceholder mRecycler;
    @BindView(R.id.empty_text)
    TextView mEmptyView;

    private List<AppointmentModel> mAppointments;
    private MyAppointmentsAdapter mAdapter;
    private OnBookingDeclineClickedListener mOnBookingDeclineClickedListener;

    /**
     * The list may be null; it is then shown as empty.
     */
    public static MyAppointmentsListFragment newInstance(List<AppointmentModel> appointments) {
        MyAppointmentsListFragment fragment = new MyAppointmentsListFragment();
        Bundle args = new Bundle();
        // The cast needs a Serializable list, such as an ArrayList; a null list passes the cast
        // and is stored as null.
        args.putSerializable(APPOINTMENTS_EXTRA, (Serializable) appointments);
        fragment.setArguments(args);
        return fragment;
    }

    private void onParentAttachFragment(Fragment fragment) {
        Logger.v(TAG, "onParentAttachFragment");
        try {
            // Throws when the parent does not implement the listener; a null parent passes the
            // cast and leaves the listener null.
            mOnBookingDeclineClickedListener = (OnBookingDeclineClickedListener) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment + " must implement OnBookingDeclineClickedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");
        // The listener comes from the parent fragment, not the activity, so this page must be
        // nested in a fragment that implements it.
        onParentAttachFragment(getParentFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.feed_history_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG, "onViewCreated");
        mEmptyView.setText(R.string.feed_no_bookings);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setEmptyView(mEmptyView);
        // The adapter gets the list that declineAppointment edits, so notifyItemChanged is enough
        // to redraw the row.
        mAdapter = new MyAppointmentsAdapter(appointments(), mOnBookingDeclineClickedListener);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG, "onDestroyView");
        // A null adapter tells declineAppointment that there is no view to notify; the list itself
        // stays for the next view.
        mAdapter = null;
    }

    /**
     * Marks the booking at that position as cancelled. It may be called while this page has no
     * view; the list then shows the new status once the view is made.
     */
    public void declineAppointment(int position) {
        Logger.v(TAG, "declineAppointment, position " + position);
        List<AppointmentModel> appointments = appointments();
        // Out-of-range positions are ignored; for example, position 3 on a list of 3 bookings
        // changes nothing.
        if (position < 0 || position >= appointments.size()) {
            return;
        }
        appointments.get(position).setStatusCancelled();
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @SuppressWarnings("unchecked")
    private List<AppointmentModel> appointments() {
        if (mAppointments == null) {
            // Read only on the first call; later calls return the cached list, so cancelled
            // statuses survive a rebuilt view.
            mAppointments = (List<AppointmentModel>) getArguments().getSerializable(APPOINTMENTS_EXTRA);
            if (mAppointments == null) {
                mAppointments = new ArrayList<>();
            }
        }
        return mAppointments;
    }
}
