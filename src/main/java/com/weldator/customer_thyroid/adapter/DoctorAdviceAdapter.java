/*
 * Shows one row per follow-up check round, with the check date as a heading, a nested grid of that
 * round's item names and the doctor's reminder. Each row builds its own AdviseGridViewAdapter from
 * the round's DoctorAdviseBean list. Tapping a grid cell looks up the bean at the same index and
 * opens one of six detail activities, chosen by the trimmed item name. Every activity gets the
 * same four extras: item name, item id, user id and tusr id. The user id is read once from shared
 * preferences when the adapter is built.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.AdviseBean;
import com.weldator.customer_thyroid.bean.DoctorAdviseBean;
import com.weldator.customer_thyroid.ui.activity.index.IndexCTActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexDopplerActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexIdActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexMagneticActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexMemberActivity;
import com.weldator.customer_thyroid.ui.activity.index.IndexScanActivity;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生建议的适配器 将组的数据和子gridview的数据进行匹配
 */
public class DoctorAdviceAdapter extends BaseAdapter {

    private Context mContext;

    private List<AdviseBean> mDatas;

    private LayoutInflater mInflater;

    /**
     * Item names that open IndexIdActivity. They are matched exactly after trimming, so each entry
     * must equal the item name in the data character for character, including the trailing entry.
     */
    public static final String[] INSPECTION_ITEM = new String[]{"甲状腺功能", "甲状旁腺功能", "骨密度", "心理健康总体评分", "髓样癌项目", "肝功能",
            "肾功能", "血常规", "血脂", "T细胞亚群+NK", "其它检查", "碘显像",};
    /**
     * Item names that open IndexScanActivity, matched the same exact way.
     */
    public static final String[] BODY_SCAN = new String[]{"全身骨扫描", "全身核素扫描"};

    /**
     * These list copies of the two arrays are filled in the constructor so the click handler can
     * use contains().
     */
    private ArrayList<String> list_inspection_item;
    private ArrayList<String> list_body_scan;
    private String userId;

    public DoctorAdviceAdapter(Context context, List<AdviseBean> data) {
        this.mContext = context;
        this.mDatas = data;
        mInflater = LayoutInflater.from(context);

        list_inspection_item = new ArrayList<>();
        for (int i = 0; i < INSPECTION_ITEM.length; i++) {
            list_inspection_item.add(INSPECTION_ITEM[i]);
        }

        list_body_scan = new ArrayList<>();
        for (int i = 0; i < BODY_SCAN.length; i++) {
            list_body_scan.add(BODY_SCAN[i]);
        }

        // The "userid" preference defaults to an empty string. It is read only here, so a later
        // change is not seen until a new adapter is built.
        userId = SettingUtils.getSharedPreferences(mContext, "userid", "");
    }

    @Override
    public int getCount() {
        // mDatas is the caller's list and is not copied, so changes to it appear once the caller
        // refreshes the list.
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
        ViewHolder holder = null;
        // This is the standard holder pattern: the child views are looked up only when the row is
        // first inflated, and a recycled row reuses its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_listview_doctor_advise, null);
            holder.time = (TextView) convertView.findViewById(R.id.id_tv_checktime);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.id_my_gridview);
            holder.remind = (TextView) convertView.findViewById(R.id.id_tv_remind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AdviseBean bean = new AdviseBean();
        bean = mDatas.get(position);

        // Names are collected in data order, so grid cell i shows data item i. The click handler
        // depends on this when it indexes the same list by cell position.
        final List<DoctorAdviseBean> data = mDatas.get(position).getDatas();
        List<String> list_str = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            String itemName = data.get(i).getItemName();
            list_str.add(itemName);
        }

        AdviseGridViewAdapter adapter = new AdviseGridViewAdapter(mContext, list_str);
        // A check time of three dash-separated parts becomes year, month and day joined with the
        // Chinese date characters plus the re-check suffix. A blank value clears the text, which a
        // recycled row needs.
        String checkTime = bean.getCheckTime().trim();
        if (!TextUtils.isEmpty(checkTime)) {
            String[] strs = checkTime.split("-");
            String year = strs[0];
            String month = strs[1];
            String day = strs[2];
            holder.time.setText(year + "年" + month + "月" + day + "日复检结果");
        } else {
            holder.time.setText("");
        }

