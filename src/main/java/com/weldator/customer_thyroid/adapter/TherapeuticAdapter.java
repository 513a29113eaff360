/*
 * Renders medication settings as one row per group of records, with one inflated child view
 * stacked in the row for each record. When number is 1 the rows are read-only and the delete area
 * is hidden. Any other value wires a delete listener on the row and, on each child, ModifyDrugItem
 * listeners whose sign code picks what to edit. Edits are written straight into the shared nested
 * list and redrawn through MedicineSetActivity.mAdapter, so that static adapter must be set before
 * any listener fires.
 */
package com.weldator.customer_thyroid.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.MedicateRecords;
import com.weldator.customer_thyroid.ui.activity.MedicineSetActivity;
import com.weldator.customer_thyroid.util.notification.AddDialogTwoModifyShow;

import java.util.List;

/**
 *用药设置适配器
 *
 */
public class TherapeuticAdapter extends BaseAdapter {
	private Context context;
	private List<List<MedicateRecords>> totleListBig;
	/**
	 * Display mode: 1 means read-only, and any other value means editable.
	 */
	private int number;
	public TherapeuticAdapter(Context context,List<List<MedicateRecords>> totleListBig,int number) {
		this.context = context;
		this.totleListBig = totleListBig;
		this.number = number;
	}
	@Override
	public int getCount() {
		return totleListBig.size();
	}

	@Override
	public Object getItem(int position) {
		return totleListBig.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    LinearLayout view;
	    // Read-only branch: children use a plain text layout and get no listeners.
	    if(number == 1){
	    	view = (LinearLayout) View.inflate(context, R.layout.add_view_layou, null);
	    	ViewGroup vp = (ViewGroup) view.findViewById(R.id.ll_add_list);
	    	LinearLayout ll_delete_item = (LinearLayout) view.findViewById(R.id.ll_delete_item);
	    	ll_delete_item.setVisibility(View.GONE);
	    	 List<MedicateRecords> rm = totleListBig.get(position);
	    	 for(MedicateRecords r:rm){
	    		 View v3 = View.inflate(context, R.layout.therapeutic_child_text_two, null);
	 			 TextView remindTime = (TextView) v3.findViewById(R.id.tv_therape_child_date_two);
	 			 TextView timeDesStr = (TextView) v3.findViewById(R.id.tv_therape_child_function_two);
	 			 TextView cycleDays = (TextView) v3.findViewById(R.id.tv_therape_child_record_two);
	 			 TextView drugName = (TextView) v3.findViewById(R.id.tv_therape_child_name_two);
	 			 TextView dosage = (TextView) v3.findViewById(R.id.tv_therape_child_liang_two);
	 			
	 			 remindTime.setText(r.getRemindTime());
	 			 timeDesStr.setText(r.getTimeDesStr());
	 			 // A cycle of "0" shows as empty text. Other values get a days suffix, so "3"
	 			 // shows as 3天.
	 			 if("0".equals(r.getCycleDays())){
	 				 cycleDays.setText("");
	 			 }else{
	 				cycleDays.setText(r.getCycleDays()+"天");
	 			 }
	 			 drugName.setText(r.getDrugName());
	 			 // Dosage and unit are joined with no separator.
	 			 dosage.setText(r.getDosage()+r.getDrugUnit());
	 			 vp.addView(v3);
	 		 }
	    }else{
	    	view = (LinearLayout) View.inflate(context, R.layout.add_view_layou, null);
	    	ViewGroup vp = (ViewGroup) view.findViewById(R.id.ll_add_list);
	    	Button btn_delete_item = (Button) view.findViewById(R.id.btn_delete_item);
	    	LinearLayout ll_delete_item = (LinearLayout) view.findViewById(R.id.ll_delete_item);
	    	// Both the delete area and its button remove the group. The position is captured when
	    	// the row is bound, which stays correct because each delete triggers a full redraw
	    	// that rebinds later rows with their new positions.
	    	ll_delete_item.setOnClickListener(new DeleteItemOnClicklister(position));
	    	btn_delete_item.setOnClickListener(new DeleteItemOnClicklister(position));
	    	List<MedicateRecords> rm = totleListBig.get(position);
	    	for(int i = 0;i<rm.size();i++){
	    		View view2 = View.inflate(context, R.layout.therapeutic_lv_two_item, null);
	    		LinearLayout ll_record_two_show = (LinearLayout) view2.findViewById(R.id.ll_record_two_show);
	    		LinearLayout ll_therape_child_function_two = (LinearLayout) view2.findViewById(R.id.ll_therape_child_function_two);
	    		LinearLayout ll_therape_child_record_two = (LinearLayout) view2.findViewById(R.id.ll_therape_child_record_two);
	    		LinearLayout ll_modify_drug_message= (LinearLayout) view2.findViewById(R.id.ll_modify_drug_message);
	    		MedicateRecords r = rm.get(i);
	    		TextView remindTime = (TextView) view2.findViewById(R.id.tv_therape_child_date_two);
	    		TextView timeDesStr = (TextView) view2.findViewById(R.id.tv_therape_child_function_two);
	    		TextView cycleDays = (TextView) view2.findViewById(R.id.tv_therape_child_record_two);
	    		TextView drugName = (TextView) view2.findViewById(R.id.tv_therape_child_name_two);
	    		TextView dosage = (TextView) view2.findViewById(R.id.tv_therape_child_liang_two);
			     
	    		remindTime.setText(r.getRemindTime());
	    		timeDesStr.setText(r.getTimeDesStr());
	    		// In edit mode a zero cycle keeps the row's space but hides its content and
	    		// disables the cycle area.
	    		if("0".equals(r.getCycleDays())){
	    			ll_record_two_show.setVisibility(View.INVISIBLE);
	    			ll_therape_child_record_two.setEnabled(false);
	   			 	}else{
	    				cycleDays.setText(r.getCycleDays()+"天");
	   			 }					
	    		drugName.setText(r.getDrugName());
	    		dosage.setText(r.getDosage()+r.getDrugUnit());
	    		// Sign codes: 1 is the timing choice, 2 the cycle length, 3 and 4 open
	    		// AddDialogTwoModifyShow in its modes 1 and 2, and 5 the reminder time. i is the
	    		// child's index within its group.
	    		ll_therape_child_function_two.setOnClickListener(new ModifyDrugItem(position,timeDesStr,1,i));
	    		ll_therape_child_record_two.setOnClickListener(new ModifyDrugItem(position,timeDesStr,2,i));
	    		ll_modify_drug_message.setOnClickListener(new ModifyDrugItem(position,timeDesStr,3,i));
	    		drugName.setOnClickListener(new ModifyDrugItem(position,timeDesStr,4,i));
	    		remindTime.setOnClickListener(new ModifyDrugItem(position,remindTime,5,i));
	    		vp.addView(view2);
	    	}
	    }
		return view;
	}
	/**
	 * 创建对话框
	 */
	private void showDialogItem(final String[] arrayIsHardWork,final int position,final TextView textView,final int sign,final int chindId) {
		 // Shows the choices as a plain list dialog with no title. For sign 1, 2 or 5 the picked
		 // string is written into the model, then the whole medication list is redrawn. No other
		 // sign reaches this method.
		 Dialog alertDialog = new AlertDialog.Builder(context).   
		                setItems(arrayIsHardWork, new DialogInterface.OnClickListener(){
		                    @Override   
		                    public void onClick(DialogInterface dialog, int which) {  
		                    	if(sign == 1){	
		                    		totleListBig.get(position).get(chindId).setTimeDesStr(arrayIsHardWork[which]);
		                    		MedicineSetActivity.mAdapter.notifyDataSetChanged();
		                    	}else if(sign == 2){
		                    		List<MedicateRecords> list = totleListBig.get(position);
		                    		// For a cycle choice the group is split into two halves, and
		                    		// only the half holding the tapped child is updated. With 4
		                    		// records and child 3, 3 >= 2, so indexes 3 and 2 change. With
		                    		// child 1 in the same group, indexes 0 and 1 change. With 5
		                    		// records and child 2, indexes 4, 3 and 2 change. A single
		                    		// record always falls in the upper half.
		                    		if(chindId >= list.size()/2){
		                    			for(int i = list.size();i>list.size()/2;i--){
		                    				list.get(i-1).setCycleDays(arrayIsHardWork[which]);
		                    			}
		                    		}else{
		                    			for(int i =0;i<list.size()/2;i++){
		                    				list.get(i).setCycleDays(arrayIsHardWork[which]);
		                    			}
		                    		}
		                    		MedicineSetActivity.mAdapter.notifyDataSetChanged();
		                    	}else if(sign ==5){
		                    		totleListBig.get(position).get(chindId).setRemindTime(arrayIsHardWork[which]);
		                 	   		MedicineSetActivity.mAdapter.notifyDataSetChanged();
		                    	}
		                    }
		                }).  
		                create();
		        // The window feature is requested before show, because show is where the dialog's
		        // content is created.
		        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        alertDialog.show();
	}
	/**
	 * 删除Item项
	 *
	 */
	 private class DeleteItemOnClicklister implements View.OnClickListener{
		private int position;
		
