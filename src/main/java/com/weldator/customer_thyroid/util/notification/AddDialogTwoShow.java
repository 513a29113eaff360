/*
 * Dialog for adding a drug to a medication schedule. On creation it fetches the drug list from the
 * server and preselects the first drug. The user can pick another drug, a daily frequency, and
 * whether to use a cycle. OK rejects a duplicate or empty name, builds one MedicateRecords per
 * dose with fixed times, inserts them as a new group at the front of the shared totleListBig, and
 * refreshes MedicineSetActivity's static adapter.
 */
package com.weldator.customer_thyroid.util.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.MedicateRecords;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.MedicineSetActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDialogTwoShow extends Dialog implements View.OnClickListener {
    private Context context;
    private Button btn_dialog_ok;
    private ImageView iv_return_dismiss;
    private TextView tv_drug_name;
    private TextView tv_taday_number;
    /**
     * Stays null until a successful fetch, because it is built from arrayIsHardNameList in
     * onSuccess.
     */
    private String[] arrayIsHardName;
    /**
     * Filled in server order, so index i matches drugBeans.get(i). showDialogItem relies on that
     * alignment.
     */
    private List<String> arrayIsHardNameList = new ArrayList<>();
    /**
     * getGain compares the frequency text literally against the first two entries and treats
     * anything else as three doses. These strings and that mapping must change together.
     */
    private String[] arrayIsHardNumber = {"每日一次", "每日两次", "每日三次"};
    private CheckBox cb_show_cycle;
    private CustomHttpClient client;
    private List<DrugBean> drugBeans;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    //单位默认给值
    private String ugUnit = "ug";
    //总的集合
    private List<List<MedicateRecords>> totleListBig = new ArrayList<>();
    /**
     * getGain appends records here, and this list object itself is what gets inserted into
     * totleListBig as the new group.
     */
    private List<MedicateRecords> medicateRecords = new ArrayList<>();
    private List<String> judgeName = new ArrayList<>();

    public AddDialogTwoShow(Context context) {
        super(context);
        this.context = context;
    }

    public AddDialogTwoShow(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The list is kept by reference, so the inserted group is visible to the caller's adapter.
     */
    public AddDialogTwoShow(Context context, int theme, List<List<MedicateRecords>> totleListBig) {
        super(context, theme);
        this.context = context;
        this.totleListBig = totleListBig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.add_dialog_two_show, null);
        client = CustomHttpClient.getInstance(context);
        drugBeans = new ArrayList<>();
        setContentView(view);
        getDataDrug();
        cb_show_cycle = (CheckBox) view.findViewById(R.id.cb_show_cycle);
        iv_return_dismiss = (ImageView) view.findViewById(R.id.iv_return_dismiss);
        btn_dialog_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        LinearLayout ll_date_back_view = (LinearLayout) view.findViewById(R.id.ll_date_back_view);
        LinearLayout ll_date_back_view_two = (LinearLayout) view.findViewById(R.id.ll_date_back_view_two);
        tv_drug_name = (TextView) view.findViewById(R.id.tv_drug_name);
        tv_taday_number = (TextView) view.findViewById(R.id.tv_taday_number);
        // Defaults the frequency to once daily, which matches number = 1 in getGain.
        tv_taday_number.setText(arrayIsHardNumber[0]);
        iv_return_dismiss.setOnClickListener(this);
        btn_dialog_ok.setOnClickListener(this);
        ll_date_back_view.setOnClickListener(this);
        ll_date_back_view_two.setOnClickListener(this);
    }

    //从服务器获取药物
    private void getDataDrug() {
        // GET request. The response body is expected to be a JSON object whose "data" field is an
        // array of drug entries.
        Request req = new Request("http://192.168.1.3000:8080/Tt_App_Mmednet/ttDoctor/queryDrugList.action").setMethod(HttpMethod.Get);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response response, HttpStatus status, NameValuePair[] headers) {
                try {
                    JSONObject jsonObj = new JSONObject(response.getString());
                    Gson gson = new Gson();
                    // Gson fills DrugBean fields by name from each entry: drugUnit, drugName and
                    // drugId.
                    drugBeans = gson.fromJson(jsonObj.get("data").toString(), new TypeToken<List<DrugBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even after a JSONException. In that case drugBeans is
                    // still the empty list from onCreate, the size check fails, and no name is
                    // preselected.
                    if (drugBeans.size() > 0) {
                        for (int i = 0; i < drugBeans.size(); i++) {
                            DrugBean bean = drugBeans.get(i);
                            arrayIsHardNameList.add(bean.getDrugName());
                        }
                        int size = arrayIsHardNameList.size();
                        arrayIsHardName = arrayIsHardNameList.toArray(new String[size]);
                        // The first fetched drug is preselected, together with its unit.
                        tv_drug_name.setText(arrayIsHardName[0]);
                        ugUnit = drugBeans.get(0).getDrugUnit();
                    }
                }
            }

            // Failures are ignored. The name field stays empty, so getGain refuses to add, and
            // ugUnit keeps its default.
            @Override
            protected void onFailure(Response response, HttpException error, int errorCode) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_dismiss:
                dismiss();
                break;
            case R.id.btn_dialog_ok:
                getGain();
                break;
            case R.id.ll_date_back_view:
                showDialogItem(arrayIsHardName, 1);
                break;
            case R.id.ll_date_back_view_two:
                showDialogItems(arrayIsHardNumber, 2);
                break;
        }
    }

    /**
     * The duplicate check runs before the emptiness check. An empty name is therefore first
     * compared against existing names.
     */
    private void getGain() {
        if (!judgeNameIfRepetition(tv_drug_name.getText().toString())) {
            Toast.makeText(context, "不能添加相同药品", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(tv_drug_name.getText().toString())) {
            Toast.makeText(context, "药品为空不能添加", Toast.LENGTH_LONG).show();
            return;
        } else {
            Dialog mDialog = DialogUtils.createLoadingDialog(context, "正在添加请稍后...");
            mDialog.setCancelable(true);
            mDialog.show();
            // Falls back to "ug" when the selected drug has no unit.
            if (TextUtils.isEmpty(ugUnit)) {
                ugUnit = "ug";
            }
            int number = 1;
            // cycleRow carries the dose count only on the record that starts a row, and 0 on the
            // other records. Example: twice daily unchecked gives 2,0.
            int cycleRow = 0;
            if (tv_taday_number.getText().toString().equals("每日一次")) {
                number = 1;
                cycleRow = number;
            } else if (tv_taday_number.getText().toString().equals("每日两次")) {
                number = 2;
                cycleRow = number;
            } else {
                number = 3;
                cycleRow = number;
            }
            int timeD = 0;
            int postionId = 1;
            // Cycle mode builds number*2 records, all at 06:00 before meals with cycleDays "1".
            // postionId counts records from 1 and marks where each row starts. With two doses,
            // positions 1 and 3 get cycleRow 2, giving 2,0,2,0. With three doses, positions 1 and
            // 4 get 3, giving 3,0,0,3,0,0. With one dose, both records get 1.
            if (cb_show_cycle.isChecked()) {
                for (int y = 0; y < number * 2; y++) {
                    MedicateRecords recordsss = new MedicateRecords();
                    if (number == 1) {
                        recordsss.setRemindTime("06:00");
                        recordsss.setTimeDesStr("餐前");
                        recordsss.setDrugName(tv_drug_name.getText().toString());
                        recordsss.setCycleDays("1");
                        recordsss.setDosage("1");
                        recordsss.setDrugUnit(ugUnit);
                        recordsss.setCycleRow(cycleRow);
                        medicateRecords.add(recordsss);
                    } else if (number == 2) {
                        Log.i("drugDialog", "postionId变化==" + postionId);
                        if (postionId == 1 || postionId == 3) {
                            cycleRow = number;
                        } else {
                            cycleRow = 0;
                        }
                        recordsss.setRemindTime("06:00");
                        recordsss.setTimeDesStr("餐前");
                        recordsss.setDrugName(tv_drug_name.getText().toString());
                        recordsss.setCycleDays("1");
                        recordsss.setDosage("1");
                        recordsss.setDrugUnit(ugUnit);
                        recordsss.setCycleRow(cycleRow);
                        medicateRecords.add(recordsss);
                        postionId = postionId + 1;
                    } else if (number == 3) {
                        if (postionId == 1 || postionId == 4) {
                            cycleRow = number;
                        } else {
                            cycleRow = 0;
                        }
                        recordsss.setRemindTime("06:00");
                        recordsss.setTimeDesStr("餐前");
                        recordsss.setDrugName(tv_drug_name.getText().toString());
                        recordsss.setCycleDays("1");
                        recordsss.setDosage("1");
                        recordsss.setDrugUnit(ugUnit);
                        recordsss.setCycleRow(cycleRow);
                        medicateRecords.add(recordsss);
                        postionId = postionId + 1;
                    }
                }
            } else {
                // Non-cycle mode builds one record per dose, with cycleDays "0". timeD steps
                // through 06:00 before meals, 12:00 during meals and 18:00 after meals. Only the
                // first record keeps cycleRow = number, because the later branches reset it to 0
                // before use. Example: three times daily gives 3,0,0.
                for (int i = 0; i < number; i++) {
                    MedicateRecords recordss = new MedicateRecords();
                    if (timeD == 2) {
                        if (cycleRow != 0) {
                            cycleRow = 0;
                        }
                        recordss.setRemindTime("18:00");
                        recordss.setTimeDesStr("餐后");
                        recordss.setDrugName(tv_drug_name.getText().toString());
                        recordss.setCycleDays("0");
                        recordss.setDosage("1");
                        recordss.setDrugUnit(ugUnit);
                        recordss.setCycleRow(cycleRow);
                        medicateRecords.add(recordss);
                        timeD++;
                        cycleRow = number;
                    } else if (timeD == 1) {
                        if (cycleRow != 0) {
                            cycleRow = 0;
                        }
                        recordss.setRemindTime("12:00");
                        recordss.setTimeDesStr("餐中");
                        recordss.setDrugName(tv_drug_name.getText().toString());
                        recordss.setCycleDays("0");
                        recordss.setDosage("1");
                        recordss.setDrugUnit(ugUnit);
                        recordss.setCycleRow(cycleRow);
                        medicateRecords.add(recordss);
                        timeD++;
                        cycleRow = number;
                    } else if (timeD == 0) {
                        recordss.setRemindTime("06:00");
                        recordss.setTimeDesStr("餐前");
                        recordss.setDrugName(tv_drug_name.getText().toString());
                        recordss.setCycleDays("0");
                        recordss.setDosage("1");
                        recordss.setDrugUnit(ugUnit);
                        recordss.setCycleRow(cycleRow);
                        medicateRecords.add(recordss);
                        timeD++;
                    }
                }
            }
            // The records are built synchronously, so the loading dialog is shown and dismissed
            // within this call. Inserting at index 0 places the new drug's group first in the list
            // the adapter displays.
            dismiss();
            mDialog.dismiss();
            totleListBig.add(0, medicateRecords);
            MedicineSetActivity.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否相同
     *
     * @param string 药品名称
     * @return false(相同) true(不相同)
     */
    private boolean judgeNameIfRepetition(String string) {
        // Scans every record of every group and stops at the first exact, case-sensitive name
        // match. Records with a null drug name never match.
        for (List<MedicateRecords> medicateRecordss : totleListBig) {
            for (MedicateRecords mt : medicateRecordss) {
                if (string.equals(mt.getDrugName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only mode 1 acts. The chosen position is used as an index into drugBeans to take that drug's
     * unit, which depends on both lists being in the same order.
     */
    private void showDialogItem(final String[] arrayIsHardWork, final int number) {
        final Dialog alertDialog = new AlertDialog.Builder(context).setItems(arrayIsHardWork, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (number == 1) {
                    tv_drug_name.setText(arrayIsHardWork[which]);
                    if (drugBeans.size() > 0) {
                        DrugBean bean = drugBeans.get(which);
                        ugUnit = bean.getDrugUnit();
                    }
                }
            }
        }).create();
        // The title feature is requested before show, because it must be set before the window
        // content is created.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    /**
     * Holder for one drug entry from the server response. Gson creates instances and fills the
     * fields by name.
     */
    private class DrugBean {
        private String drugUnit;
        private String drugName;
        private String drugId;

        public String getDrugUnit() {
            return drugUnit;
        }

        public void setDrugUnit(String drugUnit) {
            this.drugUnit = drugUnit;
        }

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public String getDrugId() {
            return drugId;
        }

        public void setDrugId(String drugId) {
            this.drugId = drugId;
        }
    }

    /**
     * Only mode 2 acts. It writes the chosen frequency text, which getGain later reads back to
     * decide how many records to build.
     */
    private void showDialogItems(final String[] arrayIsHardWork, final int number) {
        final Dialog alertDialog = new AlertDialog.Builder(context).setItems(arrayIsHardWork, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (number == 2) {
                    tv_taday_number.setText(arrayIsHardWork[which]);
                }
            }
        }).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }
}
