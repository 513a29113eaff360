/*
 * Shows the user's doctor and the state of two consultation plans, a single purchase and a yearly
 * one, and lets the user start buying either. getData fetches the doctor payment record for the
 * stored user id and parses it into mentBean, doctorName and titleOnces. It then fills the header
 * views and calls showIfPayMoney once for the single plan and once for the yearly plan.
 * showIfPayMoney and the button handler in onKeyEv both read mentBean, so they depend on a
 * finished successful load. A PayListener registered in findViews and removed in onDestroyView
 * reloads everything after a payment reports success.
 */
package com.weldator.customer_thyroid.ui.fragment.mydoctor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.PayMentBean;
import com.weldator.customer_thyroid.bean.PaymentProduct;
import com.weldator.customer_thyroid.bean.YearPayMentBean;
import com.weldator.customer_thyroid.http.CustomHttpClient;
import com.weldator.customer_thyroid.http.async.HttpAsyncExcutor;
import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.data.NameValuePair;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.param.HttpMethod;
import com.weldator.customer_thyroid.http.request.Request;
import com.weldator.customer_thyroid.http.response.Response;
import com.weldator.customer_thyroid.http.response.handler.HttpResponseHandler;
import com.weldator.customer_thyroid.ui.activity.pay.ConfirmPayment;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.util.common.Constants;
import com.weldator.customer_thyroid.util.setting.SettingUtils;
import com.weldator.customer_thyroid.view.listener.PayListener;
import com.weldator.customer_thyroid.view.listener.PayListenerDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing is written into these views until the first successful getData response arrives;
 * findViews only looks them up.
 */
public class NewMeDoctorFragment extends BaseFragment {

    private Button btn_onces_pay;
    private Button btn_more_pay;
    private TextView tv_new_name;
    private TextView tv_new_doctor;
    private TextView tv_new_work;
    private ImageView iv_new_icon;
    private TextView tv_new_work_1;
    private TextView tv_new_onec_1;
    private TextView tv_new_name_1;
    private TextView tv_new_work_2;
    private TextView tv_new_onec_2;
    private TextView tv_new_name_2;

    /**
     * Read in getData and forwarded to ConfirmPayment, so it stays null until the first load runs.
     */
    private String userId;
    private CustomHttpClient client;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    /**
     * Replaced by a new bean at the start of each onSuccess; showIfPayMoney and onKeyEv read its
     * nested plan beans and products.
     */
    private PayMentBean mentBean;
    private TextView tv_doctor_infor;
    /**
     * Free consultation count taken from the response field freeNumber; 0 keeps the free-service
     * title hidden, and any other value shows it.
     */
    private int titleOnces = 0;
    private TextView tv_is_title_once;
    private LinearLayout ll_pay_two_show;
    private View ic_show_infor;
    /**
     * Kept apart from mentBean only to build the free-service title text in showIfPayMoney.
     */
    private String doctorName;
    private View view_line_show;
    /**
     * Held in a field so that onDestroyView can remove the same instance that findViews added.
     */
    private PayListener payListener;

