/*
 * ORMLite entity for table "stepinfo": a date, a user id, a step count and an exercise goal; _id
 * is generated, and every column is non-null.
 */
package com.weldator.customer_thyroid.ui.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "stepinfo")
public class StepBean implements Serializable {

	private static final long serialVersionUID = -6729439038625884349L;

	@DatabaseField(generatedId = true, canBeNull = false)
	public long _id;

	@DatabaseField(canBeNull = false)
	public String date;

	@DatabaseField(canBeNull = false)
	public String uid;

	@DatabaseField(canBeNull = false)
	public int steps;

	@DatabaseField(canBeNull = false)
	public int exercise_aim;
	
}
