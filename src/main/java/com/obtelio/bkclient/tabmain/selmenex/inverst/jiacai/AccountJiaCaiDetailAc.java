/*
 * Shows the detail of one plan picked by the "fp_id" intent extra and lets the user change its
 * income setting or exit it. Each request goes through httpUtil with a key (0 detail, 1 income
 * setting, 2 exit check, 3 exit confirm), and result() dispatches on that key. The exit flow runs
 * in order: key 2 shows an optional lock notice, then a confirm dialog, whose OK sends key 3,
 * after which the detail reloads. Two pieces of state cross requests: fp_status from the last
 * detail response picks the exit message, and income_name, set before key 1 is sent, is shown once
 * key 1 succeeds.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.DefaultSingleChoiceDialogUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_account_jiacai_detail)
public class AccountJiaCaiDetailAc extends BaseTypeAc {

	@InjectAll
	private Views views;
	/**
	 * Read from the intent once in init and sent with every request, so all four calls act on the
	 * same plan.
	 */
	private String fp_id;
	/**
	 * Choices for the income-setting dialog; filled only from a detail response, so it is empty
	 * and offers nothing until the first detail load succeeds.
	 */
	private ArrayList<HashMap<String, Object>> income_set_list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Status code from the latest detail response. The default "0" means that before any detail
	 * arrives, the exit dialogs take the plain confirm branch rather than the fee branch.
	 */
	private String fp_status = "0";
	/**
	 * Name of the income setting the user just picked; held until the key 1 response arrives and
	 * only then written to tv_investment_type.
	 */
	private String income_name;// 收益方式
	private final String TAG = "计划详情";

	@Override
	protected void init() {
		super.init();
		fp_id = getIntent().getStringExtra("fp_id");
		setTitle("计划详情");
		AdobeAnalyticsUtil.trackState("我的账户：嘉财有道：计划详情");
		// The first detail load fills the views and income_set_list; both click actions depend on
		// this data.
		getFinancialDetailData();
	}

	private void getFinancialDetailData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("fp_id", fp_id);
		// Key 0; result() fills the screen from this response.
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/financial/financialDetail", params, 0);
		showProgressDialog();
	}

	private void getFFQuitData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("fp_id", fp_id);
		// Key 2 only asks the server about the exit; nothing is committed until key 3 is sent from
		// the confirm dialog.
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/fpQuit", params, 2);
		showProgressDialog();

	}

	private void getFPConfirmQuitData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("fp_id", fp_id);
		// Key 3 is sent only from showOkDialog's OK button.
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/fpConfirmQuit", params, 3);
		showProgressDialog();

	}

	private void getEditIncomeSetData(String income_set) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("fp_id", fp_id);
		params.put("income_set", income_set);
		// Key 1; on success only the label is updated and no reload follows.
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/editIncomeSet", params, 1);
		showProgressDialog();

	}

	void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			getFFQuitData();
			break;
		case R.id.tv_investment_type:
			// Each list entry is shown by its "income_name" and carries its "income_value"; the
			// chosen position indexes back into income_set_list.
			new DefaultSingleChoiceDialogUtil(this).showDialog("请选择收益方式", income_set_list,
					new String[] { "income_value", "income_name" }, Utils.Type.MAP, views.tv_investment_type,
					new DefaultSingleChoiceDialogUtil.DefaultSingleChoiceDialogClickListener() {
						public void onDefaultSingleChoiceDialogClick(int position, View view) {
							// Saved before the request so the label can be set once the server
							// accepts the change; if the request fails, the old label stays.
							income_name = Utils.getValueFromMap(income_set_list.get(position), "income_name");
							getEditIncomeSetData(Utils.getValueFromMap(income_set_list.get(position), "income_value"));
						}
					});
			break;
		default:
			break;
		}
	}

	@InjectHttp
	void result(ResponseEntity r) {
		dismissProgressDialog();
		Object data = null;
		data = httpUtil.getResultData(r);
		// A String result is shown as a message and ends handling, so a failed exit step never
		// triggers the reload at the end.
		if (data instanceof String) {
			showToast(Utils.formatString(data));
		} else {
			HashMap<String, Object> map = (HashMap<String, Object>) data;
			switch (r.getKey()) {
			case 0:
				// 基本数据
				views.tv_apr.setText(Utils.getValueFromMap(map,
						"average_income_rate")
						+ "%");
				String finish_data = Utils.getValueFromMap(map, "finish_date");
				views.tv_expiration_time.setText(finish_data);
				views.tv_income_return.setText(Utils.formatMoney(map
						.get("withdraw_amount")) + "元");
				views.tv_jiacain_name.setText(Utils.getValueFromMap(map,
						"period_no") + Utils.getValueFromMap(map, "fp_name"));
				views.tv_join_amount.setText(Utils.formatMoney(map
						.get("join_amount")) + "元");
				resetIncomeMoney(Utils.formatMoney(map.get("income")));
				views.tv_period.setText(Utils.formatString(
						map.get("contract_period")));
				views.tv_joindate.setText(Utils.getValueFromMap(map, "join_date"));
				// 收益方式
				String income_set = Utils.getValueFromMap(map, "income_set");
				// 计划状态
				String fp_status_desc = Utils.getValueFromMap(map,
						"fp_status_desc");
				fp_status = Utils.getValueFromMap(map, "fp_status");

				// Status 3 shows the early-exit label and the remaining-days row, status 4 shows
				// the plain exit label and hides that row, and any other status hides the exit
				// button itself.
				switch (Utils.toInt(fp_status)) {
				case 3:
					String overage_day = Utils.getValueFromMap(map,
							"overage_day");
					views.tv_state.setText(fp_status_desc);
					views.tv_exit.setText("提前退出");
					views.view_line.setVisibility(View.VISIBLE);
					views.ll_time_left.setVisibility(View.VISIBLE);
					// With overage_day "12" the row reads 还剩12天.
					views.tv_time_left.setText(new StringBuilder("还剩").append(
							overage_day).append("天").toString());
					break;
				case 4:
					views.tv_state.setText(fp_status_desc);
					views.tv_exit.setText("退出");
					views.view_line.setVisibility(View.GONE);
					views.ll_time_left.setVisibility(View.GONE);
					break;
				default:
					views.tv_state.setText(fp_status_desc);
					views.tv_exit.setVisibility(View.GONE);
					views.view_line.setVisibility(View.GONE);
					views.ll_time_left.setVisibility(View.GONE);
					break;
				}
				// 收益方式列表数据
				if (map.containsKey("income_set_list")) {
					// The list is replaced rather than appended, so the reloads after each exit
					// step do not duplicate choices.
					income_set_list.clear();
					income_set_list.addAll((ArrayList<HashMap<String, Object>>) map
							.get("income_set_list"));
					for (int i = 0; i < income_set_list.size(); i++) {
						HashMap<String, Object> income_set_map = income_set_list
								.get(i);
						String value = Utils.getValueFromMap(income_set_map,
								"income_value");
						// The first entry whose value equals the plan's current setting names the
						// label; if none matches, the label keeps its earlier text.
						if (income_set.equals(value)) {
							views.tv_investment_type
									.setText(Utils.getValueFromMap(
											income_set_map, "income_name"));
							break;
						}
					}
				}
				// Returning here skips the reload at the end, which would otherwise loop detail
				// requests forever.
				return;
			case 1:
				if (data instanceof HashMap) {
					views.tv_investment_type.setText(income_name);
				}
				return;
			case 2:

				if (data instanceof HashMap) {
					String isFreeze = Utils.getValueFromMap(map, "isFreeze");
					// When funds are locked, the lock notice comes first, and its OK button opens
					// the same confirm dialog as the else branch, so the exit always needs a
					// second confirmation.
					if ("1".equals(isFreeze)) {
						showOkFreezeDialog(context,
								"您有部分资金正在投标锁定中，退出周期将会延长1-2天。", null, map);
					} else {
						// Status 3 is the state in which the fee message applies; the rate and
						// expected amount come from this quit response, while fp_status comes from
						// the last detail load.
						if ("3".equals(fp_status)) {
							String amount_exit_rate = Utils.getValueFromMap(
									map, "amount_exit_rate");
							String exit_amount = Utils.formatMoney(map
									.get("exit_amount"));
							String period_no = Utils.getValueFromMap(map,
									"period_no");
							String fp_name = Utils.getValueFromMap(map,
									"fp_name");
							String eidt_text = "您持有的" + fp_name + "第"
									+ period_no + "期还未到合约期，现在退出将收取"
									+ amount_exit_rate + "%的手续费，预计退出后的回收总额为"
									+ exit_amount + "元。\n确定要退出吗？";
							showOkDialog(context, eidt_text, null);
						} else {
							showOkDialog(context, "确定要退出吗？", null);
						}
					}
					views.tv_investment_type.setText(income_name);
				}
				break;
			case 3:
				break;
			default:
				return;
			}

			// Reached only for keys 2 and 3, so the detail is reloaded after the exit check and
			// after the confirmed exit.
			getFinancialDetailData();

		}
	}

	private void resetIncomeMoney(String money) {
		// Only the number is colored: for "1,234.00" the span covers indexes 0 to 8, and the 元 at
		// index 8 keeps the default color.
		SpannableStringBuilder sp = new SpannableStringBuilder(money + "元");
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.orange)), 0, money.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		views.tv_income.setText(sp);
	}

	// 资金锁定提示，确认后再弹出退出确认框
	public void showOkFreezeDialog(final Context context, String content,
			String okStr, final HashMap<String, Object> map2) {
		AlertDialog.Builder myDialog = new AlertDialog.Builder(context);
		myDialog.setTitle("提示");
		if (!TextUtils.isEmpty(content)) {

			myDialog.setMessage(content);
		}
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Same fee message as in result(), built from the quit response passed in as map2.
				if ("3".equals(fp_status)) {
					String amount_exit_rate = Utils.getValueFromMap(map2,
							"amount_exit_rate");
					String exit_amount = Utils.formatMoney(map2
							.get("exit_amount"));
					String period_no = Utils.getValueFromMap(map2, "period_no");
					String fp_name = Utils.getValueFromMap(map2, "fp_name");
					String eidt_text = "您持有的" + fp_name + "第" + period_no
							+ "期还未到合约期，现在退出将收取" + amount_exit_rate
							+ "%的手续费，预计退出后的回收总额为" + exit_amount
							+ "元。\n确定要退出吗？";
					showOkDialog(context, eidt_text, null);
				} else {
					showOkDialog(context, "确定要退出吗？", null);
				}
			}
		});
		myDialog.create().show();
	}

	// 退出确认框，确定后提交退出请求
	public void showOkDialog(final Context context, String content, String okStr) {
		AlertDialog.Builder myDialog = new AlertDialog.Builder(context);
		myDialog.setTitle("提示");
		if (!TextUtils.isEmpty(content)) {
			myDialog.setMessage(content);
		}
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				TCAgent.onEvent(AccountJiaCaiDetailAc.this, "计划详情", "取消退出");
			}
		});
		myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				TCAgent.onEvent(AccountJiaCaiDetailAc.this, "计划详情", "确定退出");
				// The only place key 3 is sent; Cancel just closes the dialog and logs an event.
				getFPConfirmQuitData();
			}
		});
		myDialog.create().show();
	}

	private class Views {

		@InjectBinder(listeners = { OnClick.class }, method = "Click")
		private TextView tv_investment_type;

		@InjectBinder(listeners = { OnClick.class }, method = "Click")
		private TextView tv_exit;

		private TextView tv_apr;// 年化收益率
		private TextView tv_income_return;// 至今回报
		private TextView tv_expiration_time;// 到期时间
		private TextView tv_state;// 状态
		private TextView tv_time_left;// 剩余时间
		private LinearLayout ll_time_left;
		private View view_line;
		TextView tv_join_amount;
		TextView tv_income;
		TextView tv_jiacain_name;
		TextView tv_period;
		private TextView tv_joindate;// 加入日期
	}

}
