/*
 * Lets the user add a new bank card or edit an existing one, then sends the card details to the
 * server and opens a result screen. The "mangerbank" bundle decides the mode: when it is present
 * the screen edits that card, and when it is absent the screen adds a card. Province and city
 * spinners are filled from the local tables tb_Privce and tb_City. When a table has no rows, the
 * data is fetched from the server, and handlerPricve or handlerCity inserts the rows and fills the
 * spinner. The confirm button maps the selected names back to codes through those tables, then
 * posts a save or an edit request. The handlers and callbacks share several fields: prCode, bus,
 * flag and the choosePr/chooseCity name lists.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.BankInfo;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBKCardInfoActivity extends AddUpdateBKCardInfoUtilActivity {
	/**
	 * Local cache used to turn province and city names from the spinners into the codes the server
	 * expects, and to fill spinners without a network call.
	 */
	private SQLiteDatabase database;
	private BkProgressDialog bkProgressDialog;

	/**
	 * The request fields below are filled only inside the confirm click, just before a request is
	 * posted.
	 */
	private String uid = "";
	private int bankId = 0;
	private String carNumber = "";
	private String branch = "";
	private String city = "";
	private String validateCode = "";

	/**
	 * Extras of the card being edited; non-null means edit mode. The keys read are bankName,
	 * bankId, bankCard, branch, province, city and bindId.
	 */
	private Bundle bus = null;
	/**
	 * Province code of the current selection, set by the province listener and by confirm.
	 * handlerCity stores it with every city row it caches, so it must still be the province whose
	 * cities were requested.
	 */
	private String prCode = "";

	/**
	 * Raised by setSpinnerAdapter only in edit mode when a spinner is filled from a cursor. The
	 * network handlers preselect the stored province or city only while it is still 0.
	 */
	private int flag = 0;
	private TextView titleName;
	/**
	 * Names in the same order as the province and city spinners, so indexOf on a name gives the
	 * position for setSelection.
	 */
	private ArrayList<String> choosePr;
	private ArrayList<String> chooseCity;
	private ToastShow toastShow;
	/**
	 * Handles the reply to the add-card save request.
	 */
	private Handler handdler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed first, whatever the outcome, so a failed request
			// never leaves it showing.
			bkProgressDialog.dismiss();

			// Code 273 only shows a toast; 546 carries the server JSON under the bundle key
			// "result".
			if (msg.what == 273) {
				toastShow.show("服务器异常！加载中，请稍后……再次");
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject jsonObject = new JSONObject(bundle
							.getString("result"));

					// Code "100" opens the result screen with request code 0, which
					// onActivityResult turns into finishing this screen; any other code shows the
					// server message.
					if (jsonObject.getString("code").equals("100")) {
						Intent intent = new Intent(AddBKCardInfoActivity.this,
								SercurityResultActivity.class);
						Bundle bundles = new Bundle();
						bundles.putString("activityType",
								"AddBKCardInfoActivity");
						bundles.putString("title", "添加银行卡");
						intent.putExtra("value", bundles);
						startActivityForResult(intent, 0);

					} else {
						toastShow.show(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Handles the province list reply: it caches each province, refills the province spinner and,
	 * in edit mode, preselects the stored province.
	 */
	public Handler handlerPricve = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show("抱歉 服务繁忙！加载中，请稍后……再次");
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {

					JSONObject jsonObjects = new JSONObject(bundle
							.getString("result"));
					if (jsonObjects.getString("code").equals("100")) {
						JSONArray jsonArray = jsonObjects.getJSONArray("result");
						List<String> pnames = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							String provinceCode = jsonArray.getJSONObject(i)
									.getString("province_code");
							String provinceName = jsonArray.getJSONObject(i)
									.getString("province_name");
							provinceCode = CorytTool
									.valueIsNull(provinceCode);
							provinceName = CorytTool
									.valueIsNull(provinceName);
							// Each row is written to tb_Privce, so later openings find the
							// provinces locally and skip the request.
							database.execSQL("insert into tb_Privce values(?,?)",
									new Object[] { provinceCode, provinceName });
							pnames.add(provinceName);
						}
						// Cleared before refilling so the positions in choosePr match the new
						// spinner adapter one for one.
						choosePr.clear();
						choosePr.addAll(pnames);
						String[] strings = new String[pnames.size()];
						// Passes the names as an array so the varargs overload is chosen; with a
						// non-empty array it uses the names directly and ignores the null cursor.
						setSpinnerAdapter(null, null,
								shareView.provinceNameText,
								pnames.toArray(strings));
						// Maps the stored province code back to its name, then to its index in
						// choosePr. For example, if the code's name is fourth in the list, the
						// spinner is set to position 3.
						if (bus != null && flag == 0) {
							Cursor cuRsorp = database
									.rawQuery(
											"select province_name from tb_Privce where province_code=?  ",
											new String[] { bus
													.getString("province") });
							if (cuRsorp.getCount() > 0) {
								cuRsorp.moveToFirst();
								shareView.provinceNameText.setSelection(choosePr
										.indexOf(cuRsorp.getString(cuRsorp
												.getColumnIndex("province_name"))));
							}
							cuRsorp.close();
						}
					} else {
						toastShow.show(jsonObjects.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Handles the city list reply for the province in prCode, in the same way handlerPricve
	 * handles provinces.
	 */
	public Handler handlerCity = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show("抱歉 服务繁忙！加载中，请稍后……再次");
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {

					JSONObject jsonObject = new JSONObject(bundle
							.getString("result"));

					if (jsonObject.getString("code").equals("100")) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						List<String> cnames = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							String cityCode = jsonArray.getJSONObject(i)
									.getString("city_code");
							String cityName = jsonArray.getJSONObject(i)
									.getString("city_name");
							cityCode = CorytTool.valueIsNull(cityCode);
							cityName = CorytTool.valueIsNull(cityName);
							// The row is stored with prCode, so tb_City can later be filtered by
							// province in the selection listener and in confirm.
							database.execSQL("insert into tb_City values(?,?,?)",
									new Object[] { prCode, cityCode, cityName });
							cnames.add(cityName);
						}
						chooseCity.clear();
						chooseCity.addAll(cnames);
						String[] strings = new String[cnames.size()];
						setSpinnerAdapter(null, null, shareView.cityNameText,
								cnames.toArray(strings));
						// In edit mode with no cursor fill yet, looks up the stored city code by
						// name and selects it in the city spinner.
						if (bus != null && flag == 0) {
							Cursor cuRsorcity = database
									.rawQuery(
											"select city_name from tb_City where city_code=?  ",
											new String[] { bus
													.getString("city") });
							if (cuRsorcity.getCount() > 0) {
								cuRsorcity.moveToFirst();
								shareView.cityNameText.setSelection(chooseCity
										.indexOf(cuRsorcity.getString(cuRsorcity
												.getColumnIndex("city_name"))));
							}
							cuRsorcity.close();
						}
					} else {
						toastShow.show(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Handles the edit-card reply. The result screen opens only when the code is "100" and a
	 * "result" key is present; a success without that key does nothing beyond dismissing the
	 * dialog.
	 */
	public Handler handlerx = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show("服务繁忙！加载中，请稍后……再次");
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {

					JSONObject jsonObjects = new JSONObject(bundle
							.getString("result"));
					if (jsonObjects.getString("code").equals("100")) {
						if (jsonObjects.has("result")) {
							Intent intent = new Intent(
									AddBKCardInfoActivity.this,
									SercurityResultActivity.class);
							Bundle bundles = new Bundle();
							bundles.putString("activityType",
									"AddBKCardInfoActivity");
							bundles.putString("title", "修改银行卡");
							intent.putExtra("value", bundles);
							startActivityForResult(intent, 0);

						}

					} else {
						toastShow.show(jsonObjects.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base setup and initView must come first, because the code below uses database,
		// bkProgressDialog, toastShow and the name lists.
		initActivity(this);
		initView();
		bus = getIntent().getBundleExtra("mangerbank");
		if (bus != null) {
			AdobeAnalyticsUtil.trackState("我的账户：信息：管理卡：修改：卡信息");
			// If the edited card's bank is not in the shared list, its name and parsed id are
			// appended together. This keeps CHASBANKNAMEES and CHASBANKCODE at matching indexes
			// for the lookup in confirm. A non-numeric bankId would throw NumberFormatException
			// here.
			if (BankInfo.getBandkIndex(bus.getString("bankName"),
					BankInfo.CHASBANKNAMEES) == -1) {
				BankInfo.CHASBANKNAMEES.add(bus.getString("bankName"));
				BankInfo.CHASBANKCODE.add(Integer.parseInt(bus
						.getString("bankId")));
			}
		} else {
			AdobeAnalyticsUtil.trackState("我的账户：信息：管理卡：添加：卡信息");
		}
		// Uses the ArrayList overload, so the adapter is backed by the shared bank-name list
		// itself.
		setSpinnerAdapter(null, null, shareView.bkNameText,
				BankInfo.CHASBANKNAMEES);
		titleName = (TextView) findViewById(R.id.main_title_name);
		shareView.phoneMunText.setText(Store.getUserReal_name(this));
		// Passed unchanged as validate_code in both the save request and the edit request.
		validateCode = getIntent().getStringExtra("validate_code");
		shareView.provinceNameText
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int itemid, long arg3) {
						// Finds the code of the selected province name in tb_Privce and remembers
						// it in prCode before any city request uses it.
						Cursor pCursorPc = database
								.rawQuery(
										"select province_code from tb_Privce where province_name=?",
										new String[] { shareView.provinceNameText
												.getSelectedItem().toString() });
						pCursorPc.moveToFirst();
						String pcode = pCursorPc.getString(pCursorPc
								.getColumnIndex("province_code"));
						pCursorPc.close();
						prCode = pcode;
						Cursor pCursor = database
								.rawQuery(
										"select city_name,city_code from tb_City where province_code=?",
										new String[] { pcode });

						// A cached city row fills the city spinner directly; with no rows, the
						// cities are fetched and handlerCity fills the spinner later.
						if (pCursor.moveToFirst()) {

							setSpinnerAdapter(pCursor, "city_name",
									shareView.cityNameText);
						} else {

							bkProgressDialog.show();
							bkProgressDialog.setContentText("正在获取地区");
							LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
							params.put("province_code", pcode);
							RequestServiceInterface.getThreadValue(
									"https://app-api.lending.example/v3.0/mobile/service/querycity",
									params, handlerCity);
						}
						// Safe to close here because setSpinnerAdapter has already read every row
						// synchronously.
						pCursor.close();

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		shareView.confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Early checks for an empty card number and branch, made before any database work
				// or progress dialog.
				String card = shareView.cardMunText.getText().toString();
				String address = shareView.openAccountBKText.getText()
						.toString();
				if (card == null || card.equals("")) {
					toastShow.show("银行卡号不能为空");
				} else {
					if (address.equals("") || address == null) {
						toastShow.show("开户支行不能为空");
					} else {
						bkProgressDialog.show();
						bkProgressDialog.setContentText("正在验证信息");
						uid = Store.getUserUid(AddBKCardInfoActivity.this);

						// The selected bank name gives an index into CHASBANKNAMEES, and that
						// index picks the bank id from CHASBANKCODE.
						bankId = BankInfo.CHASBANKCODE
								.get(BankInfo.getBandkIndex(
										shareView.bkNameText.getSelectedItem()
												.toString(),
										BankInfo.CHASBANKNAMEES));
						Cursor provinceCursor = database
								.rawQuery(
										"select province_code from tb_Privce where province_name=?",
										new String[] { shareView.provinceNameText
												.getSelectedItem().toString() });
						provinceCursor.moveToFirst();
						prCode = provinceCursor.getString(provinceCursor.getColumnIndex("province_code"));
						provinceCursor.close();

						// The city code is matched by both province code and trimmed city name, so
						// a city with the same name under another province is not picked up.
						Cursor cityCursor = database
								.rawQuery(
										"select city_code from tb_City where province_code=? and city_name=? ",
										new String[] {
												prCode,
												shareView.cityNameText
														.getSelectedItem()
														.toString().trim() });

						// Without a cached city row there is no code to send, so the dialog is
						// dismissed, a toast is shown and the click ends.
						if (!cityCursor.moveToFirst()) {
							cityCursor.close();
							bkProgressDialog.dismiss();
							toastShow.show("服务繁忙！加载中，请稍后……再次");
							return;
						}

						city = cityCursor.getString(cityCursor.getColumnIndex("city_code"));
						cityCursor.close();
						carNumber = shareView.cardMunText.getText().toString();
						branch = shareView.openAccountBKText.getText()
								.toString();
						if (carNumber == null || carNumber.equals("")) {
							toastShow.show("银行卡号不能为空");
						} else {
							if (branch == null || branch.equals("")) {
								toastShow.show("支行不能为空");
							} else {
								// Add mode posts the save request to handdler; edit mode also
								// sends the card's bindId and posts to handlerx.
								if (bus == null) {
									AdobeAnalyticsUtil.trackAction("添加：卡信息：按钮-下一步");
									TCAgent.onEvent(
											AddBKCardInfoActivity.this,
											"进入修改银行界面", "事件标签");
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

									params.put("uid", uid);
									params.put("bank_id", bankId + "");
									params.put("card_number", carNumber);
									params.put("branch", branch);
									params.put("province", prCode);
									params.put("city", city);
									params.put("validate_code", validateCode);
									RequestServiceInterface.postThreadValue(
											"https://app-api.lending.example/v3.0/mobile/service/savebankinfo",
											params, handdler);

								} else {
									AdobeAnalyticsUtil.trackAction("修改：卡信息：按钮-下一步");
									TCAgent.onEvent(
											AddBKCardInfoActivity.this,
											"进入添加银行界面", "事件标签");
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

									params.put("uid", uid);
									params.put("bank_id", bankId + "");
									params.put("bind_id", bus.getString("bindId"));
									params.put("card_number", carNumber);
									params.put("branch", branch);
									params.put("province", prCode);
									params.put("city", city);
									params.put("validate_code", validateCode);
									RequestServiceInterface.postThreadValue(
											"https://app-api.lending.example/v3.0/mobile/service/editbankinfo",
											params, handlerx);

								}

							}
						}
					}
				}
			}
		});
		// First fill of the province spinner: it uses tb_Privce if it has rows; otherwise it
		// requests the list, and handlerPricve caches and shows it.
		Cursor pCursor = database.rawQuery(
				"select province_name from tb_Privce", null);
		if (pCursor.moveToFirst()) {
			setSpinnerAdapter(pCursor, "province_name",
					shareView.provinceNameText);
		} else {
			bkProgressDialog.show();
			bkProgressDialog.setContentText("正在获取地区");
			Random random = new Random();
			// Builds six random decimal digits, for example "045193", sent as the "id" parameter.
			String randString = random.nextInt(10) + ""
					+ random.nextInt(10) + "" + random.nextInt(10) + ""
					+ random.nextInt(10) + "" + random.nextInt(10) + ""
					+ random.nextInt(10);
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("id", randString);
			RequestServiceInterface.getThreadValue(
					"https://app-api.lending.example/v3.0/mobile/service/queryprovince",
					params, handlerPricve);
		}
		pCursor.close();

	}

	/**
	 * Runs after onCreate and on every return to this screen. In edit mode it resets the title,
	 * the bank, the card number, the branch and the province selection from bus.
	 */
	@Override
	protected void onResume() {

		if (bus != null) {
			titleName.setText("修改银行卡");
			shareView.bkNameText.setSelection(BankInfo.getBandkIndex(
					bus.getString("bankName"), BankInfo.CHASBANKNAMEES));
			shareView.cardMunText.setText(bus.getString("bankCard"));
			shareView.openAccountBKText.setText(bus.getString("branch"));
			Cursor cuRsorp = database.rawQuery(
					"select province_name from tb_Privce where province_code=?  ",
					new String[] { bus.getString("province") });
			if (cuRsorp.getCount() > 0) {
				cuRsorp.moveToFirst();
				shareView.provinceNameText.setSelection(choosePr.indexOf(cuRsorp
						.getString(cuRsorp.getColumnIndex("province_name"))));
			}
			cuRsorp.close();
		}
		TCAgent.onResume(this);

		super.onResume();
	}

	/**
	 * Must run before anything reads database, bkProgressDialog, toastShow, choosePr or
	 * chooseCity. onCreate calls it before the extras are read.
	 */
	public void initView() {
		// Initialises the fields the rest of the class depends on; onCreate calls this before
		// reading the extras.
		database = App.getInstance().getniSqlite().getReadableDatabase();
		initTitle(getResources().getString(R.string.add_bk_card_text));
		setTitle(getString(R.string.add_bk_card_text));
		bkProgressDialog = BkProgressDialog.getInstance(this);
		choosePr=new ArrayList<String>();
		chooseCity=new ArrayList<String>();
		toastShow = new ToastShow(this);
		bkProgressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result 2 passes result 2 back to the caller; every result,
		// including a cancel, finishes this screen.
		if (requestCode == 0 && resultCode == 2) {
			setResult(2);
		}
		finish();
	}

	/**
	 * Uses the names when any are given; otherwise it reads colName from every cursor row, since
	 * moveToFirst takes row one and the moveToNext loop takes the rest. For example, three rows
	 * give three entries.
	 */
	public void setSpinnerAdapter(Cursor cursor, String colName, Spinner spinner,
			String... names) {
		bkProgressDialog.dismiss();
		List<String> name;
		if (names.length <= 0 && cursor != null) {
			name = new ArrayList<String>();
			if (cursor.moveToFirst()) {
				name.add(cursor.getString(cursor.getColumnIndex(colName)));
			}
			while (cursor.moveToNext()) {
				name.add(cursor.getString(cursor.getColumnIndex(colName)));
			}
		} else {
			name = Arrays.asList(names);
		}

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, name);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayAdapter);
		// Only a cursor fill in edit mode counts in flag. That fill also appends the names to
		// choosePr or chooseCity and, for cities, selects the stored city.
		if (bus != null && colName != null) {
			flag++;
		if (colName.equals("province_name")) {
			choosePr.addAll(name);
		} else {
			chooseCity.addAll(name);
				Cursor cuRsorcity = database
						.rawQuery(
								"select city_name from tb_City where city_code=?  ",
								new String[] { bus
										.getString("city") });
				if (cuRsorcity.getCount() > 0) {
					cuRsorcity.moveToFirst();
					shareView.cityNameText
							.setSelection(chooseCity.indexOf(cuRsorcity
									.getString(cuRsorcity
											.getColumnIndex("city_name"))));
			}
				cuRsorcity.close();
			}
		}
	}
	/**
	 * A non-empty list becomes the adapter's backing list without a copy. An empty list falls back
	 * to reading colName from the cursor.
	 */
	public void setSpinnerAdapter(Cursor cursor, String colName, Spinner spinner,
			ArrayList<String> names) {
		bkProgressDialog.dismiss();
		List<String> name;
		if (names.size() <= 0) {
			name = new ArrayList<String>();
			if (cursor.moveToFirst()) {
				name.add(cursor.getString(cursor.getColumnIndex(colName)));
			}
			while (cursor.moveToNext()) {
				name.add(cursor.getString(cursor.getColumnIndex(colName)));
			}
		} else {
			name =names;
		}

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, name);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayAdapter);
		// Same edit-mode bookkeeping as the varargs overload: flag is raised, the names are
		// recorded and the stored city is preselected.
		if (bus != null && colName != null) {
			flag++;
			if (colName.equals("province_name")) {
				choosePr.addAll(name);
			} else {
				chooseCity.addAll(name);
				Cursor cuRsorcity = database
						.rawQuery(
								"select city_name from tb_City where city_code=?  ",
								new String[] { bus
										.getString("city") });
				if (cuRsorcity.getCount() > 0) {
					cuRsorcity.moveToFirst();
					shareView.cityNameText
							.setSelection(chooseCity.indexOf(cuRsorcity
									.getString(cuRsorcity
											.getColumnIndex("city_name"))));
				}
				cuRsorcity.close();
				}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with TCAgent.onResume in onResume so the analytics library sees each visible
		// period.
		TCAgent.onPause(this);
	}
}
