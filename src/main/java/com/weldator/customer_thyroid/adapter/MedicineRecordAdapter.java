/*
 * Lists medication courses with one row per MedicalHistoryBean, using one of two row layouts
 * chosen from the bean status: an ongoing layout, or a finished layout that also shows the course
 * length in days. Each row shows the doctor's summary, or a placeholder when the summary is blank.
 * Each row also hosts a nested MyListView whose MedicineListAdapter is rebuilt from that bean's
 * record list on every bind. The view type, the recycled view's tag and the holder cast must
 * agree, so getItemViewType and getViewTypeCount have to be kept in step.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.MedicalHistoryBean;
import com.weldator.customer_thyroid.view.MyListView;

import java.util.List;

public class MedicineRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MedicalHistoryBean> mDatas;
    private Context mContext;

    public MedicineRecordAdapter(Context context, List<MedicalHistoryBean> data){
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

    /**
     * These values are view-type indexes and must stay within 0 to getViewTypeCount() - 1.
     */
    public static final int TYPE_ING=0;
    public static final int TYPE_FiNISH =1;

    /**
     * Two types make the ListView keep separate recycle pools, so a recycled view always carries
     * the holder class of its own type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Status 1 or 2 maps to ongoing and 3 or 4 to finished; any other status falls back to
     * ongoing, so status 0, for example, uses the ongoing layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getStatus() == 1 || mDatas.get(position).getStatus() == 2 ? TYPE_ING :
                mDatas.get(position).getStatus() == 3||mDatas.get(position).getStatus() == 4 ? TYPE_FiNISH : TYPE_ING;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches type gets set below; the other one stays null and is never
        // touched.
        HolderByFinish holderByFinish=null;
        HolderByIng holderByIng=null;
        int type=getItemViewType(position);
        if(convertView==null){
            switch(type){
                case TYPE_ING:
                    convertView=mInflater.inflate(R.layout.item_listview_medicine_record_type_ing,null);
                    holderByIng=new HolderByIng();
                    holderByIng.lv=(MyListView)convertView.findViewById(R.id.id_my_listview);
                    holderByIng.advise= (TextView) convertView.findViewById(R.id.id_tv_advise);
                    convertView.setTag(holderByIng);
                    break;
                case TYPE_FiNISH:
                    convertView=mInflater.inflate(R.layout.item_listview_medicine_record_type_finish,null);
                    holderByFinish=new HolderByFinish();
                    holderByFinish.days=(TextView) convertView.findViewById(R.id.tv_medical_date);
                    holderByFinish.lv_finish=(MyListView)convertView.findViewById(R.id.id_my_listview);
                    holderByFinish.advice=(TextView)convertView.findViewById(R.id.id_tv_advice);
                    convertView.setTag(holderByFinish);
                    break;
            }
        }else{
            // A recycled view comes from the pool of this same type, so its tag casts to the
            // matching holder.
            switch(type){
                case TYPE_ING:
                    holderByIng=(HolderByIng)convertView.getTag();
                    break;
                case TYPE_FiNISH:
                    holderByFinish=(HolderByFinish) convertView.getTag();
                    break;
            }
        }
        switch(type) {
            case TYPE_ING:
                // trim is called on the summary directly, so a null summary throws here;
                // whitespace-only text counts as empty and shows 暂无医生建议.
                if(TextUtils.isEmpty(mDatas.get(position).getDoctorMedicineSummarize().trim())){
                    holderByIng.advise.setText("暂无医生建议");
                }else{
                    holderByIng.advise.setText(""+mDatas.get(position).getDoctorMedicineSummarize().trim());
                }

                // Building a fresh nested adapter on each bind keeps the inner list in line with
                // the current bean's records, even when the row view was recycled from another
                // position.
                MedicineListAdapter adapter = new MedicineListAdapter(mContext, mDatas.get(position).getRecordBeans());
                holderByIng.lv.setAdapter(adapter);


                break;
            case TYPE_FiNISH:
                // The day count is drawn underlined and anti-aliased by setting flags on the
                // TextView's own Paint, and those flags stay on that view when it is recycled.
                holderByFinish.days.setText(""+mDatas.get(position).getDays());
                holderByFinish.days.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holderByFinish.days.getPaint().setAntiAlias(true);//抗锯齿

                if(TextUtils.isEmpty(mDatas.get(position).getDoctorMedicineSummarize().trim())){
                    holderByFinish.advice.setText("暂无医生建议");
                }else{
                    holderByFinish.advice.setText(""+mDatas.get(position).getDoctorMedicineSummarize().trim());
                }

                MedicineListAdapter adapter1 = new MedicineListAdapter(mContext, mDatas.get(position).getRecordBeans());
                holderByFinish.lv_finish.setAdapter(adapter1);
                break;
        }
        return convertView;
    }
    private class HolderByIng{
        MyListView lv;
        TextView advise;
    }
    private class HolderByFinish{
        TextView days;
        MyListView lv_finish;
        TextView advice;
    }
}
