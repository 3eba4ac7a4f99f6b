/*
 * Shows the signed-in user's messages as a paged list, expanding a tapped row and telling the
 * server when an unread message is opened. initView sends the first list request and shows a
 * progress dialog. handler turns each reply into MyMessage items, binds or refreshes the adapter
 * and advances askPage. The scroll listener asks for the next page when scrolling stops on the
 * last row, and the loading flag keeps to one list request at a time. A tap on an unread item
 * posts the read-flag update, whose reply goes to handlerflag.
 */
package com.obtelio.bkclient.utils.push;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.obtelio.bkclient.adapter.MyMessageAdpter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.oldEntity.MyMessage;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.CorytTool;
import com.obtelio.bkclient.utils.RequestServiceInterface;
import com.obtelio.bkclient.view.BkProgressDialog;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 *
 */
public class MyMessageActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private Button back;
	private ListView listView;
	private List<MyMessage> list;
	private BkProgressDialog bkProgressDialog;
	private String uid = "";
	/**
	 * Page number sent as "count" with the next list request; it starts at 1 and rises only after
	 * a reply that carries a "result" array.
	 */
	private int askPage = 1;
	private MyMessageAdpter myMessageAdpter;
	private ToastShow toastShow;
	private LinearLayout llMore;
	/**
	 * True from sending a list request until handler processes its reply, so scroll events cannot
	 * stack up duplicate requests.
	 */
	private boolean loading = false;

	// 加载消息列表
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bkProgressDialog.dismiss();
			llMore.setVisibility(View.GONE);
			loading = false;
			// what 273 only shows the generic R.string.trhow text; what 546 carries the reply JSON
			// under the bundle key "result".
			if (msg.what == 273) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject json = new JSONObject(bundle.getString("result"));
					Ioc.getIoc().getLogger().e(json.toString());
					// A code of "200" is treated as a server message to show, and nothing is
					// added; any other code goes on to read the "result" array.
					if (json.getString("code").equals("200")) {
						toastShow.show(json.getString("messge"));
					} else {
						if(json.has("result")){
							JSONArray jsoanArray = json.getJSONArray("result");
							for (int i = 0; i < jsoanArray.length(); i++) {
								MyMessage myMessage = new MyMessage();
								// getString throws JSONException when a key is absent, which ends
								// the loop; items already added stay in list.
								myMessage.setMessageId(CorytTool.valueIsNull(jsoanArray.getJSONObject(i).getString("id")));
								myMessage.setMessageTitle(CorytTool.valueIsNull(jsoanArray.getJSONObject(i).getString("title")));
								myMessage.setMessageFlg(CorytTool.valueIsNull(jsoanArray.getJSONObject(i).getString("read_flg")));
								myMessage.setMessageDate(CorytTool.valueIsNull(jsoanArray.getJSONObject(i).getString("date")));
								myMessage.setMessageContent(CorytTool.valueIsNull(jsoanArray.getJSONObject(i).getString("content")));
								list.add(myMessage);
							}
							// Example: page 1 returns 10 items, so the adapter is set and askPage
							// becomes 2; the next scroll to the bottom sends count=2 and only
							// notifies the adapter.
							if (askPage == 1) {
								listView.setAdapter(myMessageAdpter);
							} else {
								myMessageAdpter.notifyDataSetChanged();
							}
							askPage++;
						}else {
							// With no "result" array askPage stays the same, so the next scroll to
							// the bottom asks for that page again.
							if(askPage==1){
								toastShow.show("您没有消息记录");
							}else {
								toastShow.show("无更多数据");
							}
						}
					
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and loading was already cleared above, so
					// a later scroll can retry.
					e.printStackTrace();
				}
			}
		}
	};

	// 更新阅读状态
	private Handler handlerflag = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses the shared dialog even though the click path never shows it.
			bkProgressDialog.dismiss();
			if (msg.what == 273) {
				toastShow.show(getResources().getString(R.string.trhow));
			} else if (msg.what == 546) {
				Bundle bundle = msg.getData();
				try {
					JSONObject json = new JSONObject(bundle.getString("result"));
					// Same code convention as the list reply: "200" shows the server message, and
					// anything else records the analytics action.
					if (json.getString("code").equals("200")) {
						toastShow.show(json.getString("messge"));
					} else {
						AdobeAnalyticsUtil.trackAction("示例平台：消息：展开-消息详情");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		TCAgent.onEvent(this, "进入我的消息界面", "事件标签");
		AdobeAnalyticsUtil.trackState("示例平台：我的消息");
		initView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int itemid, long arg3) {
				// Views of the tapped row; all three are reset to black before the expand or
				// collapse below may grey them again.
				TextView showmessage = (TextView)view.findViewById(R.id.txt_mymessage_message);
				TextView showdate  = (TextView)view.findViewById(R.id.txt_mymessage_date);
				TextView showtitle  = (TextView)view.findViewById(R.id.txt_mymessage_title);
				
				showtitle.setTextColor(getResources().getColor(R.color.black));
				showdate.setTextColor(getResources().getColor(R.color.black));
				showmessage.setTextColor(getResources().getColor(R.color.black));
				
				TCAgent.onEvent(MyMessageActivity.this, "点击消息列表", "事件标签");
				// 收起其他已展开的条目
				TextView txtView = (TextView)view.findViewById(R.id.txt_mymessage_message);
				TextView txtTitle = (TextView)view.findViewById(R.id.txt_mymessage_title);
				// Walks only the rows currently on screen and collapses the first other row whose
				// message reports at least one line, so at most one other row is collapsed per
				// tap.
				for (int i = 0; i < listView.getChildCount(); i++) {
					View views = listView.getChildAt(i);
					TextView txt = (TextView)views.findViewById(R.id.txt_mymessage_message);
					TextView txtTi = (TextView)views.findViewById(R.id.txt_mymessage_title);
					TextView txtDate = (TextView)views.findViewById(R.id.txt_mymessage_date);
					if (txt.getLineCount()<1) {
						continue;
					}
					// TextView equality is identity, so this skips the tapped row itself.
					if(txtView.equals(txt)){
						continue;
					}
					txtDate.setTextColor(getResources().getColor(R.color.tv_color_7c));
					txtTi.setTextColor(getResources().getColor(R.color.tv_color_7c));
					txt.setTextColor(getResources().getColor(R.color.tv_color_7c));
					
					txt.setVisibility(View.GONE);
					txt.setSingleLine(true);
					txtTi.setSingleLine(true);
					break;
				}
				// A message that shows at least one line counts as expanded and is collapsed to
				// grey single-line text; otherwise it is expanded to multi-line and left black.
				if(txtView.getLineCount()>=1){
					showtitle.setTextColor(getResources().getColor(R.color.tv_color_7c));
					showmessage.setTextColor(getResources().getColor(R.color.tv_color_7c));
					showdate.setTextColor(getResources().getColor(R.color.tv_color_7c));
					txtView.setVisibility(View.GONE);
					txtTitle.setSingleLine(true);
					txtView.setSingleLine(true);
				}else {
					txtView.setVisibility(View.VISIBLE);
					txtView.setSingleLine(false);
					txtTitle.setSingleLine(false);
					txtView.setSingleLine(false);
				}
				// The click position is used as the index into list, and only a flag of "0" sends
				// the update request.
				if (list.get(itemid).getMessageFlg().equals("0")) {
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("uid", uid);
					params.put("id", list.get(itemid).getMessageId());
					RequestServiceInterface.getThreadValue("https://app-api.example/v3.0/mobile/service/editmessageflg", params, handlerflag);
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// The next page is requested only when scrolling stops with the last row visible
				// and no list reply is still pending.
				// The footer stays shown until handler processes the reply.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The footer stays shown until handler processes the reply.
					if (!loading && view.getLastVisiblePosition() == view.getCount() - 1) {
						llMore.setVisibility(View.VISIBLE);
						loading = true;
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("uid", uid);
						params.put("count", askPage + "");
						RequestServiceInterface.getThreadValue("https://app-api.example/v3.0/mobile/service/messagelist", params, handler);
					}
					break;
				}
			}
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		
	}

	private void initView() {
		title = (TextView) findViewById(R.id.main_title_name);
		title.setText("我的消息");
		back = (Button) findViewById(R.id.cancle);
		back.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.lv_account_mymessage);
		back.setOnClickListener(this);
		list = new ArrayList<MyMessage>();
		// uid must be read before the first request, which sends it.
		uid = Store.getUserUid(this);
		llMore = (LinearLayout) findViewById(R.id.lv_more);
		// Set before the first request so a scroll that stops before the page-1 reply arrives
		// cannot request page 1 again.
		loading = true;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);
		params.put("count", askPage + "");
		RequestServiceInterface.getThreadValue("https://app-api.example/v3.0/mobile/service/messagelist", params, handler);
		// The adapter is given the same list instance that handler appends to, so new items appear
		// after notifyDataSetChanged.
		myMessageAdpter = new MyMessageAdpter(this, list, listView);
		listView.setAdapter(myMessageAdpter);
		toastShow = new ToastShow(this);
		bkProgressDialog = BkProgressDialog.getInstance(this);
		// Shown after the request has been sent; handler dismisses it when the reply arrives.
		bkProgressDialog.show();
		bkProgressDialog.setContentText("加载中，请稍后……");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// TCAgent.onResume here and TCAgent.onPause in onPause bracket each visible period of the
		// screen for the analytics agent.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
