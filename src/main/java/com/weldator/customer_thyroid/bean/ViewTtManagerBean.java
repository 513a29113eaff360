/*
 * Serializable snapshot of a management record: creation time text, current questionnaire id,
 * several int flags, a state code, a user id and the ids mcId and ttId. Every value is a plain
 * field with an unchecked setter. Ints default to 0, which falls outside the state codes 1 to 4
 * listed on state, so an unset state can be told apart from a real one.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;

public class ViewTtManagerBean implements Serializable {

    private static final long serialVersionUID = 946768651198595833L;
    private String createTimeStr;
    private int currentQuestionnaireId;
    private int questionnaireFlag;//是否需要问卷
    /**
     * Nothing restricts state to the listed codes; any int is stored as given.
     */
    private int state; //1待确认 2管理中 3待医生确认用药 4暂停管理
    private int manageFlag;
    /**
     * Because its first two letters are uppercase, JavaBeans introspection keeps the property name
     * as MRFlag rather than lowercasing it, and its accessors are getMRFlag and setMRFlag.
     */
    private int MRFlag;
    private int consultFlag;
    private String userId;
    /**
     * mcId and ttId are declared together, so both are int and both default to 0 until set.
     */
    private int mcId,ttId;

    public int getTtId() {
        return ttId;
    }

    public void setTtId(int ttId) {
        this.ttId = ttId;
    }
    public int getMcId() {
        return mcId;
    }

    public void setMcId(int mcId) {
        this.mcId = mcId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getCurrentQuestionnaireId() {
        return currentQuestionnaireId;
    }

    public void setCurrentQuestionnaireId(int currentQuestionnaireId) {
        this.currentQuestionnaireId = currentQuestionnaireId;
    }

    public int getQuestionnaireFlag() {
        return questionnaireFlag;
    }

    public void setQuestionnaireFlag(int questionnaireFlag) {
        this.questionnaireFlag = questionnaireFlag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getManageFlag() {
        return manageFlag;
    }

    public void setManageFlag(int manageFlag) {
        this.manageFlag = manageFlag;
    }

    public int getConsultFlag() {
        return consultFlag;
    }

    public void setConsultFlag(int consultFlag) {
        this.consultFlag = consultFlag;
    }

    public int getMRFlag() {
        return MRFlag;
    }

    public void setMRFlag(int MRFlag) {
        this.MRFlag = MRFlag;
    }
}
