package com.weldator.customer_thyroid.ui.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.RecheckViewAdapter;
import com.weldator.customer_thyroid.bean.RecheckViewBean1;
import com.weldator.customer_thyroid.bean.RecheckViewBean2;
import com.weldator.customer_thyroid.bean.nextStagePlan;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.settingicon.UploadUtil;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.fragment.view.BloodRoutineDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.BoneDensityDatasActivity;
import com.weldator.customer_thyroid.ui.fragment.view.BoneScanDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.CTDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.ColorUltrasoundDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.HeSuScanActivity;
import com.weldator.customer_thyroid.ui.fragment.view.LipidsDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.LiverFunctionDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.MRIDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.MedullaryCarcinomaDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.MentalHealthActivity;
import com.weldator.customer_thyroid.ui.fragment.view.MoleculaDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.OtherDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.ParathyroidDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.RenalFunctionDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.STDDataActivity;
import com.weldator.customer_thyroid.ui.fragment.view.ThyroidDataActivity;
import com.weldator.customer_thyroid.ui.view.select.BaseSelectPopupWindow;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的复查
 */
public class ReturnVisitFragment extends BaseFragment implements UploadUtil.OnUploadProcessListener,
        BaseSelectPopupWindow.SelectResult, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared by every instance and kept for the life of the process. setVisbGone walks this list
     * but writes into recheckViewBean1s at the same indices, so both must hold the same plans in
     * the same order.
     */
    public static List<RecheckViewBean1> recheckViewBeanStatic = new ArrayList<RecheckViewBean1>();
    private RecheckViewAdapter recheckViewAdapter;

    private List<RecheckViewBean1> recheckViewBean1s;

    private List<nextStagePlan> nextStagePlans;
    private HttpAsyncExcutor asyncExcutor;
    private CustomHttpClient client;

    private String userId;

    private TextView edt_dian_jinian;
    private TextView edt_tab3_dian;
    private TextView edt_tab4_dian;
    private TextView btn_thyroid_2_month;
    private int Id_I131_2;
    private int Id_I131_4;
    private int Id_I131_5;
    private int saveItemPostion;

    /**
     * 加载旧的复查配置，本地已有数据的项目标色
     */
    private void loadOldGridView() {
        String ItemType;
        int id;
        String timeStr;
        String HEALTHDATA;
        String HEALTHDATAPX;
        String HEALTHDATAGG;
        String HEALTHDATASG;
        String HEALTHDATAXG;
        String HEALTHDATAGMD;
        String HEALTHDATASYA;
        String HEALTHDATAXBCT;
        String HEALTHDATACSCS;
        String HEALTHDATAMRI;
        String HEALTHDATAXZ;
        String HEALTHDATATNK;
        String HEALTHDATAXLJK;
        String HEALTHDATAQT;
        String HEALTHDATAGSM;
        String HEALTHDATAHS;
        String HEALTHDATAFZBL;
        // Only sets setcolor to 1 and never clears it back to 0. An item with no stored value
        // keeps whatever colour it already had.
        for (int i = 0; i < recheckViewBean1s.size(); i++) {
            RecheckViewBean1 recheckViewBean1 = recheckViewBean1s.get(i);
            timeStr = recheckViewBean1.getCheckTimeStr();
            for (int j = 0; j < recheckViewBean1.getReviewPlan().size(); j++) {
                RecheckViewBean2 recheckViewBean2 = recheckViewBean1.getReviewPlan().get(j);
                // A null item id throws NullPointerException on equals. An id matching none of the
                // branches leaves the plan unmarked.
                ItemType = recheckViewBean2.getItemId();
                id = recheckViewBean2.getId();
                if (ItemType.equals("item001"))
                {
                    // The key is the prefix, then timeStr, then the plan id, with no separator.
                    // For example, timeStr "A" and id 7 give "THYROIDDATAA7". Any non-empty stored
                    // value counts as recorded data.
                    HEALTHDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + timeStr + id, "");
                    if(!TextUtils.isEmpty(HEALTHDATA))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item002"))
                {
                    HEALTHDATAPX = SettingUtils.getSharedPreferences(getActivity(), "PARATHYROIDDATA" + timeStr + id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAPX))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item007"))
                {
                    HEALTHDATAGG = SettingUtils.getSharedPreferences(getActivity(), "LIVERFUNCTIONDATA" + timeStr + id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAGG))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item008"))
                {
                    HEALTHDATASG = SettingUtils.getSharedPreferences(getActivity(), "RENALFUNCTIONDATA" + timeStr + id, "");
                    if(!TextUtils.isEmpty(HEALTHDATASG))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if(ItemType.equals("item009"))
                {
                    HEALTHDATAXG = SettingUtils.getSharedPreferences(getActivity(), "BloodRoutineData" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAXG))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item004"))
                {
                    HEALTHDATAGMD = SettingUtils.getSharedPreferences(getActivity(), "BONEDENSITYDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAGMD))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item006"))
                {
                    HEALTHDATASYA = SettingUtils.getSharedPreferences(getActivity(), "MEDULLARYCARCINOMADATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATASYA))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item010"))
                {
                    HEALTHDATAXBCT = SettingUtils.getSharedPreferences(getActivity(), "CTDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAXBCT))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item011"))
                {
                    HEALTHDATACSCS = SettingUtils.getSharedPreferences(getActivity(), "COLORULTRASOUNDDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATACSCS))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item012"))
                {
                    HEALTHDATAMRI = SettingUtils.getSharedPreferences(getActivity(), "MRIDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAMRI))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item013"))
                {
                    HEALTHDATAXZ = SettingUtils.getSharedPreferences(getActivity(), "LIPIDSDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAXZ))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item014"))
                {
                    HEALTHDATATNK = SettingUtils.getSharedPreferences(getActivity(), "STDDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATATNK))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item005"))
                {
                    HEALTHDATAXLJK = SettingUtils.getSharedPreferences(getActivity(), "MENTALHEALTHDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAXLJK))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item018"))
                {
                    HEALTHDATAQT = SettingUtils.getSharedPreferences(getActivity(), "OTHEDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAQT))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if (ItemType.equals("item016"))
                {
                    HEALTHDATAGSM = SettingUtils.getSharedPreferences(getActivity(), "BONESCANDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAGSM))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if(ItemType.equals("item017"))
                {
                    HEALTHDATAHS = SettingUtils.getSharedPreferences(getActivity(), "HESUSCANDATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAHS))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }else if(ItemType.equals("item003"))
                {
                    HEALTHDATAFZBL = SettingUtils.getSharedPreferences(getActivity(), "MOLECULADATA" + timeStr+id, "");
                    if(!TextUtils.isEmpty(HEALTHDATAFZBL))
                    {
                        recheckViewBean2.setSetcolor(1);
                    }
                }


            }

        }

        // This may run before the adapter exists. The flags set above then show once the adapter
        // is created.
        if(recheckViewAdapter!=null){
            recheckViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 各种结绩过后的通过color来改变button的颜色
     *
     */
    private void setButtonColor(String text,String ItemType) {
        // Empty or null text changes nothing. Otherwise every plan whose item id matches is
        // marked, not just the first.
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < nextStagePlans.size(); i++) {

                if (ItemType.equals(nextStagePlans.get(i).getItemId())) {
                    nextStagePlans.get(i).setTextColor(1);
                }
            }
        }
    }

    /**
     * 根据item来跳转到相应的功能界面
     *
     * @param ItemType
     * @param timeStr
     * @param itemName
     * @param id
     */
    public void checkItemBtn(String ItemType, String itemName, String timeStr, int id) {
        // Every branch first clears the red dot for this plan and then opens the matching data
        // screen with request code 901. The result is told apart by result code, not request code,
        // in onActivityResult. An item id matching no branch does nothing, and a null one throws.
        if (ItemType.equals("item001")) {
            //刷新标志位，消除小红点
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), ThyroidDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item002")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), ParathyroidDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item007")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), LiverFunctionDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item008")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), RenalFunctionDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item009")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), BloodRoutineDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item004")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), BoneDensityDatasActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item006")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), MedullaryCarcinomaDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item010")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), CTDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item011")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), ColorUltrasoundDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item012")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), MRIDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item013")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), LipidsDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item014")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), STDDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item005")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), MentalHealthActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item018")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), OtherDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item016")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), BoneScanDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item017")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), HeSuScanActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        } else if (ItemType.equals("item003")) {
            setVisbGone(id);
            startActivityForResult(new Intent(getActivity(), MoleculaDataActivity.class)
                    .putExtra("timeStr", timeStr).putExtra("itemId", ItemType).putExtra("ItemName", itemName).putExtra("id", id), 901);
        }
    }


    public void setVisbGone(int id) {
        //刷新标志位，消除小红点
        if (recheckViewBeanStatic != null && recheckViewBeanStatic.size() > 0) {
            int size = recheckViewBeanStatic.size();
            for (int i = 0; i < size; i++) {
                RecheckViewBean1 recheckViewBean1ss = recheckViewBeanStatic.get(i);
                for (int j = 0; j < recheckViewBean1ss.getReviewPlan().size(); j++) {
                    RecheckViewBean2 recheckViewBean2 = recheckViewBean1ss.getReviewPlan().get(j);
                    if (id == recheckViewBean2.getId()) {
                        if ("1".equals(recheckViewBean2.getUpdateState())) {
                            // Indices i and j come from the static list but are applied to
                            // recheckViewBean1s. A shorter instance list throws
                            // IndexOutOfBoundsException.
                            recheckViewBean1s.get(i).getReviewPlan().get(j).setUpdateState("0");
                            StringBuffer sb = new StringBuffer();
                            // Builds a comma list from a single id and strips the trailing comma.
                            // For example, id 42 gives "42," and then "42".
                            sb.append(recheckViewBean2.getId())
                                    .append(",");
                            String msgIds = sb.toString();
                            if (TextUtils.isEmpty(msgIds)) {
                                return;
                            }
                            msgIds = msgIds.substring(0, msgIds.length() - 1);

                            // Tells the server this message was read. msgType "3" is sent as a
                            // fixed value with every call.
                            Request request = new Request("http://api.example/p/tt/manage/process/markReadMessage")
                                    .setMethod(HttpMethod.Post)
                                    .addParam("msgType", "3")
                                    .addParam("msgIds", msgIds);

                            Log.i("ReturnVisitFragment", "req=push=" + request.toString());

                            // Fire-and-forget: the local state is already "0" before the request
                            // goes out, and both outcomes only log. A failed call does not restore
                            // the red dot.
                            asyncExcutor.execute(client, request, new HttpResponseHandler() {
                                @Override
                                protected void onSuccess(Response response, HttpStatus httpStatus, NameValuePair[] nameValuePairs) {

                                    Log.i("ReturnVisitFragment", "req=push_1=" + response.toString());

                                }

                                @Override
                                protected void onFailure(Response response, HttpException e, int i) {

                                    Log.i("ReturnVisitFragment", "req=push_2=" + response.toString());

                                }
                            });

                        }
                    }
                }
            }
        }

        // Runs even when nothing matched, so the list always refreshes after a tap.
        if (recheckViewAdapter != null) {
            recheckViewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch is chosen by result code alone. Result codes 901 to 903 read from data, so
        // they need a non-null Intent.
        if (resultCode == 901) {
            data.getStringExtra("itemId");
            // This holds a plan id, not a list position. It is matched against getId. A missing
            // extra falls back to 0 and marks any plan whose id is 0.
            int clickedPos = data.getIntExtra("id", 0);
            // Marks the matching plan in every checkup, then refreshes once after the scan.
            if (recheckViewBean1s.size() > 0) {
                for (int i = 0; i < recheckViewBean1s.size(); i++) {
                    List<RecheckViewBean2> recheckViewBean2List = recheckViewBean1s.get(i).getReviewPlan();
                    for (int j = 0; j < recheckViewBean2List.size(); j++) {
                        if (recheckViewBean2List.get(j).getId() == clickedPos) {
                            recheckViewBean2List.get(j).setSetcolor(1);
                        }
                    }
                }
                if (recheckViewAdapter != null) {
                    recheckViewAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == 902) {
            // Result code 902 updates the button for Id_I131_2, and 903 below does the same for
            // Id_I131_4.
            String itemId = data.getStringExtra("itemId");
            changeButtonColorText(itemId, Id_I131_2);
        } else if (resultCode == 903) {
            String itemId = data.getStringExtra("itemId");
            changeButtonColorText(itemId, Id_I131_4);
        } else if (resultCode == 904) {
            // Result code 904 ignores data and reads the stored value directly. The key joins
            // Id_I131_5, saveItemPostion and userId with no separator. For example, 5, 2 and "u9"
            // give "THYROIDDATA52u9".
            String THYROIDDATA = SettingUtils.getSharedPreferences(getActivity(), "THYROIDDATA" + Id_I131_5 + saveItemPostion + userId, "");
            if(!TextUtils.isEmpty(THYROIDDATA)){
                // Stored data shows a yellow background with white text. No data restores the grey
                // style, so the button reflects the current value either way.
                btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_yellow);
                btn_thyroid_2_month.setTextColor(Color.parseColor("#ffffff"));
            }else{
                btn_thyroid_2_month.setBackgroundResource(R.drawable.btn_bg_index);
                btn_thyroid_2_month.setTextColor(Color.parseColor("#666666"));
            }
        } else if (data != null) {
            // getExtras returns null when the Intent carries no extras, and the next line would
            // then throw.
            Bundle b = data.getExtras();
            String str = b.getString("result");//str即为回传的值


            switch (requestCode) {
                case 1:
                    edt_dian_jinian.setText(str);
                    break;
                case 2:
                    edt_tab3_dian.setText(str);
                    break;
                case 3:
                    edt_tab4_dian.setText(str);
                    break;
                // Any other request code drops the returned value.
                default:
                    break;
            }
        }
        // Called after every branch, including the ones above that return early from nothing. The
        // base class always sees the result too.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
