/*
 * Two-step picker that lists provinces, opens CityListAc for the tapped one, then returns the
 * province and the city together. The click handler stores the tapped province in provincesId and
 * provincesName before it starts the city screen. onActivityResult later reads those fields and
 * combines them with the cityId and cityName that CityListAc sends back. The letter bar and
 * initMap work the same way as in the city screens.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.obtelio.bkclient.adapter.CityListAdapter;
import com.obtelio.bkclient.datebase.DbManager;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.city.CityLetterView;
import com.obtelio.bkclient.view.city.StickyListHeadersListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_citylist)
public class ProvincesListAc extends BaseTypeAc {

	@InjectView
	private StickyListHeadersListView
	lv_city;

	private CityListAdapter adapter;

	@InjectView
	private CityLetterView view_latter;
	DbManager manager;

	private String provincesId;
	private String provincesName;
	private String cityId;
	private String cityName;
	/**
	 * Request code that ties the CityListAc result back to this screen in onActivityResult.
	 */
	private final int KEY_REQUEST_PROVINCES = 1;
	
	private ArrayList<HashMap<String, String>> data_list = new ArrayList<>();

	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(ProvincesListAc.this, "省份列表", "进入省份列表页面");
		setTitle("省份列表");
		manager=new DbManager(getApplicationContext(),1);
		// Makes the same query CityListAc makes with a province code, passing the id "0" instead.
		data_list = manager.queryCiytAllData("0");
		initMap(data_list);

		view_latter.setOnTouchingLetterChangedListener(new LetterListViewListener());

		adapter = new CityListAdapter(this, data_list);
		lv_city.setAdapter(adapter);

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> map = data_list.get(position);
				 // Kept in fields rather than locals because the final result is built later, in
				 // onActivityResult.
				 provincesId = map.get("code");
				 provincesName = map.get("name");
				 
				 Intent it = new Intent();
				 it.setClass(ProvincesListAc.this,CityListAc.class);
				 it.putExtra("provincesId", provincesId);
				 it.putExtra("provincesName", provincesName);
				 startActivityForResult(it, KEY_REQUEST_PROVINCES);
			}
		});

	}
	private HashMap<String, Integer> mMap;

	private class LetterListViewListener implements CityLetterView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			if (mMap.get(s) != null) {
				lv_city.setSelectionFromTop(mMap.get(s), -30);
			}
		}

	}

	// Maps each initial letter to the position of its first province.
	private void initMap(ArrayList<HashMap<String, String>> cities) {
		mMap = new HashMap<String, Integer>();
		String preTag = null;

		for (int i = 0; i < cities.size(); i++) {
			String tag = cities.get(i).get("spell").substring(0, 1).toUpperCase();

			if (i == 0 || !tag.equals(preTag)) {
				preTag = tag;
				mMap.put(preTag, i);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case KEY_REQUEST_PROVINCES:
			// If the city screen closes without RESULT_OK, this screen stays open so that another
			// province can be chosen.
			if (resultCode == RESULT_OK) {
				cityId = data.getStringExtra("cityId");
				cityName = data.getStringExtra("cityName");

				Intent it = new Intent();
				// Returns all four extras, so the caller gets both levels of the choice in one
				// result.
				it.putExtra("provincesId", provincesId);
				it.putExtra("cityId", cityId);

				it.putExtra("provincesName", provincesName);
				it.putExtra("cityName", cityName);
				setResult(RESULT_OK, it);
				finish();

			}
			break;
		default:
			break;
		}
	}

}
