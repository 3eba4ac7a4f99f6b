/*
 * Account center screen that requests the account summary on every resume and fills the avatar,
 * asset, balance, investment and borrowing views from the returned map. Replies arrive in the
 * injected requestDeal, which routes them by request key. The account reply goes to resetView,
 * which also stores borrowState, totalQuota and headerUrl for later clicks to read. Most click
 * targets first pass isLogin. Withdraw and publish-borrow also pass realnameAcionSender, which
 * continues at once when a real name is cached and otherwise sends the identity request and
 * continues from requestDeal. The back key must be pressed twice within waitTime to exit the app.
 */
package com.obtelio.bkclient.tabmain.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_System;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.jingzhidai.JingZhiDaiAc;
import com.obtelio.bkclient.tabmain.account.myloan.AccountInvestAc;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.account.recommend.MyRecommendAwardsAc;
import com.obtelio.bkclient.tabmain.account.setting.AccountInfoAc;
import com.obtelio.bkclient.tabmain.account.setting.AuthenticateActivity;
import com.obtelio.bkclient.tabmain.account.ticket.MyTicketCertificateMainActivity;
import com.obtelio.bkclient.tabmain.account.withdrawcase.WithdrawCashes;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.selmenex.borrow.WantBorrowerAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 账户中心
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_account_center)
public class AccountCenterAc extends BaseTypeAc
{
	/**
	 * Used as the event id for the analytics events recorded by the click handlers and
	 * realnameSuccess.
	 */
	private final String TAG = "我的账号首页";
	private String headerUrl;
	/**
	 * Set only by resetRepaymentInfo from the latest account reply and read by the ll_borrow click
	 * to pick a destination; 0 falls through to the repayment screen.
	 */
	private int borrowState; // 0默认,1还款中,2申请记录,3可借款
	/**
	 * Must be assigned before realnameAcionSender runs, because realnameSuccess reads it later,
	 * possibly only after the asynchronous identity reply.
	 */
	private int realnameAction; // 1充值2提现3发布借款
	private boolean canToCash;
	private String balance;
	private String totalQuota;

	/**
	 * Populated by the injection framework; init and every view update read these fields.
	 */
	@InjectAll
	Views vs;

	class Views
	{
		ImageView iv_header;
		TextView tv_username, tv_realname, tv_level, tv_clear_account,
				tv_total_account, tv_balance, tv_investment_info,
				tv_borrow_info;
		LinearLayout ll_info, ll_top;
	}
	
	/** 两次返回按键时间间隔*/
	private long waitTime = 2000;
	/** 记录上次按返回键的时间*/
	private long touchTime = 0;

	/**
	 * Hides the shared top bar and shows a progress dialog, which requestDeal dismisses when the
	 * first reply arrives.
	 */
	@Override
	protected void init()
	{
		super.init();
		findViewById(R.id.all_top).setVisibility(View.GONE);
		resetTopHeight();
		showProgressDialog();
		AdobeAnalyticsUtil.trackState("我的账户");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Requesting again on each resume refreshes the figures after the user returns from login,
		// recharge, withdraw or borrow screens.
		requestAccount();
	}

