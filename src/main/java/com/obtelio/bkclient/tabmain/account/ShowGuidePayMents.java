/*
 * Shows a guide screen with an image button that closes it. When the starting intent has no "type"
 * extra, or an empty one, the tap first opens ReceivedPaymentsActivity; otherwise it only
 * finishes.
 */
package com.obtelio.bkclient.tabmain.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;

public class ShowGuidePayMents extends BaseAc{
	private ImageButton imageButton;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_guide_fristpayment);
		// The intent is kept in a field so the click listener can read the extra later.
		intent = getIntent();
		imageButton = (ImageButton)findViewById(R.id.i_nkone);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = intent.getStringExtra("type");
				if (value==null||value.equals("")) {
					startActivity(new Intent(ShowGuidePayMents.this, ReceivedPaymentsActivity.class));
					finish();
				}else {
					finish();
				}
			}
		});
	}
}
