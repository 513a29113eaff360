package com.weldator.customer_thyroid.ui.view.select;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;

/**
 * A picker that slides up from the bottom with 取消 and 确定 above it. On 确定 it reports
 * getResult() under its type to the SelectResult and closes.
 * It holds its PopupWindow rather than extending it: callers pass the generic findViewById
 * straight to showAtLocation, which would be ambiguous against PopupWindow's IBinder overload.
 */
public abstract class BaseSelectPopupWindow implements View.OnClickListener {

	private View view;
	private PopupWindow popupWindow;
	private int type;
	private SelectResult selectResult;

	private DatePicker dp_date;
	private NumberPicker[] np_numbers;

	public BaseSelectPopupWindow(Activity context, int type, String title) {
		this.type = type;
		view = LayoutInflater.from(context).inflate(R.layout.select_popup_window, null);
		((TextView) view.findViewById(R.id.tv_select_title)).setText(title);
		view.findViewById(R.id.tv_select_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_select_ok).setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setAnimationStyle(R.style.main_menu_animstyle);
	}

	public interface SelectResult {
		void result(int type, String result);
	}

	public void setSelectResult(SelectResult selectResult) {
		this.selectResult = selectResult;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	/** The text reported on 确定. */
	protected abstract String getResult();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_select_ok) {
			selectResult.result(type, getResult());
		}
		popupWindow.dismiss();
	}

	/**
	 * Shows the date wheels set to a "yyyy-MM-dd" date, or to today when the text is not one.
	 */
	protected void initDate(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (Exception e) {
			// not a date: start at today
		}
		dp_date = (DatePicker) view.findViewById(R.id.dp_select_date);
		dp_date.setVisibility(View.VISIBLE);
		dp_date.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
	}

	/** The picked date as "yyyy-MM-dd". */
	protected String getDate() {
		return String.format("%04d-%02d-%02d", dp_date.getYear(), dp_date.getMonth() + 1,
				dp_date.getDayOfMonth());
	}

	/**
	 * Shows three digit wheels (hundreds, tens, ones) set to the given digits.
	 */
	protected void initNumber(int hundreds, int tens, int ones) {
		view.findViewById(R.id.ll_select_number).setVisibility(View.VISIBLE);
		np_numbers = new NumberPicker[] { (NumberPicker) view.findViewById(R.id.np_select_hundreds),
				(NumberPicker) view.findViewById(R.id.np_select_tens),
				(NumberPicker) view.findViewById(R.id.np_select_ones) };
		int[] digits = { hundreds, tens, ones };
		for (int i = 0; i < np_numbers.length; i++) {
			np_numbers[i].setMinValue(0);
			np_numbers[i].setMaxValue(9);
			np_numbers[i].setValue(digits[i]);
		}
	}

	/** The picked number, without leading zeros. */
	protected String getNumber() {
		return String.valueOf(np_numbers[0].getValue() * 100 + np_numbers[1].getValue() * 10
				+ np_numbers[2].getValue());
	}
}
