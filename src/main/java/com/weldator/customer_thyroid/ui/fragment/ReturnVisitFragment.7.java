package com.weldator.customer_thyroid.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.I131Timeslist;
import com.weldator.customer_thyroid.bean.Icmplists;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
复诊
 */
public class ReturnVisitFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener, BaseSelectPopupWindow.SelectResult, SwipeRefreshLayout.OnRefreshListener {
    private CustomHttpClient client;
    private HttpAsyncExcutor asyncExcutor;
    private String userId;
    private Dialog dialogNormal;
    private Map<String, String> normalAssemblyMap;
    private List<String> normalAssembly;
    private List<String> normalAssemID;
    private Spinner id_returnvisit_spinner;//下拉框
    private ArrayAdapter<String> spinnerAdapter;
    private List<String> spinnerList;
    private List<I131Timeslist> i131List;
    private List<Icmplists> icmpList;
    private int i131CheckNum;//I131治疗次数
    private int Id_I131_2;
    private int Id_I131_3;
    private int Id_I131_5;
    private int Id_I131_4;
    private TextView tv_thyroid_date;
    private TextView edt_dian_jinian;
    private TextView tv_tab3_dian_date;
    private TextView edt_tab3_dian;
    private TextView tv_tab4_dian_date;
    private TextView edt_tab4_dian;
    private TextView tv_doctor_suggest_text;//医生建议
    private TextView btn_tab4_thyroid;
    private TextView btn_tab4_liver_function;
    private TextView btn_tab4_renal_function;
    private TextView btn_tab4_blood_fat;
    private TextView btn_tab4_T_cell;
    private TextView btn_tab4_CT;
    private TextView btn_tab4_thyroid_linba;
    private TextView btn_thyroid;
    private TextView btn_liver_function;
    private TextView btn_renal_function;
    private TextView btn_blood_routine;
    private TextView btn_blood_fat;
    private TextView btn_T_cell;
    private TextView btn_CT;
    private TextView btn_thyroid_linba;
    private Button btn_tab2_confirm1;
    private Button btn_tab3_tijiao;
    private Button btn_tab4_tijiao;
    private Button btn_tab5_confirm;
    private TextView tv_tab2_shuoming;
    private TextView tv_tab3_suoming;
    private TextView tv_tab5_shuoming;
    private SwipeRefreshLayout mSwipeLayout;
    private int saveItemPostion;//保存下拉框选中的position（从1开始）
    private TextView tv_tab4_suoming;
    private boolean ifDGI131For;
    private int changeI131LL;
    private Map<String, String> normalAssemblyMapMri;
    private List<String> normalAssemblyMri;
    private List<String> normalAssemMriID;
    private Map<String, String> normalAssemblyMapBNI131;
    private List<String> normalAssemblyBNI131;
    private Map<String, String> normalAssemblyMapBNI131Mri;
    private List<String> normalAssemblyBNI131Mri;
    private Map<String, String> normalAssemblyMapI131;
    private List<String> normalAssemblyI131;
    private Map<String, String> normalAssemblyMapI131Mri;
    private List<String> normalAssemblyI131Mri;

    @Override
    protected int loadView() {
        return R.layout.recheck_view_list;
    }

