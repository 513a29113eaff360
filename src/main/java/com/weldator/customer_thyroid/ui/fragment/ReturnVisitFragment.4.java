package com.weldator.customer_thyroid.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.RecheckViewBean1;
import com.weldator.customer_thyroid.bean.RecheckViewBean2;
import com.weldator.customer_thyroid.bean.nextStagePlan;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReturnVisitFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener,
        BaseSelectPopupWindow.SelectResult, SwipeRefreshLayout.OnRefreshListener {
    private List<nextStagePlan> nextStagePlans;
    private static boolean ifShowSumm = false;

    private List<String> normalAssembly;//已填写数据的检查项编号
    private Map<String, String> normalAssemblyMap;

    private List<String> normalAssemblyMri;//胸部CT、彩超、MRI检查项单独存放
    private Map<String, String> normalAssemblyMapMri;

    /**
     * Resets every check item stored for one plan. Each key is an item prefix plus timeStr, for
     * example "CTDATA" + timeStr. Each prefix here must stay in step with the reads in
     * submitNormalAssembly.
     */
    private void cleanData(final String timeStr) {
        String THYROIDDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + timeStr, "");
        //清除甲状腺数据
        if (!TextUtils.isEmpty(THYROIDDATA)) {
            // Clearing writes an empty string rather than removing the key. That is enough because
            // submitNormalAssembly treats an empty value as an item that was not filled in.
            SettingUtils.setEditor(getActivity(), "THYROIDDATA" + timeStr, "");
        }

        String PARATHYROIDDATA = SettingUtils.getSharedPreferences(getActivity(), "PARATHYROIDDATA" + timeStr, "");
        //清除甲状旁腺数据
        if (!TextUtils.isEmpty(PARATHYROIDDATA)) {
            SettingUtils.setEditor(getActivity(), "PARATHYROIDDATA" + timeStr, "");
        }

        String LIVERFUNCTIONDATA = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + timeStr, "");
        //清除肝功能数据
        if (!TextUtils.isEmpty(LIVERFUNCTIONDATA)) {
            SettingUtils.setEditor(getActivity(), "LIVERFUNCTIONDATA" + timeStr, "");
        }

        // This key is mixed case, unlike the others. It has to match the key read in
        // submitNormalAssembly character for character, or the blood routine data is never
        // cleared.
        String BLOODROUTINEDATA = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + timeStr, "");
        //清除血常规数据
        if (!TextUtils.isEmpty(BLOODROUTINEDATA)) {
            SettingUtils.setEditor(getActivity(), "BloodRoutineData" + timeStr, "");
        }

        String RENALFUNCTIONDATA = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + timeStr, "");
        //清除肾功能数据
        if (!TextUtils.isEmpty(RENALFUNCTIONDATA)) {
            SettingUtils.setEditor(getActivity(), "RENALFUNCTIONDATA" + timeStr, "");
        }

        String BONEDENSITYDATA = SettingUtils.getSharedPreferences(getActivity(), "BONEDENSITYDATA" + timeStr, "");
        //清除骨密度数据
        if (!TextUtils.isEmpty(BONEDENSITYDATA)) {
            SettingUtils.setEditor(getActivity(), "BONEDENSITYDATA" + timeStr, "");
        }

        String MEDULLARYCARCINOMADATA = SettingUtils.getSharedPreferences(getActivity(), "MEDULLARYCARCINOMADATA" + timeStr, "");
        //清除髓样癌数据
        if (!TextUtils.isEmpty(MEDULLARYCARCINOMADATA)) {
            SettingUtils.setEditor(getActivity(), "MEDULLARYCARCINOMADATA" + timeStr, "");
        }

        String LIPIDSDATA = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + timeStr, "");
        //清除脂类数据
        if (!TextUtils.isEmpty(LIPIDSDATA)) {
            SettingUtils.setEditor(getActivity(), "LIPIDSDATA" + timeStr, "");
        }

        String STDDATA = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + timeStr, "");
        //清除T细胞NK
        if (!TextUtils.isEmpty(STDDATA)) {
            SettingUtils.setEditor(getActivity(), "STDDATA" + timeStr, "");
        }

        String OTHEDATA = SettingUtils.getSharedPreferences(getActivity(), "OTHEDATA" + timeStr, "");
        //清除其他
        if (!TextUtils.isEmpty(OTHEDATA)) {
            SettingUtils.setEditor(getActivity(), "OTHEDATA" + timeStr, "");
        }

        String BONESCANDATA = SettingUtils.getSharedPreferences(getActivity(), "BONESCANDATA" + timeStr, "");
        //清除骨扫描
        if (!TextUtils.isEmpty(BONESCANDATA)) {
            SettingUtils.setEditor(getActivity(), "BONESCANDATA" + timeStr, "");
        }

        String HESUSCANDATA = SettingUtils.getSharedPreferences(getActivity(), "HESUSCANDATA" + timeStr, "");
        //清除合素扫描
        if (!TextUtils.isEmpty(HESUSCANDATA)) {
            SettingUtils.setEditor(getActivity(), "HESUSCANDATA" + timeStr, "");
        }

        String MENTALHEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "MENTALHEALTHDATA" + timeStr, "");
        //清除MENTALHEALTHDATA
        if (!TextUtils.isEmpty(MENTALHEALTHDATA)) {
            SettingUtils.setEditor(getActivity(), "MENTALHEALTHDATA" + timeStr, "");
        }

        String MOLECULADATA = SettingUtils.getSharedPreferences(getActivity(), "MOLECULADATA" + timeStr, "");
        //清除分子病理数据
        if (!TextUtils.isEmpty(MOLECULADATA)) {
            SettingUtils.setEditor(getActivity(), "MOLECULADATA" + timeStr, "");
        }

        String CTDATA = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + timeStr, "");
        //清除CTDATA
        if (!TextUtils.isEmpty(CTDATA)) {
            SettingUtils.setEditor(getActivity(), "CTDATA" + timeStr, "");
        }

        String COLORULTRASOUNDDATA = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + timeStr, "");
        //清除COLORULTRASOUNDDATA
        if (!TextUtils.isEmpty(COLORULTRASOUNDDATA)) {
            SettingUtils.setEditor(getActivity(), "COLORULTRASOUNDDATA" + timeStr, "");
        }

        String MRIDATA = SettingUtils.getSharedPreferences(getActivity(), "MRIDATA" + timeStr, "");
        //清除MRI数据
        if (!TextUtils.isEmpty(MRIDATA)) {
            SettingUtils.setEditor(getActivity(), "MRIDATA" + timeStr, "");
        }

        // Reloads the title after clearing so the view no longer shows the cleared items.
        loadTitleView();
    }

    /**
     * Collects every filled-in check item for the first plan into item code lists and
     * code-to-value maps. Empty or missing values are skipped, so if nothing is filled in, both
     * lists stay empty.
     */
    private void submitNormalAssembly() {
        // This flag is static, so setting it affects every instance of this fragment, not just
        // this one.
        ifShowSumm = true;
        // New collections are built on every call. Results from an earlier call are dropped, and
        // there are no duplicates across calls.
        normalAssembly = new ArrayList<>();
        normalAssemblyMap = new LinkedHashMap<>();

        normalAssemblyMri = new ArrayList<>();
        normalAssemblyMapMri = new LinkedHashMap<>();

        // Requires nextStagePlans to be non-null and non-empty. Only the first plan's timeStr is
        // used, so every key read below belongs to that single plan.
        String timeStr = nextStagePlans.get(0).getTimeStr();

        String jiaZhuangXian = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + timeStr, "");
        String jiaZhuangPangXian = SettingUtils.getSharedPreferences(getActivity(), "PARATHYROIDDATA" + timeStr, "");
        String ganGongNeng = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + timeStr, "");
        String xueChangGui = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + timeStr, "");
        String shenGongNeng = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + timeStr, "");
        String guMiDu = SettingUtils.getSharedPreferences(getActivity(), "BONEDENSITYDATA" + timeStr, "");
        String suiYangAi = SettingUtils.getSharedPreferences(getActivity(), "MEDULLARYCARCINOMADATA" + timeStr, "");
        String xueZhi = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + timeStr, "");
        String tXiBaoNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + timeStr, "");
        String qiTa = SettingUtils.getSharedPreferences(getActivity(), "OTHEDATA" + timeStr, "");
        String guSaoMiao = SettingUtils.getSharedPreferences(getActivity(), "BONESCANDATA" + timeStr, "");
        String heSuSaoMiao = SettingUtils.getSharedPreferences(getActivity(), "HESUSCANDATA" + timeStr, "");

        String xinLiJianKang = SettingUtils.getSharedPreferences(getActivity(), "MENTALHEALTHDATA" + timeStr, "");
        String fenZiBingLi = SettingUtils.getSharedPreferences(getActivity(), "MOLECULADATA" + timeStr, "");
        String xiongBuCT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + timeStr, "");
        String caiSeChaoSheng = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + timeStr, "");
        String ciGongZhenMRI = SettingUtils.getSharedPreferences(getActivity(), "MRIDATA" + timeStr, "");


        // Codes are appended in the order these checks run, not in numeric order. For example,
        // item009 is added before item008 and item005 after item018. Each LinkedHashMap keeps the
        // same order as its list.
        if (!TextUtils.isEmpty(jiaZhuangXian)) {
            normalAssembly.add("item001");
            normalAssemblyMap.put("item001", jiaZhuangXian);
        }

        if (!TextUtils.isEmpty(jiaZhuangPangXian)) {
            normalAssembly.add("item002");
            normalAssemblyMap.put("item002", jiaZhuangPangXian);
        }

        if (!TextUtils.isEmpty(ganGongNeng)) {
            normalAssembly.add("item007");
            normalAssemblyMap.put("item007", ganGongNeng);
        }

        if (!TextUtils.isEmpty(xueChangGui)) {
            normalAssembly.add("item009");
            normalAssemblyMap.put("item009", xueChangGui);
        }

        if (!TextUtils.isEmpty(shenGongNeng)) {
            normalAssembly.add("item008");
            normalAssemblyMap.put("item008", shenGongNeng);
        }

        if (!TextUtils.isEmpty(guMiDu)) {
            normalAssembly.add("item004");
            normalAssemblyMap.put("item004", guMiDu);
        }

        if (!TextUtils.isEmpty(suiYangAi)) {
            normalAssembly.add("item006");
            normalAssemblyMap.put("item006", suiYangAi);
        }

        if (!TextUtils.isEmpty(xueZhi)) {
            normalAssembly.add("item013");
            normalAssemblyMap.put("item013", xueZhi);
        }

        if (!TextUtils.isEmpty(tXiBaoNK)) {
            normalAssembly.add("item014");
            normalAssemblyMap.put("item014", tXiBaoNK);
        }

        if (!TextUtils.isEmpty(qiTa)) {
            normalAssembly.add("item018");
            normalAssemblyMap.put("item018", qiTa);
        }

        if (!TextUtils.isEmpty(guSaoMiao)) {
            normalAssembly.add("item016");
            normalAssemblyMap.put("item016", guSaoMiao);
        }

        if (!TextUtils.isEmpty(heSuSaoMiao)) {
            normalAssembly.add("item017");
            normalAssemblyMap.put("item017", heSuSaoMiao);
        }

        if (!TextUtils.isEmpty(xinLiJianKang)) {
            normalAssembly.add("item005");
            normalAssemblyMap.put("item005", xinLiJianKang);
        }

        if (!TextUtils.isEmpty(fenZiBingLi)) {
            normalAssembly.add("item003");
            normalAssemblyMap.put("item003", fenZiBingLi);
        }

        //MRI特殊设置
        if (!TextUtils.isEmpty(xiongBuCT)) {
            // Chest CT, colour ultrasound and MRI go only into the separate Mri collections, never
            // into normalAssembly.
            normalAssemblyMri.add("item010");
            normalAssemblyMapMri.put("item010", xiongBuCT);
        }
        if (!TextUtils.isEmpty(caiSeChaoSheng)) {
            normalAssemblyMri.add("item011");
            normalAssemblyMapMri.put("item011", caiSeChaoSheng);
        }
        if (!TextUtils.isEmpty(ciGongZhenMRI)) {
            normalAssemblyMri.add("item012");
            normalAssemblyMapMri.put("item012", ciGongZhenMRI);
        }

    }

    /**
     * Loads the title before fetching the I131 data.
     */
    @Override
    protected void getData() {
        loadTitleView();
        getI131Data();
    }

    /**
     * Only users with a yearly package may continue. Otherwise a message is shown and the plan is
     * not inspected.
     */
    public void submitNewData(RecheckViewBean1 viewBean1) {
        //是否购买了年套餐
        if(isYearCombo()){
            List<RecheckViewBean2> viewBean2s = viewBean1.getReviewPlan();
            // Counts plan entries whose setcolor is 1. viewBean2s must not be null, since size()
            // is called on it.
            int flag = 0;
            for (int i = 0; i < viewBean2s.size(); i++){
                RecheckViewBean2 bean2 = viewBean2s.get(i);
                if (bean2.getSetcolor()==1){
                    flag++;
                }
            }
            // Three outcomes follow. A count of 0 shows a message, and this includes an empty
            // plan. A count equal to the plan size, such as 5 of 5, shows the titles dialog.
            // Anything in between, such as 3 of 5, shows the message dialog.
            if (flag==0){
                //没有填写复检指标
                showInfo("您还没有填写复检指标！");
            }else if (flag==viewBean2s.size()){
                //全部已检
                showDialog(R.string.tv_dialog_titles,viewBean2s);
            }else {
                //存在没有检查的
                showDialog(R.string.tv_dialog_message,viewBean2s);
            }
        }else {
            //没有购买套餐
            showInfo("您好，只有购买包年套餐后才能继续操作。");
        }
    }


}
