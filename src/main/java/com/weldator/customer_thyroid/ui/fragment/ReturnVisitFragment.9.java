package com.weldator.customer_thyroid.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.I131Data;
import com.weldator.customer_thyroid.bean.I131Timeslist;
import com.weldator.customer_thyroid.bean.Icmplists;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.WebActivity;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.util.debug.LogUtil;
import com.weldator.customer_thyroid.util.notification.DialogUtils;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 复查fragment类
 */

public class ReturnVisitFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener,
		UploadUtil.OnUploadProcessListener, BaseSelectPopupWindow.SelectResult {

	private String userId;// 唯一标识Id
	private List<I131Timeslist> i131List;

	private Spinner id_returnvisit_spinner;
	private TextView tv_thyroid_date, edt_dian_jinian, tv_tab3_dian_date,
			edt_tab3_dian, tv_tab4_dian_date, edt_tab4_dian;
	private Button btn_tab3_tijiao, btn_tab4_tijiao, btn_tab5_confirm,
			btn_tab2_confirm1;
	private String treatmentDateStr, iodineDosage, iodineImagingDateStr,
			iodineImagingVal;
	private String iodineImagingDateStr2, iodineImagingVal2;

	private HttpAsyncExcutor asyncExcutor;
	private CustomHttpClient client;

	private Dialog dialogI131, dialogI131_2, myDialog;

	private Map<String, String> normalAssemblyMapI131;
	private Map<String, String> normalAssemblyMapBNI131;

	private Map<String, String> normalAssemblyMapI131Mri;
	private Map<String, String> normalAssemblyMapBNI131Mri;
	private int i131CheckNum;

	private int Id_I131_2;
	private int Id_I131_3;
	private int Id_I131_4;
	private int Id_I131_5;
	private int changeI131LL;

	private String isYearUser;
	private String isYearFree;

	/**
	 * 入院复查提交
	 * */
	private void summitI131Ruyuan() {
		// The map sizes below are read only after this call, so they count whatever it leaves in
		// the two admission-stage maps.
		submitNormalAssemblyI131(Id_I131_2);
		int sizeNumber = normalAssemblyMapI131
				.size() + normalAssemblyMapI131Mri.size();
		// Both guards must hold before i131List is indexed by the spinner position; with a zero
		// count or an empty list the method does nothing.
		if (i131CheckNum > 0 && !i131List.isEmpty() ) {
			List<Icmplists> list = i131List.get(id_returnvisit_spinner
					.getSelectedItemPosition())
					.getIcmplist();
			if (list != null && !list.isEmpty()) {
				// Entry 0 of the item list belongs to this stage. A check situation of 1 skips
				// submission, matching checkItemDisplay, which opens the read-only web view for
				// that value.
				int check = list.get(0).getCheckSituation();
				// Submission is allowed only when the selected course is the current one, i.e.
				// i131CheckNum equals position + 1. For example, a count of 3 accepts only spinner
				// position 2.
				if (check != 1
						&& i131CheckNum == id_returnvisit_spinner
								.getSelectedItemPosition() + 1) {
					// The two map sizes are added together. For example, 5 + 3 = 8 counts as every
					// item filled, 1 to 7 counts as partial, and 0 asks the user to fill something
					// in and re-enables the button.
					if (sizeNumber == 8) {
						showI131Dialog(R.string.tv_dialog_titles, Id_I131_2);
					} else if (sizeNumber < 8 && sizeNumber > 0) {
						showI131Dialog(R.string.tv_dialog_message, Id_I131_2);
					} else if (sizeNumber == 0) {
						showInfo("请填写需要复查的项目!");
						setBTNCommitColor(btn_tab2_confirm1, true);
					}
				}
			} else if (i131CheckNum == id_returnvisit_spinner
					.getSelectedItemPosition() + 1) {
				if (sizeNumber == 8) {
					showI131Dialog(R.string.tv_dialog_titles, Id_I131_2);
				} else if (sizeNumber < 8 && sizeNumber > 0) {
					showI131Dialog(R.string.tv_dialog_message, Id_I131_2);
				} else if (sizeNumber == 0) {
					showInfo("请填写需要复查的项目!");
					setBTNCommitColor(btn_tab2_confirm1, true);
				}
			}
		}
	}

	/**
	 * 半年复查
	 * */
	private void summitI131BanNian() {
		// The half-year maps are sized only after this call.
		submitNormalAssemblyI131(Id_I131_4);
		int sizeNumber = normalAssemblyMapBNI131
				.size() + normalAssemblyMapBNI131Mri.size();
		if (i131CheckNum > 0 && !i131List.isEmpty() ) {
			List<Icmplists> list = i131List.get(id_returnvisit_spinner
					.getSelectedItemPosition())
					.getIcmplist();
			if (list != null && !list.isEmpty()) {
				// Index 3 is read here, so a non-empty item list with fewer than four entries
				// throws.
				int check = list.get(3).getCheckSituation();
				if (check != 1
						&& i131CheckNum == id_returnvisit_spinner
								.getSelectedItemPosition() + 1) {
					iodineImagingDateStr2 = tv_tab4_dian_date
							.getText().toString().trim();
					iodineImagingVal2 = edt_tab4_dian
							.getText().toString().trim();
					// This stage counts as complete only with 7 map entries plus both the imaging
					// date and the imaging value.
					if ((sizeNumber == 7 && !TextUtils
							.isEmpty(iodineImagingDateStr2) && !TextUtils
							.isEmpty(iodineImagingVal2))) {
						showI131Dialog(R.string.tv_dialog_titles, Id_I131_4);
					} else if ((sizeNumber < 7 && sizeNumber != 0)
							|| (sizeNumber == 0
									&& !TextUtils
											.isEmpty(iodineImagingDateStr2) || !TextUtils
										.isEmpty(iodineImagingVal2))) {
						showI131Dialog(R.string.tv_dialog_message, Id_I131_4);
					} else if (sizeNumber == 0
							&& TextUtils.isEmpty(iodineImagingDateStr2)
							&& TextUtils.isEmpty(iodineImagingVal2)) {
						showInfo("请填写需要复查的项目!");
						setBTNCommitColor(btn_tab4_tijiao, true);
					} else if (sizeNumber > 0
							&& (TextUtils.isEmpty(iodineImagingDateStr2) || TextUtils
									.isEmpty(iodineImagingVal2))) {
						showInfo("服碘后全身碘显像还没有填写！");
						setBTNCommitColor(btn_tab4_tijiao, true);
					}
				}
			} else if (i131CheckNum == id_returnvisit_spinner
					.getSelectedItemPosition() + 1) {
				iodineImagingDateStr2 = tv_tab4_dian_date
						.getText().toString().trim();
				iodineImagingVal2 = edt_tab4_dian.getText()
						.toString().trim();
				if ((sizeNumber == 7 && !TextUtils
						.isEmpty(iodineImagingDateStr2) && !TextUtils
						.isEmpty(iodineImagingVal2))) {
					showI131Dialog(R.string.tv_dialog_titles, Id_I131_4);
				} else if ((sizeNumber < 7 && sizeNumber != 0)
						|| (sizeNumber == 0
								&& !TextUtils.isEmpty(iodineImagingDateStr2) || !TextUtils
									.isEmpty(iodineImagingVal2))) {
					showI131Dialog(R.string.tv_dialog_message, Id_I131_4);
				} else if (sizeNumber == 0
						&& TextUtils.isEmpty(iodineImagingDateStr2)
						&& TextUtils.isEmpty(iodineImagingVal2)) {
					showInfo("请填写需要复查的项目!");
					setBTNCommitColor(btn_tab4_tijiao, true);
				} else if (sizeNumber > 0
						&& (TextUtils.isEmpty(iodineImagingDateStr2) || TextUtils
								.isEmpty(iodineImagingVal2))) {
					showInfo("服碘后全身碘显像还没有填写！");
					setBTNCommitColor(btn_tab4_tijiao, true);
				}
			}
		}
	}

	/**
	 * 设置提交按钮的风格
	 */
	private void setBTNCommitColor(Button btn, boolean state) {
		if (state) {
			btn.setBackgroundResource(R.drawable.btn_background);
			btn.setTextColor(getResources().getColor(R.color.yello));
		} else {
			btn.setBackgroundResource(R.drawable.btn_background_gray);
			btn.setTextColor(getResources().getColor(R.color.white));
		}
		// Clickability follows the style, so passing true both restyles the button and lets it be
		// pressed again.
		btn.setClickable(state);
	}

	/**
	 * I131出院后提交数据
	 * */
	private void summitI131ChuanYuan() {
		if (i131CheckNum > 0 && !i131List.isEmpty()) {
			List<Icmplists> list = i131List.get(id_returnvisit_spinner
					.getSelectedItemPosition())
					.getIcmplist();
			if (list != null && !list.isEmpty()) {
				// Entry 1 of the item list belongs to the post-discharge stage.
				int check = list.get(1).getCheckSituation();
				if (check != 1
						&& i131CheckNum == id_returnvisit_spinner
								.getSelectedItemPosition() + 1) {
					treatmentDateStr = tv_thyroid_date.getText()
							.toString().trim();
					iodineDosage = edt_dian_jinian.getText()
							.toString().trim();
					iodineImagingDateStr = tv_tab3_dian_date
							.getText().toString().trim();
					iodineImagingVal = edt_tab3_dian.getText()
							.toString().trim();
					// If all four fields are empty the user is prompted. If all four are filled
					// the completion message is shown, and any mix shows the partial message.
					if (TextUtils.isEmpty(treatmentDateStr)
							&& TextUtils.isEmpty(iodineDosage)
							&& TextUtils.isEmpty(iodineImagingDateStr)
							&& TextUtils.isEmpty(iodineImagingVal)) {
						showInfo("请填写I131出院后检查指标的数据!");
						setBTNCommitColor(btn_tab3_tijiao, true);
					} else if (!TextUtils.isEmpty(treatmentDateStr)
							&& !TextUtils.isEmpty(iodineDosage)
							&& !TextUtils.isEmpty(iodineImagingDateStr)
							&& !TextUtils.isEmpty(iodineImagingVal)) {
						showI131Dialog(R.string.tv_dialog_titles, Id_I131_3);
					} else {
						showI131Dialog(R.string.tv_dialog_message, Id_I131_3);
					}
				}
			} else if (i131CheckNum == id_returnvisit_spinner
					.getSelectedItemPosition() + 1) {
				treatmentDateStr = tv_thyroid_date.getText()
						.toString().trim();
				iodineDosage = edt_dian_jinian.getText().toString()
						.trim();
				iodineImagingDateStr = tv_tab3_dian_date.getText()
						.toString().trim();
				iodineImagingVal = edt_tab3_dian.getText().toString().trim();
				if (TextUtils.isEmpty(treatmentDateStr)
						&& TextUtils.isEmpty(iodineDosage)
						&& TextUtils.isEmpty(iodineImagingDateStr)
						&& TextUtils.isEmpty(iodineImagingVal)) {
					showInfo("请填写I131出院后检查指标的数据!");
					setBTNCommitColor(btn_tab3_tijiao, true);
				} else if (!TextUtils.isEmpty(treatmentDateStr)
						&& !TextUtils.isEmpty(iodineDosage)
						&& !TextUtils.isEmpty(iodineImagingDateStr)
						&& !TextUtils.isEmpty(iodineImagingVal)) {
					showI131Dialog(R.string.tv_dialog_titles, Id_I131_3);
				} else {
					showI131Dialog(R.string.tv_dialog_message, Id_I131_3);
				}
			}
		}
	}

	/**
	 * I131 dialog
	 */
	private void showI131Dialog(int message, final int userStageId) {
		myDialog = new Dialog(getActivity(), R.style.MyDialog);
		myDialog.setContentView(R.layout.submit_data_dialog);
		// The dialog cannot be cancelled, so the user must press submit or cancel. Both paths
		// decide the button state.
		myDialog.setCancelable(false);
		myDialog.show();
		TextView dialog_title = (TextView) myDialog
				.findViewById(R.id.tv_message);
		dialog_title.setText(message);

		myDialog.findViewById(R.id.tv_dialog_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						if (userStageId == Id_I131_2) {
							// The loading dialog is created only when none exists, so repeated
							// submits reuse one instance.
							if (dialogI131_2 == null) {
								dialogI131_2 = DialogUtils.createLoadingDialog(
										getActivity(), "提交数据...");
								dialogI131_2.setCancelable(false);
								dialogI131_2.show();
							}
							// Records which stage is being submitted.
							changeI131LL = Id_I131_2;
							submitNormalI131(Id_I131_2);
						} else if (userStageId == Id_I131_3) {
							dataCommit(Id_I131_3, treatmentDateStr,
									iodineDosage, iodineImagingDateStr,
									iodineImagingVal, false);
						} else if (userStageId == Id_I131_4) {
							if (dialogI131_2 == null) {
								dialogI131_2 = DialogUtils.createLoadingDialog(
										getActivity(), "提交数据...");
								dialogI131_2.setCancelable(false);
								dialogI131_2.show();
							}
							changeI131LL = Id_I131_4;
							// Stage 4 sends empty treatment date and dosage and only the imaging
							// pair. Its other items are sent from onSuccess, only after this
							// request succeeds.
							dataCommit(Id_I131_4, "", "",
									iodineImagingDateStr2, iodineImagingVal2,
									true);
						} else if (userStageId == Id_I131_5) {
							if (dialogI131_2 == null) {
								dialogI131_2 = DialogUtils.createLoadingDialog(
										getActivity(), "提交数据...");
								dialogI131_2.setCancelable(false);
								dialogI131_2.show();
							}
							changeI131LL = Id_I131_5;
							submitNormalI131(Id_I131_5);
						}
					}
				});
		myDialog.findViewById(R.id.tv_dialog_nosubmit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						// Cancelling re-enables the submit button of the stage the dialog was
						// opened for.
						if (userStageId == Id_I131_4) {
							setBTNCommitColor(btn_tab4_tijiao, true);
						} else if (userStageId == Id_I131_5) {
							setBTNCommitColor(btn_tab5_confirm, true);
						} else if (userStageId == Id_I131_3) {
							setBTNCommitColor(btn_tab3_tijiao, true);
						} else if (userStageId == Id_I131_2) {
							setBTNCommitColor(btn_tab2_confirm1, true);
						}
					}
				});
	}

	/**
	 * 数据提交
	 *
	 */
	private void dataCommit(final int tusrId, String treatmentDateStr,
			String iodineDosage, String iodineImagingDateStr,
			String iodineImagingVal, final boolean isSubmitNormal) {
		// This dialog is set to null on both success and failure, so each commit after a finished
		// one shows a fresh dialog.
		if (dialogI131 == null) {
			dialogI131 = DialogUtils.createLoadingDialog(getActivity(),
					"提交数据...");
			dialogI131.setCancelable(false);
			dialogI131.show();
		}
		I131Data i131Data = new I131Data();
		i131Data.setI131_type(tusrId);
		// The cure id comes from the current spinner selection and is sent both inside the JSON
		// and as a separate parameter.
		i131Data.setI131_cure_id(i131List
				.get(id_returnvisit_spinner.getSelectedItemPosition())
				.getId());
		i131Data.setIodine_dosage(iodineDosage);
		i131Data.setIodine_imaging_date(iodineImagingDateStr);
		i131Data.setIodine_imaging_val(iodineImagingVal);
		i131Data.setTreatment_date(treatmentDateStr);
		String str = JSON.toJSONString(i131Data);

		Request req = new Request("http://service.example/p/tt/manage/process/indexdatacommit")
				.setMethod(HttpMethod.Post).addParam("user_id", userId)
				.addParam("type", "4").addParam("item_id", "item015")
				.addParam("i131_data", str)
				.addParam("i131_type", tusrId + "")
				.addParam("i131_cure_id",
						i131List
								.get(id_returnvisit_spinner
										.getSelectedItemPosition()).getId()
								+ "");
		LogUtil.e("ReturnVisitFragment", "碘显像指标数据提交======" + req);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				if (dialogI131 != null) {
					dialogI131.dismiss();
					dialogI131 = null;
				}
				LogUtil.e("ReturnVisitFragment", "onSuccess---" + res.getString());
				// Chains the second step of stage 4. Stage 3 instead reloads the data and reports
				// success, and any other stage only dismisses the dialog.
				if (tusrId == Id_I131_4) {
					submitNormalI131(Id_I131_4);
				}
				if (tusrId == Id_I131_3) {
					getI131Data();
					showInfo("提交成功");
				}

			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Any stage other than 4 re-enables the stage-3 button.
				if (tusrId == Id_I131_4) {
					setBTNCommitColor(btn_tab4_tijiao, true);
				} else {
					setBTNCommitColor(btn_tab3_tijiao, true);
				}
				if (dialogI131 != null) {
					dialogI131.dismiss();
					dialogI131 = null;
				}
				// The server message is shown only if the body parses as JSON with a msg key. A
				// parse error or a missing key throws JSONException and falls back to handleError.
				if (res.getString() != null) {
					try {
						String msg = (new org.json.JSONObject(res.getString())
								.getString("msg"));
						if (!TextUtils.isEmpty(msg)) {
							showInfo(msg);
						}
					} catch (JSONException e1) {
						handleError(e);
						e1.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void result(int id, String data) {
		switch (id) {
		// Id 0 carries a picked date. ifclick selects the target field: 1 is the treatment date, 2
		// the stage-3 imaging date and 3 the stage-4 imaging date.
		case 0:
			if (ifclick == 1) {
				tv_thyroid_date.setText(data);
			} else if (ifclick == 2) {
				tv_tab3_dian_date.setText(data);
			} else if (ifclick == 3) {
				tv_tab4_dian_date.setText(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * checkSiutation is an index into the selected course's item list, and tusrId, itemId and
	 * ItemName are passed to the entry screen.
	 */
	private void checkItemDisplay(int checkSiutation, String ItemName,
			Class className, int i131type, String itemId, int tusrId) {
		if (i131CheckNum > 0 && !i131List.isEmpty() ) {
			List<Icmplists> list = i131List.get(id_returnvisit_spinner
					.getSelectedItemPosition())
					.getIcmplist();
			// With more than one course and a past course selected, the item always opens
			// read-only in the web view.
			if (i131List.size() > 1 && i131CheckNum != id_returnvisit_spinner
					.getSelectedItemPosition() + 1) {
				String URLString = "http://service.example"
						+ "/thadmin/check_record/app/viewItem?userid="
						+ userId
						+ "&itemId="
						+ itemId
						+ "&i131CureId="
						+ i131List
								.get(id_returnvisit_spinner
										.getSelectedItemPosition()).getId()
						+ "&i131Type=" + i131type;
				startActivity(
						new Intent(getActivity(), WebActivity.class)
								.putExtra("URL", URLString));
			} else if (list == null || list.isEmpty() || list.size() <= 0) {
				startActivityForResult(
						new Intent(getActivity(), className)
								.putExtra("tusrId", tusrId + "")
								.putExtra("ItemName", ItemName)
								.putExtra("userId", userId)
								.putExtra("saveItemPostion",
										saveItemPostion + "")
								.putExtra("itemId", itemId), 902);
			} else {
				int check = list.get(checkSiutation).getCheckSituation();
				// A check situation of 1 opens the recorded item read-only, and any other value
				// opens the entry screen.
				if (check == 1) {
					String URLString = "http://service.example"
							+ "/thadmin/check_record/app/viewItem?userid="
							+ userId
							+ "&itemId="
							+ itemId
							+ "&i131CureId="
							+ i131List
									.get(id_returnvisit_spinner
											.getSelectedItemPosition()).getId()
							+ "&i131Type=" + i131type;
					startActivity(new Intent(getActivity(),
							WebActivity.class).putExtra("URL", URLString));
				} else {
					startActivityForResult((new Intent(
							getActivity(),
							className)).putExtra("tusrId", tusrId + "")
							.putExtra("ItemName", ItemName)
							.putExtra("userId", userId)
							.putExtra("saveItemPostion", saveItemPostion + "")
							.putExtra("itemId", itemId), 902);
				}
			}
		}

	}

	private int saveItemPostion;

	private int ifclick;// 点击事件

	@Override
	public void onRefresh() {
		getData();
	}

	public boolean isYearCombo() {
		// Any one of the four flags marks the user as on a yearly package.
		return (MainActivity.statusFlag
				|| !TextUtils.isEmpty(isYearUser)
				|| !TextUtils.isEmpty(isYearFree) || MainActivity.statusIsFree)
				? true : false;
	}
}
