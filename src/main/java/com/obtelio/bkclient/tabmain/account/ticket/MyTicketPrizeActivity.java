/*
 * Lists the user's prizes page by page: onCreate requests page 1 for the stored uid, and a scroll
 * listener requests the next page when the list stops with its last row visible. The Handler turns
 * each entry into a two-item list, name then date, appends it to listShow, and either attaches or
 * refreshes myPrizeAdpter. isLoading blocks a second request while one is pending, and askPage
 * advances only after a page that contained a "result" array.
 */
package com.obtelio.bkclient.tabmain.account.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtelio.bkclient.adapter.MyPrizeAdpter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的礼券 - 我的奖品
 */
public class MyTicketPrizeActivity extends BaseAc {

	private ListView lvView;
	private BkProgressDialog bkProgressDialog;
	/**
	 * Each row is [name, date] in that order, built in handleMessage; rows are only ever appended.
	 */
	private List<ArrayList<String>> listShow;
	private MyPrizeAdpter myPrizeAdpter;
	private ToastShow toastShow;
	private LinearLayout llMore;// 加载
	private String uid = "";// 用户唯一标识
	private int askPage = 1;// 请求页数
	/**
	 * Cleared at the start of every reply, whatever its code, which lets the scroll trigger fire
	 * again.
	 */
	private boolean isLoading = false;// 是否正在请求

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygifprize);
		lvView = (ListView) findViewById(R.id.lv_mygifprize_show);
		listShow = new ArrayList<ArrayList<String>>();
		myPrizeAdpter = new MyPrizeAdpter(this, listShow);
		toastShow = new ToastShow(this);
		llMore = (LinearLayout) findViewById(R.id.lv_more);
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		uid = Store.getUserUid(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);// 用户唯一标识
		params.put("count", askPage + "");// 请求第几页数据
		isLoading = true;
		RequestServiceInterface.getThreadValue(
				"https://app-api.lendingapp.example/v3.0/mobile/service/prizelist", params, handler);
		lvView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Both checks must hold: with 20 rows, the last visible position must be 19,
					// and no request may be pending.
					if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading) {
						isLoading = true;
						llMore.setVisibility(LinearLayout.VISIBLE);
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("uid", uid);// 用户唯一标识
						params.put("count", askPage + "");// 请求第几页数据
						RequestServiceInterface.getThreadValue(
								"https://app-api.lendingapp.example/v3.0/mobile/service/prizelist", params, handler);
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			isLoading = false;
			// The footer is hidden before the message code is checked, so it also disappears after
			// a 0X111 reply.
			llMore.setVisibility(LinearLayout.GONE);
			if (msg.what == 0X111) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 0X222) {
				Bundle bundle = msg.getData();
				try {
					JSONObject json = new JSONObject(bundle.getString("result"));
					// "200" only shows the server message and adds nothing; any other code is read
					// as data.
					if (json.getString("code").equals("200")) {
						toastShow.show(json.getString("message"));
					} else {
						if (json.has("result")) {
							JSONArray jsonArray = json.getJSONArray("result");
							// 数据加载到集合中
							for (int i = 0; i < jsonArray.length(); i++) {
								ArrayList<String> list = new ArrayList<String>();
								list.add(jsonArray.getJSONObject(i).getString(
										"name"));
								list.add(jsonArray.getJSONObject(i).getString(
										"date"));
								listShow.add(list);
							}
							// Attached once on page 1; later pages change the same listShow, so
							// notifyDataSetChanged refreshes the view.
							if (askPage == 1) {
								lvView.setAdapter(myPrizeAdpter);
							} else {
								myPrizeAdpter.notifyDataSetChanged();
							}
							// Moves on only after a page with results; a reply without "result"
							// leaves askPage unchanged, so the next scroll asks for the same page
							// again.
							askPage++;
						} else {
							// An empty page 1 means no prizes yet, while an empty later page means
							// the list has ended.
							if (askPage == 1) {
								toastShow.show("您暂未获得奖品");
							} else {
								toastShow.show("没有跟多了");
							}
						}
					}
				} catch (JSONException e) {
					// Malformed JSON leaves earlier rows in place and shows the generic error
					// text.
					e.printStackTrace();
					toastShow.show(getResources().getString(R.string.trhow));
				}
			}
		}
	};

}
