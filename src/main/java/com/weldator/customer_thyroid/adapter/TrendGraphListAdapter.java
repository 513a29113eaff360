/*
 * Groups PromptTrendBean readings into an expandable list: one group row per month key from
 * DateUtils.monthToYMD, and one child row per reading showing its date tail and its value with the
 * unit. setItems rebuilds groupList (distinct keys, descending) and childMap (each key mapped to
 * its readings in input order) from the same list. Every count and view callback maps a group
 * position to a key through groupList, then looks that key up in childMap, so both must be rebuilt
 * together.
 */
package com.weldator.customer_thyroid.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.base.MySimpleExpandAdapter;
import com.weldator.customer_thyroid.bean.PromptTrendBean;
import com.weldator.customer_thyroid.util.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendGraphListAdapter extends MySimpleExpandAdapter {
    private List<String> groupList = new ArrayList<String>();//定义一个存储Group名内容的泛型中的List集合
    private Map<String, List<PromptTrendBean>> childMap = new HashMap<String, List<PromptTrendBean>>();
    private Activity activity;
    String unit;
    public TrendGraphListAdapter(Activity activity,List<PromptTrendBean> bps,String unit){
        this.activity = activity;
        this.unit = unit;
        setItems(bps);
    }

    @Override
    public void setItems(Collection<?> items) {
        List<PromptTrendBean> bps = (List<PromptTrendBean>) items;
        // Both structures are cleared first because the builders only add, so stale keys or
        // readings would otherwise survive a refresh.
        groupList.clear();
        childMap.clear();
        getGroupList(bps);
        getChildMap(bps);
        notifyDataSetChanged();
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The group position is resolved to a month key, then to that key's list in childMap;
        // getChildrenCount counts the same list, so child positions stay within range.
        PromptTrendBean patient = childMap.get(groupList.get(groupPosition)).get(childPosition);;
        ViewChildHolder childHolder;

        if (convertView == null) {
            childHolder = new ViewChildHolder();
            convertView = View.inflate(activity,
                    R.layout.trend_graph_child_item, null);
            childHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            childHolder.tv_value = (TextView) convertView
                    .findViewById(R.id.tv_value);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewChildHolder) convertView.getTag();
        }
        // Shows the date text after its first hyphen, so "a-b-c" becomes "b-c"; with no hyphen
        // indexOf gives -1, so substring(0) shows the whole string.
        childHolder.tv_time.setText(patient.getCheckDateStr().substring(patient.getCheckDateStr().indexOf("-")+1));
        childHolder.tv_value.setText(patient.getCheckValue()+unit);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childMap.get(groupList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is derived from the key string, so with hasStableIds true a group keeps its id
        // across rebuilds while its key is unchanged, whatever its position.
        return groupList.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewGroupHolder groupHolder;

        if (convertView == null) {
            groupHolder = new ViewGroupHolder();
            convertView = View.inflate(activity,
                    R.layout.trend_graph_group_item, null);
            groupHolder.date_tv = (TextView) convertView.findViewById(R.id.group_date_tv);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewGroupHolder) convertView.getTag();
        }
        groupHolder.date_tv.setText(groupList.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewGroupHolder {
        private TextView date_tv;
    }

    class ViewChildHolder {
        private TextView tv_time;
        private TextView tv_value;

    }

    /**
     * 获取group项对象
     */
    private List<String> getGroupList(List<PromptTrendBean> patients) {
        for (PromptTrendBean patient : patients) {
            String month = DateUtils.monthToYMD(patient.getCheckDateStr());
            Log.i("Temp",month);
            if (!groupList.contains(month))
                groupList.add(month);
        }
        // Sorting ascending then reversing gives descending string order, so keys "A", "C", "B"
        // end up as "C", "B", "A"; keys are compared as strings, not parsed.
        Collections.sort(groupList);
        Collections.reverse(groupList); //降序
        return groupList;
    }

    /**
     * 获取child项对象Map
     */
    public Map<String, List<PromptTrendBean>> getChildMap(
            List<PromptTrendBean> patients) {
        for (PromptTrendBean patient : patients) {
            String month = DateUtils.monthToYMD(patient.getCheckDateStr());

            // When a key is first met, an empty list is registered and the whole input is
            // rescanned recursively, filling every registered key; readings already placed are
            // skipped by contains, which uses PromptTrendBean.equals, so equal readings appear
            // once. For A and C under key X and B under Y: the outer pass registers X, the
            // recursive pass adds A, registers Y and recurses again to add B and C, and later
            // checks skip them, giving X: [A, C], Y: [B]. Recursion depth grows with the number of
            // distinct keys.
            if (childMap.containsKey(month)) {

                List<PromptTrendBean> l = childMap.get(month);
                if (!l.contains(patient)) {
                    l.add(patient);
                }

            } else {
                List<PromptTrendBean> lis = new ArrayList<>();
                childMap.put(month, lis);
                getChildMap(patients);  //递归
            }
        }
        return childMap;
    }
}
