/*
 * Stand-in for the SlideDateTimePicker library (not served by any registry): asks for a date in
 * the platform's DatePickerDialog, then for a time in its TimePickerDialog, and hands the Date
 * made of both to the listener. The date dialog is held by a support DialogFragment.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date-then-time picker made by {@link Builder}; {@link #show()} opens it.
 */
public class SlideDateTimePicker {
    private final Builder mBuilder;

    private SlideDateTimePicker(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.mBuilder = mBuilder;
        fragment.show(mBuilder.mFragmentManager, "SlideDateTimePicker");
    }

    /** Holds the date dialog; the time dialog follows once a date is set. */
    public static class PickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private Builder mBuilder;
        private final Calendar mCalendar = Calendar.getInstance();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (mBuilder != null && mBuilder.mInitialDate != null) {
                mCalendar.setTime(mBuilder.mInitialDate);
            }
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            if (mBuilder != null && mBuilder.mMaxDate != null) {
                dialog.getDatePicker().setMaxDate(mBuilder.mMaxDate.getTime());
            }
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mCalendar.set(year, month, day);
            Context context = getActivity();
            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    mCalendar.set(Calendar.MINUTE, minute);
                    mCalendar.set(Calendar.SECOND, 0);
                    mCalendar.set(Calendar.MILLISECOND, 0);
                    if (mBuilder != null && mBuilder.mListener != null) {
                        mBuilder.mListener.onDateTimeSet(mCalendar.getTime());
                    }
                }
            }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(context)).show();
        }
    }

    /** Sets the fragment manager, listener, initial and latest dates. */
    public static class Builder {
        private final FragmentManager mFragmentManager;
        private SlideDateTimeListener mListener;
        private Date mInitialDate;
        private Date mMaxDate;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            mInitialDate = initialDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            mMaxDate = maxDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
