/*
 * Offers one method per destination screen, each launching an activity, some with a Bundle of
 * extras, through the shared startAc helpers. Callers go through a single shared instance whose
 * Activity is replaced on every getInstance call, so the last caller's Activity starts every
 * screen. Screens that need a user first pass isLogin, which sends a logged-out user to the login
 * screen and finishes the current Activity.
 */
package com.obtelio.bkclient.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.account.recharge.RechargeAc;
import com.obtelio.bkclient.tabmain.account.recommend.MyRecommendAwardsAc;
import com.obtelio.bkclient.tabmain.account.ticket.MyTicketCertificateMainActivity;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.login.Register_Activity;
import com.obtelio.bkclient.tabmain.selmenex.borrow.WantBorrowerAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.WantInverstAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiacaiTypeListAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.loan.LoanListAc;

public class BannerWebViewToLocal {
	private static BannerWebViewToLocal loadAcByJs;
	/**
	 * Held statically and used for every launch and for finish() in isLogin.
	 */
	private static Activity myContext;

	/**
	 * 获取实例化对象
	 */
	public static BannerWebViewToLocal getInstance( Activity ac) {
		// Assigned before the null check, so an existing instance also switches to the newly
		// passed Activity.
		myContext = ac;
		if (loadAcByJs == null) {
			loadAcByJs = new BannerWebViewToLocal();
		}
		return loadAcByJs;
	}

	/**
	 * 注册
	 */
	public void toRegister() {
		startAc(Register_Activity.class);
	}

	/**
	 * 跳转到 我要投资
	 */
	public void toWantInvers() {
		startAc(WantInverstAc.class);
	}

	/**
	 * 跳转到 加息期限选择跳转页面
	 */
	public void toJiacaiTypeList(String fp_id) {
		Bundle b=new Bundle();
		// The value from fp_id is stored under the key "fp_pid".
		b.putString("fp_pid", fp_id);
		startAc(JiacaiTypeListAc.class, b);
	}

	/**
	 * 跳转到 我要借款
	 */
	public void toWantBorrower() {
		startAc(WantBorrowerAc.class);
	}
	/**
	 * 加息秘书人工计息
	 */
	public void toJiaCaiSecretary(){
		if(isLogin()){
			startAc(JiaCaiSecretaryAc.class);
		}
	}
	/**
	 * 跳转到 我要出借 --借款标的列表页面
	 */
	public void toLoanList() {
		startAc(LoanListAc.class);
	}

	/**
	 * 跳转到 要出借--债权转让列表页面
	 */
	public void toTransferList() {
		Bundle b = new Bundle();
		// Opens the same list screen as toLoanList; only the "type" extra set to "transfer" tells
		// the two apart.
		b.putString("type", "transfer");
		startAc(LoanListAc.class,b);
	}

	/**
	 * 跳转到 我的推荐
	 */
	public void toMyRecommended() {
		if(isLogin()){
			startAc(MyRecommendAwardsAc.class);
		}
	}

	/**
	 * 跳转到 我的礼品
	 */
	public void toMyGift() {
		if(isLogin()){
			startAc(MyTicketCertificateMainActivity.class);
		}
	}

	/**
	 * 跳转到 充值
	 */
	public void toRecharge(String cert_identity) {
		if(isLogin()){
			startAc(RechargeAc.class);
		}
	}
	/**
	 * An empty stored uid counts as logged out. In that case the method starts LoginActivity,
	 * finishes the current Activity, and returns false, so the caller skips its own launch.
	 */
	private boolean isLogin(){
		// 判断是否登陆
		if (TextUtils.isEmpty(Store.getUserUid(myContext))) {
			startAc(LoginActivity.class);
			myContext.finish();
			return false;
		}else{
			return true;
		}
	}
	/**
	 * 启动Ac使用
	 * 
	 * @param classAc
	 */
	private void startAc(Class<?> classAc) {
		// A null bundle means the intent carries no extras.
		startAc(classAc, null);
	}

	/**
	 * 启动Ac 带传递值的使用
	 * 
	 * @param classAc
	 * @param bundle
	 */
	private void startAc(Class<?> classAc, Bundle bundle) {
		Intent it = new Intent();
		it.setClass(myContext, classAc);
		if (bundle != null) {
			it.putExtras(bundle);
		}
		// Starts from the stored Activity, so getInstance must have been called with a live
		// Activity first.
		myContext.startActivity(it);
	}
}
