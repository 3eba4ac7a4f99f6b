/*
 * Builds a home screen with six shortcut tiles sized from the screen width, a self-scrolling
 * banner filled by a banner request, and a featured product card filled by an index request. Both
 * requests go through httpUtil.ajax tagged with key_banner or key_index, and the injected result
 * method dispatches on that key. Two handlers drive timing: handler_image advances the banner
 * every 5 seconds through ScrollTask, and handler runs a one-second countdown that reloads the
 * index data when it reaches zero. onResume refetches the index data and restarts banner
 * scrolling, and onPause stops both timers. The fp_id, fp_status and countdown values set by the
 * index response decide where Click sends the user.
 */
package com.obtelio.bkclient.tabmain.selmenex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.obtelio.bkclient.adapter.ViewPageAdpter;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.logic.Constants;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.tabmain.selmenex.borrow.WantBorrowerAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.WantInverstAc;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiDetailAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.utils.ScreenUtil;
import com.obtelio.bkclient.utils.Utils;
import com.obtelio.bkclient.utils.push.MyMessageActivity;
import com.obtelio.bkclient.view.LoopViewPager;
import com.obtelio.bkclient.view.PagerScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 主页
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_firstmain)
public class FirstMainAc extends BaseTypeAc {

    /** app */
    private App app;
    /**
     * Created in init before the six initHomeIcon calls, which read its width, so it must be set
     * before any of them runs.
     */
    private ScreenUtil screenUtil;

    /**
     * All six tile layouts send clicks to handleHomeLsn, which switches on the view id; each
     * ImageView pairs with the tile of the same number and gets its icon in initHomeIcon.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "handleHomeLsn"))
    LinearLayout ll_home1;
    @InjectView
    ImageView iv_home1;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "handleHomeLsn"))
    LinearLayout ll_home2;
    @InjectView
    ImageView iv_home2;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "handleHomeLsn"))
    LinearLayout ll_home3;
    @InjectView
    ImageView iv_home3;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "handleHomeLsn"))
    LinearLayout ll_home4;
    @InjectView
    ImageView iv_home4;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "handleHomeLsn"))
    LinearLayout ll_home5;
    @InjectView
    ImageView iv_home5;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "handleHomeLsn"))
    LinearLayout ll_home6;
    @InjectView
    ImageView iv_home6;

    /**
     * The banner pager gets an adapter only after a banner response yields at least one usable
     * item.
     */
    @InjectView
    private LoopViewPager vp;
    @InjectView
    private LinearLayout ll_banner_point;
    /**
     * One dot per banner item, built by initBannerPoints; MyPageChangeListener indexes it by page
     * position, so it must hold as many entries as the adapter has pages.
     */
    private List<View> dots;
    /**
     * Banner items, each a map with "tag" (the banner id) and "url", handed to ViewPageAdpter;
     * filled in result under key_banner.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private ViewPageAdpter adapter;
    /**
     * Two back presses within waitTime milliseconds exit; because touchTime starts at 0, the first
     * press always falls into the toast branch.
     */
    private long waitTime = 2000;
    private long touchTime = 0;
    /**
     * A single Intent shared by several click paths; each setClass overwrites the previous target,
     * so the last one set before startActivity decides the screen.
     */
    private Intent intent;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private LinearLayout ll_jiacaiyoudao;

    @InjectView
    private PagerScrollView sv_parent;

    @InjectView
    private TextView tv_jcyd;

    @InjectView
    private TextView tv_times;

    @InjectView
    private TextView tv_aprnum;

    /** 产品id 跳转使用 */
    private String fp_id;
    /** 产品状态 跳转使用 */
    private String fp_status;

    @InjectView
    private TextView tv_progress;

    @InjectView
    private ProgressBar pb_progress;

    @InjectView
    private LinearLayout ll_progress;