    @Override
    protected void findViews(View view) {
        btn_onces_pay = (Button) view.findViewById(R.id.btn_onces_pay);
        btn_more_pay = (Button) view.findViewById(R.id.btn_more_pay);
        tv_new_name = (TextView) view.findViewById(R.id.tv_new_name);
        tv_new_doctor = (TextView) view.findViewById(R.id.tv_new_doctor);
        tv_new_work = (TextView) view.findViewById(R.id.tv_new_work);
        iv_new_icon = (ImageView) view.findViewById(R.id.iv_new_icon);
        tv_new_work_1 = (TextView) view.findViewById(R.id.tv_new_work_1);
        tv_new_onec_1 = (TextView) view.findViewById(R.id.tv_new_onec_1);
        tv_new_name_1 = (TextView) view.findViewById(R.id.tv_new_name_1);
        tv_new_work_2 = (TextView) view.findViewById(R.id.tv_new_work_2);
        tv_new_onec_2 = (TextView) view.findViewById(R.id.tv_new_onec_2);
        tv_new_name_2 = (TextView) view.findViewById(R.id.tv_new_name_2);
        tv_doctor_infor = (TextView) view.findViewById(R.id.tv_doctor_infor);
        tv_is_title_once = (TextView) view.findViewById(R.id.tv_is_title_once);
        ll_pay_two_show = (LinearLayout) view.findViewById(R.id.ll_pay_two_show);
        ic_show_infor = view.findViewById(R.id.ic_show_infor);
        view_line_show = view.findViewById(R.id.view_line_show);

        // Reload the data once a payment has been made
        payListener = new PayListener() {
                    @Override
                    public void onPay(boolean isPay) {
                        // Only a successful payment triggers a reload; a false result is ignored.
                        if (isPay) {
                            getData();
                        }
                    }
                };
        // Registered with the PayListenerDao singleton; onDestroyView removes this exact instance,
        // so registration follows the view's lifetime.
        PayListenerDao.getInstance().addListener(payListener);
    }

