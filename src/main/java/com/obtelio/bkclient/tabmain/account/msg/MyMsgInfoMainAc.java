/*
 * Hosts three message lists (account, activity, notice) in a ViewPager under a row of radio-button
 * tabs, each tab with a small image marking unread messages. Tab taps and page swipes drive each
 * other: checking a button moves the pager, and selecting a page checks the matching button and
 * calls switchTab. switchTab posts codes 11, 12 or 13 with false to handler, the same codes and
 * Boolean that onEvent uses to show or hide each marker, and code 14 with a String calls loadData.
 * The first page comes from the "msg_type" extra, and onNewIntent finishes and restarts the screen
 * to apply a new one.
 */
package com.obtelio.bkclient.tabmain.account.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvotia.app.manager.AppManager;
import com.syvotia.ui.base.BaseActivity;
import com.syvotia.ui.base.BaseFragment;
import com.syvotia.util.ScreenUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.controller.adapter.CouponPagerAdapter;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 我的消息
 * 
 */
public class MyMsgInfoMainAc extends BaseActivity {
	//toptab
	private static String[] tabTitles = new String[] { "", "", ""};
	RadioGroup tabGroup;
	ViewPager viewPager;
	ImageView tabImage;
	/**
	 * Holds the id of the last checked radio button, which equals its page index because each
	 * button's id is set to its loop index.
	 */
	int tabIndex = 0;
	/**
	 * The page most recently selected by the pager; onPageScrollStateChanged copies it into
	 * tabIndex once scrolling starts to settle.
	 */
	int pendingTab = 0;
	int tabWidth;
	//viewPager
	private CouponPagerAdapter pagerAdapter;
	private ArrayList<BaseFragment> fragments;
	AccountMsgFragment accountFragment;
	private ActivityMsgFragment activitiesFragment;
	NotifyMsgFragment notifyFragment;

