/*
 * Shows the user's post-operation management state and three entries: medical record or file,
 * recheck management, and medication management. On every resume it refreshes the red-dot badges
 * from preferences and posts the stored user id to fetch the current progress. A successful
 * response is saved into preferences (questionnaire id, questionnaire flag, ttId) and updates the
 * state label. Both the label and the target of the record entry depend on the stored
 * questionnaireFlag, so they follow the last successful fetch.
 */
package com.weldator.customer_thyroid.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.ViewTtManagerBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpModelHandler;
import com.weldator.customer_thyroid.http.util.UriUtils;
import com.weldator.customer_thyroid.ui.activity.ManageFileActivity;
import com.weldator.customer_thyroid.ui.activity.ManageFlowNewActivity;
import com.weldator.customer_thyroid.ui.activity.MedicalRecordEntryActivity;
import com.weldator.customer_thyroid.ui.activity.MyManageActivity;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

/**
 * 术后管理（首页第一个tab）
 */
public class PostoperManageFragement extends BaseFragment {
	/**
	 * Labels indexed by the server's state value from 0 to 4; a value outside that range leaves
	 * the label unchanged.
	 */
	private static final String[] STATES = { "未开通", "待确认", "管理中", "待医生确认用药", "暂停管理" };
	private ImageView top_return;
	private TextView top_title, tv_manage_state, tv_my_file;
	private RelativeLayout rl_my_file, rl_recheck_manage, rl_medication_manage;
	private View iv_recheck_hong, iv_pharmacy_hong;
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Read in getData; used both as the request parameter and as the suffix of the badge
	 * preference keys.
	 */
	private String userId;

	@Override
	protected int loadView() {
		return R.layout.fragment_postoper_manage;
	}

	@Override
	protected void findViews(View view) {
		top_return = (ImageView) view.findViewById(R.id.top_return);
		top_return.setVisibility(View.GONE);
		top_title = (TextView) view.findViewById(R.id.top_title);
		top_title.setText("术后管理");
		tv_manage_state = (TextView) view.findViewById(R.id.tv_manage_state);
		tv_my_file = (TextView) view.findViewById(R.id.tv_my_file);
		rl_my_file = (RelativeLayout) view.findViewById(R.id.rl_my_file);
		rl_recheck_manage = (RelativeLayout) view.findViewById(R.id.rl_recheck_manage);
		rl_medication_manage = (RelativeLayout) view.findViewById(R.id.rl_medication_manage);
		iv_recheck_hong = view.findViewById(R.id.iv_recheck_hong);
		iv_pharmacy_hong = view.findViewById(R.id.iv_pharmacy_hong);
		client = CustomHttpClient.getInstance(getActivity());
	}

	@Override
	protected void setListener() {
		rl_my_file.setOnClickListener(this);
		rl_recheck_manage.setOnClickListener(this);
		rl_medication_manage.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Defaults to an empty string when no user is stored; the request then sends an empty
		// userId.
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		// Sets the entry label from the stored flag before any network result arrives.
		showFileEntry();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this tab, so badges and state reflect changes made on other
		// screens.
		showRedPoint();
		getProgress();
	}

	/**
	 * 根据用户id获取当前进度
	 */
	private void getProgress() {
		Request req = new Request(UriUtils.REALM_NAME_NEW + UriUtils.VIEW_TT_MANAGER).setMethod(HttpMethod.Post)
				.addParam("userId", userId);
		LogUtil.i(TAG, "当前进度：" + req);
		// Runs asynchronously and parses the response into ViewTtManagerBean; null data leaves the
		// stored values and the screen unchanged.
		asyncExcutor.execute(client, req, ViewTtManagerBean.class, new HttpModelHandler<ViewTtManagerBean>() {
			@Override
			protected void onSuccess(ViewTtManagerBean data, Response res) {
				if (data != null) {
					// Saved to preferences so the values outlive this screen; hasRecord reads
					// questionnaireFlag back from there.
					SettingUtils.setEditor(getActivity(), "questionnaireId", data.getCurrentQuestionnaireId());
					SettingUtils.setEditor(getActivity(), "questionnaireFlag", data.getQuestionnaireFlag());
					SettingUtils.setEditor(getActivity(), "ttId", data.getTtId());
					// For example, state 2 shows STATES[2], while -1 or 5 fail the range check and
					// keep the previous text.
					if (data.getState() >= 0 && data.getState() < STATES.length) {
						tv_manage_state.setText("管理状态：" + STATES[data.getState()]);
					}
					// Refreshes the entry label now that a new flag has been saved.
					showFileEntry();
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res, int statusCode) {
				handleError(e);
			}
		});
	}

	/**
	 * 是否已填写病历（questionnaireFlag：-1/0 未填写，1 已填写，2 48小时内可修改）
	 */
	private boolean hasRecord() {
		// A missing preference defaults to 0 and counts as no record; 1, 2 or any other value
		// except -1 and 0 count as a record.
		int flag = SettingUtils.getSharedPreferences(getActivity(), "questionnaireFlag", 0);
		return flag != -1 && flag != 0;
	}

	private void showFileEntry() {
		// Chooses between the file label and the record-entry label using the same check as the
		// click handler.
		tv_my_file.setText(hasRecord() ? R.string.tv_file : R.string.medicalRecordEntry);
	}

	private void showRedPoint() {
		// Badge keys are per user, e.g. userId "42" gives "ifshowrecheckhong42"; a missing key
		// defaults to false and hides the dot.
		boolean recheck = SettingUtils.getSharedPreferences(getActivity(), "ifshowrecheckhong" + userId, false);
		boolean pharmacy = SettingUtils.getSharedPreferences(getActivity(), "ifshowpharmacyhong" + userId, false);
		iv_recheck_hong.setVisibility(recheck ? View.VISIBLE : View.GONE);
		iv_pharmacy_hong.setVisibility(pharmacy ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.rl_my_file:// 病历录入 / 我的档案
			// Uses the same check as the label, so the label and the opened screen always agree.
			if (hasRecord()) {
				startActivity(new Intent(getActivity(), ManageFileActivity.class));
			} else {
				startActivity(new Intent(getActivity(), MedicalRecordEntryActivity.class));
			}
			break;
		case R.id.rl_recheck_manage:// 复检管理
			startActivity(new Intent(getActivity(), ManageFlowNewActivity.class));
			break;
		case R.id.rl_medication_manage:// 用药管理
			startActivity(new Intent(getActivity(), MyManageActivity.class));
			break;
		default:
			break;
		}
	}
}
