/*
 * Base activity that places every page layout under a shared title bar, finds a request in the
 * request configuration and sends it, shows a loading dialog while it runs, and routes the reply
 * to overridable callbacks. setContentView builds a vertical LinearLayout holding the title bar
 * and the page, then calls initTitleBar and initViews in that order, so title bar buttons exist
 * only after setContentView. Each page is added to AppManager in onCreate and removed in
 * onDestroy, where the destroyed flag is set, so requests still running report themselves
 * cancelled through isCancelled. Messages posted to handler arrive on the main thread in
 * onHandleMessage.
 */
package com.syvotia.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotia.app.manager.AppManager;
import com.syvotia.net.callback.ResultCallback;
import com.syvotia.net.request.RequestError;
import com.syvotia.net.request.RequestManager;
import com.syvotia.net.request.config.ConfigItem;
import com.syvotia.net.request.config.ConfigManager;
import com.syvotia.util.LogUtil;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.view.TitleBarMenu;

import java.util.TreeMap;

/**
 * 新版页面的基类：标题栏、按请求名发送请求、加载框、提示和页面跳转
 *
 * <p>setContentView 把页面布局放在标题栏（layout/title_bar）下面，然后调用 initViews()。
 * 请求的结果交给 onRequestSuccess / onRequestFailure，消息交给 onHandleMessage。
 */
public class BaseActivity extends Activity {

    /** 统计用的页面名 */
    protected String pageName = "";

    /**
     * 为 true 时基类在 onCreate 里调用 initActivity()（去掉系统标题栏）；页面自己设置窗口时在
     * super.onCreate 之前设为 false
     */
    protected boolean fullScreen = true;

    /** 标题栏和页面内容的容器 */
    protected ViewGroup rootView;

    /** 页面布局 */
    protected View contentView;

    /** 加载框 */
    protected ProgressDialog progressDialog;

