/*
 * Static checks on whether groups of strings are filled in consistently; TextUtils.isEmpty treats
 * both null and zero-length strings as empty.
 */
package com.weldator.customer_thyroid.ui.activity.dataDubmit;

import android.text.TextUtils;

public class CommonTextUtils {
    /**
     * @return 全部为空 或者 非空返回true
     */
    public static boolean allIsEmpty(String str1, String str2, String str3, String str4, String str5) {
        // Mixed input returns false. For example ("a", "", "", "", "") has one filled and four
        // empty, so neither all-empty nor all-filled holds.
        if ((TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2) && TextUtils.isEmpty(str3) && TextUtils.isEmpty(str4) && TextUtils.isEmpty(str5)) || (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4) && !TextUtils.isEmpty(str5))) {
            return true;
        }
        return false;
    }
    public static boolean allIsEmpty(String str1,String str2){
        // Because && binds tighter than ||, this is (both empty) or (both filled). So ("a", null)
        // gives false.
        if (TextUtils.isEmpty(str1)&&TextUtils.isEmpty(str2)||!TextUtils.isEmpty(str1)&&!TextUtils.isEmpty(str2)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * @return 前三个都为空 或者 后两个都为空返回true
     */
    public static boolean isEmpty(String str1, String str2, String str3, String str4, String str5) {
        // The grouping is (first three empty) or (last two empty). So ("a", "", "", "", "") gives
        // true because the last two are empty.
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2) && TextUtils.isEmpty(str3) || TextUtils.isEmpty(str4) && TextUtils.isEmpty(str5)) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isEmpty(String str1,String str2){
        // Returns true only when both are empty; one filled value gives false.
        if (TextUtils.isEmpty(str1)&&TextUtils.isEmpty(str2)){
            return true;
        }else {
            return false;
        }
    }
}
