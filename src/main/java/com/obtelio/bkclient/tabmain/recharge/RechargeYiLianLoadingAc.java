/*
 * Shows a waiting screen after a recharge is submitted: onCreate reads the order from the intent
 * extras, starts the spinner and a once-per-second CountdownTask, then polls the order status.
 * Each poll response either shows the failure panel, records the recharge and opens the success
 * dialog, or polls again while countdownSeconds is still positive. The countdown and the polling
 * share countdownSeconds: ticks decrement it from 15, and stopCountdown sets it to -1 so that
 * later polls and confirmExit treat the wait as over. The back key and the title-bar back button
 * both go through confirmExit.
 */
package com.obtelio.bkclient.tabmain.recharge;


import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.obtelio.bkclient.controller.common.ConfigValues;
import com.obtelio.bkclient.model.BalanceBuyResultInfo;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.ShowDialog;
import com.obtelio.bkclient.view.RotateImage;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;

import java.util.TreeMap;

public class RechargeYiLianLoadingAc extends BaseActivity {
	private String amount = "";
	private String cardNum = "";
	private String cardId = "";
	private String orderNo = "";
	private String forwardRechargeName = "";
	private TextView countdownText;
	private LinearLayout loadingLayout;
	private LinearLayout tipsLayout;
	private LinearLayout failureLayout;
	private TextView failureReasonText;
	private RotateImage rotateImage;
	/**
	 * Positive means still waiting; it is decremented once per tick, and stopCountdown drives it
	 * to -1 once a result arrives.
	 */
	private int countdownSeconds = 15;// 倒计时秒数
	private Runnable countdownTask = new CountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_recharge_yilianloadding);
		setTitleText("充值确认中");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			amount = bundle.getString("amount");
			cardNum = bundle.getString("cardNum");
			cardId = bundle.getString("cardId");
			orderNo = bundle.getString("no_order");
			forwardRechargeName = bundle.getString("forward_recharge_name");
		}

		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		tipsLayout = (LinearLayout) findViewById(R.id.ll_recharge_tips);
		failureLayout = (LinearLayout) findViewById(R.id.ll_failure);
		rotateImage = (RotateImage) findViewById(R.id.rotateImage);
		countdownText = (TextView) findViewById(R.id.tv_countdown);
		failureReasonText = (TextView) findViewById(R.id.tv_failure_reason);

		setLeftButton(R.drawable.title_bar_back, new BackClickListener(this));

		rotateImage.startRotate();
		// The first tick runs at once, then CountdownTask reposts itself every 1000 ms, so the
		// text shows 15s down to 1s and the timeout branch runs on the 16th tick.
		handler.post(countdownTask);

		pollRecharge();
	}

	private void pollRecharge() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("billno", orderNo);
		params.put("flag", "0");
		// Request id 0 is the case onRequestSuccess switches on; billno is the no_order extra read
		// in onCreate.
		sendRequest("充值轮询接口", params, 0, false);
	}

	@SuppressWarnings({ "static-access", "unused" })
	@Override
	public final void onRequestSuccess(int httpUrlId, Object result) {
		super.onRequestSuccess(httpUrlId, result);
		switch (httpUrlId) {
		case 0:
			BalanceBuyResultInfo balanceBuyResult = (BalanceBuyResultInfo) result;
			int trainFlag = MetaDataUtil.toInt(balanceBuyResult.getTrain_flag());
			// Flags 12 and 23 end in the failure panel showing the server's desc text, 22 leads to
			// the success dialog, and any other value keeps polling.
			if (12 == trainFlag
					|| 23 == trainFlag) {
				stopCountdown();
				String failureReason = balanceBuyResult.getDesc();
				this.tipsLayout.setVisibility(View.GONE);
				this.failureLayout.setVisibility(View.VISIBLE);
				this.failureReasonText.setText(failureReason);
				setTitleText("充值失败");
			} else if (22 == trainFlag) {
				stopCountdown();
				ConfigValues.recordRecharge(this, amount);
				ConfigValues.generateSuccessDialog(this, amount, cardNum, cardId, orderNo,
						forwardRechargeName);
			} else {
				// Each response sends the next request at once with no delay, so polling runs back
				// to back until the countdown reaches 0 or stopCountdown sets it negative; after
				// that, a pending response shows the tips panel instead of polling.
				if (countdownSeconds > 0) {
					pollRecharge();
				} else {
					setTitleText("充值确认中");
					stopCountdown();
					this.tipsLayout.setVisibility(View.VISIBLE);
					this.failureLayout.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	protected final void onHandleMessage(int eventType, Object arg1) {
		super.onHandleMessage(eventType, arg1);

		switch (eventType) {
		case 0:
			if (countdownSeconds > 0) {
				countdownText.setText(countdownSeconds + "s");

				this.tipsLayout.setVisibility(View.GONE);
				this.failureLayout.setVisibility(View.GONE);

				countdownSeconds--;
			} else {
				// On timeout the spinner flag is set and the repeating task removed, but
				// countdownSeconds stays at 0, which already stops further polls and lets
				// confirmExit leave without asking.
				rotateImage.stopped = true;
				handler.removeCallbacks(countdownTask);

				this.tipsLayout.setVisibility(View.VISIBLE);
				this.loadingLayout.setVisibility(View.GONE);
				setTitleText("充值确认中");
				removeMessage(0);
			}
			break;
		default:
			break;
		}
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			ShowDialog.showCallDialog(RechargeYiLianLoadingAc.this, null, null);
			break;
		case R.id.tv_confirm:
			goToRecharge();
			break;
		case R.id.tv_failure_confirm:
			goToRecharge();
			break;
		}
	}

	final void stopCountdown() {
		// Any value not above 0 stops onRequestSuccess from polling again and makes confirmExit
		// leave without the dialog.
		countdownSeconds = -1;
		this.loadingLayout.setVisibility(View.GONE);
		rotateImage.stopped = true;
		handler.removeCallbacks(countdownTask);
	}

	final void goToRecharge() {
		Intent intent = new Intent(this, RechargeAc.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing RechargeAc in the task, removing this
		// screen and anything above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public final void confirmExit() {
		// While the wait is still running the user must confirm leaving; KeepWaitingListener and
		// LeaveListener handle the two buttons.
		if (this.countdownSeconds > 0) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage("支付结果正在确认中，稍后将为您显示支付结果，确定要离开本页吗？");
			dialog.setFirstButton("继续等待",
					new com.obtelio.bkclient.tabmain.recharge.KeepWaitingListener(
							this));
			dialog.setSecondButton("确定离开",
					new com.obtelio.bkclient.tabmain.recharge.LeaveListener(
							this));
			dialog.show();
		} else {
			goToRecharge();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			// Returning true consumes the back key, so the default back handling never finishes
			// this screen; leaving goes through confirmExit.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


    /** 标题栏返回：充值结果未出时先确认 */
    static final class BackClickListener implements View.OnClickListener {
        private final RechargeYiLianLoadingAc activity;

        BackClickListener(RechargeYiLianLoadingAc activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.confirmExit();
        }
    }

    /** 每秒一次倒计时（消息 0） */
    static final class CountdownTask implements Runnable {
        private final RechargeYiLianLoadingAc activity;

        CountdownTask(RechargeYiLianLoadingAc activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.handler.sendEmptyMessage(0);
            // Reposting itself keeps this repeating until stopCountdown or the timeout branch
            // removes it with removeCallbacks.
            activity.handler.postDelayed(this, 1000);
        }
    }
}