    /** 页面的消息，交给 onHandleMessage(what, obj) */
    protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is bound to the main looper, so onHandleMessage runs on the UI thread
            // and may touch views.
            onHandleMessage(msg.what, msg.obj);
            // Returning true marks the message handled, so Handler.handleMessage is not called as
            // well.
            return true;
        }
    });

    private TextView titleView;

    private TextView leftButton;

    private TextView rightButton;

    /** 标题栏：标题和右侧菜单 */
    protected TitleBarMenu titleBar;

    /**
     * Set in onDestroy and read by each request listener's isCancelled.
     */
    private boolean destroyed = false;

    /** 页面弹出的 ActionSheet 的样式 */
    protected int actionSheetStyle = R.style.ActionSheetStyleIOS7;

    /** 页面从它为结果打开的页面返回过 */
    protected boolean launchedForResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        // initActivity must run before any content is added, which is why it runs here and why a
        // page has to set fullScreen to false before calling super.onCreate.
        if (fullScreen) {
            initActivity();
        }
    }

    /**
     * 页面窗口设置：不用系统标题栏，软键盘不自动弹出
     */
    protected void initActivity() {
        // requestWindowFeature throws once content has been added, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = createRootView();
        // Inflating against root with attachToRoot false gives the page layout LinearLayout
        // parameters; they are replaced when the view is added to root.
        setContentView(root, LayoutInflater.from(this).inflate(layoutResID, root, false));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = createRootView();
        setContentView(root, view);
    }

    private LinearLayout createRootView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title bar is the first child, so it always sits above the page content.
        root.addView(LayoutInflater.from(this).inflate(R.layout.title_bar, root, false));
        return root;
    }

    private void setContentView(LinearLayout root, View view) {
        rootView = root;
        contentView = view;
        // Height 0 with weight 1 makes the page fill whatever height the title bar leaves.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        // initTitleBar needs root's views to look up the title bar, and initViews runs last so
        // pages can already use titleBar and contentView there.
        initTitleBar();
        initViews();
    }

    /**
     * 页面的控件初始化，基类在 setContentView 之后调用
     */
    protected void initViews() {
    }

    /**
     * 页面内容的视图，列表页在没有更多数据时取用
     */
    protected View getStatusView() {
        return contentView;
    }

    /**
     * 标题栏：返回按钮和标题，setContentView 时调用
     */
    protected void initTitleBar() {
        // Returns early when called before setContentView, because the title bar views do not
        // exist yet.
        if (rootView == null) {
            return;
        }
        // layout/title_bar must contain these three ids; without the cancle view the next line
        // throws.
        titleView = (TextView) rootView.findViewById(R.id.main_title_name);
        rightButton = (TextView) rootView.findViewById(R.id.tv_right);
        leftButton = (TextView) rootView.findViewById(R.id.cancle);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与返回键相同：先交给页面的 onKeyDown / onKeyUp，页面不自己处理时才 onBackPressed
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });
        // Shows a title set earlier through setTitle or setTitleText, since onTitleChanged skipped
        // the update while titleView was still null.
        titleView.setText(getTitle());
        // titleBar stays null until setContentView has run.
        titleBar = new TitleBarMenu(titleView, rightButton);
    }

    /**
     * 设置标题，可以在 setContentView 之前调用
     */
    protected void setTitleText(String title) {
        // setTitle calls onTitleChanged, which updates the title bar once it exists; before that,
        // initTitleBar picks the title up.
        setTitle(title);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 标题栏左侧的按钮，替换默认的返回动作；iconResId 为 0 时保留原来的文字
     */
    protected void setLeftButton(int iconResId, View.OnClickListener listener) {
        if (leftButton != null) {
            // Clearing the text leaves only the icon; with iconResId 0 the existing text and
            // drawable stay.
            if (iconResId != 0) {
                leftButton.setText("");
                leftButton.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            }
            // Replaces the default listener, so this button no longer sends the back key through
            // the page's key handling.
            leftButton.setOnClickListener(listener);
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题栏的返回按钮
     */
    protected void hideBackButton() {
        if (leftButton != null) {
            leftButton.setVisibility(View.GONE);
        }
    }

    /**
     * 标题栏右侧的文字按钮
     */
    protected void setRightButton(String text, View.OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setText(text);
            // Removes an icon set by the icon variant so only the text shows.
            rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rightButton.setOnClickListener(listener);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏右侧的图标按钮
     */
    protected void setRightButton(int iconResId, View.OnClickListener listener) {
        if (rightButton != null) {
            // Clears the text so only the icon shows, drawn on the right side of the view.
            rightButton.setText("");
            rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
            rightButton.setOnClickListener(listener);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给页面上所有输入框加上同一个输入监听
     */
    protected void setPageListener(TextWatcher watcher) {
        // Only reaches inputs inside contentView at the time of the call; fields added later get
        // no watcher, and a null contentView adds nothing.
        addWatcher(contentView, watcher);
    }

    private void addWatcher(View view, TextWatcher watcher) {
        // EditText views take the watcher; other ViewGroups are walked child by child,
        // recursively.
        if (view instanceof EditText) {
            ((EditText) view).addTextChangedListener(watcher);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addWatcher(group.getChildAt(i), watcher);
            }
        }
    }

    /**
     * 发送请求并显示加载框
     *
     * @param name   请求名（见 assets/requests.json），为空时按本页类名和 requestCode 查找
     * @param params 参数，可为 null
     * @param requestCode 原样交回 onRequestSuccess / onRequestFailure
     */
    protected void sendRequest(String name, TreeMap<String, ?> params, int requestCode) {
        // Replies go to onRequestSuccess and onRequestFailure with requestCode passed back
        // unchanged.
        sendRequest(name, params, requestCode, true);
    }

    /**
     * 发送请求
     *
     * @param showLoading 是否显示加载框
     */
    protected void sendRequest(String name, TreeMap<String, ?> params, final int requestCode, boolean showLoading) {
        send(name, params, requestCode, showLoading, false);
    }

    /**
     * 发送请求并显示加载框，结果交给 onResponse / onRequestFailed
     *
     * @param actionType 原样交回
     */
    protected void requestData(String name, TreeMap<String, ?> params, int actionType) {
        // Same sending path, but replies go to onResponse and onRequestFailed, with the failure
        // message wrapped in a RequestError.
        send(name, params, actionType, true, true);
    }

    private void send(String name, TreeMap<String, ?> params, final int requestCode, boolean showLoading,
            final boolean toResponse) {
        // An empty name makes ConfigManager match by this class's simple name and the code, so
        // renaming a page class changes which entry it finds; for example, name null in a class
        // PayActivity with code 3 needs an entry whose caller is PayActivity and code is 3.
        ConfigItem config = ConfigManager.getConfig(name, getClass().getSimpleName(), requestCode);
        if (config == null) {
            LogUtil.log("Request Config Key == " + name + " (" + getClass().getSimpleName() + " " + requestCode
                    + ") Not find Config info");
            // A missing entry fails through onRequestFailure with an empty message, so the default
            // handler shows no toast; this path skips onRequestFailed even for requestData
            // callers.
            onRequestFailure(requestCode, ResultCallback.create(""));
            return;
        }
        if (showLoading) {
            showLoading();
        }
        RequestManager.send(config, params, new RequestManager.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The dialog is hidden even when this request did not show it, which also closes
                // one opened by another request still running.
                hideLoading();
                if (toResponse) {
                    onResponse(requestCode, result);
                } else {
                    onRequestSuccess(requestCode, result);
                }
            }

            @Override
            public void onFailure(ResultCallback error) {
                hideLoading();
                if (toResponse) {
                    onRequestFailed(requestCode, RequestError.create(error.message));
                } else {
                    onRequestFailure(requestCode, error);
                }
            }

            @Override
            public boolean isCancelled() {
                return destroyed;
            }
        });
    }

    /**
     * requestData 的结果，response 的类型由请求配置决定
     */
    public void onResponse(int actionType, Object response) {
    }

    /**
     * requestData 或上传失败，默认同 onRequestFailure：提示 error.message
     */
    public void onRequestFailed(int actionType, RequestError error) {
        // Passes the RequestError to onRequestFailure, so it is handled as a ResultCallback there.
        onRequestFailure(actionType, error);
    }

    /**
     * 请求成功，result 的类型由请求配置决定
     */
    public void onRequestSuccess(int requestCode, Object result) {
    }

    /**
     * 请求失败，默认提示 error.message
     */
    public void onRequestFailure(int requestCode, ResultCallback error) {
        hideLoading();
        // Hides the dialog again for the missing-config path, which reaches here without a
        // listener; a null or empty message shows nothing.
        if (error != null && error.message != null && error.message.length() > 0) {
            showToast(error.message);
        }
    }

    /**
     * handler 收到的消息
     */
    protected void onHandleMessage(int what, Object obj) {
    }

    /**
     * 去掉 handler 里还没处理的 what 消息
     */
    protected void removeMessage(int what) {
        // Only queued messages with that what value are removed; one already being handled still
        // runs.
        handler.removeMessages(what);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        // The dialog is created once and reused for every request on this page.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Not shown while the page is finishing, and not shown twice when several requests
        // overlap.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    protected void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 打开页面
     *
     * @param bundle 传给页面的参数，可为 null
     */
    protected void openActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Set first so replies arriving during teardown are already reported as cancelled.
        destroyed = true;
        AppManager.removeActivity(this);
        // A null token removes every pending message and posted runnable, including
        // VerifyCodeActivity's countdown ticks.
        handler.removeCallbacksAndMessages(null);
        // Dismissing here keeps the dialog from outliving the page's window.
        hideLoading();
        super.onDestroy();
    }

    /**
     * 只执行一个动作的按钮监听，例如标题栏右侧按钮
     */
    public abstract static class FuncController implements View.OnClickListener {

        public abstract void doFunctionAtOnce();

        @Override
        public void onClick(View v) {
            // Ignores the clicked view, so one controller can serve several buttons.
            doFunctionAtOnce();
        }
    }
}
