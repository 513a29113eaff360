package com.weldator.customer_thyroid.ui.activity.city;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.adapter.CityBean;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 长期生活地址选择：左边省，右边市。选中的地址以"省　市"放在"cityName"中返回
 */
public class CityItemActivity extends BaseActivity implements CascadingMenuViewOnSelectListener {

	private ImageView top_return;
	private TextView top_title;
	private ListView lv_province;
	private ListView lv_city;
	private ArrayAdapter<String> cityAdapter;
	/** assets/city.txt：每行一个省，第一项为省名，其后为下属的市，以空格分隔 */
	private List<CityBean> provinces = new ArrayList<CityBean>();
	/** 当前选中的省 */
	private CityBean province;

	@Override
	protected int loadView() {
		return R.layout.activity_city_item;
	}

	@Override
	protected void findViews() {
		top_return = (ImageView) getView(R.id.top_return);
		top_title = (TextView) getView(R.id.top_title);
		top_title.setText("选择地区");
		lv_province = (ListView) getView(R.id.lv_province);
		lv_city = (ListView) getView(R.id.lv_city);
	}

	@Override
	protected void setListener() {
		top_return.setOnClickListener(this);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCities(position);
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the current province's city list, which is the same list
				// showCities just loaded into cityAdapter, so the indexes line up.
				getValue(province.getCityList().get(position));
			}
		});
	}

	@Override
	protected void getData() {
		readCities();
		List<String> names = new ArrayList<String>();
		for (CityBean bean : provinces) {
			names.add(bean.getName());
		}
		// Single-choice mode together with the activated row layout keeps the tapped province
		// highlighted, which is set through setItemChecked in showCities.
		lv_province.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_province.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, names));
		cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lv_city.setAdapter(cityAdapter);

		// 已选过地址时定位到它所在的省
		String cityName = getIntent().getStringExtra("cityName");
		int selected = 0;
		for (int i = 0; i < provinces.size(); i++) {
			// There is no break, so the last province whose name is a prefix of cityName wins.
			// With no earlier choice, or no match, the first province is used.
			if (cityName != null && cityName.startsWith(provinces.get(i).getName())) {
				selected = i;
			}
		}
		lv_province.setSelection(selected);
		showCities(selected);
	}

	private void readCities() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("city.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Items are split on a single space, so two spaces in a row give an empty city
				// name. A line with only a province name gives a province with an empty city list.
				String[] names = line.trim().split(" ");
				CityBean bean = new CityBean();
				bean.setName(names[0]);
				List<CityBean> cities = new ArrayList<CityBean>();
				for (int i = 1; i < names.length; i++) {
					CityBean city = new CityBean();
					city.setName(names[i]);
					cities.add(city);
				}
				bean.setCityList(cities);
				provinces.add(bean);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showCities(int position) {
		province = provinces.get(position);
		// The province field is set before the city list is rebuilt, so a later city tap always
		// resolves against the list on screen.
		lv_province.setItemChecked(position, true);
		cityAdapter.clear();
		for (CityBean city : province.getCityList()) {
			cityAdapter.add(city.getName());
		}
		lv_city.setSelection(0);
	}

	/**
	 * 选中了市：把"省　市"返回给调用者
	 */
	@Override
	public void getValue(CityBean bean) {
		Intent intent = new Intent();
		// The two names are joined with a full-width (ideographic) space. Callers that split the
		// result must use that same character.
		intent.putExtra("cityName", province.getName() + "　" + bean.getName());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			finish();
			break;
		default:
			break;
		}
	}
}
