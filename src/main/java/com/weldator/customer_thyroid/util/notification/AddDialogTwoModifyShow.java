/*
 * Edits one field of a single MedicateRecords entry held in a nested list that the caller shares.
 * The entry is totleListBig[postion][chindId]. The mode value number picks the field: with 1 the
 * dosage is editable, and with any other value the drug name is written back. OK changes the entry
 * in place and refreshes the static adapter of MedicineSetActivity. Only the six-argument
 * constructor sets the list and indices that onCreate reads.
 */
package com.weldator.customer_thyroid.util.notification;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.MedicateRecords;
import com.weldator.customer_thyroid.ui.activity.MedicineSetActivity;

import java.util.List;

public class AddDialogTwoModifyShow extends Dialog implements View.OnClickListener {
    private Context context;
    private int postion;
    private int chindId;
    private List<List<MedicateRecords>> totleListBig;
    private int number;
    private Button btn_dialog_ok;
    private ImageView iv_return_dismiss;
    private EditText tv_drug_name;
    private EditText et_drug_name;
    private TextView tv_drug_unit;

    public AddDialogTwoModifyShow(Context context) {
        super(context);
        this.context = context;
    }

    public AddDialogTwoModifyShow(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The list is stored by reference, not copied, so edits made here are visible to the caller's
     * adapter data. postion selects the group and chindId selects the record inside it.
     */
    public AddDialogTwoModifyShow(Context context, int theme, int postion, int number, int chindId, List<List<MedicateRecords>> totleListBig) {
        super(context, theme);
        this.context = context;
        this.postion = postion;
        this.number = number;
        this.chindId = chindId;
        this.totleListBig = totleListBig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.modify_dialog_editview_show, null);
        setContentView(view);
        tv_drug_name = (EditText) view.findViewById(R.id.tv_drug_name);
        tv_drug_unit = (TextView) view.findViewById(R.id.tv_drug_unit);
        et_drug_name = (EditText) view.findViewById(R.id.et_drug_name);
        // Throws if either index is out of range for the current list contents.
        MedicateRecords medicateRecords = totleListBig.get(postion).get(chindId);
        tv_drug_name.setText(medicateRecords.getDrugName());
        tv_drug_unit.setText(medicateRecords.getDrugUnit());
        et_drug_name.setText(medicateRecords.getDosage());
        // With mode 1 the name field is locked and the dosage stays editable. With mode 2 the
        // dosage is locked. With any other value both fields stay focusable.
        if (number == 1)
            tv_drug_name.setFocusable(false);
        else if (number == 2)
            et_drug_name.setFocusable(false);
        iv_return_dismiss = (ImageView) view.findViewById(R.id.iv_return_dismiss);
        btn_dialog_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        iv_return_dismiss.setOnClickListener(this);
        btn_dialog_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_dismiss:
                dismiss();
                break;
            case R.id.btn_dialog_ok:
                // An empty field shows a "cannot be empty" toast and returns without dismissing,
                // so the user can correct it. Mode 1 saves the dosage text. Every other mode saves
                // the name text.
                if (number == 1) {
                    if (TextUtils.isEmpty(et_drug_name.getText().toString())) {
                        Toast.makeText(context, "不能为空", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        totleListBig.get(postion).get(chindId).setDosage(et_drug_name.getText().toString());
                    }
                } else {
                    if (TextUtils.isEmpty(tv_drug_name.getText().toString())) {
                        Toast.makeText(context, "不能为空", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        totleListBig.get(postion).get(chindId).setDrugName(tv_drug_name.getText().toString());
                    }
                }
                // The record was changed in place, so a data-set refresh is enough to show the new
                // value.
                MedicineSetActivity.mAdapter.notifyDataSetChanged();
                dismiss();
                break;
        }
    }
}
