/*
 * Builds the More tab: rows for inviting friends, the platform introduction, the about screen,
 * feedback and a customer-service call. Inviting a friend sends a logged-out user to login.
 * Otherwise it requests share content through getData with ShareTask, and result receives the
 * reply and starts a one-key share. The back key is intercepted so that two presses within
 * waitTime exit the whole app through App.exit.
 */
package com.obtelio.bkclient.tabmain.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.http.infos.ShareTaskInfo;
import com.obtelio.bkclient.http.tasks.ShareTask;
import com.obtelio.bkclient.tabmain.BaseTypeAc;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.login.LoginActivity;
import com.obtelio.bkclient.utils.AdobeAnalyticsUtil;
import com.obtelio.bkclient.utils.OneKeyShareUtils_Backup;
import com.obtelio.bkclient.view.ToastShow;
import com.tendcloud.tenddata.TCAgent;

/******************************************************************
 *  类功能描述：更多界面
 *******************************************************************/
public class MoreActivity extends BaseTypeAc implements View.OnClickListener {
    private LinearLayout getfriends;
    private LinearLayout btSuggest;
    private LinearLayout btabout;
    private LinearLayout btintroduce;

    private TextView maintitle;
    private Button cancle;
    LinearLayout lyTakeTele;


    /**
     * Exit window in milliseconds; touchTime starts at 0, so the first back press always shows the
     * toast. Example: a press at 10,000 shows the toast; one at 11,500 is 1,500 later and exits;
     * one at 12,500 would be 2,500 later and restart the window.
     */
    private long waitTime = 2000;
    private long touchTime = 0;
    private ToastShow toastShow;

    /**
     * Application object used for the login check and for exiting the app.
     */
    private App app;
    private ShareTaskInfo shareInfo;


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_more);
        app = (App) getApplication();
        toastShow = new ToastShow(this);
        // Views must be looked up before the listeners below are set on them.
        initView();
        getfriends.setOnClickListener(this);
        btSuggest.setOnClickListener(this);
        btabout.setOnClickListener(this);
        lyTakeTele.setOnClickListener(this);
        btintroduce.setOnClickListener(this);

        TCAgent.onEvent(this, "进入更多页面", "事件标签");
        AdobeAnalyticsUtil.trackState("更多");


    }

    @Override
    public void result(Message msg) {
        super.result(msg);
        // Only messages with a positive what are handled, and obj is cast to ShareTaskInfo, so
        // another object type would throw ClassCastException.
        if (msg.what > 0) {
            shareInfo = (ShareTaskInfo) msg.obj;
            // The tag is set before share so it applies to this share.
            OneKeyShareUtils_Backup.getInstance(this).setTag("更多：状态-推荐成功");
            if (shareInfo == null) {
                // Without server share info, only the stored user content is shared, with empty
                // URL, image and title.
                OneKeyShareUtils_Backup.getInstance(this).share(Store.getUserContent(this),"","","");
            }else {
                OneKeyShareUtils_Backup.getInstance(this).share(shareInfo.content,shareInfo.recommend_url,
                        shareInfo.share_image_url,shareInfo.title);
            }
        }
    }

    private void initView() {
        cancle = (Button) findViewById(R.id.cancle);
        // INVISIBLE rather than GONE keeps the button's space in the title bar while hiding it.
        cancle.setVisibility(View.INVISIBLE);
        maintitle = (TextView) findViewById(R.id.main_title_name);

        getfriends = (LinearLayout) findViewById(R.id.maintxt_more_haoyou);
        btSuggest = (LinearLayout) findViewById(R.id.maintxt_more_yijian);
        btabout = (LinearLayout) findViewById(R.id.maintxt_more_selmenex);
        lyTakeTele = (LinearLayout) findViewById(R.id.ly_take_tele);
        btintroduce = (LinearLayout) findViewById(R.id.maintxt_more_pingtai);
        maintitle.setText("更多");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintxt_more_haoyou:
                TCAgent.onEvent(this, "更多页面-邀请好友", "事件标签");
                AdobeAnalyticsUtil.trackAction("更多：按钮-邀请好友");
                // A logged-out user is sent to login, and no share request is made.
                if (!app.getLogged()) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The stored user uid is the only argument passed to ShareTask.
                    getData(ShareTask.class, new String[]{Store
                            .getUserUid(this)}, 1);
                }

                break;
            case R.id.maintxt_more_pingtai:
                TCAgent.onEvent(this, "更多页面-平台介绍按钮", "事件标签");
                AdobeAnalyticsUtil.trackAction("更多：跳转-平台介绍");
                startActivity(new Intent(this, PlatformIntroduceAc.class));
                break;
            case R.id.maintxt_more_selmenex:
                TCAgent.onEvent(this, "更多页面-关于你我贷按钮", "事件标签");
                AdobeAnalyticsUtil.trackAction("更多：跳转-关于你我贷");
                startActivity(new Intent(this, AboutSelmeNex.class));
                break;
            case R.id.maintxt_more_yijian:
                TCAgent.onEvent(this, "更多页面-意见反馈按钮", "事件标签");
                AdobeAnalyticsUtil.trackAction("更多：跳转-意见反馈");
                startActivity(new Intent(this, SuggestActvity.class));
                break;
            case R.id.ly_take_tele:
                TCAgent.onEvent(this, "更多页面-拨打客服按钮", "事件标签");
                AdobeAnalyticsUtil.trackAction("更多：提示框-客服热线");
                new AlertDialog.Builder(this).setTitle("提示!").setMessage("是否拨打客服电话!")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_CALL places the call directly, without the dialer's
                                // confirmation, and needs the CALL_PHONE permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:4000000000"));
                                startActivity(intent);
                                AdobeAnalyticsUtil.trackAction("更多：提示框-确定拨打");

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AdobeAnalyticsUtil.trackAction("更多：提示框-取消拨打");
                            }
                        }).show();
                break;
        }
    }

    // 重写Activity的onKeyDown方法-在该方法中捕获返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is consumed; other keys and actions fall through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - touchTime) >= waitTime) {
                    toastShow.show("再按一次退出");
                    touchTime = currentTime;
                } else {
                    // A second press inside the window exits the app through App.exit.
                    app.exit();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
