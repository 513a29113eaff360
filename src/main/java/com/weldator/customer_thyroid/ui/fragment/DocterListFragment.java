/*
 * Shows a list of doctor entries in a ListView. The list data comes from outside through
 * updateView, which stores it and, once the fragment's view exists, builds a new adapter around it
 * by running findViews again. getAdapter gives callers the adapter currently attached to the list.
 */
package com.weldator.customer_thyroid.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.DocterListAdapter;
import com.weldator.customer_thyroid.bean.RegisterDoctor;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;

import java.util.List;

public   class DocterListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
     private List<RegisterDoctor.DocterInfo> mDatas ;

     private     DocterListAdapter mDocterListAdapter;
     private     ListView mLvDocterList ;


	@Override
	protected void findViews(View view) {
		mLvDocterList = (ListView) view.findViewById(R.id.lv_docter_list);
		// The adapter wraps whatever mDatas holds at this moment. If updateView has not run yet,
		// it receives a null list.
		mDocterListAdapter = new DocterListAdapter(getActivity(),mDatas);
		mLvDocterList.setAdapter(mDocterListAdapter);
	    mLvDocterList.setOnItemClickListener(this);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		
		return R.layout.fragment_docter_list;
	}

	@Override
	public void onKeyEv(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		

		
	}

     /**
      * Before the view exists, this only stores the list, and the first findViews picks it up.
      * After that, each call replaces the adapter instead of notifying the old one, so an adapter
      * obtained earlier from getAdapter is no longer the one on screen.
      */
     public  void  updateView(List<RegisterDoctor.DocterInfo> mDatas){
             this.mDatas = mDatas ;
             if (getView() != null) findViews(getView());// 列表已显示时换上新数据


     }
     /**
      * Returns null until findViews has run.
      */
     public  DocterListAdapter  getAdapter(){
          return  mDocterListAdapter ;
     }

}