	/**
	 * 重置上边图片的尺寸
	 */
	private void resetTopHeight()
	{
		// Decodes the background only to read its size, so ll_top keeps the image's aspect ratio
		// at full screen width.
		Bitmap bitmapBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.photo_01);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) vs.ll_top
				.getLayoutParams();
		// The height is screen width divided by bitmap width, times bitmap height; for example, a
		// 1080 px screen and a 720x400 bitmap give 1.5 × 400 = 600 px.
		lParams.height = (int) (((int) Handler_System.getDisplayMetrics().get(
				"width")) / ((float) bitmapBg.getWidth()) * bitmapBg
				.getHeight());

		vs.ll_top.setLayoutParams(lParams);
		// The bitmap is only used for its dimensions, so it is released straight away.
		bitmapBg.recycle();
	}

	@InjectMethod(@InjectListener(ids =
	{ R.id.btn_recharge, R.id.btn_tocash, R.id.btn_pub_borrow,
			R.id.btn_borrow_record, R.id.btn_recommend, R.id.btn_coupon,
			R.id.ll_investment, R.id.btn_jiacai, R.id.btn_claim,
			R.id.ll_borrow, R.id.ll_total_account, R.id.ll_balance,
			R.id.ll_clear_account, R.id.ll_info }, listeners = OnClick.class))
	void clicks(View v)
	{
		// One handler serves every id in the listener list; ids without a case do nothing.
		switch (v.getId())
		{
		// 基本信息
			case R.id.ll_info:
				if (isLogin())
				{
					TCAgent.onEvent(this, TAG, "账户信息");
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-信息");
					Bundle bundle = new Bundle();
					// Passes the avatar URL from the last account reply, which is still null if no
					// reply has arrived yet.
					bundle.putString("headerUrl", headerUrl);
					startAc(AccountInfoAc.class, bundle);
				}
				break;
			// 净资产
			case R.id.ll_clear_account:
				if (isLogin())
				{
					TCAgent.onEvent(this, TAG, "净资产");
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-资产明细");
					startAc(AccountDetailAc.class);
				}
				break;
			// 收益明细
			case R.id.ll_total_account:
				if (isLogin())
				{
					TCAgent.onEvent(this, TAG, "总收益");
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-收益明细");
					startAc(IncomeAccountDetailAc.class);
				}
				break;
			// 账户资金
			case R.id.ll_balance:
				if (isLogin())
				{
					TCAgent.onEvent(this, TAG, "可用余额");
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-账户资金");
					startAc(AccountMoneyAc.class);
				}
				break;
			// 我要充值
			case R.id.btn_recharge:
				// Unlike the other account entries, recharge opens without a login check.
				TCAgent.onEvent(this, TAG, "充值");
				AdobeAnalyticsUtil.trackAction("我的账户：跳转-充值");
				startAc(RechargeAc.class);
				break;
			// 提现按钮
			case R.id.btn_tocash:
				// Withdraw goes through the login check and the real-name check before
				// WithdrawCashes opens.
				realnameAction = 2;
				realnameAcionSender();
				break;
			// 我的投资/收款计划
			case R.id.ll_investment:
				if (isLogin())
				{
					SharedPreferences preferencese = getSharedPreferences(
							"showWelcomm", MODE_PRIVATE);
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-回款计划");
					// The guide screen is shown only on the first visit: the key is written before
					// the guide starts, so later taps reach ReceivedPaymentsActivity. The return
					// also skips that branch's analytics event.
					if (!preferencese.contains("frisrpayment"))
					{
						preferencese.edit()
								.putString("frisrpayment", "frisrpayment")
								.commit();
						startAc(ShowGuidePayMents.class);
						return;
					}
					TCAgent.onEvent(this, TAG, "我的投资");
					startAc(ReceivedPaymentsActivity.class);

				}
				break;
			// 我的嘉财
			case R.id.btn_jiacai:
				if (isLogin())
				{
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-嘉财有道");
					TCAgent.onEvent(this, TAG, "嘉财有道");
					startAc(AccountJiaCaiAc.class);
				}

				break;
			// 我的债权
			case R.id.btn_claim:
				if (isLogin())
				{
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-我的债权");
					TCAgent.onEvent(this, TAG, "我的债权");
					startAc(AccountInvestAc.class);
				}

				break;
			// 我要还款/申请记录/发布借款
			case R.id.ll_borrow:
				if (isLogin())
				{
					// Uses the state from the last account reply: 1 opens repayment, 2 opens the
					// application records, and 3 runs the real-name-gated publish flow.
					switch (borrowState)
					{
						case 1:
							TCAgent.onEvent(this, TAG, "我要还款");
							AdobeAnalyticsUtil.trackAction("我的账户：跳转-我要还款");
							startAc(WantRepaymentAc.class);
							break;
						case 2:
							TCAgent.onEvent(this, TAG, "申请记录");
							toLoanRecord();
							break;
						case 3:
							TCAgent.onEvent(this, TAG, "发布借款");
							publishBorrow();
							break;
						default:
							TCAgent.onEvent(this, TAG, "我要还款");
							AdobeAnalyticsUtil.trackAction("我的账户：跳转-我要还款");
							startAc(WantRepaymentAc.class);
							break;
					}
				}
				break;
			// 发布借款
			case R.id.btn_pub_borrow:
				// A positive quota goes through the real-name check to the publish screen; zero or
				// below opens the borrow application screen instead, without a login check.
				if (Utils.toDouble(totalQuota) > 0)
				{
					publishBorrow();
				} else
				{
					TCAgent.onEvent(this, TAG, "我要借款");
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-发布借款");
					startAc(WantBorrowerAc.class);
				}
				break;
			// 申请记录
			case R.id.btn_borrow_record:
				toLoanRecord();
				break;
			// 推荐有奖
			case R.id.btn_recommend:
				if (isLogin())
				{
					TCAgent.onEvent(this, TAG, "推荐有奖");
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-推荐有奖");
					startAc(MyRecommendAwardsAc.class);
				}
				break;
			// 我的礼券
			case R.id.btn_coupon:
				if (isLogin())
				{
					TCAgent.onEvent(this, TAG, "我的礼券");
					AdobeAnalyticsUtil.trackAction("我的账户：跳转-我的礼券");
					startAc(MyTicketCertificateMainActivity.class);
				}
				break;
		}
	}

	/**
	 * 去申请记录
	 */
	private void toLoanRecord()
	{
		if (isLogin())
		{
			TCAgent.onEvent(this, TAG, "申请记录");
			AdobeAnalyticsUtil.trackAction("我的账户：跳转-申请记录");
			startAc(LoanApplyRecordsAc.class);
		}
	}

	/**
	 * 显示相关信息
	 */
	private void resetView(HashMap<String, Object> map)
	{
		// A null map leaves every view and cached field unchanged.
		if (map != null)
		{
			String userName = Utils.formatString(map.get("name"));
			vs.tv_username.setText(userName);
			Store.setUserName(this, userName);
			vs.tv_level.setText(Utils.formatString(map.get("member_grade")));
			// The real-name hint is hidden only when cert_identity is exactly "1".
			vs.tv_realname
					.setVisibility("1".equals(Utils.formatString(map
							.get("cert_identity"))) ? View.GONE : View.VISIBLE);
			vs.tv_clear_account
					.setText(Utils.formatString(map.get("net_asset")));
			vs.tv_total_account.setText(Utils.formatString(map
					.get("total_income")));
			balance = Utils.formatMoney(map.get("balance"));
			vs.tv_balance.setText(balance + "元");
			// The day count goes through toInt and is then turned back into a string for the
			// message.
			resetInvestmentInfo(Utils.toInt(map.get("day")) + "",
					Utils.formatString(map.get("payee_new_amount")));
			// Any commas are removed, so "12,000.00" becomes "12000.00" and stays parseable for
			// later comparisons.
			totalQuota = Utils.formatMoney(map.get("total_quota")).replace(",",
					"");
			// Each flag is true only when the field's text is exactly "1"; any other value,
			// including a missing one, counts as false.
			resetRepaymentInfo(
					"1".equals(Utils
							.formatString(map.get("is_repayment"))),
					"1".equals(Utils
							.formatString(map.get("is_applying_loan"))),
					"1".equals(Utils
							.formatString(map.get("is_overdue"))),
					Utils.formatString(map.get("rep_day")),
					Utils.formatString(map.get("rep_new_amount")),
					totalQuota);

			String realname = Utils.formatString(map.get("realname"));
			// Caching the real name lets realnameAcionSender skip the identity request next time.
			Store.setUserReal_name(context, realname);
			headerUrl = Utils.formatString(map.get("photo_url"));
			if (!TextUtils.isEmpty(headerUrl))
			{
				int header_size = getResources().getDimensionPixelSize(
						R.dimen.size_header);
				// Loads asynchronously at the avatar dimension; failure and cancellation both fall
				// back to the default avatar.
				ImageLoader.getInstance().loadImage(headerUrl,
						new ImageSize(header_size, header_size),
						new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String arg0, View arg1)
							{
							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2)
							{
								vs.iv_header.setImageResource(R.drawable.def_header);
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2)
							{
								// Crops to a square, then rounds the corners with radius 8 before
								// display.
								Bitmap squareBitMap = Utils
										.cutSquareBitmap(arg2);
								vs.iv_header.setImageBitmap(Utils
										.toRoundCorner(squareBitMap, 8));
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1)
							{
								vs.iv_header.setImageResource(R.drawable.def_header);
							}
						});
			} else
			{
				vs.iv_header.setImageResource(R.drawable.def_header);
			}

		}
	}

	/**
	 * 显示投资信息
	 * 
	 * @param day
	 * @param amount
	 */
	private void resetInvestmentInfo(String day, String amount)
	{
		// Commas are stripped before the numeric test; zero or below shows the no-payments text.
		if (Utils.toDouble(amount.replace(",", "")) > 0)
		{
			String msg = "距下期收款" + day + "天  金额" + Utils.formatMoney(amount)
					+ "元";
			SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
			// Highlights the text between the first "款" and "天". For day "5", it colours exactly
			// "5"; the second span colours the amount between "额" and "元".
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)),
					msg.indexOf("款") + 1,
					msg.indexOf("天"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)),
					msg.indexOf("额") + 1,
					msg.indexOf("元"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vs.tv_investment_info.setText(ssb);
		} else
		{
			vs.tv_investment_info.setText("暂无回款");
		}
	}

	/**
	 * 
	 * 借款信息
	 * 
	 * @param day
	 * @param amount
	 * @param is_overdue
	 *            是否已逾期
	 */
	private void showRepaymentInfo(String day, String amount, boolean is_overdue)
	{
		// Any outstanding positive amount marks withdrawal as blocked and shows the next-repayment
		// message.
		if (Utils.toDouble(amount.replace(",", "")) > 0)
		{
			canToCash = false;
			String msg = "距下期还款" + day + "天  金额" + amount + "元";
			if (is_overdue)
			{
				// The overdue message reuses day as a count. The highlight then runs between "期"
				// and "笔" instead of "款" and "天", so the span still covers just the number.
				msg = "已逾期" + day + "笔  金额" + amount + "元";
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)),
					msg.indexOf(is_overdue ? "期" : "款") + 1,
					msg.indexOf(is_overdue ? "笔" : "天"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)),
					msg.indexOf("额") + 1,
					msg.indexOf("元"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vs.tv_borrow_info.setText(ssb);
		} else
		{
			canToCash = true;
			vs.tv_borrow_info.setText("借款已还清");
		}
	}

	/**
	 * 借款限额
	 * 
	 * @param amount
	 */
	private void showBorrowLimit(String amount)
	{
		// Highlights the quota between "度" and "元".
		String msg = "借款可用额度" + amount + "元";
		SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
		ssb.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.orange)),
				msg.indexOf("度") + 1,
				msg.indexOf("元"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		vs.tv_borrow_info.setText(ssb);
	}

	/**
	 * Checks run in priority order: repaying, then applying, then no usable quota, then quota
	 * available.
	 */
	private void resetRepaymentInfo(boolean repaymentState,
			boolean isApplying, boolean isOverdue, String day, String amount,
			String quota)
	{
		// Resets state first, so values from a previous reply do not survive when none of the
		// branches sets them.
		borrowState = 0;
		vs.tv_borrow_info.setText("");
		canToCash = true;
		if (repaymentState)
		{
			canToCash = false;
			borrowState = 1;
			showRepaymentInfo(day, amount, isOverdue);
		} else if (isApplying)
		{
			borrowState = 2;
			vs.tv_borrow_info.setText("请完善借款信息");
		} else if (TextUtils.isEmpty(quota)
				|| Utils.toDouble(quota.replace(",", "")) <= 0)
		{
			borrowState = 0;
			vs.tv_borrow_info.setText("");
		} else
		{
			borrowState = 3;
			showBorrowLimit(quota);
		}
	}

	private void publishBorrow()
	{
		realnameAction = 3;
		realnameAcionSender();
	}

	/**
	 * 判断登录
	 */
	private boolean isLogin()
	{
		// An empty stored uid opens the login screen and returns false, so callers just skip their
		// action.
		if (TextUtils.isEmpty(Store.getUserUid(context)))
		{
			startAc(LoginActivity.class);
			return false;
		}
		return true;
	}

	/**
	 * 按 realnameAction(1充值2提现3发布借款) 执行操作，未实名时先检测实名认证
	 */
	private void realnameAcionSender()
	{
		if (!isLogin())
		{
			return;
		}
		// With no cached real name, the server is asked; the identity branch of requestDeal then
		// either calls realnameSuccess or prompts for authentication.
		if (TextUtils.isEmpty(Store.getUserReal_name(AccountCenterAc.this)))
		{
			requestIdentityRealname();
		} else
		{
			realnameSuccess();
		}
	}

	/**
	 * 实名认证结果(已经)成功的操作
	 */
	private void realnameSuccess()
	{
		// An action value with no case does nothing.
		switch (realnameAction)
		{
			case 1:// 充值
				TCAgent.onEvent(this, TAG, "充值");
				startAc(RechargeAc.class);
				break;
			case 2:// 提现
				startAc(WithdrawCashes.class);
				TCAgent.onEvent(this, TAG, "提现");
				AdobeAnalyticsUtil.trackAction("我的账户：跳转-提现");
				break;
			case 3:
				TCAgent.onEvent(this, TAG, " 发布借款");
				AdobeAnalyticsUtil.trackAction("我的账户：跳转-发布借款");
				startAc(JingZhiDaiAc.class);
				break;
		}
	}

	/**
	 * 得到数据
	 */
	private void requestAccount()
	{
		LinkedHashMap<String, String> lhm = new LinkedHashMap<String, String>();
		lhm.put("uid", Store.getUserUid(context));
		// The request key is how requestDeal tells this reply apart from the identity reply.
		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/account", lhm, R.id.request_account);
	}

	/**
	 * 认证实名认证
	 */
	private void requestIdentityRealname()
	{
		// Replaces the generic progress text; requestDeal dismisses the dialog when any reply
		// arrives.
		showProgressDialog("检测实名认证中...");
		LinkedHashMap<String, String> lhm = new LinkedHashMap<String, String>();
		lhm.put("uid", Store.getUserUid(context));
		httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/identity", lhm, R.id.request_identity);
	}

	/**
	 * 请求成功后处理
	 * 
	 * @param entity
	 */
	@InjectHttp
	void requestDeal(ResponseEntity entity)
	{
		// Dismisses the dialog for every reply first. A String result is shown as a toast message,
		// and only non-String results are routed by key.
		dismissProgressDialog();
		Object obj = httpUtil.getResultData(entity);
		if (obj instanceof String)
		{
			showToast(Utils.formatString(obj));
		} else
		{
			switch (entity.getKey())
			{
				case R.id.request_account:
					resetView((HashMap<String, Object>) obj);
					break;
				case R.id.request_identity:
					HashMap<String, Object> map = (HashMap<String, Object>) obj;
					if (map != null)
					{
						String name = Utils.formatString(map.get("realname"));
						// Even an empty name is stored, so the next attempt queries the server
						// again.
						Store.setUserReal_name(context, name);
						if (TextUtils.isEmpty(name))
						{
							// Confirming opens the authentication screen. The pending
							// realnameAction is not resumed afterwards; the user must tap again.
							new AlertDialog.Builder(context).setTitle(
									getString(R.string.app_name))
									.setMessage("请先实名认证，现在就去实名认证!")
									.setPositiveButton("确定", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											AdobeAnalyticsUtil.trackAction("我的账户：提示框-实名认证确定");
											startAc(AuthenticateActivity.class);
											dialog.dismiss();
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											AdobeAnalyticsUtil.trackAction("我的账户：提示框-实名认证取消");
											dialog.dismiss();
										}
									}).show();
						} else
						{
							realnameSuccess();
						}
					}
					break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// touchTime starts at 0, so the first press always shows the hint. A press at t followed
		// by one at t+1500 ms exits; a second press at t+2500 ms shows the hint again and restarts
		// the window.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (KeyEvent.KEYCODE_BACK == keyCode))
		{
			
			TCAgent.onEvent(context, "账户中心-返回键按钮", "事件标签");
			long currentTime = System.currentTimeMillis();
			 if ((currentTime - touchTime) >= waitTime ) {
				showToast("再按一次退出");
				touchTime = currentTime;
			} else {
				((App) getApplication()).exit();
				finish();
			}
			return true;
		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
