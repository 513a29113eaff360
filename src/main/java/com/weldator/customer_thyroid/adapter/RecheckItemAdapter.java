/*
 * Lays out a flat list of review-plan items three to a row, so each list row shows up to three
 * tappable cells, and the item in a cell sits at list index row*3 plus the cell's offset. getCount
 * turns the item count into a row count, and getView fills the cells of one row and colours each
 * one by its flag. A tap on a cell's text reads the stored index back from its tag and passes that
 * item's ids, name and time string to the owning fragment's checkItemBtn.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.RecheckViewBean2;
import com.weldator.customer_thyroid.ui.fragment.ReturnVisitFragment;

import java.util.List;

public class RecheckItemAdapter extends BaseAdapter{
	private ReturnVisitFragment returnVisitFragment;
	private Context context;
	private List<RecheckViewBean2> reviewPlan;
	public RecheckItemAdapter(Context context, List<RecheckViewBean2> reviewPlan,ReturnVisitFragment returnVisitFragment) {
		super();
		this.context = context;
		this.reviewPlan = reviewPlan;
		this.returnVisitFragment = returnVisitFragment;
	}
	
	@Override
	public int getCount() {
		// Rounds the item count up to whole rows of three. With 7 items, 7 % 3 = 1, so 7 / 3 + 1 =
		// 3 rows. With 6 items there are 2 rows. An empty list takes the 0 % 3 == 0 branch and
		// gives 0 rows.
		int imageNum = reviewPlan.size();
		if (imageNum < 3 && imageNum != 0) {                  
			//判断条目的长度是否小于三，且不等于零
			//在小于3且不等于0的情况下条目的数量只能是1 
			imageNum = 1;
		} else if (imageNum % 3 == 0) {
			imageNum = imageNum / 3;
		} else {
			imageNum = imageNum / 3 + 1;
		}
		return imageNum;
	}
	@Override
	public Object getItem(int position) {
		return reviewPlan.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so no state from an
		// earlier row carries into the cells set below.
		View view = View.inflate(context, R.layout.recheck_view_item_child, null);
		TextView ItemText_one = (TextView) view.findViewById(R.id.ItemText_one);
		TextView ItemText_two = (TextView) view.findViewById(R.id.ItemText_two);
		TextView ItemText_three = (TextView) view.findViewById(R.id.ItemText_three);
	    RelativeLayout rl_new_view_1=(RelativeLayout) view.findViewById(R.id.rl_new_view_1);
	    RelativeLayout rl_new_view_2=(RelativeLayout) view.findViewById(R.id.rl_new_view_2);
	    RelativeLayout rl_new_view_3=(RelativeLayout) view.findViewById(R.id.rl_new_view_3);
	    ImageView	iv_new_view_1=(ImageView) view.findViewById(R.id.iv_new_view_1);
	    ImageView iv_new_view_2=(ImageView) view.findViewById(R.id.iv_new_view_2);
	    ImageView iv_new_view_3=(ImageView) view.findViewById(R.id.iv_new_view_3);
		// Position is always below getCount, so the first cell's index always exists. For row 2 of
		// a 7-item list, this cell shows index 6.
		if (position * 3 <= reviewPlan.size() - 1) {
			ItemText_one.setVisibility(View.VISIBLE);
			rl_new_view_1.setVisibility(View.VISIBLE);
			RecheckViewBean2 ViewBean2_1=reviewPlan.get(position * 3);
			setcolor(ViewBean2_1.getSetcolor(), ItemText_one, rl_new_view_1);
			ItemText_one.setText(ViewBean2_1.getItemName());
			// The tag carries the list index, which MyItemClickListener unboxes as an Integer to
			// find the tapped item.
			ItemText_one.setTag(position * 3 );
			if("1".equals(ViewBean2_1.getUpdateState())){
				iv_new_view_1.setVisibility(View.VISIBLE);
			}else{
				iv_new_view_1.setVisibility(View.GONE);
			}
			ItemText_one.setOnClickListener(new MyItemClickListener());

		}

		if (position * 3 +1 <= reviewPlan.size() - 1) {
			ItemText_two.setVisibility(View.VISIBLE);
			rl_new_view_2.setVisibility(View.VISIBLE);
			RecheckViewBean2 ViewBean2_2=reviewPlan.get(position * 3 + 1);
			setcolor(ViewBean2_2.getSetcolor(), ItemText_two, rl_new_view_2);
			ItemText_two.setText(ViewBean2_2.getItemName());
			ItemText_two.setTag(position * 3 + 1);
			if("1".equals(ViewBean2_2.getUpdateState())){
				iv_new_view_2.setVisibility(View.VISIBLE);
			}else{
				iv_new_view_2.setVisibility(View.GONE);
			}
			ItemText_two.setOnClickListener(new MyItemClickListener());
		}else{                                                       
			rl_new_view_2.setVisibility(View.INVISIBLE);
			rl_new_view_3.setVisibility(View.INVISIBLE);
		}

		if (position * 3 + 2 <= reviewPlan.size() - 1) {
			ItemText_three.setVisibility(View.VISIBLE);
			rl_new_view_3.setVisibility(View.VISIBLE);
			RecheckViewBean2 ViewBean2_3=reviewPlan.get(position * 3 + 2);
			setcolor(ViewBean2_3.getSetcolor(), ItemText_three, rl_new_view_3);
			ItemText_three.setText(ViewBean2_3.getItemName());
			ItemText_three.setTag(position * 3 + 2);
			if("1".equals(ViewBean2_3.getUpdateState())){
				iv_new_view_3.setVisibility(View.VISIBLE);
			}else{
				iv_new_view_3.setVisibility(View.GONE);
			}
			ItemText_three.setOnClickListener(new MyItemClickListener());
		}else{
			rl_new_view_3.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	/**
	 * A flag of 1 gives the yellow background with white text. Every other value gives the default
	 * background with grey text.
	 */
	private void setcolor(int number, TextView timeName, RelativeLayout timeLayout) {
		if (number == 1) {
			timeLayout.setBackgroundResource(R.drawable.btn_bg_yellow);
			timeName.setTextColor(Color.parseColor("#ffffff"));
		} else {
			timeLayout.setBackgroundResource(R.drawable.btn_bg_index);
			timeName.setTextColor(Color.parseColor("#666666"));
		}
	}

	private class MyItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Only text views that getView has tagged get this listener, so the cast always finds
			// an Integer.
			int index = (Integer) view.getTag();
			RecheckViewBean2 bean2=reviewPlan.get(index);
			returnVisitFragment.checkItemBtn(bean2.getItemId(),bean2.getItemName(),bean2.getTimeStr(),bean2.getId());
		}
	}
}
