/*
 * Serializable answer to one questionnaire question, keyed by its question number; both the number
 * and the answer are strings, so the number is never parsed here.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {
	private static final long serialVersionUID = 1310388468278032136L;
	private String questionNum;
	private String answer;

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
