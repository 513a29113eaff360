/*
 * Serializable view holder that pairs a check time string and a RecheckViewBean2 list under
 * reviewPlan with two more strings, mg_sc and adviceRemind. SubsequentVisitBean holds mg_sc as an
 * int while this class holds it as a String, so a value moved between them needs converting.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class RecheckViewBean1 implements Serializable{
	private static final long serialVersionUID = 5214822821078897948L;
	private String checkTimeStr;
	private List<RecheckViewBean2> reviewPlan;
	private String mg_sc;
	private String adviceRemind;
	public String getCheckTimeStr() {
		return checkTimeStr;
	}
	public void setCheckTimeStr(String checkTimeStr) {
		this.checkTimeStr = checkTimeStr;
	}
	 
	public List<RecheckViewBean2> getReviewPlan() {
		return reviewPlan;
	}
	public void setReviewPlan(List<RecheckViewBean2> reviewPlan) {
		this.reviewPlan = reviewPlan;
	}
	public String getMg_sc() {
		return mg_sc;
	}
	public void setMg_sc(String mg_sc) {
		this.mg_sc = mg_sc;
	}
	public String getAdviceRemind() {
		return adviceRemind;
	}
	public void setAdviceRemind(String adviceRemind) {
		this.adviceRemind = adviceRemind;
	}
	
	
}
