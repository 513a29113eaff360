package com.weldator.customer_thyroid.ui.fragment;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.RecheckViewAdapter;
import com.weldator.customer_thyroid.bean.I131Timeslist;
import com.weldator.customer_thyroid.bean.Icmplists;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the return-visit checks. Each lab entry is kept in shared preferences under a key
 * made of an item prefix, a check id, a position and userId, and an empty string counts as "not
 * entered" in every method below.
 */
public class ReturnVisitFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener, BaseSelectPopupWindow.SelectResult, SwipeRefreshLayout.OnRefreshListener{
    private TextView btn_CT;
    private TextView btn_T_cell;
    private TextView btn_blood_fat;
    private TextView btn_blood_routine;
    private TextView btn_liver_function;
    private TextView btn_renal_function;
    private TextView btn_tab4_CT;
    private TextView btn_tab4_T_cell;
    private TextView btn_tab4_blood_fat;
    private TextView btn_tab4_liver_function;
    private TextView btn_tab4_renal_function;
    private TextView btn_tab4_thyroid;
    private TextView btn_tab4_thyroid_linba;
    private Button btn_tab5_confirm;
    private TextView btn_thyroid;
    private TextView btn_thyroid_2_month;
    private TextView btn_thyroid_linba;
    private Spinner id_returnvisit_spinner;

    /**
     * A check id equal to this field selects the first button set and the normalAssemblyI131
     * collections. Any other id selects the btn_tab4_ buttons and the BN collections.
     */
    private int Id_I131_2;// 服药第2个月抽样检查项(总)编号(患者当前所在阶段检查的过程的唯一编号)
    /**
     * The month-5 thyroid key is always built from this field, whatever check id a method is
     * given.
     */
    private int Id_I131_5;// 服药第5个月抽样检查项(总)编号(患者当前所在阶段检查的过程的唯一编号)
    private boolean ifDGI131For;
    private String userId;
    /**
     * showButtonTextColor compares this value with the position directly, while showSummitGone
     * compares it with the spinner position plus one. A value of 0 or less makes showSummitGone
     * leave the buttons as they are.
     */
    private int i131CheckNum;//最后哪一次

    private List<I131Timeslist> i131List;//抽查项何次

    /**
     * submitNormalAssemblyI131 reads this field. The other methods take a parameter of the same
     * name, which hides it.
     */
    private int saveItemPostion;

    private RecheckViewAdapter recheckViewAdapter;//抽测项适配器

    private List<String> normalAssemblyI131;//普通指标项
    /**
     * A LinkedHashMap keeps insertion order, so entries are submitted in the order the checks
     * below add them: item001, item009, item007 and so on.
     */
    private Map<String, String> normalAssemblyMapI131;
    private List<String> normalAssemblyI131Mri;//核磁指标项
    private Map<String, String> normalAssemblyMapI131Mri;

    private List<String> normalAssemblyBNI131;//普通指标项
    private Map<String, String> normalAssemblyMapBNI131;
    private List<String> normalAssemblyBNI131Mri;//核磁指标项
    private Map<String, String> normalAssemblyMapBNI131Mri;

