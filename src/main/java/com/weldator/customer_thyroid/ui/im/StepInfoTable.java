/*
 * Constant names of a step table and its columns: date, step count, uid and exercise goal.
 */
package com.weldator.customer_thyroid.ui.im;

public class StepInfoTable {
	public static final String _ID = "_id";
	public static final String TABLE_NAME = "step_table";
	public static final String DATE = "date";
	public static final String STEPCOUNT = "stepcount";
	public static final String UID = "uid";
	public static final String EXERCISE_AIM = "exercise_aim";
	
}
