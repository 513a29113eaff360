/*
 * Parses the data array of a review-plan response into a list of RecheckViewBean1, one per element
 * in order, each carrying its check time, mg_sc, advice reminder and a list of RecheckViewBean2
 * plan items. A null reviewPlan yields an empty list, so every returned bean has a non-null plan
 * list. Any missing key or wrong type makes org.json throw and nothing is returned.
 */
package com.weldator.customer_thyroid.util;

import com.weldator.customer_thyroid.bean.RecheckViewBean1;
import com.weldator.customer_thyroid.bean.RecheckViewBean2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:复查计划的从JSON解析工具类
 */

public class RecheckJson {

  /**
   * @Description: 获取json串转换为集合格式数据
   * @param json
   * @return List<RecheckViewBean1>
   * @throws Exception
   */
  public static List<RecheckViewBean1> getJsonString(String json)
      throws Exception {

    List<RecheckViewBean1> recheckBean1s = new ArrayList<RecheckViewBean1>();
    JSONObject jsons = new JSONObject(json);
    // 拿到 data 数组
    JSONArray arraydata = jsons.getJSONArray("data");
    // 循环解析
    for (int i = 0; i < arraydata.length(); i++) {
      RecheckViewBean1 recheckViewBean1 = new RecheckViewBean1();
      // 拿到每一条数据
      JSONObject dataConditStr = arraydata.getJSONObject(i);
      recheckViewBean1.setCheckTimeStr(dataConditStr.getString("checkTimeStr"));
      recheckViewBean1.setMg_sc(dataConditStr.getString("mg_sc"));
      recheckViewBean1
          .setAdviceRemind(dataConditStr.getString("adviceRemind"));
      // 解析复查计划 reviewPlan
      if (!dataConditStr.get("reviewPlan").equals(null)
          && !"null".equals(dataConditStr.get("reviewPlan"))) {
        JSONArray threatcondition = dataConditStr
            .getJSONArray("reviewPlan");// 当前数据下的reviewPlan
        List<RecheckViewBean2> recheckViewBean2s = new ArrayList<RecheckViewBean2>();
        // 挨着挨着拿数据
        for (int j = 0; j < threatcondition.length(); j++) {
          JSONObject casesystoms = threatcondition.getJSONObject(j);
          RecheckViewBean2 recheckViewBean2 = new RecheckViewBean2();
          // Each plan item needs every one of these keys, with id as an integer; a single missing
          // key fails the whole parse.
          recheckViewBean2.setId(casesystoms.getInt("id"));
          recheckViewBean2.setIndexIds(casesystoms.getString("indexIds"));
          recheckViewBean2.setIndexNames(casesystoms.getString("indexNames"));
          recheckViewBean2.setIndexs(casesystoms.getString("indexs"));
          recheckViewBean2.setItemId(casesystoms.getString("itemId"));
          recheckViewBean2.setItemName(casesystoms.getString("itemName"));
          recheckViewBean2.setTimeStr(casesystoms.getString("timeStr"));
          recheckViewBean2.setUpdateState(casesystoms.getString("updateState"));
          recheckViewBean2.setSetcolor(2);
          recheckViewBean2s.add(recheckViewBean2);
        }
        recheckViewBean1.setReviewPlan(recheckViewBean2s);
        recheckBean1s.add(recheckViewBean1);
      } else {
        // An empty list rather than null lets callers iterate reviewPlan without checking it
        // first.
        List<RecheckViewBean2> recheckViewBean2s = new ArrayList<RecheckViewBean2>();
        recheckViewBean1.setReviewPlan(recheckViewBean2s);
        recheckBean1s.add(recheckViewBean1);
      }
    }
    return recheckBean1s;
  }
}