	/**
	 * Stays 0 when there are no extras or no "msg_type" key; it picks the first page and is
	 * carried over when onNewIntent restarts the screen.
	 */
	private int msgType;    // (0：账户消息，1：活动消息，2：公告消息)
	private View accountTabImage;
	private View activitiesTabImage;
	private View notifyTabImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPageStart(pageName);
		setContentView(R.layout.ac_my_msg_info_main);
		setTitle("");
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			msgType = bundle.getInt("msg_type", 0);
		}
		
		//toptab
		final Context context = MyMsgInfoMainAc.this;
		LayoutInflater inflater=LayoutInflater.from(context);
        // Each tab gets an equal share of the screen, e.g. 1080 px / 3 tabs = 360 px per button.
        tabWidth = ScreenUtil.getScreenWidth()/tabTitles.length;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity=Gravity.CENTER;
        tabGroup = (RadioGroup) findViewById(R.id.toptab_rg);
		// Any buttons already in the layout are removed so the loop below alone defines the tabs.
		tabGroup.removeAllViews();
		for (int idx = 0; idx < tabTitles.length; idx++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(
					R.layout.radiobutton_item, null);
			radioButton.setLayoutParams(params);
			radioButton.setGravity(Gravity.CENTER);
			// The id equals the index so onCheckedChanged can pass checkedId straight to
			// setCurrentItem, and onPageSelected can find the button with getChildAt(pos).
			radioButton.setId(idx);
			radioButton.setText(tabTitles[idx]);
			radioButton.setTextSize(16);
			if (idx == 0) {
				radioButton.setChecked(true);
			}
			tabGroup.addView(radioButton);
		}
        tabImage = (ImageView) findViewById(R.id.toptab_img);
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) tabImage.getLayoutParams();
        // The sliding indicator image is sized to exactly one tab width.
        imgParams.width = tabWidth;
        tabImage.setLayoutParams(imgParams);
        accountTabImage = findViewById(R.id.account_tab_image);
        activitiesTabImage = findViewById(R.id.activities_tab_image);
        notifyTabImage = findViewById(R.id.notify_tab_image);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        
        // This request is made only when the stored user uid is empty.
        if (StringUtils.isEmpty(Store.getUserUid(this))) {
			requestData("", new RequestInfoListener() {
                @Override
                public void setRequestInfo(BaseActivity activity, RequestInfo requestInfo) {
                }
            });
		}
        
        setRetryListener(new OnRetryListener() {
    		
    		@Override
    		public void onRetry(BaseActivity activity) {
    			// Retry reloads only the fragment on the visible page, passing that fragment's own
    			// type.
    			switch (viewPager.getCurrentItem()) {
    			case 0:
    				accountFragment.getMsgData(accountFragment.type);
    				break;
    			case 1:
    				activitiesFragment.getMsgData(activitiesFragment.type);
    				break;
    			case 2:
    				notifyFragment.getMsgData(notifyFragment.type);
    				break;

    			default:
    				break;
    			}
    		}
    	});
        
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tabIndex = checkedId;
                viewPager.setCurrentItem(tabIndex, true);
                
                // Opening a tab hides its unread marker at once; the other markers are left as
                // they are.
                if (checkedId == 0) {
					accountTabImage.setVisibility(View.INVISIBLE);
				} else if (checkedId == 1) {
					activitiesTabImage.setVisibility(View.INVISIBLE);
				} else if (checkedId == 2){
					notifyTabImage.setVisibility(View.INVISIBLE);
				}
            }
        });
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                pendingTab = pos;
                // Checking the button runs the group's listener, so the radio row follows swipes
                // as well as taps.
                RadioButton radioButton = (RadioButton) tabGroup.getChildAt(pendingTab);
                radioButton.setChecked(true);
                
                switchTab(pos);
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
                // State 2 is ViewPager's settling state; tabIndex is updated then only for a user
                // with a stored uid and only when it differs from pendingTab.
                if (pos == 2) {
                    if (!StringUtils.isEmpty(Store.getUserUid(MyMsgInfoMainAc.this)) && (tabIndex != pendingTab)) {
                        tabIndex = pendingTab;
                        
                    }
                }
                
            }
        });
		
		// List order fixes page indexes: 0 account, 1 activity, 2 notice, matching the onRetry
		// switch and the codes 11, 12 and 13.
		accountFragment = new AccountMsgFragment();
		activitiesFragment = new ActivityMsgFragment();
		notifyFragment = new NotifyMsgFragment();
		fragments = new ArrayList<BaseFragment>();
		fragments.add(accountFragment);
		fragments.add(activitiesFragment);
		fragments.add(notifyFragment);

		pagerAdapter = new CouponPagerAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		// With three pages, a limit of 3 keeps every page alive once created, so switching tabs
		// does not destroy a fragment that onRetry refers to.
		viewPager.setOffscreenPageLimit(3);
		// ViewPager clamps the index, so a msgType above 2 opens the last page.
		viewPager.setCurrentItem(msgType, true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// After a login action the screen finishes and starts a fresh copy with the current
			// msgType, so onCreate runs again.
			if ("STATE_LOGINED".equals(intent.getAction())) {
				finish();
				Intent resultIntent = new Intent(MyMsgInfoMainAc.this, MyMsgInfoMainAc.class);
				resultIntent.putExtra("msg_type", msgType);
				startActivity(resultIntent);
			} else if (intent.hasExtra("msg_type")) {
				finish();
				Intent resultIntent = new Intent(MyMsgInfoMainAc.this, MyMsgInfoMainAc.class);
				resultIntent.putExtra("msg_type", intent.getIntExtra("msg_type", 0));
				startActivity(resultIntent);
			}
		}
	}

    @Override
	@SuppressWarnings("unchecked")
	protected final void onEvent(int what, Object obj) {
		super.onEvent(what, obj);
		if (11 == what) {
			if (obj != null && obj instanceof Boolean) {
				Boolean hasUnreadedMsg = (Boolean) obj;
				// A marker is shown only when there is unread content and its tab is not the
				// current page; on the current page it stays hidden.
				if (hasUnreadedMsg && viewPager.getCurrentItem() != 0) {
					accountTabImage.setVisibility(View.VISIBLE);
				} else {
					accountTabImage.setVisibility(View.INVISIBLE);
				}
			}
		} else if (12 == what) {
			if (obj != null && obj instanceof Boolean) {
				Boolean hasUnreadedMsg = (Boolean) obj;
				if (hasUnreadedMsg && viewPager.getCurrentItem() != 1) {
					activitiesTabImage.setVisibility(View.VISIBLE);
				} else {
					activitiesTabImage.setVisibility(View.INVISIBLE);
				}
			}
		} else if (13 == what) {
			if (obj != null && obj instanceof Boolean) {
				Boolean hasUnreadedMsg = (Boolean) obj;
				if (hasUnreadedMsg && viewPager.getCurrentItem() != 2) {
					notifyTabImage.setVisibility(View.VISIBLE);
				} else {
					notifyTabImage.setVisibility(View.INVISIBLE);
				}
			}
		} else if (14 == what) {
			// Code 14 carries a String that is passed straight to loadData; a null or non-String
			// object is ignored.
			if (obj != null && obj instanceof String) {
				loadData((String)obj);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is consumed; if AppManager reports no
		// TabHostMain activity, one is opened before this screen finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (!AppManager.getInstance().isActivityExist(TabHostMain.class)) {
                openActivity(TabHostMain.class, null);
            }
            finish();
        	return true;
		}
		else
			return super.onKeyDown(keyCode,event);
	}
	
	/**
	 * 切换页签：清除该页签的未读标记，并按页签调整右侧按钮
	 */
	private void switchTab(int index) {
		// Each branch posts its tab's code (11, 12 or 13) with false, the value onEvent treats as
		// no unread messages for that tab.
		if (index == 0) {
			Message message = Message.obtain();
			message.what = 11;
			message.obj = false;
			handler.sendMessage(message);
			// loadData is called here only when the stored user uid is empty, and only for pages 0
			// and 2.
			if (StringUtils.isEmpty(Store.getUserUid(this))) {
				if (accountFragment.noDataView != null && accountFragment.noDataView.getVisibility() == View.VISIBLE) {
					loadData("");
				} else {
					loadData("");
				}
			}
		} else if (index == 1) {
			Message message = Message.obtain();
			message.what = 12;
			message.obj = false;
			handler.sendMessage(message);
		} else if (index == 2) {
			Message message = Message.obtain();
			message.what = 13;
			message.obj = false;
			handler.sendMessage(message);
			if (StringUtils.isEmpty(Store.getUserUid(this))) {
				if (notifyFragment.noDataView != null && notifyFragment.noDataView.getVisibility() == View.VISIBLE) {
					loadData("");
				} else {
					loadData("");
				}
			}
		}
		// Page 1 hides the right title button; pages 0 and 2 show it.
		if (index == 1) {
			setRightButtonVisibility(View.GONE);
		} else {
			setRightButtonVisibility(View.VISIBLE);
		}
	}
	
}
