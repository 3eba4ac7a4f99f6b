/*
 * Shows four push-setting check boxes and keeps them in step with local storage and, for a
 * logged-in user, with the server. When logged in, initViews asks the server for the current
 * settings with request type 100, and onRequestSuccess copies each returned status into its box.
 * When not logged in, the account section is hidden and the boxes load their states from Store
 * instead. onPause writes all four states back to Store on every pause and, if logged in, also
 * posts them with request type 200 as "1"/"0" strings.
 */
package com.obtelio.bkclient.tabmain.account.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.model.MsgPushSettingsInfo;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.TreeMap;

/**
 * 消息推送设置
 */
public class MsgPushSettingsAc extends BaseActivity {
	
	/**
	 * The four boxes map in order to the layout ids push_settings_check_1 to push_settings_check_4
	 * looked up in initViews.
	 */
	private CheckBox noDisturbingCheck;
	private CheckBox accountCheck;
	private CheckBox activitiesCheck;
	private CheckBox notifyCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
		setContentView(R.layout.ac_msg_push_settings);
        setTitle("");
	}
	
    @Override
    protected final void initViews() {
    	noDisturbingCheck = (CheckBox)findViewById(R.id.push_settings_check_1);
    	accountCheck = (CheckBox)findViewById(R.id.push_settings_check_2);
    	activitiesCheck = (CheckBox)findViewById(R.id.push_settings_check_3);
    	notifyCheck = (CheckBox)findViewById(R.id.push_settings_check_4);
    	
    	noDisturbingCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
    	
    	accountCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
    	
    	activitiesCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
    	
    	notifyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
    	
    	// In the logged-in branch the boxes are not filled from Store; they keep their layout
    	// state until the type 100 reply reaches onRequestSuccess.
    	if (Store.isLogined()) {
    		TreeMap<String, String> params = new TreeMap<String, String>();
	        params.put("memberId", Store.getUserUid(getApplicationContext()));
	        params.put("deviceId", MetaDataUtil.getDeviceId(getApplicationContext()));
	        sendRequest("", params,  100);
		} else {
			// Signed-out users see only the local options, so the account block and its divider
			// line are removed from the layout.
			findViewById(R.id.account_push_settings_layout).setVisibility(View.GONE);
			findViewById(R.id.account_line).setVisibility(View.GONE);
			noDisturbingCheck.setChecked(Store.getIsNoDisturbingStatus(getApplicationContext()));
			accountCheck.setChecked(Store.getMsgAccountSettings(getApplicationContext()));
			activitiesCheck.setChecked(Store.getMsgActivitiesSettings(getApplicationContext()));
			notifyCheck.setChecked(Store.getMsgNotifySettings(getApplicationContext()));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved locally on every pause, whether or not the user is logged in, so the else branch
		// of initViews can restore them next time.
		Store.setIsNoDisturbingStatus(getApplicationContext(), noDisturbingCheck.isChecked());
		Store.setMsgAccountSettings(getApplicationContext(), accountCheck.isChecked());
		Store.setMsgActivitiesSettings(getApplicationContext(), activitiesCheck.isChecked());
		Store.setMsgNotifySettings(getApplicationContext(), notifyCheck.isChecked());
		if (Store.isLogined()) {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("memberId", Store.getUserUid(getApplicationContext()));
			// Each box is sent as "1" when checked and "0" otherwise, the same encoding
			// onRequestSuccess reads back with == 1.
			params.put("account_set_status", accountCheck.isChecked()?"1":"0");
			params.put("activity_set_status", activitiesCheck.isChecked()?"1":"0");
			params.put("notification_set_status", notifyCheck.isChecked()?"1":"0");
			params.put("no_disturbing_set_status", noDisturbingCheck.isChecked()?"1":"0");
			params.put("no_disturbing_begin", "");
			params.put("no_disturbing_end", "8:00:00");
			params.put("deviceId", MetaDataUtil.getDeviceId(getApplicationContext()));
			// Type 200 has no branch in onRequestSuccess, so the reply to this save never changes
			// the boxes.
			sendRequest("", params,  200, false);
		}
	}
	
    @Override
    public final void onRequestSuccess(int requestType, Object object) {
        super.onRequestSuccess(requestType, object);
        // Only the load reply is handled; for each box, any status other than 1, such as 0 or an
        // unknown code, leaves it unchecked.
        if (requestType == 100) {
        	MsgPushSettingsInfo msgPushSettingsInfo = (MsgPushSettingsInfo) object;
			if (msgPushSettingsInfo.getNo_disturbing_set_status() == 1) {
				noDisturbingCheck.setChecked(true);
			} else {
				noDisturbingCheck.setChecked(false);
			}
			
			if (msgPushSettingsInfo.getAccount_set_status() == 1) {
				accountCheck.setChecked(true);
			} else {
				accountCheck.setChecked(false);
			}
			
			if (msgPushSettingsInfo.getActivity_set_status() == 1) {
				activitiesCheck.setChecked(true);
			} else {
				activitiesCheck.setChecked(false);
			}
			
			if (msgPushSettingsInfo.getNotification_set_status() == 1) {
				notifyCheck.setChecked(true);
			} else {
				notifyCheck.setChecked(false);
			}
        }
    }

}
