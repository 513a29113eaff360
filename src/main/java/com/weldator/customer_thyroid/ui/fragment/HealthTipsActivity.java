/*
 * Despite its name, this is a fragment: a menu of seven health-tip entries, each of which opens
 * its own activity. The shared header shows a fixed title with its back arrow hidden.
 */
package com.weldator.customer_thyroid.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.healthTips.Tips1Activity;
import com.weldator.customer_thyroid.ui.activity.healthTips.Tips2Activity;
import com.weldator.customer_thyroid.ui.activity.healthTips.Tips3Activity;
import com.weldator.customer_thyroid.ui.activity.healthTips.Tips4Activity;
import com.weldator.customer_thyroid.ui.activity.healthTips.Tips5Activity;
import com.weldator.customer_thyroid.ui.activity.healthTips.Tips6Activity;
import com.weldator.customer_thyroid.ui.activity.healthTips.Tips7Activity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;

public   class HealthTipsActivity extends BaseFragment {
	private  TextView tips1,tips2,tips3,tips4,tips5,tips6,tips7;
	private   TextView top_title ;
	private ImageView top_return ;

	@Override
	protected void findViews(View view) {
		top_return = (ImageView)view.findViewById(R.id.top_return);
		top_return.setVisibility(View.GONE);
		top_title = (TextView)view.findViewById(R.id.top_title);
		top_title.setText("健康小贴士");
		tips1 = (TextView)view.findViewById(R.id.tips1);
		tips2 = (TextView)view.findViewById(R.id.tips2);
		tips3 = (TextView)view.findViewById(R.id.tips3);
		tips4 = (TextView)view.findViewById(R.id.tips4);
		tips5 = (TextView)view.findViewById(R.id.tips5);
		tips6 = (TextView)view.findViewById(R.id.tips6);
		tips7 = (TextView)view.findViewById(R.id.tips7);
		


	  }

	@Override
	protected void setListener() {
		// All seven entries use this fragment as their click listener. onKeyEv maps the tapped id
		// to the matching tip screen.
		tips1.setOnClickListener(this);
		tips2.setOnClickListener(this);
		tips3.setOnClickListener(this);
		tips4.setOnClickListener(this);
		tips5.setOnClickListener(this);
		tips6.setOnClickListener(this);
		tips7.setOnClickListener(this);
		

		

	}

	@Override
	protected void getData() {

		
	}

	@Override
	protected int loadView() {
		
		return R.layout.activity_health_tips;
	}

	@Override
	public void onKeyEv(View v) {
		// Each tips id maps one-to-one to the TipsN activity with the same number. Ids not listed
		// fall through and are ignored.
		switch (v.getId()) {
		case R.id.tips1:
			goByIntent(Tips1Activity.class, false);
			break;
		case R.id.tips2:
			goByIntent(Tips2Activity.class, false);
			break;
		case R.id.tips3:
			goByIntent(Tips3Activity.class, false);
			break;
		case R.id.tips4:
			goByIntent(Tips4Activity.class, false);
			break;
		case R.id.tips5:
			goByIntent(Tips5Activity.class, false);
			break;
		case R.id.tips6:
			goByIntent(Tips6Activity.class, false);
			break;
		case R.id.tips7:
			goByIntent(Tips7Activity.class, false);
			break;

		}

	}



}
