/*
 * Robolectric tests that start CalculatorActivity through the package's launch intent, set the two
 * time pickers and the hour and minute fields, click a button and check what the screen shows.
 * launch() sets the shared controller and activity fields, so every test must call it before any
 * helper. The tests show which button computes what: button1 fills the difference, button2 the
 * start time and button3 the end time.
 */
package com.valmevio.android.timecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TimePicker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the calculator screen as the launcher opens it, pressing its buttons as a user does. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

	/**
	 * Kept so the last test can drive the lifecycle to destroy. It is null until launch() runs.
	 */
	private ActivityController<CalculatorActivity> controller;
	private CalculatorActivity activity;

	/** Resolves the manifest's launcher intent and starts the activity it names. */
	private void launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails the test if the manifest's launcher entry names any other activity.
		assertEquals(CalculatorActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(CalculatorActivity.class, intent).setup();
		activity = controller.get();
	}

	private TimePicker picker(int id) {
		return activity.findViewById(id);
	}

	private EditText field(int id) {
		return activity.findViewById(id);
	}

	private void setTime(int id, int hour, int minute) {
		picker(id).setHour(hour);
		picker(id).setMinute(minute);
	}

	private void setDiff(String hours, String minutes) {
		field(R.id.dHourText).setText(hours);
		field(R.id.dMinText).setText(minutes);
	}

	private void assertTime(int id, int hour, int minute) {
		// Joining hour and minute into one string makes a failure show both values at once.
		assertEquals(hour + ":" + minute, picker(id).getHour() + ":" + picker(id).getMinute());
	}

	private void assertDiff(String hours, String minutes) {
		assertEquals(hours + ":" + minutes,
				field(R.id.dHourText).getText() + ":" + field(R.id.dMinText).getText());
	}

	@Test
	public void startShowsTitledScreenAtZero() {
		launch();
		assertEquals("Time Calculator", activity.getTitle().toString());
		assertTrue(picker(R.id.startPicker).is24HourView());
		assertTrue(picker(R.id.endPicker).is24HourView());
		assertTime(R.id.startPicker, 0, 0);
		assertTime(R.id.endPicker, 0, 0);
		assertDiff("0", "0");
	}

	@Test
	public void differenceBorrowsFromEndHourAndCrossesMidnight() {
		launch();
		setTime(R.id.startPicker, 10, 50);
		setTime(R.id.endPicker, 12, 10);
		// 12:10 minus 10:50 borrows an hour: 70 - 50 = 20 minutes and 11 - 10 = 1 hour.
		activity.findViewById(R.id.button1).performClick();
		assertDiff("1", "20");

		setTime(R.id.startPicker, 22, 0);
		setTime(R.id.endPicker, 2, 0);
		// An end earlier than the start counts into the next day: 2 + 24 - 22 = 4 hours.
		activity.findViewById(R.id.button1).performClick();
		assertDiff("4", "0");
	}

	@Test
	public void endTimeCarriesMinutesAndWrapsPastMidnight() {
		launch();
		setTime(R.id.startPicker, 14, 50);
		setDiff("10", "25");
		activity.findViewById(R.id.button3).performClick();
		// 14:50 plus 10:25 is 24:75, which carries to 25:15 and then wraps to 1:15.
		assertTime(R.id.endPicker, 1, 15);
	}

	@Test
	public void startTimeBorrowsAnHourAndWrapsToDayBefore() {
		launch();
		setTime(R.id.endPicker, 1, 10);
		setDiff("3", "20");
		activity.findViewById(R.id.button2).performClick();
		// 1:10 minus 3:20 borrows an hour for 50 minutes, and hour 0 - 3 = -3 wraps to 21.
		assertTime(R.id.startPicker, 21, 50);
	}

	@Test
	public void fieldsAreFixedBeforeComputing() {
		launch();
		// An empty hour field reads as 0, and 75 minutes is cut to 59 rather than carried.
		setDiff("", "75");
		activity.findViewById(R.id.button3).performClick();
		assertDiff("0", "59");
		assertTime(R.id.endPicker, 0, 59);

		// Hours above a day pass unchanged; the start wraps back over more than a day.
		setDiff("30", "");
		activity.findViewById(R.id.button2).performClick();
		assertDiff("30", "0");
		// 0:59 minus 30 hours gives hour -30, and adding two days gives 18.
		assertTime(R.id.startPicker, 18, 59);
	}

	@Test
	public void stopSavesTimesAndFieldsForNextStart() {
		launch();
		setTime(R.id.startPicker, 8, 15);
		setTime(R.id.endPicker, 17, 45);
		setDiff("9", "30");
		// Full teardown, so the next launch can only restore these values from what the stop
		// saved.
		controller.pause().stop().destroy();

		launch();
		assertTime(R.id.startPicker, 8, 15);
		assertTime(R.id.endPicker, 17, 45);
		assertDiff("9", "30");
	}
}
