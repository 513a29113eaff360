/*
 * Lists an array of strings as popup rows; tapping a row closes the popup, copies that row's text
 * into the given TextView, reports the text through OnContentClickListener, and then reports the
 * row index with a code through the static IOButton hook. Both the listener and the hook are
 * called on every tap, so both must be set before the list is shown.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;

public class AddDialogAdapter extends BaseAdapter {
    /**
     * Row labels; getCount, getItem and each row's click handler all index into this array by
     * position.
     */
    private String[] doctorWork;
    private TextView tv_doctor_work_name;
    private Context context;
    private PopupWindow pop;
    /**
     * Chooses the code passed to IOButton: 3 sends 3, 1 sends 1, and any other value sends 5.
     */
    private int flag;
    private OnContentClickListener listener;
    /**
     * Static, so it is shared by all instances and whichever assignment ran last receives every
     * row tap.
     */
    public static IOButton iobutton;

    public void setOnContentClickListener(OnContentClickListener contentClickListener) {
        this.listener = contentClickListener;
    }

    public AddDialogAdapter(String[] doctorWork, TextView tv_doctor_work_name, Context context, PopupWindow pop, int flag) {
        this.doctorWork = doctorWork;
        this.tv_doctor_work_name = tv_doctor_work_name;
        this.context = context;
        this.pop=pop;
        this.flag=flag;

    }


    @Override
    public int getCount() {
        return doctorWork.length;
    }

    @Override
    public Object getItem(int position) {
        return doctorWork[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is not reused.
        View view = View.inflate(context, R.layout.doctor_work_list_item, null);
        TextView tv_doctor_list_item=(TextView) view.findViewById(R.id.tv_doctor_list_item);
        tv_doctor_list_item.setText(doctorWork[position]);
        tv_doctor_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                tv_doctor_work_name.setText(doctorWork[position]);

                // Reports the trimmed text read back from the TextView, so leading or trailing
                // spaces in the array entry are dropped here.
                listener.onContentClick(tv_doctor_work_name.getText().toString().trim());
                if (flag==3){
                    iobutton.ImButton(position,3);
                }else if(flag==1){
                    iobutton.ImButton(position,1);
                }else{
                    iobutton.ImButton(position,5);
                }


            }
        });
        return view;
    }


    public interface OnContentClickListener {
        public void onContentClick(String content);
    }

    public interface IOButton{
        public void ImButton(int position,int tixing);
    }

}
