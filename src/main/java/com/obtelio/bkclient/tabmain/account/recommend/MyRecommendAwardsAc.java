/*
 * Shows the user's referral summary and lets them share a referral or open related screens. init
 * requests the summary with key 0, and result(ResponseEntity) fills four text views and stores the
 * activity-details link in url. Click handles the five views bound in Views: three open other
 * screens, the details view opens url in a web page, and the button requests share data with key
 * 1. result(Message) shares msg.obj as ShareTaskInfo when msg.what is positive, falling back to
 * the user's stored content when that object is null.
 */
package com.obtelio.bkclient.tabmain.account.recommend;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.infos.ShareTaskInfo;
import com.obtelio.bkclient.http.tasks.ShareTask;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.ticket.MyTicketCertificateMainActivity;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.OneKeyShareUtils_Backup;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_myrecommended_awards)
public class MyRecommendAwardsAc extends BaseTypeAc {

	/**
	 * Event category passed to every TCAgent event sent from this screen.
	 */
	private final String TAG = "推荐有奖";
	private ShareTaskInfo shareInfo;
	/**
	 * Starts empty and is set only by a successful key-0 response, so tapping the details view
	 * does nothing until the summary has loaded.
	 */
	private String url = "";

	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, TAG, "进入推荐有奖");
		AdobeAnalyticsUtil.trackState("我的账户：推荐有奖");
		setTitle("推荐有奖");
		// Key 0 routes the response to case 0 of result(ResponseEntity).
		getMyRecommendData("https://app-api.lender.example/v3.0/mobile/service/v320/myrecommend", 0);
	}

	@Override
	public void result(Message msg) {
		super.result(msg);
		// Only a positive msg.what triggers sharing, and the share tag is set before either share
		// call.
		if (msg.what > 0) {
			shareInfo = (ShareTaskInfo) msg.obj;
			OneKeyShareUtils_Backup.getInstance(this).setTag("我的账户：推荐有奖：状态-推荐成功");
			// Without share info the share uses the user content from Store, with empty link,
			// image and title.
			if (shareInfo == null) {
				OneKeyShareUtils_Backup.getInstance(this).share(Store.getUserContent(this), "",
						"", "");
			} else {
				OneKeyShareUtils_Backup.getInstance(this).share(shareInfo.content, shareInfo.recommend_url,
						shareInfo.share_image_url, shareInfo.title);

			}
		}
	}

	/**
	 * Sends the uid as the only parameter, and key tags the response for the switch in
	 * result(ResponseEntity), where the progress dialog shown here is dismissed.
	 */
	private void getMyRecommendData(String address, int key) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", Store.getUserUid(this));
		httpUtil.ajax(address, params, true, true, key);
		showProgressDialog();
	}

	/**
	 * Reached through the OnClick bindings in Views, whose method attribute names this method by
	 * the string "Click", so renaming it breaks every button here.
	 */
	void Click(View v) {
		switch (v.getId()) {
		case R.id.ll_rewards:// 推荐奖励
			TCAgent.onEvent(this, TAG, "推荐奖励");
			AdobeAnalyticsUtil.trackAction("我的账户：推荐有奖：跳转-现金奖励");
			startAc(MyReferralRewardsAc.class);
			break;
		case R.id.ll_coupon_rewards:// 抵用券奖励
			TCAgent.onEvent(this, TAG, "抵用券奖励");
			AdobeAnalyticsUtil.trackAction("我的账户：推荐有奖：跳转-抵用券奖金");
			startAc(MyTicketCertificateMainActivity.class);
			break;
		case R.id.ll_total_num:// 推荐总数
			AdobeAnalyticsUtil.trackAction("我的账户：推荐有奖：跳转-推荐人数");
			TCAgent.onEvent(this, TAG, "推荐结果");
			startAc(MyRecommendResultsAc.class);
			break;
		case R.id.tv_detail: // 活动详情
			AdobeAnalyticsUtil.trackAction("我的账户：推荐有奖：跳转-活动详情");
			TCAgent.onEvent(this, TAG, "活动详情");
			// Guards against opening an empty page before the summary has supplied a link.
			if (!TextUtils.isEmpty(url)) {
				Bundle b = new Bundle();
				b.putBoolean("isDefault", false);
				b.putString("web_view_title", "活动详情");
				b.putString("web_view_url", url);
				startAc(LoadHtmlAc.class, b);
			}
			break;
		case R.id.btn_recommend_investment:// 推荐好友投资
			TCAgent.onEvent(this, TAG, "推荐好友投资");
			AdobeAnalyticsUtil.trackAction("我的账户：推荐有奖：按钮-推荐好友投资");
			// The uid is the only argument, and the request is tagged with key 1.
			getData(ShareTask.class, new String[] { Store.getUserUid(this) }, 1);
			break;
		default:
			break;
		}
	}

	private class Views {

		@InjectView
		TextView tv_level;

		@InjectView
		TextView tv_rewards;

		@InjectView
		TextView tv_coupon_rewards;

		@InjectView
		TextView tv_total_num;

		@InjectBinder(listeners = OnClick.class, method = "Click")
		LinearLayout ll_rewards;

		@InjectBinder(listeners = OnClick.class, method = "Click")
		LinearLayout ll_coupon_rewards;

		@InjectBinder(listeners = OnClick.class, method = "Click")
		LinearLayout ll_total_num;

		@InjectBinder(listeners = OnClick.class, method = "Click")
		TextView tv_detail;

		@InjectBinder(listeners = OnClick.class, method = "Click")
		Button btn_recommend_investment;

	}

	@InjectAll
	private Views views;

	/**
	 * Fills the recommendation summary, or shows the error message returned by the server.
	 *
	 * @param entity
	 */
	@InjectHttp
	void result(ResponseEntity entity) {
		dismissProgressDialog();
		Object obj = httpUtil.getResultData(entity);
		// Only key 0 is handled, and responses with any other key only dismiss the dialog.
		switch (entity.getKey()) {
		case 0:
			if (obj instanceof String) {
				showToast(Utils.formatString(obj));
			} else {
				// A non-string result is cast to a map, so a response of another type would throw
				// here. Both amounts get the yuan suffix, and the recommended count also goes
				// through formatMoney before the person suffix.
				HashMap<String, Object> map = (HashMap<String, Object>) obj;
				views.tv_level.setText(Utils.formatString(map.get("recommend_level")));
				views.tv_rewards.setText(Utils.formatMoney((map.get("total_fact_income"))) + "元");
				views.tv_coupon_rewards.setText(Utils.formatMoney((map.get("certificate_amount"))) + "元");
				views.tv_total_num.setText(Utils.formatMoney((map.get("recommended_number"))) + "人");

				url = Utils.formatString(map.get("recommend_url"));
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
