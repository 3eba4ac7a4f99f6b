/*
 * Shows the details of one loan project, or of a transfer of one, by fetching a JSON record and
 * writing its fields into the layout. onCreate calls initView first, which binds every view and
 * shows the progress dialog, and then picks the request from the intent extras. A non-empty "tpld"
 * selects the transfer service, answered by handlerld, and reshapes the layout for transfer
 * fields; otherwise a non-empty "lid" selects the loan service, answered by handler. Both handlers
 * dismiss the dialog on every message, then either show an error toast or fill the views from the
 * response's "result" object.
 */
package com.obtelio.bkclient.tabmain.account.myloan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe tabhost下面的各个子布局页面
 * */
public class ProjectDetailedPrjoectActivity extends BaseAc {
	private TextView txtTitle;// 标题
	private TextView txtAmount;// 项目金额
	private TextView txtAmountShow;
	private TextView txtCycle;// 待还期数/天，剩余期数,总期数
	private ImageView ivb1;// 是否担保关联显示
	private ImageView ivb2;// 是否担保关联显示
	private TextView txtRepayMentType;// 还款方式
	private TextView txtPerson;// 参与人数
	private ImageView ivZhe;// 是否有折扣
	private TextView txtZhe;// 折扣金额
	private TextView txtCliam;// 债权价值
	private LinearLayout txtCliamShow;// 债权价值显示的隐藏或者显示
	private LinearLayout txtRateShow;// 利率的隐藏或者显示
	private LinearLayout txtRecycleShow;// 回款期数的显示与隐藏

	private TextView txtRate;// 利率
	private TextView txtTotalCycle;
	private TextView txtRemCycle;
	private BkProgressDialog bkProgressDialog;

	/**
	 * These start empty; onCreate replaces uid from Store and lid and tpld from the intent extras,
	 * and lid or tpld become null when the extra is absent.
	 */
	private String uid = "", lid = "", tpld = "";

	/** 网络请求失败时候的错误提示 **/
	private ToastShow toastShow;
	private LinearLayout LrPerson;
	private ImageView showZr;//转让项目显示的标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetailedprjoect);
		initView();

		uid = Store.getUserUid(this);
		lid = getIntent().getStringExtra("lid");
		tpld = getIntent().getStringExtra("tpld");

