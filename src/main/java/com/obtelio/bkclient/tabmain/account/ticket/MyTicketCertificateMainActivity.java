/*
 * Hosts the coupon, prize and experience-card screens as three tabs of one TabActivity, switched
 * by three radio buttons in the title bar. initView must run first: it adds the tabs under the
 * tags "mygif", "myprize" and "myexperiencecard" and looks up the buttons and the three indicator
 * views. onCheckedChanged then maps each checked button to its tag, logs an analytics action and
 * passes the matching indicator id to CorytTool.changeViewColor. The analytics Config collects
 * lifecycle data only between onResume and onPause.
 */
package com.obtelio.bkclient.tabmain.account.ticket;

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

/**
 * 我的礼券 主页面 抵用券 我的奖品 体验卡激活 的父activity
 */
public class MyTicketCertificateMainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private TabHost tabHost;
	private Intent couponActivity, experienceCardActivity, prizeActivity;// 我的抵用券activity，体验卡激活activity，我的奖品activity
	private RadioButton myGifTitle, myPrizeTtile, myExperienceCardTitle;// 我的抵用券，我的奖品，体验卡激活
	/**
	 * Indicator views under the titles, in the same order as the buttons; collected into views so
	 * CorytTool.changeViewColor gets all three together.
	 */
	private View show1, show2, show3;// 这是点击某某某界面的时候相对应的显示的view
	private View[] views;// 方便更改背景
	private Button back;// 返回
	private TextView title;// 标题

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygiftcertificate_main);
		AdobeAnalyticsUtil.trackState("我的账户：我的礼券");
		initView();
		myGifTitle.setOnCheckedChangeListener(this);
		// The button is checked after its listener is set, so the first tab's analytics action and
		// indicator call run at start-up; the other buttons get their listeners afterwards.
		myGifTitle.setChecked(true);
		myPrizeTtile.setOnCheckedChangeListener(this);
		myExperienceCardTitle.setOnCheckedChangeListener(this);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pauseCollectingLifecycleData in onPause, so lifecycle collection runs only
		// while this screen is resumed.
		Config.collectLifecycleData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Config.pauseCollectingLifecycleData();
	}

	// 数据初始化
	private void initView() {
		tabHost = this.getTabHost();
		couponActivity = new Intent(MyTicketCertificateMainActivity.this,
				MyTicketAgainstTheCouponActivity.class);
		experienceCardActivity = new Intent(MyTicketCertificateMainActivity.this,
				MyTicketExperienceCardActivity.class);
		prizeActivity = new Intent(MyTicketCertificateMainActivity.this,
				MyTicketPrizeActivity.class);
		myGifTitle = (RadioButton) findViewById(R.id.txt_mygif_title);
		myPrizeTtile = (RadioButton) findViewById(R.id.txt_myprize_title);
		myExperienceCardTitle = (RadioButton) findViewById(R.id.txt_myexperiencecard_title);
		show1 = (View) findViewById(R.id.view_mygif_show1);
		show2 = (View) findViewById(R.id.view_mygif_show2);
		show3 = (View) findViewById(R.id.view_mygif_show3);
		views = new View[] { show1, show2, show3 };
		back = (Button) findViewById(R.id.cancle);
		title = (TextView) findViewById(R.id.main_title_name);
		title.setText("我的礼券");
		back.setVisibility(View.VISIBLE);

		// These tags must match the strings passed to setCurrentTabByTag in onCheckedChanged; each
		// tab's content is the Intent of its child activity.
		tabHost.addTab(tabHost.newTabSpec("mygif").setIndicator("mygif")
				.setContent(couponActivity));
		tabHost.addTab(tabHost.newTabSpec("myprize").setIndicator("myprize")
				.setContent(prizeActivity));
		tabHost.addTab(tabHost.newTabSpec("myexperiencecard")
				.setIndicator("myexperiencecard")
				.setContent(experienceCardActivity));
	}

	// 点击标题切换tab
	public void onCheckedChanged(CompoundButton view, boolean ischeak) {
		// Calls for a button becoming unchecked are ignored, so each switch acts only on the
		// button that was newly checked.
		if (ischeak) {
			switch (view.getId()) {
			case R.id.txt_mygif_title:
				AdobeAnalyticsUtil.trackAction("我的账户：我的礼券：tab-我的抵用券");
				tabHost.setCurrentTabByTag("mygif");
				CorytTool.changeViewColor(R.id.view_mygif_show1, this, views);
				break;
			case R.id.txt_myprize_title:
				AdobeAnalyticsUtil.trackAction("我的账户：我的礼券：tab-我的奖品");
				tabHost.setCurrentTabByTag("myprize");
				CorytTool.changeViewColor(R.id.view_mygif_show2, this, views);
				break;
			case R.id.txt_myexperiencecard_title:
				AdobeAnalyticsUtil.trackAction("我的账户：我的礼券：tab-体验卡激活");
				CorytTool.changeViewColor(R.id.view_mygif_show3, this, views);
				tabHost.setCurrentTabByTag("myexperiencecard");
				break;
			default:
				break;
			}
		}
	}
}
