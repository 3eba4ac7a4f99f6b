/*
 * Tab home screen that hosts three child activities in a TabHost, switched by three radio buttons,
 * and sends the user to login instead of the account tab when not logged in. On create it marks
 * the app as logged in if a stored user uid is present, registers one receiver for screen-off and
 * screen-on, and sends an update-check request whose reply is posted to handerre. handerre parses
 * the JSON and, when the code is "100", shows an update dialog; a status of 0 changes its text,
 * stops outside touches from closing it, and makes cancel, back or search close the screen. The
 * receiver opens the pattern-compare screen on screen-off when a gesture exists and the
 * screntForget flag is not yet set.
 */
package com.obtelio.bkclient.tabmain;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.account.AccountCenterAc;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.login.LockPatternAc;
import com.obtelio.bkclient.tabmain.more.MoreActivity;
import com.obtelio.bkclient.tabmain.selmenex.FirstMainActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.NetworkUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.utils.update.UpdataUtl;
import com.obtelio.bkclient.view.BkProgressDialog;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TAB页主页
 */
public class TabHostMain extends TabActivity implements CompoundButton.OnCheckedChangeListener {
	private TabHost tabHost;
	private RadioButton fristrabt;
	private RadioButton myAccountrabt;
	private RadioButton moreAccountrabt;
	private Intent fristmainIntent;
	private Intent accountIntent;
	private Intent moreIntent;
	private App app;
	private Context mContext;
	/**
	 * A single instance is registered for both screen actions and unregistered once in onDestroy.
	 */
	private ScreenOnBoradcastReceiver receiver;
	BkProgressDialog bkProgressDialog;
	private UpdataUtl updataUtl;
	/**
	 * Set from the update reply and read by the dialog's cancel button.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhostmain);
		mContext = this;
		// 检查版本
		updataUtl = new UpdataUtl(this);
		
		app = (App) getApplication();
		// App keeps a reference to this activity and, after init, to the tab host and two of the
		// buttons, so other screens can switch tabs.
		app.addActivity(this);
		// A uid that is neither null nor empty counts as logged in; this method never sets the
		// flag to false.
		if (!CommonMethod.isNullOrEmpty(Store
				.getUserUid(mContext))) {
			app.setLogged(true);
		}
		// init must run before the listeners are attached because it assigns the buttons, and
		// attaching them afterwards keeps init's setChecked(true) from calling onCheckedChanged.
		init();
		fristrabt.setOnCheckedChangeListener(this);
		myAccountrabt.setOnCheckedChangeListener(this);
		moreAccountrabt.setOnCheckedChangeListener(this);
		// 屏幕休眠广播接收器
		IntentFilter intentOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		receiver = new ScreenOnBoradcastReceiver();
		// The same receiver is registered again under a second filter; onReceive tells the two
		// apart by the intent's action.
		registerReceiver(receiver, intentOff);
		IntentFilter intentOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(receiver, intentOn);
		// LinkedHashMap iterates in insertion order, so the parameters are handed over as type
		// then version.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("type", "999");
		params.put("version", App.VERSION);
		FastHttp.ajax(NetworkUtil.getUrl("https://app-api.lender.example/v3.0/mobile/service/update", params),
				new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity arg0) {
						String result = arg0.getContentAsString();
						Message msg = new Message();
						// A null body posts 0x111, which handerre ignores; otherwise the body
						// travels in the message Bundle under "result", so parsing happens in
						// handerre.
						if (result == null) {
							msg.what = 0x111;
							handerre.sendMessage(msg);
						} else {
							// 返回的内容给接收器
							msg.what = 0x222;
							Bundle bundle = new Bundle();
							bundle.putString("result", result);
							msg.setData(bundle);
							handerre.sendMessage(msg);
						}

					}

					@Override
					public boolean stop() {

						return false;
					}
				});

	}

	// 版本检查
	private Handler handerre = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only 0x222 does any work; other codes fall through without effect.
			switch (msg.what) {
			case 0x111:
				break;
			case 0x222:
				Bundle bundle = msg.getData();
				try {
					final JSONObject json = new JSONObject(bundle
							.getString("result"));
					// Only code "100" shows a dialog; any other code, a missing key or malformed
					// JSON ends here, with exceptions caught and printed below.
					if (json.getString("code").equals("100")) {
						final JSONObject result = json.getJSONObject("result");
						status = result.optString("status");
						// The status is also stored in the session because the key listener reads
						// it from there rather than from the field.
						MySession.getSession().put("status", status);
						AlertDialog.Builder myDialog = new AlertDialog.Builder(
								TabHostMain.this);
						myDialog.setTitle("提示");
						if (CommonMethod.toInt(status)==0) {
							myDialog.setMessage("当前版本过低，需更新后才可使用");
						}else{
							myDialog.setMessage("有最新版本，是否进行版本更新");
						}
						myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// With status 0, search or back exits the app through App and
								// finishes this screen; returning false leaves the key unconsumed,
								// so for other statuses back cancels the dialog as usual.
								if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
									Object status = MySession.getSession().get("status");
									if (!CommonMethod.isNullOrEmpty(status)) {
										if (CommonMethod.toInt(status) == 0) {
											App.getInstance().exit();
											finish();
										}
									}
								}
								return false;
							}
						});
						myDialog.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										AdobeAnalyticsUtil.trackAction("示例平台：提示框-取消更新");
										// A cancel press closes the dialog in all cases, but only
										// status 0 also finishes this screen.
										if (CommonMethod.toInt(status)==0) {
											finish();
										}
									}
								});
						myDialog.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										AdobeAnalyticsUtil.trackAction("示例平台：提示框-确定更新");
										// 跳转更新程序
										try {
											// The url comes from the result object captured when
											// the dialog was built, so it matches the reply that
											// opened this dialog.
											String url = result
													.getString("url");
											url = url.replaceAll("\\/", "/");
											updataUtl.showChoiceDownLoadDialog(url);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										dialog.dismiss();
									}
								});
						AlertDialog ad = myDialog.create();
						// With status 0, outside touches do not close the dialog, so it can only
						// be left through the buttons or the key listener above.
						if (CommonMethod.toInt(status)==0) {
							ad.setCanceledOnTouchOutside(false);
						}
						ad.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	private void init() {
		fristmainIntent = new Intent(this, FirstMainActivity.class);
		accountIntent = new Intent(this, AccountCenterAc.class);
		moreIntent = new Intent(this, MoreActivity.class);
		fristrabt = (RadioButton) findViewById(R.id.rabt_main_fristmain);
		myAccountrabt = (RadioButton) findViewById(R.id.rabt_main_myaccount);
		moreAccountrabt = (RadioButton) findViewById(R.id.rabt_main_more);
		
		// setCompoundDrawables uses each drawable's current bounds, so setBounds must come first;
		// each icon is a square half of 50dp, for example 150px gives 75x75.
		int h = Utils.DPtoPX(50, this);
		int bgH = h/2;
		Drawable drawable_top1 = getResources().getDrawable(R.drawable.rabg_main_firstmain);
		drawable_top1.setBounds(0, 0, bgH, bgH);
		Drawable drawable_top2 = getResources().getDrawable(R.drawable.rabg_main_account);
		drawable_top2.setBounds(0, 0, bgH, bgH);
		Drawable drawable_top3 = getResources().getDrawable(R.drawable.rabg_main_more);
		drawable_top3.setBounds(0, 0, bgH, bgH);
		
		fristrabt.setCompoundDrawables(null,drawable_top1,null,null);
		myAccountrabt.setCompoundDrawables(null,drawable_top2,null,null);
		moreAccountrabt.setCompoundDrawables(null,drawable_top3,null,null);
		
		tabHost = this.getTabHost();
		// The tags added here are the ones onCheckedChanged switches by, and the tabs take their
		// index from the order of addTab, so tab 0 is the first tab.
		tabHost.addTab(tabHost.newTabSpec("fristmain").setIndicator("fristmain")
				.setContent(fristmainIntent));
		tabHost.addTab(tabHost.newTabSpec("myaccountmain")
				.setIndicator("myaccountmain").setContent(accountIntent));
		tabHost.addTab(tabHost.newTabSpec("moremain").setIndicator("moremain")
				.setContent(moreIntent));
		tabHost.setCurrentTab(0);
		fristrabt.setChecked(true);
		app.setFristrabt(fristrabt);
		app.setMyAccountrabt(myAccountrabt);
		app.setTabHost(tabHost);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean ischeak) {
		// Unchecking a button also fires this callback, so only the newly checked button acts.
		if (ischeak) {
			switch (view.getId()) {
			case R.id.rabt_main_fristmain:
				tabHost.setCurrentTabByTag("fristmain");
				break;
			case R.id.rabt_main_myaccount:
				if (app.getLogged()) {
					tabHost.setCurrentTabByTag("myaccountmain");
				} else {
					// When not logged in, LoginActivity opens and the current tab is left as it
					// was.
					startActivity(new Intent().setClass(
							getApplicationContext(), LoginActivity.class));
				}

				break;
			case R.id.rabt_main_more:
				tabHost.setCurrentTabByTag("moremain");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 屏幕锁屏广播接收器
	class ScreenOnBoradcastReceiver extends BroadcastReceiver {
		/**
		 * The preferences are fetched once, when the receiver is built in onCreate.
		 */
		SharedPreferences share = App.getInstance().getShareUnlockGest();

