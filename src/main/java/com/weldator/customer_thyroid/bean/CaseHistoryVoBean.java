/*
 * Pairs a questionnaire id with the time its form was filled in, kept as text.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class CaseHistoryVoBean implements Serializable{
	
	/**
	 * These fields have package access, so code in the same package can read or write them
	 * directly, bypassing the accessors.
	 */
	int questionnaireId;
//	表单填写的时间String类型
	String answerTimeStr;
	public String getAnswerTimeStr() {
		return answerTimeStr;
	}
	public void setAnswerTimeStr(String answerTimeStr) {
		this.answerTimeStr = answerTimeStr;
	}
	public int getQuestionnaireId() {
		return questionnaireId;
	}
	public void setQuestionnaireId(int questionnaireId) {
		this.questionnaireId = questionnaireId;
	}
	
}
