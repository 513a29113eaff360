/*
 * Shows a numbered list of DataCommitBean item names, reusing a recycled row view when the list
 * passes one in.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.DataCommitBean;

import java.util.List;

public class DataCommitAdapter extends BaseAdapter {

    private Context context;
    private List<DataCommitBean> commitBeans;


    public DataCommitAdapter(Context context, List<DataCommitBean> commitBeans) {
        this.context = context;
        this.commitBeans = commitBeans;
    }

    @Override
    public int getCount() {
        return commitBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return commitBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DataCommitBean dataCommitBean = commitBeans.get(position);
        View view;
        // Inflates only when there is no recycled view; the label is set below on both paths, so a
        // reused row never keeps its old text.
        if (convertView == null) {
            view = View.inflate(context, R.layout.data_commit_item, null);
        } else {
            view = convertView;
        }
        TextView tv_gr_name_item = (TextView) view.findViewById(R.id.tv_gr_name_item);
        // The integer addition runs first, so position 0 with name X gives 1.X and the numbering
        // starts at one.
        tv_gr_name_item.setText(position + 1 + "." + dataCommitBean.getItemName());
        return view;
    }
}
