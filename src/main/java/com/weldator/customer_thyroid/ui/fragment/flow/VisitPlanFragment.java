/*
 * Shows a patient's follow-up plan in an expandable list under a profile header. getData posts the
 * stored user id to the manage-record endpoint and, on success, fills the header's name, age,
 * tumour type, management category and risk labels, then calls showReinspection. That second
 * request fetches the recheck plan. Its three stage lists are each grouped by time through
 * getListData and passed, with the header view, to one ExpandableListAdapter. Loading and error
 * layouts are toggled around the first request, and the retry button reruns getData through
 * onKeyEv.
 */
package com.weldator.customer_thyroid.ui.fragment.flow;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.ExpandableListAdapter;
import com.weldator.customer_thyroid.bean.CheckItemVo;
import com.weldator.customer_thyroid.bean.DevideCiStagesList;
import com.weldator.customer_thyroid.bean.ExpandableBean;
import com.weldator.customer_thyroid.bean.ManageProcessBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpExceptionHandler;
import com.weldator.customer_thyroid.http.response.handler.HttpModelHandler;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitPlanFragment extends BaseFragment {


	/**
	 * Null until findViews runs; the header inflate below depends on it.
	 */
	public Context context;
	private String userId;
	private LinearLayout ll_loading;
	private LinearLayout ll_network;
	private Button btn_network;
	private TextView tv_network;
	private CustomHttpClient client;
	private ExpandableListView exList;
	private ExpandableListAdapter exlistadapter;
	private View viewTop;
	private TextView txt_name;
	private TextView txt_sex;
	private TextView txt_tumourType;
	private TextView txt_manager_sort;
	private TextView txt_risk_degree;
	private TextView txt_TSH;
	private ImageView iv_line;
	private RelativeLayout group_layout_TSH;
	private DevideCiStagesList devideCiStagesList;
	/**
	 * tusrId and age are written to preferences in showReinspection; ttId is read from preferences
	 * in getData.
	 */
	private int	tusrId;
	private int	age;
	private int	ttId;
	private int	currPage;

	private TextView fuzhengjihua;
	/**
	 * One executor runs both the record request and the recheck-plan request.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

	@Override
	protected void findViews(View view) {

		// Must be set before the header inflate, which passes this context.
		context = getActivity();

		exList = (ExpandableListView) view.findViewById(R.id.exList);
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		btn_network = (Button) view.findViewById(R.id.btn_network);
		tv_network = (TextView) view.findViewById(R.id.tv_network);
        //顶部布局
        viewTop = View.inflate(context,R.layout.medicine_record_top,null);
        // These views belong to viewTop, not the fragment layout, so they are only on screen after
        // showReinspection adds viewTop as the list header.
        txt_name = (TextView) viewTop.findViewById(R.id.txt_name);
        txt_sex = (TextView) viewTop.findViewById(R.id.txt_sex);
        txt_tumourType = (TextView) viewTop.findViewById(R.id.txt_zhongliufx);
        txt_manager_sort = (TextView) viewTop.findViewById(R.id.txt_manager_sort);
        txt_risk_degree = (TextView) viewTop.findViewById(R.id.txt_risk_degree);
        txt_TSH = (TextView) viewTop.findViewById(R.id.txt_TSH);
        iv_line = (ImageView) viewTop.findViewById(R.id.iv_line);
        group_layout_TSH = (RelativeLayout) viewTop.findViewById(R.id.group_layout_TSH);
		fuzhengjihua = (TextView) viewTop.findViewById(R.id.fuzhengjihua);
		// The fuzhengjihua view in the shared header layout is forced visible for this screen.
		fuzhengjihua.setVisibility(View.VISIBLE);
			client = CustomHttpClient.getInstance(getActivity());
	}

	@Override
	protected void setListener() {
		btn_network.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// A missing preference falls back to an empty user id, which is still posted.
		userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
		// The loading view is shown and the error layout hidden before each request, so a retry
		// from the error screen starts from the loading state.
		ll_loading.setVisibility(View.VISIBLE);
		ll_network.setVisibility(View.GONE);
		ttId = SettingUtils.getSharedPreferences(getActivity(),"ttId",0);
		Request req = new Request("http://api.example/p/ar/manageRecord").setMethod(HttpMethod.Post)
				.addParam("userid", userId);
		LogUtil.e(TAG, "请求---" + req);


		asyncExcutor.execute(client, req, ManageProcessBean.class, new HttpModelHandler<ManageProcessBean>() {

			@Override
			protected void onSuccess(ManageProcessBean data, Response res) {
				LogUtil.e(TAG, "复诊计划数据加载成功---" + res.getString());
				ll_loading.setVisibility(View.GONE);
				ll_network.setVisibility(View.GONE);

				// Any exception while binding is caught, and showReinspection is then not called
				// for that response.
				try {
					if (data != null) {
						txt_name.setText(data.getUserName());
						txt_sex.setText(data.getAge()+"岁");

                        // Each label starts empty, so a code other than "1", "2" or "3" leaves its
                        // text view blank; for example, a tumour type of "2" shows nothing.
                        String mangeStr = "";
                        String recurrentStr = "";
                        String tshSideeffect = "";
                        String tumourTypeStr = "";


						//1：分化型、3：髓样癌
						if ("1".equals(data.getTumourType())){
							tumourTypeStr = "分化型";
						}else if ("3".equals(data.getTumourType())){
							tumourTypeStr = "髓样癌";
						}
						txt_tumourType.setText(tumourTypeStr);


						//管理类别：1-I131+TSH，2-TSH，3-髓样癌
						if ("1".equals(data.getManageCategories())){
							mangeStr = "I131+TSH";
						}else if ("2".equals(data.getManageCategories())){
							mangeStr = "TSH";
						} else if ("3".equals(data.getManageCategories())){
							mangeStr = "髓样癌";
						}
						txt_manager_sort.setText(mangeStr);


						//复发风险分组 1-低危组，2-中危组，3-高危组
						if ("1".equals(data.getRecurrentRiskValue())){
							recurrentStr = "低危组";
						}else if("2".equals(data.getRecurrentRiskValue())){
							recurrentStr = "中危组";
						}else if ("3".equals(data.getRecurrentRiskValue())){
							recurrentStr = "高危组";
						}
						txt_risk_degree.setText(recurrentStr);

						// The TSH side-effect risk uses the same 1 to 3 low, medium and high
						// mapping as the recurrence risk.
						if ("1".equals(data.getTshSideeffectRiskValue())){
							tshSideeffect = "低危组";
						}else if ("2".equals(data.getTshSideeffectRiskValue())){
							tshSideeffect = "中危组";
						}else if ("3".equals(data.getTshSideeffectRiskValue())){
							tshSideeffect = "高危组";
						}
						txt_TSH.setText(tshSideeffect);

                        // Category "3" hides the TSH risk row and its divider; every other value,
                        // including null, shows them.
                        if ("3".equals(data.getManageCategories())){
                            iv_line.setVisibility(View.GONE);
                            group_layout_TSH.setVisibility(View.GONE);
                        }else {
                            iv_line.setVisibility(View.VISIBLE);
                            group_layout_TSH.setVisibility(View.VISIBLE);
                        }

						// The recheck plan is requested only after a non-null record has been
						// bound, so the list never appears without header data.
						showReinspection();
					}

				} catch (Exception e) {
					e.getStackTrace();
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res, int status) {
				// Any failure swaps the loading view for the retry layout; network exceptions set
				// no text, so tv_network keeps its previous message.
				ll_loading.setVisibility(View.GONE);
				ll_network.setVisibility(View.VISIBLE);

				new HttpExceptionHandler() {

					@Override
					protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						tv_network.setText("客户端有异常");
					}

					@Override
					protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
						if (type == HttpNetException.NetException.NetworkError)
						{
							// 网络错误
						}
						else if (type == HttpNetException.NetException.UnReachable)
						{
							// 网络不可达
						}
						else if (type == HttpNetException.NetException.NetworkDisabled)
						{
							// 网络被禁用
						}

					}

					@Override
					protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						tv_network.setText("服务暂时不可用");
					}

					@Override
					protected void onInfoException(int status) {
						// Only status 1 sets a message; other statuses leave the text unchanged.
						if (status ==1){
							tv_network.setText("数据加载失败!");
						}

					}
				}.handleException(e);
			}
		});
	}

	private void showReinspection(){
		// The same user id as the record request is sent, with flag always "1".
		Request req = new Request("http://api.example/p/tt/manage/process/queryRecheckPlan").setMethod(HttpMethod.Post)
				.addParam("userid", userId)
                .addParam("flag", "1");
        LogUtil.i(TAG,"reqreq=="+req.toString());
		asyncExcutor.execute(client, req, DevideCiStagesList.class, new HttpModelHandler<DevideCiStagesList>() {
			@Override
			protected void onSuccess(DevideCiStagesList data, Response res) {
				// A null body leaves the list without an adapter or header, and failures are
				// ignored, so only the hidden loading area remains.
				if (data == null) {
					return;
				}
				Log.i("debug_user","data=="+(data.getStage1_2() == null ? 0 : data.getStage1_2().size()));
				// Each stage is grouped separately, so each non-empty stage gets its own heading
				// row.
				List<ExpandableBean> data1 = getListData(data.getStage1_2());
				List<ExpandableBean> data2 = getListData(data.getStage3_5());
				List<ExpandableBean> data3 = getListData(data.getStage6_10());

				exlistadapter = new com.weldator.customer_thyroid.adapter.ExpandableListAdapter(getActivity(),
						data1, data2, data3);
				// The header is added before setAdapter, which ListView-based views require on
				// older Android versions.
				exList.addHeaderView(viewTop);
				exList.setAdapter(exlistadapter);
				//第一个参数:上下文
				//第二个参数:键
				//第三个参数：需要存储的值
				SettingUtils.setEditor(getActivity(),"tusrId",tusrId);
				SettingUtils.setEditor(getActivity(),"age",age);
			}

			@Override
			protected void onFailure(HttpException e, Response res, int status) {

			}
		});


	}

	@Override
	protected int loadView() {
		return R.layout.fragment_visit_plan;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		// Retry reruns the full load, which issues both requests again.
		case R.id.btn_network:
			getData();
			break;
		}
	}

	/**
	 * Makes one ExpandableBean for each run of consecutive items that share a timeStr, then
	 * prepends a heading bean. Example: times A, A, B, A give the groups A(2), B(1), A(1), because
	 * only a change from the previous item starts a new group. A null input throws inside the try
	 * and yields an empty list.
	 */
	private List<ExpandableBean>getListData(List<CheckItemVo>checkItemVos){
		String timeStr = "";
		List<CheckItemVo> checkItemVo = new ArrayList<>();
		List<ExpandableBean>data = new ArrayList<>();

		try {
			for(int i=0;i<checkItemVos.size();i++){
				CheckItemVo checkItem = checkItemVos.get(i);
				if(!timeStr.equals(checkItem.getTimeStr())){
					timeStr = checkItem.getTimeStr();
					ExpandableBean bean1 = new ExpandableBean();
					bean1.setTimeStr(timeStr);
					checkItemVo = new ArrayList<>();
					checkItemVo.add(checkItem);
					// The bean holds the same list instance that the else branch appends to, so
					// later items reach it without touching the bean.
					bean1.setCheckItemVos(checkItemVo);
					data.add(bean1);
				}else{
					checkItemVo.add(checkItem);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		//添加表头
		if (data.size()>0){

			// The heading row is added only when at least one group exists. It goes at index 0,
			// with the column titles as its only child item.
			ExpandableBean headerBean = new ExpandableBean();
			headerBean.setTimeStr("复检时间");
			List<CheckItemVo> headerVos = new ArrayList<>();
			CheckItemVo header = new CheckItemVo();
			header.setItemName("复检项目");
			header.setIndexNames("指标记录");
			headerVos.add(header);
			headerBean.setCheckItemVos(headerVos);
			data.add(0,headerBean);
		}


		return data;
	}

}
