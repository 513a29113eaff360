/*
 * Shows medication history as an expandable list: each MedicalHistoryBean is a group, and that
 * bean's record beans are the group's children. Group rows show either a current-medication header
 * or a history header with a day count, chosen from the bean status. Child rows show drug name,
 * reminder time with a meal label, dosage, start date and cycle length. Both view methods inflate
 * a new layout on every call and index straight into historyBeans, so each position must be valid
 * for the list at draw time.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.MedicalHistoryBean;
import com.weldator.customer_thyroid.bean.MedicateRecordBean;

import java.util.List;

public class MedicalHistoryAdapter extends BaseExpandableListAdapter{
    /**
     * Held by reference, not copied, so changes to the caller's list show up after the list view
     * refreshes.
     */
    List<MedicalHistoryBean> historyBeans;
    private Context context;

    public MedicalHistoryAdapter(Context context, List<MedicalHistoryBean> historyBeans) {
        this.historyBeans = historyBeans;
        this.context=context;
    }

    //获取组的个数
    @Override
    public int getGroupCount() {
        return historyBeans.size();
    }

    //获取指定组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the group's record list, so getRecordBeans must not return null for
        // any group.
        int number=historyBeans.get(groupPosition).getRecordBeans().size();
        return number;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    //获取指定组的ID，这个组ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; because hasStableIds returns false, the list view does not rely
        // on them across data changes.
        return groupPosition;
    }

    //获取子元素的ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //ID是否稳定
    @Override
    public boolean hasStableIds() {
        return false;
    }

    //一个显示指定的组的View视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MedicalHistoryBean historyBean=historyBeans.get(groupPosition);
        View view=View.inflate(context, R.layout.medicl_history_group_view,null);
        TextView textView=view.findViewById(R.id.tv_medical_date);
        ImageView imageViewicon=view.findViewById(R.id.iv_faster_icon);
        LinearLayout layout=view.findViewById(R.id.ll_back_color_show);
        // Status 1 or 2 marks the current course; every other value, including 0, takes the
        // history branch.
        int number=historyBean.getStatus();
        if(number==1||number==2){
            imageViewicon.setVisibility(View.GONE);
            textView.setText(  "当前服药");
        }else {
            // Only the history branch sets a background, so current-course headers keep the
            // layout's own background.
            layout.setBackgroundResource(R.drawable.back_histroy_change);
            imageViewicon.setVisibility(View.VISIBLE);
            // For example, days 30 gives 历史服药记录（30）天.
            textView.setText(  "历史服药记录（"+historyBean.getDays()+"）天");
        }
        return view;
    }

    //获取一个视图对象，显示指定组中的指定子元素数据。
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MedicateRecordBean recordBean=historyBeans.get(groupPosition).getRecordBeans().get(childPosition);
        View view= View.inflate(context, R.layout.medicl_history_child_view,null);
        TextView drugName=view.findViewById(R.id.tv_medical_child_drug_name);
        TextView quantumTime=view.findViewById(R.id.tv_medical_child_time_quantum);
        TextView  dosage=view.findViewById(R.id.tv_medical_child_dosage);
        TextView  startTime=view.findViewById(R.id.tv_medical_child_start_time);
        TextView  cycle=view.findViewById(R.id.tv_medical_child_cycle);
        // The first child works as a column heading: its fields keep the layout's own text and are
        // only recolored to one fixed color, and recordBean is not read for it.
        if(childPosition==0){
            drugName.setTextColor(Color.parseColor("#666666"));
            quantumTime.setTextColor(Color.parseColor("#666666"));
            dosage.setTextColor(Color.parseColor("#666666"));
            startTime.setTextColor(Color.parseColor("#666666"));
            cycle.setTextColor(Color.parseColor("#666666"));
        }else {
            String tumTimeDuan="";
            drugName.setText(recordBean.getDrugName());

            // timeDes 1, 2 and 3 add the before-, during- and after-meal labels, and any other
            // value leaves the suffix empty; for example, remind time 08:00 with timeDes 3 shows
            // 08:00(餐后).
            if (recordBean.getTimeDes() == 1) {
                tumTimeDuan = "(餐前)";
            } else if (recordBean.getTimeDes() == 2) {
                tumTimeDuan = "(餐中)";
            } else if (recordBean.getTimeDes() == 3) {
                tumTimeDuan = "(餐后)";
            }
            quantumTime.setText(recordBean.getRemindTime() + tumTimeDuan);
            dosage.setText(recordBean.getDosage() + recordBean.getDrugUnit());
            startTime.setText(recordBean.getRemindDate());
            // A cycle of 0 leaves the field blank instead of printing 0天.
            if(recordBean.getCycles()==0){
                cycle.setText("");
            }else {
                cycle.setText(recordBean.getCycles()+"天");
            }

        }
        return view;
    }

    //当指定位置的子元素是可用（selectable）
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
