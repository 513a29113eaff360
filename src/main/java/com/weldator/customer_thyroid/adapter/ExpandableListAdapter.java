/*
 * Backs a follow-up plan list with three fixed groups, each labelled by a postoperative year range
 * and fed by its own list of ExpandableBean. Each child shows the bean's time string above one
 * inflated row per CheckItemVo, giving the item name and its index names. Group and child views
 * are inflated fresh on every call, and convertView is ignored.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.CheckItemVo;
import com.weldator.customer_thyroid.bean.ExpandableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访计划扩展类适配器
 */

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * These empty defaults are replaced by the constructor arguments, which may be null.
     * getChildrenCount turns a null list into zero children.
     */
    private List<ExpandableBean> expandableBeans = new ArrayList<>();
    private List<ExpandableBean> expandableBeans2 = new ArrayList<>();
    private List<ExpandableBean> expandableBeans3 = new ArrayList<>();

    /**
     * Group index 0, 1 and 2 pairs with expandableBeans, expandableBeans2 and expandableBeans3 in
     * that order. The group count comes from the length of this array.
     */
    private String[] generalsTypes = {"术后第1~2年", "术后第3~5年", "术后第6~10年"};
    private Context context;

    public ExpandableListAdapter(
            Context pContext,
            List<ExpandableBean> expandableBeans,
            List<ExpandableBean> expandableBeans2,
            List<ExpandableBean> expandableBeans3) {
        context = pContext;
        this.expandableBeans = expandableBeans;
        this.expandableBeans2 = expandableBeans2;
        this.expandableBeans3 = expandableBeans3;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return generalsTypes[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return generalsTypes.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size of the list for that group. For example, a second group backed by
        // four beans reports 4. Any position outside 0–2 reports 0.
        if (groupPosition == 0) {
            return (expandableBeans != null) ? expandableBeans.size() : 0;
        } else if (groupPosition == 1) {
            return (expandableBeans2 != null) ? expandableBeans2.size() : 0;
        } else if (groupPosition == 2) {
            return (expandableBeans3 != null) ? expandableBeans3.size() : 0;
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The view is new on each call, so the arrow background only needs setting when the group
        // is expanded. A collapsed group keeps the layout's default icon.
        View view = View.inflate(context, R.layout.exlist_groupview, null);
        TextView tv_group_name = view.findViewById(R.id.tv_group_name);
        ImageView iv_ico = (ImageView) view.findViewById(R.id.iv_ico);
        tv_group_name.setText(getGroup(groupPosition).toString());
        if (isExpanded) {
            iv_ico.setBackgroundResource(R.drawable.ico_xia);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child layout is inflated anew each time, so the item rows added to vp never pile up
        // from an earlier call.
        LinearLayout viewS = (LinearLayout) View.inflate(context, R.layout.add_cover_layout, null);
        ViewGroup vp = viewS.findViewById(R.id.ll_show_item);
        TextView textVDate = viewS.findViewById(R.id.tv_add_date_item);

        // Each case repeats the same filling steps against its group's list. childPosition is
        // within range because getChildrenCount gives that list's size.
        switch (groupPosition) {
            case 0:
                ExpandableBean expandableBean = expandableBeans.get(childPosition);
                textVDate.setText(expandableBean.getTimeStr());
                for (CheckItemVo s : expandableBean.getCheckItemVos()) {
                    View viewDemo1 = View.inflate(context, R.layout.exlist_childview, null);
                    TextView tv_project1 = (TextView) viewDemo1.findViewById(R.id.tv_project);
                    TextView tv_index1 = (TextView) viewDemo1.findViewById(R.id.tv_index);
                    tv_project1.setText(s.getItemName());
                    tv_index1.setText(s.getIndexNames());

                    // Each CheckItemVo adds one row, in list order. An empty item list leaves only
                    // the date.
                    vp.addView(viewDemo1);
                }
                return viewS;
            case 1:
                ExpandableBean expandableBean2 = expandableBeans2.get(childPosition);
                textVDate.setText(expandableBean2.getTimeStr());
                for (CheckItemVo s : expandableBean2.getCheckItemVos()) {
                    View viewDemo2 = View.inflate(context, R.layout.exlist_childview, null);
                    TextView tv_project2 = (TextView) viewDemo2.findViewById(R.id.tv_project);
                    TextView tv_index2 = (TextView) viewDemo2.findViewById(R.id.tv_index);
                    tv_project2.setText(s.getItemName());
                    tv_index2.setText(s.getIndexNames());
                    vp.addView(viewDemo2);
                }
                return viewS;
            case 2:
                ExpandableBean expandableBean3 = expandableBeans3.get(childPosition);

                textVDate.setText(expandableBean3.getTimeStr());
                for (CheckItemVo s : expandableBean3.getCheckItemVos()) {
                    View viewDemo3 = View.inflate(context, R.layout.exlist_childview, null);
                    TextView tv_project3 = (TextView) viewDemo3.findViewById(R.id.tv_project);
                    TextView tv_index3 = (TextView) viewDemo3.findViewById(R.id.tv_index);
                    tv_project3.setText(s.getItemName());
                    tv_index3.setText(s.getIndexNames());
                    vp.addView(viewDemo3);
                }
                return viewS;
            // Unknown groups get the bare layout with no date or rows. getChildrenCount returns 0
            // for them anyway.
            default:
                return viewS;
        }
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
