/*
 * Shows the page for publishing a net-value loan: init sends the index request with key 0, and
 * result fills the page from the reply, hiding the form and showing tv_tips when the available
 * quota is below 2000. Otherwise it asks for identity certification, loads the term and
 * repayment-type lists and preselects the first entry of each. Click routes the page's taps to the
 * agreement page, the term dialog, the repayment dialog or submission. checkNetLoanAdd checks the
 * fields in a fixed order and, if all pass, forwards them in a Bundle to JingZhiDaiConfirmAc. The
 * term fields written by resetAllotedTime and the quota set in result are shared state that
 * submission reads.
 */
package com.obtelio.bkclient.tabmain.account.jingzhidai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.DefaultSingleChoiceDialogUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.view.ShowDialog;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

//发布净值贷
@InjectLayer(parent = R.id.body, value = R.layout.ac_jingzhidai)
public class JingZhiDaiAc extends BaseTypeAc {

    @InjectAll(@InjectBinder(listeners = OnClick.class, method = "Click"))
    private Views views;

    /**
     * Built on first use by showAllotedTimeDialog and then reused, so its labels come from the
     * term list as it stood at that moment.
     */
    private AlertDialog allot_time_dialog;
    
    /**
     * Term entries from the reply's due_list; a dialog item's index is the index into this list.
     */
    private ArrayList<HashMap<String, Object>> list_alloted_time = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> list_return_type = new ArrayList<HashMap<String,Object>>();
    /**
     * Fee entries of the selected term; cleared and refilled on each term change.
     */
    private ArrayList<HashMap<String, Object>> list_fee = new ArrayList<HashMap<String,Object>>();
    
    /**
     * Limits for the amount, rate and reward checks; big_available_quota stays null until the
     * index reply has been handled.
     */
    private BigDecimal big_min,big_available_quota,big_max_apr,big_min_apr,big_max_reward,big_min_reward,
    	big_100;
    
    /**
     * Written by resetAllotedTime and sent on submit as loanCycleName, loanCycleType and
     * loanCycleId.
     */
    String interval_start,interval_type,interval_id;//期限
    private String available_quota;
    
    private final String TAG = "发布净值贷";
    
    @Override
    protected void init() {
    	super.init();
    	
    	setTitle(TAG);
    	
    	TCAgent.onEvent(this, TAG, "进入发布净值贷页面");
        // Adobe Analytics
        AdobeAnalyticsUtil.trackState("我的账户：发布借款");
    	
    	getNetLoanIndexData();
    	
    	big_100 = new BigDecimal("100");
    	big_min = new BigDecimal("2000");
    	big_max_apr = new BigDecimal("12.00");
    	big_min_apr = new BigDecimal("7.00");
    	big_max_reward = new BigDecimal("3.00");
    	big_min_reward = new BigDecimal("1.00");
    	
    }
    
    /**
     * 获取净值贷首页数据
     */
    private void getNetLoanIndexData() {
    	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    	map.put("uid", Store.getUserUid(this));
    	// The request key 0 is the case that result handles.
    	httpUtil.ajax("https://app-api.p2p-lender.example/v3.0/mobile/service/netLoanIndex", map, 0);
    	showProgressDialog();
    }
    
