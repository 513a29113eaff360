/*
 * Shows order history rows, each with an icon and label for the product type, the price, the
 * doctor and organization, a date and a remaining-query count. The flags value given at
 * construction decides which date is shown and whether the count is visible, and it is the same
 * for every row. Rows are recycled through a ViewHolder that is set as the tag when a view is
 * first inflated and read back on every call.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.OrderHistroyBean;

import java.util.List;

public class OradHistroyAdapter extends BaseAdapter {
    private List<OrderHistroyBean> histroyBeans;
    private Context mContext;
    /**
     * 1 shows the end time, 2 shows the creation time along with the remaining count, and any
     * other value shows the refund time.
     */
    private int flags;

    public OradHistroyAdapter(List<OrderHistroyBean> histroyBeans, Context mContext,int flags) {
        this.histroyBeans = histroyBeans;
        this.mContext = mContext;
        this.flags=flags;
    }

    @Override
    public int getCount() {
        return histroyBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return histroyBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.orde_histroy_fragment, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iv_orde_histroy_icon = convertView.findViewById(R.id.iv_orde_histroy_icon);
            viewHolder.tv_orde_histroy_mold = convertView.findViewById(R.id.tv_orde_histroy_mold);
            viewHolder.tv_orde_histroy_money = convertView.findViewById(R.id.tv_orde_histroy_money);
            viewHolder.tv_orde_histroy_data = convertView.findViewById(R.id.tv_orde_histroy_data);
            viewHolder.tv_orde_histroy_once = convertView.findViewById(R.id.tv_orde_histroy_once);
            viewHolder.tv_orde_histroy_name = convertView.findViewById(R.id.tv_orde_histroy_name);
            convertView.setTag(viewHolder);
        }
        // The holder is read from the tag on both paths, so a freshly inflated row and a recycled
        // row are handled the same way below.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        OrderHistroyBean histroyBean=histroyBeans.get(position);
        String flag=histroyBean.getProductType();
        // Only product type "1" counts as a single consultation; every other value, null included,
        // shows the annual-package icon and label.
        if("1".equals(flag)){
            viewHolder.iv_orde_histroy_icon.setImageResource(R.drawable.danci_icon);
            viewHolder.tv_orde_histroy_mold.setText("单次咨询");
        }else {
            viewHolder.iv_orde_histroy_icon.setImageResource(R.drawable.baonian_icon);
            viewHolder.tv_orde_histroy_mold.setText("包年套餐");
        }
        if(flags==1){
            // The count view is hidden in this mode but still gets its text at the end, so making
            // it visible would show the current value.
            viewHolder.tv_orde_histroy_once.setVisibility(View.GONE);
            String endtime=histroyBean.getEndTime();
            // An empty value and the literal text null both blank the date, so a date stored as
            // the text null never reaches the screen.
            if(!TextUtils.isEmpty(endtime)&&!"null".equals(endtime)){
                viewHolder.tv_orde_histroy_data.setText(endtime);
            }else {
                viewHolder.tv_orde_histroy_data.setText("");
            }
        }else if(flags==2){
            viewHolder.tv_orde_histroy_once.setVisibility(View.VISIBLE);
            // The creation time is set as it is, without the empty or null-text check used in the
            // other two modes.
            viewHolder.tv_orde_histroy_data.setText(histroyBean.getCreatTime());
        }else {
            viewHolder.tv_orde_histroy_once.setVisibility(View.GONE);
            String endtime=histroyBean.getRefundTime();
            Log.i("maokuaile","endtime=="+endtime);
            if(!TextUtils.isEmpty(endtime)&&!"null".equals(endtime)){
                viewHolder.tv_orde_histroy_data.setText(endtime);
            }else {
                viewHolder.tv_orde_histroy_data.setText("");
            }
        }
        // The price is prefixed with ¥, so a price of 99 shows as ¥99.
        viewHolder.tv_orde_histroy_money.setText("¥"+histroyBean.getProductPrice());
        viewHolder.tv_orde_histroy_once.setText("剩余查询次数："+histroyBean.getCurrentTimes()+"次");
        // Doctor and organization are joined with a bar, giving text in the form
        // doctor|organization.
        viewHolder.tv_orde_histroy_name.setText(histroyBean.getDoctorName()+"|"+histroyBean.getOrganizationName());
        return convertView;
    }


    static class ViewHolder {
        public ImageView iv_orde_histroy_icon;
        public TextView tv_orde_histroy_mold;
        public TextView tv_orde_histroy_money;
        public TextView tv_orde_histroy_data;
        public TextView tv_orde_histroy_once;
        public TextView tv_orde_histroy_name;
    }
}
