/*
 * Shows one user's repayment plan for a month as a calendar and a list. showList sends the uid and
 * a date to a remote service, and the handler turns the JSON reply into month totals,
 * ItemReceivePayments rows and the days to colour on the calendar. The month arrows and the month
 * title reload a month by asking for its first day. A click on a day filters the loaded month to
 * that day and works out day totals locally, with no new request. payDetail, payDetailCopy,
 * listDay and mouth are shared by the handler, the day click and showList.
 */
package com.obtelio.bkclient.tabmain.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.util.Handler_System;
import com.obtelio.bkclient.adapter.ShowReceivePaymentsAdapter;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.ItemReceivePayments;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.ComparatorItemReceivePayments;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.CalendarView;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedPaymentsActivity extends BaseAc implements View.OnClickListener {
	private CalendarView calendar;
	private ImageButton btLeft;
	private ImageButton btRigth;
	private TextView showdate, titleshow;
	/**
	 * Amount views (shouldam, factam, overAmount) and count views (the *Show fields) hold month
	 * figures after a reply and day figures after a day click.
	 */
	private TextView shouldam, factam, shouldShow, factShow, overAmount, overAccountShow;
	SimpleDateFormat format;
	private Button back;
	private String date;
	/**
	 * The adapter renders this list, which is sorted and filtered in place; payDetailCopy keeps
	 * the same items unfiltered so a day click can start again from the whole month.
	 */
	private List<ItemReceivePayments> payDetail;
	private List<ItemReceivePayments> payDetailCopy;

	ShowReceivePaymentsAdapter lvAdapter;
	BkProgressDialog bkProgressDialog;
	private ListView lvPayMomeyItem;
	private String uid;
	String takeDate;
	/**
	 * Day numbers without a leading zero, such as "5" not "05", so they match the parsed day in
	 * the day click.
	 */
	private List<String> listDay;
	private ToastShow toastShow;
	/**
	 * Year-month from the last arrow click; it stays empty until an arrow is used, and the title
	 * click then falls back to the calendar's current month.
	 */
	private String currentDate = "";
	NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
	/**
	 * Month as the calendar returns it, unpadded, compared with the clicked date's parsed month.
	 */
	private String mouth;
	private TextView mainRigth;
	/**
	 * The selected day's items split by whether tpld is set; the *Lists fields point to them after
	 * removeDuplicate, which edits the same list.
	 */
	private List<ItemReceivePayments> tpldList;
	private List<ItemReceivePayments> lidList;
	List<ItemReceivePayments> tpldLists;
	List<ItemReceivePayments> lidLists;
	/**
	 * Built during field setup on the UI thread, so replies are handled on that thread; every
	 * message first closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			// A what of 273 shows the generic error text; 546 carries the reply text under the
			// bundle key "result".
			if (msg.what == 273) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject json = new JSONObject(
							bundle.getString("result"));
					// A "200" code only toasts the server message; any other code is parsed as
					// data.
					if (json.getString("code").equals("200")) {
						toastShow.show(json.getString("message"));
					} else {

						format = new SimpleDateFormat("yyyy-MM-dd");
						JSONObject result = json.getJSONObject("result");
						shouldam.setText("￥"+CorytTool.valueIsNull(result.getString("should_amount")));// 已收
						factam.setText("￥"+CorytTool.valueIsNull(result.getString("fact_amount"))); // 待收
						overAmount.setText("￥"+CorytTool.valueIsNull(result.getString("overdue_amount"))); // 逾期本月总额
						shouldShow.setText("本月已收 " + CorytTool.valueIsNull(String.valueOf(result.getInt("should_count")))
								+ "笔");
						factShow.setText("本月待收 " + CorytTool.valueIsNull(String.valueOf(result.getInt("fact_count")))
								+ "笔");
						overAccountShow.setText("本月逾期 "
								+ CorytTool.valueIsNull(String.valueOf(result.getInt("overdue_count"))) + "笔");

						// Each detail entry becomes one item, and the same object goes into both
						// payDetail and payDetailCopy.
						JSONArray jsonArray = result.getJSONArray("detail");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							ItemReceivePayments itemReceivePayments = new ItemReceivePayments();
							itemReceivePayments.setProjectId(CorytTool
									.valueIsNull(jsonObject.getString("lid")));
							itemReceivePayments.setTpld(CorytTool
									.valueIsNull(jsonObject.getString("tpld")));
							itemReceivePayments.setStatus(jsonObject.getString("state"));
							itemReceivePayments.setProjectName(CorytTool
									.valueIsNull(jsonObject.getString("title")));
							itemReceivePayments.setType(jsonObject.getString("type"));
							// The day is the third "-" part cut at the first space and parsed, so
							// a part "05 10:00" gives "05" and then "5".
							String shoulddate = jsonObject.getString("should_date");
							// 记录有回款的日期，用于日历标色
							String day = String.valueOf(Integer.parseInt(shoulddate.split("-")[2]
									.split(" ")[0].trim()));
							if(!listDay.contains(day)){
								
								listDay.add(String.valueOf(Integer.parseInt(day)));
							}
							itemReceivePayments.setShoudDate(shoulddate);
							itemReceivePayments.setFactDate(jsonObject.getString("fact_date"));
							itemReceivePayments.setAmount(jsonObject.getString("amount"));
							payDetail.add(itemReceivePayments);
							payDetailCopy.add(itemReceivePayments);
						}
					}
// Runs after both branches, so sorting and the list refresh also happen when only a message was
// shown.
if(listDay.size()>0){
					calendar.setDayColor(listDay);
}
					ComparatorItemReceivePayments comPayments = new ComparatorItemReceivePayments();
					// Only payDetail is sorted; payDetailCopy keeps server order, so a day view
					// rebuilt from the copy is in that order.
					Collections.sort(payDetail, comPayments);
					lvAdapter.notifyDataSetChanged();
					CorytTool.setListViewHeightBasedOnChildren(lvPayMomeyItem);
				} catch (JSONException e) {
					toastShow.show(getResources().getString(R.string.trhow));
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first, since the listeners and showList use the views and lists it
		// creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivedpayments);
		initView();
		btLeft.setOnClickListener(this);
		btRigth.setOnClickListener(this);
		back.setOnClickListener(this);
		showdate.setOnClickListener(this);
		mainRigth.setOnClickListener(this);
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public
			void OnItemClick(Date date) {
				// Month navigation and onDestroy set this flag back to false.
				App.getInstance().daySelected = true;
				TCAgent.onEvent(ReceivedPaymentsActivity.this, "回款计划-日历控件", "事件标签");
				AdobeAnalyticsUtil
						.trackAction("我的账户：回款计划：按钮-选择日期");
				// Clearing the work lists and restoring the month means each click filters the
				// whole month, not the previous day's result.
				payDetail.clear();
				tpldList.clear();
				tpldLists.clear();
				lidList.clear();
				lidLists.clear();
				payDetail.addAll(payDetailCopy);
				lvAdapter.notifyDataSetChanged();
				CorytTool.setListViewHeightBasedOnChildren(lvPayMomeyItem);
				format = new SimpleDateFormat("yyyy-MM-dd");
				String dt = format.format(date);
				String[] dates = dt.split("-");
				BigDecimal currentShouleMoney = new BigDecimal(0);
				int cuurentShouleNum = 0;
				BigDecimal currentCanMoney = new BigDecimal(0);
				int cuurentCanNum = 0;
				BigDecimal currentYuMoney = new BigDecimal(0);
				int cuurentYuNum = 0;
				String day = String.valueOf(Integer.parseInt(dates[2]));
				// Items from other days are gathered here and removed after the loop, so no index
				// moves while it runs.
				List<ItemReceivePayments> list = new ArrayList<ItemReceivePayments>();
				// Only dates in the displayed month count. mouth holds the month without a leading
				// zero (e.g. "3"), so the clicked month is parsed to match. A click on another
				// month's date only shows the whole month's list again.
				if (mouth.equals(String.valueOf(Integer.parseInt(dates[1])))) {
					// With no payment on that day the list is emptied and every total and count
					// shows zero.
					if (listDay.contains(day)) {
						for (int i = 0; i < payDetail.size(); i++) {
							String data = String.valueOf(Integer.parseInt(payDetail.get(i)
									.getShoudDate().split("-")[2].split(" ")[0].trim()));
							if (!data.equals(day)) {
								list.add(payDetail.get(i));
							} else {
								String stat = payDetail.get(i).getStatus();
								// Items with a non-empty tpld are counted by tpld, all others by
								// project id.
								if (!payDetail.get(i).getTpld().equals("")
										&& payDetail.get(i).getTpld() != null) {
									tpldList.add(payDetail.get(i));
								}else{
									lidList.add(payDetail.get(i));
								}
								// Thousands separators are stripped first, so "1,250.00" becomes
								// 1250.00; every item of the day adds its amount, and any status
								// other than the two named ones counts as overdue.
								BigDecimal am = new BigDecimal(payDetail.get(i)
										.getAmount().replace(",", ""));
								if (stat.equals("已收")) {
									currentShouleMoney = currentShouleMoney.add(am);
								} else if (stat.equals("待收")) {
									currentCanMoney = currentCanMoney.add(am);
								} else {
									currentYuMoney = currentYuMoney.add(am);
								}
							}
						}
						// Counts use one item per distinct key while amounts add every item: two
						// 待收 items with the same tpld and amounts 100 and 50 give a total of 150
						// but a count of 1.
						tpldLists = removeDuplicate(tpldList, "tpld");
						lidLists = removeDuplicate(lidList, "lid");
						for (ItemReceivePayments itemReceivePayments : tpldLists) {
							if (itemReceivePayments.getStatus().equals("已收")) {
								cuurentShouleNum = cuurentShouleNum + 1;
							} else if (itemReceivePayments.getStatus().equals("待收")) {
								cuurentCanNum = cuurentCanNum + 1;
							} else {
								cuurentYuNum = cuurentYuNum + 1;
							}
						}
						for (ItemReceivePayments itemReceivePayments : lidLists) {
							if (itemReceivePayments.getStatus().equals("已收")) {
								cuurentShouleNum = cuurentShouleNum + 1;
							} else if (itemReceivePayments.getStatus().equals("待收")) {
								cuurentCanNum = cuurentCanNum + 1;
							} else {
								cuurentYuNum = cuurentYuNum + 1;
							}
						}

						// Works because list holds the same objects taken from payDetail.
						payDetail.removeAll(list);

						CorytTool.setListViewHeightBasedOnChildren(lvPayMomeyItem);
					} else {
						payDetail.clear();
					}
					// Day totals use the locale currency format and day wording in place of the
					// month figures.
					shouldam.setText(numberFormat.format(currentShouleMoney)); // 已收
					factam.setText(numberFormat.format(currentCanMoney)); // 待收
					overAmount.setText(numberFormat.format(currentYuMoney)); // 逾期
					shouldShow.setText("当天已收 " + cuurentShouleNum + "笔");
					factShow.setText("当天待收 " + cuurentCanNum + "笔");
					overAccountShow.setText("当天逾期 " + cuurentYuNum + "笔");
					lvAdapter.notifyDataSetChanged();
					CorytTool.setListViewHeightBasedOnChildren(lvPayMomeyItem);
					
				}
			}
		});

		format = new SimpleDateFormat("yyyy-MM-dd");
		date = format.format(new Date());
		showList(date);
		lvAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps the first item for each key and removes later items in place, comparing project id
	 * when flag is "lid" and tpld for any other flag, then returns the list it was given. The
	 * inner loop walks down from the end so a removal never shifts an index still to be checked;
	 * keys A, B, A, A leave A, B. Lists of zero or one item come back unchanged.
	 */
	public static List<ItemReceivePayments> removeDuplicate(List<ItemReceivePayments> list, String flag) {

		if (flag.equals("lid")) {
			for (int i = 0; i < list.size() - 1; i++) {
				for (int j = list.size() - 1; j > i; j--) {
					if (list.get(j).getProjectId().equals(list.get(i).getProjectId())) {
						list.remove(j);
					}
				}
			}
		} else {
			for (int i = 0; i < list.size() - 1; i++) {
				for (int j = list.size() - 1; j > i; j--) {
					if (list.get(j).getTpld().equals(list.get(i).getTpld())) {
						list.remove(j);
					}
				}
			}
		}

		return list;
	}

	@Override
	protected void onResume() {
		lvAdapter.notifyDataSetChanged();
		CorytTool.setListViewHeightBasedOnChildren(lvPayMomeyItem);
		TCAgent.onResume(this);
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		format = new SimpleDateFormat("yyyy年MM月");
		calendar = (CalendarView) findViewById(R.id.calendar);
		showdate = (TextView) findViewById(R.id.calendarCenter);
		btLeft = (ImageButton) findViewById(R.id.calendarLeft);
		btRigth = (ImageButton) findViewById(R.id.calendarRight);
		back = (Button) findViewById(R.id.cancle);
		titleshow = (TextView) findViewById(R.id.main_title_name);
		lvPayMomeyItem = (ListView) findViewById(R.id.lv_recivepaymomey_content_item);
		shouldam = (TextView) findViewById(R.id.tv_currentmoth_revicemoney); // 已收
		factam = (TextView) findViewById(R.id.tv_currentmoth_allrevicemoney); // 待收
		shouldShow = (TextView) findViewById(R.id.tv_should_show);
		factShow = (TextView) findViewById(R.id.tv_fact_show);
		overAmount = (TextView) findViewById(R.id.tv_currentmoth_revicemoney1); // 逾期本月总额
		overAccountShow = (TextView) findViewById(R.id.tv_fact_show1);
		mainRigth = (TextView) findViewById(R.id.main_title_right);
		payDetail = new ArrayList<ItemReceivePayments>();
		payDetailCopy = new ArrayList<ItemReceivePayments>();
		uid = Store.getUserUid(ReceivedPaymentsActivity.this);
		tpldList = new ArrayList<ItemReceivePayments>();
		lidList = new ArrayList<ItemReceivePayments>();
		tpldLists = new ArrayList<ItemReceivePayments>();
		lidLists = new ArrayList<ItemReceivePayments>();
		TCAgent.onEvent(ReceivedPaymentsActivity.this, "进入我的账户-回款计划", "事件标签");
		AdobeAnalyticsUtil
		.trackState("我的账户：回款计划");
		// The adapter is given the payDetail object itself, so in-place edits plus
		// notifyDataSetChanged refresh the view.
		lvAdapter = new ShowReceivePaymentsAdapter(payDetail, ReceivedPaymentsActivity.this);
		lvPayMomeyItem.setAdapter(lvAdapter);
		lvPayMomeyItem.setFocusable(false);
		takeDate = SimpleDateFormat.getDateInstance().format(new Date());
		back.setVisibility(View.VISIBLE);
		mainRigth.setVisibility(View.VISIBLE);
		mainRigth.setBackgroundResource(R.drawable.icon_help_2);
		titleshow.setText("回款计划");
		bkProgressDialog = BkProgressDialog.getInstance(this);
		listDay = new ArrayList<String>();
		toastShow = new ToastShow(ReceivedPaymentsActivity.this);
		// The year-month string is split on "-"; its month part becomes mouth and the title text.
		String[] ya = calendar.getYearAndmonth().split("-");
		mouth = ya[1];System.out.println(calendar.getYearAndmonth());
		if (ya != null) {
			showdate.setText(ya[0] + "年" + ya[1] + "月");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendarLeft:
			/** 点击左边,月份减一 */
			App.getInstance().daySelected = false;
			// The calendar moves a month and returns the new year-month; the month is padded only
			// for the request, so "3" is sent as "03" with day "01".
			String leftYearAndmonth = calendar.clickLeftMonth();
			currentDate = leftYearAndmonth;
			String[] lya = leftYearAndmonth.split("-");
			mouth = lya[1];
			showdate.setText(lya[0] + "年" + lya[1] + "月");
			lya[1] = lya[1].length() == 1 ? ("0" + lya[1]) : lya[1];
			showList(lya[0] + "-" + lya[1] + "-" + "01");
			break;
		case R.id.calendarRight:
			App.getInstance().daySelected = false;
			/** 点击右边,月份加一 */
			String rightYearAndmonth = calendar.clickRightMonth();
			currentDate = rightYearAndmonth;
			String[] rya = rightYearAndmonth.split("-");
			mouth = rya[1];
			showdate.setText(rya[0] + "年" + rya[1] + "月");
			rya[1] = rya[1].length() == 1 ? ("0" + rya[1]) : rya[1];
			showList(rya[0] + "-" + rya[1] + "-" + "01");
			break;
		// Reloads the whole month on show, clearing any day filter.
		case R.id.calendarCenter:
			AdobeAnalyticsUtil
			.trackAction("我的账户：回款计划：按钮-选择整月");
			App.getInstance().daySelected = false;
			/** 点击中间,显示当前所选月份的整月数据 */
			String current;
			if (currentDate.equals("")) {
				current = calendar.getCurrentMonth();
			} else {
				current = currentDate;
			}
			String[] cur = current.split("-");
			mouth = cur[1];
			showdate.setText(cur[0] + "年" + cur[1] + "月");
			cur[1] = cur[1].length() == 1 ? ("0" + cur[1]) : cur[1];
			showList(cur[0] + "-" + cur[1] + "-" + "01");
			break;
		case R.id.cancle:
			finish();
			break;
		case R.id.main_title_right:
			AdobeAnalyticsUtil
					.trackAction("我的账户：回款计划：按钮-说明");
			Intent intent = new Intent(ReceivedPaymentsActivity.this,
					ShowGuidePayMents.class);
			// "type" tells the help screen which page opened it.
			intent.putExtra("type", "ReceivedPaymentsActivity");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求指定日期的回款计划数据
	 * 
	 * @param date
	 */
	public void showList(String date) {
		// Without a network only a toast is shown, and the current list and totals stay as they
		// are.
		if (Handler_System.isNetworkAvailable(ReceivedPaymentsActivity.this)) {
			bkProgressDialog.show();
			bkProgressDialog.setContentText("加载中，请稍后……");
			// Rows and day colours of the old month are cleared before the request, so the list is
			// empty while loading and the reply fills it from scratch.
			payDetail.clear();
			payDetailCopy.clear();
			listDay.clear();
			if (lvAdapter != null) {
				lvAdapter.notifyDataSetChanged();
			}
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("uid", uid);
			params.put("date", date);
			RequestServiceInterface.getThreadValue("https://app-api.lender.example/v3.0/mobile/service/payeeinfo", params, handler);
		} else {
			toastShow.show("网络连接失败接！请检查您的网络");
		}
	}

	@Override
	protected void onDestroy() {
		// daySelected lives on the App instance, which outlasts this activity, so it is reset
		// here.
		App.getInstance().daySelected = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
		TCAgent.onPause(this);
	}
}
