/*
 * Lists the user's unused coupons for one plan and returns the chosen one to the calling screen as
 * an activity result. init sends the list request and builds CounponAdapter with the list, the
 * user's amount and myHandler; the adapter reports a tap as message 0 with the row position in
 * arg1, and the handler returns that coupon. The right title button returns isCancled true, so the
 * caller can tell "no coupon" from a choice; a pull-down refresh repeats the list request.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.obtelio.bkclient.adapter.CounponAdapter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_coupon)
public class CouponAc extends BaseTypeAc {
	@InjectView(pull = false, down = false)
	private ListView lv_records;

	@InjectView
	private TextView tv_num;

	private String fp_id;

	private CounponAdapter adapter;

	private ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();

	private double myAmount = 0;

	@Override
	protected void init() {
		super.init();
		setTitle("抵用券");
		AdobeAnalyticsUtil.trackState("示例平台：投资：嘉财：信息：加入确认：抵用券");

		setRightRes(0);
		setRightText("不使用");
		setRightViewClickLsn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdobeAnalyticsUtil.trackAction("加入确认：抵用券：文字链-不使用");

				Intent it = new Intent();
				it.putExtra("isCancled", true);
				setResult(RESULT_OK, it);
				finish();
			}
		});
		fp_id = getIntent().getStringExtra("fp_id");
		String url = "https://app-api.lending.example/v3.0/mobile/service/unusedcouponlist";
		getUnUsedCouponData(url);

		// The caller must pass "myAmount"; thousands separators are removed before parsing, so
		// "1,000.50" becomes 1000.5, which tv_num then shows as "1000.5".
		myAmount = Utils.toDouble(getIntent().getStringExtra("myAmount").replace(",", ""));
		tv_num.setText(myAmount + "");

		// The adapter gets myAmount along with the handler, and its row taps come back through
		// myHandler.
		adapter = new CounponAdapter(this, data_list, myAmount, myHandler);
		lv_records.setAdapter(adapter);
	}

	private Handler myHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				/***
				 * 选择抵用券点击事件
				 */
				TCAgent.onEvent(CouponAc.this, "优惠券", "优惠券列表项点击");

				// arg1 is the tapped row's index into data_list, so data_list must still match
				// what the adapter shows.
				HashMap<String, Object> map = data_list.get(msg.arg1);
				String amount = Utils.getValueFromMap(map, "amount");

				AdobeAnalyticsUtil.trackAction("加入确认：抵用券：选择-" + amount + "元抵用券");

				Intent it = new Intent();
				it.putExtra("amount", amount);
				it.putExtra("minimum_amount", Utils.getValueFromMap(map, "minimum_amount"));
				it.putExtra("coupon_id", Utils.getValueFromMap(map, "coupon_id"));
				// Set explicitly so the caller always finds the flag, matching the true sent by
				// the right button.
				it.putExtra("isCancled", false);
				setResult(RESULT_OK, it);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void getUnUsedCouponData(String url) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(getApplicationContext()));
		// The plan id is sent under the "lid" parameter here.
		params.put("lid", fp_id);
		httpUtil.ajax(url, params, false);
		showProgressDialog();
	}

	@InjectPullRefresh
	private void call(int key) {
		switch (key) {
		case 2:
			String url = "https://app-api.lending.example/v3.0/mobile/service/unusedcouponlist";
			getUnUsedCouponData(url);

			break;
		default:
			break;
		}
	}

	@InjectHttp
	void result(ResponseEntity r) {
		dismissProgressDialog();

		Object data = null;
		data = httpUtil.getResultDataWithOutCheck(r);
		// Both refresh indicators are stopped on every response, including errors, so a pull
		// gesture never stays spinning.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		switch (r.getKey()) {
		case 0:
			if (data instanceof String) {
				showToast(Utils.formatString(data));
			} else if (data instanceof List<?>) {

				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data;
				// Each response replaces the whole list; an empty list clears the screen and shows
				// a message.
				data_list.clear();
				data_list.addAll(list);
				adapter.notifyDataSetChanged();
				if (Utils.isEmptyList(list)) {
					showToast("无更多数据");
				}
			}
			break;
		default:
			break;
		}
	}
}
