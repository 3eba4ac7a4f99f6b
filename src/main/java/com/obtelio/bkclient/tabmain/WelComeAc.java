/*
 * Shows the welcome layout, immediately starts the tab home and finishes, so pressing back on the
 * home does not return to this page.
 */
package com.obtelio.bkclient.tabmain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 欢迎页（启动页）：显示欢迎画面，然后进入TAB主页
 */
public class WelComeAc extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_welcome);
		startActivity(new Intent(this, TabHostMain.class));
		finish();
	}
}
