/*
 * Shows the net-value loan service terms with the borrower's real name filled in. init reads the
 * "realName" extra that JingZhiDaiAc puts in its Bundle and inserts it into the
 * jingzhidai_agreement format string.
 */
package com.obtelio.bkclient.tabmain.account.jingzhidai;

import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

@InjectLayer(parent = R.id.body, value = R.layout.ac_jingzhidai_agreement)
public class JingZhiDaiAgreeMentAc extends BaseTypeAc {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	TextView tv_agreement;
	
	String realName = "";
	
	final String TAG = "净值贷服务条款";

	@Override
	protected void init() {
		super.init();
		TCAgent.onEvent(this, TAG, "进入净值贷条款");
		visibleLeftView();
		setTitle(TAG);
		
		// If the extra is absent this is null, and String.format then prints "null" in its place.
		realName = getIntent().getStringExtra("realName");
		
		String agreeMant = getString(R.string.jingzhidai_agreement);
		tv_agreement.setText(String.format(agreeMant, realName));
	}

	void onClick(View view) {
		int id = view.getId();
		switch (id) {

		}
	}

}
