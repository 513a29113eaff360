/*
 * Holds CheckItemVo lists in three buckets whose names give the stage ranges 1–2, 3–5 and 6–10.
 * Nothing here decides which bucket an item belongs to: callers fill each list through its setter.
 * The lists are returned by reference and may be null if never set.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class DevideCiStagesList implements Serializable{

	private static final long serialVersionUID = 7172433332533373391L;
	
	private List<CheckItemVo> stage1_2;
	private List<CheckItemVo> stage3_5;
	private List<CheckItemVo> stage6_10;
	public List<CheckItemVo> getStage1_2() {
		return stage1_2;
	}
	public void setStage1_2(List<CheckItemVo> stage1_2) {
		this.stage1_2 = stage1_2;
	}
	public List<CheckItemVo> getStage3_5() {
		return stage3_5;
	}
	public void setStage3_5(List<CheckItemVo> stage3_5) {
		this.stage3_5 = stage3_5;
	}
	public List<CheckItemVo> getStage6_10() {
		return stage6_10;
	}
	public void setStage6_10(List<CheckItemVo> stage6_10) {
		this.stage6_10 = stage6_10;
	}
	/**
	 * A static accessor that returns the class's serialization constant. It reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