    //设置字体颜色
    private void changeButtonColorText(String strI131, int typeI131S) {
        if ("item001".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_thyroid.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_thyroid.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_thyroid.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_thyroid.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item009".equals(strI131)) {
            btn_blood_routine.setBackgroundResource(R.drawable.btn_bg_yellow);
            btn_blood_routine.setTextColor(Color.parseColor("#ffffff"));
        } else if ("item007".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_liver_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_liver_function.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_liver_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_liver_function.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item008".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_renal_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_renal_function.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_renal_function.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_renal_function.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item013".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_blood_fat.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_blood_fat.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_blood_fat.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_blood_fat.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item014".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_T_cell.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_T_cell.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_T_cell.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_T_cell.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item010".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_CT.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_CT.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_CT.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_CT.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if ("item011".equals(strI131)) {
            if (typeI131S == Id_I131_2) {
                btn_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_thyroid_linba.setTextColor(Color.parseColor("#ffffff"));
            } else {
                btn_tab4_thyroid_linba.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_tab4_thyroid_linba.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        JSONObject jsonObj = JSON.parseObject(message);
        Log.i("devlog", "message===" + message + "----responseCode==" + responseCode);
        if (jsonObj.getIntValue("status") == 0) {
            //图片上传成功后再提交数据
            if (normalAssembly != null && normalAssembly.size() > 0) {
                normalAssemblyMap.remove(normalAssembly.get(0));
                normalAssembly.remove(0);
                normalAssemID.remove(0);
            } else if (normalAssemblyMri != null && normalAssemblyMri.size() > 0) {
                normalAssemblyMapMri.remove(normalAssemblyMri.get(0));
                normalAssemblyMri.remove(0);
                normalAssemMriID.remove(0);
            }
            if (normalAssemblyI131 != null && normalAssemblyI131.size() > 0) {
                normalAssemblyMapI131.remove(normalAssemblyI131.get(0));
                normalAssemblyI131.remove(0);
            } else if (normalAssemblyBNI131 != null && normalAssemblyBNI131.size() > 0) {
                normalAssemblyMapBNI131.remove(normalAssemblyBNI131.get(0));
                normalAssemblyBNI131.remove(0);
            } else if (normalAssemblyBNI131Mri != null && normalAssemblyBNI131Mri.size() > 0) {
                normalAssemblyMapBNI131Mri.remove(normalAssemblyBNI131Mri.get(0));
                normalAssemblyBNI131Mri.remove(0);
            } else if (normalAssemblyI131Mri != null && normalAssemblyI131Mri.size() > 0) {
                normalAssemblyMapI131Mri.remove(normalAssemblyI131Mri.get(0));
                normalAssemblyI131Mri.remove(0);
            }
            if (ifDGI131For) {
                submitNormalI131(changeI131LL);
            } else {
                submitNormal();
            }
        } else {
            dialogNormal.dismiss();
            showInfo("提交失败");
        }

    }

    @Override
    public void onUploadProcess(int arg0) {
    }

    @Override
    public void initUpload(int arg0) {
    }
    //获取核素治疗、检查的个数和类型
    private void getI131Data() {
        Request req = new Request("http://service.example/p/tt/manage/process/i131Timeslist").setMethod(HttpMethod.Post).addParam("userid", userId + "");
        Log.i("ReturnVisitFragment", "I131Data===" + req.toString());
        this.asyncExcutor.execute(this.client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                String getList = res.getString();
                if (!TextUtils.isEmpty(getList)) {
                    JSONObject jsonObj = JSON.parseObject(getList);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    if (jsonArray != null && !jsonArray.isEmpty()) {
                        i131List = new ArrayList<I131Timeslist>();
                        icmpList = new ArrayList<Icmplists>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject arrayjsonToList = jsonArray.getJSONObject(i);
                            I131Timeslist i131timeslistBean = new I131Timeslist();
                            i131timeslistBean.setId(arrayjsonToList.getIntValue("id"));
                            i131timeslistBean.setDoctorSuggest(arrayjsonToList.getString("doctorSuggest"));
                            i131timeslistBean.setUserid(arrayjsonToList.getString("userid"));

                            JSONArray icmplistArray = arrayjsonToList.getJSONArray("icmplist");
                            icmpList = new ArrayList<Icmplists>();
                            if (icmplistArray != null && !icmplistArray.isEmpty()) {
                                for (int j = 0; j < icmplistArray.size(); j++) {
                                    JSONObject icmplistBeanjsonToList = icmplistArray.getJSONObject(j);
                                    Icmplists icmplistsBean = new Icmplists();
                                    icmplistsBean.setCheckSituation(icmplistBeanjsonToList.getIntValue("checkSituation"));
                                    icmplistsBean.setI131TreatmentDate(icmplistBeanjsonToList.getString("i131TreatmentDate"));
                                    icmplistsBean.setI131Type(icmplistBeanjsonToList.getIntValue("i131Type"));
                                    icmplistsBean.setIodineDosage(icmplistBeanjsonToList.getString("iodineDosage"));
                                    icmplistsBean.setIodineImagingDate(icmplistBeanjsonToList.getString("iodineImagingDate"));
                                    icmplistsBean.setIodineImagingVal(icmplistBeanjsonToList.getString("iodineImagingVal"));

                                    icmpList.add(icmplistsBean);
                                    //因为返回的type不固定，所以按i131Type记录各类型
                                    int typeI131 = icmplistBeanjsonToList.getIntValue("i131Type");
                                    switch (typeI131) {
                                        case 1:
                                            Id_I131_2 = typeI131;
                                            break;
                                        case 2:
                                            Id_I131_3 = typeI131;
                                            break;
                                        case 3:
                                            Id_I131_5 = typeI131;
                                            break;
                                        case 4:
                                            Id_I131_4 = typeI131;
                                            break;
                                    }
                                }
                            }
                            i131timeslistBean.setIcmplist(icmpList);

                            i131List.add(i131timeslistBean);
                        }
                        i131CheckNum = i131List.size();
                        if (i131CheckNum > 1) {
                            int type = i131CheckNum - 1;
                            cleanI131DataText(Id_I131_2, type);
                            cleanI131DataText(Id_I131_4, type);
                        }

                        spinnerList = new ArrayList<String>();
                        for (int j = 0; j < i131CheckNum; j++) {
                            spinnerList.add("第" + (j + 1) + "次I131治疗");
                        }
                        if (null != spinnerList && spinnerList.size() != 0) {
                            try {
                                spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerList);
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                id_returnvisit_spinner.setAdapter(spinnerAdapter);
                            } catch (Exception e) {
                            }
                            id_returnvisit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    saveItemPostion = position + 1;
                                    Log.e("ReturnVisitFragment", "saveItemPostion==" + saveItemPostion);
                                    if (position == (i131CheckNum - 1)) {
                                        btn_tab4_tijiao.setVisibility(View.VISIBLE);
                                        btn_tab2_confirm1.setVisibility(View.VISIBLE);
                                        btn_tab3_tijiao.setVisibility(View.VISIBLE);
                                        btn_tab5_confirm.setVisibility(View.VISIBLE);
                                        tv_tab2_shuoming.setVisibility(View.VISIBLE);
                                        tv_tab3_suoming.setVisibility(View.VISIBLE);
                                        tv_tab5_shuoming.setVisibility(View.VISIBLE);
                                        tv_tab4_suoming.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_tab4_tijiao.setVisibility(View.GONE);
                                        btn_tab2_confirm1.setVisibility(View.GONE);
                                        btn_tab3_tijiao.setVisibility(View.GONE);
                                        btn_tab5_confirm.setVisibility(View.GONE);
                                        tv_tab2_shuoming.setVisibility(View.GONE);
                                        tv_tab3_suoming.setVisibility(View.GONE);
                                        tv_tab5_shuoming.setVisibility(View.GONE);
                                        tv_tab4_suoming.setVisibility(View.GONE);
                                    }

                                    if (null != i131List && !i131List.isEmpty() && null != i131List.get(position).getIcmplist() && !i131List.get(position).getIcmplist().isEmpty()) {
                                        if (i131List.get(position).getIcmplist().get(1).getCheckSituation() == 1) {//此检查已经做了
                                            tv_thyroid_date.setText(i131List.get(position).getIcmplist().get(1).getI131TreatmentDate());
                                            edt_dian_jinian.setText(i131List.get(position).getIcmplist().get(1).getIodineDosage());
                                            tv_tab3_dian_date.setText(i131List.get(position).getIcmplist().get(1).getIodineImagingDate());
                                            edt_tab3_dian.setText(i131List.get(position).getIcmplist().get(1).getIodineImagingVal());
                                        } else {//此检查还没做
                                            tv_thyroid_date.setEnabled(true);
                                            edt_dian_jinian.setEnabled(true);
                                            tv_tab3_dian_date.setEnabled(true);
                                            edt_tab3_dian.setEnabled(true);
                                            tv_thyroid_date.setText("");
                                            edt_dian_jinian.setText("");
                                            tv_tab3_dian_date.setText("");
                                            edt_tab3_dian.setText("");
                                        }
                                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1) && (i131List.get(position).getIcmplist().get(1).getCheckSituation() == 2)) {
                                            btn_tab3_tijiao.setEnabled(true);
                                        } else {
                                            btn_tab3_tijiao.setEnabled(false);
                                        }
                                        if (i131List.get(position).getIcmplist().get(3).getCheckSituation() == 1) {
                                            tv_tab4_dian_date.setText(i131List.get(position).getIcmplist().get(3).getIodineImagingDate());
                                            edt_tab4_dian.setText(i131List.get(position).getIcmplist().get(3).getIodineImagingVal());
                                        } else {
                                            btn_tab4_tijiao.setEnabled(true);
                                            tv_tab4_dian_date.setEnabled(true);
                                            edt_tab4_dian.setEnabled(true);
                                            tv_tab4_dian_date.setText("");
                                            edt_tab4_dian.setText("");
                                        }
                                        if (i131CheckNum == (id_returnvisit_spinner.getSelectedItemPosition() + 1) && (i131List.get(position).getIcmplist().get(3).getCheckSituation() == 2)) {
                                            btn_tab4_tijiao.setEnabled(true);
                                        } else {
                                            btn_tab4_tijiao.setEnabled(false);
                                        }
                                    }

                                    String doctor = i131List.get(id_returnvisit_spinner.getSelectedItemPosition()).getDoctorSuggest();
                                    tv_doctor_suggest_text.setText(doctor);
                                    //设置各个按钮的字体颜色
                                    showButtonTextColor(saveItemPostion, Id_I131_2);
                                    showButtonTextColor(saveItemPostion, Id_I131_4);
                                    //tab里边的说明、提交按钮的显示
                                    showSummitGone(0, btn_tab2_confirm1, tv_tab2_shuoming);
                                    showSummitGone(1, btn_tab3_tijiao, tv_tab3_suoming);
                                    showSummitGone(2, btn_tab5_confirm, tv_tab5_shuoming);
                                    showSummitGone(3, btn_tab4_tijiao, tv_tab4_suoming);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                            id_returnvisit_spinner.setSelection(i131CheckNum - 1, true);//设置默认为最后一行
                        }
                    }
                }
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            protected void onFailure(Response res, HttpException e, int statusCode) {
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

}
