/*
 * Runs the gesture-password screen, whose behaviour depends on the launching Intent's action. With
 * ACTION_CREATE_PATTERN it asks for a pattern twice and saves it once both draws match. With
 * ACTION_COMPARE_PATTERN it checks a drawn pattern against the stored value. LockPatternViewEx
 * reports strokes to PatternListenerImpl, which passes finished patterns to
 * onCreatePatternDetected or onComparePatternDetected; these end in handlePatternResult or, after
 * too many failures, finishWithResult. During creation the first draw is kept as the EXTRA_PATTERN
 * extra on the activity's own Intent, and whether that extra is present tells the listeners,
 * ClearPatternTask and the thumbnail which step is active.
 */
package com.obtelio.bkclient.tabmain.login;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syvotia.ui.base.BaseActivity;
import com.syvotia.store.database.Store;
import com.syvotia.util.EncryptUtil;
import com.syvotia.util.LogUtil;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.TabHostMain;
import com.obtelio.bkclient.view.LockPatternViewEx;
import com.obtelio.bkclient.view.ThumbnailPatternView;
import com.obtelio.bkclient.view.dialog.ConfirmDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 手势密码功能主Activity，提供创建手势密码Action和比对手势密码Action
 * 
 * @see com.obtelio.bkclient.view.LockPatternViewEx
 */
public class LockPatternAc extends BaseActivity {

	private static final String TAG = LockPatternAc.class.getName();

	/**
	 * Both action strings are prefixed with this class's full name; initLockViews, onKeyDown,
	 * handlePatternResult and the listeners all branch on which one the launching Intent carries.
	 */
	public static final String ACTION_CREATE_PATTERN = TAG + ".create_pattern";
	public static final String ACTION_COMPARE_PATTERN = TAG + ".compare_pattern";

	

	/**
	 * Static, so it is shared by all instances; the only write in this class sets it to false
	 * after a successful comparison.
	 */
	public static boolean patternVerified = false;

	/**
	 * Static flag, reset in onCreate and set true after a successful comparison; onResume checks
	 * it, so this instance closes itself if it is resumed again after unlocking.
	 */
	static boolean finishOnResume = false;

	/**
	 * 重试次数，草画的错误
	 */
	public static final String EXTRA_RETRY_COUNT = TAG + ".retry_count";

	/**
	 * 输出手势验证图案，使用字符数组表示，使用过程中使用Arrays.toString(char[])可以方便地查看结果
	 */
	public static final String EXTRA_PATTERN = TAG + ".pattern";

	/**
	 * 指明调用的类型：1、4 登录后设置手势；2 设置后进入首页；3 修改手势密码；5 设置后跳转至指定Activity
	 */
	public static final String EXTRA_CREATE_TYPE = TAG + ".create_type";
	
	/**
	 * 指明取消后指定跳转Activity的Class值
	 */
	private static final String EXTRA_SPECIFIED_ACTIVITY = TAG + ".specified_activity";


	/**
	 * ResultReceiver对象，手势操作结果会被转发至此
	 */
	public static final String EXTRA_RESULT_RECEIVER = TAG + ".result_receiver";

	/**
	 * PendingIntent对象，当用户取消手势密码图案输入后，此对象会被触发执行
	 */
	public static final String EXTRA_PENDING_INTENT_CANCELLED = TAG + ".pending_intent_cancelled";

	/**
	 * 指定取消后要跳转的Activity的Class对象
	 */
	private Class specifiedActivityClass;

	
	
