/*
 * Renders chest CT results, one page per IndexSpecialBean. Each position inflates a full detail
 * layout with its own nested list. Two header views are added to that list: the check and upload
 * dates, and the CT findings. The list's adapter is then an IndexImageDownAdapter over the
 * record's comma-separated file paths.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.index.IndexSpecialBean;
import com.weldator.customer_thyroid.view.MyListView;

import java.util.List;

/**
 * 胸部CT 检查项详情页面
 */

public class IndexCTAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list, held without copying. getCount and getView read it directly.
     */
    private List<IndexSpecialBean> indexSpecialBeans;

    public IndexCTAdapter(Context pContext, List<IndexSpecialBean> pIndexSpecialBeans) {
        context = pContext;
        indexSpecialBeans = pIndexSpecialBeans;
    }

    @Override
    public int getCount() {
        return indexSpecialBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return indexSpecialBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new layout is inflated on every call, so the headers below go onto a fresh list.
        // Repeated calls therefore never stack headers on one list.
        View view = View.inflate(context, R.layout.activity_index_id, null);

        IndexSpecialBean indexSpecialBean = indexSpecialBeans.get(position);

        MyListView lv_data_display = (MyListView) view.findViewById(R.id.lv_data_display);

        View headViewOne = View.inflate(context, R.layout.index_id_title_view, null);
        TextView indexTime = (TextView) headViewOne.findViewById(R.id.tv_again_time_data);
        TextView uploadTime = (TextView) headViewOne.findViewById(R.id.tv_upload_time_data);
        indexTime.setText(indexSpecialBean.getCheckDate());
        uploadTime.setText(indexSpecialBean.getUploadDate());

        // The second header holds the CT finding fields filled in below: nodule presence, count,
        // size, position, enhancement and calcification, plus lymph-node enlargement, regularity,
        // size and position.
        View headViewTwo = View.inflate(context, R.layout.index_ct_view, null);
        TextView jiekuai = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_jiekuai);
        TextView shumu = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_shumu);
        TextView daxiao = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_daxiao);
        TextView weizhi = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_weizhi);
        TextView qianghua = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_qianghua);
        TextView gaihua = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_gaihua);
        TextView jiezhong = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_jiezhong);
        TextView guize = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_guize);
        TextView zhongdaxiao = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_zhongdaxiao);
        TextView zhongweizhi = (TextView) headViewTwo.findViewById(R.id.tv_index_ct_zhongweizhi);

        // Integer flags count as present only when they equal 1. Any other value shows the "none"
        // label, and the lymph flags below likewise show "no" for anything but 1.
        if (indexSpecialBean.getNodule() == 1) {
            jiekuai.setText("有");
        } else {
            jiekuai.setText("无");
        }
        // For string fields, the string "-1" stands for no value and shows the "none" label.
        // Otherwise the raw text is shown, so a nodule count of "3" displays as "3".
        shumu.setText(indexSpecialBean.getNoduleSum().equals("-1") ? "无" : indexSpecialBean.getNoduleSum());
        daxiao.setText(indexSpecialBean.getNoduleSize().equals("-1") ? "无" : indexSpecialBean.getNoduleSize());
        weizhi.setText(indexSpecialBean.getNodulePosition().equals("-1") ? "无" : indexSpecialBean.getNodulePosition());
        if (indexSpecialBean.getNoduleIntensify() == 1) {
            qianghua.setText("有");
        } else {
            qianghua.setText("无");
        }
        gaihua.setText(indexSpecialBean.getNoduleCalcification().equals("-1") ? "无" : indexSpecialBean.getNoduleCalcification());
        if (indexSpecialBean.getLymphadenectasis() == 1) {
            jiezhong.setText("是");
        } else {
            jiezhong.setText("否");
        }
        if (indexSpecialBean.getLymphRule() == 1) {
            guize.setText("是");
        } else {
            guize.setText("否");
        }
        zhongdaxiao.setText(indexSpecialBean.getLymphSize().equals("-1") ? "无" : indexSpecialBean.getLymphSize());
        zhongweizhi.setText(indexSpecialBean.getLymphPosition().equals("-1") ? "无" : indexSpecialBean.getLymphPosition());

        // Paths are split on commas, so "a.jpg,b.jpg" gives two image entries for the image
        // adapter.
        String[] strImage = indexSpecialBean.getFilePath().split(",");
        // Both headers are added before setAdapter so the dates and findings appear above the
        // image rows, dates first.
        lv_data_display.addHeaderView(headViewOne);
        lv_data_display.addHeaderView(headViewTwo);
        IndexImageDownAdapter imageAdapter = new IndexImageDownAdapter(context, strImage);
        lv_data_display.setAdapter(imageAdapter);
        return view;
    }
}
