/*
 * A wheel-style time dialog whose minute wheel offers only multiples of increment. The wheel
 * stores a slot index rather than minutes. The constructor converts the starting minute to a slot,
 * onAttachedToWindow relabels the minute wheel, and onClick multiplies the chosen slot back into
 * minutes before calling the listener.
 */
package com.jaltalix.hunchelaila.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * 分钟按步长选择的时间对话框(滚轮样式): 例如步长 10, 分钟只能选 00, 10, ... 50.
 * 确定时回调的 minute 是真实分钟数.
 */
public class DurationTimePickDialog extends TimePickerDialog {

	// 分钟步长
	private final int increment;
	// 确定回调
	private final OnTimeSetListener callback;
	private TimePicker timePicker;

	/**
	 * A null listener goes to the parent so only this class reports a time. The minute becomes a
	 * slot: 25 with increment 10 is slot 2, shown as "20". Increment must be positive, because
	 * zero throws here on division.
	 */
	public DurationTimePickDialog(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView, int increment) {
		// Holo 主题下 TimePicker 是滚轮样式; 分钟传给父类的是第几格
		super(context, android.R.style.Theme_Holo_Light_Dialog, null, hourOfDay,
				minute / increment, is24HourView);
		this.callback = callBack;
		this.increment = increment;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Resources system = Resources.getSystem();
		// The picker is looked up only after attach, so onClick depends on the dialog having been
		// shown first.
		timePicker = (TimePicker) findViewById(system.getIdentifier("timePicker", "id", "android"));
		NumberPicker minuteSpinner = (NumberPicker) timePicker.findViewById(system
				.getIdentifier("minute", "id", "android"));
		// There is one label per slot. Increment 15 gives 00, 15, 30 and 45. An increment that
		// does not divide 60, such as 7, gives 8 slots ending at 49.
		String[] values = new String[60 / increment];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.format("%02d", i * increment);
		}
		// Labels are cleared before the range changes and set again after it, so the label array
		// and the range never disagree in size during the update.
		minuteSpinner.setDisplayedValues(null);
		minuteSpinner.setMinValue(0);
		minuteSpinner.setMaxValue(values.length - 1);
		minuteSpinner.setDisplayedValues(values);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callback != null) {
			// Clearing focus commits any minute typed into the wheel before it is read.
			timePicker.clearFocus();
			// The current minute is a slot index: slot 3 with increment 10 reports 30.
			callback.onTimeSet(timePicker, timePicker.getCurrentHour(),
					timePicker.getCurrentMinute() * increment);
		}
		super.onClick(dialog, which);
	}
}
