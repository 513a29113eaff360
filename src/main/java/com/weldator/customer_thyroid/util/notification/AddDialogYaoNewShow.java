/*
 * Builds a dialog where the user picks a drug, interval, daily count, meal timing and dose unit
 * from drop-down lists, ticks morning, noon and evening boxes, types a dose, and then adds a
 * MedicateListBean to the caller's list. Each clickable row opens a PopupWindow through
 * setPopWindowShow, whose AddDialogAdapter is handed the row's TextView to fill. While the dialog
 * is started, the adapter's static iobutton hook points at this dialog's ioButton, which adjusts
 * the checkboxes or the unit label. On confirm, addDataDose checks the inputs against each other
 * and against existing entries, then inserts at the head of the list. Results go to the static
 * disMiss callback: 100 after a successful add, 200 when the back icon closes the dialog.
 */
package com.weldator.customer_thyroid.util.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.AddDialogAdapter;
import com.weldator.customer_thyroid.bean.MedicateListBean;

import java.util.List;

/**
 * 用药剂量的dialog
 */
public class AddDialogYaoNewShow extends Dialog implements View.OnClickListener {
    /**
     * Kept for inflating layouts, building popups and sub-dialogs, and showing toasts.
     */
    private Context context;
    //自定义adapter
    private AddDialogAdapter addDialogAdapter;
    //popupwindow的实例化
    private PopupWindow pop;
    private RelativeLayout rl_drug_name, rl_drug_name_day, rl_drug_name_one, rl_drug_name_remark, rl_unit_name;
    private TextView tv_drug_name, tv_drug_name_day, tv_drug_name_one, tv_drug_name_remark, tv_unit_name;
    private EditText et_unit_name;
    private Button btn_dialog_ok;
    private CheckBox cb_show_cycle1, cb_show_cycle2, cb_show_cycle3;
    //返回键
    private ImageView iv_return_dismiss;
    //监听返回键，接口回调
    public static SetBackDisMiss disMiss;

    /**
     * Built in onCreate and published to the adapter only between onStart and onStop, so list
     * clicks reach whichever dialog is currently started.
     */
    private AddDialogAdapter.IOButton ioButton;

    /**
     * Caller-owned list that addDataDose scans for duplicates and inserts into directly, so the
     * caller sees the new entry through its own reference. Only the three-argument constructor
     * sets it.
     */
    public List<MedicateListBean> medicareLists;

    public AddDialogYaoNewShow(Context context) {
        super(context);
        this.context = context;
    }

