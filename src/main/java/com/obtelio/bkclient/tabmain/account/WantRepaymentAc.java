/*
 * Shows a borrower's repayment summary and a paged list of repayment records, and lets the user
 * repay a loan or go to recharge. Each time the screen resumes it requests the index data.
 * requestDeal routes every HTTP reply by its request key: the index reply fills the header and
 * replaces the records, and list replies append pages. The project list, the selected projectIndex
 * and listRecords are shared state. Choosing a project or pulling to refresh fetches a page based
 * on the current record count. A confirmed repayment compares balance with the amount due, and a
 * successful one reloads the index.
 */
package com.obtelio.bkclient.tabmain.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.obtelio.bkclient.adapter.RepaymentRecordAdapter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.account.setting.AuthenticateActivity;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 我要还款
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_want_repayment)
public class WantRepaymentAc extends BaseTypeAc {
	/**
	 * Label passed to every TCAgent event on this screen.
	 */
	private final String TAG = "我要还款";

	/**
	 * The list is injected with pull-to-refresh support, and pull events arrive at refresh below.
	 */
	@InjectView(pull = true)
	private ListView lv;
	private TextView tv_total, tv_current_title, tv_current, tv_balance,
			tv_project, tv_repayment,tv_nodata;
	private LinearLayout ll_repayment, ll_balance, ll_project;

	private RepaymentRecordAdapter adapter;
	/**
	 * Shared in place with the adapter, so it is cleared and appended, never reassigned; its size
	 * also sets the page number that requestList asks for.
	 */
	private ArrayList<HashMap<String, Object>> listRecords = new ArrayList<HashMap<String, Object>>();

	/**
	 * Entry 0 is always itemAll (all projects); the loans from the index reply follow it, in the
	 * same order as the project dialog.
	 */
	private ArrayList<HashMap<String, Object>> listProject = new ArrayList<HashMap<String, Object>>();
	private int projectIndex = 0;
	/**
	 * Its empty loan_lid tells requestList to send no lid filter.
	 */
	private HashMap<String, Object> itemAll = new HashMap<String, Object>();

	private static final String REPAY_NEXT = "下期待还";
	private static final String REPAY_DELAY = "逾期待还";

