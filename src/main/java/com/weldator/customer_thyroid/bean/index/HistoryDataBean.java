/*
 * Holds one scale record from a history list as text fields plus an int total, with paired getters
 * and setters that store whatever they receive, null included, without any checks.
 */
package com.weldator.customer_thyroid.bean.index;

import java.io.Serializable;

/**
 * @description  历史记录中的量表详细信息类
 */
public class HistoryDataBean implements Serializable{

	/**
	 * Fixed serialization id; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1027233525830425651L;
	/**
	 * 问卷id
	 */
	private String questionnaireId;
	/**
	 * 方案id
	 */
	private String schemeId;
	/**
	 * 量表名称
	 */
	private String cpccName;
	/**
	 * 量表日期
	 */
	private String date;
	/**
	 * 量表总分
	 */
	private int number;
	public String getQuestionnaireId() {
		return questionnaireId;
	}
	public void setQuestionnaireId(String questionnaireId) {
		this.questionnaireId = questionnaireId;
	}
	public String getSchemeId() {
		return schemeId;
	}
	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}
	public String getCpccName() {
		return cpccName;
	}
	public void setCpccName(String cpccName) {
		this.cpccName = cpccName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * A record whose total was never set reads back as 0, the int default.
	 */
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	
}
