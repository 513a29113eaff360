/*
 * Holds one scanned report entry: file path, check and upload dates, measured value, an int risk
 * level, an int flag for conversion into structured data, and an abnormal flag.
 */
package com.weldator.customer_thyroid.bean.index;

import java.io.Serializable;

/**
 * @description 扫描件下面数据
 */
public class IndexScanBean  implements Serializable {
	/**
	 * Fixed serialization id; changing it invalidates previously serialized instances.
	 */
	private static final long serialVersionUID = 3848228520079512880L;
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
	 *  三级风险级别
	 */
	private int threeLevel;
	/**
	 *  检测的值
	 */
	private String checkValue;
	/**
	 *  是否转化为结构化数据
	 */
	private int isTransfer;
	/**
	 *  是否异常
	 */
	private int warning;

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
	 * isTransfer is an int here but a String in IndexScanBeans, so copying between the two needs a
	 * conversion, and an unset value reads as 0 here but null there.
	 */
	public int getIsTransfer() {
		return isTransfer;
	}
	public void setIsTransfer(int isTransfer) {
		this.isTransfer = isTransfer;
	}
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
	
	
	
}
