/*
 * Same scanned report entry shape as IndexScanBean, with the conversion flag stored as a String
 * instead of an int.
 */
package com.weldator.customer_thyroid.bean.index;

import java.io.Serializable;

public class IndexScanBeans  implements Serializable {
	/**
	 * Fixed serialization id; changing it makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 576265737019089047L;
	/**
	 *  指标对应的路径
	 */
	private String filePath;
	/**
	 *  检测日期
	 */
	private String checkDate;

	/**
	 *  上传日期
	 */
	private String uploadDate;
	/**
	 *  检测的值
	 */
	private String checkValue;
	/**
	 *  是否异常  0 不异常  1 异常
	 */
	private int warning;
	/**
	 *  风险级别
	 */
	private int threeLevel;
	/**
	 *  是否转化为结构化数据  0 未转化  1 转化为
	 */
	private String isTransfer;
	
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getCheckDate() {
		return checkDate;
	}
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	public String getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	public String getCheckValue() {
		return checkValue;
	}
	public void setCheckValue(String checkValue) {
		this.checkValue = checkValue;
	}
	/**
	 * warning and threeLevel default to 0 when unset, so an entry never given them reads as not
	 * abnormal.
	 */
	public int getWarning() {
		return warning;
	}
	public void setWarning(int warning) {
		this.warning = warning;
	}
	public int getThreeLevel() {
		return threeLevel;
	}
	public void setThreeLevel(int threeLevel) {
		this.threeLevel = threeLevel;
	}
	/**
	 * As a String the flag can hold values outside the documented 0 and 1, or null when unset, so
	 * readers cannot assume only two states.
	 */
	public String getIsTransfer() {
		return isTransfer;
	}
	public void setIsTransfer(String isTransfer) {
		this.isTransfer = isTransfer;
	}
	
	
}
