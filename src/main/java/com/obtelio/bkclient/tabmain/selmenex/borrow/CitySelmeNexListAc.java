/*
 * Lists the cities returned by DbManager.querySelmeNexCityData, with no province filter, and
 * returns the tapped one to the caller. The side letter bar jumps to the positions that initMap
 * builds from each row's spell initial. A tap sends back the row's code and name under the keys
 * code and name with RESULT_OK.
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
public class CitySelmeNexListAc extends BaseTypeAc {

	@InjectView
	private StickyListHeadersListView
	lv_city;

	@InjectView
	private CityLetterView view_latter;
	
	private ArrayList<HashMap<String, String>> data_list = new ArrayList<>();

	private CityListAdapter adapter;

	@Override
	protected void init() {
		super.init();
		setTitle("城市列表");
		DbManager manager = new DbManager(getApplicationContext(),1);
		// The adapter and the click handler both use only this list, so a tapped position indexes
		// the row that is shown.
		data_list = manager.querySelmeNexCityData();
		initMap(data_list);

		view_latter.setOnTouchingLetterChangedListener(new LetterListViewListener());

		adapter = new CityListAdapter(this, data_list);
		lv_city.setAdapter(adapter);

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TCAgent.onEvent(CitySelmeNexListAc.this, "你我贷城市列表", "你我贷城市列表项点击");
				HashMap<String, String> map = data_list.get(position);

				Intent it = new Intent();
				it.putExtra("code", map.get("code"));
				it.putExtra("name", map.get("name"));
				setResult(RESULT_OK, it);
				finish();
			}
		});

	}
	private HashMap<String, Integer> mMap;

	private class LetterListViewListener implements CityLetterView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// A touched letter that has no row maps to null and does nothing.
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
			String tag = cities.get(i).get("spell").substring(0, 1).toUpperCase();

			// A letter that reappears after a different one is put again, so the map keeps its
			// last run; correct jumps therefore need the rows ordered by spell.
			if (i == 0 || !tag.equals(preTag)) {
				preTag = tag;
				mMap.put(preTag, i);
			}
		}
	}

}