    /**
     * Fills one plan's views: flag 1 targets the single plan, flag 2 the yearly plan, and any
     * other value only updates the free-service title. When ispaid is true, the arguments are the
     * real start date, remaining count and end date. When false, getData passes the product name
     * in startTime, the price in restTimes and the product's serviceTimes in serTimes, and endTime
     * is not read.
     */
    private void showIfPayMoney(boolean ispaid, String startTime, String restTimes, int flag, String endTime,String serTimes) {
        // A service count of "0" is shown as blank. For example, price "30" gives "¥30/次" rather
        // than "¥30/0次".
        if ("0".equals(serTimes)) {
            serTimes = "";
        }
        if (flag == 1) {
            // Paid single plan: shows the validity range and remaining count, and hides the buy
            // button.
            if (ispaid) {
                tv_new_work_1.setText("有效期：" + startTime + "至" + endTime);
                tv_new_onec_1.setText("剩余咨询次数：" + restTimes + "次");
                tv_new_onec_1.setVisibility(View.VISIBLE);
                btn_onces_pay.setVisibility(View.GONE);
                ic_show_infor.setVisibility(View.VISIBLE);
                view_line_show.setVisibility(View.VISIBLE);
            } else {
                // Unpaid single plan: the name view shows the product name, and the button reads
                // price per service count. For example, price "30" with serTimes "5" gives
                // "¥30/5次".
                tv_new_onec_1.setVisibility(View.GONE);
                btn_onces_pay.setVisibility(View.VISIBLE);
                ic_show_infor.setVisibility(View.GONE);
                view_line_show.setVisibility(View.GONE);
                tv_new_name_1.setText(startTime);
                btn_onces_pay.setText("¥" + restTimes + "/" + serTimes + "次");
            }
        } else if (flag == 2) {
            if (ispaid) {
                tv_new_work_2.setText("有效期：" + startTime + "至" + endTime);
                tv_new_onec_2.setText("剩余咨询次数：" + restTimes + "次");
                tv_new_onec_2.setVisibility(View.VISIBLE);
                btn_more_pay.setVisibility(View.GONE);
                ic_show_infor.setVisibility(View.VISIBLE);
                view_line_show.setVisibility(View.VISIBLE);
            } else {
                // An unpaid yearly plan may still carry dates in the response; those dates decide
                // between a plain offer and showing the dated period with the buy button still
                // visible.
                YearPayMentBean yearPayMentBean = mentBean.getYearPayMentBean();
                String starttimes = yearPayMentBean.getStartTime();
                String endttimes = yearPayMentBean.getEndTime();
                // Blank dates and the literal text "null" are both treated as having no period.
                if (TextUtils.isEmpty(starttimes) || TextUtils.isEmpty(endttimes) || "null".equals(starttimes) || "null".equals(endttimes)) {
                    tv_new_onec_2.setVisibility(View.GONE);
                    btn_more_pay.setVisibility(View.VISIBLE);
                    ic_show_infor.setVisibility(View.GONE);
                    view_line_show.setVisibility(View.GONE);
                    tv_new_name_2.setText(startTime);
                    btn_more_pay.setText("¥" + restTimes + "/" + serTimes + "次");
                } else {
                    // The dates and remaining count here come from the stored yearly bean, not
                    // from the arguments. The price comes from its product, which getData always
                    // sets while the yearly plan is unpaid.
                    tv_new_work_2.setText("有效期：" + yearPayMentBean.getStartTime() + "至" + yearPayMentBean.getEndTime());
                    tv_new_onec_2.setText("剩余咨询次数：" + yearPayMentBean.getRestTimes() + "次");
                    tv_new_onec_2.setVisibility(View.VISIBLE);
                    btn_more_pay.setVisibility(View.VISIBLE);
                    ic_show_infor.setVisibility(View.VISIBLE);
                    view_line_show.setVisibility(View.VISIBLE);
                    btn_more_pay.setText("¥" + yearPayMentBean.getProduct().getProductPrice() + "/" + serTimes + "次");
                }
            }
        }
        // This runs after the plan-specific part and overrides the ic_show_infor visibility set
        // above. Because getData calls the single plan first and the yearly plan second, the
        // yearly call decides the final state of ic_show_infor and tv_is_title_once.
        if (titleOnces == 0 && !ispaid) {
            // INVISIBLE keeps the title's space in the layout, so the rows below do not shift.
            tv_is_title_once.setVisibility(View.INVISIBLE);
            ic_show_infor.setVisibility(View.GONE);
            // The yearly bean is read even when this is called for the single plan, so mentBean
            // must already hold this response's beans. The info section returns only when the
            // yearly plan has both dates.
            YearPayMentBean yearPayMentBean = mentBean.getYearPayMentBean();
            String starttimes = yearPayMentBean.getStartTime();
            String endttimes = yearPayMentBean.getEndTime();
            if (TextUtils.isEmpty(starttimes) || TextUtils.isEmpty(endttimes) || "null".equals(starttimes) || "null".equals(endttimes)) {
                ic_show_infor.setVisibility(View.GONE);
            } else {
                ic_show_infor.setVisibility(View.VISIBLE);
            }
        } else if (titleOnces == 0 && ispaid) {
            tv_is_title_once.setVisibility(View.INVISIBLE);
            ic_show_infor.setVisibility(View.VISIBLE);
        } else {
            // Any nonzero free count shows both the title and the info section, whether or not the
            // plan is paid. For example, 3 gives "<doctorName>医生有提供免费咨询服务，可免费咨询3次".
            tv_is_title_once.setVisibility(View.VISIBLE);
            tv_is_title_once.setText(doctorName + "医生有提供免费咨询服务，可免费咨询" + titleOnces + "次");
            ic_show_infor.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void setListener() {
        // The fragment itself is the click listener for both buttons.
        btn_onces_pay.setOnClickListener(this);
        btn_more_pay.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in findViews before the base class tears down the view.
        PayListenerDao.getInstance().removeListener(payListener);
        super.onDestroyView();
    }

    @Override
    protected void getData() {
        // Falls back to an empty string when no user id is stored; the request is still sent, with
        // an empty userId.
        userId = SettingUtils.getSharedPreferences(getActivity(), "userid", "");
        client = CustomHttpClient.getInstance(getActivity());
        Request req = new Request("http://api.example/p/payment/findDoctorPayment")
                .setMethod(HttpMethod.Get)
                .addParam("userId", userId);
        // The request runs asynchronously; only onSuccess touches the views and the parsed state.
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers){
                try {
                    // A fresh bean on every response, so a reload after payment does not carry
                    // over products from the previous load.
                    mentBean = new PayMentBean();
                    JSONObject object = new JSONObject(res.getString());
                    JSONObject data = object.getJSONObject("data");
                    mentBean.setDoctorId(data.getString("doctorId"));
                    mentBean.setDoctorIcon(data.getString("doctorIcon"));
                    mentBean.setDoctorOrganization(data.getString("doctorOrganization"));
                    doctorName = data.getString("doctorName");
                    mentBean.setDoctorName(data.getString("doctorName"));
                    mentBean.setDoctorTitle(data.getString("doctorTitle"));
                    mentBean.setDoctorResume(data.getString("doctorResume"));
                    // Assigned straight to the field, before the rest of the record is known to
                    // parse.
                    titleOnces = data.getInt("freeNumber");
                    YearPayMentBean yearPayMentBean = new YearPayMentBean();
                    mentBean.setYearPayMentBean(yearPayMentBean);
                    YearPayMentBean singleMentBean = new YearPayMentBean();
                    mentBean.setSingleMentBean(singleMentBean);
                    // getJSONObject throws when a plan object is missing, which lands in the catch
                    // below.
                    JSONObject yearPayment = data.getJSONObject("yearPayment");
                    yearPayMentBean.setIspaid(yearPayment.getBoolean("ispaid"));
                    yearPayMentBean.setStartTime(yearPayment.getString("startTime"));
                    yearPayMentBean.setEndTime(yearPayment.getString("endTime"));
                    yearPayMentBean.setRestTimes(yearPayment.getString("restTimes"));
                    // 单次支付
                    JSONObject singlePayment = data.getJSONObject("singlePayment");
                    singleMentBean.setIspaid(singlePayment.getBoolean("ispaid"));
                    singleMentBean.setStartTime(singlePayment.getString("startTime"));
                    singleMentBean.setEndTime(singlePayment.getString("endTime"));
                    singleMentBean.setRestTimes(singlePayment.getString("restTimes"));

                    // 年付款
                    if (!yearPayMentBean.isIspaid()) {
                        PaymentProduct product = new PaymentProduct();
                        yearPayMentBean.setProduct(product);
                        JSONObject paymentProduct = yearPayment.getJSONObject("paymentProduct");
                        product.setId(paymentProduct.getString("id"));
                        product.setProductId(paymentProduct.getString("productId"));
                        product.setProductType(paymentProduct.getString("productType"));
                        product.setProductName(paymentProduct.getString("productName"));
                        product.setProductPrice(paymentProduct.getString("productPrice"));
                        product.setServiceDuration(paymentProduct.getString("serviceDuration"));
                        product.setServiceTimes(paymentProduct.getString("serviceTimes"));
                        product.setCreateTime(paymentProduct.getString("createTime"));
                    }
                    // 单次支付
                    if (!singleMentBean.isIspaid()) {
                        PaymentProduct product = new PaymentProduct();
                        singleMentBean.setProduct(product);
                        JSONObject paymentProduct = singlePayment.getJSONObject("paymentProduct");
                        product.setId(paymentProduct.getString("id"));
                        product.setProductId(paymentProduct.getString("productId"));
                        product.setProductType(paymentProduct.getString("productType"));
                        product.setProductName(paymentProduct.getString("productName"));
                        product.setProductPrice(paymentProduct.getString("productPrice"));
                        product.setServiceDuration(paymentProduct.getString("serviceDuration"));
                        product.setServiceTimes(paymentProduct.getString("serviceTimes"));
                        product.setCreateTime(paymentProduct.getString("createTime"));
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped field ends here. The return skips every view update,
                    // while mentBean, doctorName and titleOnces keep whatever was assigned before
                    // the failing read.
                    e.printStackTrace();
                    return;
                }
                {

                    tv_new_name.setText(mentBean.getDoctorName());
                    tv_new_doctor.setText(mentBean.getDoctorTitle());
                    tv_new_work.setText(mentBean.getDoctorOrganization());
                    tv_doctor_infor.setText(mentBean.getDoctorResume());
                    // The icon field holds a path that is appended to the server base before
                    // loading.
                    MyApplication.loadImage("http://api.example" + mentBean.getDoctorIcon(), iv_new_icon, null);
                    YearPayMentBean year = mentBean.getYearPayMentBean();
                    YearPayMentBean sing = mentBean.getSingleMentBean();
                    
                    // Persists the doctor id under Constants.DOCTOR_ID each time a response is
                    // parsed.
                    SettingUtils.setEditor(getActivity(), Constants.DOCTOR_ID, mentBean.getDoctorId());

                    // 单次支付
                    if (sing != null) {
                        if (sing.isIspaid()) {
                            // Passing null for serTimes is harmless here, because the paid path
                            // only compares it with "0" and never prints it.
                            showIfPayMoney(true, sing.getStartTime(), sing.getRestTimes(), 1, sing.getEndTime(), null);
                        } else {
                            PaymentProduct product = sing.getProduct();
                            if (product != null) {
                                String productPrice = product.getProductPrice();
                                String productName = product.getProductName();

                                // The product name and price travel in the startTime and restTimes
                                // slots; see showIfPayMoney.
                                showIfPayMoney(false, productName,
                                        productPrice, 1, sing.getEndTime(),product.getServiceTimes());
                            }
                        }
                    }
                    // 年付款
                    if (year != null) {
                        if (year.isIspaid()) {
                            // The same order of arguments as the single plan, with flag 2
                            // selecting the yearly views.
                            showIfPayMoney(true, year.getStartTime(), year.getRestTimes(), 2, year.getEndTime(), null);
                        } else {
                            PaymentProduct product = year.getProduct();
                            if (product != null) {
                                String productPrice = product.getProductPrice();
                                String productName = product.getProductName();

                                // Passes the yearly product's serviceTimes. showIfPayMoney may
                                // instead take dates and remaining count from the stored yearly
                                // bean when that bean has a period.
                                showIfPayMoney(false, productName, productPrice, 2, year.getEndTime(),
                                               product.getServiceTimes());

                            }
                        }
                    }

                }
            }

            // A failed request changes nothing, so the views keep their previous contents.
            @Override
            protected void onFailure(Response res, HttpException error, int errorCode) {
            }
        });
    }

