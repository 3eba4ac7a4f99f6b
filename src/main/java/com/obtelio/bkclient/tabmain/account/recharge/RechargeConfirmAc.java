/*
 * Confirms a recharge: it shows the amount, the fee and their total from the launching intent,
 * lets the user change the recharge method, and either pick a saved bank card or type a card
 * number. Tapping confirm takes one of two routes. Type "1" posts an order (response key 1) and
 * then launches an external cashier activity with signed order data. Any other type posts an init
 * request (response key 0) whose nested payload is handed to MobileSecurePayer, which reports back
 * through mHandler. Both success paths show a dialog whose OK button sends a bank card query,
 * carrying no_order, and closes the screen. The fields rechargeTypeID, no_order, is_display,
 * isInputCardId and big_result carry state between these steps.
 */
package com.obtelio.bkclient.tabmain.account.recharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Json;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.BankInfo;
import com.obtelio.bkclient.http.oldEntity.GoodsData;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.DefaultSingleChoiceDialogUtil;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.ShowDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sinawqd.comm.sign.RequestParameterUtil;
import com.sinawqd.comm.sign.WeiBoRequest;
import com.sinawqd.comm.vercheck.PreparePay;
import com.sinawqd.demo.GeneratePayDatasTools;
import com.sinawqd.demo.PartnerConfig;
import com.sinawqd.demo.SdkRes;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.MobileSecurePayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: RechargeConfirmAc
* @Description: 充值信息确认
*
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_rechargeconfirm)
public class RechargeConfirmAc extends BaseTypeAc {
	/** 正式环境 **/
	public static final int MODE_ONLINE = 0;

	/** 调试环境 **/
	public static final int MODE_DEBUG = 1;

	/** 测试环境 **/
	public static final int MODE_TEST = 2;

	@InjectView
	private TextView tv_amount, tv_real_amount, tv_sxf, tv_recharge_type,
			tv_bankname, tv_recharge_des;
	/**
	 * Taps on these views and on rl_recharge are routed by the injection binder to Click(View).
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private TextView tv_banknum, tv_confirm, tv_cancle;
	@InjectView
	private ImageView iv_image;
	@InjectView
	private EditText et_input_cardid;// 银行卡输入
	@InjectView
	private LinearLayout ll_input_cardid, ll_banknum;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "Click") })
	private RelativeLayout rl_recharge;
	/**
	 * True when the user types a card number instead of choosing a saved card. Both init requests
	 * and the success dialog of mHandler read it to decide between bank_num and bank_id.
	 */
	private boolean isInputCardId = false;
	private Intent it;
	private String amount; // 充值金额
	private String rechargeTypeID; // 充值方式id
	/**
	 * Set from the server response in result (case 0 from the init payload's data, case 1 from
	 * order_number) and later sent as no_order in the bank card query.
	 */
	private String no_order;
	private String signType;
	ArrayList<BankInfo> bank_list;
	ArrayList<BankInfo> show_banklist;
	/**
	 * Exact sum of amount and fee, e.g. "100" + "2.50" gives 102.50. The init requests send it as
	 * amount, and the cashier route uses it as the goods price.
	 */
	private BigDecimal big_result;

	private String recharge_way_name;
	/**
	 * Mirrors the is_display extra ("1" means true) as applied by resetRechargeType. It gates both
	 * the card parameters and the empty-card-number check.
	 */
	private boolean is_display = false;

