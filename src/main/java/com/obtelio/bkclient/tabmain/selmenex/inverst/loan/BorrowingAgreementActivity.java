/*
 * Shows an agreement page in a WebView chosen by the session value "BorrowActivity". "transfer"
 * loads the remote transfer agreement page. Any other non-empty value picks a bundled asset file
 * from the session values channel, loan_type, loan_cycle_attr and cycle. A missing or empty value
 * loads nothing, leaving only the title bar, whose back button closes the screen.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.loan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.CommonMethod;
import com.tendcloud.tenddata.TCAgent;

/**
 * 借款协议／债权转让及受让协议页面
 */
public class BorrowingAgreementActivity extends Activity {
	private TextView maintitle; // 标题
	private WebView webview;
	private Button cancle;
	private String addAgreementUrl;
	private String agreementUrl = "http://www.lender.example/ftl/loan/";// 借款协议路径
	private int channel;
	private int loan_type;
	private int loan_cycle_attr;
	private int cycle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrowing_agreement);
		maintitle = (TextView) findViewById(R.id.main_title_name);
		cancle = (Button) findViewById(R.id.cancle);
		cancle.setVisibility(View.VISIBLE);
		TCAgent.onEvent(BorrowingAgreementActivity.this, "进入债权转让及受让协议页面", "事件标签");
		webview = (WebView) findViewById(R.id.webview);
		// Lets the loaded agreement pages run their scripts.
		webview.getSettings().setJavaScriptEnabled(true);
		if (!CommonMethod.isNullOrEmpty(MySession.getSession().get(
				"BorrowActivity"))) {
			if ("transfer".equals(MySession.getSession().get("BorrowActivity"))) {
				maintitle.setText("债权转让及受让协议");
				webview.loadUrl("https://www.lender.example/ftl/debentureTransfer/transferAgreement.html");
			} else {
				maintitle.setText("借款协议");
				// Non-transfer agreements load from the app's bundled assets.
				agreementUrl = "file:///android_asset/";
				// Session values go through toInt before the integer comparisons below.
				channel = CommonMethod.toInt(MySession.getSession()
						.get("channel"));
				loan_type = CommonMethod.toInt(MySession.getSession().get(
						"loan_type"));
				loan_cycle_attr = CommonMethod.toInt(MySession.getSession().get(
						"loan_cycle_attr"));
				cycle = CommonMethod.toInt(MySession.getSession().get("cycle"));
				// Example: channel 1, loan_type 5, loan_cycle_attr 0 and cycle 6 give
				// loanAgreement.html; cycle 3 or a nonzero loan_cycle_attr gives
				// loanOneAgreement.html. Channel 1 with a loan_type outside 4 to 6 gives
				// loanAgreement.html. Any other channel gives loanOnOneAgreement.html.
				if (channel == 1) {
					if (loan_type == 4 || loan_type == 5 || loan_type == 6) {
						if (loan_cycle_attr == 0) {
							if (cycle > 3) {
								addAgreementUrl = "loanAgreement.html";
							} else {
								addAgreementUrl = "loanOneAgreement.html";
							}
						} else {
							addAgreementUrl = "loanOneAgreement.html";
						}
					} else {
						addAgreementUrl = "loanAgreement.html";
					}
				} else {
					if(loan_type == 51){
						addAgreementUrl = "loanOnOneAgreement.html";
					}else{
						addAgreementUrl = "loanOnOneAgreement.html";
					}
				}
				webview.loadUrl(agreementUrl + addAgreementUrl);
			}
		}
		// The title bar button logs an event and closes the page.
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(BorrowingAgreementActivity.this, "债权转让及受让协议—返回按钮", "事件标签");
				finish();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
