/*
 * Renders each IndexNewFatherBean as one self-contained block built around a nested MyListView.
 * Its headers are the check and upload dates, then a second list of test index rows, then a title
 * row, and below them are image rows taken from the comma-separated file paths. The inner
 * MyListViewItemAdapter shows each IndexNewDetailBean as a name, a value with its unit, a
 * reference range and a yes or no flag. Every getView call inflates and wires all of this anew, so
 * nothing is recycled between positions.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.index.IndexNewDetailBean;
import com.weldator.customer_thyroid.bean.index.IndexNewFatherBean;
import com.weldator.customer_thyroid.view.MyListView;

import java.util.List;

public class DataDisplayDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<IndexNewFatherBean> fatherBeans;
    public DataDisplayDetailsAdapter(Context context, List<IndexNewFatherBean> fatherBeans) {
        this.context=context;
        this.fatherBeans=fatherBeans;
    }

    @Override
    public int getCount() {
        return fatherBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return fatherBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Outer container; its list receives the date header, the nested detail list, the title
        // and the image rows.
        View view=View.inflate(context, R.layout.activity_index_id,null);
        IndexNewFatherBean fatherBean=fatherBeans.get(position);
        MyListView lv_data_display= (MyListView) view.findViewById(R.id.lv_data_display);

        View headViewOne=View.inflate(context,R.layout.index_id_title_view,null);
        TextView indexTime= (TextView) headViewOne.findViewById(R.id.tv_again_time_data);
        TextView uploadTime= (TextView) headViewOne.findViewById(R.id.tv_upload_time_data);
        indexTime.setText(fatherBean.getCheckDate());
        uploadTime.setText(fatherBean.getUploadDate());
        // Each comma-separated part becomes one image row; for example a,b gives two rows in the
        // order they appear.
        String[]strImage=fatherBean.getFilePath().split(",");
        // Same layout as the outer row, used here only as a holder for the inner list of index
        // values.
        View headViewTwo=View.inflate(context,R.layout.activity_index_id,null);
        View headViewTwoTitle=View.inflate(context,R.layout.datadisplay_item,null);
        MyListView lv_data_displays= (MyListView) headViewTwo.findViewById(R.id.lv_data_display);
        MyListViewItemAdapter itemAdapter=new MyListViewItemAdapter(fatherBean.getList());
        // The title row sits above the index rows inside the nested list.
        lv_data_displays.addHeaderView(headViewTwoTitle);
        lv_data_displays.setAdapter(itemAdapter);

        // Headers show in the order they are added and all sit above the image rows: dates first,
        // then the nested index list, then the title added after setAdapter.
        lv_data_display.addHeaderView(headViewOne);
        lv_data_display.addHeaderView(headViewTwo);
        IndexImageDownAdapter imageAdapter=new IndexImageDownAdapter(context,strImage);
        lv_data_display.setAdapter(imageAdapter);
        View headViewTitle=View.inflate(context,R.layout.index_id_title_one_view,null);
        lv_data_display.addHeaderView(headViewTitle);

        return view;
    }


    /**
     * Inner adapter that takes its context from the enclosing adapter and inflates a new row for
     * every position.
     */
    private class MyListViewItemAdapter extends BaseAdapter{
        private List<IndexNewDetailBean>newDetailBeans;

        public MyListViewItemAdapter(List<IndexNewDetailBean> detailBeans) {
            this.newDetailBeans=detailBeans;
        }

        @Override
        public int getCount() {
            return newDetailBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return newDetailBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view=View.inflate(context,R.layout.datadisplay_item,null);
            IndexNewDetailBean newDetailBean= newDetailBeans.get(position);

            TextView tv_detection_date= (TextView)view.findViewById(R.id.tv_detection_date);
            TextView tv_value_unit= (TextView) view.findViewById(R.id.tv_value_unit);
            TextView tv_reference_range= (TextView) view.findViewById(R.id.tv_reference_range);
            TextView tv_sanjia= (TextView) view.findViewById(R.id.tv_sanjia);

            tv_detection_date.setText(newDetailBean.getIndexName());
            // Warning value 1 colours only the value, not the unit: value 5.2 with unit mIU/L
            // gives the text 5.2mIU/L with its first 3 characters coloured.
            if (newDetailBean.getWarning()==1){
                int number = newDetailBean.getCheckValue().length();
                SpannableString spTextcolor =  new SpannableString(newDetailBean.getCheckValue()+newDetailBean.getUnit());
                spTextcolor.setSpan( new ForegroundColorSpan(context.getResources().getColor(R.color.record_text_color)), 0, number, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
                tv_value_unit.setText(spTextcolor);
            }else {
                tv_value_unit.setText(newDetailBean.getCheckValue()+newDetailBean.getUnit());
            }
            tv_reference_range.setText(newDetailBean.getShowReferenceRanges());
            // ThreeLevel 1 shows 是 (yes); every other value shows 否 (no).
            if (newDetailBean.getThreeLevel()==1){
                tv_sanjia.setText("是");
            }else {
                tv_sanjia.setText("否");
            }

            return view;
        }
    }
}
