/*
 * Parses a response with fastjson, takes its "data" field as a string and maps it onto an Account;
 * parse failures propagate as exceptions to the caller.
 */
package com.weldator.customer_thyroid.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.weldator.customer_thyroid.ui.im.Account;

@SuppressWarnings("unused")
public class JosnDataUtil {

  // 将请求回来的数据解析 Account类
  public static Account getJsonAccount(String jsondata, Context context)
      throws Exception {
    // 拿到Account 账户的信息
    String jsons = JSON.parseObject(jsondata).getString("data");
    Account account = JSON.parseObject(jsons, Account.class);
    return account;
  }
}
