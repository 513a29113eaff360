/*
 * Shows rows of maps keyed name, desc, value and date in editable fields, and lets a tapped date
 * open a date picker popup hosted by ThyroidDatasActivity. The context passed in must be that
 * activity, because the click handler casts to it, uses it as the picker's result receiver and
 * anchors the popup to its root1 view.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ThyroidDatasActivity;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.MedicalSelectDate;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.List;
import java.util.Map;

public class DataListAdapter extends BaseAdapter  implements BaseSelectPopupWindow.SelectResult{
	private List<Map<String,Object>> list=null; 
	private Context context;
	private ViewHolder viewHolder;
	private MedicalSelectDate mDate;
	private String date;
	/**构造函数
	 */
	public DataListAdapter(Context activity,List<Map<String,Object>> listems){
		context=activity ;
		list=listems;
		// Today's date in yyyy-MM-dd form, captured once at construction and handed to each picker
		// as its date.
		date=DateUtils. getDate( System.currentTimeMillis (), "yyyy-MM-dd" );
		
		
	}
	/**
	 * Swaps in a new list and redraws; the adapter drops its reference to the old list.
	 */
	public void updateListView(List<Map<String, Object>>listems) {
		    this.list = listems;
		    notifyDataSetChanged();
		}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView( final int position, View convertView, ViewGroup arg2) {
		Map<String,Object>mContext=list.get(position);
		if (convertView == null) { 
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_data, null);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_range=(EditText) convertView.findViewById(R.id.tv_range);
			viewHolder.tv_value=(EditText) convertView.findViewById(R.id.tv_value);
			viewHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string turns each map value into text, so a missing key
		// shows as null.
		viewHolder.tv_name.setText(""+mContext.get("name"));
		viewHolder.tv_range.setText(""+mContext.get("desc"));
		viewHolder.tv_value.setText(""+mContext.get("value"));
		viewHolder.tv_date.setText(""+mContext.get("date"));
		viewHolder.tv_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				LogUtil. i( "timi" ,"名字："+viewHolder. tv_date.getText().toString()) ;
				// The row position is passed as the picker's type, so the chosen date can be
				// matched back to a row.
				mDate = new MedicalSelectDate((ThyroidDatasActivity) context, position,date);  
				 mDate.setSelectResult((ThyroidDatasActivity) context);  
		     		mDate.showAtLocation(((ThyroidDatasActivity) context).findViewById(R.id. root1),Gravity. BOTTOM , 0, 0);
			}
		});
		 return convertView;
	}

	
	 
	
	@Override
	public void result(int type, String result) {
		LogUtil. i( "text" ,"listems.size()=="+list.size()) ;
		 for( int i=0;i<list.size();i++){
		 // The loop only checks that type is a valid index from 0 to size minus one; the text then
		 // goes to the date field of the holder stored by the most recent getView call.
		 if(type==i){
			 viewHolder. tv_date.setText(result);
		 }
		 }
	}

	
	public class ViewHolder {
		public TextView tv_name;
		public EditText tv_value;
		public EditText tv_range;
		public TextView tv_date;
	
	}
}
