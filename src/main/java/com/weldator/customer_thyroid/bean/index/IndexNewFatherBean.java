/*
 * Groups one uploaded report's file path, check date and upload date with its list of indicator
 * rows.
 */
package com.weldator.customer_thyroid.bean.index;

import java.util.List;

public class IndexNewFatherBean {
	
	private String filePath;
	private String checkDate;
	private String uploadDate;
	private List<IndexNewDetailBean> list;
	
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
	
	/**
	 * Returns the stored list itself, so changes a caller makes to it change this bean; it is null
	 * until set.
	 */
	public List<IndexNewDetailBean> getList() {
		return list;
	}
	public void setList(List<IndexNewDetailBean> list) {
		this.list = list;
	}
	public String getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	
	
	

}
