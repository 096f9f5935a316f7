/*
 * Stand-in for the fourmob datetimepicker library's (com.fourmob.datetimepicker.date, not served by any reachable
 * registry) DatePickerDialog: a support DialogFragment showing the platform DatePicker, limited to the year range, that
 * reports the picked date (month zero-based) to its OnDateSetListener, on OK or, with setCloseOnSingleTapDay(true), as
 * soon as a day is tapped; with setVibrate(true) each change gives a short vibration. Shown with show(FragmentManager,
 * String); the last picked date is the one shown next time. Only the members the app calls are here.
 */
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements DatePicker.OnDateChangedListener
{
	public interface OnDateSetListener
	{
		void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
	}

	private OnDateSetListener onDateSetListener;
	private int year, month, day;
	private boolean vibrate = true;
	private boolean closeOnSingleTapDay;
	private int minYear = 1902, maxYear = 2037;
	private DatePicker datePicker;
	private int shownYear;

	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate)
	{
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.onDateSetListener = listener;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		dialog.vibrate = vibrate;
		return dialog;
	}

	public void setVibrate(boolean vibrate)
	{
		this.vibrate = vibrate;
	}

	public void setYearRange(int minYear, int maxYear)
	{
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay)
	{
		this.closeOnSingleTapDay = closeOnSingleTapDay;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		datePicker = new DatePicker(getActivity());
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(minYear, Calendar.JANUARY, 1);
		datePicker.setMinDate(calendar.getTimeInMillis());
		calendar.set(maxYear, Calendar.DECEMBER, 31);
		datePicker.setMaxDate(calendar.getTimeInMillis());
		datePicker.init(year, month, day, this);
		shownYear = year;
		return new AlertDialog.Builder(getActivity()).setView(datePicker)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dateSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
					}
				})
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day)
	{
		if (vibrate)
		{
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) vibrator.vibrate(5);
		}
		// A change of year comes from the year list; a tap on a day keeps the year.
		if (closeOnSingleTapDay && year == shownYear)
		{
			dateSet(year, month, day);
			dismiss();
		}
		shownYear = year;
	}

	private void dateSet(int year, int month, int day)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		if (onDateSetListener != null) onDateSetListener.onDateSet(this, year, month, day);
	}
}
