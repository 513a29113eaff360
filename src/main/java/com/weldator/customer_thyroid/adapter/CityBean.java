/*
 * Tree node for region data: a name plus a list of child nodes of the same type, such as a
 * province holding its cities.
 */
package com.weldator.customer_thyroid.adapter;

import java.util.List;

/**
 * 地区：省及其下属的市
 */
public class CityBean {
	private String name;
	private List<CityBean> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityBean> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityBean> cityList) {
		this.cityList = cityList;
	}
}
