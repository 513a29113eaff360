/*
 * Base fragment that enables the options menu, does not retain its instance, and tells each
 * creation apart as a first start, a re-creation with saved state, or a repeat creation of the
 * same object.
 */
package com.weldator.customer_thyroid.ui.fragment.base;

import android.os.Bundle;

public class BaseAppFragment extends FixedOnActivityResultBugFragment {

	protected final int FIRST_TIME_START=0;
	
	protected final int SCREEN_ROTATE=1;
	
	protected final int ACTIVITY_DESTROY_AND_CREATE=2;
	
	private boolean isFirstTimeStartFlag=true;
	
	/**
	 * Saved state always wins and clears the flag; without it, only the first call on this object
	 * returns FIRST_TIME_START, and every later call returns SCREEN_ROTATE.
	 */
	protected int getCurrentState(Bundle savedInstanceState){
		if(savedInstanceState!=null){
			isFirstTimeStartFlag=false;
			return ACTIVITY_DESTROY_AND_CREATE;
		}else if(!isFirstTimeStartFlag){
			return SCREEN_ROTATE;
		}else{
			isFirstTimeStartFlag=false;
			return FIRST_TIME_START;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(false);
		setHasOptionsMenu(true);
	}

	protected boolean isUsable(){
		return getActivity()!=null;
	}
	
}