	@Override
	protected void init() {
		super.init();
		visibleLeftView();
		setTitle("充值信息确认");
		AdobeAnalyticsUtil
				.trackState("我的账户：充值：充值确认");
		it = getIntent();
		if (it != null) {
			amount = it.getStringExtra("amount");
			String factorage = it.getStringExtra("factorage");
			Utils.setText(tv_sxf, Utils.formateAmount(factorage) + "元");
			Utils.setText(tv_amount, Utils.formateAmount(amount) + "元");
			rechargeTypeID = it.getStringExtra("recharge_id");
			// Both extras must be numeric strings, or the BigDecimal constructor throws.
			// BigDecimal keeps the decimal sum exact, e.g. 100.5 + 1.25 = 101.75 with no float
			// rounding.
			big_result = new BigDecimal(amount).add(new BigDecimal(factorage));
			Utils.setText(tv_real_amount, Utils.formateAmount(big_result.toString())
					+ "元");
			bank_list = it.getParcelableArrayListExtra("bank_list");
			recharge_way_name = it.getStringExtra("recharge_way_name");

			// Runs after bank_list is read, because resetRechargeType preselects the first saved
			// card from it.
			resetRechargeType(it.getStringExtra("recharge_icon"),
					it.getStringExtra("recharge_way_name"),
					it.getStringExtra("recharge_way_desc"),
					it.getStringExtra("is_display"));
		}

		// 卡号每四位插入一个空格
		et_input_cardid.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// s is the text after the edit and count is the number of characters inserted.
				// Typing a fourth digit gives len 4, and (4+1)%5 == 0, so "1234" becomes "1234 "
				// with the cursor at 5; the same happens at len 9 and 14. The setText call
				// re-enters this method with count equal to the whole new length (at least 3), so
				// neither branch fires again. Inserts of more than one character match neither
				// branch.
				int len = s.length();
				if (count == 1) {
					if ((len + 1) % 5 == 0) {
						et_input_cardid.setText(s + " ");
						et_input_cardid.setSelection(len + 1);
					}
				} else if (count == 0 && len > 0) {
					// count 0 means characters were removed. If the remaining length satisfies
					// len%5 == 4, a separator was just deleted, so the digit before it goes too:
					// deleting the space from "1234 5678 " leaves len 9 and yields "1234 567".
					if (len % 5 == 4) {
						et_input_cardid.setText(s.subSequence(0, len - 1));
						et_input_cardid.setSelection(len - 1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * @Description 银通充值初始化
	 */
	private void requestYintongInit() {
		// Posts with key 0, so the response is handled by case 0 of result. Card details are added
		// only when is_display is set: the typed number without the spaces added by the watcher,
		// or the saved card id stored as the tag of tv_banknum.
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("recharge_type", rechargeTypeID);
		params.put("amount", big_result.toString());
		if (is_display) {
			if (isInputCardId) {
				params.put("bank_num", et_input_cardid.getText().toString().replaceAll(" ", ""));
			} else {
				params.put("bank_id", Utils.getTag(tv_banknum));
			}
		}
		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/yintongInit", params, true, true,
				0);
	}
	
	/**
	 * @Description 银通充值初始化（v334接口）
	 */
	private void requestYintongInitV334() {
		// Same request as requestYintongInit, but with recharge_type fixed to "5" and a v334
		// endpoint. The response's own recharge_type later chooses payAuth or pay.
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("recharge_type","5");
		params.put("amount", big_result.toString());
		if (is_display) {
			if (isInputCardId) {
				params.put("bank_num", et_input_cardid.getText().toString().replaceAll(" ", ""));
			} else {
				params.put("bank_id", Utils.getTag(tv_banknum));
			}
		}
		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/v334/yintongInit", params, true, true,
				0);
	}

	/**
	 * @Description 充值下单
	 */
	private void requestRecharge() {
		// Key 1 routes the response to case 1 of result. This sends the base amount, not
		// big_result, and carries no card fields.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		params.put("recharge_type", rechargeTypeID);
		params.put("amount", amount);
		params.put("channel", "999");
		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/recharge", params, false,
				1);
	}

	@InjectHttp
	void result(ResponseEntity te) {
		// Callback for httpUtil requests; te.getKey() is the last argument of the matching ajax
		// call. A String result is an error message shown as a toast; anything else is treated as
		// a map.
		dismissProgressDialog();
		Object object = httpUtil.getResultDataWithOutCheck(te);
		if (object instanceof String) {
			showToast(Utils.formatString(object));
		} else {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> tempMap = (HashMap<String, Object>) object;
			if (tempMap != null) {
				switch (te.getKey()) {
				case 0:// 银通充值
					try {
						// Case 0 parses the raw body again rather than using tempMap. The JSON
						// nests three levels, body → result → data → no_order, and it is acted on
						// only when code is "100".
						JSONObject json = new JSONObject(te.getContentAsString());
						Object result_obj = json.opt("result");
						String code = json.optString("code");
						if (!TextUtils.isEmpty(code)
								&& code.equals("100")) {
							String msp_order = result_obj.toString();
							MobileSecurePayer msp = new MobileSecurePayer();
							json = new JSONObject(msp_order);
							msp_order = json.optString("data");
							rechargeTypeID = json.optString("recharge_type");
							no_order = new JSONObject(msp_order)
									.optString("no_order");
							// Type "4" starts payAuth and type "5" starts pay. Both report to
							// mHandler with what 1; any other type starts nothing, and the
							// progress dialog is already dismissed.
							if ("4".equals(rechargeTypeID)) {
								msp.payAuth(msp_order, mHandler, 1, this, false);
							} else if ("5".equals(rechargeTypeID)) {
								msp.pay(msp_order, mHandler, 1, this, false);
							}
						}
					} catch (Exception e) {
						// Parse failures are only printed; the user sees no message.
						e.printStackTrace();
					}
					break;

				case 1: {// 请求支付
					// order_number fills both no_order and the goods order number. server_url,
					// merchant_account and pid come from the same response map.
					no_order = Utils.getValueFromMap(tempMap, "order_number");
					String OrderNum = Utils
							.getValueFromMap(tempMap, "order_number");
					String serverUrl = Utils.getValueFromMap(tempMap,
							"server_url");
					String merchantAccount = Utils.getValueFromMap(tempMap,
							"merchant_account");
					String pid = Utils.getValueFromMap(tempMap, "pid");

					GoodsData goodsData = new GoodsData(
							"充值",
							"您我贷账户充值",
							Float.parseFloat(big_result.toString()),
							"");
					goodsData.OrderNum = OrderNum;
					goodsData.serveUrl = serverUrl;
					goodsData.merchantAccount = merchantAccount;
					goodsData.pid = pid;
					PreparePay prepare = new PreparePay(this);
					// When safelyCheck passes, startAppPay launches the cashier; otherwise verNote
					// asks the user to install the plug-in first.
					if (prepare.safelyCheck()) {
						startAppPay(goodsData);
					} else {
						verNote();
					}

					break;
				}

				default:
					break;
				}

			}
		}
	}

	void Click(View v) {
		switch (v.getId()) {
		case R.id.rl_recharge: // 选择充值方式
			AdobeAnalyticsUtil.trackAction("充值：充值确认：跳转-充值方式");
			Intent it = new Intent(this, RechargeTypeListAc.class);
			startActivityForResult(it, 100);
			break;
		case R.id.tv_confirm: // 确定
			// The card-number check applies only when cards are shown and typed entry is active. A
			// chosen saved card needs no check because its id is already in the tag.
			if (is_display) {
				if (isInputCardId
						&& TextUtils.isEmpty(Utils.getText(et_input_cardid))) {
					showToast("请输入银行卡号！");
					break;
				}
			}
			// Only type "1" takes the order route; every other id, including null, goes to
			// requestYintongInitV334.
			if ("1".equals(rechargeTypeID)) {
				requestRecharge();
			} else {
				requestYintongInitV334();
			}
			break;
		case R.id.tv_cancle: // 取消
			finish();
			break;
		case R.id.tv_banknum:// 选择银行卡
			// Built once and reused. It is the same order as bank_list plus one trailing entry, so
			// an index below the last maps straight into bank_list.
			if (show_banklist == null) {
				show_banklist = getBankShowList();
			}
			DefaultSingleChoiceDialogUtil houseLoanDialog = new DefaultSingleChoiceDialogUtil(
					this);
			houseLoanDialog.showDialog("请选择银行卡", show_banklist, new String[] {
					"getBank_id", "getBank_name" }, Utils.Type.BEAN,
					tv_banknum,
					new DefaultSingleChoiceDialogUtil.DefaultSingleChoiceDialogClickListener() {
						@Override
						public void onDefaultSingleChoiceDialogClick(int which,
								View view) {
							// 最后一项为“其他银行卡”，改为手动输入卡号
							if (which == show_banklist.size() - 1) {
								isInputCardId = true;
								ll_input_cardid.setVisibility(View.VISIBLE);
								ll_banknum.setVisibility(View.GONE);
							} else {
								isInputCardId = false;
								ll_banknum.setVisibility(View.VISIBLE);
								ll_input_cardid.setVisibility(View.GONE);
								// The chosen card's id goes into the tag of tv_banknum, where both
								// init requests and the success dialog read it.
								BankInfo bi = bank_list.get(which);
								tv_bankname.setText(bi.bank_name);
								tv_banknum.setText(bi.bank_num);
								tv_banknum.setTag(bi.bank_id);
							}
						}
					});

			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 银通支付结果处理
	 */
	private Handler mHandler = createHandler();

	/**
	 * Handles the payment result string that MobileSecurePayer delivers under what 1. Only
	 * ret_code "0000" or "2008", together with result_pay "SUCCESS" or "PROCESSING" (any case),
	 * counts as success. Every other outcome shows ret_msg followed by "！".
	 */
	private Handler createHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;

				switch (msg.what) {
				case 1: { // 支付结果
					// 解析返回码
					JSONObject objContent = BaseHelper.string2JSON(strRet);

					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");

					// 成功
					if ("0000".equals(retCode) || "2008".equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)
								|| "PROCESSING".equalsIgnoreCase(resulPay)) {
							AlertDialog.Builder myDialog = new AlertDialog.Builder(
									context);
							myDialog.setTitle("提示");
							myDialog.setMessage("支付成功！");
							myDialog.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
											params.put("uid",
													Store.getUserUid(RechargeConfirmAc.this));
											// Exactly one card field carries a value, matching how
											// the card was entered; the other is sent empty.
											if (isInputCardId) {
												params.put("bank_id", "");
												params.put("bank_num", et_input_cardid.getText().toString().replaceAll(" ", ""));
											} else {
												params.put("bank_id", Utils.getTag(tv_banknum));
												params.put("bank_num", "");
											}
											params.put("no_order", no_order);
											requestBankDardQuery(params, amount, recharge_way_name);
											finish();
										}
									});

							myDialog.create().show();
						} else {
							ShowDialog.showOkDialog(RechargeConfirmAc.this,
									retMsg + "！", null);
						}
					}
					// 失败
					else {
						ShowDialog.showOkDialog(RechargeConfirmAc.this, retMsg
								+ "！", null);
					}

				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * @Field: mode
	 * @Description: 0: 正式环境; 1：调试环境; 2:测试环境
	 */

