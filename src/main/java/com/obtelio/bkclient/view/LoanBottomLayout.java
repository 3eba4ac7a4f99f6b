/*
 * Footer for a loan or loan-transfer detail screen, with an amount input and buy button plus a
 * separate status button. setLoanInfo or setLoanTransferInfo sets the allowed amount range from
 * the item's remaining amount and, by the item's state codes, either shows the input row or a
 * disabled status button. onClick checks the typed amount against that range before passing it to
 * the AmountListener, which also gets every numeric edit and each message to show. The listener
 * has to be set before the user types or taps.
 */
package com.obtelio.bkclient.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvotia.util.NumberUtil;
import com.syvotia.util.MetaDataUtil;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.model.LoanInfo;
import com.obtelio.bkclient.model.LoanTransferInfo;
import com.obtelio.bkclient.tabmain.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;

public class LoanBottomLayout extends LinearLayout implements
		View.OnClickListener {
	private Context context;
	private View footView;
	EditText balanceEdit;
	private Button buyImmButton;
	private Button buyNowButton;
	private BigDecimal minAmount;
	private BigDecimal maxAmount;
	private LinearLayout inputLayout;
	/**
	 * Padding of buyNowButton captured at inflation; it is reapplied after setBackgroundResource,
	 * which can replace the view's padding with the new drawable's.
	 */
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;

	private void initViews() {
		footView = LayoutInflater.from(context).inflate(
				R.layout.item_loantransfer_foot, null);
		// Default minimum of 50; the setters can only lower it, never raise it.
		minAmount = new BigDecimal("50");
		addView(footView);
		balanceEdit = (EditText) footView.findViewById(R.id.edt_balance);
		inputLayout = (LinearLayout) footView.findViewById(R.id.ll_InputBuy);
		buyImmButton = (Button) footView.findViewById(R.id.btn_buyImm);
		buyNowButton = (Button) footView.findViewById(R.id.btn_buyNow);
		paddingBottom = buyNowButton.getPaddingBottom();
		paddingTop = buyNowButton.getPaddingTop();
		paddingLeft = buyNowButton.getPaddingLeft();
		paddingRight = buyNowButton.getPaddingRight();
		buyImmButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		// Each edit is forwarded to onNotice with commas removed, and only when the text parses as
		// a double: "1,000" is sent as "1000", while empty or non-numeric text is dropped.
		balanceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					Double.parseDouble(s.toString().replace(",", "").trim());
				} catch (Exception e) {
					return;
				}
				listener.onNotice(s.toString().replace(",", ""));

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public LoanBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public LoanBottomLayout(Context ctx) {
		super(ctx);
		context = ctx;
		initViews();
	}

	/**
	 * The minimum becomes the smaller of the current minimum and the remaining amount, so with 30
	 * remaining the hint shows 30; since it is never reset, later calls keep the smallest value
	 * seen. The remaining amount is the maximum.
	 */
	public void setLoanInfo(LoanInfo item) {
		BigDecimal surplusAmount = item.getNeedAmountDecimal();
		minAmount = NumberUtil.min(minAmount, surplusAmount);
		maxAmount = item.getNeedAmountDecimal();
		balanceEdit.setHint("最低" + minAmount.toString());
		// The checks run in order and later ones win: state "1" shows the input, state "2" or
		// progress 100 overrides it with a disabled sold-out button, and account_state "5"
		// (failed, grey background) or "4" (sold out) is applied last.
		if ("1".equals(item.state)) {
			inputLayout.setVisibility(View.VISIBLE);
			buyNowButton.setVisibility(View.GONE);
		}
		if ("2".equals(item.state)
				|| 100 == MetaDataUtil.toInt(item.progress)) {
			inputLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
			buyNowButton
					.setBackgroundResource(R.drawable.btn_style_white2_state);
			buyNowButton.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
			buyNowButton.setText("已售罄");
			buyNowButton.setTextColor(getResources().getColor(R.color.tv_color_99));
			buyNowButton.setClickable(false);
		}

		if (StringUtils.isNotEmpty(item.account_state)) {
			if ("5".equals(item.account_state)) {// 投标失败
				inputLayout.setVisibility(View.GONE);
				buyNowButton.setVisibility(View.VISIBLE);
				buyNowButton.setText("失败");
				buyNowButton.setTextColor(getResources().getColor(R.color.white));
				buyNowButton.setBackgroundResource(R.color.tv_color_99);
				buyNowButton.setClickable(false);
			} else if ("4".equals(item.account_state)) {// 已售罄
				inputLayout.setVisibility(View.GONE);
				buyNowButton.setVisibility(View.VISIBLE);
				buyNowButton
						.setBackgroundResource(R.drawable.btn_style_white2_state);
				buyNowButton.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBottom);
				buyNowButton.setTextColor(getResources().getColor(R.color.tv_color_99));
				buyNowButton.setText("已售罄");
				buyNowButton.setClickable(false);
			}
		}
	}

	/**
	 * Transfers use other codes: "0" shows the input, "1" or progress 100 means sold out, and "2"
	 * or "3" means failed.
	 */
	public void setLoanTransferInfo(LoanTransferInfo item) {
		BigDecimal surplusAmount = item.getNeedAmountDecimal();
		minAmount = NumberUtil.min(minAmount, surplusAmount);
		maxAmount = item.getNeedAmountDecimal();
		balanceEdit.setHint("最低" + minAmount.toString());
		if (item.state.equals("0")) {

			inputLayout.setVisibility(View.VISIBLE);
			buyNowButton.setVisibility(View.GONE);
		}
		if (("1").equals(item.state)
				|| MetaDataUtil.toInt(item.progress) == 100) {
			inputLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
			buyNowButton
					.setBackgroundResource(R.drawable.btn_style_white2_state);
			buyNowButton.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
			buyNowButton.setText("已售罄");
			buyNowButton.setTextColor(getResources().getColor(R.color.tv_color_99));
			buyNowButton.setClickable(false);

			inputLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
		}
		// This background is a color resource, and the saved padding is not reapplied here.
		if (("2").equals(item.state) || ("3").equals(item.state)) {
			inputLayout.setVisibility(View.GONE);
			buyNowButton.setVisibility(View.VISIBLE);
			buyNowButton.setText("失败");
			buyNowButton.setBackgroundResource(R.color.tv_color_99);
			buyNowButton.setTextColor(getResources().getColor(R.color.white));
			buyNowButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Only buyImmButton clicks are handled; a buyNowButton click reaches just the event trace.
		if (view == buyImmButton) {
			// Blank and unparsable input give the same message. With a minimum of 50 and a maximum
			// of 200, "30" is rejected, and "300" is reset to "200" in the field and "200" is sent
			// after the notice.
			String balanceStr = balanceEdit.getText().toString()
					.replace(",", "").trim();
			if (StringUtils.isEmpty(balanceStr)) {
				listener.onMessage("您没有填写金额");
				return;
			}
			BigDecimal value;
			try {
				value = new BigDecimal(balanceStr);
			} catch (NumberFormatException e) {
				listener.onMessage("您没有填写金额");
				return;
			}
			if (value.compareTo(minAmount) < 0) {
				listener.onMessage("投标金额不符，最低" + minAmount.toString()
						+ "元起投！");
				return;
			}
			if (value.compareTo(maxAmount) > 0) {
				balanceEdit.setText(maxAmount.toString());
				balanceStr = maxAmount.toString();
				listener.onMessage("本产品当前购买金额上限为"
						+ maxAmount.toString() + "元，已重置您的购买金额");
			}
			listener.onBuyAmount(balanceStr);

		} 
	}

	/**
	 * Null or empty amounts are ignored; a non-empty one sets the field, which fires the text
	 * watcher and so onNotice.
	 */
	public void setAmount(String amount) {
		if (StringUtils.isNotEmpty(amount)) {
			balanceEdit.setText(amount);
		}

	}

	public void setLoanListener(AmountListener loanListener) {
		listener = loanListener;
	}

	AmountListener listener;

	/**
	 * Receives each parseable edit (onNotice), the checked amount to buy (onBuyAmount), and text
	 * to show the user (onMessage).
	 */
	public interface AmountListener {
		public void onNotice(String balance);
		public void onBuyAmount(String balance);

		public void onMessage(String msg);
	}
}
