/*
 * The picker opens on the stored time, or six in the evening when none is stored; OK stores
 * today's date with the picked hour and minute, and either button then reaches the optional
 * callback.
 */
package com.ixtenix.talkingfriends;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Stand-in for the framework's time setting: a time picker dialog whose time is stored as
 * milliseconds under the setting's key.
 */
public class TimePreference extends DialogPreference {

    public interface OnDialogClosed {
        void onDialogClosed(boolean positiveResult);
    }

    private TimePicker picker;
    private OnDialogClosed onDialogClosed;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    /** Six in the evening of today. */
    public static Calendar getDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public void setOnDialogClosed(OnDialogClosed onDialogClosed) {
        this.onDialogClosed = onDialogClosed;
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(getPersistedLong(getDefaultTime().getTimeInMillis()));
        picker.setHour(time.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(time.get(Calendar.MINUTE));
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            Calendar time = getDefaultTime();
            time.set(Calendar.HOUR_OF_DAY, picker.getHour());
            time.set(Calendar.MINUTE, picker.getMinute());
            persistLong(time.getTimeInMillis());
        }
        if (onDialogClosed != null) {
            onDialogClosed.onDialogClosed(positiveResult);
        }
    }
}
