package com.weldator.customer_thyroid.ui.fragment;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.weldator.customer_thyroid.bean.I131Timeslist;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReturnVisitFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener, BaseSelectPopupWindow.SelectResult, SwipeRefreshLayout.OnRefreshListener {


    private List<I131Timeslist> i131List;
    private Spinner id_returnvisit_spinner;
    private UploadUtil uploadUtil;
    private String userId;
    private boolean ifDGI131For = false;
    private Dialog dialogI131_2;
    private Map<String, String> normalAssemblyMapBNI131;
    private Map<String, String> normalAssemblyMapI131;
    private Map<String, String> normalAssemblyMapBNI131Mri;
    private Map<String, String> normalAssemblyMapI131Mri;
    private List<String> normalAssemblyI131;
    private List<String> normalAssemblyI131Mri;
    private List<String> normalAssemblyBNI131Mri;
    private List<String> normalAssemblyBNI131;



    /**
     * 提交所有I131此次复查状态
     *
     * @param submitType 本次复查I131状态
     */
    private void submitNormalI131(int submitType) {
        Map<String, String> params;
        if (normalAssemblyMapI131 != null && normalAssemblyMapI131.size() > 0) {
            ifDGI131For = true;
            String itemNameStr = getItemNameStr(normalAssemblyI131.get(0));
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr);
            String cacheJson = normalAssemblyMapI131.get(normalAssemblyI131.get(0));
            HashMap<String, String> cacheMap = null;
            try {
                cacheMap = JSON.parseObject(cacheJson, HashMap.class);
            } catch (Exception e) {
                cacheMap = new HashMap();
            }
            String submitStr = cacheMap.get("submit");
            String imgPaths = cacheMap.get("photos");
            Log.i("ReturnVisitFragment", "submitStr==" + submitStr);
            Log.i("ReturnVisitFragment", "imgPaths==" + imgPaths);
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            params = new HashMap<>();
            params.put("user_id", userId);
            params.put("type", "4");
            params.put("index_datas", submitStr);
            params.put("item_id", normalAssemblyI131.get(0));
            params.put("i131_type", "" + submitType);
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());

            Log.i("ReturnVisitFragment", "params==" + params);
            uploadUtil.uploadFiles(files, "img_files", "http://api.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");

        } else if (normalAssemblyMapBNI131 != null && normalAssemblyMapBNI131.size() > 0) {
            ifDGI131For = true;
            String itemNameStr = getItemNameStr(normalAssemblyBNI131.get(0));
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr);
            String cacheJson = normalAssemblyMapBNI131.get(normalAssemblyBNI131.get(0));
            HashMap<String, String> cacheMap = null;
            try {
                cacheMap = JSON.parseObject(cacheJson, HashMap.class);
            } catch (Exception e) {
                cacheMap = new HashMap();
            }
            String submitStr = cacheMap.get("submit");
            String imgPaths = cacheMap.get("photos");
            Log.i("ReturnVisitFragment", "submitStr==" + submitStr);
            Log.i("ReturnVisitFragment", "imgPaths==" + imgPaths);
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            params = new HashMap<>();
            params.put("user_id", userId);
            params.put("type", "4");
            params.put("index_datas", submitStr);
            params.put("item_id", normalAssemblyBNI131.get(0));
            params.put("i131_type", "" + submitType);
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());

            Log.i("ReturnVisitFragment", "params==" + params);
            uploadUtil.uploadFiles(files, "img_files", "http://api.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        } else if (normalAssemblyMapI131Mri != null && normalAssemblyMapI131Mri.size() > 0) {
            ifDGI131For = true;
            String itemNameStr = getItemNameStr(normalAssemblyI131Mri.get(0));
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr);
            String cacheJson = normalAssemblyMapI131Mri.get(normalAssemblyI131Mri.get(0));

            getAssemblyType(normalAssemblyI131Mri.get(0));
            HashMap<String, String> cacheMaps = null;
            try {
                cacheMaps = JSON.parseObject(cacheJson, HashMap.class);
            } catch (Exception e) {
                cacheMaps = new HashMap();
            }
            String mriData = cacheMaps.get("submits");
            String mriDatas = cacheMaps.get("submit");
            String imgPaths = cacheMaps.get("photos");
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            LinkedHashMap<String, String> paramMap = JSON.parseObject(mriData, LinkedHashMap.class);
            params = new HashMap<>();
            params.put("user_id", userId);
            params.put("item_id", normalAssemblyI131Mri.get(0));
            params.put("type", "4");
            params.put("i131_type", "" + submitType);
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
            if (mriDatas != null) {
                params.put("index_datas", mriDatas);
            }
            if (paramMap.get("nodule") != null) {
                params.put("nodule", paramMap.get("nodule"));
            }
            if (paramMap.get("nodule_intensify") != null) {
                params.put("nodule_intensify", paramMap.get("nodule_intensify"));
            }
            if (paramMap.get("nodule_sum") != null) {
                params.put("nodule_sum", paramMap.get("nodule_sum"));
            }
            if (paramMap.get("nodule_size") != null) {
                params.put("nodule_size", paramMap.get("nodule_size"));
            }
            if (paramMap.get("nodule_position") != null) {
                params.put("nodule_position", paramMap.get("nodule_position"));
            }
            if (paramMap.get("nodule_bloodstream") != null) {
                params.put("nodule_bloodstream", paramMap.get("nodule_bloodstream"));
            }
            if (paramMap.get("nodule_calcification") != null) {
                params.put("nodule_calcification", paramMap.get("nodule_calcification"));
            }
            if (paramMap.get("lymph_adenectasis") != null) {
                params.put("lymph_adenectasis", paramMap.get("lymph_adenectasis"));
            }
            if (paramMap.get("lymph_rule") != null) {
                params.put("lymph_rule", paramMap.get("lymph_rule"));
            }
            if (paramMap.get("lymph_acmh") != null) {
                params.put("lymph_acmh", paramMap.get("lymph_acmh"));
            }
            if (paramMap.get("lymph_position") != null) {
                params.put("lymph_position", paramMap.get("lymph_position"));
            }
            if (paramMap.get("lymph_size") != null) {
                params.put("lymph_size", paramMap.get("lymph_size"));
            }
            if (paramMap.get("lymph_cystic_degeneration") != null) {
                params.put("lymph_cystic_degeneration", paramMap.get("lymph_cystic_degeneration"));
            }
            if (paramMap.get("lymph_bloodstream") != null) {
                params.put("lymph_bloodstream", paramMap.get("lymph_bloodstream"));
            }
            if (paramMap.get("lymph_calcification") != null) {
                params.put("lymph_calcification", paramMap.get("lymph_calcification"));
            }
            if (paramMap.get("three_level") != null) {
                params.put("three_level", paramMap.get("three_level"));
            }
            params.put("itemCheckDate", paramMap.get("itemCheckDate"));


            Log.d("ReturnVisitFragment", "特殊项目===" + params);
            uploadUtil.uploadFiles(files, "img_files", "http://api.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        } else if (normalAssemblyMapBNI131Mri != null && normalAssemblyMapBNI131Mri.size() > 0) {
            ifDGI131For = true;
            String itemNameStr = getItemNameStr(normalAssemblyBNI131Mri.get(0));
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr);
            String cacheJson = normalAssemblyMapBNI131Mri.get(normalAssemblyBNI131Mri.get(0));
            getAssemblyType(normalAssemblyBNI131Mri.get(0));
            HashMap<String, String> cacheMaps = null;
            try {
                cacheMaps = JSON.parseObject(cacheJson, HashMap.class);
            } catch (Exception e) {
                cacheMaps = new HashMap();
            }
            String mriData = cacheMaps.get("submits");
            String mriDatas = cacheMaps.get("submit");
            String imgPaths = cacheMaps.get("photos");
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int i = 0; i < files.length; i++) {
                    File ff = new File(listStr.get(i));
                    files[i] = ff;
                }
            }
            LinkedHashMap<String, String> paramMap = JSON.parseObject(mriData, LinkedHashMap.class);
            params = new HashMap<>();
            params.put("user_id", userId);
            params.put("item_id", normalAssemblyBNI131Mri.get(0));
            params.put("type", "4");
            params.put("i131_type", "" + submitType);
            params.put("i131_cure_id", "" + i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getId());
            if (mriDatas != null) {
                params.put("index_datas", mriDatas);
            }
            if (paramMap.get("nodule") != null) {
                params.put("nodule", paramMap.get("nodule"));
            }
            if (paramMap.get("nodule_intensify") != null) {
                params.put("nodule_intensify", paramMap.get("nodule_intensify"));
            }
            if (paramMap.get("nodule_sum") != null) {
                params.put("nodule_sum", paramMap.get("nodule_sum"));
            }
            if (paramMap.get("nodule_size") != null) {
                params.put("nodule_size", paramMap.get("nodule_size"));
            }
            if (paramMap.get("nodule_position") != null) {
                params.put("nodule_position", paramMap.get("nodule_position"));
            }
            if (paramMap.get("nodule_bloodstream") != null) {
                params.put("nodule_bloodstream", paramMap.get("nodule_bloodstream"));
            }
            if (paramMap.get("nodule_calcification") != null) {
                params.put("nodule_calcification", paramMap.get("nodule_calcification"));
            }
            if (paramMap.get("lymph_adenectasis") != null) {
                params.put("lymph_adenectasis", paramMap.get("lymph_adenectasis"));
            }
            if (paramMap.get("lymph_rule") != null) {
                params.put("lymph_rule", paramMap.get("lymph_rule"));
            }
            if (paramMap.get("lymph_acmh") != null) {
                params.put("lymph_acmh", paramMap.get("lymph_acmh"));
            }
            if (paramMap.get("lymph_position") != null) {
                params.put("lymph_position", paramMap.get("lymph_position"));
            }
            if (paramMap.get("lymph_size") != null) {
                params.put("lymph_size", paramMap.get("lymph_size"));
            }
            if (paramMap.get("lymph_cystic_degeneration") != null) {
                params.put("lymph_cystic_degeneration", paramMap.get("lymph_cystic_degeneration"));
            }
            if (paramMap.get("lymph_bloodstream") != null) {
                params.put("lymph_bloodstream", paramMap.get("lymph_bloodstream"));
            }
            if (paramMap.get("lymph_calcification") != null) {
                params.put("lymph_calcification", paramMap.get("lymph_calcification"));
            }
            if (paramMap.get("three_level") != null) {
                params.put("three_level", paramMap.get("three_level"));
            }
            params.put("itemCheckDate", paramMap.get("itemCheckDate"));
            Log.d("ReturnVisitFragment", "特殊项目===" + params);
            uploadUtil.uploadFiles(files, "img_files", "http://api.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        } else {
            ifDGI131For = false;
            dialogI131_2.dismiss();
            showInfo("提交成功！");
            getI131Data();
        }

    }

    /**
     * 获取项目类型的方法
     */
    private String getAssemblyType(String itemCode) {
        return "item001".equals(itemCode) ?
                "1" : "item002".equals(itemCode) ?
                "1" : "item007".equals(itemCode) ?
                "1" : "item009".equals(itemCode) ?
                "1" : "item008".equals(itemCode) ?
                "1" : "item004".equals(itemCode) ?
                "1" : "item006".equals(itemCode) ?
                "1" : "item013".equals(itemCode) ?
                "1" : "item014".equals(itemCode) ?
                "1" : "item018".equals(itemCode) ?
                "1" : "item016".equals(itemCode) ?
                "2" : "item017".equals(itemCode) ?
                "2" : "item005".equals(itemCode) ?
                "1" : "item003".equals(itemCode) ?
                "3" : "item010".equals(itemCode) ?
                "0" : "item011".equals(itemCode) ?
                "0" : "item012".equals(itemCode) ?
                "0" : null;

    }

    /**
     * 获取项目类型的方法，按分隔符分割后取第一段
     */
    private String getAssemblyType(String itemCode, String split) {
        String s = itemCode.split(split)[0];
        return "item001".equals(s) ?
                "1" : "item002".equals(s) ?
                "1" : "item007".equals(s) ?
                "1" : "item009".equals(s) ?
                "1" : "item008".equals(s) ?
                "1" : "item004".equals(s) ?
                "1" : "item006".equals(s) ?
                "1" : "item013".equals(s) ?
                "1" : "item014".equals(s) ?
                "1" : "item018".equals(s) ?
                "1" : "item016".equals(s) ?
                "2" : "item017".equals(s) ?
                "2" : "item005".equals(s) ?
                "1" : "item003".equals(s) ?
                "3" : "item010".equals(s) ?
                "0" : "item011".equals(s) ?
                "0" : "item012".equals(s) ?
                "0" : null;

    }

    /**
     * 获取项目名称的方法
     */
    private String getItemNameStr(String name) {
        if (!TextUtils.isEmpty(name)) {
            if ("item001".equals(name)) {
                return "甲状腺功能";
            } else if ("item002".equals(name)) {
                return "甲状旁腺功能";
            } else if ("item007".equals(name)) {
                return "肝功能";
            } else if ("item009".equals(name)) {
                return "血常规";
            } else if ("item008".equals(name)) {
                return "肾功能";
            } else if ("item004".equals(name)) {
                return "骨密度端粒";
            } else if ("item006".equals(name)) {
                return "髓样癌特异指标";
            } else if ("item013".equals(name)) {
                return "血脂";
            } else if ("item014".equals(name)) {
                return "T细胞亚群+NK";
            } else if ("item018".equals(name)) {
                return "其它";
            } else if ("item016".equals(name)) {
                return "全身骨扫描";
            } else if ("item017".equals(name)) {
                return "全身核素扫描";
            } else if ("item005".equals(name)) {
                return "心理健康";
            } else if ("item003".equals(name)) {
                return "分子病理";
            } else if ("item010".equals(name)) {
                return "胸部CT";
            } else if ("item011".equals(name)) {
                return "彩色超声";
            } else if ("item012".equals(name)) {
                return "磁共振(MRI)";
            }
        }
        return "";
    }

    /**
     * 获取项目名称的方法，按分隔符分割后取第一段
     */
    private String getItemNameStr(String name, String split) {
        if (!TextUtils.isEmpty(name)) {
            String s = name.split(split)[0];
            if ("item001".equals(s)) {
                return "甲状腺功能";
            } else if ("item002".equals(s)) {
                return "甲状旁腺功能";
            } else if ("item007".equals(s)) {
                return "肝功能";
            } else if ("item009".equals(s)) {
                return "血常规";
            } else if ("item008".equals(s)) {
                return "肾功能";
            } else if ("item004".equals(s)) {
                return "骨密度端粒";
            } else if ("item006".equals(s)) {
                return "髓样癌特异指标";
            } else if ("item013".equals(s)) {
                return "血脂";
            } else if ("item014".equals(s)) {
                return "T细胞亚群+NK";
            } else if ("item018".equals(s)) {
                return "其它";
            } else if ("item016".equals(s)) {
                return "全身骨扫描";
            } else if ("item017".equals(s)) {
                return "全身核素扫描";
            } else if ("item005".equals(s)) {
                return "心理健康";
            } else if ("item003".equals(s)) {
                return "分子病理";
            } else if ("item010".equals(s)) {
                return "胸部CT";
            } else if ("item011".equals(s)) {
                return "彩色超声";
            } else if ("item012".equals(s)) {
                return "磁共振(MRI)";
            }
        }
        return "";
    }

    /**
     * 获取项目时间的方法：取第一条记录的date并去掉末尾3个字符，无记录时返回当前年月
     */
    private String getAssemblyTime(String jsonStr) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        String months;
        month++;
        if (month < 10) {
            months = "0" + month;
        } else {
            months = "" + month;
        }
        String timeData = year + "-" + months;
        JSONArray jsonObj = JSON.parseArray(jsonStr);
        if (!jsonObj.isEmpty() && jsonObj.size() > 0) {
            String data = jsonObj.getJSONObject(0).getString("date");
            if (!TextUtils.isEmpty(data)) {
                data = data.substring(0, data.length() - 3);
                timeData = data;
            }
        }
        return timeData;
    }


}