    @Override
    protected int loadView() {
        // Layout inflated by BaseFragment; it must contain every id looked up in findViews.
        return R.layout.new_medoctor_fragment;
    }

    @Override
    public void onKeyEv(View view) {
        // Each button opens ConfirmPayment with number 1 for the single plan or 2 for the yearly
        // plan, plus that plan's productId and serviceTimes.
        switch (view.getId()) {
            case R.id.btn_onces_pay:
                Intent intent = new Intent(getActivity(), ConfirmPayment.class);
                intent.putExtra("userId", userId);
                intent.putExtra("number", 1);
                intent.putExtra("doctorId", mentBean.getDoctorId());
                intent.putExtra("doctorName", mentBean.getDoctorName());
                intent.putExtra("doctorIcon", mentBean.getDoctorIcon());
                // Reads the single plan's product, which exists only when that plan was unpaid.
                // showIfPayMoney makes this button visible only on the unpaid path.
                intent.putExtra("serviceTimes", mentBean.getSingleMentBean().getProduct().getServiceTimes());
                intent.putExtra("productId", mentBean.getSingleMentBean().getProduct().getProductId());
                startActivity(intent);
                break;
            case R.id.btn_more_pay:
                Intent moreIntent = new Intent(getActivity(), ConfirmPayment.class);
                moreIntent.putExtra("userId", userId);
                moreIntent.putExtra("number", 2);
                moreIntent.putExtra("doctorId", mentBean.getDoctorId());
                moreIntent.putExtra("doctorName", mentBean.getDoctorName());
                moreIntent.putExtra("doctorIcon", mentBean.getDoctorIcon());
                // Reads the yearly product, which exists only while the yearly plan is unpaid.
                // Both branches that make this button visible are unpaid branches.
                moreIntent.putExtra("serviceTimes", mentBean.getYearPayMentBean().getProduct().getServiceTimes());
                moreIntent.putExtra("productId", mentBean.getYearPayMentBean().getProduct().getProductId());
                startActivity(moreIntent);
                break;
            default:
                break;
        }
    }
}