		// tpld wins when both extras are present; with neither one non-empty, no request is sent.
		if (tpld != null && !tpld.equals("")) {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("uid", uid);
			params.put("tpld", tpld);
			RequestServiceInterface.getThreadValue(
					"https://app-api.lending.example/v3.0/mobile/service/payeetransferinfo", params,
					handlerld);
			// Transfer layout: the price label is set, the claim value, rate and period rows are
			// shown, the participant and term rows are hidden, and the transfer marker is shown,
			// all before the response arrives.
			txtAmountShow.setText("转让价格:");
			txtCliamShow.setVisibility(View.VISIBLE);
			txtRateShow.setVisibility(View.VISIBLE);
			txtRecycleShow.setVisibility(View.VISIBLE);
			LrPerson.setVisibility(View.GONE);
			lrQixian.setVisibility(View.GONE);
			showZr.setVisibility(View.VISIBLE);
			
		} else if (lid != null && !lid.equals("")) {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("uid", uid);
			params.put("lid", lid);
			RequestServiceInterface.getThreadValue(
					"https://app-api.lending.example/v3.0/mobile/service/payeeloaninfo", params, handler);
		}

	}

	/**
	 * 网络请求-->借款项目详情
	 * **/
	private Handler handler = new Handler() {
		// Built as a field initializer while the activity is constructed on the main thread, so
		// its messages run there and may touch views.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the what check, so it closes on both error and
			// success.
			bkProgressDialog.dismiss();
			// 273 shows the shared error string; 546 carries the response text under the bundle
			// key "result"; any other value only dismisses the dialog.
			if (msg.what == 273) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 546) {

				Bundle bundle = msg.getData();
				try {
					JSONObject object = new JSONObject(bundle.getString("result"));
					// A "code" of "200" shows the message toast and leaves the views untouched;
					// any other code is read as a record under "result".
					if (object.getString("code").equals("200")) {

						toastShow.show(object.getString("messge"));
					} else {
						JSONObject value = object.getJSONObject("result");
						// Fields are filled in order. A missing key makes getString or getInt
						// throw JSONException, so views after it keep their old text and the catch
						// shows the error toast.
						txtTitle.setText(CorytTool
								.valueIsNull(value.getString("title")));// 标题
						txtAmount.setText(CorytTool.valueIsNull(value.getString("amount")));// 项目金额
						// "0" appends "个月" to the cycle and anything else appends "天": cycle 6
						// with attr 0 gives "6个月", and with attr 1 gives "6天".
						if (CorytTool.valueIsNull(value.getString("loan_cycle_attr")).equals("0")) {
							txtCycle.setText(CorytTool.valueIsNull(value
									.getString("cycle"))+"个月");
						}else {
							txtCycle.setText(CorytTool.valueIsNull(value
									.getString("cycle"))+"天");
						}
						
						txtRate.setText(CorytTool.valueIsNull(value
								.getString("rate"))+"%");
						// This is appended after the suffix, so tag "0" with a 3-month cycle reads
						// "3个月(90天后可转让)".
						if (CorytTool.valueIsNull(value.getString("tag")).equals("0")) {
							txtCycle.append("(90天后可转让)");
						}
						// guarantee 0 shows both icons, 1 shows only ivb1, and any other value,
						// such as 2, shows only ivb2.
						int ivg = value.getInt("guarantee");// 是否是担保标还是信用标
						if (ivg == 0) {
							ivb1.setVisibility(View.VISIBLE);
							ivb2.setVisibility(View.VISIBLE);
						} else if (ivg == 1) {
							ivb1.setVisibility(View.VISIBLE);
							ivb2.setVisibility(View.GONE);
						} else {
							ivb1.setVisibility(View.GONE);
							ivb2.setVisibility(View.VISIBLE);
						}
						txtRepayMentType.setText(CorytTool.valueIsNull(value.getString("repayment_type")));// 还款方式
						txtPerson.setText(String.valueOf(value.getInt("bid_num")));// 参与人数
					}
				} catch (JSONException e) {
					toastShow.show(getResources().getString(R.string.trhow));
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 转让详情
	 * **/
	private Handler handlerld = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject object = new JSONObject(bundle.getString("result"));
					if (object.getString("code").equals("200")) {

						toastShow.show(object.getString("message"));
					} else {
						JSONObject value = object.getJSONObject("result");
						txtTitle.setText(CorytTool
								.valueIsNull(value.getString("title")));// 标题
						// discount_flg 0 shows the discount icon and text; any other value leaves
						// them as the layout set them.
						int discountFlag = value.getInt("discount_flg");
						if (discountFlag == 0) {
							ivZhe.setVisibility(View.VISIBLE);
							txtZhe.setVisibility(View.VISIBLE);
							txtZhe.setText(CorytTool.valueIsNull(value
									.getString("discount")+"%"));// 折扣
						}
						// The price and the claim value both get a "￥" prefix, so a transfer_worth
						// of 950 shows "￥950".
						txtAmount.setText("￥"+CorytTool.valueIsNull(value.getString("transfer_worth")));// 转让价格
						txtCliam.setText("￥"
								+ CorytTool.valueIsNull(value
										.getString("creditor_worth")));// 债权价值
						txtRate.setText(CorytTool.valueIsNull(value
								.getString("rate"))+"%");// 利率
						// 回款期数
						txtTotalCycle.setText("/"+CorytTool.valueIsNull(value.getString("total_cycle")));
						// This pairs with the total set just above with its leading slash:
						// remaining 3 and total 12 read "3" and "/12".
						txtRemCycle.setText(CorytTool.valueIsNull(value.getString("remaining_cycle")));
						
						// Same guarantee rule as in the loan handler.
						int ivg = value.getInt("guarantee");// 是否是担保标还是信用标
						if (ivg == 0) {
							ivb1.setVisibility(View.VISIBLE);
							ivb2.setVisibility(View.VISIBLE);
						} else if (ivg == 1) {
							ivb1.setVisibility(View.VISIBLE);
							ivb2.setVisibility(View.GONE);
						} else {
							ivb1.setVisibility(View.GONE);
							ivb2.setVisibility(View.VISIBLE);
						}
						txtRepayMentType.setText(CorytTool.valueIsNull(value.getString("repayment_type")));// 还款方式
					}
				} catch (JSONException e) {
					toastShow.show(getResources().getString(R.string.trhow));
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Declared after the handlers but bound in initView, which onCreate runs before the transfer
	 * branch hides it.
	 */
	private LinearLayout lrQixian;

	/**
	 * 初始化
	 */
	private void initView() {
		txtTitle = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_type);
		txtAmount = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_borrowmoney);
		txtAmountShow = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_borrowmoneyshow);
		txtCycle = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_borrowtime);
		ivb1 = (ImageView) findViewById(R.id.iv_projectdetailedprjoect_borrowmoney_fanwei1);
		ivb2 = (ImageView) findViewById(R.id.iv_projectdetailedprjoect_borrowmoney_fanwei2);
		txtRepayMentType = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_fanshi);
		txtPerson = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_person);
		ivZhe = (ImageView) findViewById(R.id.iv_projectdetailedprjoect_borrowmoney_borrowmoneyigm);
		txtZhe = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_borrowmoneypron);
		txtCliam = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_claim);
		txtCliamShow = (LinearLayout) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_claimshow);
		txtRate = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_rate);
		txtRateShow = (LinearLayout) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_rateshow);
		txtTotalCycle = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_qici1);
		txtRemCycle = (TextView) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_qici2);
		txtRecycleShow = (LinearLayout) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_qicishow);
		
		LrPerson = (LinearLayout) findViewById(R.id.txt_projectdetailedprjoect_borrowmoney_personshow);
		showZr = (ImageView) findViewById(R.id.iv_projectdetailedprjoect_borrowmoney_typeigm);
		lrQixian = (LinearLayout) findViewById(R.id.lr_qixian);
		
		toastShow = new ToastShow(this);
		bkProgressDialog = BkProgressDialog.getInstance(this);
		// The dialog is shown here, before any request starts, and only the two handlers dismiss
		// it.
		bkProgressDialog.show();
	}
}
