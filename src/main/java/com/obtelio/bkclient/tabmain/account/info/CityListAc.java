/*
 * Shows a province list or a city list from local data, depending on the intent action. Tapping a
 * province starts this activity again with the matching city action and an `AddressInfo` that
 * carries the province. Tapping a city adds the city to that `AddressInfo`. In the
 * `startCitySelect` flow it is returned as an activity result; otherwise it is delivered to
 * `callerClass` with clear-top/single-top. `callerClass` is static: the start methods set it, and
 * later instances read it. The bank province list falls back to a network request when the
 * database has none, then saves the reply and rebuilds the list. A letter index lets the side
 * letter bar jump to the first row for each initial.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syvotia.store.database.DBHelper;
import com.syvotia.store.database.DbManager;
import com.syvotia.store.database.Provinces;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.LogUtil;
import com.syvotia.util.MetaDataUtil;
import com.obtelio.bkclient.adapter.CityListAdapter;
import com.obtelio.bkclient.model.AddressInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.city.CityLetterView;
import com.obtelio.bkclient.view.city.StickyListHeadersListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class CityListAc extends BaseActivity {

	private StickyListHeadersListView cityListView;
	private CityLetterView letterView;
	private CityListAdapter cityAdapter;

	/**
	 * Maps an upper-case initial to the index of the first row in its run.
	 */
	private HashMap<String, Integer> letterPositions;

	private DbManager dbManager;

	ArrayList<HashMap<String, String>> cityItems;

	private final String cityAction = "ACTION_CITY";
	private final String bankCityAction = "ACTION_BANK_CITY";

	String action;

	AddressInfo selectedAddress;

	/**
	 * -1 when the intent does not carry it; it is passed on unchanged to the next list and back to
	 * the caller.
	 */
	int requestCode = -1;

	/**
	 * Static so that the city list launched from a province list can still reach the page that
	 * opened the province list. `startCitySelect` does not set it.
	 */
	static Class<?> callerClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_city_list);

		dbManager = new DbManager(getApplicationContext(), 4);

		action = getIntent().getAction();
		requestCode = getIntent().getIntExtra("REQUEST_CODE", -1);

		if ("ACTION_PROVINCE".equals(action)) {
			TCAgent.onEvent(this, "", "进入省份列表页面");

			setTitleText("");
			cityItems = dbManager.queryCiytAllData("0");
		} else if (cityAction.equals(action)) {
			selectedAddress = (AddressInfo) getIntent().getSerializableExtra(
					"EXTRA_DATA");

			if (selectedAddress != null) {
				setTitleText(selectedAddress.getProvincesName() + "");
				cityItems = dbManager.queryCiytAllData(selectedAddress
						.getProvincesId());
			}

			// A province with no cities uses itself as the city, and the address goes straight
			// back to the caller without showing a list; the return skips building the list.
			if (MetaDataUtil.isEmpty(cityItems)) {
				if (selectedAddress != null) {
					selectedAddress.setCityId(selectedAddress.getProvincesId());
					selectedAddress.setCityName(selectedAddress
							.getProvincesName());
				}

				Intent intent = new Intent(this, callerClass);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);

				intent.putExtra("EXTRA_DATA", selectedAddress);
				intent.putExtra("REQUEST_CODE", requestCode);
				startActivity(intent);

				return;

			}
		} else if ("".equals(action)) {
			setTitleText("");
			cityItems = dbManager.querySelmeNexCityData();

		} else if ("ACTION_BANK_PROVINCE".equals(action)) {

			TCAgent.onEvent(this, "", "进入省份列表页面");

			setTitleText("");

			// A database failure is only logged; `cityItems` then stays empty and the network
			// request below runs.
			try {
				cityItems = DBHelper.getInstance().getProvinceInfoList();
			} catch (Exception e1) {
				LogUtil.error(e1.getMessage());
			}

			if (MetaDataUtil.isEmpty(cityItems)) {
				// The reply arrives in `onRequestSuccess` case 1, which builds the list; until
				// then the screen has no list.
				sendRequest("省份城市列表银行卡使用", null, 1);
				return;
			}

		} else if (bankCityAction.equals(action)) {

			selectedAddress = (AddressInfo) getIntent().getSerializableExtra(
					"EXTRA_DATA");

			if (selectedAddress != null) {
				setTitleText(selectedAddress.getProvincesName() + "");
				cityItems = DBHelper.getInstance().getCityInfoList(
						selectedAddress.getProvincesId());
			}

		}

		// Does nothing when `cityItems` is null or empty, so such a screen gets no adapter and no
		// listeners.
		buildLetterIndex();
	}

	/**
	 * 构建索引
	 */
	private void buildLetterIndex() {
		if (!MetaDataUtil.isEmpty(cityItems)) {
			ArrayList<HashMap<String, String>> tmpCityItems = cityItems;

			letterPositions = new HashMap<String, Integer>();

			String letter = null;
			String newLetter = letter;

			for (int i = 0; i < tmpCityItems.size(); i++) {

				// Worked example: spells "anhui", "aomen", "beijing" give A→0 and B→2. Rows with
				// an empty spell are skipped without changing the current letter. A letter that
				// comes back after a different letter is overwritten with the later row.
				String spell = tmpCityItems.get(i).get("spell");

				if (!MetaDataUtil.isEmpty(spell)) {
					letter = spell.substring(0, 1).toUpperCase();

					if (i == 0 || !letter.equals(newLetter)) {
						letterPositions.put(letter, i);
						newLetter = letter;
					}
				}

			}

			// The views are bound only here, and only when there are items; the touch listener
			// relies on this having run.
			cityListView = (StickyListHeadersListView) findViewById(R.id.lv_city);
			letterView = (CityLetterView) findViewById(R.id.view_latter);

			letterView
					.setOnTouchingLetterChangedListener(new LetterTouchListener());
			cityAdapter = new CityListAdapter(this,
					tmpCityItems);
			cityListView.setAdapter(cityAdapter);

			cityListView.setOnItemClickListener(new CityItemClickListener(this));
		}
	}

	/**
	 * 字母触摸监听
	 */
	private final class LetterTouchListener implements CityLetterView.OnTouchingLetterChangedListener {

		@Override
		public final void onTouchingLetterChanged(String letter) {
			// Letters that have no rows are ignored.
			if (letterPositions.get(letter) != null) {
				cityListView.setSelectionFromTop(letterPositions.get(letter), 0);
			}
		}
	}

	/**
	 * 省份/城市点击：选中省份时打开该省的城市列表；选中城市时把 AddressInfo 作为 "EXTRA_DATA"
	 * 交回打开列表的页面（startCitySelect 打开时作为结果返回）
	 */
	private static final class CityItemClickListener implements AdapterView.OnItemClickListener {

		private final CityListAc activity;

		CityItemClickListener(CityListAc activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// `position` indexes `cityItems` directly; it is the same list the adapter was built
			// from.
			HashMap<String, String> item = activity.cityItems.get(position);
			String code = item.get("code");
			String name = item.get("name");

			if ("ACTION_PROVINCE".equals(activity.action)
					|| "ACTION_BANK_PROVINCE".equals(activity.action)) {
				AddressInfo addressInfo = new AddressInfo();
				addressInfo.setProvincesId(code);
				addressInfo.setProvincesName(name);

				// A province tap opens the city list that matches the current action and carries
				// the request code forward.
				launchCityList(activity,
						"ACTION_PROVINCE".equals(activity.action) ? activity.cityAction
								: activity.bankCityAction, addressInfo, activity.requestCode);
				return;
			}

			// Reuses the `AddressInfo` from the province step so the province fields stay set when
			// the city is added.
			AddressInfo addressInfo = activity.selectedAddress != null ? activity.selectedAddress
					: new AddressInfo();
			addressInfo.setCityId(code);
			addressInfo.setCityName(name);

			// This is the action set by `startCitySelect`; that caller used
			// `startActivityForResult`, so the address goes back as a result.
			if ("".equals(activity.action)) {
				Intent data = new Intent();
				data.putExtra("EXTRA_DATA", addressInfo);
				activity.setResult(RESULT_OK, data);
				activity.finish();
				return;
			}

			// Brings the existing caller to the front, where it gets the address through
			// `onNewIntent`.
			Intent intent = new Intent(activity, callerClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			intent.putExtra("EXTRA_DATA", addressInfo);
			intent.putExtra("REQUEST_CODE", activity.requestCode);
			activity.startActivity(intent);
		}
	}

	/**
	 * 启动城市列表
	 */
	public final static void startCitySelect(Activity act) {
		Intent intent = new Intent(act, CityListAc.class);
		intent.setAction("");
		// Started for a result with request code 35; the result comes back through
		// `CityItemClickListener`.
		act.startActivityForResult(intent, 35);
	}

	public final static void startProvinceSelect(Activity act, int requestCode) {

		callerClass = act.getClass();

		launchCityList(act, "ACTION_PROVINCE", null, requestCode);
	}

	public final static void startBankProvinceSelect(Activity act,
													 int requestCode) {

		callerClass = act.getClass();

		launchCityList(act, "ACTION_BANK_PROVINCE", null, requestCode);
	}

	/**
	 * Uses a plain `startActivity`, so no result comes back from it; an address is added only when
	 * one is given.
	 */
	static final void launchCityList(Activity act, String requestAction,
									 AddressInfo addressInfo, int requestCode) {
		Intent intent = new Intent(act, CityListAc.class);
		intent.setAction(requestAction);

		if (addressInfo != null) {
			intent.putExtra("EXTRA_DATA", addressInfo);
		}

		intent.putExtra("REQUEST_CODE", requestCode);
		act.startActivity(intent);
	}

	@Override
	public final void onRequestSuccess(int eventId,
									   Object dataObj) {
		super.onRequestSuccess(eventId, dataObj);

		switch (eventId) {

			case 1:

				// The reply is saved to the database and then read back, so this path shows rows
				// in the same form as the local path.
				ArrayList<Provinces> dbInfoList = (ArrayList<Provinces>) dataObj;

				DBHelper.getInstance().updateAllProvinces(dbInfoList);

				cityItems = DBHelper.getInstance().getProvinceInfoList();

				buildLetterIndex();

				break;

			default:
				break;
		}

	}

}
