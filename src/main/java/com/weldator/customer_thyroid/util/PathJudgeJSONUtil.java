/*
 * Turns a JSON response into a PathJudgeBean tree of up to three levels, each node holding a code
 * and a confirm flag. The top node comes from data.pathJudge; only when its code is "a2" are its
 * pjlist children parsed, each with its own pjlist of leaves. Missing keys or wrong types throw
 * from org.json and abort the whole parse.
 */
package com.weldator.customer_thyroid.util;

import com.weldator.customer_thyroid.bean.PathJudgeBean;
import com.weldator.customer_thyroid.bean.PathJudgeBean.PathJudgeBeans;
import com.weldator.customer_thyroid.bean.PathJudgeBean.PathJudgeBeans.PathJudgeBeanss;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 诊断方式JSON辅助类
 */
@SuppressWarnings("all")
public class PathJudgeJSONUtil {

  public static PathJudgeBean getJsonJudhe(String jsons) throws Exception {
    PathJudgeBean pathJuedgeBean = new PathJudgeBean();
    JSONObject json = new JSONObject(jsons);
    JSONObject datas = json.getJSONObject("data");
    JSONObject pathJudge = datas.getJSONObject("pathJudge");
    // 先设置第一层的 code 和 confirm
    pathJuedgeBean.setCode(pathJudge.getString("code"));
    pathJuedgeBean.setConfirm(pathJudge.getBoolean("confirm"));
    // code 为 a2 时才解析下级列表
    if ("a2".equals(pathJudge.getString("code"))) {
      JSONArray pathList = pathJudge.getJSONArray("pjlist");
      List<PathJudgeBeans> pathJudgeBeans = new ArrayList<PathJudgeBeans>();
      for (int i = 0; i < pathList.length(); i++) {
        JSONObject pathJsonBeans = pathList.getJSONObject(i);
        PathJudgeBean pathBeans = new PathJudgeBean();
        // PathJudgeBeans is an inner class and needs an enclosing instance; a fresh PathJudgeBean
        // serves only that purpose and is then discarded.
        PathJudgeBeans pathBean = pathBeans.new PathJudgeBeans();
        pathBean.setCode(pathJsonBeans.getString("code"));
        pathBean.setConfirm(pathJsonBeans.getBoolean("confirm"));
        // Every second-level entry must carry a pjlist array, even an empty one, or getJSONArray
        // throws.
        JSONArray pjlists = pathJsonBeans.getJSONArray("pjlist");
        List<PathJudgeBeanss> pathJudgeBeanss = new ArrayList<PathJudgeBeanss>();
        for (int j = 0; j < pjlists.length(); j++) {
          JSONObject pathJsonBeanss = pjlists.getJSONObject(j);
          PathJudgeBean outerBean = new PathJudgeBean();
          PathJudgeBeans middleBean = outerBean.new PathJudgeBeans();
          PathJudgeBeanss pathBeanss = middleBean.new PathJudgeBeanss();
          pathBeanss.setCode(pathJsonBeanss.getString("code"));
          pathBeanss.setConfirm(pathJsonBeanss.getBoolean("confirm"));
          pathJudgeBeanss.add(pathBeanss);
        }
        pathBean.setBeansses(pathJudgeBeanss);
        pathJudgeBeans.add(pathBean);
      }
      pathJuedgeBean.setBeans(pathJudgeBeans);
    }
    return pathJuedgeBean;
  }
}
