/*
 * A first-run guide. getData inflates one page per TITLES entry and fills its title and text, and
 * a PagerAdapter serves those prebuilt views to the ViewPager. The experience button is made
 * visible when the last page is selected and hidden on the others. Tapping it clears the
 * first-start setting and goes to LoginActivity, passing true to goByIntent.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.setting.SettingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动时的引导页
 */
public class GuidancePageActivity extends BaseActivity {
	private static final String[] TITLES = { "术后管理", "复检与用药", "医患互动" };
	/**
	 * Must have at least as many entries as TITLES, because getData reads both arrays with the
	 * same index.
	 */
	private static final String[] TEXTS = {
			"填写病历，开通术后管理服务，\n获得专属的术后管理方案",
			"复检计划、用药方案一目了然，\n按时复检，按时服药",
			"与您的主治医生随时沟通，\n及时获得专业指导" };
	private ViewPager vp_guidance;
	private Button btn_experience;
	private List<View> views = new ArrayList<View>();

	@Override
	protected int loadView() {
		return R.layout.activity_guidance_page;
	}

	@Override
	protected void findViews() {
		vp_guidance = (ViewPager) getView(R.id.vp_guidance);
		btn_experience = (Button) getView(R.id.btn_experience);
	}

	@Override
	protected void setListener() {
		btn_experience.setOnClickListener(this);
		vp_guidance.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 最后一页显示"立即体验"
				btn_experience.setVisibility(position == views.size() - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	protected void getData() {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TITLES.length; i++) {
			View page = inflater.inflate(R.layout.item_guidance_page, null);
			((TextView) page.findViewById(R.id.tv_guidance_title)).setText(TITLES[i]);
			((TextView) page.findViewById(R.id.tv_guidance_text)).setText(TEXTS[i]);
			views.add(page);
		}
		vp_guidance.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages are the views themselves, so instantiateItem returns the view as its
				// key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each position reuses one view object, so destroyItem has to remove it before the
				// pager can add it again.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_experience:// 立即体验
			SettingHelper.setFirstStart(this, false);
			goByIntent(LoginActivity.class, true);
			break;
		default:
			break;
		}
	}
}
