/*
 * Builds a three-tab coupon screen, with tabs for available, used and expired coupons. The radio
 * button tabs are created at runtime from tabTitles, each one screen width divided by the tab
 * count, with its view id equal to its index. The indicator image is given the same width. The
 * pager holds the three fragments in the same order, and the two change listeners are registered
 * to keep the tabs and pages linked. If the intent extra type is "PRIZE", a message is posted 500
 * ms later, and its handler clicks the second tab. A static helper hides the soft keyboard for any
 * activity.
 */
package com.obtelio.bkclient.tabmain.account.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.ui.base.BaseFragment;
import com.syvotia.util.ScreenUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.TrackingUtil;
import com.obtelio.bkclient.controller.adapter.CouponPagerAdapter;
import com.obtelio.bkclient.tabmain.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 我的优惠券
 */
public class MyCouponAc extends BaseActivity {

    private CouponPagerAdapter pagerAdapter;

    private ArrayList<BaseFragment> fragments;

    private CouponListFragment availableFragment;
    private CouponUsedFragment usedFragment;
    private CouponExpiredFragment expiredFragment;

    RadioGroup tabGroup;

    ImageView tabIndicator;

    ViewPager viewPager;

    /**
     * The length of this array sets both the tab count and each tab's width, while the pager
     * always receives the three fragments built below.
     */
    private static String[] tabTitles = new String[] { "", "", "" };

    private String type;

    /**
     * This is a handler message code, not a network request; it triggers the delayed switch to the
     * second tab.
     */
    private static int prizeRequestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "";
        TCAgent.c(this, pageName);
        TrackingUtil.trackPage(pageName);
        setContentView(R.layout.ac_my_coupon);

        setTitleText("");

        // For example, a 1080 px wide screen gives tabs of 360 px. Integer division drops the
        // remainder, so a 1000 px screen gives 333 px tabs with 1 px left over.
        int tabWidth = ScreenUtil.getScreenWidth() / tabTitles.length;

        tabGroup = (RadioGroup) findViewById(R.id.toptab_rg);
        tabIndicator = (ImageView) findViewById(R.id.toptab_img);
        tabGroup.removeAllViews();
        for (int i = 0; i < tabTitles.length; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
                    .inflate(R.layout.radiobutton_item, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabWidth,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER);
            // The id equals the tab index, 0 to 2, the same order as the fragments list.
            radioButton.setId(i);
            radioButton.setText(tabTitles[i]);
            radioButton.setTextSize(16);
            if (i == 0) {// 默认为第一项
                radioButton.setChecked(true);
            }
            tabGroup.addView(radioButton);
        }
        // The cast requires the indicator's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabIndicator
                .getLayoutParams();
        params.width = tabWidth;
        tabIndicator.setLayoutParams(params);
        viewPager = (ViewPager) findViewById(R.id.vp_viewpager);

        availableFragment = new CouponListFragment();
        usedFragment = new CouponUsedFragment();
        expiredFragment = new CouponExpiredFragment();
        fragments = new ArrayList<BaseFragment>();
        fragments.add(availableFragment);// 0
        fragments.add(usedFragment);// 1
        fragments.add(expiredFragment);// 2

        pagerAdapter = new CouponPagerAdapter(fragmentManager,fragments);
        viewPager.setAdapter(pagerAdapter);

        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                type = bundle.getString("type");
                if (StringUtils.isEqual(type, "PRIZE")) {
                    // The delay lets the tabs and pager finish setting up before the click; the
                    // message returns through onHandlerMessage with code 100.
                    handler.sendEmptyMessageDelayed(prizeRequestCode, 500);
                }
            }
        }

    }

    int currentIndex = 0;

    @Override
    protected final void onHandlerMessage(int requestCode, Object object) {
        super.onHandlerMessage(requestCode, object);
        if (prizeRequestCode == requestCode) {
            // performClick on child 1 checks the second radio button, whose page is usedFragment.
            tabGroup.getChildAt(1).performClick();
        }
    }

    /**
     * 隐藏键盘
     *
     */
    public static void hideSoftInput(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            try {
                inputMethodManager.hideSoftInputFromWindow(activity
                        .getCurrentFocus().getWindowToken(), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
