/*
 * Lists case history records, one row each with a fill-time label and the record's answer time.
 * Rows keep a ViewHolder in their tag so the text view is looked up only once. Tapping a row opens
 * ExamineRecordActivity, passing that record's questionnaireId as an extra.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.CaseHistoryVoBean;
import com.weldator.customer_thyroid.ui.activity.ExamineRecordActivity;

import java.util.List;

/**
 * 档案页面的病历记录列表，每行显示病历表单的填写时间，点击查看该病历
 */
public class MyFileListAdapter extends BaseAdapter {

	private Context context;
	private List<CaseHistoryVoBean> caseHistorys;

	public MyFileListAdapter(Context context, List<CaseHistoryVoBean> caseHistorys) {
		this.context = context;
		this.caseHistorys = caseHistorys;
	}

	@Override
	public int getCount() {
		return caseHistorys.size();
	}

	@Override
	public Object getItem(int position) {
		return caseHistorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A row is inflated and its holder attached only the first time; later binds read the
			// holder back from the tag.
			convertView = View.inflate(context, R.layout.my_file_list_item, null);
			holder.tv_file_time = (TextView) convertView.findViewById(R.id.tv_file_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_file_time.setText("填写时间：" + caseHistorys.get(position).getAnswerTimeStr());
		// A new listener replaces the old one on every bind, so a recycled row opens the record
		// for the position it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No new-task flag is added, so context must be an Activity for startActivity to
				// succeed.
				context.startActivity(new Intent(context, ExamineRecordActivity.class).putExtra("questionnaireId",
						caseHistorys.get(position).getQuestionnaireId()));
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_file_time;
	}
}