	/**
	 * Set by resetView: an empty lid blocks repayment, an empty next_rid blocks opening the
	 * current-due detail, and balance and repaymentAmount stay formatted strings until
	 * repaymentAction parses them.
	 */
	private String lid, next_rid, repaymentAmount, balance;

	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, TAG, "进入我要还款页面");
		AdobeAnalyticsUtil.trackState("我的账户：我要还款");
		setTitle("我要还款");
		// The header is added before setAdapter is called, because older Android versions reject
		// addHeaderView once an adapter is set.
		setHeader();

		adapter = new RepaymentRecordAdapter(context, listRecords);
		lv.setAdapter(adapter);

		itemAll.put("loan_lid", "");
		itemAll.put("loan_title", "全部项目");
		listProject.add(itemAll);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header is added as not selectable, so clicks that reach here come from
				// record rows.
				if (listRecords.size() > 0) {
					TCAgent.onEvent(WantRepaymentAc.this, TAG, "进入还款详情页面");
					AdobeAnalyticsUtil.trackAction("我的账户：我要还款：跳转-还款详情");
					
					Bundle bundle = new Bundle();
					// position 0 is the list header
					bundle.putString("rid", Utils.formatString(

					listRecords.get(position - 1).get("rid")));
					startAc(RepaymentDetailAc.class, bundle);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, for example after recharge or a detail page, so the
		// balance and records are reloaded.
		requestIndex();
	}

	@SuppressWarnings("deprecation")
	private void setHeader() {
		View header = getLayoutInflater().inflate(R.layout.header_repayment,
				null);

		tv_total = (TextView) header.findViewById(R.id.tv_total);
		tv_current_title = (TextView) header
				.findViewById(R.id.tv_current_title);
		tv_current = (TextView) header.findViewById(R.id.tv_current);
		tv_balance = (TextView) header.findViewById(R.id.tv_balance);
		tv_project = (TextView) header.findViewById(R.id.tv_project);
		tv_repayment = (TextView) header.findViewById(R.id.tv_repayment);
		tv_nodata = (TextView) header.findViewById(R.id.tv_nodata);

		ll_repayment = (LinearLayout) header.findViewById(R.id.ll_repayment);
		ll_balance = (LinearLayout) header.findViewById(R.id.ll_balance);
		ll_project = (LinearLayout) header.findViewById(R.id.ll_project);

		ll_repayment.setOnClickListener(clickListener);
		ll_balance.setOnClickListener(clickListener);
		ll_project.setOnClickListener(clickListener);

		// Passing false keeps the header from acting as a list item, so header taps go only to the
		// row click listeners set above.
		lv.addHeaderView(header, null, false);
	}

	/**
	 * Handles the clickable header rows: recharge, open the current-due detail, and choose a
	 * project.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_balance:
				TCAgent.onEvent(WantRepaymentAc.this, TAG, "充值");
				AdobeAnalyticsUtil.trackAction("我的账户：我要还款：跳转-充值");
				rechargeAction();
				break;
			case R.id.btn_repayment:
				// No loan id from the index reply means there is nothing to repay, so no dialog is
				// shown.
				if (!TextUtils.isEmpty(lid)) {
					new AlertDialog.Builder(context)
							.setTitle(getString(R.string.app_name))
							.setMessage("确定要还款吗？")
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											TCAgent.onEvent(
													WantRepaymentAc.this, TAG,
													"立即还款取消");
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Repayment goes through repaymentAction, so the
											// balance check runs before any request is sent.
											repaymentAction();
											dialog.dismiss();
											TCAgent.onEvent(
													WantRepaymentAc.this, TAG,
													"立即还款确定");
										}
									}).show();
				}
				break;
			case R.id.ll_repayment:
				if (!TextUtils.isEmpty(next_rid)) {
					TCAgent.onEvent(WantRepaymentAc.this, TAG, "还款");
										
					// The title text was set by resetView from REPAY_NEXT or REPAY_DELAY; it
					// decides only which analytics action is tracked.
					if (tv_current_title.getText().toString().equals("下期待还")) {
						AdobeAnalyticsUtil.trackAction("我的账户：我要还款：跳转-下期还款详情");
					} else if(tv_current_title.getText().toString().equals("逾期待还")){
						AdobeAnalyticsUtil.trackAction("我的账户：我要还款：跳转-逾期还款详情");
					}
					
					Bundle bundle = new Bundle();
					bundle.putString("rid", next_rid);
					startAc(RepaymentDetailAc.class, bundle);
				}
				break;
			case R.id.ll_project:

				TCAgent.onEvent(WantRepaymentAc.this, TAG, "选择项目");
				showProjectDialog();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Relies on resetView having stored balance and repaymentAmount. Thousands separators are
	 * stripped before parsing, so "1,234.50" becomes 1234.5. The balance must be at least the
	 * amount; a smaller balance leads to the recharge dialog.
	 */
	private void repaymentAction() {
		double d_balance = Double.parseDouble(balance.replace(",", ""));
		double d_amount = Double.parseDouble(repaymentAmount.replace(",", ""));

		// An equal balance is enough: 100.00 against 100.00 sends the repayment.
		if (d_balance >= d_amount) {
			requestRepayment();
		} else {
			showRechargeDialog();
		}
	}

	/**
	 * Fills the header from the index reply, rebuilds the project choices and replaces the
	 * records. A null reply leaves every field and view as it was.
	 */
	private void resetView(HashMap<String, Object> data) {
		if (data != null) {
			lid = Utils.formatString(data.get("lid"));
			next_rid = Utils.formatString(data.get("next_rid"));
			String should_repayment = Utils.formatMoney(data
					.get("should_repayment"));

			Utils.formatMoney("overdue_amount");
			String balance_amount = Utils.formatMoney(data.get("balance"));
			tv_total.setText(should_repayment + "元");
			// A missing balance shows as 0.00 and is stored that way, so repaymentAction always
			// has a number to parse for it.
			if (TextUtils.isEmpty(balance_amount)) {
				balance_amount = "0.00";
			}
			balance = balance_amount;
			tv_balance.setText(balance_amount + "元");

			// Defaults to the next-due title in grey; is_overdue equal to "1" switches it to the
			// overdue title in orange and shows overdue_amount instead of should_amount.
			String strRepayment = REPAY_NEXT;
			tv_current_title.setText(strRepayment);
			tv_current_title.setTextColor(getResources().getColor(
					R.color.tv_color_99));

			String strAmount;
			if ("1".equals(Utils.formatString(data.get("is_overdue")))) {// 逾期
				strRepayment = REPAY_DELAY;
				tv_current_title.setText(strRepayment);
				tv_current_title.setTextColor(getResources().getColor(
						R.color.orange));
				strAmount = Utils.formatMoney(data.get("overdue_amount"));
			} else {
				strAmount = Utils.formatMoney(data.get("should_amount"));
			}
			if (TextUtils.isEmpty(strAmount)
					|| Utils.toDouble(strAmount.replace(",", "")) <= 0) {
				ll_repayment.setBackgroundResource(R.drawable.white);
				tv_repayment.setVisibility(View.INVISIBLE);
			} else {
				ll_repayment
						.setBackgroundResource(R.drawable.sel_white_blacktrans);
				tv_repayment.setVisibility(View.VISIBLE);
			}
			repaymentAmount = strAmount;
			tv_current.setText(strAmount + "元");

			// Each index reply resets the selection to all projects, so projectIndex cannot point
			// past a shorter new loan list.
			listProject.clear();
			listProject.add(itemAll);
			projectIndex = 0;
			resetProjectName();

			// Unchecked casts: a loan_list or loan_repayment_list of another type throws
			// ClassCastException here.
			ArrayList<HashMap<String, Object>> listProj = (ArrayList<HashMap<String, Object>>) data
					.get("loan_list");
			if (listProj != null && listProj.size() > 0) {
				listProject.addAll(listProj);
			}

			// Records are replaced here, and the adapter is notified even when the new list is
			// empty.
			listRecords.clear();
			ArrayList<HashMap<String, Object>> listRec = (ArrayList<HashMap<String, Object>>) data
					.get("loan_repayment_list");
			if (listRec != null && listRec.size() > 0) {
				listRecords.addAll(listRec);
			}
			adapter.notifyDataSetChanged();
			nodataDeal();
		}
	}

	/**
	 * Guards the lookup so an index beyond the list leaves the old title in place.
	 */
	private void resetProjectName() {
		if (projectIndex < listProject.size()) {
			tv_project.setText(Utils.formatString(listProject.get(projectIndex)
					.get("loan_title")));
		}
	}

	/** 选择借款项目 */
	private void showProjectDialog() {
		// The items keep listProject's order, so the chosen position can be used directly as
		// projectIndex.
		String[] arr = new String[listProject.size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = Utils.formatString(listProject.get(i).get("loan_title"));
		}
		new AlertDialog.Builder(context)
				.setTitle("选择借款项目")
				.setItems(arr, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						projectIndex = which;
						resetProjectName();

						// Clearing first makes requestList see zero records and ask for page 1 of
						// the newly chosen project.
						listRecords.clear();
						adapter.notifyDataSetChanged();
						requestList();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** 余额不足 */
	private void showRechargeDialog() {
		new AlertDialog.Builder(context).setTitle(getString(R.string.app_name))
				.setMessage("账户可用余额不足，请先充值！")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						rechargeAction();
						dialog.dismiss();
					}
				}).show();
	}

	private void rechargeAction() {
		// With no stored user uid, the login screen opens instead of recharge.
		if (TextUtils.isEmpty(Store.getUserUid(context))) {
			startAc(LoginActivity.class);
		} else {
			toRecharge();
		}
	}

	private void toRecharge() {
		startAc(RechargeAc.class);
	}

	@InjectPullRefresh
	void refresh(int type) {
		requestList();
	}

	private void requestIndex() {
		showProgressDialog();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));

		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/repaymentIndex", params,
				R.id.request_repayment_index);
	}

	private void requestList() {
		// pages hold 20 records; a partial last page means nothing more to load
		int count = listRecords.size();
		// Example: 0 records requests page 1; 40 records gives 40/20+1 = page 3; 25 records stops
		// with a toast and sends nothing.
		if (count == 0) {
			count = 1;
		} else if (count % 20 != 0) {
			showToast("无更多数据");
			PullToRefreshManager.getInstance().onFooterRefreshComplete();
			return;
		} else {
			count = count / 20 + 1;
		}

		showProgressDialog();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));

		// The all-projects entry has an empty loan_lid, so no lid is sent and records for every
		// loan are returned.
		String lidStr = Utils.formatString(listProject.get(projectIndex).get(
				"loan_lid"));
		if (!TextUtils.isEmpty(lidStr)) {
			params.put("lid", lidStr);
		}
		// The count parameter carries the page number worked out above, not the number of records.
		params.put("count", count + "");

		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/repaymentList", params,
				R.id.request_repayment_list);
	}

	private void requestRepayment() {
		// Without a loan id from the last index reply, no request is sent.
		if (!TextUtils.isEmpty(lid)) {
			showProgressDialog();

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("uid", Store.getUserUid(context));
			params.put("lid", lid);

			httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/repaymentByUid", params,
					R.id.request_repayment_by_uid);
		}
	}

	private void requestIdentityRealname() {
		showProgressDialog();

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(context));
		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/identity", params, R.id.request_identity);
	}

	@InjectHttp
	void requestDeal(ResponseEntity entity) {
		// Runs for every reply, whatever its key, so the spinner and the pull footer never stay
		// stuck.
		dismissProgressDialog();
		PullToRefreshManager.getInstance().onFooterRefreshComplete();

		Object result = httpUtil.getResultData(entity);
		// A String result is a message and is only shown as a toast; other results are dispatched
		// by the request key given to httpUtil.ajax.
		if (result instanceof String) {
			showToast(Utils.formatString(result));
		} else {
			switch (entity.getKey()) {
			case R.id.request_identity:
				HashMap<String, Object> map = (HashMap<String, Object>) result;
				if (result != null) {
					String realname = Utils.formatString(map.get("realname"));
					// The real name is stored even when empty; recharge opens only if it is
					// non-empty, otherwise a dialog offers authentication.
					Store.setUserReal_name(context, realname);
					if (!TextUtils.isEmpty(realname)) {
						toRecharge();
					} else {
						new AlertDialog.Builder(context)
								.setTitle(getString(R.string.app_name))
								.setMessage("请先实名认证，现在就去实名认证!")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												startAc(AuthenticateActivity.class);
												dialog.dismiss();
											}
										}).setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					}
				}
				break;
			case R.id.request_repayment_index:
				// An index reply replaces the header values, the project choices and the first
				// records all together.
				resetView((HashMap<String, Object>) result);
				break;
			case R.id.request_repayment_list:
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) result;
				// Pages are appended to the records already shown; an empty page only shows the
				// no-more-data toast.
				if (list != null && list.size() > 0) {
					listRecords.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					showToast("无更多数据");
				}
				nodataDeal();
				break;
			case R.id.request_repayment_by_uid:
				new AlertDialog.Builder(context)
						.setTitle(getString(R.string.app_name))
						.setMessage("还款成功")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// After a repayment succeeds, the index is requested
										// again, so the balance, amounts and records are refreshed
										// from the server.
										requestIndex();
										dialog.dismiss();
									}
								}).show();

				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The no-data text in the header is shown only while listRecords is empty; it is called after
	 * each index reply and each list reply.
	 */
	private void nodataDeal() {
		if (Utils.isEmptyList(listRecords)) {
			tv_nodata.setVisibility(View.VISIBLE);
		} else {
			tv_nodata.setVisibility(View.GONE);
		}

	}

}
