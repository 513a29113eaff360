/*
 * Expandable list adapter over PersonInfoBean items in which each person is one group row (avatar
 * by user type, name, role, organization) with one child row (sex, age, specialty, introduction).
 * The group view and the child view read the same bean by group position, and the child position
 * is not used.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;

import java.util.List;

/**
 * 群组成员列表：每个成员一组，展开后显示其详细资料
 */
public class GroupDoctorAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Held as passed in; the adapter reads it on every call.
	 */
	private List<PersonInfoBean> data;

	public GroupDoctorAdapter(Context context, List<PersonInfoBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, which holds the same person's details.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's own bean, because the only child shows that person.
		return data.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child has id 0, since each group has one child.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they identify rows only while the list order stays the same.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_group_doctor, null);
		}
		PersonInfoBean bean = data.get(groupPosition);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_group_doctor_avatar);
		TextView name = (TextView) convertView.findViewById(R.id.tv_group_doctor_name);
		TextView roleName = (TextView) convertView.findViewById(R.id.tv_group_doctor_rolename);
		TextView organization = (TextView) convertView.findViewById(R.id.tv_group_doctor_organization);
		// No icon is passed, so the avatar is chosen from the user type alone.
		HXUserUtils.setUserAvatar(null, bean.getUserType(), avatar);
		name.setText(bean.getName());
		roleName.setText(bean.getRoleName());
		organization.setText(bean.getOrganization());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_group_doctor_child, null);
		}
		PersonInfoBean bean = data.get(groupPosition);
		TextView sex = (TextView) convertView.findViewById(R.id.tv_group_doctor_sex);
		TextView age = (TextView) convertView.findViewById(R.id.tv_group_doctor_age);
		TextView goodAt = (TextView) convertView.findViewById(R.id.tv_group_doctor_goodat);
		TextView briefIntro = (TextView) convertView.findViewById(R.id.tv_group_doctor_intro);
		sex.setText(bean.getSex());
		// For example, an age of 45 is shown as "45岁".
		age.setText(bean.getAge() + "岁");
		goodAt.setText("擅长：" + bean.getGoodAt());
		briefIntro.setText("简介：" + bean.getBriefIntro());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are for display only and cannot be selected.
		return false;
	}
}
