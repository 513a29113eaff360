/*
 * Edits a piece of text passed in by the caller and returns it as an activity result. getData
 * fills the field and the title from the text_entry_str and top_title extras. On confirm, the
 * trimmed text is measured with getLength. If the length is at most 150, the text is returned
 * under the result extra with RESULT_OK; longer text shows a warning and keeps the screen open.
 */
package com.weldator.customer_thyroid.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;
import com.weldator.customer_thyroid.util.debug.LogUtil;

public class TextEntryActivity extends BaseActivity {

	private String textEntry;
	private ImageView top_return;
	private ImageView top_confirm;
	private EditText tv_entry;
	String text_entry_str;
	String top_title_str;
	private TextView top_title;

	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_confirm = (ImageView) getView(R.id.top_confirm);
		top_confirm.setVisibility(View.VISIBLE);
		tv_entry = (EditText) getView(R.id.tv_entry);
	}

	protected void setListener() {
		top_return.setOnClickListener(this);
		top_confirm.setOnClickListener(this);
	}

	protected void getData() {
		Intent intent = this.getIntent();
		text_entry_str = intent.getStringExtra("text_entry_str");
		top_title_str = intent.getStringExtra("top_title");
		tv_entry.setText(text_entry_str);
		top_title.setText(top_title_str);
	}

	protected int loadView() {
		return R.layout.activity_text_entry;
	}

	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		case R.id.top_confirm:
			textEntry = tv_entry.getText().toString().trim();
			// Latin text counts in halves: 300 letters give 150 and pass, while 301 give 150.5,
			// rounded up to 151, and are rejected.
			int length = (int) getLength(textEntry);
			LogUtil.i("text", "length====" + length);
			if (textEntry != null) {
				if (length <= 150) {
					Intent intent = new Intent();
					intent.putExtra("result", textEntry);
					TextEntryActivity.this.setResult(RESULT_OK, intent);
					finish();
				} else {
					showInfo("请输入150字以内！");
				}
			}
			break;
		default:
			break;
		}
	}

	public static double getLength(String s) {
		double valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		// 获取字段值的长度：每个中文字符计1，其他字符计0.5，结果向上取整
		for (int i = 0; i < s.length(); i++) {
			// 获取一个字符
			String temp = s.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为1
				valueLength += 1;
			} else {
				// 其他字符长度为0.5
				valueLength += 0.5;
			}
		}

		return Math.ceil(valueLength);
	}

}
