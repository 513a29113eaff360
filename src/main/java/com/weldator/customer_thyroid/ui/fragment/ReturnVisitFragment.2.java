package com.weldator.customer_thyroid.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.I131Timeslist;
import com.weldator.customer_thyroid.bean.Icmplists;
import com.weldator.customer_thyroid.ui.activity.TextEntryActivity;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.SelectBirthday;
import com.weldator.customer_thyroid.util.notification.DialogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReturnVisitFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener, BaseSelectPopupWindow.SelectResult, SwipeRefreshLayout.OnRefreshListener {
    private String userId;

    private SelectBirthday date;

    /**
     * This is static, so every instance of this fragment shares it. The final branch of
     * submitNormal resets it once nothing is left to submit.
     */
    private static boolean ifShowSumm = false;
    private Map<String, String> normalAssemblyMap;

    private List<String> normalAssembly;
    private List<String> normalAssemID;
    private Map<String, String> normalAssemblyMapMri;
    private Dialog myDialog;
    private Dialog dialogNormal;
    private String day;
    private List<String> normalAssemblyMri;
    private List<String> normalAssemMriID;
    private List<I131Timeslist> i131List;
    private Spinner id_returnvisit_spinner;
    private int i131CheckNum;

    private TextView edt_dian_jinian;
    private Button btn_tab1_confirm;
    private int ifclick;
    private String timeData;
    private TextView edt_tab3_dian;
    private UploadUtil uploadUtil;

    /**
     * Opens the date picker for the record picked in the spinner. The result goes to the field set
     * by ifclick = 3. A record with check items is editable only if item 3 has checkSituation
     * other than 1, so it needs at least four items. A record without items is editable only if it
     * is the last one, where i131CheckNum equals the position plus 1.
     */
    private void setI131DianBNTime() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(3).getCheckSituation();
                if (checkSituation != 1) {
                    ifclick = 3;
                    date = new SelectBirthday(getActivity(), day);
                    date.setSelectResult(ReturnVisitFragment.this);
                    date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                ifclick = 3;
                date = new SelectBirthday(getActivity(), day);
                date.setSelectResult(ReturnVisitFragment.this);
                date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Opens text entry with request code 2, prefilled with the current text. It uses the same rule
     * as the date pickers: item 1 must not be 1, or the record has no items and is the last one.
     */
    private void setI131Dian3Text() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(1).getCheckSituation();
                if (checkSituation != 1) {
                    String tab3_dian_str = edt_tab3_dian.getText().toString().trim();
                    startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                            .putExtra("text_entry_str", tab3_dian_str)
                            .putExtra("top_title", "服碘后全身碘显像"), 2);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                String tab3_dian_str = edt_tab3_dian.getText().toString().trim();
                startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                        .putExtra("text_entry_str", tab3_dian_str)
                        .putExtra("top_title", "服碘后全身碘显像"), 2);
            }
        }
    }

    /**
     * Opens text entry with request code 1. Item 1 of the selected record must not be 1, or the
     * record has no items and is the last one.
     */
    private void setI131Dian2Text() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(1).getCheckSituation();
                if (checkSituation != 1) {
                    String dian_jinian_str = edt_dian_jinian.getText().toString().trim();
                    startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                            .putExtra("text_entry_str", dian_jinian_str)
                            .putExtra("top_title", "治疗用碘剂量"), 1);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                String dian_jinian_str = edt_dian_jinian.getText().toString().trim();
                startActivityForResult(new Intent(getActivity(), TextEntryActivity.class)
                        .putExtra("text_entry_str", dian_jinian_str)
                        .putExtra("top_title", "治疗用碘剂量"), 1);
            }
        }
    }

    /**
     * Date picker for the field set by ifclick = 2. It is gated by item 1, so the record needs at
     * least two items when it has any.
     */
    private void setI131Dian2Time() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(1).getCheckSituation();
                if (checkSituation != 1) {
                    ifclick = 2;
                    date = new SelectBirthday(getActivity(), day);
                    date.setSelectResult(ReturnVisitFragment.this);
                    date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                ifclick = 2;
                date = new SelectBirthday(getActivity(), day);
                date.setSelectResult(ReturnVisitFragment.this);
                date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Date picker for the field set by ifclick = 1. It has the same gate as setI131Dian2Time.
     */
    private void setI131DianTime() {
        if (i131CheckNum > 0 && !i131List.isEmpty()) {
            List<Icmplists> list2 = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();
            if (list2 != null && !list2.isEmpty()) {
                int checkSituation = list2.get(1).getCheckSituation();
                if (checkSituation != 1) {
                    ifclick = 1;
                    date = new SelectBirthday(getActivity(), day);
                    date.setSelectResult(ReturnVisitFragment.this);
                    date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                }
            } else if (i131CheckNum == id_returnvisit_spinner.getSelectedItemPosition() + 1) {
                ifclick = 1;
                date = new SelectBirthday(getActivity(), day);
                date.setSelectResult(ReturnVisitFragment.this);
                date.showAtLocation(getActivity().findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Confirmation dialog before submitting. It cannot be cancelled, so only the two buttons close
     * it. Both buttons restore the confirm button.
     */
    private void showDialog(int message) {
        myDialog = new Dialog(getActivity(), R.style.MyDialog);
        myDialog.setContentView(R.layout.submit_data_dialog);
        myDialog.setCancelable(false);
        myDialog.show();
        TextView dialog_title = (TextView) myDialog.findViewById(R.id.tv_message);
        dialog_title.setText(message);
        myDialog.findViewById(R.id.tv_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // The loading dialog is created only once and kept across the submit chain. The
                // final branch of submitNormal dismisses it and nulls it.
                if (dialogNormal == null) {
                    dialogNormal = DialogUtils.createLoadingDialog(getActivity(), "正在提交数据...");
                    dialogNormal.setCancelable(false);
                    dialogNormal.show();
                }
                submitNormal();
                setBTNCommitColor(btn_tab1_confirm, true);
            }
        });
        myDialog.findViewById(R.id.tv_dialog_nosubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBTNCommitColor(btn_tab1_confirm, true);
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends only the first pending MRI entry. Its key in normalAssemblyMri starts with the item id
     * followed by "mm". For example, "12mm..." sends item_id "12".
     */
    private void submitMri() {
        if (normalAssemblyMapMri != null && normalAssemblyMapMri.size() > 0) {
            Log.i("ReturnVisitFragment", "normalAssemblyMapMri==" + normalAssemblyMapMri.size());
            String itemNameStr = getItemNameStr(normalAssemblyMri.get(0), "mm");
            // Each ID entry must hold "rpId,checkDate". Without a comma, split[1] throws.
            String[] split = normalAssemMriID.get(0).split(",");
            String id = split[0];
            String timeStrData = split[1];

            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr + "    id==" + id);
            String cacheStr = normalAssemblyMapMri.get(normalAssemblyMri.get(0));
            String types = getAssemblyType(normalAssemblyMri.get(0), "mm");
            HashMap cacheMaps;
            // If the cached JSON cannot be parsed, the keys are read from an empty map instead, so
            // each lookup gives null.
            try {
                cacheMaps = JSON.parseObject(cacheStr, HashMap.class);
            } catch (Exception e) {
                cacheMaps = new HashMap<String, String>();
            }

            String mriData = (String) cacheMaps.get("submits");
            String mriDatas = (String) cacheMaps.get("submit");
            String imgPaths = (String) cacheMaps.get("photos");
            File[] files = null;
            // Without "photos", files stays null, and uploadFiles is called with no files.
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int index = 0; index < files.length; index++) {
                    File ff = new File(listStr.get(index));
                    files[index] = ff;
                }
            }

            LinkedHashMap<String, String> paramMap = JSON.parseObject(mriData, LinkedHashMap.class);
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId);
            params.put("type", types);
            params.put("rpId", id);
            params.put("item_id", normalAssemblyMri.get(0).split("mm")[0]);
            if (mriDatas != null) {
                params.put("index_datas", mriDatas);
            }

            // Only the nodule and lymph fields that are present are copied, so absent fields are
            // left out of the request.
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
            // itemCheckDate and check_date_str are always put, even when itemCheckDate is null.
            params.put("itemCheckDate", paramMap.get("itemCheckDate"));
            params.put("check_date_str", timeStrData);
            params.put("flag", "1");

            Log.d("ReturnVisitFragment", "特殊项目===" + params);

            uploadUtil.uploadFiles(files, "img_files", "https://miot.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");
        }
    }

    /**
     * Submits pending entries in order. Normal entries go first, then MRI entries. When both maps
     * are empty, the submit is reported as finished. Each call sends only the first entry of one
     * map.
     */
    private void submitNormal() {
        if (normalAssemblyMap != null && normalAssemblyMap.size() > 0) {
            Log.i("ReturnVisitFragment", "normalAssembly== " + normalAssembly.size());
            String itemNameStr = getItemNameStr(normalAssembly.get(0), "mm");
            // The same "rpId,checkDate" format as the MRI IDs. normalAssemID.get(0) pairs with
            // normalAssembly.get(0).
            String[] split = normalAssemID.get(0).split(",");
            String id = split[0];
            String timeStrData = split[1];
            Log.i("ReturnVisitFragment", "itemNameStr==" + itemNameStr + "  id==" + id);
            String cacheStr = normalAssemblyMap.get(normalAssembly.get(0));
            String types = getAssemblyType(normalAssembly.get(0), "mm");
            HashMap cacheMap;
            // If parsing fails, submit and photos read as null. index_datas is then sent as null.
            try {
                cacheMap = JSON.parseObject(cacheStr, HashMap.class);
            } catch (Exception e) {
                cacheMap = new HashMap<String, String>();
            }

            String submitStr = (String) cacheMap.get("submit");
            String imgPaths = (String) cacheMap.get("photos");
            Log.i("ReturnVisitFragment", "submitStr==" + submitStr);
            Log.i("ReturnVisitFragment", "imgPaths==" + imgPaths);
            Log.i("ReturnVisitFragment", "timeData==" + timeData);
            File[] files = null;
            if (imgPaths != null) {
                List<String> listStr = JSON.parseObject(imgPaths, List.class);
                files = new File[listStr.size()];
                for (int index = 0; index < files.length; index++) {
                    File ff = new File(listStr.get(index));
                    files[index] = ff;
                }

            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId);
            params.put("type", types);
            params.put("index_datas", submitStr);
            params.put("check_date_str", timeStrData);
            params.put("flag", "1");
            params.put("rpId", id);

            uploadUtil.uploadFiles(files, "img_files", "https://miot.example/p/tt/manage/process/indexdatacommit", params, "multipart/form-data");


        } else if (normalAssemblyMapMri != null && normalAssemblyMapMri.size() > 0) {
            submitMri();
        } else {
            if (dialogNormal != null) {
                dialogNormal.dismiss();
                dialogNormal = null;
            }
            ifShowSumm = false;
            showInfo("提交成功！");
            loadTitleView();
        }

    }
}
