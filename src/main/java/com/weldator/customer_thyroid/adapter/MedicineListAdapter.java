/*
 * Binds a flat list of medication records to rows showing drug name, reminder time with a meal
 * label, dosage with unit, start date and cycle days. getView reuses recycled rows through a
 * Holder stored as the view tag, so the layout lookups run once per inflated row and each later
 * call only rewrites the text.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.MedicateRecordBean;

import java.util.List;

public class MedicineListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MedicateRecordBean> mDatas;
    private Context mContext;

    public MedicineListAdapter(Context context, List<MedicateRecordBean> data){
        mContext=context;
        mDatas=data;
        mInflater= LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so the root layout params from the XML are not applied
            // to the row.
            convertView = mInflater.inflate(R.layout.item_listview_medicine_record, null);
            holder.drugName = (TextView) convertView.findViewById(R.id.tv_medical_child_drug_name);
            holder.remindTime = (TextView) convertView.findViewById(R.id.tv_medical_child_time_quantum);
            holder.dosage = (TextView) convertView.findViewById(R.id.tv_medical_child_dosage);
            holder.remindDate = (TextView) convertView.findViewById(R.id.tv_medical_child_start_time);
            holder.cycles = (TextView) convertView.findViewById(R.id.tv_medical_child_cycle);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        // Uses the same mapping as the history child rows: timeDes 1, 2 and 3 pick the before-,
        // during- or after-meal label, and anything else adds nothing.
        String tumTimeDuan = "";
        MedicateRecordBean bean=mDatas.get(position);
        if (bean.getTimeDes() == 1) {
            tumTimeDuan = "(餐前)";
        } else if (bean.getTimeDes() == 2) {
            tumTimeDuan = "(餐中)";
        } else if (bean.getTimeDes() == 3) {
            tumTimeDuan = "(餐后)";
        }

        // Prefixing an empty string makes a null drug name or date appear as the text null, rather
        // than passing null to setText.
        holder.drugName.setText(""+bean.getDrugName() );
        holder.remindTime.setText(bean.getRemindTime() + tumTimeDuan );
        holder.dosage.setText(bean.getDosage()+bean.getDrugUnit() );
        holder.remindDate.setText(""+bean.getRemindDate() );
        // Unlike the history child rows, a cycle of 0 still prints as 0天.
        holder.cycles.setText(bean.getCycles()+"天" );

        return convertView;
    }
    /**
     * Caches one row's five TextViews so that recycled rows skip findViewById.
     */
    private class Holder{
        TextView drugName;
        TextView remindTime;
        TextView dosage;
        TextView remindDate;
        TextView cycles;


    }
}
