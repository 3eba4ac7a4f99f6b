/*
 * Shows the signed-in user's coupons as a paged list: onCreate sends the page 1 request for the
 * stored uid, and a scroll listener asks for the next page when the list comes to rest on its last
 * row. Every reply arrives at one Handler, which parses each entry into a GiftCertificate, appends
 * it to listGif and either attaches or refreshes the adapter. The loading flag and askPage are the
 * shared state: loading stops a second request while one is pending, and askPage moves forward
 * only after a page that held results.
 */
package com.obtelio.bkclient.tabmain.account.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtelio.bkclient.adapter.MyGifAdpter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.GiftCertificate;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.CorytTool;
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
 * 我的礼券--我的抵用券
 */
public class MyTicketAgainstTheCouponActivity extends BaseAc {

	private ListView lvMyGif;
	private ToastShow toastShow;
	private BkProgressDialog bkProgressDialog;
	/**
	 * Backing list shared with gifAdpter; pages are only appended, never cleared, so the adapter
	 * always sees every page loaded so far.
	 */
	private List<GiftCertificate> listGif;// 我的礼券抵用券集合
	private MyGifAdpter gifAdpter;// 我的礼券抵用券适配器
	private LinearLayout llMore;// 加载
	private String uid = "";// 用户唯一标识
	/**
	 * Next page to request, starting at 1; the handler advances it only after a reply with a
	 * "result" array, so a reply without one leaves it unchanged and the next scroll asks for the
	 * same page.
	 */
	private int askPage = 1;// 请求页数
	/**
	 * Set before each request and cleared at the top of handleMessage for every reply, so this
	 * screen has at most one page request pending.
	 */
	private boolean loading = false;// 是否正在请求

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygifagainsttencoupon);
		lvMyGif = (ListView) findViewById(R.id.lv_account_mygif);
		listGif = new ArrayList<GiftCertificate>();
		toastShow = new ToastShow(this);
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText("加载中，请稍后……");
		gifAdpter = new MyGifAdpter(this, listGif);
		llMore = (LinearLayout) findViewById(R.id.lv_more);
		// 获得uid
		uid = Store.getUserUid(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);// 用户唯一标识
		params.put("count", askPage + "");// 请求第几页数据
		loading = true;
		RequestServiceInterface
				.getThreadValue(
						"https://app-api.lendingapp.example/v3.0/mobile/service/couponlist",
						params, handler);
		lvMyGif.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Fires only when scrolling stops with the last row visible; for example, with
					// 10 rows, getLastVisiblePosition() must be 9.
					if (!loading && view.getLastVisiblePosition() == view.getCount() - 1) {
						loading = true;
						llMore.setVisibility(LinearLayout.VISIBLE);
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("uid", uid);// 用户唯一标识
						params.put("count", askPage + "");// 请求第几页数据
						RequestServiceInterface.getThreadValue(
								"https://app-api.lendingapp.example/v3.0/mobile/service/couponlist", params,
								handler);
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			loading = false;
			if (msg.what == 0X111) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 0X222) {
				Bundle bundle = msg.getData();
				try {
					llMore.setVisibility(LinearLayout.GONE);
					JSONObject json = new JSONObject(bundle.getString("result"));
					// A code of "200" only shows the server text and adds no rows; any other code
					// is read as a data reply.
					if (json.getString("code").equals("200")) {
						toastShow.show(json.getString("messge"));
					} else {
						if (json.has("result")) {
							JSONArray jsonArray = json.getJSONArray("result");
							// 将数据加载到集合中
							for (int i = 0; i < jsonArray.length(); i++) {
								GiftCertificate certificate = new GiftCertificate();
								certificate
										.setGifStatue(CorytTool
												.valueIsNull(jsonArray
														.getJSONObject(i)
														.getString("state")));
								// The worth is prefixed with the yuan sign, so if valueIsNull
								// returns 50 the row shows ￥50.
								certificate.setGifMoney("￥"
										+ CorytTool.valueIsNull(jsonArray
												.getJSONObject(i).getString(
														"worth")));
								certificate.setGifName(CorytTool
										.valueIsNull(jsonArray.getJSONObject(i)
												.getString("type")));
								certificate.setGifDate(CorytTool
										.valueIsNull(jsonArray.getJSONObject(i)
												.getString("use_time")));
								// end_time is stored as returned, without the
								// CorytTool.valueIsNull pass applied to the other fields.
								certificate
										.setGifEnDate(jsonArray.getJSONObject(i)
												.getString("end_time"));
								listGif.add(certificate);
							}
							// The adapter is attached on the first page only; later pages add to
							// the same listGif, so a change notice is enough to refresh it.
							if (askPage == 1) {
								lvMyGif.setAdapter(gifAdpter);
							} else {
								gifAdpter.notifyDataSetChanged();
							}
							askPage++;
						} else {
							// With no "result" key, page 1 means the user has no coupons, while a
							// later page means the list has ended.
							if (askPage == 1) {
								toastShow.show("您暂未获得抵用券");
							} else {
								toastShow.show("无更多数据");
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
