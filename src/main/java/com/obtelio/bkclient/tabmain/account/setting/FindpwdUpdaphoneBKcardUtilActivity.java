/*
 * Base activity for the shared phone, verification-code and ID form. initActivity stores the
 * layout's widgets in a ShareView and routes the confirm button to confirmBtnAction, which
 * subclasses override.
 */
package com.obtelio.bkclient.tabmain.account.setting;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelio.bkclient.tabmain.R;

public class FindpwdUpdaphoneBKcardUtilActivity extends ShareActivity {
	
	public ShareView shareView = null;
	/**
	 * Takes an activity whose content view is already set; shareView stays null until this is
	 * called.
	 */
	public void initActivity(Activity activity) {
		shareView = new ShareView();
		shareView.phoneMunTextLayout = (RelativeLayout) activity.findViewById(R.id.text_phone_mun_layout);
		shareView.phoneMunEditLayout = (RelativeLayout) activity.findViewById(R.id.edit_phone_mun_layout);
		shareView.phoneMunText = (TextView) activity.findViewById(R.id.phone_mun_text);
		shareView.phoneMunEdit = (EditText) activity.findViewById(R.id.phone_number_edit);
		shareView.verifyCodeEdit = (EditText) activity.findViewById(R.id.verify_code_text);
		shareView.idMunText = (EditText) activity.findViewById(R.id.id_mun_text);
		shareView.confirmBtn = (Button) activity.findViewById(R.id.confirm_btn );
		shareView.VerifyCodeBtn = (Button) activity.findViewById(R.id.get_verify_code);
		
		shareView.confirmBtn.setOnClickListener(confirmBtnOnClickListener);
	}
	
	/**
	 * Holder of widget references filled by initActivity; a field stays null if its id is absent
	 * from the layout.
	 */
	public class ShareView {
		public RelativeLayout phoneMunTextLayout;
		public RelativeLayout phoneMunEditLayout;
		public TextView phoneMunText;
		public EditText phoneMunEdit;
		public EditText verifyCodeEdit;
		public EditText idMunText;
		public Button confirmBtn;
		public Button VerifyCodeBtn;
	}
	
	/**
	 * Calls through to confirmBtnAction so the subclass override runs; the base version does
	 * nothing.
	 */
	private View.OnClickListener confirmBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			confirmBtnAction();
		}
	};
	
	public void confirmBtnAction() {
		
	}
}