    /**
     * 清空数据
     */
    private void cleanI131DataText(int id_I131_2, int saveItemPostion){

        // The key is plain string concatenation. For example, id 12, position 3 and userId "u1"
        // give "THYROIDDATA123u1".
        String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATA)){//甲状腺功能
            // The entry is overwritten with "" rather than removed, which every reader treats as
            // "not entered". Only keys that already hold data are written.
            SettingUtils.setEditor(getActivity(), "THYROIDDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "甲状腺功能,数据清空了。。。");
        }
        String HEALTHDATAXCG = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATAXCG)){//血常规
            SettingUtils.setEditor(getActivity(), "BloodRoutineData" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "血常规,数据清空了。。。");
        }
        String HEALTHDATAGGN = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATAGGN)){//肝功能
            SettingUtils.setEditor(getActivity(), "LIVERFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "肝功能,数据清空了。。。");
        }
        String HEALTHDATASGN = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATASGN)){//肾功能
            SettingUtils.setEditor(getActivity(), "RENALFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "肾功能,数据清空了。。。");
        }
        String HEALTHDATAXZ = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATAXZ)){//血脂
            SettingUtils.setEditor(getActivity(), "LIPIDSDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "血脂,数据清空了。。。");
        }
        String HEALTHDATATNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATATNK)){//T细胞亚群+NK
            SettingUtils.setEditor(getActivity(), "STDDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "T细胞亚群+NK,数据清空了。。。");
        }
        String HEALTHDATACT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATACT)){//胸部CT
            SettingUtils.setEditor(getActivity(), "CTDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "胸部CT,数据清空了。。。");
        }
        String HEALTHDATACSCS = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + id_I131_2 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATACSCS)){//彩色超声
            SettingUtils.setEditor(getActivity(), "COLORULTRASOUNDDATA" + id_I131_2 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "甲状腺超声,数据清空了。。。");
        }
        // This uses the field Id_I131_5, not the parameter, so the month-5 thyroid entry at this
        // position is cleared on every call.
        String HEALTHDATATWO = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + Id_I131_5 + saveItemPostion+userId,"");
        if(!TextUtils.isEmpty(HEALTHDATATWO)){//2个月甲状腺功能
            SettingUtils.setEditor(getActivity(), "THYROIDDATA" + Id_I131_5 + saveItemPostion+userId, "");
            LogUtil.d("ReturnVisitFragment", "2个月甲状腺功能,数据清空了。。。");
        }
    }

    /**
     * 标记已录入数据的指标项按钮文字高亮
     * @param saveItemPostion 当前位置
     * @param id_I131_2 抽样检查项(总)编号
     */
    private void showButtonTextColor(int saveItemPostion, int id_I131_2) {
        // Highlighting happens only for the last check. This branch only turns buttons yellow and
        // never greys one, so buttons return to grey only through the else branch.
        if(i131CheckNum==saveItemPostion) {//当前位置是最后一次抽测
            String HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATAXCG = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATAGGN = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATASGN = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATAXZ = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATATNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATACT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATACSCS = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + id_I131_2 + saveItemPostion+userId,"");
            String HEALTHDATATWO = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + Id_I131_5 + saveItemPostion+userId,"");

            // There is no id check here. This button reflects the Id_I131_5 entry for either tab.
            if (!TextUtils.isEmpty(HEALTHDATATWO)) {//2个月甲状腺功能
                btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_thyroid_2_month.setTextColor(Color.parseColor("#ffffff"));
            }
            if (!TextUtils.isEmpty(HEALTHDATA)) {//甲状腺功能
                // The same entry type lights the first-tab button for Id_I131_2 and the btn_tab4_
                // button for any other id.
                if(id_I131_2==Id_I131_2) {
                    btn_thyroid.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_thyroid.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_thyroid.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_thyroid.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            // Blood routine has no btn_tab4_ counterpart, so it lights the same button for any id.
            if (!TextUtils.isEmpty(HEALTHDATAXCG)) {//血常规
                btn_blood_routine.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_blood_routine.setTextColor(Color.parseColor("#ffffff"));
            }
            if (!TextUtils.isEmpty(HEALTHDATAGGN)) {//肝功能
                if(id_I131_2==Id_I131_2) {
                    btn_liver_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_liver_function.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_liver_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_liver_function.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATASGN)) {//肾功能
                if(id_I131_2==Id_I131_2) {
                    btn_renal_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_renal_function.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_renal_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_renal_function.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATAXZ)) {//血脂
                if(id_I131_2==Id_I131_2) {
                    btn_blood_fat.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_blood_fat.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_blood_fat.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_blood_fat.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATATNK)) {//T细胞亚群+NK
                if(id_I131_2==Id_I131_2) {
                    btn_T_cell.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_T_cell.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_T_cell.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_T_cell.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATACT)) {//胸部CT
                if(id_I131_2==Id_I131_2) {
                    btn_CT.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_CT.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_CT.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_CT.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            if (!TextUtils.isEmpty(HEALTHDATACSCS)) {//甲状腺超声
                if(id_I131_2==Id_I131_2) {
                    btn_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_thyroid_linba.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    btn_tab4_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_yellow);
                    btn_tab4_thyroid_linba.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }else{
            // When the position is not the last check, every indicator button on both tabs goes
            // back to the grey style. btn_tab5_confirm is left as it is.
            btn_thyroid.setBackgroundResource(R.drawable.btn_bg_index);
            btn_thyroid.setTextColor(Color.parseColor("#666666"));
            btn_blood_routine.setBackgroundResource(R.drawable.btn_bg_index);
            btn_blood_routine.setTextColor(Color.parseColor("#666666"));
            btn_liver_function.setBackgroundResource(R.drawable.btn_bg_index);
            btn_liver_function.setTextColor(Color.parseColor("#666666"));
            btn_renal_function.setBackgroundResource(R.drawable.btn_bg_index);
            btn_renal_function.setTextColor(Color.parseColor("#666666"));
            btn_blood_fat.setBackgroundResource(R.drawable.btn_bg_index);
            btn_blood_fat.setTextColor(Color.parseColor("#666666"));
            btn_T_cell.setBackgroundResource(R.drawable.btn_bg_index);
            btn_T_cell.setTextColor(Color.parseColor("#666666"));
            btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_index);
            btn_thyroid_2_month.setTextColor(Color.parseColor("#666666"));

            btn_tab4_T_cell.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_T_cell.setTextColor(Color.parseColor("#666666"));
            btn_tab4_blood_fat.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_blood_fat.setTextColor(Color.parseColor("#666666"));
            btn_tab4_renal_function.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_renal_function.setTextColor(Color.parseColor("#666666"));
            btn_tab4_liver_function.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_liver_function.setTextColor(Color.parseColor("#666666"));
            btn_tab4_thyroid.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_thyroid.setTextColor(Color.parseColor("#666666"));
            btn_CT.setBackgroundResource(R.drawable.btn_bg_index);
            btn_CT.setTextColor(Color.parseColor("#666666"));
            btn_tab4_CT.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_CT.setTextColor(Color.parseColor("#666666"));

            btn_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_index);
            btn_thyroid_linba.setTextColor(Color.parseColor("#666666"));
            btn_tab4_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_index);
            btn_tab4_thyroid_linba.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * 根据抽测项检测情况显示或隐藏提交按钮
     */
    private void showSummitGone(int saveItemPostion,Button btn_tab5_confirm,TextView tv_I13_1_notckname) {
        // Visibility is changed only when at least one check exists and i131List has entries.
        // Otherwise the previous state stays.
        if(i131CheckNum>0) {//抽测项提取
            if(i131List.isEmpty()==false) {
                //判断本次抽测项是哪个月,并显示提交按钮
                List<Icmplists> mIcmplists = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getIcmplist();//获取抽测项,次数
                // Here i131CheckNum is one-based. For example, with 3 checks, only spinner
                // position 2 counts as the last one. A list with a single entry always goes to the
                // else branch.
                if(i131List.size()>1&&i131CheckNum!=id_returnvisit_spinner.getSelectedItemPosition()+1){//多次抽测且所选不是最后一次
                    btn_tab5_confirm.setVisibility(View.GONE);
                    tv_I13_1_notckname.setVisibility(View.GONE);
                }else{
                    if (mIcmplists.isEmpty()==false&&mIcmplists.size()>0) {//如果抽测项不为空
                        // saveItemPostion must be a valid index into this check's item list.
                        int check = mIcmplists.get(saveItemPostion).getCheckSituation();
                        // A checkSituation of exactly 1 hides submit. Any other value shows it.
                        if (check==1) {//检测情况为1时隐藏提交
                            btn_tab5_confirm.setVisibility(View.GONE);
                            tv_I13_1_notckname.setVisibility(View.GONE);
                        }else{
                            btn_tab5_confirm.setVisibility(View.VISIBLE);
                            tv_I13_1_notckname.setVisibility(View.VISIBLE);
                        }

                    }else{//抽测项为空时显示提交
                        btn_tab5_confirm.setVisibility(View.VISIBLE);
                        tv_I13_1_notckname.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The adapter is refreshed on every call, even when visibility did not change.
        if(recheckViewAdapter!=null)
            recheckViewAdapter.notifyDataSetChanged();
    }

    /**
     * 提交第5个月检测项目
     */
    private void summitI131TwoItem(){
        // Called with Id_I131_5, thyroid goes into normalAssemblyI131. Liver, renal, lipids, T
        // cell, CT and ultrasound go into the BN collections, because those branches test only
        // Id_I131_2.
        submitNormalAssemblyI131(Id_I131_5);
        // Only normalAssemblyMapI131 is checked, so for this id only thyroid or blood routine
        // entries allow submission.
        if(normalAssemblyMapI131!=null&&normalAssemblyMapI131.size()>0) {
            // The flag is set before the dialog opens.
            ifDGI131For = true;
            showI131Dialog(R.string.tv_dialog_titles, Id_I131_5);
        }else{
            showInfo("请填写指标后提交");
            setBTNCommitColor(btn_tab5_confirm, true);
        }
    }

    /**
     * 提交项目组
     */
    private void submitNormalAssemblyI131(int id_I131_2){
        // Only the collections for this id's group are recreated. The other group keeps whatever
        // an earlier call put in it.
        if(id_I131_2==Id_I131_2||id_I131_2==Id_I131_5){
            normalAssemblyI131 = new ArrayList<>();//普通指标项
            normalAssemblyMapI131 = new LinkedHashMap<>();
            normalAssemblyI131Mri = new ArrayList<>();//MRI指标项
            normalAssemblyMapI131Mri = new LinkedHashMap<>();
        }else{
            normalAssemblyBNI131 = new ArrayList<>();//普通指标项
            normalAssemblyMapBNI131 = new LinkedHashMap<>();
            normalAssemblyBNI131Mri = new ArrayList<>();//MRI指标项
            normalAssemblyMapBNI131Mri = new LinkedHashMap<>();
        }
        // The position comes from the field saveItemPostion, not from a parameter.
        String jiaZhuangXian = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + id_I131_2 + saveItemPostion+userId,"");
        String xuechangGui = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + id_I131_2 + saveItemPostion+userId,"");
        String gangongNeng = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
        String shenGoneNeng = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + id_I131_2 + saveItemPostion+userId,"");
        String xueZhi = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + id_I131_2 + saveItemPostion+userId,"");
        String TNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + id_I131_2 + saveItemPostion+userId,"");
        String XiongBCT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + id_I131_2 + saveItemPostion+userId,"");
        String CaiSeCS = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + id_I131_2 + saveItemPostion+userId,"");
        //普通指标项目
        if (!TextUtils.isEmpty(jiaZhuangXian)) {
            // Thyroid also goes to the first group for Id_I131_5, unlike the items below, which
            // test Id_I131_2 alone.
            if(id_I131_2==Id_I131_2||id_I131_2==Id_I131_5) {
                normalAssemblyI131.add("item001");
                normalAssemblyMapI131.put("item001", jiaZhuangXian);
            }else {
                normalAssemblyBNI131.add("item001");
                normalAssemblyMapBNI131.put("item001", jiaZhuangXian);
            }
        }
        // Blood routine always goes into normalAssemblyI131, whatever the id. For an id outside
        // the first group, that collection is not recreated by this call.
        if (!TextUtils.isEmpty(xuechangGui)) {
            normalAssemblyI131.add("item009");
            normalAssemblyMapI131.put("item009", xuechangGui);
        }
        if (!TextUtils.isEmpty(gangongNeng)) {
            // Only Id_I131_2 uses the first group here. Id_I131_5 falls into the BN group.
            if(id_I131_2==Id_I131_2){
                normalAssemblyI131.add("item007");
                normalAssemblyMapI131.put("item007", gangongNeng);
            }else {
                normalAssemblyBNI131.add("item007");
                normalAssemblyMapBNI131.put("item007", gangongNeng);
            }
        }
        if (!TextUtils.isEmpty(shenGoneNeng)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131.add("item008");
                normalAssemblyMapI131.put("item008", shenGoneNeng);
            }else {
                normalAssemblyBNI131.add("item008");
                normalAssemblyMapBNI131.put("item008", shenGoneNeng);
            }
        }
        if (!TextUtils.isEmpty(xueZhi)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131.add("item013");
                normalAssemblyMapI131.put("item013", xueZhi);
            }else {
                normalAssemblyBNI131.add("item013");
                normalAssemblyMapBNI131.put("item013", xueZhi);
            }
        }
        if (!TextUtils.isEmpty(TNK)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131.add("item014");
                normalAssemblyMapI131.put("item014", TNK);
            }else {
                normalAssemblyBNI131.add("item014");
                normalAssemblyMapBNI131.put("item014", TNK);
            }
        }
        //核磁指标项目
        if (!TextUtils.isEmpty(XiongBCT)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131Mri.add("item010");
                normalAssemblyMapI131Mri.put("item010", XiongBCT);
            }else {
                normalAssemblyBNI131Mri.add("item010");
                normalAssemblyMapBNI131Mri.put("item010", XiongBCT);
            }
        }
        if (!TextUtils.isEmpty(CaiSeCS)) {
            if(id_I131_2==Id_I131_2) {
                normalAssemblyI131Mri.add("item011");
                normalAssemblyMapI131Mri.put("item011", CaiSeCS);
            }else {
                normalAssemblyBNI131Mri.add("item011");
                normalAssemblyMapBNI131Mri.put("item011", CaiSeCS);
            }
        }
    }
}
