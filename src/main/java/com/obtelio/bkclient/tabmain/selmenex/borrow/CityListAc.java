/*
 * Shows the cities of one province, passed in as the provincesId and provincesName extras, and
 * returns the tapped city to the caller. init loads the rows from DbManager, builds a
 * letter-to-position index from each row's spell value, and wires the side letter bar to scroll
 * the list by that index. A tap sends back cityId and cityName with RESULT_OK and closes the
 * screen; ProvincesListAc reads those exact keys.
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
public class CityListAc extends BaseTypeAc {

	@InjectView
	private StickyListHeadersListView
	lv_city;

	@InjectView
	private CityLetterView view_latter;
	private DbManager manager;

	private String provincesId;
	private String provincesName;
	
	private ArrayList<HashMap<String, String>> data_list = new ArrayList<>();

	private CityListAdapter adapter;

	@Override
	protected void init() {
		super.init();
		manager=new DbManager(getApplicationContext(),1);
		provincesId = getIntent().getStringExtra("provincesId");
		provincesName = getIntent().getStringExtra("provincesName");
		setTitle(provincesName+"城市列表");
		// The adapter and the click handler both use this same list instance, so a tapped position
		// indexes the row that is shown.
		data_list = manager.queryCiytAllData(provincesId);
		initMap(data_list);

		view_latter.setOnTouchingLetterChangedListener(new LetterListViewListener());

		adapter = new CityListAdapter(this, data_list);
		lv_city.setAdapter(adapter);

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TCAgent.onEvent(CityListAc.this, "城市列表", "城市列表项点击");
				HashMap<String, String> map = data_list.get(position);

				Intent it = new Intent();
				it.putExtra("cityId", map.get("code"));
				it.putExtra("cityName", map.get("name"));
				setResult(RESULT_OK, it);
				finish();
			}
		});

	}

	private HashMap<String, Integer> mMap;

	private class LetterListViewListener implements CityLetterView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no city have no entry in mMap, so touching them leaves the list where
			// it is.
			if (mMap.get(s) != null) {
				lv_city.setSelectionFromTop(mMap.get(s), -30);
			}
		}

	}

	// Maps each initial letter to the position of its first city.
	private void initMap(ArrayList<HashMap<String, String>> cities) {
		mMap = new HashMap<String, Integer>();
		String preTag = null;

		for (int i = 0; i < cities.size(); i++) {
			// Each row needs a non-empty spell value. A run of rows sharing a first letter maps to
			// its first index: spells anqing, bengbu, bozhou, chizhou give A=0, B=1, C=3.
			String tag = cities.get(i).get("spell").substring(0, 1).toUpperCase();

			if (i == 0 || !tag.equals(preTag)) {
				preTag = tag;
				mMap.put(preTag, i);
			}
		}
	}

}
