/*
 * Turns a list of medication entries into a JSON array string. Each entry becomes an object with
 * five fields.
 */
package com.weldator.customer_thyroid.util;

import com.weldator.customer_thyroid.bean.MedicateListBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 提交用药数据的Json工具
 */
public class JPushUtil {

	/**
	 * 把用药列表转为medicDetails参数的Json数组
	 */
	public static String getJsonData(List<MedicateListBean> list) throws JSONException {
		JSONArray lists = new JSONArray();
		for (MedicateListBean bean : list) {
			JSONObject obj = new JSONObject();
			// The keys are the parameter names expected on submission, so renaming them changes
			// what the receiver sees.
			obj.put("drug_name", bean.getDrug_name());
			obj.put("period_time", bean.getPeriod_time());
			obj.put("frequency", bean.getFrequency());
			obj.put("dose", bean.getDose());
			obj.put("note", bean.getNote());
			lists.put(obj);
		}
		// An empty list gives "[]".
		return lists.toString();
	}
}