		public DeleteItemOnClicklister(int position) {
			super();
			this.position = position;
		}

		@Override
		 public void onClick(View v) {
			 	// Removes the whole group at the captured index. An index past the list's end
			 	// would throw.
			 	totleListBig.remove(position);
			    MedicineSetActivity.mAdapter.notifyDataSetChanged();
			}
		 
	 }
	 /**
	  * 子项设置监听器
	  *
	  */
	 private class ModifyDrugItem implements View.OnClickListener{
		/**
		 * Choice lists: meal timing (before, during and after meals, and bedtime), cycle length in
		 * days from 1 to 7, and reminder times every two hours from 06:00 to 22:00.
		 */
		private String arrayIsHardWork[] = {"餐前","餐中","餐后","睡前"};     //服药时间，
		private String arrayIsHardSign[] = {"1","2","3","4","5","6","7"};    //服药周期 
		private String arrayIsTimes[] = {"06:00","08:00","10:00","12:00","14:00","16:00","18:00","20:00","22:00"};     //设置提醒时间,
		private int chindId;
		private TextView textView;
		private int sign;
		private int position;
		
		public ModifyDrugItem(int position,TextView textView,int sign,int chindId) {
			this.position = position;
			this.textView = textView;
			this.sign = sign;
			this.chindId = chindId;
		}
		@Override
		public void onClick(View v) {
			if(sign == 1){
				showDialogItem(arrayIsHardWork, position, textView,sign,chindId);
			}else if(sign == 2){
				showDialogItem(arrayIsHardSign, position, textView,sign,chindId);
			}else if(sign == 3){
				AddDialogTwoModifyShow positions = new AddDialogTwoModifyShow(context, R.style.MyDialogStyle,position,1,chindId,totleListBig);
				positions.show();
			}else if(sign == 4){
				AddDialogTwoModifyShow positionz = new AddDialogTwoModifyShow(context, R.style.MyDialogStyle,position,2,chindId,totleListBig);
				positionz.show();
			}
			// Sign 5 is checked in its own if, but the codes are exclusive, so at most one branch
			// runs.
			if(sign == 5){
				showDialogItem(arrayIsTimes, position, textView,sign,chindId);
			}
		}
			
	 }
}
