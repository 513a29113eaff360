/*
 * Shows each review record as one row holding its own nested list. The nested list has a header
 * with the record's check time, the record's review-plan items laid out by RecheckItemAdapter, and
 * a footer whose confirm button passes the whole record to the fragment's submitNewData. Before
 * any row is built, the constructor copies the update flags from the fragment's static record list
 * onto the given list, position by position.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.RecheckViewBean1;
import com.weldator.customer_thyroid.ui.fragment.ReturnVisitFragment;
import com.weldator.customer_thyroid.view.MyListView;

import java.util.List;

/**
 * 复查数据适配器
 *
 */
public class RecheckViewAdapter extends BaseAdapter {
	private Context context;
	private List<RecheckViewBean1> recheckViewBean1s;
	private ReturnVisitFragment returnVisitFragment;
	public RecheckViewAdapter(Context context, List<RecheckViewBean1> recheckViewBean1s,ReturnVisitFragment returnVisitFragment) {
		super();
		this.context = context;
		this.recheckViewBean1s = recheckViewBean1s;
		this.returnVisitFragment = returnVisitFragment;
		// The static list is walked by index, so the given list must have at least as many records
		// as the static one, and each record at least as many plan items. Any flag other than "1"
		// is written as "0".
		List<RecheckViewBean1> bean1s = ReturnVisitFragment.recheckViewBeanStatic;
		for (int i = 0; i < bean1s.size(); i++) {
			RecheckViewBean1 bean1=bean1s.get(i);
			for (int j = 0; j < bean1.getReviewPlan().size(); j++) {
				if( "1".equals(bean1.getReviewPlan().get(j).getUpdateState())){
					recheckViewBean1s.get(i).getReviewPlan().get(j).setUpdateState("1");
				}else{
					recheckViewBean1s.get(i).getReviewPlan().get(j).setUpdateState("0");
				}
			}
		}
	}

	@Override
	public int getCount() {
		return recheckViewBean1s.size();
	}

	@Override
	public Object getItem(int position) {
		return recheckViewBean1s.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are inflated fresh for each row, so the nested list's header and footer are never
	 * added twice to the same view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecheckViewBean1 viewBean1=recheckViewBean1s.get(position);
		View view=View.inflate(context, R.layout.recheck_view_list_item, null);
		MyListView lv_rechesk_view=(MyListView) view.findViewById(R.id.lv_rechesk_view);
		//底部项
		View childBottom=View.inflate(context, R.layout.recheck_view_item_bottom, null);
		final Button btn_tab1_confirm=(Button) childBottom.findViewById(R.id.btn_tab1_confirm);
		final TextView tv_tab1_shuoming=(TextView) childBottom.findViewById(R.id.tv_tab1_shuoming);
		final TextView tv_tab1_gone=(TextView) childBottom.findViewById(R.id.tv_tab1_gone);
		btn_tab1_confirm.setOnClickListener(new View.OnClickListener() {  //确定提交按钮
			@Override
			public void onClick(View v) {
				returnVisitFragment.submitNewData(viewBean1);
			}
		});
		
		//头部项
		View childHead=View.inflate(context, R.layout.recheck_view_item_head, null);
		TextView tv_date=(TextView) childHead.findViewById(R.id.tv_date);
		TextView tv_data_title=(TextView) childHead.findViewById(R.id.tv_data_title);
		tv_date.setText(viewBean1.getCheckTimeStr());
		// The header and footer are added before setAdapter, the order that ListView on older
		// platform versions requires.
		lv_rechesk_view.addHeaderView(childHead); //将头部项添加
		lv_rechesk_view.addFooterView(childBottom); //将底部项添加
		// An empty plan hides the title, confirm button and explanation and shows the empty notice
		// instead. The nested adapter then reports zero rows.
		if(viewBean1.getReviewPlan().size()>0){  //复查计划大于零显示
			tv_data_title.setVisibility(View.VISIBLE);
			btn_tab1_confirm.setVisibility(View.VISIBLE);
			tv_tab1_shuoming.setVisibility(View.VISIBLE);
			tv_tab1_gone.setVisibility(View.GONE);
		}else{ //否则不显示
			tv_data_title.setVisibility(View.GONE);
			btn_tab1_confirm.setVisibility(View.GONE);
			tv_tab1_shuoming.setVisibility(View.GONE);
			tv_tab1_gone.setVisibility(View.VISIBLE);
		}
		lv_rechesk_view.setAdapter(new RecheckItemAdapter(context, viewBean1.getReviewPlan(), returnVisitFragment));
		return view;
	}
	
}