    @InjectHttp
    private void result(ResponseEntity r) {
    	dismissProgressDialog();
    	Object obj = httpUtil.getResultData(r);
    	if (obj instanceof String) {
    		showToast(obj.toString());
    	} else {
    		HashMap<String, Object> map = (HashMap<String, Object>) obj;
    		
    		switch (r.getKey()) {
    		case 0:
    			
    			// 可用额度
    			available_quota = Utils.formatMoney(map.get("available_quota"));
    			views.tv_amount.setText(available_quota+ "元");
    			String available_quota_Str = available_quota.replace(",", "");
    			// The quota is floored to whole yuan, e.g. "12,345.67" becomes "12345.67" and then
    			// 12345.
    			big_available_quota = 
    					new BigDecimal(Math.floor(Double.parseDouble(available_quota_Str)));

    			// 可用额度是否大于最小值
    			if (big_available_quota.compareTo(big_min) < 0) {
    				views.ll_parent.setVisibility(View.GONE);
    				views.tv_commit.setVisibility(View.GONE);

    				views.tv_tips.setVisibility(View.VISIBLE);
    			} else {
    				views.ll_parent.setVisibility(View.VISIBLE);
    				views.tv_commit.setVisibility(View.VISIBLE);

    				views.tv_tips.setVisibility(View.GONE);
    				
    				// 状态
    				String cert_identity = Utils.getValueFromMap(map, "cert_identity");
    				// Any value other than "1", including a missing one, shows the dialog and
    				// closes the page once it is confirmed.
    				if (!"1".equals(cert_identity)) {
    					new AlertDialog.Builder(this)
    						.setMessage("您未进行实名，不能借款！")
    						.setCancelable(false)
    						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog, int which) {
    								finish();
    							}
    						})
    						.show();
    				}
    				
    				// 借款期限列表
    				Object obj_due_list = map.get("due_list");
    				if (obj_due_list instanceof ArrayList) {
    					// Entries are appended, and resetAllotedTime(0) needs at least one of them
    					// to select the first term.
    					list_alloted_time.addAll((ArrayList<HashMap<String, Object>>) obj_due_list);
    					// 借款期限
    					resetAllotedTime(0);
    				}
    				
    				// 还款方式列表
    				Object obj_repayment_type_list = map.get("repayment_type_list");
    				if (obj_repayment_type_list instanceof ArrayList) {
    					list_return_type.addAll((ArrayList<HashMap<String, Object>>) obj_repayment_type_list);
    					// The first repayment type is preselected; its key is stored as the view's
    					// tag and sent as paidTypeId on submit.
    					HashMap<String, Object> s = list_return_type.get(0);
    					String key = Utils.getValueFromMap(s, "key");
    					String value = Utils.getValueFromMap(s, "value");
    					views.tv_return_type.setText(value);
    					views.tv_return_type.setTag(key);
    				}
    			}
    			
    			
    			break;
    		}
    	}
    }

    void Click(View v) {
        int v_id = v.getId();
        switch (v_id) {
        case R.id.tv_agreement:
        	TCAgent.onEvent(this, TAG, "进入示例平台条款页面");
        	
        	Bundle bundle = new Bundle();
        	bundle.putString("realName", Store.getUserReal_name(this));
        	startAc(JingZhiDaiAgreeMentAc.class, bundle);
        	break;
        	
        case R.id.ll_alloted_time:
        case R.id.tv_alloted_time:// 分配期限
        	TCAgent.onEvent(this, TAG, "选择借款期限");
        	showAllotedTimeDialog();
        	break;
        	
        case R.id.ll_return_type:
        case R.id.tv_return_type:// 还款方式
        	TCAgent.onEvent(this, TAG, "选择还款方式");
        	
        	DefaultSingleChoiceDialogUtil dialog_return = new DefaultSingleChoiceDialogUtil(this);
        	// tv_return_type is the target view, and checkNetLoanAdd sends its text and tag as
        	// paidType and paidTypeId.
        	dialog_return.showDialog("请选择还款方式", list_return_type, 
        			new String[]{"key","value"}, Utils.Type.MAP, views.tv_return_type, null);
        	break;
        	
        case R.id.tv_commit:// 提交借款申请
        	TCAgent.onEvent(this, TAG, "提交净值贷");
        	
            // Adobe Analytics
            AdobeAnalyticsUtil.trackAction("我的账户：发布借款：按钮-发布借款");
            
        	checkNetLoanAdd();
        	break;
        }
    }
    
	/**
	 * Parallel arrays indexed like list_alloted_time, filled when the term dialog is built.
	 */
	private String[] returnStr,ids;
    /**
     * 借款期限
     */
    private void showAllotedTimeDialog() {
    	if (allot_time_dialog == null) {
			returnStr = new String[list_alloted_time.size()];
			ids = new String[list_alloted_time.size()];
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			mBuilder.setTitle("请选择借款期限");
			for (int i = 0; i < list_alloted_time.size(); i++) {
				HashMap<String, Object> s = list_alloted_time.get(i);
				String month = Utils.getValueFromMap(s, "interval_start");
				String monthStr = Utils.getValueFromMap(s, "interval_type");
				String id = Utils.getValueFromMap(s, "did");
				// interval_type 0, 1 or 2 adds months, days or hours, e.g. "3" with type "0" reads
				// "3个月"; any other type leaves the bare number.
				if ("0".equals(monthStr)) {
					month = month + "个月";
				} else if ("1".equals(monthStr)) {
					month = month + "天";
				} else if ("2".equals(monthStr)) {
					month = month + "小时";
				}
				returnStr[i] = month;
				ids[i] = id;
			}
			mBuilder.setItems(returnStr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// The tapped index selects the same entry in list_alloted_time.
					resetAllotedTime(arg1);
				}
			});
			mBuilder.setNegativeButton("取消", null);

			allot_time_dialog = mBuilder.create();
		}
		if (!allot_time_dialog.isShowing()) {
			allot_time_dialog.show();
		}
    }

	/**
	 * Applies the term at pos: refreshes the fee list and shows the first fee's name, then stores
	 * the term fields and shows its label. Each term entry is expected to carry a "fee" list.
	 */
	private void resetAllotedTime(int pos) {
		HashMap<String, Object> map = list_alloted_time.get(pos);
		
		// 通道费率
		list_fee.clear();
		list_fee.addAll((ArrayList<HashMap<String, Object>>) map.get("fee"));
		if (list_fee.size() > 0) {
			views.tv_management_fees.setText(list_fee.get(0).get("fee_name").toString());
		}
		
		// 期间起始
		interval_start = Utils.getValueFromMap(map, "interval_start");
		interval_type = Utils.getValueFromMap(map, "interval_type");
		interval_id = Utils.getValueFromMap(map, "did");
		
		String interval_start_str = "";
		// Same unit rule as the dialog labels; an unknown interval_type shows an empty label.
		if ("0".equals(interval_type)) {
			interval_start_str = interval_start + "个月";
		} else if ("1".equals(interval_type)) {
			interval_start_str = interval_start + "天";
		} else if ("2".equals(interval_type)) {
			interval_start_str = interval_start_str + interval_start + "小时";
		}
		views.tv_alloted_time.setText(interval_start_str);
	}

	/**
	 * Validates the form in order, title, amount, rate, optional reward, description and agreement
	 * box; the first rule that fails shows a toast and stops.
	 */
	private void checkNetLoanAdd() {
		if (TextUtils.isEmpty(Utils.getText(views.et_title))) {
	     	showToast("请输入净值贷标题！");
	     } else if (!Utils.checkMatcherChinese(Utils.getText(views.et_title), 4, 14)) {
	     	showToast("借款标题需为4-14个中文！");
	     } else if (TextUtils.isEmpty(Utils.getText(views.et_borrow_amount))) {
	     	showToast("请输入借款金额！");
	     } else {
	    	 String borrow_amount = Utils.getText(views.et_borrow_amount);
             int int_borrow = Utils.toInt(borrow_amount);
             // 借款金额
             BigDecimal big_borrow_amount = new BigDecimal(borrow_amount).setScale(0, BigDecimal.ROUND_DOWN);
             if (big_borrow_amount.compareTo(big_min) < 0) {// 小于最小值
             	showToast("借款金额不少于2000！");
             } else if (big_borrow_amount.compareTo(big_available_quota) > 0) {// 大于可用额度
             	showToast("借款金额不能大于可用额度！");
             } else if (int_borrow % 100 != 0) {
             	showToast("借款金额应是100的整数倍！");
             } else if (TextUtils.isEmpty(Utils.getText(views.et_apr))) {
         		showToast("请输入年利率！");
         	} else {
         		String apr = Utils.getText(views.et_apr);
         		// More than two digits after the point is refused, e.g. "7.555" has "555" and
         		// fails while "7.5" passes.
         		int index=apr.indexOf(".");
                 if(index!=-1){
                     String infoSub = apr.substring(index+1,apr.length());
                     if(infoSub.length()>2){
                         showToast("年利率保留2位小数！");
                         return;
                     }
                 }
         		BigDecimal big_apr = 
         				new BigDecimal(apr).setScale(2, BigDecimal.ROUND_DOWN);
         		
         		// Both bounds are inclusive: 7.00 and 12.00 pass, 12.01 fails.
         		if (big_apr.compareTo(big_min_apr) < 0 || big_apr.compareTo(big_max_apr) > 0) {
         			showToast("年利率为7%~12%！");
         		} else {
         			
         			String reward = Utils.getText(views.et_reward);
         			
         			// The reward is optional; an empty field skips its checks.
         			if (!TextUtils.isEmpty(reward)) {
         				
         				int index_reward=reward.indexOf(".");
         				
         				 if(index_reward!=-1){
                             String infoSub = reward.substring(index_reward+1,reward.length());
                             if(infoSub.length()>2){
                                 showToast("投标奖励保留2位小数！");
                                 return;
                             }
                         }
         				
         				BigDecimal big_reward = new BigDecimal(reward);
         				big_reward.setScale(2, BigDecimal.ROUND_DOWN);
         				// Inclusive range of 1 to 3, e.g. 3.00 passes and 3.5 fails.
         				if (big_reward.compareTo(big_min_reward) < 0 
         						|| big_reward.compareTo(big_max_reward) > 0) {
         					showToast("投标奖励为1%~3%！");
         					return;
         				}
         			}
         			
         			if (TextUtils.isEmpty(Utils.getText(views.et_describe))) {
         				showToast("请输入借款描述！");
         			} else if (!Utils.checkInputStr(Utils.getText(views.et_describe), 20, 9999)) {
         				showToast("借款描述需大于20个中文！");
         			} else if (!views.cb_agree.isChecked()) {
         				showToast("请同意净值贷借款协议！");
         			} else {
         				// The raw field texts are forwarded, not the truncated BigDecimal values;
         				// loanCycleName carries the bare interval_start number without its unit.
         				Bundle b = new Bundle();
         				b.putString("title", Utils.getText(views.et_title));
         				b.putString("amount", Utils.getText(views.et_borrow_amount));
         				b.putString("apr", Utils.getText(views.et_apr));
         				b.putString("reward", Utils.getText(views.et_reward));
         				b.putString("loanCycleId", interval_id);
         				b.putString("loanCycleName", interval_start);
         				b.putString("loanCycleType", interval_type);
         				b.putString("paidTypeId", Utils.getTag(views.tv_return_type));
         				b.putString("paidType", Utils.getText(views.tv_return_type));
         				b.putString("remark", Utils.getText(views.et_describe));
         				
         				
         				
         				startAc(com.obtelio.bkclient.tabmain.account.jingzhidai.JingZhiDaiConfirmAc.class, b);
         			}
         		}
         	}
	     }
	}

    /**
     * Runs the same amount checks as checkNetLoanAdd, only showing the toast, without going on to
     * submission.
     */
    private void resetRealAmount() {
    	String borrow_amount = Utils.getText(views.et_borrow_amount);
        int int_borrow = Utils.toInt(borrow_amount);
        // 借款金额
        BigDecimal big_borrow_amount = new BigDecimal(borrow_amount).setScale(0, BigDecimal.ROUND_DOWN);
        if (big_borrow_amount.compareTo(big_min) < 0) {// 小于最小值
        	showToast("借款金额不少于2000！");
        } else if (big_borrow_amount.compareTo(big_available_quota) > 0) {// 大于可用额度
        	showToast("借款金额不能大于可用额度！");
        } else if (int_borrow % 100 != 0) {
        	showToast("借款金额应是100的整数倍！");
        }
	}
    
    /**
     * Applies the rate checks; a valid rate is written back at two decimals, e.g. "8" becomes
     * "8.00".
     */
    private void resetAPR() {
    	String apr = Utils.getText(views.et_apr);
		int index=apr.indexOf(".");
		if(index!=-1){
			String infoSub = apr.substring(index+1,apr.length());
			if(infoSub.length()>2){
				showToast("年利率保留2位小数！");
                return;
			}
		}
		BigDecimal big_apr = 
				new BigDecimal(apr).setScale(2, BigDecimal.ROUND_DOWN);
		
		if (big_apr.compareTo(big_min_apr) < 0 || big_apr.compareTo(big_max_apr) > 0) {
			showToast("年利率为7%~12%！");
		} else {
			views.et_apr.setText(big_apr.toString());
		}
	}
    
    /**
     * Applies the reward checks to a non-empty field and writes the parsed value back when it lies
     * between 1 and 3.
     */
    private void resetReward() {
		String reward = Utils.getText(views.et_reward);
		if (!TextUtils.isEmpty(reward)) {
			
			int index=reward.indexOf(".");
            if(index!=-1){
                String infoSub = reward.substring(index+1,reward.length());
                if(infoSub.length()>2){
                    showToast("投标奖励保留2位小数！");
                    return;
                }
            }
            
			BigDecimal big_reward = new BigDecimal(reward);
			big_reward.setScale(2, BigDecimal.ROUND_DOWN);
			if (big_reward.compareTo(big_min_reward) < 0 
					|| big_reward.compareTo(big_max_reward) > 0) {
				showToast("投标奖励为1%~3%！");
				return;
			} else {
				views.et_reward.setText(big_reward.toString());
			}
		}
	}


    class Views {
    	// 可用额度
    	private TextView tv_amount;                 
    	// 借款标题
    	EditText et_title;   
    	// 借款金额
    	EditText et_borrow_amount;      
    	// 年利率
    	EditText et_apr;       
    	// 投标奖励
    	EditText et_reward; 
    	// 借款描述
    	EditText et_describe;
    	
    	// 借款期限
    	LinearLayout ll_alloted_time;
    	private TextView tv_alloted_time;            
    	// 管理费
    	private TextView tv_management_fees;            
    	// 还款方式
    	LinearLayout ll_return_type;
    	private TextView tv_return_type;        
    	
    	// 不满足条件时隐藏
    	LinearLayout ll_parent;
    	
    	private CheckBox cb_agree;
    	private TextView tv_agreement;
    	
    	private TextView tv_commit; // 提交借款申请
    	
    	// 可用额度低于2000的提示
		private TextView tv_tips;

    }
}