	private int mode = MODE_ONLINE;

	/**
	 * @Title: startAppPay
	 * @Description: 用来生成支付的基本数据，改数据中包括生成签名，设置签名的方式等，然后发起支付
	 * @param goodsData
	 *            商品信息
	 */
	private void startAppPay(GoodsData goodsData) {
		this.signType = "1";

		// mode starts as MODE_ONLINE (0). It selects the MD5 key, the generated pay data, the
		// cashier's mode extra and the key branch in getPublicKey.
		String key = PartnerConfig.getMD5_KEY(mode);

		WeiBoRequest params = GeneratePayDatasTools.normalPayData(this, mode,
				this.signType, goodsData);

		String md5Sign = RequestParameterUtil.getSign(params.getSignContent(),
				params.getSignType(), key);


		showProgressDialog("正在启动安全支付插件...");
		// The progress dialog stays up until onActivityResult dismisses it when the cashier
		// returns.
		startSdkToPay(params.getSignContent(), md5Sign, mode);
	}

	/**
	 * @Title: startSdkToPay
	 * @Description: 启动支付
	 * @param sign_info
	 *            待签名字符串，由发起支付请求时需要传递的参数组成。各个参数以<参数名>=<参数值>的形式进行表示，每个参数以&符号分割开。
	 * @param sign_msg
	 *            签名
	 * @param mode
	 *            0: 正式环境;1：调试环境;2: 测试环境;
	 */
	private void startSdkToPay(String sign_info, String sign_msg, int mode) {
		Intent intent = new Intent();
		intent.setAction("com.sinapay.wqb.cashier.desk");
		Bundle bundle = new Bundle();

		// The cashier is found by action alone. order_info is the sign content joined to its
		// signature, e.g. "a=1&b=2" with sign "xyz" becomes "a=1&b=2&signMsg=xyz". Request code
		// 2003 routes the reply to payRes.
		bundle.putString("order_info", sign_info + "&" + "signMsg=" + sign_msg);
		bundle.putInt("mode", mode);
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 2003);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result, so the dialog shown by startAppPay is closed on any return.
		dismissProgressDialog();
		if (requestCode == 2003) {
			payRes(resultCode, data, getPublicKey());
		} else if (requestCode == 1 && resultCode == 1) {
			finish();
		}
		// A separate if, but since 100 differs from 2003 and 1, at most one branch acts. Code 100
		// comes from the recharge-method list opened in Click and reapplies the chosen method.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			rechargeTypeID = data.getStringExtra("recharge_id");
			recharge_way_name = data.getStringExtra("recharge_way_name");
			resetRechargeType(data.getStringExtra("recharge_icon"),
					data.getStringExtra("recharge_way_name"),
					data.getStringExtra("recharge_way_desc"),
					data.getStringExtra("is_display"));
		}
	}

	/**
	 * resCode -1 equals Activity.RESULT_OK. The "result" extra is JSON mapped by Gson onto SdkRes.
	 * Success needs head.code 100000 and an MD5 signature check over signContent with the mode's
	 * key; a failed check reports an unknown source.
	 */
	public void payRes(int resCode, Intent data, String pKey) {
		if (resCode == -1 && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			Gson gson = new Gson();
			SdkRes res = gson.fromJson(bundle.getString("result"),
					SdkRes.class);

			if (res.head.code == 100000) {
				boolean checkSign = RequestParameterUtil.checkMd5Sign(
						res.signContent, res.signature,
						PartnerConfig.getMD5_KEY(mode));
				
				if (checkSign) {
					AlertDialog.Builder myDialog = new AlertDialog.Builder(
							context);
					myDialog.setTitle("提示");
					myDialog.setMessage("支付成功！");
					myDialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
									params.put("uid",
											Store.getUserUid(RechargeConfirmAc.this));
									// The cashier path sends both card fields empty, leaving only
									// uid and no_order to identify the payment.
									params.put("bank_id", "");
										params.put("bank_num", "");
									params.put("no_order", no_order);
									requestBankDardQuery(params, amount, recharge_way_name);
									finish();
								}
							});
					myDialog.create().show();
			
				} else {
					// 验签不通过。充值失败。
					ShowDialog.showOkDialog(this, "信息来源不明", null);
				}

			} else {
				ShowDialog.showOkDialog(this, res.head.msg, null);
			}

		} else {
			ShowDialog.showOkDialog(this, "支付失败", null);
		}
	}

	/**
	 * Cancel only closes the dialog and leaves the user on this screen; confirm hands off to
	 * PreparePay.install.
	 */
	public void verNote() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("安全提示").setMessage("请先安装安全支付插件！")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PreparePay.install(RechargeConfirmAc.this);
					}
				});
		dialog.show();
	}

	/**
	 * Starts from the value App derives from its certificate. Modes 2 and 0 replace it with fixed
	 * strings, so only mode 1 keeps the certificate value.
	 */
	private String getPublicKey() {
		String api_key = App.getInstance().getKeyFromCrt();
		if (mode == 2) {// 测试
			api_key = "MIGfMA0GCShPVCj0OSZXGHMUP5TVJDQTyORRmTFBlztVbQKAH1/cInOkXN7eX6Qnk6nIGaAQqZTTtVugcA9M4UyxDkjlkHSSAQM1WR0PVMTQi460S1gB7dcrP+mVAgMW8nQG8JYaPyDhSlzhhIy7yKzvcasRHof3UHm7u8LYo+Ghubb/mxvMNKuW9f+awR4GQdM0QQedmGqUAqUlRYUXNLPO";
		} else if (mode == 0) {
			api_key = "MIGfMA0GCSnUJEg5UXKKYGCGL4AURNKEpNOJlLQvz6jPmuBl5rGrcISaI+NPDo4Txnb2YaWYu6N7HnBQE093///4YnzuJGOjqW146ltnwwfHyVt5bjH4vCFSkdKeqjjJG7KVhshtegk3OVH1IdhZuVFDa7+VEWQRLLpj790QSGd3fLBLAcwzuSqO3cHYPzVbLHbNU37+8FwOIy0zumBFCKQW";
		}
		return api_key;
	}
	
	/**
	 * 是否展示银行卡信息。
	* @Title: resetRechargeType 
	* @param url 图标
	* @param name 充值方式名称
	* @param des 充值方式描述
	* @param is_display 是否展示银行卡
	 */
	private void resetRechargeType(String url, String name, String des, String is_display) {
		// The icon loads only for a non-empty URL and is cached in memory and on disc. The text
		// views are set even when name or des is null.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url.trim(), iv_image, new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build()
			);
		}
		tv_recharge_type.setText(name);
		tv_recharge_des.setText(des);
		// With no saved cards, the screen falls back to typed entry. Otherwise the first saved
		// card is preselected so that confirm can run without opening the chooser.
		if ("1".equals(is_display)) {
			this.is_display = true;
			if (bank_list == null || bank_list.size() == 0) {
				isInputCardId = true;
				ll_input_cardid.setVisibility(View.VISIBLE);
				ll_banknum.setVisibility(View.GONE);
			} else {
				isInputCardId = false;
				ll_banknum.setVisibility(View.VISIBLE);
				ll_input_cardid.setVisibility(View.GONE);
				BankInfo bi = bank_list.get(0);
				tv_bankname.setText(bi.bank_name);
				tv_banknum.setText(bi.bank_num);
				tv_banknum.setTag(bi.bank_id);
			}
		} else {
			this.is_display = false;
			ll_banknum.setVisibility(View.GONE);
			ll_input_cardid.setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: getBankShowList
	 * @Description: 转化并且返回用于显示的银行卡列表
	 * @return ArrayList<BankInfo> 返回类型
	 */
	private ArrayList<BankInfo> getBankShowList() {

		// Each display copy keeps the card id and shows "name  number" (two spaces) as its label.
		// The id "-1" entry for another card is appended only when saved cards exist; null or
		// empty input yields an empty list.
		ArrayList<BankInfo> list = new ArrayList<BankInfo>();
		if (bank_list != null && bank_list.size() > 0) {
			for (int i = 0; i < bank_list.size(); i++) {
				BankInfo old = bank_list.get(i);
				BankInfo info = new BankInfo();
				info.setBank_id(old.getBank_id());
				String oldNum = old.getBank_num();
				info.setBank_name(old.bank_name + "  " + oldNum);
				list.add(info);
			}
			BankInfo lastInfo = new BankInfo("-1", "其他银行卡", "");
			list.add(lastInfo);
			return list;
		}
		return list;
	}
	
	/**
	* @Title: sendAdobeData 
	* @Description: 上传adobe统计数据
	 */
	private void sendAdobeData(String amount, String recharge_way_name,
			String bank_name, String is_first_recharge) {
		// The bank key is left out when bank_name is empty. is_first_recharge "1" marks a first
		// recharge, and any other value marks a repeat.
		HashMap<String, Object> contextData =new HashMap<String, Object>();
		contextData.put("recharge.amount", amount);
		contextData.put("recharge.channel", recharge_way_name);
		if(!TextUtils.isEmpty(bank_name)){
			contextData.put("recharge.bank", bank_name);
		}
		if (is_first_recharge.equals("1")) {
			contextData.put("recharge.firstOrNot", "首次充值");
		} else {
			contextData.put("recharge.firstOrNot", "非首次充值");
		}
		AdobeAnalyticsUtil.trackAction(
				"充值：充值确认：按钮-确定",contextData);
	}
	
	/**
	 * 记录充值成功后，用户绑定银行卡的信息变更 
	* @Title: requestBankDardQuery 
	* @param params 参数
	* @param amount 充值金额
	* @param recharge_way_name 充值渠道
	 */
	public void requestBankDardQuery(final LinkedHashMap<String, String> params, final String amount, final String recharge_way_name) {
		// Adds app_version, version and channel "999" to the caller's map, changing it in place.
		params.put("app_version", App.APP_VERSION); // APP版本号
		params.put("version", App.VERSION);
		params.put("channel", "999");
		// This goes through FastHttp, not httpUtil, so the reply comes to this callback and not to
		// result. The caller finishes the activity right after this call, before any reply
		// arrives.
		FastHttp.ajax("https://app-api.lender.example/v3.0/mobile/service/bankcardquery", NetworkUtil.getParams(
				params, true), new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity entity) {
				// Status 0 is handled. When result parses to a map, analytics are sent with the
				// amount and method name captured at call time, plus the values under "tv_banknum"
				// and "is_first_recharge".
				switch (entity.getStatus()) { // 返回参数的状态
				case 0: // 结果
					try {
						JSONObject json = new JSONObject(
								entity.getContentAsString());
						Object result = json.opt("result");
						
						if (result != null) {
							result = Handler_Json.JsonToCollection(result
									.toString());
							if (result instanceof HashMap<?, ?>) {
								@SuppressWarnings("unchecked")
								HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
								sendAdobeData(amount, recharge_way_name, Utils.getValueFromMap(resultMap,  "tv_banknum"), Utils.getValueFromMap(resultMap, "is_first_recharge"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}
}