    public AddDialogYaoNewShow(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public AddDialogYaoNewShow(Context context, int theme, List<MedicateListBean> medicareLists) {
        super(context, theme);
        this.context = context;
        this.medicareLists = medicareLists;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated with a null parent, so the dialog's own window supplies the layout params once
        // setContentView runs.
        View view = LayoutInflater.from(context).inflate(
                R.layout.add_dialog_new_show, null);
        //药品名称
        rl_drug_name = (RelativeLayout) view.findViewById(R.id.rl_drug_name);
        //时间段
        rl_drug_name_day = (RelativeLayout) view.findViewById(R.id.rl_drug_name_day);
        //次数
        rl_drug_name_one = (RelativeLayout) view.findViewById(R.id.rl_drug_name_one);
        //备注单位
        rl_drug_name_remark = (RelativeLayout) view.findViewById(R.id.rl_drug_name_remark);
        //药品名称 tv
        tv_drug_name = (TextView) view.findViewById(R.id.tv_drug_name);
        //药品时间段 tv
        tv_drug_name_day = (TextView) view.findViewById(R.id.tv_drug_name_day);
        //药品次数 tv
        tv_drug_name_one = (TextView) view.findViewById(R.id.tv_drug_name_one);
        //服药备注 tv
        tv_drug_name_remark = (TextView) view.findViewById(R.id.tv_drug_name_remark);
        //确定按钮
        btn_dialog_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        //剂量单位
        rl_unit_name = (RelativeLayout) view.findViewById(R.id.rl_unit_name);
        //剂量
        et_unit_name = (EditText) view.findViewById(R.id.et_unit_name);
        //剂量单位 tv
        tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);

        /*
         * 设置默认值
         */
        tv_drug_name.setText(doctorWork1[0]);
        // Each row starts on its array's first entry. Together with the first checkbox ticked
        // below, the defaults of 每日, 一次 and one period already pass the count check in
        // addDataDose.
        tv_drug_name_day.setText(doctorWork2[0]);
        tv_drug_name_one.setText(doctorWork3[0]);
        tv_drug_name_remark.setText(doctorWork4[0]);
        /*
         * 返回键
         */
        iv_return_dismiss = (ImageView) view.findViewById(R.id.iv_return_dismiss);

        // Every row, the back icon and the confirm button share onClick, which dispatches on the
        // view id.
        rl_drug_name.setOnClickListener(this);
        rl_drug_name_day.setOnClickListener(this);
        rl_drug_name_one.setOnClickListener(this);
        rl_unit_name.setOnClickListener(this);
        rl_drug_name_remark.setOnClickListener(this);
        iv_return_dismiss.setOnClickListener(this);
        btn_dialog_ok.setOnClickListener(this);
        //复选框
        cb_show_cycle1 = (CheckBox) view.findViewById(R.id.cb_show_cycle1);
        cb_show_cycle2 = (CheckBox) view.findViewById(R.id.cb_show_cycle2);
        cb_show_cycle3 = (CheckBox) view.findViewById(R.id.cb_show_cycle3);

        //设置默认选择为第一个
        cb_show_cycle1.setChecked(true);

        //复选框按钮的监听事件
        ioButton = new AddDialogAdapter.IOButton() {
            //flags的参数是由adapter传过来的 ，采用相同的判断分别实现相应的功能、
            @Override
            public void ImButton(int pos, int flags) {
                /**
                 * 通过复写接口，传过来的值，如果响应
                 * 是对应的flags值，就会执行复选框的调整，
                 * 执行相应的pos
                 */
                Log.i("maokuaile", "pos===" + pos);
                // Flag 3 is the count list. Picking entry pos ticks the first pos+1 boxes, so 两次
                // at pos 1 gives morning and noon, which matches the count check on confirm.
                if (flags == 3) {
                    if (pos == 0) {
                        cb_show_cycle1.setChecked(true);
                        cb_show_cycle2.setChecked(false);
                        cb_show_cycle3.setChecked(false);
                    } else if (pos == 1) {
                        cb_show_cycle1.setChecked(true);
                        cb_show_cycle2.setChecked(true);
                        cb_show_cycle3.setChecked(false);
                    } else if (pos == 2) {
                        cb_show_cycle1.setChecked(true);
                        cb_show_cycle2.setChecked(true);
                        cb_show_cycle3.setChecked(true);
                    }
                    // Remembers the last count index picked.
                    postion = pos;
                } else if (flags == 1) {
                    // Flag 1 is the drug-name list. Indexes 0, 1, 3 and 4 default the unit label
                    // to μg, and index 2 defaults it to 片. The user can still change the unit
                    // through its own row.
                    if (pos == 0 || pos == 1 || pos == 3 || pos == 4) {
                        tv_unit_name.setText("μg");

                    } else {
                        tv_unit_name.setText("片");
                    }
                }
            }
        };

        // The content view is set before super.onCreate runs.
        setContentView(view);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Static hook shared by every adapter instance, so only the most recently started dialog
        // receives checkbox and unit callbacks.
        AddDialogAdapter.iobutton = ioButton;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the hook only if it still points at this dialog, so a newer dialog's registration
        // is left in place.
        if (AddDialogAdapter.iobutton == ioButton) {
            AddDialogAdapter.iobutton = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_dismiss:
                if (disMiss != null) {
                    // Code 200 tells the listener the dialog was closed without adding anything.
                    disMiss.listenerBack(200);

                }
                this.dismiss();
                break;
            case R.id.rl_drug_name:
                /**
                 * 需要设置这个PopuWindow的范围，
                 * 对应的布局样式  盛放的资源以及点击事件
                 */
                setPopWindowShow(doctorWork1, rl_drug_name, tv_drug_name, 1);
                break;
            //时间段的选择
            case R.id.rl_drug_name_day:
                // The last argument tags the list for the adapter. Only 1 (drug names) and 3
                // (counts) get extra handling in ioButton; 2, 4 and 5 just fill their rows.
                setPopWindowShow(doctorWork2, rl_drug_name_day, tv_drug_name_day, 2);
                break;
            ////频次 一次 两次 三次
            case R.id.rl_drug_name_one:
                setPopWindowShow(doctorWork3, rl_drug_name_one, tv_drug_name_one, 3);
                break;
            case R.id.rl_unit_name:
                /**
                 * 剂量单位的选择
                 */
                setPopWindowShow(doctorWork5, rl_unit_name, tv_unit_name, 5);
                break;
            //备注单位  用餐 饭点 等
            case R.id.rl_drug_name_remark:
                setPopWindowShow(doctorWork4, rl_drug_name_remark, tv_drug_name_remark, 4);
                break;
            case R.id.btn_dialog_ok:
                // Confirmation closes the dialog only when every check in addDataDose passes.
                // Otherwise it stays open after a toast.
                addDataDose();
                break;
        }
    }

