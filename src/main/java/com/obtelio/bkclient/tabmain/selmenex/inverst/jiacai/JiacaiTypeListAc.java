/*
 * Lists the sub-products of the group whose fp_pid arrives in the intent. Each onResume requests
 * the list, and requestFinish hands the map reply to resetView. resetView calls resetState to set
 * the header text and the isAllFull and isAllReady flags before it builds the adapter. For a
 * status-3 reply with a positive countdown, the runnable ticks once a second through the handler
 * until it reaches zero and then reloads the list; onPause removes it. Row taps use isAllReady to
 * choose between login or the secretary page on one side and the detail page on the other.
 */
package com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai;

import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiDetailAc;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.obtelio.bkclient.adapter.JiacaiTypeListAdapter;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * @ClassName: JiacaiTypeListAc 
 * @Description: 投资-嘉财有道产品列表
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_jiacai_type_list)
public class JiacaiTypeListAc extends BaseTypeAc{
	@InjectAll
	Views vs;//页面所有组件
     
	/**
	 * Seconds left before sale, set by resetState from a millisecond value and decremented by the
	 * runnable.
	 */
	private long mCountDown = 0;
	/**
	 * True only after a status-4 reply; it is handed to the adapter.
	 */
	private boolean isAllFull = false;
	/**
	 * After resetState this stays true only in the default (not yet started) case.
	 */
	private boolean isAllReady = true;//是否即将开始（尚未发售）
	private Handler handler = new Handler();
	private long myHour = 0; // 小时
	private long myMinutes = 0; // 分钟
	private long mySeconds = 0; // 秒
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Splits the remaining seconds for display; for 3725 this gives 1 hour, 2 minutes and
			// 5 seconds.
			myHour = mCountDown / 60 / 60;
			myMinutes = (mCountDown - myHour * 60 * 60) / 60;
			mySeconds = (mCountDown - myHour * 60 * 60 - myMinutes * 60);
			if (mCountDown > 0) {
			     mCountDown--;
			     // Reposts itself every 1000 ms, so each run removes one second.
			     handler.postDelayed(this, 1000);
			} else {//重新请求
			     // At zero the list is fetched again, and the new reply runs resetState, which may
			     // start a fresh countdown.
			     requestList();
			     handler.removeCallbacks(this);
			}
			//更新布局
			vs.tv_state.setText("距发售："
			+ Utils.formatNum((int) myHour) + "时"
			     + Utils.formatNum((int) myMinutes) + "分"
			     + Utils.formatNum((int) mySeconds) + "秒");
			if ((myMinutes == 0) && (myHour > 0)) {
				myMinutes = 59;
				myHour = myHour -1;
			}
		
