/*
 * Runs r on the view's next animation frame using an API 16 call.
 */
package com.weldator.customer_thyroid.view.photozoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}

}
