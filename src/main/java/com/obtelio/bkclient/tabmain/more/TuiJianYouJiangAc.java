package com.obtelio.bkclient.tabmain.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.ShareHelper;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.model.TuijianyoujiangInfo;
import com.obtelio.bkclient.model.TuijianyoujiangMainInfo;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

public class TuiJianYouJiangAc extends BaseActivity {
	boolean needsReload;

	TuijianyoujiangMainInfo mainInfo;
	private TextView levelText;
	private TextView factIncomeText;
	private TextView certificateAmountText;
	private TextView recommendedNumText;
	private LinearLayout certificateLayout;

	@Override
	protected void onResume() {
		super.onResume();
		needsReload = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
		TCAgent.c(this, pageName);
		TrackingUtil.trackPage(pageName);

		setContentView(R.layout.ac_more_tuijianyoujiang);
		setHeaderTitle("");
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
				if (MetaDataUtil.toDouble((Object) certificate_amount) > 0) {
					certificateAmountText.setText(certificate_amount + "");
					certificateLayout.setVisibility(View.VISIBLE);
				} else {
					certificateLayout.setVisibility(View.GONE);
				}
				recommendedNumText.setText(mainInfo.getRecommended_number()
						+ "");
			}
		} else if (requestCode == 200) {
			TuijianyoujiangInfo info = (TuijianyoujiangInfo) result;
			if (info != null) {
				TCAgent.b(this, pageName, "");
				ShareHelper.getInstance(getApplicationContext()).eventTag = "";
				ShareHelper.getInstance(getApplicationContext()).share(
						info.getContent(), info.getRecommend_url(),
						info.getShare_image_url(), info.getTitle());
			}
		}
	}

	@Override
	public final void onRequestFailure(int requestCode, ResultCallback error) {
		super.onRequestFailure(requestCode, error);
		if (200 == requestCode) {
			needsReload = false;
		}
	}

}
