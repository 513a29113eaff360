/*
 * Describes one imaging check record: date, nodule and lymph node findings, a risk level and a
 * report image path. Every field, including the risk level, is a String, unlike the int risk level
 * in the sibling beans, so callers moving values between them must convert. Unset fields stay null
 * and each setter stores whatever it receives.
 */
package com.weldator.customer_thyroid.bean.index;

import java.io.Serializable;

/**
 * @description 指标血液的一级详情
 */
public class IndexDetailBean implements Serializable {
	
	/**
	 * Fixed id so serialized instances still deserialize after compatible field changes; changing
	 * it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8607720627898699743L;
	/**
	 * 检测日期
	 */
	private String checkDateStr;
	/**
	 * 结节
	 */
	private String nodule;
	/**
	 * 结节大小
	 */
	private String noduleSize;
	/**
	 * 结节个数
	 */
	private String noduleSum;
	/**
	 * 结节钙化
	 */
	private String noduleCalcification;
	/**
	 * 淋巴
	 */
	private String lymphadenectasis;
	/**
	 * 淋巴钙化
	 */
	private String lymphCalcification;
	/**
	 * 淋巴结大小
	 */
	private String lymphSize;
	/**
	 * 规律-淋巴
	 */
	private String lymphRule;
	/**
	 * 增强-结节
	 */
	private String noduleIntensify;
	/**
	 * 风险级别
	 */
	private String threeLevel;
	/**
	 * 上传报告图片路径
	 */
	private String filePath;
	public String getCheckDateStr() {
		return checkDateStr;
	}
	public void setCheckDateStr(String checkDateStr) {
		this.checkDateStr = checkDateStr;
	}
	public String getNodule() {
		return nodule;
	}
	public void setNodule(String nodule) {
		this.nodule = nodule;
	}
	public String getLymphadenectasis() {
		return lymphadenectasis;
	}
	public void setLymphadenectasis(String lymphadenectasis) {
		this.lymphadenectasis = lymphadenectasis;
	}
	public String getLymphRule() {
		return lymphRule;
	}
	public void setLymphRule(String lymphRule) {
		this.lymphRule = lymphRule;
	}
	public String getNoduleSize() {
		return noduleSize;
	}
	public void setNoduleSize(String noduleSize) {
		this.noduleSize = noduleSize;
	}
	public String getNoduleSum() {
		return noduleSum;
	}
	public void setNoduleSum(String noduleSum) {
		this.noduleSum = noduleSum;
	}
	public String getNoduleCalcification() {
		return noduleCalcification;
	}
	public void setNoduleCalcification(String noduleCalcification) {
		this.noduleCalcification = noduleCalcification;
	}
	public String getNoduleIntensify() {
		return noduleIntensify;
	}
	public void setNoduleIntensify(String noduleIntensify) {
		this.noduleIntensify = noduleIntensify;
	}
	/**
	 * threeLevel is text here, so a caller comparing levels numerically must parse it and handle
	 * null or non-numeric values.
	 */
	public String getThreeLevel() {
		return threeLevel;
	}
	public void setThreeLevel(String threeLevel) {
		this.threeLevel = threeLevel;
	}
	/**
	 * filePath is stored as given; this bean does not check that the path or the image exists.
	 */
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getLymphSize() {
		return lymphSize;
	}
	public void setLymphSize(String lymphSize) {
		this.lymphSize = lymphSize;
	}
	public String getLymphCalcification() {
		return lymphCalcification;
	}
	public void setLymphCalcification(String lymphCalcification) {
		this.lymphCalcification = lymphCalcification;
	}
	
	
	
	
}
