/*
 * Configures an automatic-investing secretary. On init the screen fetches the user's current
 * settings, and the single HTTP callback requestDeal routes each response by its request key. The
 * index response is kept in indexData, and resetShow copies it into the switch, the amount fields,
 * the voucher toggle and a product list built in code. Selecting a product row asks the server for
 * its queue rank and shows it. Saving checks the amounts against indexData's limits and posts the
 * settings; when the switch is on, it opens JiaCaiSecretaryOpenAc with the returned queue data,
 * and leaving with unsaved edits prompts to save first.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 嘉财小秘书<br>
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_jiacai_secretary)
public class JiaCaiSecretaryAc extends BaseTypeAc {

	private final String TAG = "嘉财小秘书";


	/**
	 * Last index response, or null until it arrives; read by resetShow, isCheck, verifyInput and
	 * isModify for limits, saved values and status, and its secretary_status is set to "0" after a
	 * successful close.
	 */
	private HashMap<String, Object> indexData;
	/**
	 * Product rows taken from indexData's fp_list; each entry's index equals the position and view
	 * id of its row in ll_type.
	 */
	private ArrayList<HashMap<String, Object>> listType;

	/**
	 * Filled by the injection framework from the injected layout before init runs its view code.
	 */
	@InjectAll
	private Views vs;

	class Views {
		LinearLayout ll_content, ll_type;
		TextView tv_state, tv_coupon, tv_online_data;
		CheckBox box_state;
		View v_hiden;
		EditText et_money_1, et_money_2;
	}
	@Override
	protected void init() {
		super.init();
		setTitle("设置小秘书");
		AdobeAnalyticsUtil.trackState("你我贷：投资：嘉财：信息：小秘书");
		// The dialog shown here is dismissed in requestDeal when the index response arrives.
		showProgressDialog();
		requestSecretaryIndex();
	}

	@InjectMethod(@InjectListener(ids = { R.id.tv_agreement, R.id.box_state, R.id.btn_save, R.id.cancle, R.id.tv_coupon },  listeners = OnClick.class))
	void clicks(View v) {
		switch (v.getId()) {
		case R.id.tv_coupon://抵用券使用按钮
			TCAgent.onEvent(this, TAG, "使用抵用券");
			// The coupon option is a selected-state toggle rather than a checkbox; its state is
			// sent as is_use_voucher and compared in isModify.
			vs.tv_coupon.setSelected(!vs.tv_coupon.isSelected());//取反
			if (vs.tv_coupon.isSelected()) {
				AdobeAnalyticsUtil.trackAction("信息：小秘书：选择-使用抵用券");
			} else {
				AdobeAnalyticsUtil.trackAction("信息：小秘书：选择-不使用抵用券");
			}
			break;
		case R.id.tv_agreement:
			TCAgent.onEvent(this, TAG, "进入嘉财有道协议");
			AdobeAnalyticsUtil.trackAction("信息：小秘书：文字链-协议");
			startAc(LoadHtmlAc.class);
			break;
		case R.id.box_state://开启小秘书
			if (vs.box_state.isChecked()) {
				AdobeAnalyticsUtil.trackAction("信息：小秘书：开关-开启预约");
			} else {
				AdobeAnalyticsUtil.trackAction("信息：小秘书：开关-关闭预约");
			}
			// The checkbox has already toggled when its click listener runs, so isChecked is the
			// new state.
			resetShow(vs.box_state.isChecked());
			// A close request goes out only when the server-side state is open; unchecking a
			// secretary that was never saved just hides the form.
			if (!vs.box_state.isChecked() && indexData != null && "1".equals(indexData.get("secretary_status"))) {
				requestClose();
			}
			break;
		case R.id.btn_save:
			TCAgent.onEvent(this, TAG, "保存");
			AdobeAnalyticsUtil.trackAction("信息：小秘书：按钮-保存");
			if (verifyInput()) {
				requestSecretaryAdd();
			}
			break;
		case R.id.cancle:
			doBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Syncs the switch, label and form visibility with isOpen, then, once indexData exists, fills
	 * the queue line, amounts, voucher toggle and product list from it. It is called with the
	 * server state after the index response and with the new checkbox state on each toggle, so
	 * toggling also resets edited amounts and the row selection to the loaded values.
	 */
	private void resetShow(boolean isOpen) {
		vs.box_state.setChecked(isOpen);
		vs.tv_state.setText(isOpen ? "开启" : "未开启");
		vs.ll_content.setVisibility(isOpen ? View.VISIBLE : View.GONE);
		if (indexData != null) {
			if (isOpen) {
				// Queue data from the index is shown only for an already-open secretary; otherwise
				// the queue line is hidden and v_hiden is shown until a rank response calls
				// showQueueData.
				if ("1".equals(indexData.get("secretary_status"))) {
					showQueueData(Utils.toInt(indexData.get("aueue_count")),
							Utils.formatString(indexData.get("aueue_date")));
				} else {
					vs.tv_online_data.setVisibility(View.GONE);
					vs.v_hiden.setVisibility(View.VISIBLE);
				}
			}
			// Saved bid amounts take precedence; when they are empty, the allowed min_amount and
			// max_amount prefill the fields.
			if ("".equals(Utils.formatString(indexData.get("min_bid_amount")))) {
				vs.et_money_1.setText(Utils.formatString(indexData.get("min_amount")));
			} else {
				vs.et_money_1.setText(Utils.formatString(indexData.get("min_bid_amount")));
			}

			if ("".equals(Utils.formatString(indexData.get("max_bid_amount")))) {
				vs.et_money_2.setText(Utils.formatString(indexData.get("max_amount")));
			} else {
				vs.et_money_2.setText(Utils.formatString(indexData.get("max_bid_amount")));
			}
			vs.tv_coupon.setSelected(1==Utils.toInt(indexData.get("is_use_voucher")));
			listType = (ArrayList<HashMap<String, Object>>) indexData.get("fp_list");
			// Rebuilding the rows re-runs isCheck and can send a rank request for the preselected
			// row.
			resetTypeList();
		}
	}

	/**
	 * Clears and recreates one row per listType entry in order, so child i corresponds to
	 * listType.get(i); a null or empty list leaves ll_type empty.
	 */
	private void resetTypeList() {
		vs.ll_type.removeAllViews();
		if (Utils.isEmptyList(listType)) {
			return;
		} else {
			for (int i = 0; i < listType.size(); i++) {
				vs.ll_type.addView(newTypeView(i));
			}
		}
	}

	@SuppressWarnings("deprecation")
	private View newTypeView(int position) {
		HashMap<String, Object> map = listType.get(position);
		RelativeLayout rl = new RelativeLayout(context);
		// the position doubles as the view id, read back in the click listener
		rl.setId(position);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10dp top margin separates rows; the first row has none.
		if (position > 0) {
			lParams.setMargins(0, Utils.DPtoPX(10, context), 0, 0);
		}
		rl.setLayoutParams(lParams);
		rl.setBackgroundResource(R.drawable.sel_square_gray_blue);
		addTypeDataInView(rl, Utils.formatString(map.get("fp_name")), Utils.formatString(map.get("contract_period")),
				Utils.formatString(map.get("rate_max")) + "%");
		addTypeSelectedIconInView(rl);
		// A preselected row shows its check icon and immediately fetches its queue rank.
		boolean isCheck = isCheck(map);
		if (isCheck) {
			((ImageView) rl.findViewById(R.id.iv)).setVisibility(View.VISIBLE);
			requestRank(Utils.formatString(map.get("plan_sign")));
		}
		rl.setSelected(isCheck);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdobeAnalyticsUtil.trackAction("信息：小秘书：选择-产品名称");
				setSelectedTypeAtPosition(v.getId());
			}
		});
		return rl;
	}

	/**
	 * All three text views fill the parent width with the same margins, so they overlap in the
	 * RelativeLayout and are kept apart only by gravity: name left, period centre, rate right.
	 */
	private void addTypeDataInView(RelativeLayout layout, String p1, String p2, String p3) {
		layout.addView(typeTextView(p1, R.color.tv_color_33, Gravity.LEFT));
		layout.addView(typeTextView(p2, R.color.tv_color_33, Gravity.CENTER));
		layout.addView(typeTextView(p3, R.color.orange, Gravity.RIGHT));
	}

	@SuppressWarnings("deprecation")
	private TextView typeTextView(String text, int color, int gravity) {
		TextView tv = new TextView(context);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int mar_10 = Utils.DPtoPX(10, context);
		int mar_30 = Utils.DPtoPX(30, context);
		lParams.setMargins(mar_30, mar_10, mar_30, mar_10);
		tv.setLayoutParams(lParams);
		tv.setPadding(0, 0, 0, mar_10);
		tv.setText(text);
		tv.setTextColor(getResources().getColor(color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_middle));
		tv.setGravity(gravity);
		return tv;
	}

	private void addEmptyView(RelativeLayout layout) {
		ImageView iv = new ImageView(this);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(0, 0);
		lParams.addRule(RelativeLayout.BELOW, R.id.tv_name);
		iv.setLayoutParams(lParams);
		layout.addView(iv);
	}

	/**
	 * The icon carries id R.id.iv so newTypeView and setSelectedTypeAtPosition can find it inside
	 * a row; it starts hidden in the bottom-right corner.
	 */
	private void addTypeSelectedIconInView(RelativeLayout layout) {
		ImageView iv = new ImageView(context);
		iv.setId(R.id.iv);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iv.setLayoutParams(lParams);
		iv.setImageResource(R.drawable.xuanzhong);
		iv.setVisibility(View.GONE);
		layout.addView(iv);
	}

	/**
	 * Sends the rank request for the chosen product, then marks only the row whose id equals index
	 * as selected and hides the icon on all the others.
	 */
	private void setSelectedTypeAtPosition(int index) {
		requestRank(Utils.formatString(listType.get(index).get("plan_sign")));
		for (int i = 0; i < vs.ll_type.getChildCount(); i++) {
			View view = vs.ll_type.getChildAt(i);
			boolean selected = view.getId() == index;
			view.setSelected(selected);
			view.findViewById(R.id.iv).setVisibility(selected ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns the first selected child's position, or -1 when none is selected, as after an empty
	 * fp_list.
	 */
	private int getSelectedTypePosition() {
		for (int i = 0; i < vs.ll_type.getChildCount(); i++) {
			if (vs.ll_type.getChildAt(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Needs indexData to be non-null, which resetShow ensures. For an open secretary the saved
	 * financial_sign decides the row; otherwise a plan_sign extra from the launching intent wins,
	 * falling back to default_sign when the extra is empty. Example: with no extra and
	 * default_sign "A", the row whose plan_sign is "A" is selected.
	 */
	private boolean isCheck(HashMap<String, Object> map) {
		boolean result = false;
		if (1 == Utils.toInt(indexData.get("secretary_status"))) {
			result = Utils.formatString(map.get("plan_sign"))
					.equals(Utils.formatString(indexData.get("financial_sign")));
		} else {
			String intentSign = getIntent().getStringExtra("plan_sign");
			String mapSign = Utils.formatString(map.get("plan_sign"));
			String indexSign = Utils.formatString(indexData.get("default_sign"));
			result = (TextUtils.isEmpty(intentSign) && mapSign.equals(indexSign)) || mapSign.equals(intentSign);
		}
		return result;
	}

	private SpannableStringBuilder getStringBuilder(String p1, String p2, String p3) {
		String p12 = p1 + "    " + p2 + "    ";
		SpannableStringBuilder builder = new SpannableStringBuilder(p12 + p3);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
		builder.setSpan(span, p12.length(), p12.length() + p3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * Checks in order that both fields are filled, the minimum is not above the maximum, both are
	 * within the allowed limits, and both are multiples of 1000; the first failure shows a toast
	 * and returns false. The limits default to 2000 and 200000 only while indexData is null.
	 * Example with limits 2000 to 200000: 3000 and 5500 fail the multiple check, while 3000 and
	 * 5000 pass.
	 */
	private boolean verifyInput() {
		String money_1 = vs.et_money_1.getText().toString();
		String money_2 = vs.et_money_2.getText().toString();
		if (TextUtils.isEmpty(money_1)) {
			showToast("请输入最低投资金额");
		} else if (TextUtils.isEmpty(money_2)) {
			showToast("请输入最高投资金额");
		} else {
			int min = 2000;
			int max = 200000;
			if (indexData != null) {
				min = Utils.toInt(indexData.get("min_amount"));
				max = Utils.toInt(indexData.get("max_amount"));
			}
			int m_1 = Integer.valueOf(money_1);
			int m_2 = Integer.valueOf(money_2);
			if (m_1 > m_2) {
				showToast("投资金额输入有误");
			} else if (m_1 < min) {
				showToast("投资金额不符合，最低投资金额" + min + "元");
			} else if (m_2 > max) {
				showToast("投资金额不符合，最高投资金额" + max + "元");
			} else if (m_1 % 1000 != 0 || m_2 % 1000 != 0) {
				showToast("投资金额只能为1000的整倍数");
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Colours only the rank number: the span runs from just after 第 to just before 位, so for 12 it
	 * covers " 12 " with its surrounding spaces.
	 */
	private void showQueueData(int data, String time) {
		vs.tv_online_data.setVisibility(View.VISIBLE);
		vs.v_hiden.setVisibility(View.GONE);
		String string = "第" + " " + data + " " + "位" + "    " + Utils.formatString(time);
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange));
		builder.setSpan(span, string.indexOf("第") + 1, string.indexOf("位"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vs.tv_online_data.setText(builder);
	}

	/**
	 * Looks up the selected row's plan_sign by position, or returns an empty string when nothing
	 * is selected or the position is outside listType.
	 */
	private String getPlanSign() {
		int index = getSelectedTypePosition();
		if (index >= 0 && listType != null && listType.size() > index) {
			return listType.get(index).get("plan_sign").toString();
		} else {
			return "";
		}
	}

	/**
	 * Same lookup as getPlanSign but for fp_name, used only for the analytics context after a
	 * save.
	 */
	private String getFpName() {
		int index = getSelectedTypePosition();
		if (index >= 0 && listType != null && listType.size() > index) {
			return listType.get(index).get("fp_name").toString();
		} else {
			return "";
		}
	}

	/**
	 * True when the switch is on and the chosen product, either amount or the voucher toggle
	 * differs from the loaded values. Amounts are compared as text with min_bid_amount and
	 * max_bid_amount, so fields prefilled from min_amount or max_amount count as changed.
	 */
	private boolean isModify() {
		return vs.box_state.isChecked() && indexData != null
				&& (!(getPlanSign().equals(Utils.formatString(indexData.get("financial_sign"))))
						|| !vs.et_money_1.getText().toString().equals(Utils.formatString(indexData.get("min_bid_amount")))
						|| !vs.et_money_2.getText().toString().equals(Utils.formatString(indexData.get("max_bid_amount")))
						|| (vs.tv_coupon.isSelected()?1:0) != Utils.toInt(indexData.get("is_use_voucher")));
	}

	/**
	 * Leaves directly unless the switch is on and there are edits. In that case the dialog's save
	 * button validates and saves, staying on the screen if validation fails, and its cancel button
	 * discards the edits and finishes.
	 */
	private void doBack() {
		if (vs.box_state.isChecked() && isModify()) {
			new AlertDialog.Builder(context).setTitle(getString(R.string.app_name)).setMessage("嘉财小秘书设置已修改，需要保存吗?")
					.setPositiveButton("保存", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (verifyInput()) {
								requestSecretaryAdd();
							}
							dialog.dismiss();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							JiaCaiSecretaryAc.this.finish();
							dialog.dismiss();
						}
					}).show();
		} else {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through doBack and consumed, so the unsaved-changes prompt cannot be
		// skipped.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			doBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	// -------------------------------request

	private void requestSecretaryIndex() {
		// Each request's response returns to requestDeal, keyed by the resource id passed as the
		// last argument.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		httpUtil.ajax("https://app-api.example/v3.0/mobile/service/v320/secretaryIndex", params,
				R.id.request_secretary_index);
	}

	private void requestSecretaryAdd() {
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		// The current switch state travels with the save, so saving with the switch off stores a
		// closed state.
		params.put("secretary_status", vs.box_state.isChecked()?"1" : "0");
		params.put("min_bid_amount", vs.et_money_1.getText().toString());
		params.put("max_bid_amount", vs.et_money_2.getText().toString());
		params.put("is_use_voucher", vs.tv_coupon.isSelected()?"1" : "0");
		params.put("plan_sign", getPlanSign());
		params.put("channel", "999");
		httpUtil.ajax("https://app-api.example/v3.0/mobile/service/v320/secretaryAdd", params,
				R.id.request_secretary_add);
	}

	private void requestClose() {
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("channel", "999");
		httpUtil.ajax("https://app-api.example/v3.0/mobile/service/secretaryClose", params,
				R.id.request_secretary_close);
	}

	private void requestRank(String sign) {
		// Sent without showing a progress dialog; the response updates the queue line through
		// showQueueData.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("plan_sign", sign);
		params.put("uid", Store.getUserUid(this));
		httpUtil.ajax("https://app-api.example/v3.0/mobile/service/secretaryRank", params,
				R.id.request_secretary_rank);
	}

	@InjectHttp
	void requestDeal(ResponseEntity r) {
		// Every response first dismisses the progress dialog; a String result is shown as a toast
		// message instead of being dispatched.
		dismissProgressDialog();
		Object object = httpUtil.getResultData(r);
		if (object instanceof String) {
			showToast(Utils.formatString(object));
		} else {
			switch (r.getKey()) {
			case R.id.request_secretary_index:
				indexData = (HashMap<String, Object>) object;
				if (indexData != null) {
					// The form opens only when the stored status is exactly "1".
					resetShow("1".equals(indexData.get("secretary_status")));
				}
				break;
			case R.id.request_secretary_add:
				// After a save with the switch off nothing more happens here; with it on, the
				// returned queue data is passed to JiaCaiSecretaryOpenAc and this screen finishes.
				if (vs.box_state.isChecked()) {
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("jiacai.robot.status", "开启");
					contextData.put("jiacai.robot.product", getFpName());
					AdobeAnalyticsUtil.trackAction("信息：小秘书：状态-设置成功", contextData);
					HashMap<String, Object> data = (HashMap<String, Object>) object;
					if (data != null) {
						Intent i = new Intent(context, JiaCaiSecretaryOpenAc.class);
						i.putExtra("aueue_count", Utils.formatString(data.get("aueue_count")));
						i.putExtra("aueue_date", Utils.formatString(data.get("aueue_date")));
						i.putExtra("balance", Utils.formatMoney(data.get("balance")));
						startActivity(i);
						finish();
					}
				}
				break;
			case R.id.request_secretary_close:
				if (indexData != null) {
					// Marks the local copy closed, so a later uncheck sends no second close and
					// reopening hides the stale queue data.
					indexData.put("secretary_status", "0");
				}
				new AlertDialog.Builder(context).setTitle(getString(R.string.app_name)).setMessage("关闭成功！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AdobeAnalyticsUtil.trackAction("信息：小秘书：状态-关闭成功");
								dialog.dismiss();
							}
						}).show();
				break;
			case R.id.request_secretary_rank:
				// The rank result replaces whichever queue line was shown, including the one from
				// the index for an open secretary.
				HashMap<String, Object> data = (HashMap<String, Object>) object;
				showQueueData(Utils.toInt(data.get("aueue_count")), Utils.formatString(data.get("aueue_date")));
				break;
			default:
				break;
			}
		}
	}
}
