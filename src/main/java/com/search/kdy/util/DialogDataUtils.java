/*
 * Opens a DatePickerDialog seeded from the target's current text and writes the chosen value back
 * into that TextView in the mode's format. Mode 1 follows the date with a 24-hour TimePickerDialog
 * and writes only once a time is set. Mode 5 writes the month and day and puts them in the tag.
 * Every other mode writes the date alone.
 */
package com.search.kdy.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date pickers that write the picked value into a TextView. Mode 1: "yyyy-MM-dd HH:mm" (date, then time);
 * mode 2: "yyyy-MM-dd"; mode 5: "M月d日" with the tag {month, day}.
 */
public class DialogDataUtils {

	private Activity activity;

	public DialogDataUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * initial is the preselected value ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"); any other text starts at now.
	 */
	public void showDateTime(final int mode, final TextView target, String initial) {
		// One Calendar is shared by both callbacks, so the date picked first is kept when the time
		// is added.
		final Calendar c = Calendar.getInstance();
		try {
			// Text of ten characters or fewer is parsed as a date only, and longer text as a date
			// with minutes; null or unparsable text is ignored, and the picker then starts at the
			// current time.
			c.setTime(new SimpleDateFormat(initial.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(initial));
		} catch (Exception e) {
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				c.set(year, month, day);
				if (mode == 1) {
					// If this time picker is cancelled, nothing is written, even though a date was
					// already chosen.
					new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hour, int minute) {
							c.set(Calendar.HOUR_OF_DAY, hour);
							c.set(Calendar.MINUTE, minute);
							target.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()));
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
				} else if (mode == 5) {
					// DatePicker months count from 0, hence the +1, so month index 0 is shown as
					// 1月.
					target.setText((month + 1) + "月" + day + "日");
					target.setTag(new String[] { String.valueOf(month + 1), String.valueOf(day) });
				} else {
					target.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