        holder.gridView.setAdapter(adapter);

        // The reminder comes only from the first item of the round. If the round has no items or
        // that reminder is empty, the placeholder text is shown.
        if (!bean.getDatas().isEmpty() && !TextUtils.isEmpty(((DoctorAdviseBean) bean.getDatas().get(0)).getDoctorRemind())) {
            holder.remind.setText(((DoctorAdviseBean) bean.getDatas().get(0)).getDoctorRemind().trim() + "");
        } else {
            holder.remind.setText("暂无医生建议");
        }

        // The row position is captured here because the listener's own position parameter is the
        // grid cell index, not the row.
        final int num = position;
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //mDatas获取的是外部给mDatas赋值的那个
                if (!mDatas.get(num).getDatas().isEmpty()) {
                    //判断里面有数据
                    DoctorAdviseBean bean = mDatas.get(num).getDatas().get(position);
                    // The name is trimmed before matching, so surrounding spaces in the data do
                    // not block routing.
                    String itemName = bean.getItemName().trim();
                    // The checks run in this order and stop at the first match. A name that
                    // matches no branch does nothing when tapped.
                    if (list_inspection_item.contains(itemName)) {
                        Intent intent = new Intent(mContext, IndexIdActivity.class);
                        intent.putExtra("itemName", itemName);
                        intent.putExtra("itemId", bean.getItemId().trim());
                        intent.putExtra("userId", userId);
                        intent.putExtra("tusrId", bean.getTusrId().trim());
                        mContext.startActivity(intent);
                    } else if (itemName.equals("甲状腺超声")) {
                        Intent intent = new Intent(mContext, IndexDopplerActivity.class);
                        intent.putExtra("itemName", itemName);
                        intent.putExtra("itemId", bean.getItemId().trim());
                        intent.putExtra("userId", userId);
                        intent.putExtra("tusrId", bean.getTusrId().trim());
                        mContext.startActivity(intent);
                    } else if (itemName.equals("胸部CT")) {
                        Intent intent = new Intent(mContext, IndexCTActivity.class);
                        intent.putExtra("itemName", itemName);
                        intent.putExtra("itemId", bean.getItemId().trim());
                        intent.putExtra("userId", userId);
                        intent.putExtra("tusrId", bean.getTusrId().trim());
                        mContext.startActivity(intent);
                    } else if (itemName.equals("分子病理")) {
                        Intent intent = new Intent(mContext, IndexMemberActivity.class);
                        intent.putExtra("itemName", itemName);
                        intent.putExtra("itemId", bean.getItemId().trim());
                        intent.putExtra("userId", userId);
                        intent.putExtra("tusrId", bean.getTusrId().trim());
                        mContext.startActivity(intent);
                    } else if (itemName.equals("磁共振(MRI)") || itemName.equals("磁共振（MRI）")) {
                        Intent intent = new Intent(mContext, IndexMagneticActivity.class);
                        intent.putExtra("itemName", itemName);
                        intent.putExtra("itemId", bean.getItemId().trim());
                        intent.putExtra("userId", userId);
                        intent.putExtra("tusrId", bean.getTusrId().trim());
                        mContext.startActivity(intent);
                    } else if (list_body_scan.contains(itemName)) {
                        Intent intent = new Intent(mContext, IndexScanActivity.class);
                        intent.putExtra("itemName", itemName);
                        intent.putExtra("itemId", bean.getItemId().trim());
                        intent.putExtra("userId", userId);
                        intent.putExtra("tusrId", bean.getTusrId().trim());
                        mContext.startActivity(intent);

                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's three child views once, so a recycled row skips the findViewById calls.
     */
    private class ViewHolder {
        TextView time;
        MyGridView gridView;
        TextView remind;
    }
}
