/*
 * One index result: its date and value, item and index ids, the reference range with its unit,
 * flags for hospital level, transfer and positive or negative, and an item check date.
 */
package com.weldator.customer_thyroid.bean;

/**
 * One index result, sent as an element of index_datas. The field names are the JSON keys.
 */
public class SubmitDataBean {
	private String date;
	private String value;
	private String item_id;
	private String index_id;
	/**
	 * An unset value reads as 0, which is neither 1 nor 2, so it should be set before sending.
	 */
	private int is_three_level;// 1:三级医院 2:否
	/**
	 * The range bounds are strings and are sent as given, with no numeric check here.
	 */
	private String max_val;
	private String min_val;
	private String unit;
	private int is_transfer;
	/**
	 * The default 0 reads as negative, so an unset flag looks the same as a negative result.
	 */
	private int is_negative;// 1:阳性 0:阴性
	/**
	 * Kept separate from date, so the item's check date and the index's date can differ.
	 */
	private String itemCheckDate;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getIndex_id() {
		return index_id;
	}

	public void setIndex_id(String index_id) {
		this.index_id = index_id;
	}

	public int getIs_three_level() {
		return is_three_level;
	}

	public void setIs_three_level(int is_three_level) {
		this.is_three_level = is_three_level;
	}

	public String getMax_val() {
		return max_val;
	}

	public void setMax_val(String max_val) {
		this.max_val = max_val;
	}

	public String getMin_val() {
		return min_val;
	}

	public void setMin_val(String min_val) {
		this.min_val = min_val;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getIs_transfer() {
		return is_transfer;
	}

	public void setIs_transfer(int is_transfer) {
		this.is_transfer = is_transfer;
	}

	public int getIs_negative() {
		return is_negative;
	}

	public void setIs_negative(int is_negative) {
		this.is_negative = is_negative;
	}

	public String getItemCheckDate() {
		return itemCheckDate;
	}

	public void setItemCheckDate(String itemCheckDate) {
		this.itemCheckDate = itemCheckDate;
	}
}
