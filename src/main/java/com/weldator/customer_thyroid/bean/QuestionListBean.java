/*
 * Serializable wrapper for a QuestionBean list whose field is named getAnswer. Its accessors
 * therefore become getGetAnswer and setGetAnswer, and the bean property name is getAnswer.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListBean implements Serializable {
    private static final long serialVersionUID = -7177384344793771428L;

    private List<QuestionBean> getAnswer;

    public List<QuestionBean> getGetAnswer() {
        return getAnswer;
    }

    public void setGetAnswer(List<QuestionBean> getAnswer) {
        this.getAnswer = getAnswer;
    }
}
