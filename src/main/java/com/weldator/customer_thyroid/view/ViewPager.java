/*
 * Extends the support ViewPager with setItem helpers that jump to a page without animation and
 * report whether the page actually changed. The scheduleSetItem variants post the same call to run
 * after pending work on the view's message queue.
 */
package com.weldator.customer_thyroid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class ViewPager extends android.support.v4.view.ViewPager {
   
	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPager(Context context) {
		super(context);
	}
  
    public boolean setItem(int item){   
    	// True only when the target differs from the current page; for example, while on page 2,
    	// setItem(2) returns false and does nothing.
    	boolean isCurrentMode = item != getCurrentItem();  
        if (isCurrentMode) {  
            setCurrentItem(item, false);  
        }  
        return isCurrentMode;  
    }
    
    public boolean setItem(int item, OnPageChangeListener listener){   
        boolean isCurrentMode = setItem(item);   
        // Calls onPageSelected by hand, and only on a real change.
        if(isCurrentMode && listener != null){   
            listener.onPageSelected(item);   
        }  
        return isCurrentMode;  
    }
    
    public void scheduleSetItem(final int item, final OnPageChangeListener listener){   
         post(new Runnable(){
			@Override
			public void run() {
				setItem(item, listener);
			}});   
    }
    
    public void scheduleSetItem(final int item){   
        post(new Runnable(){
			@Override
			public void run() {
				setItem(item);
			}});   
    } 
    
    @SuppressLint("NewApi")
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// A WebView that can still scroll its content keeps the drag. dx is negated because a drag
		// toward positive dx scrolls the content toward its opposite edge.
		if(Build.VERSION.SDK_INT>=14 && v instanceof WebView){
			return ((WebView)v).canScrollHorizontally(-dx);
		}else{
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
}
