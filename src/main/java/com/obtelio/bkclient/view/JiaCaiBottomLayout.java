/*
 * Bottom purchase bar for a product screen: setStatus chooses between a single action button and
 * an amount-entry group of minus, input, plus and buy, and setData loads the step, minimum and
 * maximum amounts from one of two product models. Plus, minus and buy clicks all go through
 * adjustAmount, which rounds the input down to whole steps and clamps it between the minimum and
 * the cap from getMaxInputAmount. In countdown states a Runnable reposts itself each second to
 * update the button and calls the listener's onRefresh at zero. setData must run before any amount
 * click, and before setStatus when a countdown is wanted, since both read the loaded product.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.util.NumberUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.JiaCaiInfo;
import com.obtelio.bkclient.model.TiroProductDetailInfo;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;

public class JiaCaiBottomLayout extends LinearLayout implements View.OnClickListener {
	
	private LinearLayout				notFillLayout;
	/**
	 * Package-private so the countdown Runnable can rewrite its text.
	 */
	Button								buyNowButton;
	private Button						buyImmButton;
	private ImageView					minusIcon;
	private ImageView					plusIcon;
	private View						minusLine;
	private View						plusLine;
	private EditText					amountInput;
	private TextView					amountRangeText;
	private Object						product;
	JiaCaiBottomListener				listener;
	/**
	 * Last value given to setStatus; it is passed on in click callbacks, picks the new-client cap,
	 * and tells showBottomButton which views to restore.
	 */
	ButtonState							status;
	private String						productName	= "";
	private boolean						canIncrease, canDecrease;
	/**
	 * Set only by setData; the buy click and adjustAmount read them.
	 */
	private BigDecimal					increaseStep, maxAmount, minAmount;
	
	private String						holdAmountText;
	/**
	 * Taken from holdAmountText in setData; the rounded value is the holding cut down to a whole
	 * number of steps.
	 */
	private BigDecimal					holdAmount, roundedHoldAmount;
	private View						footerView;
	private Context						context;
	/**
	 * Seconds still to show; 0 means there is no countdown to resume when the view is reattached.
	 */
	int									countdownSeconds;
	Handler								handler			= new Handler();
	int									retryCount		= 0;
	int									tickCount		= 0;
	int									tickFlag		= 0;
	
	/**
	 * Kept as single instances so removeCallbacks and removeTextChangedListener can find the same
	 * objects again.
	 */
	private Runnable					countdownTask	= new JiaCaiCountdownRunnable(this);
	private TextWatcher					amountWatcher	= new JiaCaiAmountWatcher(this);
	/**
	 * Captured at inflation so NOT_FILL_TO_CAPACITY can undo the new-client relabeling of the buy
	 * button.
	 */
	private CharSequence				buyImmDefaultText;
	private Drawable					buyImmDefaultBackground;
	
	public interface JiaCaiBottomListener {
		
		/**
		 * 无（加号，减号，数字）点击
		 */
		void onStatusClick(ButtonState status);
		
		/**
		 * 有（加号，减号，数字）点击
		 */
		void onStatusClick(ButtonState status, String amount);
		
		/**
		 * Gets the full input text after every change, including text written by adjustAmount and
		 * setAmount.
		 */
		void onAmountHint(String hint);
		
		/**
		 * Receives the validation messages of the buy click.
		 */
		void onShowMessage(String msg);
		
		/**
		 * Called once the countdown reaches zero.
		 */
		void onRefresh();
		
	}
	
	public static enum ButtonState {
		/** 未到期，"立即预约"背景蓝色 */
		NOT_TO_DATE,
		/** 未募满期 */
		NOT_FILL_TO_CAPACITY,
		/** 已募满 */
		HAVE_FULL_TO_CAPACITY,
		/** 已预约 */
		HAVE_APPOINTMENT,
		/** 已售罄 */
		STATUS_SOLD_OUT,
		/** 已撤销 */
		STATUS_CANCLE,
		/** 倒计时 */
		STATUS_COUNTDOWN,
		
		/**
		 * Shows the amount-entry group with the buy button relabeled on a green background.
		 */
		NEW_CLIENT_CAN_BUY
		
	}
	
	public JiaCaiBottomLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public JiaCaiBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		// Inflated without a parent and then added as this layout's child.
		footerView = LayoutInflater.from(context).inflate(R.layout.item_jiacai_footer, null);
		addView(footerView);
		buyNowButton = (Button) footerView.findViewById(R.id.btn_buyNow);
		buyImmButton = (Button) footerView.findViewById(R.id.btn_buyImm);
		minusIcon = (ImageView) footerView.findViewById(R.id.iv_jian);
		plusIcon = (ImageView) footerView.findViewById(R.id.iv_jia);
		minusLine = footerView.findViewById(R.id.view_jianline);
		plusLine = footerView.findViewById(R.id.view_jialine);
		amountInput = (EditText) footerView.findViewById(R.id.edt_balance);
		notFillLayout = (LinearLayout) footerView.findViewById(R.id.ll_not_fill);
		amountRangeText = (TextView) footerView.findViewById(R.id.tv_amount_range_desc);
		buyImmDefaultText = buyImmButton.getText();
		buyImmDefaultBackground = buyImmButton.getBackground();
		
		buyNowButton.setOnClickListener(this);
		buyImmButton.setOnClickListener(this);
		plusIcon.setOnClickListener(this);
		minusIcon.setOnClickListener(this);
	}
	
	/**
	 * Null is ignored; other text passes through the amount watcher like a typed edit.
	 */
	public void setAmount(String amount) {
		if (amount != null) {
			amountInput.setText(amount);
		}
	}
	
	public String getAmount() {
		return amountInput.getText().toString();
	}
	
	public void setJiaCaiBottomListener(JiaCaiBottomListener listener) {
		this.listener = listener;
	}
	
	/**
	 * GONE rather than INVISIBLE, so hidden controls take no space in the row.
	 */
	public final void setPlusMinusVisible(boolean visible) {
		if (visible) {
			plusLine.setVisibility(View.VISIBLE);
			minusLine.setVisibility(View.VISIBLE);
			minusIcon.setVisibility(View.VISIBLE);
			plusIcon.setVisibility(View.VISIBLE);
		} else {
			plusLine.setVisibility(View.GONE);
			minusLine.setVisibility(View.GONE);
			minusIcon.setVisibility(View.GONE);
			plusIcon.setVisibility(View.GONE);
		}
	}
	
	public final void setStatus(ButtonState status) {
		this.status = status;
		// Any running countdown is stopped first, so a change of status never leaves the old timer
		// ticking.
		handler.removeCallbacks(countdownTask);
		if (status == ButtonState.HAVE_FULL_TO_CAPACITY) {
			notFillLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
			buyNowButton.setBackgroundResource(R.drawable.btn_style_blue_state);
			buyNowButton.setTextColor(getResources().getColor(R.color.white));
			buyNowButton.setText("预约下期");
		} else if (status == ButtonState.NOT_FILL_TO_CAPACITY) {
			notFillLayout.setVisibility(View.VISIBLE);
			buyImmButton.setText(buyImmDefaultText);
			buyImmButton.setBackgroundDrawable(buyImmDefaultBackground);
			buyNowButton.setVisibility(View.GONE);
		} else if (status == ButtonState.NOT_TO_DATE || status == ButtonState.STATUS_COUNTDOWN) {
			notFillLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
			
			// Only JiaCaiInfo carries a countdown; with any other product the button falls back to
			// the plain reservation label.
			int countdown = -1;
			if (product instanceof JiaCaiInfo) {
				countdown = MetaDataUtil.toInt(((JiaCaiInfo) product).countdown);
			}
			if (countdown > 0) {
				this.countdownSeconds = countdown;
				// Removing before posting keeps a single tick chain; post shows the first tick on
				// the next message loop without delay.
				handler.removeCallbacks(countdownTask);
				handler.post(countdownTask);
				buyNowButton.setBackgroundResource(R.drawable.btn_style_red_stroke_state);
				buyNowButton.setTextColor(getResources().getColor(R.color.orange));
				buyNowButton.setText("倒计时:");
			} else {
				this.countdownSeconds = 0;
				buyNowButton.setBackgroundResource(R.drawable.btn_style_blue_state);
				buyNowButton.setText("立即预约");
			}
		} else if (status == ButtonState.HAVE_APPOINTMENT) {
			notFillLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
			buyNowButton.setBackgroundResource(R.drawable.btn_style_white2_state);
			buyNowButton.setText("已预约");
			buyNowButton.setTextColor(getResources().getColor(R.color.tv_color_99));
		} else if (ButtonState.STATUS_SOLD_OUT == status) {
			notFillLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
			buyNowButton.setBackgroundResource(R.drawable.btn_small_gray);
			buyNowButton.setTextColor(getResources().getColor(R.color.tv_color_66));
			buyNowButton.setText("售罄");
		} else if (ButtonState.STATUS_CANCLE == status) {
			notFillLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
			buyNowButton.setBackgroundResource(R.drawable.btn_style_red_state);
			buyNowButton.setTextColor(getResources().getColor(R.color.white));
			buyNowButton.setText("进阶产品");
		} else if (ButtonState.NEW_CLIENT_CAN_BUY == status) {
			notFillLayout.setVisibility(View.VISIBLE);
			buyImmButton.setText("新手可投");
			buyImmButton.setBackgroundResource(R.drawable.btn_style_green_state);
			buyNowButton.setVisibility(View.GONE);
		}
		// The single amount watcher is registered again on every setStatus call.
		amountInput.removeTextChangedListener(amountWatcher);
		amountInput.addTextChangedListener(amountWatcher);
		
	}
	
	public void setData(JiaCaiInfo data) {
		this.product = data;
		productName = data.getFp_name();
		// A step of "0" becomes 1000; any other value must parse as a BigDecimal or the
		// constructor throws.
		if ("0".equals(data.getIncrease_invest_amount())) {
			increaseStep = new BigDecimal("1000"); // 默认步长
		} else {
			increaseStep = new BigDecimal(data.getIncrease_invest_amount());
		}
		maxAmount = new BigDecimal(MetaDataUtil.toNumberString(data.max_invest_amount));
		minAmount = new BigDecimal(MetaDataUtil.toNumberString(data.min_invest_amount));
		if (!TextUtils.isEmpty(holdAmountText)) {
			holdAmount = new BigDecimal(holdAmountText);
			roundedHoldAmount = new BigDecimal(holdAmountText);
			// Division to scale 0 rounding down, then multiplication, truncates to whole steps:
			// 2500 with a step of 1000 gives 2, then 2000.
			roundedHoldAmount = holdAmount.divide(increaseStep, 0, BigDecimal.ROUND_DOWN);
			roundedHoldAmount = roundedHoldAmount.multiply(increaseStep);
		} else {
			holdAmount = new BigDecimal("0");
			roundedHoldAmount = new BigDecimal("0");
		}
		String amount = amountInput.getText().toString();
		// At a bound only the disabled image is set; nothing here resets icons to normal, which
		// adjustAmount does on its next run.
		if (StringUtils.isNumber(amount)) {
			BigDecimal currentAmount = new BigDecimal(amount);
			if (currentAmount.compareTo(maxAmount) >= 0) {
				plusIcon.setImageResource(R.drawable.dialog_plus_pressed);
			} else if (currentAmount.compareTo(minAmount) <= 0) {
				minusIcon.setImageResource(R.drawable.dialog_decrease_pressed);
			}
		}
	}
	
	/**
	 * Same steps as the JiaCaiInfo overload, read through TiroProductDetailInfo's getters; for
	 * this type getMaxInputAmount uses maxAmount alone.
	 */
	public void setData(TiroProductDetailInfo data) {
		this.product = data;
		productName = data.getProduct_name();
		if ("0".equals(data.getIncrease_invest_amount())) {
			increaseStep = new BigDecimal("1000"); // 默认步长
		} else {
			increaseStep = new BigDecimal(data.getIncrease_invest_amount());
		}
		maxAmount = new BigDecimal(MetaDataUtil.toNumberString(data.getMax_invest_amount()));
		minAmount = new BigDecimal(MetaDataUtil.toNumberString(data.getMin_invest_amount()));
		if (!TextUtils.isEmpty(holdAmountText)) {
			holdAmount = new BigDecimal(holdAmountText);
			roundedHoldAmount = new BigDecimal(holdAmountText);
			roundedHoldAmount = holdAmount.divide(increaseStep, 0, BigDecimal.ROUND_DOWN);
			roundedHoldAmount = roundedHoldAmount.multiply(increaseStep);
		} else {
			holdAmount = new BigDecimal("0");
			roundedHoldAmount = new BigDecimal("0");
		}
		String amount = amountInput.getText().toString();
		if (StringUtils.isNumber(amount)) {
			BigDecimal currentAmount = new BigDecimal(amount);
			if (currentAmount.compareTo(maxAmount) >= 0) {
				plusIcon.setImageResource(R.drawable.dialog_plus_pressed);
			} else if (currentAmount.compareTo(minAmount) <= 0) {
				minusIcon.setImageResource(R.drawable.dialog_decrease_pressed);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// This button reports only the status, with no amount.
		if (v == buyNowButton) {
			if (listener != null) {
				listener.onStatusClick(status);
			}
			TCAgent.onEvent(context, "理财：嘉财", "理财：" + productName + "：按钮-" + buyNowButton.getText().toString());
		} else if (v == buyImmButton) {
			// Commas from formatted text are removed and empty input counts as 0, which the
			// minimum check below then rejects when the minimum is above zero.
			String amount1 = amountInput.getText().toString().replace(",", "");
			if (TextUtils.isEmpty(amount1)) {
				amount1 = "0";
			}
			BigDecimal value;
			try {
				value = new BigDecimal(amount1);
			} catch (NumberFormatException e) {
				// Text that still is not a number ends the click here with a message; the listener
				// gets no click call.
				listener.onShowMessage("您没有填写金额");
				return;
			}
			if (value.compareTo(minAmount) < 0) {
				listener.onShowMessage("购买金额" + minAmount + "元起，请重新输入");
			} else {
				// No step is added or taken, so the input is only rounded and clamped; changed is
				// true only when the cap cut it. With min 1000, step 1000 and cap 5000, "7,300"
				// becomes 5000 with a message, while "1,500" silently becomes 1000.
				boolean changed = adjustAmount(false, false);
				if (changed) {
					BigDecimal maxInputAmount = getMaxInputAmount();
					listener.onShowMessage("本产品当前购买金额上限为" + maxInputAmount.toString() + "元，已重置您的购买金额");
					amount1 = amountInput.getText().toString();
				}
				if (listener != null) {
					// The listener gets the formatted text adjustAmount just wrote, not the amount
					// the user typed.
					listener.onStatusClick(status, amountInput.getText().toString());
				}
				TCAgent.onEvent(context, "理财：嘉财", "理财：" + productName + "：按钮-立即抢购");
			}
			
		} else if (v == plusIcon) {
			adjustAmount(true, false);
			TCAgent.onEvent(context, "理财：嘉财", "理财：" + productName + "：按钮-金额加号");
		} else if (v == minusIcon) {
			adjustAmount(false, true);
			TCAgent.onEvent(context, "理财：嘉财", "理财：" + productName + "：按钮-金额减号");
		}
		
	}
	
	private BigDecimal getMaxInputAmount() {
		// Remaining amount stays zero for any product that is not a JiaCaiInfo.
		BigDecimal zeroBigDecimal = new BigDecimal(0);
		BigDecimal remain = zeroBigDecimal;
		if (product instanceof JiaCaiInfo) {
			remain = ((JiaCaiInfo) product).getAmountRemainDecimal();
		}
		// For a JiaCaiInfo this combines maxAmount with the remaining amount through
		// NumberUtil.min.
		BigDecimal maxInputAmount = NumberUtil.min(maxAmount, remain);
		
		// For TiroProductDetailInfo the remaining amount is ignored and maxAmount alone is the
		// cap.
		if (product instanceof TiroProductDetailInfo) {
			maxInputAmount = maxAmount;
		} else if (product instanceof JiaCaiInfo) {
			// 新手可投时以新手投资上限为准
			JiaCaiInfo productDetailInfo = (JiaCaiInfo) product;
			// The new-client limit needs the NEW_CLIENT_CAN_BUY status, the flag "1" and a numeric
			// limit, and then replaces the cap instead of being combined with the remaining
			// amount.
			if (ButtonState.NEW_CLIENT_CAN_BUY == status && "1".equals(productDetailInfo.getIs_new_inverstor())
					&& StringUtils.isNumber(productDetailInfo.getH_new_invest_max_amount())) {
				maxInputAmount = new BigDecimal(
						MetaDataUtil.toInt(productDetailInfo.getH_new_invest_max_amount()));
			}
		}
		return maxInputAmount;
	}
	
	/* 当用户点击加减号按钮，或者点击抢购按钮(带入参数)，真正通过维护increase和decrease来调价(maxAmount也不是最大的范围） */
	private boolean adjustAmount(boolean increase, boolean decrease) {
		// Both flags start true on every call and are cleared below at the bounds.
		canDecrease = true;
		canIncrease = true;
		String amount = amountInput.getText().toString().replace(",", "");
		if (StringUtils.isBlank(amount)) {
			amount = "0";
		}
		BigDecimal nowAmount;
		try {
			nowAmount = new BigDecimal(amount);
		} catch (NumberFormatException e) {
			nowAmount = new BigDecimal("0");
		}
		if (increase) {
			nowAmount = nowAmount.add(increaseStep);
		}
		if (decrease) {
			nowAmount = nowAmount.subtract(increaseStep);
		}
		// Rounds down to whole steps after the step is applied: "3,700" plus a step of 1000 gives
		// 4700, then 4, then 4000.
		nowAmount = nowAmount.divide(increaseStep, 0, BigDecimal.ROUND_DOWN);
		nowAmount = nowAmount.multiply(increaseStep);
		// The minimum is applied before the cap, so when the cap is below minAmount the cap wins;
		// a minus click from 1000 with a 1000 step gives 0, which is raised back to the minimum.
		if (nowAmount.compareTo(minAmount) < 0) {
			nowAmount = minAmount;
		}
		boolean changed = false;
		BigDecimal maxInputAmount = getMaxInputAmount();
		if (nowAmount.compareTo(maxInputAmount) > 0) {
			nowAmount = maxInputAmount;
			changed = true;
		}
		// The pressed image marks a direction that can go no further: at exactly the minimum minus
		// is disabled, at or above the cap plus is.
		if (nowAmount.compareTo(minAmount) <= 0) {
			canDecrease = false;
		}
		if (nowAmount.compareTo(maxInputAmount) >= 0) {
			canIncrease = false;
		}
		if (canIncrease) {
			plusIcon.setImageResource(R.drawable.dialog_plus_normal);
		} else {
			plusIcon.setImageResource(R.drawable.dialog_plus_pressed);
		}
		if (canDecrease) {
			minusIcon.setImageResource(R.drawable.dialog_decrease_normal);
		} else {
			minusIcon.setImageResource(R.drawable.dialog_decrease_pressed);
		}
		// setText fires the amount watcher, so the listener also sees the adjusted amount.
		String string = StringUtils.formatAmount(nowAmount.toString());
		amountInput.setText(string);
		return changed;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The shown second has already been counted, so the next tick comes a second later.
		if (countdownSeconds > 0 && (status == ButtonState.NOT_TO_DATE || status == ButtonState.STATUS_COUNTDOWN)) {
			handler.removeCallbacks(countdownTask);
			handler.postDelayed(countdownTask, 1000);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Stops ticks while detached; onAttachedToWindow restarts them if seconds remain.
		handler.removeCallbacks(countdownTask);
		super.onDetachedFromWindow();
	}
	
	public void setAmountRangeDesc(String hint) {
		if (hint != null) {
			amountRangeText.setText(hint);
		}
	}
	
	public final void showAmountRangeDesc() {
		if (!MetaDataUtil.isEmpty(amountRangeText.getText().toString())) {
			amountRangeText.setVisibility(View.VISIBLE);
		}
	}
	
	public final void hideAmountRangeDesc() {
		amountRangeText.setVisibility(View.GONE);
	}
	
	/**
	 * 金额输入框是否有焦点（软键盘是否为它弹出）
	 */
	public final boolean isFocusInEditext() {
		return amountInput.hasFocus();
	}
	
	/**
	 * 软键盘弹出时把底栏移到键盘上方，height 为 0 时回到原位
	 */
	public final void setKeyboardHeight(int height) {
		// A negative translation lifts the bar by the keyboard height without changing its layout
		// position.
		setTranslationY(-height);
	}
	
	/**
	 * 软键盘收起后按当前状态重新显示购买按钮
	 */
	public final void showBottomButton() {
		// Statuses that use the amount group show it; every other non-null status shows the single
		// button, and null changes nothing.
		if (status == ButtonState.NOT_FILL_TO_CAPACITY || status == ButtonState.NEW_CLIENT_CAN_BUY) {
			notFillLayout.setVisibility(View.VISIBLE);
			buyNowButton.setVisibility(View.GONE);
		} else if (status != null) {
			notFillLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 金额变化时通知监听者
	 */
	static final class JiaCaiAmountWatcher implements TextWatcher {
		private final JiaCaiBottomLayout layout;
		
		JiaCaiAmountWatcher(JiaCaiBottomLayout layout) {
			this.layout = layout;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Relays each finished edit, including programmatic ones, to the listener.
			if (layout.listener != null) {
				layout.listener.onAmountHint(s.toString());
			}
		}
	}
	
	/**
	 * 预约倒计时：每秒刷新按钮上的剩余时间，到 0 时通知监听者刷新产品
	 */
	static final class JiaCaiCountdownRunnable implements Runnable {
		private final JiaCaiBottomLayout layout;
		
		JiaCaiCountdownRunnable(JiaCaiBottomLayout layout) {
			this.layout = layout;
		}
		
		@Override
		public void run() {
			// Shows the remaining seconds as hours, minutes and seconds: 3725 becomes 01:02:05.
			if (layout.countdownSeconds > 0) {
				int seconds = layout.countdownSeconds;
				layout.buyNowButton.setText(String.format("倒计时:%02d:%02d:%02d", seconds / 3600,
						seconds % 3600 / 60, seconds % 60));
				// Decremented after being shown, so the label always shows the value from before
				// this tick.
				layout.countdownSeconds--;
				layout.tickCount++;
				// Reposts itself; the chain ends only when the seconds reach 0 or the callbacks
				// are removed.
				layout.handler.postDelayed(this, 1000);
			} else {
				// No repost here, so the countdown runs out after the label is reset and the
				// listener is asked to refresh.
				layout.buyNowButton.setText("立即预约");
				if (layout.listener != null) {
					layout.listener.onRefresh();
				}
			}
		}
	}
	
}
