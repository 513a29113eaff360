/*
 * Renders a list of IndexSpecialBean records as nested rows. Each row is a MyListView with a date
 * header and a nine-field findings header, and under them the record's images are arranged by
 * IndexImageDownAdapter. This view reads five integer flags (threeLevel, nodule, noduleIntensify,
 * lymphadenectasis, lymphRule) and four string fields of the bean. Everything is built fresh
 * inside getView from the bean at that position, and the adapter keeps no per-row state.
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

public class IndexMagneticAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; its size is the row count, and any index past it fails in get.
     */
    private List<IndexSpecialBean> indexSpecialBeans;

    public IndexMagneticAdapter(Context context,
            List<IndexSpecialBean> indexSpecialBeans) {
        super();
        this.context = context;
        this.indexSpecialBeans = indexSpecialBeans;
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
        // A new layout and nested list are made per call and convertView is not reused, so headers
        // are never added twice to one list.
        View view = View.inflate(context, R.layout.activity_index_id, null);
        IndexSpecialBean indexSpecialBean = indexSpecialBeans.get(position);
        MyListView lv_data_display = (MyListView) view
                .findViewById(R.id.lv_data_display);

        View headViewOne = View.inflate(context, R.layout.index_id_title_view,
                null);
        TextView indexTime = (TextView) headViewOne
                .findViewById(R.id.tv_again_time_data);
        TextView uploadTime = (TextView) headViewOne
                .findViewById(R.id.tv_upload_time_data);
        // The date header shows the check date and upload date of this record.
        indexTime.setText(indexSpecialBean.getCheckDate());
        uploadTime.setText(indexSpecialBean.getUploadDate());

        View headViewTwo = View
                .inflate(context, R.layout.index_magnetic_view, null);
        TextView magnetic_1 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_1);
        TextView magnetic_2 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_2);
        TextView magnetic_3 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_3);
        TextView magnetic_4 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_4);
        TextView magnetic_5 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_5);
        TextView magnetic_6 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_6);
        TextView magnetic_7 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_7);
        TextView magnetic_8 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_8);
        TextView magnetic_9 = (TextView) headViewTwo
                .findViewById(R.id.tv_index_magnetic_9);
        // Flags are compared with 1 only: 1 shows 是 or 有, and every other value, including 0 or
        // unexpected codes, shows 否 or 无.
        if (indexSpecialBean.getThreeLevel() == 1) {
            magnetic_1.setText("是");
        } else {
            magnetic_1.setText("否");
        }
        if (indexSpecialBean.getNodule() == 1) {
            magnetic_2.setText("有");
        } else {
            magnetic_2.setText("无");
        }
        // String fields treat "-1" as empty and show 无; e.g. a noduleSize of "-1" gives 无, while
        // "1.2" shows 1.2 unchanged.
        magnetic_3.setText(indexSpecialBean.getNoduleSize().equals("-1") ? "无"
                : indexSpecialBean.getNoduleSize());
        magnetic_4.setText(indexSpecialBean.getNoduleSum().equals("-1") ? "无"
                : indexSpecialBean.getNoduleSum());
        if (indexSpecialBean.getNoduleIntensify() == 1) {
            magnetic_5.setText("有");
        } else {
            magnetic_5.setText("无");
        }
        magnetic_6.setText(indexSpecialBean.getNoduleCalcification().equals("-1") ? "无"
                : indexSpecialBean.getNoduleCalcification());
        if (indexSpecialBean.getLymphadenectasis() == 1) {
            magnetic_7.setText("是");
        } else {
            magnetic_7.setText("否");
        }
        // The lymph rule flag uses the same yes/no mapping.
        if (indexSpecialBean.getLymphRule() == 1) {
            magnetic_8.setText("是");
        } else {
            magnetic_8.setText("否");
        }
        magnetic_9.setText(indexSpecialBean.getLymphSize().equals("-1") ? "无"
                : indexSpecialBean.getLymphSize());

        // Splitting the comma-joined paths gives one URL per image; three URLs fill one image row,
        // while four need two.
        String[] strImage = indexSpecialBean.getFilePath().split(",");

        // Both headers must be in place before setAdapter so they stack above the image rows in
        // this order.
        lv_data_display.addHeaderView(headViewOne);
        lv_data_display.addHeaderView(headViewTwo);
        IndexImageDownAdapter imageAdapter = new IndexImageDownAdapter(context,
                strImage);
        lv_data_display.setAdapter(imageAdapter);
        return view;
    }

}
