/*
 * Confirms a loan publication before sending it. onCreate reads the chosen options ("info") and
 * the request parameters ("map") from the intent, and initViews shows the title, amount, rate,
 * reward rate and repayment type from them. Confirm sends the same parameter map unchanged as
 * request 0x20150210, and cancel closes the screen. A successful reply is passed to
 * JingzhidaiResultAc as its "info" extra, and this screen then finishes.
 */
package com.obtelio.bkclient.tabmain.products.borrow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.model.JingZhiDaiAddInfo;
import com.obtelio.bkclient.model.JingZhiDaiSelectedItemInfo;
import com.obtelio.bkclient.model.SerializableMap;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class JingzhidaiConfirmAc extends BaseActivity implements View.OnClickListener {

	private JingZhiDaiSelectedItemInfo selectedItemInfo;
	private SerializableMap paramsMap;
	private JingZhiDaiAddInfo addInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before setContentView. initViews dereferences them, so the caller
		// must supply "info" and "map".
		selectedItemInfo = (JingZhiDaiSelectedItemInfo) getIntent()
				.getSerializableExtra("info");
		paramsMap = (SerializableMap) getIntent().getSerializableExtra("map");
		setContentView(R.layout.ac_jingzhidai_confirm);
		setTitleText("发布确认");
	}

	private TextView confirmButton, cancelButton;
	private TextView titleText, amountText, rateText, returnTypeText,
			rewardText;

	@Override
	protected final void initViews() {
		super.initViews();
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);

		titleText = (TextView) findViewById(R.id.tv_title);
		amountText = (TextView) findViewById(R.id.tv_amount);
		rateText = (TextView) findViewById(R.id.tv_rate);
		returnTypeText = (TextView) findViewById(R.id.tv_return_type);
		rewardText = (TextView) findViewById(R.id.tv_reward);

		// Each value is cast to String, so the map must hold strings under these keys. A missing
		// key is shown as "null" followed by the unit.
		titleText.setText((String) paramsMap.params.get("title"));
		amountText.setText((String) paramsMap.params.get("amount") + "元");
		rateText.setText((String) paramsMap.params.get("rate") + "%");
		rewardText.setText((String) paramsMap.params.get("reward_rate") + "%");
		// The repayment label comes from the selected-item object, not from the parameter map.
		returnTypeText.setText(selectedItemInfo.repaymentSelectedItemInfo.value);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v == confirmButton) {
			// The parameters shown on screen are the same map that is sent, so what the user
			// confirms matches the request.
			sendRequest("净值贷发标确认", paramsMap.params, 0x20150210);
		} else if (v == cancelButton) {
			finish();
		}
	}

	@Override
	public final void onRequestSuccess(int id, Object obj) {
		super.onRequestSuccess(id, obj);
		// The id is not checked, because this screen sends only the one request; any successful
		// reply is treated as the publication result.
		addInfo = (JingZhiDaiAddInfo) obj;
		Bundle b = new Bundle();
		b.putSerializable("info", addInfo);
		openActivity(JingzhidaiResultAc.class, b);
		// Finishing here removes the confirm screen, so going back from the result screen does not
		// reopen it.
		finish();
	}

	@Override
	public final void onRequestFailure(int id, ResultCallback callback) {
		super.onRequestFailure(id, callback);
	}

}
