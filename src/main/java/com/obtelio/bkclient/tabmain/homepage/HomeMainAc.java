/*
 * Hosts the four-tab main screen, where a RadioGroup drives a ViewPager over a fixed list of four
 * fragments, and currentTab and currentTabName carry the selection across new intents, resume and
 * saved state. onCreate may request version info; success builds an update dialog by status,
 * failure clears stored update values, and startDownload resets the downloader before fetching.
 * EventBus events open filter fragments or toggle the navigation bar, and login and logout post
 * refresh events. The back key acts on the drawer or the treasure fragment's slide, or needs two
 * presses within 2000 ms to exit, sometimes after a one-time rating prompt.
 */
package com.obtelio.bkclient.tabmain.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.ui.base.BaseFragment;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.util.ConvertUtil;
import com.syvotia.util.LogUtil;
import com.syvotia.util.StringUtils;
import com.syvotia.util.collection.CollectionUtil;
import com.syvotia.util.download.UpdateDownloader;
import com.syvotia.store.database.Store;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.component.event.BaseEvent;
import com.obtelio.bkclient.component.event.FilterEvent;
import com.obtelio.bkclient.component.event.NavigationEvent;
import com.obtelio.bkclient.component.event.RefreshEvent;
import com.obtelio.bkclient.component.state.AppState;
import com.obtelio.bkclient.model.AppVersion;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.financial.filter.FilterFragment;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.view.SlideLayout;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.obtelio.bkclient.view.dialog.EventDialog;
import com.obtelio.bkclient.view.dialog.NoticeDialog;
import com.obtelio.bkclient.view.dialog.ResumeDialog;
import com.obtelio.bkclient.view.dialog.TiYanJinDialog;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HomeMainAc extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager; //对应的viewPager
    TabPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;//tab对应的fragment集合
    private RadioGroup tabGroup;
    private HomeFragment homeFragment;
    private ProductFragment productFragment;
    private BorrowFragment borrowFragment;
    private MyTreasureFragment myTreasureFragment;
    private RadioButton currentTab;
    /**
     * Name of the last selected tab. onCheckedChanged passes the old name to the tracking call
     * before replacing it, and onNewIntent compares it to choose the follow-up after login.
     */
    private String currentTabName = "精选";


    DrawerLayout drawerLayout;
    FrameLayout filterContainer;
    private LinearLayout navigationLayout;

    /**
     * Read in onNewIntent and onKeyDown to reach the handler of the product or treasure fragment;
     * both places check its type before casting.
     */
    Fragment currentFragment;
    /**
     * Created on the first filter event of its type and reused afterwards, so its listener keeps
     * the event from that first creation.
     */
    FilterFragment claimFragment;
    FilterFragment transferFragment;
    /**
     * When true, onKeyDown uses the back key on the drawer and does nothing else.
     */
    boolean drawerOpen = false;
    /**
     * Two presses less than this apart exit. For example, presses at 10000 and 11500 ms differ by
     * 1500, so the second exits; at 10000 and 12000 the difference of 2000 only shows the toast
     * again.
     */
    private long backPressInterval = 2000l;
    private long lastBackPressTime = 0;

    private AppState appState;
    /**
     * Created in onCreate; startDownload does nothing while it is null.
     */
    UpdateDownloader downloadDialog;

    //重置下载状态后开始下载新版本
    void startDownload(AppVersion version) {
        // Nothing happens without a downloader, a version, and a non-empty url.
        if (downloadDialog != null && version != null && StringUtils.isNotEmpty(version.getUrl())) {
            UpdateDownloader downloader = downloadDialog;
            // Progress and total go back to 0 and any open progress dialog is dismissed, so a
            // repeated download starts from a clean count.
            if (downloader.progress != 0) {
                downloader.progress = 0;
            }
            if (downloader.total != 0) {
                downloader.total = 0;
            }
            if (downloader.progressDialog != null) {
                downloader.progressDialog.dismiss();
            }
            // The status is stored on the downloader as an int before the download begins.
            downloadDialog.updateStatus = ConvertUtil.toInt((Object) version.getStatus());
            // Escaped slashes are unescaped, so "a\/b.apk" becomes "a/b.apk".
            String url = version.getUrl().replace("\\/", "/");
            downloadDialog.download(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enableDefaultSetup = false;
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initWindow();
        setContentView(R.layout.ac_home_432);

        drawerLayout = (DrawerLayout) findViewById(R.id.dl_filter);
        navigationLayout = (LinearLayout) findViewById(R.id.ll_navigation);
        // Locked closed, so a swipe cannot open the filter drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        viewPager = (ViewPager) findViewById(R.id.viewpager_container);
        tabGroup = (RadioGroup) findViewById(R.id.container_rg);
        filterContainer = (FrameLayout) findViewById(R.id.fl_filter);

        //初始化栏目监听器
        tabGroup.setOnCheckedChangeListener(this);

        drawerLayout.setDrawerListener(new DrawerStateListener(this));
        //初始化viewPager切换监听器
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        //初始化Fragment集合

        homeFragment = new HomeFragment();
        productFragment = new ProductFragment();
        borrowFragment = new BorrowFragment();
        myTreasureFragment = new MyTreasureFragment();

        // The list order fixes page indices 0 to 3, which the select methods and onCheckedChanged
        // use.
        fragments = new ArrayList<BaseFragment>();
        fragments.add(homeFragment);
        fragments.add(productFragment);
        fragments.add(borrowFragment);
        fragments.add(myTreasureFragment);

        //初始化viewPager
        pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
        // A limit of 3 already keeps all four pages alive; with 4, switching tabs never recreates
        // a page.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);


        if (Store.isNeedShowDialogUpdate()) {
            // The reply comes back to onRequestSuccess or onRequestFailure under the same request
            // id.
            sendRequest("检测版本信息", null, -1858961068, false);
        }

        // Paired with AppState.unregister in onDestroy.
        appState = AppState.register(this);
        downloadDialog = new UpdateDownloader(this);

        // On a fresh start the intent action picks the tab: "BORROW" gives page 2, "PRODUCT_ONE"
        // gives page 1, and anything else, including no action, gives home. On a restore, the
        // button id saved in onSaveInstanceState is checked again.
        if (null == savedInstanceState) {
            //初始化选中的RadioButton
            Intent intent = getIntent();
            if (StringUtils.isEqual("BORROW", intent.getAction())) {
                selectBorrowTab();
            } else if (StringUtils.isEqual("PRODUCT_ONE", intent.getAction())) {
                selectProductTab();
            } else {
                selectHomeTab();
            }
        } else {
            currentTab = (RadioButton) findViewById(savedInstanceState.getInt("currRadioButton"));
            if (null != currentTab) {
                currentTab.setChecked(true);
            }
        }
        EventDialog.show(this);
        NoticeDialog.show(this);
        if (App.needShowDialog) {
            // Runs DelayedTask after 200 ms, only when App.needShowDialog is set.
            handler.postDelayed(new DelayedTask(this), 200l);
        }
    }


    @Override
    public final void onRequestSuccess(final int requestId, Object result) {
        super.onRequestSuccess(requestId, result);
        if (-1858961068 == requestId) {
            final AppVersion appVersion = (AppVersion) result;
            final String message = appVersion.getUpdateMessage();
            // Status "1" shows no dialog. Status "0" shows the raw message with only the
            // force-update button. Status "2" shows the message with an "更新内容" prefix and both
            // cancel and confirm buttons. Any other status shows the prefixed message and sets no
            // buttons here.
            if (!"1".equals(appVersion.getStatus())) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                // Not cancelable, so only the buttons and the key listener decide what happens
                // next.
                confirmDialog.setCancelable(false);
                confirmDialog.setTitleText("更新提示");

                if (StringUtils.isEqual("0", appVersion.getStatus())) {
                    confirmDialog.setMessage(message);
                } else {
                    confirmDialog.setMessage("更新内容:\n" + message);
                }
                confirmDialog.setOnKeyListener(new UpdateKeyListener(this, appVersion));
                if ("2".equals(appVersion.getStatus())) {
                    confirmDialog.setNegativeButton("取消", new UpdateCancelListener(this, appVersion));
                    confirmDialog.setPositiveButton("去更新", new UpdateConfirmListener(this, appVersion));
                } else if ("0".equals(appVersion.getStatus())) {
                    confirmDialog.setPositiveButton("去更新", new ForceUpdateListener(this, appVersion));
                }
                confirmDialog.show();
            }
        }
    }


    @Override
    public final void onRequestFailure(int i, ResultCallback resultCallback) {
        super.onRequestFailure(i, resultCallback);
        if (-1858961068 == i) {
            // On failure, the stored update values are reset so they do not carry a stale version.
            Store.puts(this, "shouldUpdate", "FALSE");
            Store.puts(this, "update_version", "");
        }
    }

    @Override
    protected final void onLogin() {
        // Fragments subscribed on EventBus reload for the new login state; onLogout posts the same
        // event.
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    protected final void onLogout() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    private void selectHomeTab() {
        currentTab = (RadioButton) findViewById(R.id.rd1);
        // Checking the button fires onCheckedChanged when its state changes. The explicit
        // setCurrentItem still moves the page if the button was already checked.
        currentTab.setChecked(true);
        viewPager.setCurrentItem(0, false);
    }

    private void selectProductTab() {
        currentTab = (RadioButton) findViewById(R.id.rd2);
        currentTab.setChecked(true);
        viewPager.setCurrentItem(1, false);
    }

    private void selectBorrowTab() {
        currentTab = (RadioButton) findViewById(R.id.rd3);
        currentTab.setChecked(true);
        viewPager.setCurrentItem(2, false);
    }

    private void selectMyTreasureTab() {
        currentTab = (RadioButton) findViewById(R.id.rd4);
        currentTab.setChecked(true);
        viewPager.setCurrentItem(3, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one.
        setIntent(intent);
        // Order matters: a login while "我的财富" is the current name is handled first, so the last
        // branch below only covers a login while "借款" is the current name.
        if ("我的财富".equals(currentTabName) && "STATE_LOGINED".equals(intent.getAction())) {
            //如果在登录后跳转
            EventBus.getDefault().post(new RefreshEvent());
            selectMyTreasureTab();

            if ("STATE_LOGINED".equals(intent.getAction())) {//弹窗体验金弹窗
                EventDialog.show(HomeMainAc.this);
                NoticeDialog.show(HomeMainAc.this);
                TiYanJinDialog.show(HomeMainAc.this, Store.getString("ti_yan_jin_describe", ""));
            }
        } else if ("MY_TREASUTE_ACTION".equals(intent.getAction())) {
            selectMyTreasureTab();
        } else if ("PRODUCT_ONE".equals(intent.getAction())
                || "PRODUCT_TWO".equals(intent.getAction())
                || "PRODUCT_THREE".equals(intent.getAction())) {
            selectProductTab();
            if (null != currentFragment && currentFragment instanceof ProductFragment) {
                // What 1000 means is defined by ProductFragment; the action string rides as the
                // message object, delayed 300 ms so the tab switch runs first.
                Message message = ((ProductFragment) currentFragment).handler.obtainMessage(1000, intent.getAction());
                ((ProductFragment) currentFragment).handler.sendMessageDelayed(message, 300);
            }
        } else if ("MAIN".equals(intent.getAction())) {
            selectHomeTab();
        } else if ("BORROW".equals(intent.getAction())) {
            selectBorrowTab();
        } else if ("借款".equals(currentTabName)
                && "STATE_LOGINED".equals(intent.getAction())) {//借款tab下登录
            EventDialog.show(HomeMainAc.this);
            NoticeDialog.show(HomeMainAc.this);
            // The text is stored first because the dialog is given the value read back from the
            // store.
            Store.put("ti_yan_jin_describe", "获得" + 20000 + "无体验金");
            TiYanJinDialog.show(HomeMainAc.this, Store.getString("ti_yan_jin_describe", ""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the remembered button. If rd4 was tapped while logged out, currentTab stayed
        // on the earlier button and the login screen opened. Resuming then restores that button,
        // while currentTabName is already "我的财富", so a returning STATE_LOGINED intent takes the
        // first branch of onNewIntent.
        currentTab.setChecked(true);
        ResumeDialog.show(this, new ResumeCheckListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(getClass().getName() + "onActivityResult " + resultCode);
        switch (requestCode) {
            case 1:
                // Only request code 1 with RESULT_OK returns to the home tab; other results are
                // ignored.
                if (RESULT_OK == resultCode) {
                    selectHomeTab();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.unregister(this, appState);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.log("HomeMainAc onSaveInstanceState");
        // Read back in onCreate to restore the checked tab.
        outState.putInt("currRadioButton", currentTab.getId());
    }

    //RadioButton设置监听器所要实现的方法
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtil.log(getClass().getName() + "onCheckedChanged ");
        switch (checkedId) {
            case R.id.rd1:
                currentTab = (RadioButton) findViewById(checkedId);
                //切换Fragment
                viewPager.setCurrentItem(0, false);
                // The tracking call gets the previous tab name before currentTabName changes, so
                // it records where the user came from.
                TCAgent.b(HomeMainAc.this, currentTabName, currentTabName + "：" + "tab-" + "精选");
                currentTabName = "精选";
                break;
            case R.id.rd2:
                currentTab = (RadioButton) findViewById(checkedId);
                viewPager.setCurrentItem(1, false);
                TCAgent.b(HomeMainAc.this, currentTabName, currentTabName + "：" + "tab-" + "理财");
                currentTabName = "理财";
                break;
            case R.id.rd3:
                currentTab = (RadioButton) findViewById(checkedId);
                viewPager.setCurrentItem(2, false);
                TCAgent.b(HomeMainAc.this, currentTabName, currentTabName + "：" + "tab-" + "借款");
                currentTabName = "借款";
                break;
            case R.id.rd4:
                // When logged out, only the login screen opens, and currentTab and the page stay
                // as they were; currentTabName still changes below.
                if (!Store.isLogined()) {//tab4判断是否已登陆，未登陆
                    InputPhoneNumAc.start(this);
                } else {
                    currentTab = (RadioButton) findViewById(checkedId);
                    viewPager.setCurrentItem(3, false);
                }
                TCAgent.b(HomeMainAc.this, currentTabName, currentTabName + "：" + "tab-" + "我的财富");
                currentTabName = "我的财富";
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down events are handled and consumed by returning true; every other key
        // goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            if (drawerOpen) {
                drawerLayout.a(false);
            } else {
                // If the treasure fragment's slide layout is closing, a RIGHT_TO_LEFT_ANIMATION
                // message is sent instead of counting toward exit. A null slide layout counts as
                // NORMAL.
                if (null != currentFragment && currentFragment instanceof MyTreasureFragment &&
                        SlideLayout.ScrollState.CLOSING == (((MyTreasureFragment) currentFragment).slideLayout != null
                                ? ((MyTreasureFragment) currentFragment).slideLayout.getmState()
                                : SlideLayout.ScrollState.NORMAL)) {
                    Message message = Message.obtain();
                    message.what = MyTreasureFragment.RIGHT_TO_LEFT_ANIMATION;
                    ((MyTreasureFragment) currentFragment).handler.sendMessage(message);
                } else {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastBackPressTime >= backPressInterval) {//2秒内两次按键，正式退出。
                        showToast("再按一次退出");
                        lastBackPressTime = currentTime;
                    } else {
                        // The rating prompt appears at most once: it needs a config, a platform
                        // scoreable value of "1", and the "is_scoreable" flag still false. The
                        // flag is set before showing, so the next double press exits directly.
                        if (null != App.getConfig()) {
                            if ("1".equals(App.getConfig().getPlatform().getIs_scoreable())) {
                                if (!Store.getsBoolean(this, "is_scoreable", false)) {
                                    Store.putsBoolean(this, "is_scoreable", true);
                                    final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                                    confirmDialog.setMessage("您的宝贵评论将鞭策我们做的更好！");
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.setCanceledOnTouchOutside(false);
                                    confirmDialog.setPositiveButton("好评鼓励!", new PraiseListener(this));
                                    confirmDialog.setNegativeButton("以后再说", new LaterListener(this));
                                    confirmDialog.show();
                                } else {
                                    App.getInstance().exit();
                                    finish();
                                }
                            } else {
                                App.getInstance().exit();
                                finish();
                            }
                        } else {
                            App.getInstance().exit();
                            finish();
                        }
                    }
                }

            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    //EventBus接收事件用于打开自己的边栏
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof FilterEvent) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Each filter type creates its fragment with a fixed argument, 1 for claim and 2 for
            // transfer.
            switch (((FilterEvent) event).type) {
                case CLAIM:
                    if (null == claimFragment) {
                        claimFragment = FilterFragment.newInstance(1);
                        claimFragment.listener = new ClaimFilterListener(this, event);
                    }
                    transaction.a(R.id.fl_filter, claimFragment);
                    transaction.b();
                    // Marks the fragment as visible to the user each time its filter is requested.
                    claimFragment.setUserVisibleHint(true);
                    break;
                case TRANSFER:
                    if (null == transferFragment) {
                        transferFragment = FilterFragment.newInstance(2);
                        transferFragment.listener = new TransferFilterListener(this, event);
                    }
                    transaction.a(R.id.fl_filter, transferFragment);
                    transaction.b();
                    transferFragment.setUserVisibleHint(true);
                    break;
            }
            drawerLayout.e(filterContainer);
        } else if (event instanceof NavigationEvent) {
            // The navigation bar is hidden with GONE, so it takes no layout space.
            if (((NavigationEvent) event).visible) {
                navigationLayout.setVisibility(View.VISIBLE);
            } else {
                navigationLayout.setVisibility(View.GONE);
            }
        }
    }

    //TabPagerAdapter作为ViewPager的适配器
    public final class TabPagerAdapter extends android.support.v4.app.t {
        /**
         * The same list instance the activity built, not a copy.
         */
        private List<BaseFragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public final Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public final int getCount() {
            // A null or empty list gives 0 pages.
            return CollectionUtil.isNotEmpty(fragments) ? fragments.size() : 0;
        }

        @Override
        public final void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public final int getItemPosition(Object object) {
            if (object instanceof MyTreasureFragment) {
                // POSITION_NONE makes the pager drop and re-add the treasure page on
                // notifyDataSetChanged; other pages keep their default position.
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }
    }
}
