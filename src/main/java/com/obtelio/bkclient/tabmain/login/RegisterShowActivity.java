/*
 * Shows one of two promotion pages, chosen by the "type" intent extra. When the extra equals
 * "type", the page swaps in the prize images and the invite-friends title, and tapping the top
 * image opens LoginActivity only if the App is not logged in. For any other value, the page keeps
 * the layout's images under the register-reward title, and the tap opens Register_Activity. The
 * cancel button finishes the screen.
 */
package com.obtelio.bkclient.tabmain.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

public class RegisterShowActivity extends BaseAc implements View.OnClickListener {

	private Button cancle;
	private App app;
	private Context mContext;
	private TextView maintitle;
	String type = "";
	ImageView regist_home_top_id;
	ImageView regist_home_bottom_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_show);
		TCAgent.onEvent(this, "进入注册有奖页面", "事件标签");
		type = getIntent().getStringExtra("type");
		app = (App) getApplication();
		mContext = this;
		regist_home_top_id = (ImageView) findViewById(R.id.regist_home_top_id);
		regist_home_bottom_id = (ImageView) findViewById(R.id.regist_home_bottom_id);
		maintitle = (TextView) findViewById(R.id.main_title_name);
		cancle = (Button) findViewById(R.id.cancle);
		// Only the exact string "type" selects invite mode; any other value leaves the layout's
		// default images in place.
		if (type.equals("type")) {
			regist_home_top_id.setImageResource(R.drawable.icon_prize1);
			new BitmapFactory.Options();
			regist_home_bottom_id.setImageResource(R.drawable.icon_prize2);
			maintitle.setText("邀请好友");
		} else {
			maintitle.setText("注册有奖");
		}
		cancle.setVisibility(View.VISIBLE);
		regist_home_top_id.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One empty Intent is built per click, and its target class is set only in the branch that
		// starts an activity.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.regist_home_top_id:
			if (type.equals("type")) {
				TCAgent.onEvent(this, "首页-邀请好友", "事件标签");
				// A logged-in user tapping the invite image gets no navigation; only the analytics
				// event is sent.
				if (app.getLogged()) {
				} else {
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				TCAgent.onEvent(this, "注册有奖-注册按钮", "事件标签");
				intent.setClass(getApplicationContext(), Register_Activity.class);
				startActivity(intent);
			}
			break;
		case R.id.cancle:
			TCAgent.onEvent(this, "注册有奖-返回按钮", "事件标签");
			finish();
			break;
		}
	}
}