			if ((mySeconds == 0) && (myMinutes > 0)) {
				mySeconds = 59;
				myMinutes = myMinutes -1;
			}
		}
	};
	
	@Override
	protected void init() {
		super.init();
		setTitle("嘉财有道");
		AdobeAnalyticsUtil.trackState("示例金融：投资：嘉财");
		TCAgent.onEvent(this, "嘉财有道列表", "进入嘉财有道列表页面");
		//设置监听
		vs.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> dataMap = (HashMap<String, Object>) parent.getAdapter().getItem(position);
				// Upcoming products go to the secretary page, which needs a logged-in user; all
				// other states open the product detail.
				if (isAllReady) {//即将开始
					//判断用户是否登录
					if (TextUtils.isEmpty(Store.getUserUid(context))) {
						startAc(LoginActivity.class);
					} else {
						Bundle b = new Bundle();
						b.putString("plan_sign", Utils.formatString(dataMap.get("plan_sign")));
						startAc(JiaCaiSecretaryAc.class, b);//跳转到小秘书
					}
				} else {//发售中或已满额
					AdobeAnalyticsUtil.trackAction("投资：嘉财：跳转-产品名称");
					Bundle b1 = new Bundle();
					b1.putString("fp_id", Utils.formatString(dataMap.get("fp_id")));
					b1.putString("plan_sign", Utils.formatString(dataMap.get("plan_sign")));
					// JiaCaiDetailAc reads the product id from the "" extra.
					b1.putString("", Utils.formatString(dataMap.get("fp_id")));
					startAc(JiaCaiDetailAc.class, b1);//跳转到详情
				}
			}
			
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Reloads on every return, so the state and the countdown reflect the server rather than
		// the time spent away.
		requestList();
	}


	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		// Stops the ticking while the page is hidden; onResume restarts it through requestList.
		handler.removeCallbacks(runnable);
	}


	/**
	 * 加载列表数据
	 */
	private void requestList() {
		// The dialog is dismissed in requestFinish.
		showProgressDialog();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("fp_pid", getIntent().getStringExtra("fp_pid"));
		httpUtil.ajax("https://app-api.lending.example/v3.0/mobile/service/v320/financialList",params);
	}

	/**
	 * 处理数据
	 * @param data_map
	 */
	@SuppressWarnings("unchecked")
	private void resetView(HashMap<String, Object> data_map) {
		if (data_map != null) {
			
			//设置期数
			vs.tv_term.setText(Utils.formatString(data_map.get("period_no")) + "期");
			
			//设置状态
			String fp_status_p = Utils.formatString(data_map.get("fp_status_p"));
			String countdown = Utils.formatString(data_map.get("countdown"));
			resetState(fp_status_p, countdown);
			
			//子类型列表
			ArrayList<HashMap<String, Object>> financialList = (ArrayList) data_map.get("financialList");
			// Copies the group's countdown object into each child map, so every adapter row can
			// read the same value.
			if (!Utils.isEmptyList(financialList)) {
				Object countdown2 = data_map.get("countdown");
				for (HashMap<String, Object> map : financialList) {
					map.put("countdown", countdown2);
				}
			}
		
			// isAllFull was already set by resetState above, which is why resetState has to run
			// before the adapter is built.
			JiacaiTypeListAdapter adapter = new JiacaiTypeListAdapter(context, financialList, isAllFull);
			vs.lv.setAdapter(adapter);
		}
	}
	

	/**
	 * 根据状态处理布局
	 * @param fp_status_p
	 * @param countdown 
	 */
	private void resetState(String fp_status_p, String countdown) {
		// Both flags are reset on every reply, so a previous state does not carry over.
		isAllFull = false;
		isAllReady = true;
		switch (Utils.toInt(fp_status_p)) {
		case 3://发售倒计时或发售中
			if (TextUtils.isEmpty(countdown)) {
				mCountDown = 0;
			} else {
				// The server value is in milliseconds; for example, "90000" becomes 90 seconds.
				mCountDown =  Utils.toInt(countdown) / 1000;
			}
			// Both branches clear isAllReady; a positive count starts the timer, otherwise the
			// header reads 发售中.
			if (mCountDown > 0) {
				isAllReady = false;
			    handler.post(runnable);
			} else {
				isAllReady = false;
				vs.tv_state.setText("发售中");
			}
			break;
		case 4://已满额
			isAllFull = true;
			isAllReady = false;
			vs.tv_state.setText("已满额");
			break;
		default://未开始
			vs.tv_state.setText("即将开始");
			break;
		}
	}

	/**
	 * 处理返回数据
	 * @param r
	 */
	@InjectHttp
	void requestFinish(ResponseEntity r) {
		dismissProgressDialog();
		Object object = httpUtil.getResultData(r);
		// A String result is shown as a toast, and the list is left unchanged.
		if (object instanceof String) {
			showToast(Utils.formatString(object));
			return;
		}
		//展示页面
		resetView((HashMap<String, Object>) object);
	}

	class Views {
		ListView lv;
		TextView tv_state;
		TextView tv_term;
	}

}