    //添加数据
    private void addDataDose() {
        // Each value comes from the row text, not from a list index, so a custom name typed under
        // 其他 is stored as entered.
        String name = tv_drug_name.getText().toString(); // 药品名称
        String dayTime = tv_drug_name_day.getText().toString(); //服药间隔  每日 隔日 隔两日
        String OnecTime = tv_drug_name_one.getText().toString(); //服药频率  一次 两次 三次

        String frequency1 = "";
        String frequency2 = "";
        String frequency3 = "";

        // Builds the comma-separated period string. For example, all three boxes give "早," + "中,"
        // + "晚" = "早,中,晚", morning and noon give "早," + "中" = "早,中", and morning and evening give
        // "早," + "" + "晚" = "早,晚".
        if (cb_show_cycle1.isChecked()) {
            if (cb_show_cycle2.isChecked() || cb_show_cycle3.isChecked()) {
                frequency1 = "早,";
            } else {
                frequency1 = "早";
            }
        }
        if (cb_show_cycle2.isChecked()) {
            if (cb_show_cycle1.isChecked() || cb_show_cycle3.isChecked()) {

                // The comma after 中 is dropped only when 晚 will not follow it.
                if (cb_show_cycle1.isChecked() && cb_show_cycle2.isChecked() && !cb_show_cycle3.isChecked()) {
                    frequency2 = "中";
                } else {
                    frequency2 = "中,";
                }
            } else {
                frequency2 = "中";
            }
        }
        if (cb_show_cycle3.isChecked()) {
            frequency3 = "晚";
        }

        // With no box ticked this is empty. The count check below rejects that only when the count
        // text is one of the three known values.
        String frequency = frequency1 + frequency2 + frequency3; //服药时间段  早 中 晚

        String unitName = et_unit_name.getText().toString(); //剂量
        //判断是否填写剂量
        if (!TextUtils.isEmpty(unitName)) {
            String unitNameDW = tv_unit_name.getText().toString(); //选择的单位

            // Stored as number, space and unit. For example, "50" with μg becomes "50 μg", and the
            // duplicate check compares this exact string.
            unitName = unitName + " " + unitNameDW;
            String remarkName = tv_drug_name_remark.getText().toString();//餐前  餐中  餐后

            /*
             * 服药时间段和频次必须对应
             */
            int numberFlag = 0;
            // Counts the ticked periods. This number must equal 1, 2 or 3 for 一次, 两次 or 三次.
            if (cb_show_cycle1.isChecked()) {
                numberFlag++;
            }
            if (cb_show_cycle2.isChecked()) {
                numberFlag++;
            }
            if (cb_show_cycle3.isChecked()) {
                numberFlag++;
            }

            // A count text outside these three skips the period check entirely.
            if ("一次".equals(OnecTime)) {
                if (numberFlag != 1) {
                    Toast.makeText(context, "您填写的服药时间段与频次不对应!", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if ("两次".equals(OnecTime)) {
                if (numberFlag != 2) {
                    Toast.makeText(context, "您填写的服药时间段与频次不对应!", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if ("三次".equals(OnecTime)) {
                if (numberFlag != 3) {
                    Toast.makeText(context, "您填写的服药时间段与频次不对应!", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // 如果添加已有的药物,不允许添加
            for (int i = 0; i < medicareLists.size(); i++) {
                // An entry counts as a duplicate only when both the name and the full dose string
                // match. The same drug at "50 μg" and "100 μg" is allowed.
                MedicateListBean bean = medicareLists.get(i);
                //如何的药品名次 和 剂量 跟 选择添加的药品 剂量 相同的，说明  出现重复添加
                if (name.equals(bean.getDrug_name())) {

                    if (unitName.equals(bean.getDose())) {

                        Toast.makeText(context, "不能添加相同的药品名跟剂量!", Toast.LENGTH_LONG).show();

                        return;
                    }

                }

            }
            //类型bean
            MedicateListBean listBean = new MedicateListBean();
            listBean.setDrug_name(name);
            // Interval and count are joined with no separator, for example "每日" + "两次" = "每日两次".
            listBean.setFrequency(dayTime + OnecTime);
            listBean.setPeriod_time(frequency);
            listBean.setDose(unitName);
            listBean.setNote(remarkName);
            //集合添加bean
            medicareLists.add(0, listBean);
            // Code 100 tells the listener the list changed and should be redrawn.
            if (disMiss != null) {
                /**
                 * 一切的逻辑已经走完，
                 * 然后再给点击一个回调
                 * 刷新当前界面的数据
                 */
                disMiss.listenerBack(100);

            }
            this.dismiss();
        } else {
            // Reached only when the dose field is empty. The dialog stays open.
            Toast.makeText(context, "剂量还没填写！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 设置公共的popupwindow界面
     *
     * @param doctorWork             数据源
     * @param tv_doctor_work_name    对应的界面
     * @param tv_doctor_work_names   textveiw的实例化，目的是实现填充效果
     */
    public void setPopWindowShow(String[] doctorWork, RelativeLayout tv_doctor_work_name, final TextView tv_doctor_work_names, int flag) {
        //展示view
        ListView listView = new ListView(context);

        listView.setCacheColorHint(0);//listView的滑动毛毛
        listView.setDivider(null);//listView的分割线删除
        listView.setVerticalScrollBarEnabled(false);//listView滚动的滑动条

        // The popup matches the clicked row's width and is focusable, so it takes touch and key
        // input while shown. A new popup and a new adapter replace the fields on every call.
        pop = new PopupWindow(listView, tv_doctor_work_name.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // Transparent background, so only the list rows are visible.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        //获取到添加用药备注的高度
        int height = tv_drug_name_remark.getHeight();
        //界面 高   x  y
        pop.showAsDropDown(tv_doctor_work_name, 0, -height);
        // The adapter receives the popup, the target TextView and the flag that ioButton later
        // switches on.
        addDialogAdapter = new AddDialogAdapter(doctorWork, tv_doctor_work_names, context, pop, flag);

        addDialogAdapter.setOnContentClickListener(new AddDialogAdapter.OnContentClickListener() {
            private Dialog dialog;

            @Override
            public void onContentClick(String content) {
                // Reads the drug row's text as it stands when this listener runs.
                String name = tv_drug_name.getText().toString().trim();

                // Opens a free-text sub-dialog only when the drug row was targeted and now shows
                // 其他, the last drug entry.
                if (tv_doctor_work_names == tv_drug_name && TextUtils.equals(name, doctorWork1[4])) {
                    // Created once per listener and reused on later picks of 其他 from the same
                    // popup.
                    if (dialog == null) {
                        dialog = new Dialog(context, R.style.MyDialogStyle);
                    }
                    View view = View.inflate(context, R.layout.add_dialog_new_show_sub, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv_return_dismiss);
                    final EditText et = (EditText) view.findViewById(R.id.et_drug_name);
                    Button btn = (Button) view.findViewById(R.id.btn_dialog_ok);

                    // The content view is replaced on each open with a fresh inflation, so old
                    // input is not kept.
                    dialog.setContentView(view);

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            // Cancelling without a confirmed name puts the row back to the first
                            // drug, so 其他 is never left as the drug name.
                            if (TextUtils.equals(doctorWork1[4], tv_drug_name.getText().toString().trim())) {
                                tv_drug_name.setText(doctorWork1[0]);
                            }
                        }
                    });

                    dialog.show();

                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = tv_drug_name.getText().toString().trim();
                            // The back icon reverts the row the same way the cancel listener does,
                            // then dismisses.
                            if (TextUtils.equals(doctorWork1[4], name)) {
                                tv_drug_name.setText(doctorWork1[0]);
                            }

                            dialog.dismiss();
                        }
                    });

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = et.getText().toString().trim();

                            // An empty or whitespace-only name keeps the sub-dialog open.
                            // Otherwise the typed name replaces 其他 in the row.
                            if (TextUtils.isEmpty(name)) {
                                Toast.makeText(context, "药品名称不能为空!", Toast.LENGTH_LONG).show();
                            } else {
                                tv_drug_name.setText(name);
                                dialog.dismiss();
                            }
                        }
                    });

                }
            }
        });
        // The adapter is attached after the popup is shown, and the list fills once it has data.
        listView.setAdapter(addDialogAdapter);
    }

    /*
     * 用药剂量的提示数据
     */
    private String[] doctorWork1 = new String[]{"左甲状腺素钠片（优甲乐）", "硒酵母片（西维尔）",
            "碳酸钙D3片（钙尔奇、凯思立D、朗迪）", "骨化三醇胶丸（罗盖全、盖三淳、海卡洛）", "其他"};

    /**
     * Interval choices. The selected text becomes the first part of the stored frequency.
     */
    private String[] doctorWork2 = new String[]{"每日", "隔日", "隔两日 "};
    /**
     * Count choices. addDataDose matches these exact strings against the number of ticked periods.
     */
    private String[] doctorWork3 = new String[]{"一次", "两次", "三次"};
    private String[] doctorWork4 = new String[]{"餐前", "餐中", "餐后"};
    /**
     * Unit choices. Indexes 0 and 3 match the labels that ioButton sets for flag 1.
     */
    private String[] doctorWork5 = new String[]{"μg", "mg", "g", "片", "粒", "丸", "袋"};

    private int postion = 0;

    /**
     * Callback receiving 100 after an add or 200 after the back icon. It is held in a static
     * field, so one listener serves all instances.
     */
    public interface SetBackDisMiss {
        void listenerBack(int code);
    }


}
