/*
 * Records one special examination result: upload and check dates, a file path, an int key, and
 * nodule and lymph node findings with a risk level. Four findings (nodule, noduleIntensify,
 * lymphadenectasis, lymphRule) and the risk level are ints, while sizes, counts, positions, blood
 * flow and calcification are free text. Setters store values unchecked, so int fields read 0 and
 * text fields null until set.
 */
package com.weldator.customer_thyroid.bean.index;

import java.io.Serializable;

/**
 * @description 特种检查 数据
 */
public class IndexSpecialBean implements Serializable {
	
	/**
	 * Fixed serialization id; altering it makes instances serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5466290963097742550L;
	/**
	 * 上传时间
	 */
	private String uploadDate;
	/**
	 * url路径
	 */
	private String filePath;
	/**
	 * 检测日期
	 */
	private String checkDate;
	/**
	 * 主键
	 */
	private int anchor;
	/**
	 * 结节
	 */
	private int nodule;
	/**
	 * 结节增强
	 */
	private int noduleIntensify;
	/**
	 * 甲状腺，结节的状态个数
	 */
	private String noduleSum;
	/**
	 * 甲状腺，结节的大小
	 */
	private String noduleSize;
	/**
	 * 结节位置
	 */
	private String nodulePosition;
	/**
	 * 结节血流
	 */
	private String noduleBloodstream;
	/**
	 * 结节钙化
	 */
	private String noduleCalcification;
	/**
	 * 淋巴结
	 */
	private int lymphadenectasis;
	/**
	 * 淋巴结形状
	 */
	private int lymphRule;
	/**
	 * 淋巴介质
	 */
	private String lymphAcmh;
	/**
	 * 淋巴结位置
	 */
	private String lymphPosition;
	/**
	 * 淋巴结大小
	 */
	private String lymphSize;
	/**
	 * 淋巴结囊变
	 */
	private String lymphCysticDegeneration;
	/**
	 * 淋巴结血流
	 */
	private String lymphBloodstream;
	/**
	 * 淋巴结钙化
	 */
	private String lymphCalcification;
	/**
	 * 风险级别
	 */
	private int threeLevel;
	/**
	 * anchor is an int that starts at 0, so a bean whose key was never set reports 0.
	 */
	public int getAnchor() {
		return anchor;
	}
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}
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
	 * nodule and noduleIntensify are ints here while the same names are Strings in
	 * IndexDetailBean, so transferring between the two needs conversion in both directions,
	 * including the 0 that unset ints read as.
	 */
	public int getNodule() {
		return nodule;
	}
	public void setNodule(int nodule) {
		this.nodule = nodule;
	}
	public int getNoduleIntensify() {
		return noduleIntensify;
	}
	public void setNoduleIntensify(int noduleIntensify) {
		this.noduleIntensify = noduleIntensify;
	}
	/**
	 * noduleSum is text, so a count is not validated as a number and may hold any string.
	 */
	public String getNoduleSum() {
		return noduleSum;
	}
	public void setNoduleSum(String noduleSum) {
		this.noduleSum = noduleSum;
	}
	public String getNoduleSize() {
		return noduleSize;
	}
	public void setNoduleSize(String noduleSize) {
		this.noduleSize = noduleSize;
	}
	public String getNodulePosition() {
		return nodulePosition;
	}
	public void setNodulePosition(String nodulePosition) {
		this.nodulePosition = nodulePosition;
	}
	public String getNoduleBloodstream() {
		return noduleBloodstream;
	}
	public void setNoduleBloodstream(String noduleBloodstream) {
		this.noduleBloodstream = noduleBloodstream;
	}
	public String getNoduleCalcification() {
		return noduleCalcification;
	}
	public void setNoduleCalcification(String noduleCalcification) {
		this.noduleCalcification = noduleCalcification;
	}
	/**
	 * lymphadenectasis and lymphRule follow the same int-versus-String split as the nodule fields
	 * above.
	 */
	public int getLymphadenectasis() {
		return lymphadenectasis;
	}
	public void setLymphadenectasis(int lymphadenectasis) {
		this.lymphadenectasis = lymphadenectasis;
	}
	public int getLymphRule() {
		return lymphRule;
	}
	public void setLymphRule(int lymphRule) {
		this.lymphRule = lymphRule;
	}
	public String getLymphAcmh() {
		return lymphAcmh;
	}
	public void setLymphAcmh(String lymphAcmh) {
		this.lymphAcmh = lymphAcmh;
	}
	public String getLymphPosition() {
		return lymphPosition;
	}
	public void setLymphPosition(String lymphPosition) {
		this.lymphPosition = lymphPosition;
	}
	public String getLymphSize() {
		return lymphSize;
	}
	public void setLymphSize(String lymphSize) {
		this.lymphSize = lymphSize;
	}
	public String getLymphCysticDegeneration() {
		return lymphCysticDegeneration;
	}
	public void setLymphCysticDegeneration(String lymphCysticDegeneration) {
		this.lymphCysticDegeneration = lymphCysticDegeneration;
	}
	public String getLymphBloodstream() {
		return lymphBloodstream;
	}
	public void setLymphBloodstream(String lymphBloodstream) {
		this.lymphBloodstream = lymphBloodstream;
	}
	/**
	 * Accessors are not grouped in field order; uploadDate's pair sits here although its field is
	 * declared first.
	 */
	public String getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}
	public String getLymphCalcification() {
		return lymphCalcification;
	}
	public void setLymphCalcification(String lymphCalcification) {
		this.lymphCalcification = lymphCalcification;
	}
	/**
	 * threeLevel is an int here but a String in IndexDetailBean; an unset value reads as 0.
	 */
	public int getThreeLevel() {
		return threeLevel;
	}
	public void setThreeLevel(int threeLevel) {
		this.threeLevel = threeLevel;
	}
	
	
}
