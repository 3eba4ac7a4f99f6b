/*
 * Activates an experience card for the stored uid. The button handler removes plain spaces from
 * the entered number, requires exactly 16 characters to remain, and sends them with the uid. The
 * Handler then reports the reply. The progress dialog is created only when a request goes out and
 * is dismissed when the reply arrives, and on a data reply the input field is cleared.
 */
package com.obtelio.bkclient.tabmain.account.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的礼券 - 体验卡激活
 */
public class MyTicketExperienceCardActivity extends BaseAc {

	private Button btJiHuo;// 激活
	private EditText edCars;// 体验卡
	private BkProgressDialog bkProgressDialog;
	private ToastShow toastShow;
	private String uid = "";// 用户唯一标识

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygifexperiencecard);
		btJiHuo = (Button) findViewById(R.id.bt_gifexperiencecard_jihuo);
		edCars = (EditText) findViewById(R.id.ed_gifexperiencecard_eds);
		toastShow = new ToastShow(this);
		uid = Store.getUserUid(this);// 获得用户唯一标识
		btJiHuo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AdobeAnalyticsUtil.trackAction("我的账户：我的礼券：按钮-激活");
				// Only plain spaces are removed, so "1234 5678 9012 3456" becomes 16 characters
				// and passes; length is the only check, so letters are accepted too.
				if (edCars.getText().toString().replaceAll(" ", "").equals("")) {
					toastShow.show("请输入16位体验卡!");
				} else if (edCars.getText().toString().replaceAll(" ", "")
						.length() != 16) {
					toastShow.show("请输入16位体验卡!");
				} else {
					// The dialog is created here rather than in onCreate, so the handler's dismiss
					// depends on a request having been sent first.
					bkProgressDialog = BkProgressDialog
							.getInstance(MyTicketExperienceCardActivity.this);
					bkProgressDialog.show();
					bkProgressDialog.setContentText("正在激活中。。。");
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("uid", uid);// 获得用户唯一标识
					params.put("experience_number", edCars.getText().toString().replaceAll(" ", ""));// 体验卡
					RequestServiceInterface
							.getThreadValue(
									"https://app-api.lendingapp.example/v3.0/mobile/service/experience",
									params, handler);
				}
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			if (msg.what == 0X111) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 0X222) {
				Bundle bundle = msg.getData();
				try {
					JSONObject json = new JSONObject(bundle.getString("result"));
					// Code "200" shows the server message; any other code is taken as success,
					// which clears the field.
					if (json.getString("code").equals("200")) {
						toastShow.show(json.getString("message"));
					} else {
						edCars.setText("");
						toastShow.show("激活成功");
					}

				} catch (JSONException e) {
					// An unparseable reply shows the same text as a 0X111 message.
					toastShow.show(getResources().getString(R.string.trhow));
					e.printStackTrace();
				}

			}
		}
	};
}