	/**
	 * 连击此时间间隔内按返回触发退出
	 */
	private long doubleBackIntervalMillis = 2000;

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always fall outside the 2000 ms window.
	 */
	private long lastBackPressTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		fullScreen = false;
		// The title-less full-screen window is requested before super.onCreate and before
		// initLockViews sets the content view, because window features must be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Cleared for every new instance so that a flag left over from an earlier unlock does not
		// close this one in onResume.
		finishOnResume = false;
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		initActivity();
		// resultIntent must exist before the first pattern arrives, because handlePatternResult
		// and onComparePatternDetected write extras into it.
		resultIntent = new Intent();
		initLockViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the whole layout and rewires the listeners, so state drawn in the views is
		// lost, while retryCount and the EXTRA_PATTERN kept on the Intent carry over.
		initLockViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only below API level 11: a touch-down more than the window touch slop outside the decor
		// view cancels the screen. With a slop of 16, x = -20 counts as outside and x = -10 does
		// not.
		if (Build.VERSION.SDK_INT < 11) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (getWindow().peekDecorView() != null) {
					int x = (int)event.getX();
					int y = (int)event.getY();
					int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
					View decorView = getWindow().getDecorView();
					boolean isOutSide = (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
							|| (y > (decorView.getHeight() + slop));
					if (isOutSide) {
						finishWithResult(RESULT_CANCELED);
						return true;
					}
				}
			}
		}

		return super.onTouchEvent(event);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		if (finishOnResume) finish();
	}

	TextView typeText;

	ConfirmDialog forgotDialog;

	LockPatternViewEx lockPatternView;

	ThumbnailPatternView thumbnailView;

	private TextView expressionText;

	int retryCount = 0;//当前重试次数

	int minPointCount;//最少连接点数

	int maxRetryCount;//最大重试次数

	/**
	 * 操作对象，包含了需要返回给调用方的对象，这个对象会在操作结束后回传至onActivityResult()函数
	 */
	Intent resultIntent;
	private Animation shakeAnimation = null;

	/**
	 * Created once per instance and reused, so removeCallbacks can cancel an earlier postDelayed
	 * of the same clearPatternTask object.
	 */
	final LockPatternViewEx.PatternListener patternListener = new PatternListenerImpl(this);

	final Runnable clearPatternTask = new ClearPatternTask(this);

	/**
	 * 弹出忘记手势的提示框，确定后重新登录
	 */
	void showForgotDialog() {
		// The dialog is built on first use and reused afterwards; the cancel button has no
		// listener.
		if (forgotDialog == null) {
			forgotDialog = new ConfirmDialog(this);
			forgotDialog.setMessage("忘记手势需重新登录");
			forgotDialog.setPositiveButton("确定", new ForgotDialogConfirmListener(this));
			forgotDialog.setNegativeButton("取消", null);
		}
		forgotDialog.show();
	}

	/**
	 * 结束产生操作
	 * 
	 * @param resultCode
	 */
	final void finishWithResult(int resultCode) {
		// In compare mode the result is not handed back to the caller: the retry count is
		// recorded, the user is told to log in again, and control passes to
		// logoutAndGoToPhoneInput.
		if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
			resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount);
			showToast("您已连续5次错误，请重新登录");
			logoutAndGoToPhoneInput();
		} else {
			// Otherwise the result goes out three ways: setResult for callers using
			// startActivityForResult, the optional ResultReceiver extra and the optional
			// PendingIntent extra.
			setResult(resultCode, resultIntent);
			// ResultReceiver处理
			ResultReceiver resultReceiver = getIntent().getParcelableExtra(EXTRA_RESULT_RECEIVER);

			if (resultReceiver != null) {
				Bundle resultData = null;

				if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
					resultData = new Bundle();
					resultData.putInt(EXTRA_RETRY_COUNT, retryCount);
				}
				resultReceiver.send(resultCode, resultData);
			}

			// PendingIntent处理
			PendingIntent pendingIntent;

			pendingIntent = getIntent().getParcelableExtra(EXTRA_PENDING_INTENT_CANCELLED);

			if (pendingIntent != null) {
				try {
					// A failure to send is logged and swallowed, so finish still runs.
					pendingIntent.send(this, resultCode, resultIntent);
				} catch (Throwable e) {
					Log.e(TAG, "Error sending PendingIntent: " + pendingIntent, e);
				}
			}
			finish();
		}
	}

	private void initLockViews() {
		// Called from both onCreate and onConfigurationChanged, so every view reference is looked
		// up again after setContentView.
		setContentView(R.layout.ac_lock_layout);
		
		// A missing extra gives 0, which matches no case in handlePatternResult, so a newly
		// created pattern is then returned only through setResult.
		this.createType = this.getIntent().getIntExtra(EXTRA_CREATE_TYPE, 0);
		if(5 == this.createType){
			// The target class is read only for type 5; handlePatternResult falls back to
			// TabHostMain when it is null.
			specifiedActivityClass = (Class)this.getIntent().getSerializableExtra(EXTRA_SPECIFIED_ACTIVITY);
		}
		typeText = (TextView)findViewById(R.id.tv_type);
		expressionText = (TextView)findViewById(R.id.tv_expression);
		// Fixed limits: at least 4 connected cells per pattern, and 5 wrong comparisons before
		// finishWithResult is called.
		minPointCount = 4;
		maxRetryCount = 5;
		lockPatternView = (LockPatternViewEx)findViewById(R.id.lock_view);
		thumbnailView = (ThumbnailPatternView)findViewById(R.id.thumbnail_view);
		lockPatternView.setOnCellSelectedCallback(new CellSelectedListener(this));
		lockPatternView.setOnPatternListener(patternListener);
		
		// 如果是大屏幕设备，则修改大小
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			int size = getResources().getDimensionPixelSize(R.dimen.alp_42447968_lockpatternview_size);
			ViewGroup.LayoutParams params = lockPatternView.getLayoutParams();
			params.width = size;
			params.height = size;
			lockPatternView.setLayoutParams(params);
			break;
		}
		
		// 读取是否开启触摸反馈
		boolean hapticFeedbackEnabled = false;
		// Reading the system haptic setting can throw; any failure leaves tactile feedback off.
		try {
			hapticFeedbackEnabled = Settings.System.getInt(getContentResolver(),
					Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
		} catch (Throwable e1) {}
		lockPatternView.setTactileFeedbackEnabled(hapticFeedbackEnabled);
		
		// 若是创建手势密码
		if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
			// Type 3 (changing the pattern) shows its title and hides the prompt; all other create
			// types show the setup prompt.
			if (this.createType != 1 && this.createType == 3) {
				typeText.setVisibility(View.GONE);
				setTitleText("修改手势密码");
				typeText.setVisibility(View.GONE);
				hideMessage();
				TCAgent.onEvent(this, "财富：设置：验证账户：修改手势", "财富：设置：验证账户：修改手势");
			}else {
				typeText.setVisibility(View.GONE);
				showMessage("为了您的账户安全，请设置手势密码图案", true);
			}
		} else if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
				typeText.setVisibility(View.GONE);
				showMessage("请输入手势密码", true);
				// Only compare mode shows the forgot link, which opens showForgotDialog.
				TextView forgotPwdText = (TextView)findViewById(R.id.tv_forgot_pwd);
				forgotPwdText.setVisibility(View.VISIBLE);
				forgotPwdText.setOnClickListener(new ForgotPwdClickListener(this));
		}
	}

	private int createType = 0;
	
	/**
	 * Receives the confirmed new pattern as chars when creating, or null after a successful
	 * comparison.
	 */
	private void handlePatternResult(char[] pattern) {
		// 若是创建手势密码
		if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
			// The confirmed pattern is put into resultIntent before any navigation, so the
			// setResult call at the end returns it.
			resultIntent.putExtra(EXTRA_PATTERN, pattern);
			
			switch (this.createType) {
			case 1:
			case 4:
				LoginActivity.navigateToHome(this, true);
				break;
			case 2:
				openActivity(TabHostMain.class, null);
				finish();
				break;
			case 3:
				showToast("手势密码修改成功");
				finish();
				break;
			case 5:
				if(null != specifiedActivityClass) {
					openActivity(specifiedActivityClass, null);
				} else {
					LogUtil.error("请传递specifiedActivityClass");
					openActivity(TabHostMain.class, null);
				}
				finish();
				break;

			default:
				break;
			}
			
		} else if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) { // 若是验证手势密码
			showMessage("解锁成功", true);
			// 解锁后去掉 TabHostMain 锁屏时记下的 screntForget，下次锁屏再次验证
			App.getInstance().getShareUnlockGest().edit().remove("screntForget").commit();
			
			// App.goHomeOnUnlock decides between opening the tab host and finishing at once;
			// either way, the setResult and finish below still run.
			if (App.goHomeOnUnlock) {
				openActivity(TabHostMain.class, null);
			} else {
				finish();
			}
		} else {
			// Reached only when the action is neither create nor compare.
			resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount + 1);
		}
		
		// Every path ends here with RESULT_OK, even when a case above has already called finish.
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	private void showMessage(String msg, boolean isNormal) {
		if (msg != null) {
			expressionText.setVisibility(View.VISIBLE);
			expressionText.setText(msg);
			// Messages longer than 12 characters get the smaller size: the 17-character mismatch
			// message uses text_size_15, and the 7-character "请输入手势密码" uses text_size_17.
			if(msg.length()>12) {
				expressionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
			}else {
				expressionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_17));
			}
			// isNormal chooses the default colour; false shows the message in red as an error.
			if (isNormal) {
				expressionText.setTextColor(getResources().getColor(R.color.lock_default_text_color));
			} else {
				expressionText.setTextColor(getResources().getColor(R.color.red));
			}
		}
	}

	final void hideMessage() {
		// INVISIBLE rather than GONE, so the message keeps its space in the layout.
		expressionText.setVisibility(View.INVISIBLE);
	}

	final void shakePatternView() {
		// The animation is loaded on first use and reused after that.
		if (shakeAnimation == null) {
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		}
		lockPatternView.startAnimation(shakeAnimation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In compare mode, and in create mode for every type except 3, back needs a second press
		// within 2000 ms and then exits the app. In change mode (type 3) back finishes this screen
		// and also falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
				handleBackPressed();
				return true;
			} else if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
				if (this.createType != 3) {
					handleBackPressed();
					return true;
				} else {
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void handleBackPressed() {
		long currentTimeMillis = System.currentTimeMillis();
		// Presses at t=0 and t=1500 exit the app; presses at t=0 and t=2500 only repeat the hint,
		// and the window restarts from 2500.
		if (currentTimeMillis - lastBackPressTime >= doubleBackIntervalMillis) {
			showToast("再按一次退出");
			lastBackPressTime = currentTimeMillis;
		} else {
			App.getInstance().exit();
		}
	}
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

	/**
	 * 完全退出至非登陆状态登录界面
	 */
	final void logoutAndGoToPhoneInput() {
		// Clears the remembered return page and the stored login info before opening phone-number
		// entry; where this screen should close, callers finish it themselves.
		LoginActivity.lastActivity = null;
		Store.logoutClearLoginInfo();
		InputPhoneNumAc.start(this);
	}

	/**
	 * 创建手势密码时处理绘制完成的图案：第一次记录，第二次比对并保存
	 */
	void onCreatePatternDetected(List list) {
		// A pattern that is too short is rejected without touching any stored first draw, so the
		// user stays on the same step.
		if (list.size() < minPointCount) {
			lockPatternView.setDisplayMode(LockPatternViewEx.DisplayMode.Wrong);
			showMessage("请链接至少4个点", false);
			shakePatternView();
			lockPatternView.postDelayed(clearPatternTask, 500L);
		} else if (getIntent().hasExtra(EXTRA_PATTERN)) {
			if (Arrays.equals(getIntent().getCharArrayExtra(EXTRA_PATTERN),
					LockPatternViewEx.patternToString(list).toCharArray())) {
				showMessage("密码创建成功", true);
				Store.savePattern(this, LockPatternViewEx.patternToString(list));
				handlePatternResult(LockPatternViewEx.patternToString(list).toCharArray());
			} else {
				showMessage("您两次绘制的密码不一致，请重新绘制", false);
				if (this.createType == 3) {
					setTitleText("修改手势密码");
				}
				thumbnailView.clearPattern();
				// Removing the extra returns the flow to the first-draw step and lets the
				// thumbnail record cells again.
				getIntent().removeExtra(EXTRA_PATTERN);
				shakePatternView();
				lockPatternView.setDisplayMode(LockPatternViewEx.DisplayMode.Wrong);
				lockPatternView.postDelayed(clearPatternTask, 500L);
			}
		} else {
			TCAgent.onEvent(this, "财富：设置：验证账户：修改手势：确认手势", "财富：设置：验证账户：修改手势：确认手势");
			if (this.createType == 3) {
				setTitleText("确认手势密码");
				hideMessage();
			} else {
				showMessage("请确认您的手势密码", true);
			}
			// The first draw is kept as chars on the activity's Intent, which survives
			// initLockViews on configuration changes. The thumbnail keeps showing it, because
			// ClearPatternTask clears the thumbnail only while no EXTRA_PATTERN exists.
			char[] pattern = LockPatternViewEx.patternToString(list).toCharArray();
			getIntent().putExtra(EXTRA_PATTERN, pattern);
			lockPatternView.postDelayed(clearPatternTask, 500L);
		}
	}

	/**
	 * 验证手势密码时比对绘制的图案与已保存的图案
	 */
	void onComparePatternDetected(List list) {
		// A null list is ignored.
		if (list != null) {
			if (list.size() < minPointCount) {
				lockPatternView.setDisplayMode(LockPatternViewEx.DisplayMode.Wrong);
				showMessage("请链接至少4个点", false);
				shakePatternView();
				lockPatternView.postDelayed(clearPatternTask, 500L);
			} else {
				char[] pattern;
				boolean equals;
				// The stored value is compared character by character with EncryptUtil.digest of
				// the drawn pattern's string; if no pattern is stored, the draw counts as a
				// mismatch.
				if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())
						&& (pattern = Store.getPattern(App.getInstance())) != null) {
					equals = Arrays.equals(pattern,
							EncryptUtil.digest(LockPatternViewEx.patternToString(list)).toCharArray());
				} else {
					equals = false;
				}
				if (equals) {
					// finishOnResume makes a later resume of this instance close it;
					// handlePatternResult gets null because no pattern is returned in compare
					// mode.
					patternVerified = false;
					finishOnResume = true;
					handlePatternResult((char[]) null);
				} else {
					// With maxRetryCount 5, the third failure shows "还可以再输入2次", and the fifth
					// calls finishWithResult with code 2.
					retryCount++;
					resultIntent.putExtra(EXTRA_RETRY_COUNT, retryCount);
					shakePatternView();
					if (retryCount >= maxRetryCount) {
						finishWithResult(2);
					} else {
						showMessage("密码错误，还可以再输入" + (maxRetryCount - retryCount) + "次", false);
						lockPatternView.setDisplayMode(LockPatternViewEx.DisplayMode.Wrong);
						lockPatternView.postDelayed(clearPatternTask, 500L);
					}
				}
			}
		}
	}

	/**
	 * 绘制过程回调：开始绘制时取消待执行的清除，绘制完成后按创建或验证分别处理
	 */
	private static class PatternListenerImpl implements LockPatternViewEx.PatternListener {
		private final LockPatternAc activity;

		PatternListenerImpl(LockPatternAc activity) {
			this.activity = activity;
		}

		@Override
		public void onPatternStart() {
			// A new stroke cancels any pending clear, so a delayed clearPattern cannot wipe the
			// stroke in progress; it also resets the display from Wrong.
			activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
			activity.lockPatternView.setDisplayMode(LockPatternViewEx.DisplayMode.Correct);
			// 创建时的第一次绘制，小图从空白开始
			if (ACTION_CREATE_PATTERN.equals(activity.getIntent().getAction())
					&& !activity.getIntent().hasExtra(EXTRA_PATTERN)) {
				activity.thumbnailView.clearPattern();
			}
		}

		@Override
		public void onPatternCleared() {
			activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
			activity.lockPatternView.setDisplayMode(LockPatternViewEx.DisplayMode.Correct);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternViewEx.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternViewEx.Cell> pattern) {
			// Finished patterns go to the create or the compare handler according to the action;
			// any other action is ignored.
			if (ACTION_CREATE_PATTERN.equals(activity.getIntent().getAction())) {
				activity.onCreatePatternDetected(pattern);
			} else if (ACTION_COMPARE_PATTERN.equals(activity.getIntent().getAction())) {
				activity.onComparePatternDetected(pattern);
			}
		}
	}

	/**
	 * 清除手势视图上的图案；创建时第一次绘制未被记录的，小图一并清除
	 */
	private static class ClearPatternTask implements Runnable {
		private final LockPatternAc activity;

		ClearPatternTask(LockPatternAc activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Calling onPatternCleared afterwards cancels any other pending clear and returns the
			// display to Correct.
			activity.lockPatternView.clearPattern();
			activity.patternListener.onPatternCleared();
			if (ACTION_CREATE_PATTERN.equals(activity.getIntent().getAction())
					&& !activity.getIntent().hasExtra(EXTRA_PATTERN)) {
				activity.thumbnailView.clearPattern();
			}
		}
	}

	/**
	 * 创建手势时，第一次绘制所选的点同步显示在小图上
	 */
	private static class CellSelectedListener implements LockPatternViewEx.CellSelectedCallback {
		private final LockPatternAc activity;

		CellSelectedListener(LockPatternAc activity) {
			this.activity = activity;
		}

		@Override
		public void onCellSelected(LockPatternViewEx.Cell cell) {
			if (ACTION_CREATE_PATTERN.equals(activity.getIntent().getAction())
					&& !activity.getIntent().hasExtra(EXTRA_PATTERN)) {
				// The thumbnail's grid is indexed [column][row]. Only the first draw marks cells,
				// so during confirmation the thumbnail shows the pattern being confirmed.
				activity.thumbnailView.cellSelected[cell.getColumn()][cell.getRow()] = true;
				activity.thumbnailView.invalidate();
			}
		}
	}

	/**
	 * 点击“忘记手势密码”弹出提示框
	 */
	private static class ForgotPwdClickListener implements View.OnClickListener {
		private final LockPatternAc activity;

		ForgotPwdClickListener(LockPatternAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showForgotDialog();
		}
	}

	/**
	 * 忘记手势提示框确定：清除手势标记，退出登录，重新登录
	 */
	private static class ForgotDialogConfirmListener implements View.OnClickListener {
		private final LockPatternAc activity;

		ForgotDialogConfirmListener(LockPatternAc activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// 手势已忘记：重新登录后再设置手势
			App.getInstance().getShareUnlockGest().edit().remove("onenum").remove("creategesture").remove("screntForget").commit();
			// After logging out and opening phone-number entry, this screen is finished as well.
			activity.logoutAndGoToPhoneInput();
			activity.finish();
		}
	}
}
