/*
 * Shows a bid confirmation screen built from the launching Intent's extras, then submits the bid
 * to the server. The session value "BorrowActivity" selects transfer or borrow mode. That mode
 * changes the agreement label, the loan-term text, the analytics state, and whether the request
 * sends the session "lid" or "tpld". On confirm, if the agreement box is ticked and the network is
 * up, rotateWheel shows a progress dialog, requestLoanbid sends the request, and its callback
 * opens TenderResultActivity. Result codes 1 or 2 from that screen are passed back to this
 * screen's caller before it closes.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.ProjectListParameters;
import com.obtelio.bkclient.http.oldParser.LoanbidJsonParser;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 投资－投标确认
 */
public class BidConfirmationActivity extends BaseAc implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Context mContext;// 当前上下文Context
	private TextView vouchers;
	private TextView investment_amount;// 投资金额
	private TextView loan_term;
	private Button confirm_button;// 确定
	private TextView project_name;// 项目名称
	private TextView payment_method;// 还款方式
	private TextView borrowing_agreements;
	private TextView annual_rate;
	private Button cancle; // 标题栏上的取消按钮
	private TextView maintitle; // 标题
	private Button cancel_button;
	private ToastShow toastShow;
	private CheckBox consent_agreement;
	/**
	 * Starts true, so confirming works without touching the checkbox; onCheckedChanged then keeps
	 * it equal to the box's state.
	 */
	private boolean ischeck = true;
	/**
	 * Holds the launching Intent, which is reused with setClass to open the agreement and result
	 * screens, so they receive the same extras plus any added ones.
	 */
	private Intent intent;
	private BkProgressDialog bkProgressDialog;
	/**
	 * Filled from the launching Intent's extras in intiView; investMoney is also sent as the bid
	 * amount and reported to analytics.
	 */
	String affirm_result_name, affirm_result_ticket,
			affirm_result_payment_method, affirm_result_loan_term,
			affirm_result_annual_rate, affirm_result_ticket_id, investMoney;
	private ProjectListParameters projectListParameters;
	/**
	 * Session "BorrowActivity" value as text, read before intiView so that method can pick the
	 * loan-term format.
	 */
	private String sign_string;
	/**
	 * Set in requestLoanbid from session "lid" or "tpld" and read again by the callback for the
	 * analytics product string.
	 */
	String project_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bidconfirmation);
		mContext = this;
		TCAgent.onEvent(mContext, "进入投标确认页面", "事件标签");
		toastShow = new ToastShow(mContext);
		projectListParameters = new ProjectListParameters();
		Object borrowActivity = MySession.getSession().get("BorrowActivity");
		// The null check avoids calling toString on a missing session entry.
		sign_string = borrowActivity == null ? null : borrowActivity.toString();
		// Must run before the block below, because it assigns borrowing_agreements.
		intiView();
		if (!CommonMethod.isNullOrEmpty(MySession.getSession().get(
				"BorrowActivity"))) {
			if ("transfer".equals(MySession.getSession().get("BorrowActivity"))) {
				borrowing_agreements.setText("《转让及受让协议》");
				// 埋点
				AdobeAnalyticsUtil.trackState("示例金融：投资：转让：信息：投标确认");
			} else {
				// 埋点
				AdobeAnalyticsUtil.trackState("示例金融：投资：债权：信息：投标确认");
			}

		}
	}

	private void intiView() {
		maintitle = (TextView) findViewById(R.id.main_title_name);
		project_name = (TextView) findViewById(R.id.project_name);
		investment_amount = (TextView) findViewById(R.id.investment_amount);
		annual_rate = (TextView) findViewById(R.id.annual_rate);
		loan_term = (TextView) findViewById(R.id.loan_term);
		payment_method = (TextView) findViewById(R.id.payment_method);
		vouchers = (TextView) findViewById(R.id.vouchers);
		borrowing_agreements = (TextView) findViewById(R.id.borrowing_agreements);
		consent_agreement = (CheckBox) findViewById(R.id.consent_agreement);
		cancel_button = (Button) findViewById(R.id.cancel_button);
		confirm_button = (Button) findViewById(R.id.confirm_button);
		cancle = (Button) findViewById(R.id.cancle);
		cancle.setVisibility(View.VISIBLE);
		maintitle.setText("投标确认");
		confirm_button.setOnClickListener(this);
		cancle.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
		borrowing_agreements.setOnClickListener(this);
		consent_agreement.setOnCheckedChangeListener(this);
		intent = getIntent();
		// Assumes the launching Intent carries extras; the reads below use bundle directly.
		Bundle bundle = intent.getExtras();
		affirm_result_name = bundle.getString("affirm_result_name");
		investMoney = bundle.getString("investMoney");
		affirm_result_annual_rate = bundle
				.getString("affirm_result_annual_rate");
		affirm_result_loan_term = bundle.getString("affirm_result_loan_term");
		affirm_result_payment_method = bundle
				.getString("affirm_result_payment_method");
		affirm_result_ticket = bundle.getString("affirm_result_ticket");
		affirm_result_ticket_id = bundle.getString("affirm_result_ticket_id");

		project_name.setText("项目名称：" + CommonMethod.nullToString(affirm_result_name));
		investment_amount
				.setText("投资金额：￥" + CommonMethod.nullToString(investMoney));
		annual_rate.setText("年利率：" + CommonMethod.nullToString(affirm_result_annual_rate));
		// Transfer mode shows the session "cycle" text without a prefix; if it is null or empty,
		// the layout's own text stays.
		if ("transfer".equals(sign_string)) {
			Object cycle = MySession.getSession().get("cycle");
			if (!CommonMethod.isNullOrEmpty(cycle)) {
				loan_term.setText(cycle.toString());
			}
		} else {
			loan_term.setText("借款期限：" + CommonMethod.nullToString(affirm_result_loan_term));
		}

		payment_method.setText("还款方式：" + CommonMethod.nullToString(affirm_result_payment_method));
		// A null or empty ticket is shown as ￥0.
		String ticket = (CommonMethod
				.isNullOrEmpty(affirm_result_ticket)) ? "0"
				: affirm_result_ticket;
		vouchers.setText("使用抵用券：￥" + ticket);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			TCAgent.onEvent(mContext, "投标确认—确认按钮", "事件标签");
			// 埋点
			AdobeAnalyticsUtil.trackAction("信息：投标确认：按钮-确定");
			// The bid is sent only when the agreement box is ticked; otherwise a toast asks the
			// user to tick it.
			if (!ischeck) {
				toastShow.show("请勾选借款协议！");
			} else {
				requestLoanbid();
			}
			break;
		case R.id.cancel_button:
			TCAgent.onEvent(mContext, "投标确认—取消按钮", "事件标签");
			// 埋点
			AdobeAnalyticsUtil.trackAction("信息：投标确认：按钮-取消");
			finish();
			break;
		case R.id.cancle:
			TCAgent.onEvent(mContext, "投标确认—返回按钮", "事件标签");
			finish();
			break;
		case R.id.borrowing_agreements:
			TCAgent.onEvent(mContext, "投标确认—协议单选框", "事件标签");
			// 埋点
			AdobeAnalyticsUtil.trackAction("信息：投标确认：文字链-借款协议");
			// The reused Intent carries this screen's extras into the agreement screen.
			intent.setClass(mContext, BorrowingAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			ischeck = true;
		} else {
			ischeck = false;
		}
	}

	/**
	 * 请求确认投标
	 */
	private void requestLoanbid() {
		// Without a network only a toast is shown; no dialog is opened, so nothing needs
		// cancelling.
		if (!CommonMethod.isNetWork(mContext)) {
			toastShow.show("网络连接错误，请检查网络是否连接!");
		} else {
			// The dialog opened here is cancelled in the callback.
			rotateWheel("加载中，请稍后…………");
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// "borrow" sends lid; any other value, including null or "transfer", sends tpld. The
			// matching session key must be non-null, or toString throws.
			if ("borrow".equals(sign_string)) {
				project_id = MySession.getSession().get("lid").toString();
				// The two branches differ only in the id entry. With a ticket id they send lid,
				// uid, amount, id, type; without one they send lid, uid, amount, type.
				// LinkedHashMap keeps that insertion order.
				if (CommonMethod.isNullOrEmpty(affirm_result_ticket_id)) {
					params.put("lid", project_id);
					params.put("uid", Store.getUserUid(mContext));
					params.put("amount",
							CommonMethod.filterAmountString(investMoney));
					params.put("type", "999");
				} else {
					params.put("lid", project_id);
					params.put("uid", Store.getUserUid(mContext));
					params.put("amount",
							CommonMethod.filterAmountString(investMoney));
					params.put("id", affirm_result_ticket_id);
					params.put("type", "999");
				}
			} else {
				project_id = MySession.getSession().get("tpld").toString();
				if (CommonMethod.isNullOrEmpty(affirm_result_ticket_id)) {
					params.put("tpld", project_id);
					params.put("uid", Store.getUserUid(mContext));
					params.put("amount",
							CommonMethod.filterAmountString(investMoney));
					params.put("type", "999");
				} else {
					params.put("tpld", project_id);
					params.put("uid", Store.getUserUid(mContext));
					params.put("amount",
							CommonMethod.filterAmountString(investMoney));
					params.put("id", affirm_result_ticket_id);
					params.put("type", "999");
				}
			}
			AjaxCallBack loanbid = new AjaxCallBack() {

				@Override
				public void callBack(ResponseEntity arg0) {
					// Only status 0 parses the body and opens the result screen; any other status
					// just closes the dialog below.
					if (arg0.getStatus() == 0) {
						System.out.println("投标确认页面，arg0:"+ arg0);
						projectListParameters = LoanbidJsonParser
								.LoanbidParser(arg0.getContentAsString());
						// Code 100 adds a success analytics event. The result screen opens for
						// every code, so it also receives failure messages.
						if (CommonMethod.toInt(projectListParameters.getCode()) == 100) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							// Product string is type name;project id;1;filtered amount, e.g. name
							// "A", project_id "88", amount "1000" gives "A;88;1;1000".
							params.put("&&products", projectListParameters
									.getLoan_type_name()
									+ ";"
									+ project_id
									+ ";1;"
									+ CommonMethod.filterAmountString(investMoney));
							params.put("product.purchase", "1");
							params.put("product.purchaseID",
									projectListParameters.getPurchaseID());
							// Only "1" counts as a first bid; any other value, including null, is
							// reported as not first.
							if ("1".equals(projectListParameters
									.getIs_first_bid())) {
								params.put("product.puchase.firstOrNot", "首次投标");
							} else {
								params.put("product.puchase.firstOrNot", "非首次投标");
							}
							AdobeAnalyticsUtil.trackAction("信息：投标确认：状态-投标成功",
									params);
						}
						intent.setClass(mContext, TenderResultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("code",
								projectListParameters.getCode());
						bundle.putString("message",
								projectListParameters.getMessage());
						bundle.putString("title",
								projectListParameters.getTitle());
						bundle.putString("amount",
								projectListParameters.getAmount());
						bundle.putString("balance",
								projectListParameters.getBalance());
						// Reads the session again instead of sign_string; both come from the same
						// key.
						if ("transfer".equals(MySession.getSession().get(
								"BorrowActivity"))) {
							bundle.putBoolean("isTransfer", true);
						} else {
							bundle.putBoolean("isTransfer", false);
						}
						intent.putExtras(bundle);
						// Request code 0 is what onActivityResult matches.
						startActivityForResult(intent, 0);
					}
					// Runs on every callback, whatever the status.
					bkProgressDialog.cancel();
				}

				@Override
				public boolean stop() {
					return false;
				}
			};
			FastHttp.ajax(NetworkUtil.getUrl("https://app-api.lender.example/v3.0/mobile/service/loanbid", params),
					loanbid);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1 and 2 are forwarded to this screen's caller and close it; other codes
		// leave it open.
		if (requestCode == 0 && (resultCode == 1)) {
			setResult(1);
			finish();
		}
		if (requestCode == 0 && (resultCode == 2)) {
			setResult(2);
			finish();
		}
	}

	public void rotateWheel(String text) {
		// The reference is kept in a field so the request callback can cancel the dialog.
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(text);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics agent can track time on this screen.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
