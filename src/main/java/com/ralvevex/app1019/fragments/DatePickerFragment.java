package com.ralvevex.app1019.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog preset to today. The picked date goes to the listener given to newInstance.
 */
public class DatePickerFragment extends DialogFragment {

    /**
     * Held in a field because it is not Parcelable. After the dialog is recreated by the system it
     * is null and the pick is not delivered.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener onDateSetListener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.mOnDateSetListener = onDateSetListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), mOnDateSetListener, year, month, day);
    }
}
