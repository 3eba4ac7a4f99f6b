/*
 * Shows the referral reward summary and opens its detail pages. initViews wires five click targets
 * and requests the summary under code 100. The reply fills level, total income, certificate amount
 * and referred count, and is kept in mainInfo for later clicks. The invite button requests share
 * content under code 200, and that reply is handed to OneKeyShareUtils_Backup.share. needsReload
 * guards that request: it is set when the request is sent and cleared on a code 200 failure and on
 * every onResume.
 */
package com.obtelio.bkclient.tabmain.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.tabmain.account.ticket.MyTicketCertificateMainActivity;
import com.obtelio.bkclient.tabmain.selmenex.LoadHtmlAc;
import com.obtelio.bkclient.utils.OneKeyShareUtils_Backup;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.TuijianyoujiangInfo;
import com.obtelio.bkclient.model.TuijianyoujiangMainInfo;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

public class TuiJianYouJiangAc extends BaseActivity {
	/**
	 * True while a share-content request is outstanding, and it blocks more invite taps. A
	 * successful reply does not clear it; only onResume or a code 200 failure does.
	 */
	boolean needsReload;

	/**
	 * Summary from the code 100 reply. It is null until then, and the income, referral and detail
	 * clicks do nothing while it is null.
	 */
	TuijianyoujiangMainInfo mainInfo;
	private TextView levelText;
	private TextView factIncomeText;
	private TextView certificateAmountText;
	private TextView recommendedNumText;
	private LinearLayout certificateLayout;

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing on each resume re-enables the invite button whenever the screen comes back to
		// the front.
		needsReload = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);

		setContentView(R.layout.ac_more_tuijianyoujiang);
		setTitleText("");
	}

	@Override
	protected final void initViews() {
		levelText = (TextView) findViewById(R.id.tuijian_level_text);
		factIncomeText = (TextView) findViewById(R.id.tuijian_fact_income_text);
		certificateAmountText = (TextView) findViewById(R.id.tuijian_certificate_amount_text);
		recommendedNumText = (TextView) findViewById(R.id.tuijian_recommended_num_text);
		certificateLayout = (LinearLayout) findViewById(R.id.ll_tuijian_certificate_layout);
		findViewById(R.id.ll_tuijian_income_layout).setOnClickListener(
				new IncomeClickListener(this));
		certificateLayout.setOnClickListener(new CertificateClickListener(this));
		findViewById(R.id.ll_tuijian_recommended_layout).setOnClickListener(
				new RecommendedClickListener(this));
		findViewById(R.id.ll_activities_detail).setOnClickListener(
				new ActivitiesDetailClickListener(this));
		findViewById(R.id.btn_tuijianhaoyou).setOnClickListener(
				new FriendsClickListener(this));

		// Sent with null parameters. The reply arrives as code 100.
		sendRequest("", null, 100);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onRequestSuccess(int requestCode, Object result) {
		super.onRequestSuccess(requestCode, result);
		if (requestCode == 100) {
			mainInfo = (TuijianyoujiangMainInfo) result;
			if (mainInfo != null) {
				levelText.setText(mainInfo.getRecommend_level());
				factIncomeText.setText(mainInfo.getTotal_fact_income() + "");
				String certificate_amount = mainInfo.getCertificate_amount();
				// The amount arrives as a string and is parsed to a double. Only a value above 0
				// shows the certificate row, so zero hides it.
				if (MetaDataUtil.toDouble(certificate_amount) > 0) {
					certificateAmountText.setText(certificate_amount + "");
					certificateLayout.setVisibility(View.VISIBLE);
				} else {
					certificateLayout.setVisibility(View.GONE);
				}
				recommendedNumText.setText(mainInfo.getRecommended_number()
						+ "");
			}
		} else if (requestCode == 200) {
			// A null share reply shares nothing and leaves needsReload set until the next
			// onResume.
			TuijianyoujiangInfo info = (TuijianyoujiangInfo) result;
			if (info != null) {
				TCAgent.b(this, pageName, "");
				OneKeyShareUtils_Backup.getInstance(getApplicationContext()).setTag("");
				OneKeyShareUtils_Backup.getInstance(getApplicationContext()).share(
						info.getContent(), info.getRecommend_url(),
						info.getShare_image_url(), info.getTitle());
			}
		}
	}

	@Override
	public final void onRequestFailure(int requestCode, ResultCallback error) {
		super.onRequestFailure(requestCode, error);
		if (200 == requestCode) {
			// Only a failed share request clears the guard, so the user can tap invite again at
			// once.
			needsReload = false;
		}
	}

	/** 打开现金奖励和推荐结果页，pageIdx 选中其中一页 */
	final void openResults(int pageIdx) {
		// Before the summary loads, both the income row and the referral row do nothing.
		if (mainInfo == null) {
			return;
		}
		Intent intent = new Intent(this, XianJinTuijianResultListAc.class);
		// pageIdx is 0 from the income row and 1 from the referral row. The referred count and
		// total income go along with it.
		intent.putExtra("pageIdx", pageIdx);
		intent.putExtra("recommendedNum", mainInfo.getRecommended_number());
		intent.putExtra("totalFactIncome", mainInfo.getTotal_fact_income());
		startActivity(intent);
	}

	/** 累计奖励：现金奖励页 */
	static final class IncomeClickListener implements View.OnClickListener {
		private final TuiJianYouJiangAc activity;

		IncomeClickListener(TuiJianYouJiangAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openResults(0);
		}
	}

	/** 推荐获得的券 */
	static final class CertificateClickListener implements View.OnClickListener {
		private final TuiJianYouJiangAc activity;

		CertificateClickListener(TuiJianYouJiangAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the certificate page even before the summary loads, unlike the income and
			// referral rows.
			activity.startActivity(new Intent(activity, MyTicketCertificateMainActivity.class));
		}
	}

	/** 累计推荐人数：推荐结果页 */
	static final class RecommendedClickListener implements View.OnClickListener {
		private final TuiJianYouJiangAc activity;

		RecommendedClickListener(TuiJianYouJiangAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openResults(1);
		}
	}

	/** 活动详情的网页 */
	static final class ActivitiesDetailClickListener implements View.OnClickListener {
		private final TuiJianYouJiangAc activity;

		ActivitiesDetailClickListener(TuiJianYouJiangAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The detail page url comes from the summary, so taps are ignored until the code 100
			// reply has arrived.
			if (activity.mainInfo != null) {
				LoadHtmlAc.start(activity, activity.mainInfo.getRecommend_url());
			}
		}
	}

	/** 推荐好友：读取分享内容后分享（请求码 200），读取中不再重复发送 */
	static final class FriendsClickListener implements View.OnClickListener {
		private final TuiJianYouJiangAc activity;

		FriendsClickListener(TuiJianYouJiangAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The flag is set before the request is sent, so quick repeated taps send only one
			// request.
			if (!activity.needsReload) {
				activity.needsReload = true;
				activity.sendRequest("", null, 200);
			}
		}
	}
}
