/*
 * Shows a single-choice list of doctors, filling each row with name, specialty, job and section
 * and tinting it when selected. The selection lives in each DocterInfo's click flag. A row tap
 * clears every flag and, if that row was not already chosen, sets its own, so at most one doctor
 * is marked. Callers read the choice with getCheckDoctor, set it with checkItemFromPosition or
 * clear it with recoverCheck, and all of these act on the adapter's own copy of the list.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.RegisterDoctor;

import java.util.ArrayList;
import java.util.List;

public class DocterListAdapter extends BaseAdapter {

    private Context ctx;

    /**
     * Private copy of the entries passed in; the DocterInfo objects themselves are shared, so
     * their click flags change for the caller too.
     */
    private List<RegisterDoctor.DocterInfo> mDatas = new ArrayList<RegisterDoctor.DocterInfo>();


    public DocterListAdapter(Context _ctx, List<RegisterDoctor.DocterInfo> _datas) {
        // A failing addAll, such as for a null list, is caught and leaves the adapter empty.
        try {
            ctx = _ctx;
            mDatas.clear();
            mDatas.addAll(_datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.row_docter_list, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name_);
            holder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.mTvJob = (TextView) convertView.findViewById(R.id.tv_job);
            holder.mTvBeGoodAt = (TextView) convertView.findViewById(R.id.tv_be_good_at);
            holder.mRootView = convertView.findViewById(R.id.root_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RegisterDoctor.DocterInfo data = mDatas.get(position);
        if (data != null) {
            // Each field falls back to the not_available text when its value is null or empty.
            holder.mTvName.setText(TextUtils.isEmpty(mDatas.get(position).getUserName()) ? ctx.getString(R.string.not_available) : mDatas.get(position).getUserName());
            holder.mTvAddress.setText(TextUtils.isEmpty(mDatas.get(position).getSpecialty()) ? ctx.getString(R.string.not_available) : mDatas.get(position).getSpecialty());
            holder.mTvJob.setText(TextUtils.isEmpty(mDatas.get(position).getJob()) ? ctx.getString(R.string.not_available) : mDatas.get(position).getJob());
            holder.mTvBeGoodAt.setText(TextUtils.isEmpty(mDatas.get(position).getSection()) ? ctx.getString(R.string.not_available) : mDatas.get(position).getSection());

            // Selected rows get a flat colour; other rows use the bg_check drawable.
            if (mDatas.get(position).isClick()) {
                holder.mRootView.setBackgroundColor(ctx.getResources().getColor(R.color.F2F2F2));
            } else {
                holder.mRootView.setBackgroundResource(R.drawable.bg_check);
            }

            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chosen row clears all flags, and tapping any other row clears
                    // all flags and sets that row's; e.g. with row 1 chosen, a tap on row 3 leaves
                    // only row 3 set.
                    if (mDatas.get(position).isClick()) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            mDatas.get(i).setClick(false);
                        }
                    } else {
                        for (int i = 0; i < mDatas.size(); i++) {
                            mDatas.get(i).setClick(false);
                        }
                        mDatas.get(position).setClick(!mDatas.get(position).isClick());
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView mTvName;

        public TextView mTvAddress;

        public TextView mTvJob;

        public TextView mTvBeGoodAt;

        public View mRootView;
    }


    /**
     * Returns the first entry whose flag is set, or null when none is chosen.
     */
    public RegisterDoctor.DocterInfo getCheckDoctor() {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                RegisterDoctor.DocterInfo index_newInfo = mDatas.get(i);
                if (index_newInfo.isClick()) {
                    return index_newInfo;
                }
            }
        }
        return null;
    }

    public void checkItemFromPosition(int position) {
        for (int i = 0; i < mDatas.size(); i++) {
            RegisterDoctor.DocterInfo docterInfo = mDatas.get(i);
            if (docterInfo != null) {
                docterInfo.setClick(false);
            }
        }


        // Position -1 only clears the selection; any other value must be a valid index.
        if (position != -1) {
            mDatas.get(position).setClick(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it affect what the adapter shows.
     */
    public List<RegisterDoctor.DocterInfo> getData() {
        return mDatas;
    }

    public void recoverCheck() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setClick(false);
        }
        notifyDataSetChanged();
    }
}
