/*
 * Static screen: onCreate only inflates the layout and sets the title, and initViews is empty, so
 * nothing is requested or bound.
 */
package com.obtelio.bkclient.tabmain.account.repayment;

import android.os.Bundle;

import com.syvotia.ui.base.BaseActivity;
import com.obtelio.bkclient.tabmain.R;

/**
 * @ClassName: BuNengHuanKuanAc
 * @Description: 不能还款
 *
 */
public class BuNengHuanKuanAc extends BaseActivity
{
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView(R.layout.ac_repayment_bunenghuankuan);
		setTitle("");
	}
	
	@Override
    protected final void initViews()
	{
		
	}
	
}
