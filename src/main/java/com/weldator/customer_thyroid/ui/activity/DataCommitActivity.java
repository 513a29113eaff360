/*
 * Lists the indexes of one check item and opens a detail screen for a tapped index. findViews
 * reads everything from the launching intent's extras: the list of CommonIndexListBean, the item
 * name, type and id, and the user id. getData then wraps that list in a DataCommitListAdapter, so
 * no network call happens here. A tap forwards the item's type and id, the user id, and the tapped
 * index's id and name to DatadisplayDetailsActivity.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.DataCommitListAdapter;
import com.weldator.customer_thyroid.bean.CommonIndexListBean;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

import java.util.List;

public class DataCommitActivity extends BaseActivity{
    private ListView lv_data_commit;
    private TextView top_title;
    private ImageView top_return;
    private String itemName;
    private String itemId;
    /**
     * The "" default is overwritten in findViews with whatever the bundle holds under "userId",
     * which is null when the key is absent.
     */
    private String userId = "";
    private List<CommonIndexListBean> listBeans;
    private Context context;
    private DataCommitListAdapter adapter;
    private String itemType;

    @Override
    protected void findViews() {

        context = this;
        
        // The extras bundle must be present; it is read in findViews so that listBeans exists
        // before getData builds the adapter.
        Bundle bundle = getIntent().getExtras();
        // The list arrives as a Serializable under "listBeans" and is cast back to
        // List<CommonIndexListBean>; the sender must put a list of that type.
        listBeans = (List<CommonIndexListBean>) bundle.getSerializable("listBeans");
        itemName = bundle.getString("itemName");
        itemType = bundle.getString("itemType");
        itemId = bundle.getString("itemId");
        userId = bundle.getString("userId");

        top_title = (TextView) getView(R.id.top_title);
        top_title.setText(itemName);
        top_return = (ImageView) getView(R.id.top_return);
        lv_data_commit = (ListView) getView(R.id.lv_data_commit);
        lv_data_commit.setOnItemClickListener(new MyOnItemListener());
    }

    @Override
    protected void setListener() {
        top_return.setOnClickListener(this);
    }


    @Override
    protected void getData() {
        adapter = new DataCommitListAdapter(context, listBeans);
        lv_data_commit.setAdapter(adapter);
        // The adapter is created fresh with the full list just before this call.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int loadView() {
        return R.layout.data_commit_activity;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                finish();
                break;

            default:
                break;
        }
    }
    
    private class MyOnItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight onto listBeans because the ListView has no header rows.
            CommonIndexListBean bean = listBeans.get(position);
            Intent intent = new Intent(context, DatadisplayDetailsActivity.class);
            // itemType is forwarded as a String; the detail screen parses it back to an int, so it
            // must be decimal text such as "2".
            intent.putExtra("itemType", itemType);
            intent.putExtra("itemId", itemId);
            intent.putExtra("indexId", bean.getIndexId());
            intent.putExtra("indexName", bean.getIndexName());
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }
}
