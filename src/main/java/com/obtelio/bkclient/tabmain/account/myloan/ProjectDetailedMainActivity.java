/*
 * Hosts two child activities as tabs and lets a pair of radio buttons switch between them,
 * forwarding the incoming "lid" and "tpld" extras to both. initView builds the child intents and
 * uses the "status" extra to decide whether the "returnmoney" tab and its switch bar exist.
 * onCreate then attaches the check listener and checks the first button, so onCheckedChanged
 * selects the tab and marks its indicator view. onResume and onPause pair the two analytics
 * lifecycle calls.
 */
package com.obtelio.bkclient.tabmain.account.myloan;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CorytTool;
import com.tendcloud.tenddata.TCAgent;

/**
 * 
 * @describe
 * 项目详情的主页面
 */
public class ProjectDetailedMainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	private TextView title;
	private Button back;
	private TabHost tabHost;
	private RadioButton txtPrize, txtRecommended;
	private View showView1, showView2;
	/**
	 * Indicator views under the two buttons, in tab order; the whole array is passed to
	 * CorytTool.changeViewColor along with the id of the one to mark.
	 */
	private View views[] = new View[2];
	private Intent intentProject, intentRetrunMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetailed_main);

		initView();// 初始化

		// Listeners are attached only after initView, so the setChecked call made inside initView
		// does not reach onCheckedChanged.
		txtPrize.setOnCheckedChangeListener(this);
		txtRecommended.setOnCheckedChangeListener(this);

		tabHost.setCurrentTabByTag("returnmoney");// 默认选中第一个
		// Checking this button runs onCheckedChanged, which selects the tab, marks indicator 1 and
		// tracks the tab action.
		txtPrize.setChecked(true);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume call here is matched by the pause call in onPause.
		TCAgent.onResume(this); // 数据统计
		Config.collectLifecycleData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		Config.pauseCollectingLifecycleData();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		back = (Button) findViewById(R.id.cancle);
		title = (TextView) findViewById(R.id.main_title_name);
		txtPrize = (RadioButton) findViewById(R.id.txt_projectdetailedmain_returnmoney);
		txtRecommended = (RadioButton) findViewById(R.id.txt_projectdetailedmain_project);

		title.setText("项目详情");
		back.setVisibility(View.VISIBLE);
		intentRetrunMoney = new Intent(ProjectDetailedMainActivity.this,
				ProjectDetailedReturnMoneyActivity.class);

		String status = getIntent().getStringExtra("status");// 返回信息状态
		intentProject = new Intent(ProjectDetailedMainActivity.this,
				ProjectDetailedPrjoectActivity.class);
		intentRetrunMoney.putExtra("lid", getIntent().getStringExtra("lid"));
		intentProject.putExtra("lid", getIntent().getStringExtra("lid"));
		intentProject.putExtra("tpld", getIntent().getStringExtra("tpld"));
		intentRetrunMoney.putExtra("tpld", getIntent().getStringExtra("tpld"));
		showView1 = findViewById(R.id.view_projectmain_show1);
		showView2 = findViewById(R.id.view_projectmain_show2);
		views[0] = showView1;
		views[1] = showView2;
		tabHost = getTabHost();
		title.setText("项目详情");
		// With a null or "no" status, the switch bar and indicators are hidden and only the
		// "prjoect" tab is added, so that tab is the one shown.
		if (status == null || status.equals("no")) {
			txtRecommended.setChecked(true);
			txtPrize.setVisibility(View.GONE);
			txtRecommended.setVisibility(View.GONE);
			showView1.setVisibility(View.GONE);
			showView2.setVisibility(View.GONE);
		} else {
			tabHost.addTab(tabHost.newTabSpec("returnmoney")
					.setIndicator("returnmoney")
					.setContent(intentRetrunMoney));
		}
		// Added in both branches, so when a status is present it becomes the second tab, after
		// "returnmoney".
		tabHost.addTab(tabHost.newTabSpec("prjoect").setIndicator("prjoect")
				.setContent(intentProject));
		
		
		AdobeAnalyticsUtil.trackState("我的账户：我的债权：项目详情");
	}

	public void onCheckedChanged(CompoundButton view, boolean ischeak) {
		// Only the newly checked button acts; an uncheck event falls through without switching.
		if (ischeak) {
			switch (view.getId()) {
			case R.id.txt_projectdetailedmain_returnmoney:
				tabHost.setCurrentTabByTag("returnmoney");
				CorytTool.changeViewColor(R.id.view_projectmain_show1, this,
						views);
				AdobeAnalyticsUtil.trackAction("我的债权：项目详情：tab-回款信息");
				break;
			case R.id.txt_projectdetailedmain_project:
				tabHost.setCurrentTabByTag("prjoect");
				AdobeAnalyticsUtil.trackAction("我的债权：项目详情：tab-项目信息");
				CorytTool.changeViewColor(R.id.view_projectmain_show2, this,
						views);
				break;

			}
		}
	}
}
