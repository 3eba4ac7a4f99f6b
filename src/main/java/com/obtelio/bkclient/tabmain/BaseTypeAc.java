/*
 * Base for screens built on the ac_base title bar, with a back button, a title and a right-hand
 * view injected by the IoC framework. The framework calls initBase, which sets context and then
 * calls the init hook that subclasses override. The helpers show, hide and relabel the right view
 * and set the title text or background. Clicks on the back button go through onClick to
 * doTitleBack, which finishes the screen.
 */
package com.obtelio.bkclient.tabmain;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.utils.Utils;

@InjectPLayer(R.layout.ac_base)
public class BaseTypeAc extends BaseAc{
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
	Button cancle;
	@InjectView
	TextView main_title_name;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    TextView tv_right;
	public Context context;
	@InjectInit
	void initBase(){
		// context is set before init runs, so subclass init code can already use it.
		context = this;
		init();
	}
	
	protected void init(){
		
	}
	
	/**
	 * 隐藏左边的返回按钮
	 */
	public void hideLeftView(){
		if(cancle != null){
			// INVISIBLE keeps the button's space in the title bar, so the title does not shift.
			cancle.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 隐藏右边的按钮
	 */
	public void hideRightView(){
		if(tv_right != null){
			tv_right.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 显示右边的按钮
	 */
	public void visibleRightView(){
		if(tv_right != null){
			if(tv_right.getVisibility()!= View.VISIBLE){
				tv_right.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 显示左边的返回按钮
	 */
	public void visibleLeftView(){
		if(cancle != null){
			if(cancle.getVisibility()!= View.VISIBLE){
				cancle.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setRightRes(int id) {
		// Each right-view setter makes the view visible first, so setting its text or background
		// is enough to show it.
		visibleRightView();
		if(tv_right != null){
			tv_right.setBackgroundResource(id);
		}
	}
	
	public void setRightText(String text){
		visibleRightView();
		if(tv_right != null){
			tv_right.setText(text);
		}
	}
	
	public void setTitle(String title) {
		main_title_name.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		main_title_name.setText(getResources().getString(titleId));
	}
	public void setTitleBg(int id) {
		// Height is 50dp in pixels, halved, and the width keeps a 327:75 ratio using integer math;
		// for example, h=100 gives bgH=50 and bgW=50*327/75=218. The new layout params replace any
		// that were set on the title before.
		int h = Utils.DPtoPX(50, context);
		int bgH = h/2;
		int bgW = bgH*327/75;
		LinearLayout.LayoutParams lp
			= new LinearLayout.LayoutParams(bgW, bgH);
		main_title_name.setLayoutParams(lp);
		main_title_name.setBackgroundResource(id);
	}
	
	public void setRightViewClickLsn(View.OnClickListener lsn){
		tv_right.setOnClickListener(lsn);
	}
	
	private void onClick(View view){
		// This is reached through the injected click binders on cancle and tv_right; only cancle
		// has a case here, so a tv_right click does nothing in this method.
		switch (view.getId()) {
			case R.id.cancle:
				doTitleBack();
				break;

			default:
				break;
		}
	}
	
	/**
	 * Subclasses can override this to change back handling; the base version only finishes.
	 */
	public void doTitleBack() {
		System.out.println("doBaseBack...");
		finish();
	}
}