		public ScreenOnBoradcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断是否开启手势
			if (share.contains("creategesture")) {
				// 尚未标记screntForget时，锁屏后跳转到手势解锁界面
					if (!share.contains("screntForget")) {
					// Only screen-off acts. It writes screntForget before starting LockPatternAc
					// with the compare action, so later screen-off events skip the lock screen
					// until that key is removed.
					String action = intent.getAction();
					if (action.equals(Intent.ACTION_SCREEN_OFF)) {
						Intent inten = new Intent(context,
								LockPatternAc.class);
						inten.setAction(LockPatternAc.ACTION_COMPARE_PATTERN);
						App.getInstance().getShareUnlockGest().edit()
								.putString("screntForget", "screntForget")
								.commit();
						context.startActivity(inten);
					} else if (action.equals(Intent.ACTION_SCREEN_ON)) {

					}
				}
			}
		}
	}

	// 加载进度框
	public void rotateWheel(String string) {
		// The dialog comes from getInstance on each call and is kept in bkProgressDialog; its text
		// is set after show.
		bkProgressDialog = BkProgressDialog.getInstance(this);
		bkProgressDialog.show();
		bkProgressDialog.setContentText(string);
	}
	
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bkProgressDialog = BkProgressDialog
					.getInstance(TabHostMain.this);
			// what 0 shows the download-progress text with outside touches disabled, and what 1
			// dismisses the dialog; other codes only fetch the instance.
			if (msg.what == 0) {
				bkProgressDialog.setCanceledOnTouchOutside(false);
				bkProgressDialog.show();
				bkProgressDialog.setContentText("正在下载更新");
			} else if (msg.what == 1) {
				bkProgressDialog.dismiss();
			}
		}
	};
	
}
