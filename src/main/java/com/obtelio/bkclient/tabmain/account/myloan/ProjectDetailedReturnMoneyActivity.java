/*
 * Shows the repayment schedule of one loan or transfer. onCreate calls initView, which reads the
 * ids, shows the progress dialog and creates the three row lists. It then posts a request through
 * RequestServiceInterface with the handler as callback. The handler fills the header texts and the
 * progress bar, and sorts each detail entry into the principal, interest or other list by its
 * type. The radio buttons swap the list adapter and the highlighted indicator between those three
 * lists. A non-empty tpId takes priority over lid when choosing the request.
 */
package com.obtelio.bkclient.tabmain.account.myloan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtelio.bkclient.adapter.RetrunMoneyAdpter;
import com.obtelio.bkclient.datebase.Store;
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
 * @ClassName: ProjectDetailedReturnMoneyActivity
 * @Description: 回款明细界面
 */
public class ProjectDetailedReturnMoneyActivity extends BaseAc implements
		OnCheckedChangeListener {

	// 标题
	private RadioButton rbPr, rbInt, rbSub;
	private ListView listView;
	// 详细基本信息
	private TextView tvPaymentAmount, tvPaymentPayeeCycle, tvProgress,
			tvPaymentFactInterest, tvPaymentResidueCapitalInterest;
	private BkProgressDialog bkProgressDialog;
	//进度条
	private ProgressBar progressBar;
	// 声明控件
	private View showView1, showView2, showView3;
	// 标题下方的指示条,用于切换显示颜色
	private View views[] = new View[3];
	private ToastShow toastShow;
	// 声明需要出入的数据
	private String lid, uid, tpId = "";

	// 声明封装请求来的数据的数组容器
	private List<ArrayList<String>> arrayListb, arrayListl, arrayListt;

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the message type is checked, so the dialog shown in initView closes
			// on both error and success.
			bkProgressDialog.dismiss();
			// what 273 only shows the generic error text; what 546 carries the response body under
			// the Bundle key "result".
			if (msg.what == 273) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 546) {
				Bundle b = msg.getData();
				String data = b.getString("result");
				// 按照需求在此解析数据
				try {
					JSONObject jsonObject = new JSONObject(data);
					if (!jsonObject.getString("code").equals("200")) {
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("result");
						// 设置标题信息
						tvPaymentAmount.setText("￥"
								+ CorytTool.valueIsNull(String
										.valueOf(jsonObject2
												.getString("bid_amount"))));
						tvPaymentPayeeCycle
								.setText(CorytTool
										.valueIsNull("￥"
												+ String.valueOf(jsonObject2
														.getString("interest"))));
						// progress comes as a string and is parsed, while total_cycle is read as
						// an int; for example progress "3" and total_cycle 12 show "3/12" and fill
						// a quarter of the bar.
						int pro = Integer.parseInt(jsonObject2
								.getString("progress"));
						int max = jsonObject2.getInt("total_cycle");
						tvProgress.setText(pro + "/" + max);
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setMax(max);
						progressBar.setProgress(pro);
						// 设置详细信息
						tvPaymentFactInterest
								.setText("￥"
										+ CorytTool
												.valueIsNull(jsonObject2
														.getString("fact_capital_interest")));
						tvPaymentResidueCapitalInterest
								.setText("￥"
										+ CorytTool
												.valueIsNull(jsonObject2
														.getString("residue_capital_interest")));
						// 解析详细内容

						JSONArray details = jsonObject2.getJSONArray("detail");
						// Each detail entry becomes one row; the third item is fact_date when
						// state equals "已收", otherwise should_date, so unreceived rows hold
						// should_date twice.
						for (int i = 0; i < details.length(); i++) {
							ArrayList<String> array = new ArrayList<String>();
							String arrayChild = details.getJSONObject(i)
									.getString("type");
							// 状态
							array.add(details.getJSONObject(i).getString("state"));
							// 回款金额
							array.add(details.getJSONObject(i).getString("amount"));
							// 判断状态
							if (details.getJSONObject(i).getString("state")
									.equals("已收")) {
								// 时间
								array.add(details.getJSONObject(i)
										.getString("fact_date"));

							} else {
								array.add(details.getJSONObject(i)
										.getString("should_date"));

							}
							// 期数参数
							array.add(details.getJSONObject(i).getString(
									"current_cycle")
									+ "/" + jsonObject2.getInt("total_count")+"期");
							// 时间(应还款日期)
							array.add(details.getJSONObject(i).getString(
									"should_date"));
							// Type "本金" goes to the principal tab, "利息" to the interest tab, and
							// every other type to the third tab.
							if (arrayChild.equals("本金")) {
								arrayListb.add(array);
							} else if (arrayChild.equals("利息")) {
								arrayListl.add(array);
							} else
								arrayListt.add(array);

						}
						// Only the principal rows are bound here, matching rbPr being checked in
						// onCreate; the other lists appear once their tab is selected.
						listView.setAdapter(new RetrunMoneyAdpter(
								ProjectDetailedReturnMoneyActivity.this,
								arrayListb));
					} else {
						toastShow.show(jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					toastShow.show(getResources().getString(R.string.trhow));
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetailedreturnmoney);
		// Must run first: it resolves the views, reads the ids and creates the lists that the
		// listeners and the handler use.
		initView();
		// 初始化标题显示
		rbPr.setChecked(true);
		// 给标题设置监听
		rbPr.setOnCheckedChangeListener(this);
		rbInt.setOnCheckedChangeListener(this);
		rbSub.setOnCheckedChangeListener(this);
		// 请求网络数据
		if (tpId != null && !tpId.equals("")) {
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("uid", uid);
			// The same key "tpld" names both the intent extra read in initView and the request
			// parameter.
			map.put("tpld", tpId);
			RequestServiceInterface
					.getThreadValue(
							"https://app-api.example/v3.0/mobile/service/payeetransferbaseinfo",
							map, handler);
		} else if (lid != null && !lid.equals("")) {
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("uid", uid);
			map.put("lid", lid);
			RequestServiceInterface.getThreadValue(
					"https://app-api.example/v3.0/mobile/service/payeeloanbaseinfo",
					map, handler);
		}
	}

	private void initView() {
		rbPr = (RadioButton) findViewById(R.id.rb_projectdetailedreturnmoney_principal);
		rbInt = (RadioButton) findViewById(R.id.rb_projectdetailedreturnmoney_interest);
		rbSub = (RadioButton) findViewById(R.id.rb_projectdetailedreturnmoney_interestsubsidy);
		listView = (ListView) findViewById(R.id.lv_returnmoney_show);
		tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);
		tvPaymentPayeeCycle = (TextView) findViewById(R.id.tv_payment_payee_cycle);
		tvProgress = (TextView) findViewById(R.id.tv_Progress);
		tvPaymentFactInterest = (TextView) findViewById(R.id.tv_payment_fact_interest);
		tvPaymentResidueCapitalInterest = (TextView) findViewById(R.id.tv_payment_residue_capital_interest);
		progressBar = (ProgressBar) findViewById(R.id.pb_payment_fact_capital_interest);

		// 呈现标题下面的按钮区域
		showView1 = findViewById(R.id.view_project_show1);
		showView2 = findViewById(R.id.view_project_show2);
		showView3 = findViewById(R.id.view_project_show3);
		views[0] = showView1;
		views[1] = showView2;
		views[2] = showView3;

		// 获得ID用于请求网络回款详情数据
		lid = getIntent().getStringExtra("lid");
		uid = Store.getUserUid(ProjectDetailedReturnMoneyActivity.this);
		// 获得tpId
		tpId = getIntent().getStringExtra("tpld");
		toastShow = new ToastShow(ProjectDetailedReturnMoneyActivity.this);
		bkProgressDialog = BkProgressDialog
				.getInstance(ProjectDetailedReturnMoneyActivity.this);
		// Shown before any request is posted; only the handler dismisses it.
		bkProgressDialog.show();
		CorytTool.changeViewColor(R.id.view_project_show1,
				ProjectDetailedReturnMoneyActivity.this, views);
		// Created here, before the request is sent, so the handler always has lists to add to.
		arrayListb = new ArrayList<ArrayList<String>>();
		arrayListl = new ArrayList<ArrayList<String>>();
		arrayListt = new ArrayList<ArrayList<String>>();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A callback with isChecked false is ignored, so only the newly selected button rebinds
		// the list and moves the highlight.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_projectdetailedreturnmoney_principal:
				listView.setAdapter(new RetrunMoneyAdpter(
						ProjectDetailedReturnMoneyActivity.this, arrayListb));
				CorytTool.changeViewColor(R.id.view_project_show1,
						ProjectDetailedReturnMoneyActivity.this, views);
				break;
			case R.id.rb_projectdetailedreturnmoney_interest:
				CorytTool.changeViewColor(R.id.view_project_show2,
						ProjectDetailedReturnMoneyActivity.this, views);
				listView.setAdapter(new RetrunMoneyAdpter(
						ProjectDetailedReturnMoneyActivity.this, arrayListl));
				break;
			case R.id.rb_projectdetailedreturnmoney_interestsubsidy:
				CorytTool.changeViewColor(R.id.view_project_show3,
						ProjectDetailedReturnMoneyActivity.this, views);
				listView.setAdapter(new RetrunMoneyAdpter(
						ProjectDetailedReturnMoneyActivity.this, arrayListt));
				break;
			}
		}
	}

}
