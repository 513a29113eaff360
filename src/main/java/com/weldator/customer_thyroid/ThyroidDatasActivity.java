/*
 * Lists thyroid lab measures under a header view and lets the user pick a date for each row.
 * findViews builds one map per measure from the parallel arrays, hands them to DataListAdapter and
 * wires row clicks; a tapped row's date field then opens a MedicalSelectDate popup bound to that
 * row's index. The popup result comes back through result(), which stores the date in that row's
 * map and refreshes the list, so findViews must run before result().
 */
package com.weldator.customer_thyroid;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.weldator.customer_thyroid.adapter.DataListAdapter;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.ui.view.select.MedicalSelectDate;
import com.weldator.customer_thyroid.util.DateUtils;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThyroidDatasActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult {
    private ListView iv_data;
    private List<Map<String, Object>> listems;
    private DataListAdapter mAdapter;
    private DataListAdapter.ViewHolder viewHolder;
    private MedicalSelectDate mDate;
    private String date;
    @Override
    public void onKeyEv(View v) {
    }
    /**
     * names, descs and values are read by the same index in findViews, so descs and values need at
     * least names.length entries or the build loop throws.
     */
    private String[] names= new String[]{"TT3", "TT4", "FT3", "FT4", "TSH","Tg-Ab(A-Tg)","Tg"};
    private String[] descs=new String[]{"0.66-1.92ng/ml","4.3-12.5","1.8-4.1Pg/ml","0.81-1.89ng/dl","0-1.0IU/ml","0-115IU/ml","0-10ng/ml"};
    private String[] values=new String[]{"0.66-1.92ng/ml","4.3-12.5","1.8-4.1Pg/ml","0.81-1.89ng/dl","0-1.0IU/ml","0-115IU/ml","0-10ng/ml"};
    /**
     * When non-empty, dates must hold at least names.length entries, since row i reads
     * dates.get(i); when empty, every row's date stays an empty string.
     */
    private List<String> dates= new ArrayList<>();
    private SimpleAdapter adapter;
    @Override
    protected int loadView() {
        return R.layout.activity_thyroid_datas;
    }

    @Override
    protected void findViews() {
       // Today's date as yyyy-MM-dd, set once here and passed to every date popup as its starting
       // value.
       date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
       iv_data = (ListView) getView(R.id.iv_data);

        listems = new ArrayList<Map<String,Object>>();
        for (int i = 0; i < names.length; i++) {
              Map<String, Object> listem = new HashMap<String, Object>();
              listem.put("name", names[i]);
              listem.put("desc", descs[i]);
              listem.put("date", "");
            if(dates.size()!=0) {
                listem.put("date", dates.get(i));
            }
                listem.put("value",values[i]);
                listems.add(listem);
        }

         mAdapter = new DataListAdapter(ThyroidDatasActivity.this, listems);

        iv_data.setAdapter(mAdapter);
        // 添加头部
        View headerView = View.inflate(getApplicationContext(), R.layout.data_top, null);
        iv_data.addHeaderView(headerView);
        iv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // position counts the header view, so taps on it are skipped and the first measure
                // sits at position 1.
                if (position < iv_data.getHeaderViewsCount()) {
                    return;
                }
                viewHolder = (DataListAdapter.ViewHolder) view.getTag();
                // A row tap only attaches this listener; the popup opens on a later tap of the
                // date field, and each new row tap replaces the listener.
                viewHolder.tv_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.i("timi","名字："+viewHolder.tv_date.getText().toString());
                        // position - 1 removes the single header, giving the listems index that
                        // result() receives as type.
                        mDate = new MedicalSelectDate(ThyroidDatasActivity.this, position - 1, date);
                        mDate.setSelectResult(ThyroidDatasActivity.this);
                        mDate.showAtLocation(findViewById(R.id.root1), Gravity.BOTTOM, 0, 0);
                    }
                });

            }
        });
        // Only rows the ListView has currently laid out are its children, so this logs visible
        // rows rather than every listems entry.
        for(int i=0;i<iv_data.getChildCount();i++){
         //得到第i个子View
          LinearLayout layout=  (LinearLayout) iv_data.getChildAt(i);
            TextView textView = (TextView) layout.findViewById(R.id.tv_name);
            EditText editText=(EditText)layout.findViewById(R.id.tv_range);
            LogUtil.i("text","the text of "+i+"'s TextView："+"----------->"+textView.getText());
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {

    }

    @Override
    public void result(int type, String result) {
        LogUtil.i("text","listems.size()=="+listems.size());
        for (int i=0;i<listems.size();i++){

            // Writes into row type, only when type lies in 0..listems.size()-1.
            if(type==i){

                listems.get(i).put("date", result);
                mAdapter.notifyDataSetChanged();

            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
