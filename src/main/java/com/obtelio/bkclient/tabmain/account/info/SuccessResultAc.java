/*
 * Result page that reads a result code, an action and a back-target activity class from the
 * launching intent, and binds a back button and a content text view.
 */
package com.obtelio.bkclient.tabmain.account.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 成功结果页
 * 
 */
public class SuccessResultAc extends BaseActivity {

	private Button backButton;
	private TextView contentView;
	private int resultCode = -1;
	private int action = -1;
	private Class<?> backActivityClass = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_modify_phone_success);

		// Both integers default to -1 when the intent lacks the extra, the same value the fields
		// start with.
		resultCode = getIntent()
				.getIntExtra("", -1);
		action = getIntent().getIntExtra("EXTRA_ACTION", -1);
		backActivityClass = (Class<?>) getIntent().getSerializableExtra(
				"EXTRA_BACK_ACTIVITY_CLASS");
	}

	@Override
	protected final void initViews() {
		super.initViews();
		backButton = (Button) findViewById(R.id.btn_back);
		contentView = (TextView) findViewById(R.id.tv_content);
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_back:
			break;

		default:
			break;
		}
	}

}