    @InjectView
    private TextView tv_states_tips;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private TextView tv_states;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "Click"))
    private TextView tv_appointment_immediately;

    /**
     * Position of the dot currently focused; starts at 0 to match the first page.
     */
    private int oldPosition = 0;// 记录上一次点的位置

    /**
     * Milliseconds until the sale opens, copied from the index response; Click treats zero or less
     * as open.
     */
    private int countdown = 0; // 倒计时

    /**
     * Passed to httpUtil.ajax and read back through ResponseEntity.getKey() in result to tell the
     * two responses apart.
     */
    private final int key_banner = 0, key_index = 1;

    public FirstMainAc() {
    }

    /**
     * Makes a tile a third of the screen width (less one pixel) wide and 78% of that tall, then
     * sets its icon. Example: width 1080 gives 1079 / 3 = 359 by integer division and (int) (359 *
     * 0.78) = 280.
     */
    public void initHomeIcon(LinearLayout ll, ImageView iv,
            int draw_top) {
        int width = (screenUtil.getWidth() - 1) / 3;
        int height = (int) (width * 0.78);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
        ll.setLayoutParams(p);

        Drawable drawable = getResources().getDrawable(draw_top);
        iv.setImageDrawable(drawable);

    }

    @SuppressWarnings("deprecation")
	@Override
    protected void init() {
        // The base setup runs first, then context and screenUtil are assigned before the tiles are
        // sized, since initHomeIcon and the click handlers rely on them.
        super.init();
        app = (App) getApplication();
        context = this;
        intent = new Intent();

        setTitle(getString(R.string.app_name));
        hideLeftView();

        screenUtil = new ScreenUtil(this);
        // Screen metrics are stored in the Constants singleton so other code can read them without
        // its own ScreenUtil.
        Constants.getInstance().setHeight(screenUtil.getHeight());
        Constants.getInstance().setWidth(screenUtil.getWidth());
        Constants.getInstance().setDensity(screenUtil.getDensity());
        Constants.getInstance().setDensityDpi(screenUtil.getDensityDpi());

        initHomeIcon(ll_home1, iv_home1, R.drawable.icon_home1);
        initHomeIcon(ll_home2, iv_home2, R.drawable.icon_home2);
        initHomeIcon(ll_home3, iv_home3, R.drawable.icon_home3);
        initHomeIcon(ll_home4, iv_home4, R.drawable.icon_home4);
        initHomeIcon(ll_home5, iv_home5, R.drawable.icon_home5);
        initHomeIcon(ll_home6, iv_home6, R.drawable.icon_home6);

        // The banner is requested only here, so it loads once per init, while the index data is
        // requested again on every onResume.
        getBannerData();

        // The right title view opens the message list; its icon and visibility are set later in
        // result from read_status.
        setRightViewClickLsn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent.setClass(FirstMainAc.this.context,
                        MyMessageActivity.class);
                startActivity(intent);
            }
        });

    }

    // 通过加入资金一系列的判断
    public void Click(View v) {
        int id = v.getId();
        switch (id) {
        // The target starts as JiaCaiSecretaryAc and becomes LoginActivity when no user uid is
        // stored. Only when fp_status is "3", countdown is at most 0 and fp_id is present does it
        // open JiaCaiDetailAc with fp_id instead, whatever the login state. Example: status "3",
        // countdown 0, fp_id "12" opens the detail page; status "4" opens the secretary or login
        // screen.
        case R.id.tv_appointment_immediately: // 立即加入
            intent.setClass(context, JiaCaiSecretaryAc.class);
            if(TextUtils.isEmpty(Store.getUserUid(context)))
                intent.setClass(context, LoginActivity.class);
            
            if ("3".equals(fp_status) && countdown <= 0
                    && !TextUtils.isEmpty(fp_id)) {
                Intent it = new Intent();
                it.putExtra("fp_id", fp_id);
                it.setClass(context, JiaCaiDetailAc.class);
                startActivity(it);
            } else {
                startActivity(intent);
            }
            break;
        // Both the card and the state label open the detail page only once fp_id is known, so taps
        // before the index response arrives do nothing.
        case R.id.ll_jiacaiyoudao:
        case R.id.tv_states: // 跳转到加财页面
            if (!TextUtils.isEmpty(fp_id)) {
                Intent it = new Intent();
                it.putExtra("fp_id", fp_id);
                it.setClass(context, JiaCaiDetailAc.class);
                startActivity(it);
            }
            break;
        default:
            break;
        }
    }

    @SuppressLint({"NewApi"})
    @Override
    protected void onResume() {
        // Analytics resume comes before the base call, and the index data is refetched with a
        // progress dialog.
        TCAgent.onResume(this);
        super.onResume();
        getIndexData();
        // The banner restarts only when an adapter exists, that is, after a banner response with
        // items; clearing pending callbacks and messages first keeps a single ScrollTask chain
        // running.
        if (adapter != null) {
            handler_image.removeCallbacksAndMessages(null);
            handler_image.postDelayed(new ScrollTask(), 5000L);
        }
    }

    /**
     * Tile 1 checks app.getLogged() and opens login when false; tile 2 opens without a login
     * check; tiles 3 to 6 only show a coming-soon toast.
     */
    private void handleHomeLsn(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.ll_home1: // 我要借款
            // 判断用户是否已经登录
            if (app.getLogged()) {
                startAc(WantBorrowerAc.class);
            } else {
                startAc(LoginActivity.class);
            }
            break;
        case R.id.ll_home2: // 我要理财
            intent.setClass(context, WantInverstAc.class);
            startActivity(intent);
            break;
        case R.id.ll_home3:
        case R.id.ll_home4:
        case R.id.ll_home5:
        case R.id.ll_home6:
            showToast("即将开启，敬请期待！");
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        // The countdown and the banner ScrollTask are stopped here; onResume restarts them.
        handler.removeCallbacks(runnable);
        handler_image.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key ACTION_DOWN is consumed in both branches, and every other key goes to the
        // base class. Example: press at 10000 ms with touchTime 0 shows the toast and sets
        // touchTime to 10000; a press at 11500 (1500 < 2000) exits; a press at 12500 would show
        // the toast again.
        boolean flag = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_BACK == keyCode) {
            TCAgent.onEvent(context, "首页界面-返回键按钮", "事件标签");
            long currentTime = System.currentTimeMillis();
            if (currentTime - touchTime >= waitTime) {
                showToast("再按一次退出");
                touchTime = currentTime;
            } else {
                app.exit();
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /** 根据图片的张数 画的点的个数 */
    private void initBannerPoints(int startIndex) {
        // The argument is used as the number of dots; each dot is 10 by 10 px with 4 px side
        // margins and is appended to ll_banner_point in page order.
        dots = new ArrayList<View>(startIndex);
        for (int i = 0; i < startIndex; i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.item_banner_point, null);
            view.setPadding(0, 0, 5, 0);

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
            p.leftMargin = 4;
            p.rightMargin = 4;
            view.setLayoutParams(p);

            dots.add(view);
            ll_banner_point.addView(view);

        }
    }

    private void getBannerData() {
        // Six random digits, each (int) (Math.random() * 10.0) in 0 to 9, are sent as the "id"
        // parameter; this request shows no progress dialog.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            sb.append((int) (Math.random() * 10.0));
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("id", sb.toString());
        httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/v312/banner", params, false, key_banner);
    }

    private void getIndexData() {
        // Sends the stored uid, which may be empty when no user is stored, and shows a progress
        // dialog that result dismisses; the countdown runnable also calls this when it reaches
        // zero.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", Store.getUserUid(this));
        httpUtil.ajax("https://app-api.lender.example/v3.0/mobile/service/index", params, key_index);
        showProgressDialog();
    }

    @InjectHttp
    private void result(ResponseEntity r) {
        Object o = httpUtil.getResultData(r);
        // The dialog is dismissed for either key, including the banner response, which never
        // showed one.
        dismissProgressDialog();
        String urlName;
        switch (r.getKey()) {
        case key_banner: // 顶部banner
            // A response that is not a list is ignored and the banner stays unset.
            if (!(o instanceof ArrayList<?>)) {
                break;
            }
            ArrayList<HashMap<String, Object>> list_temp = (ArrayList<HashMap<String, Object>>) o;
            for (HashMap<String, Object> map : list_temp) {
                String url = Utils.getValueFromMap(map, "url");
                // An entry is kept only if it has a non-empty url and CommonMethod.isHasImage
                // returns true for its id; kept entries are appended to list.
                if (!TextUtils.isEmpty(url)) {
                    String id = Utils.getValueFromMap(map, "id");
                    boolean is = CommonMethod.isHasImage(id);
                    if (is) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("tag", id);
                        item.put("url", url);
                        list.add(item);
                    }
                }
            }
            // With at least one item, the dots, the adapter (which is given handler_image), the
            // page listener and the first ScrollTask after 5 seconds are set up; with none,
            // nothing is shown.
            if (list.size() > 0) {
                initBannerPoints(list.size());
                adapter = new ViewPageAdpter(this, list, handler_image);
                vp.setAdapter(adapter);
                vp.setOnPageChangeListener(new MyPageChangeListener());
                handler_image.postDelayed(new ScrollTask(), 5000L);
            }
            break;
        case key_index: // 首页的接口
            // A non-map response shows its formatted text as a toast and leaves the card hidden.
            if (o instanceof HashMap<?, ?>) {
                sv_parent.setVisibility(View.VISIBLE);
                String period_no;
                HashMap<String, Object> infoData = (HashMap<String, Object>) o;

                urlName = Utils.getValueFromMap(infoData, "fp_name");
                tv_jcyd.setText(urlName);

                period_no = Utils.getValueFromMap(infoData, "period_no");
                tv_times.setText(period_no + "期");

                String rate_max = Utils.getValueFromMap(infoData, "rate_max");
                String rate_min = Utils.getValueFromMap(infoData, "rate_min");
                // The rate range is shown as min then max, e.g. rate_min "6" and rate_max "9" give
                // "6%~9%".
                tv_aprnum.setText(rate_min + "%~" + rate_max + "%");

                // 拿到产品状态 获取产品id
                fp_status = Utils.getValueFromMap(infoData, "fp_status");
                fp_id = Utils.getValueFromMap(infoData, "fp_id");

                // 1为有消息，0为无消息
                String read_status = Utils.getValueFromMap(infoData,
                        "read_status");

                // An empty read_status hides the message icon, "1" and "0" show it with different
                // drawables, and any other value leaves it as it was.
                if (TextUtils.isEmpty(read_status)) {
                    hideRightView();
                } else if ("1".equals(read_status)) {
                    visibleRightView();
                    setRightRes(R.drawable.message_point);
                } else if ("0".equals(read_status)) {
                    visibleRightView();
                    setRightRes(R.drawable.message);
                }

                int countdownMillis;
                // Status 3 means open for joining, 4 means full, and every other value falls to
                // the upcoming layout.
                switch (Utils.toInt(fp_status)) {
                case 3: // 可加入
                    tv_times.setVisibility(View.VISIBLE);
                    String cd = Utils.getValueFromMap(infoData, "countdown");
                    if (TextUtils.isEmpty(cd)) {
                        countdownMillis = 0;
                    } else {
                        countdownMillis = Utils.toInt(cd);
                    }
                    countdown = countdownMillis;
                    if (countdownMillis > 0) {
                        // Milliseconds become whole seconds by integer division, e.g. countdown
                        // "90500" gives totalTime 90, and runnable is posted to start ticking.
                        totalTime = countdown / 1000;
                        tv_states.setVisibility(View.VISIBLE);
                        tv_states_tips.setVisibility(View.VISIBLE);
                        handler.post(runnable);
                        tv_states_tips.setText("距发售开始还有");
                        ll_progress.setVisibility(View.GONE);
                        tv_appointment_immediately
                                .setText(getString(R.string.home_appointment_immediately));
                        tv_appointment_immediately
                                .setBackgroundResource(R.drawable.btn_blue_selector);
                    } else {
                        ll_progress.setVisibility(View.VISIBLE);

                        String progress = Utils.getValueFromMap(infoData,
                                "progress");
                        // The same integer drives the bar and its label, e.g. progress "45" sets
                        // the bar to 45 and shows "45%".
                        int progress_text = Utils.toInt(progress);
                        pb_progress.setProgress(progress_text);
                        tv_progress.setText(progress_text + "%");

                        tv_states.setVisibility(View.GONE);

                        tv_states_tips.setVisibility(View.VISIBLE);
                        tv_states_tips.setText("剩余金额：" + Utils.formatMoney(infoData.get("funds_needed")) + "元");

                        tv_appointment_immediately
                                .setText(getString(R.string.home_rush_to_buy));
                        tv_appointment_immediately
                                .setBackgroundResource(R.drawable.btn_orange_selector);
                    }
                    break;
                case 4: // 已经满额 预约下期
                    tv_states.setVisibility(View.VISIBLE);
                    tv_states.setText(getString(R.string.home_num_full));
                    tv_times.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);
                    tv_states_tips.setVisibility(View.GONE);
                    tv_appointment_immediately.setText("预约下一期");
                    tv_appointment_immediately
                            .setBackgroundResource(R.drawable.btn_blue_selector);
                    break;
                default: // 即将发售
                    tv_times.setVisibility(View.GONE);
                    tv_states.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);

                    tv_states_tips.setVisibility(View.GONE);
                    tv_states.setText(getString(R.string.home_upcoming));

                    tv_appointment_immediately
                            .setText(R.string.home_appointment_immediately);
                    tv_appointment_immediately
                            .setBackgroundResource(R.drawable.btn_blue_selector);
                    break;
                }

            } else {
                showToast(Utils.formatString(o));
            }
            break;
        default:
            break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler_image = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            int currentItem = vp.getCurrentItem();
            vp.setCurrentItem(currentItem + 1, true);
        }
    };

    /**
     * Sends a message and then reposts itself 5 seconds later, forming a chain that continues
     * until removeCallbacksAndMessages(null) clears it in onPause or onResume.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (vp) {
                handler_image.sendEmptyMessage(0);
                handler_image.postDelayed(this,
                        5000L);
            }
        }

    }

    /** 处理页面选中状态改变的监听器。 */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyPageChangeListener() {

        }

        @Override
        public void onPageSelected(int position) {
            // The previously focused dot is reset before the new one is focused, and oldPosition
            // is updated for the next change.
            dots.get(oldPosition).setBackgroundResource(
                    R.drawable.dot_normal);
            dots.get(position)
                    .setBackgroundResource(
                            R.drawable.dot_focused);
            oldPosition = position;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Seconds left before the sale opens, set from the index response and counted down by runnable
     * on the main thread.
     */
    private int totalTime;
    private Handler handler = new Handler();

    private int myHour = 0;
    private int myMinutes = 0;
    private int mySeconds = 0;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The time is split before the decrement, so the first tick shows the full totalTime.
            // Example: 3725 gives hour 1, minutes (3725 - 3600) / 60 = 2 and seconds 3725 - 3600 -
            // 120 = 5.
            myHour = totalTime / 60 / 60;
            myMinutes = (totalTime - myHour * 60 * 60) / 60;
            mySeconds = totalTime - myHour * 60 * 60 - myMinutes * 60;

            // Each tick reposts itself after one second while time remains; at zero it reloads the
            // index data, whose response refreshes the status and layout.
            if (totalTime > 0) {
                totalTime--;
                handler.postDelayed(this, 1000);
            } else {
                getIndexData();
                handler.removeCallbacks(this);
            }

            tv_states.setText(Utils.formatNum(myHour) + ":"
                    + Utils.formatNum(myMinutes) + ":"
                    + Utils.formatNum(mySeconds));

            if (myMinutes == 0
                    && myHour > 0) {
                myMinutes = 59;
                myHour -= 1;
            }
            if (mySeconds == 0
                    && myMinutes > 0) {
                mySeconds = 59;
                myMinutes -= 1;
            }
        }
    };
}
