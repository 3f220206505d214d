package com.valmevio.android.timecalculator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

public class CalculatorActivity extends Activity {
	
	static final String START_HOUR="startHour";
	static final String START_MIN="startMin";
	static final String END_HOUR="endHour";
	static final String END_MIN="endMin";
	static final String DIFF_HOUR="diffHour";
	static final String DIFF_MIN="diffMin";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator);
		//Make time pickers show 24 hour time
		TimePicker startPick = findViewById(R.id.startPicker);
		startPick.setIs24HourView(true);
		TimePicker endPick = findViewById(R.id.endPicker);
		endPick.setIs24HourView(true);
		
		// Keys and defaults must match those written in onStop; the zeros apply on first launch.
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		startPick.setCurrentHour(pref.getInt(START_HOUR, 0));
		startPick.setCurrentMinute(pref.getInt(START_MIN, 0));
		endPick.setCurrentHour(pref.getInt(END_HOUR, 0));
		endPick.setCurrentMinute(pref.getInt(END_MIN, 0));
		((EditText)findViewById(R.id.dHourText)).setText(pref.getString(DIFF_HOUR, "0"));
		((EditText)findViewById(R.id.dMinText)).setText(pref.getString(DIFF_MIN, "0"));
		
	}
	@Override
	public void onStop(){
		
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(START_HOUR, ((TimePicker)findViewById(R.id.startPicker)).getCurrentHour());
		editor.putInt(START_MIN, ((TimePicker)findViewById(R.id.startPicker)).getCurrentMinute());
		editor.putInt(END_HOUR, ((TimePicker)findViewById(R.id.endPicker)).getCurrentHour());
		editor.putInt(END_MIN, ((TimePicker)findViewById(R.id.endPicker)).getCurrentMinute());
		editor.putString(DIFF_HOUR, ((EditText)findViewById(R.id.dHourText)).getText().toString());
		editor.putString(DIFF_MIN, ((EditText)findViewById(R.id.dMinText)).getText().toString());
		// commit writes synchronously before the activity stops.
		editor.commit();
		Log.d("SAVE", "saving");
	
		super.onStop();
	}

	
	//Find the start time when given the end time and difference 
	public void findStartTime(View v){ 
		// Runs before any Integer.valueOf below, because an empty field would make it throw
		// NumberFormatException.
		fixTextInput();
			
		TimePicker startPick = findViewById(R.id.startPicker);
	    TimePicker endPick = findViewById(R.id.endPicker);
		
		EditText dHour = findViewById(R.id.dHourText);
		EditText dMin = findViewById(R.id.dMinText);
		
		//Get start time
		int hr=0; //hour
		int min=endPick.getCurrentMinute()-Integer.valueOf(dMin.getText().toString());
		if(min<-60) //if beyond 60 mins, modulo to drop hr
			min=min%60;
		// Borrows an hour when the minutes go negative; end 10:05 minus 0:20 gives -15, so hr is
		// -1 and min is 45.
		if(min<0){
			hr--;
			min+=60;
		}
		
		// Java's % keeps the sign, so hr lands in -23..0 here and adding 24 wraps it to the
		// previous day; end 1:00 minus 3h gives -2, then 22.
		hr=hr+endPick.getCurrentHour()-Integer.valueOf(dHour.getText().toString());
		if(hr<-24) //if beyond 24 hrs, modulo to drop day
			hr=hr%24;
		if(hr<0)
			hr=24+hr;

		//Update start time
		startPick.setCurrentHour(hr);
		startPick.setCurrentMinute(min);
	}
	
	
/**
 * Finds the end time when given the start time and difference
 */
	public void findEndTime(View v){
		fixTextInput();

		TimePicker startPick = findViewById(R.id.startPicker);
	    TimePicker endPick = findViewById(R.id.endPicker);
		
		EditText dHour = findViewById(R.id.dHourText);
		EditText dMin = findViewById(R.id.dMinText);

		//Get end time
		int hr=0; //hour
		int min=startPick.getCurrentMinute()+Integer.valueOf(dMin.getText().toString());
		// dMin is capped at 59, so min is at most 118 and a single hour carry is enough; 14:50
		// plus 0:25 gives 75, so 15 and one extra hour.
		if(min>59){
			hr++;
			min=min%60; //if beyond 60 mins, modulo to drop hr
		}
		
		hr=hr+startPick.getCurrentHour()+Integer.valueOf(dHour.getText().toString());
		if(hr>23) //if 24 hrs or beyond, modulo to drop day
			hr=hr%24;
		
		//Update end time
		endPick.setCurrentHour(hr);
		endPick.setCurrentMinute(min);
	}
	
	
	/**
	 * Find difference in time between start and end time (end-start)
	 * Negative results wrap around by adding 60 mins or 24 hrs.
	 */
	public void findTimeDifference(View v){
		
		TimePicker startPick = findViewById(R.id.startPicker);
	    TimePicker endPick = findViewById(R.id.endPicker);
		
		EditText dHour = findViewById(R.id.dHourText);
		EditText dMin = findViewById(R.id.dMinText);
	    
		//cache start/end times
		int startMin=startPick.getCurrentMinute();
		int startHr=startPick.getCurrentHour();
		int endMin=endPick.getCurrentMinute();
		int endHr=endPick.getCurrentHour();
		
		//Calculate diff in mins 
		int dMins=endMin-startMin;
		// Borrows from the end hour; start 10:50 to end 12:10 gives -40, then 20 minutes and an
		// end hour of 11.
		if(dMins<0){
			dMins+=60; //add 60 mins if negative
			endHr--;
		}
		
		//Calculate diff in hrs
		int dHrs=endHr-startHr;
		// An end before the start counts as crossing midnight; 22:00 to 2:00 gives -20, then 4.
		if(dHrs<0)
			dHrs+=24; //add 24 hrs if negative
		
		dHour.setText(Integer.toString(dHrs));
		dMin.setText(Integer.toString(dMins));
	
	}
	/**
	 * Fix user input for time differences
	 * 
	 */
	private void fixTextInput(){
		EditText dHour = findViewById(R.id.dHourText);
		EditText dMin = findViewById(R.id.dMinText);
		
		// Only minutes are capped at 59; hours pass through unchanged.
		if(dHour.getText().length()==0)
			dHour.setText("0");
		if(dMin.getText().length()==0)
			dMin.setText("0");
		else if(Integer.valueOf(dMin.getText().toString())>59)
			dMin.setText("59");
	}

}
