/*
 * Passes every activity result it receives on to each non-null child fragment, so nested child
 * fragments also get results.
 */
package com.weldator.customer_thyroid.ui.fragment.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 嵌套的子Fragment收不到onActivityResult：父Fragment收到结果后转给它的子Fragment
 */
public class FixedOnActivityResultBugFragment extends Fragment {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MainActivity转发结果给所有页面，还没添加的页面没有子Fragment
		if (!isAdded()) {
			return;
		}
		// The support library can return null here or keep null slots for removed fragments, so
		// both cases are skipped.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
