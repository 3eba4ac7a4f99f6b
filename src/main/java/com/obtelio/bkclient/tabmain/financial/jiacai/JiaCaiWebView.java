/*
 * Shows a product page in a WebView, with either a standard bottom purchase bar or, when plan_sign
 * is "LCB", a buy-state view with ticket selection. onCreate reads intent extras into fields, sets
 * up the WebView, and picks which bar is visible; later handlers check that visibility or the type
 * of productInfo before acting. A click while logged out opens phone-number login. When login
 * returns through onNewIntent with STATE_LOGINED, the activity either requests the LCB detail,
 * handled in onRequestSuccess under lcbRequestCode, or replays the buy click using the stored
 * buttonStatus. A return from the ticket picker also arrives through onNewIntent and updates the
 * ticket list, amount and fees that the buy button later passes on.
 */
package com.obtelio.bkclient.tabmain.financial.jiacai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syvotia.net.callback.ResultCallback;
import com.syvotia.store.database.Store;
import com.syvotia.util.TrackingUtil;
import com.syvotia.util.NumberUtil;
import com.syvotia.util.StringUtils;
import com.obtelio.bkclient.controller.common.ProgressWebViewClient;
import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.config.AppConfig;
import com.obtelio.bkclient.controller.common.CommonController;
import com.obtelio.bkclient.model.JiaCaiInfo;
import com.obtelio.bkclient.model.TiroProductDetailInfo;
import com.obtelio.bkclient.model.financial.LiCaiBoDetailInfo;
import com.obtelio.bkclient.model.parcel.ButtonStatusContainer;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.coupon.SelectLiCaiJinAc;
import com.obtelio.bkclient.tabmain.buy.FinancialBuyAc;
import com.obtelio.bkclient.tabmain.login.InputPhoneNumAc;
import com.obtelio.bkclient.view.JiaCaiBottomLayout;
import com.obtelio.bkclient.view.JiaCaiBottomLayout.ButtonState;
import com.obtelio.bkclient.view.jiacai.LiCaiBaoBuyStateView;
import com.obtelio.bkclient.view.jiacai.LiCaiBaoBuyStateView.BuyState;
import com.mato.sdk.proxy.Proxy;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * @ClassName: JiaCaiWebView
 * @Description: 网页View
 * 
 */
public class JiaCaiWebView extends JiaCaiBaseAc implements View.OnClickListener,
			JiaCaiBottomLayout.JiaCaiBottomListener {

	/**
	 * Whatever was serialized under INFO. JiaCaiInfo and TiroProductDetailInfo feed the bottom
	 * layout, and LiCaiBoDetailInfo feeds the buy-state view; any other type, or null, fills
	 * neither.
	 */
	private Object productInfo;
	ProgressBar progressBar;
	/**
	 * Stays empty when no title extra is passed, which lets the chrome client show the page's own
	 * title instead.
	 */
	String webViewTitle = "";
	private WebView webView;
	private boolean showAddOrReduceBtn;
	private String webViewUrl = "";
	JiaCaiBottomLayout bottomLayout;
	private LiCaiBaoBuyStateView buyStateView;
	private ArrayList ticketIdList;
	/**
	 * Starts at 0, so onCreate leaves the ticket amount label unset unless a positive amount came
	 * in the extras.
	 */
	private double ticketAmount = 0.00;
	private double ticketFees = 0.00;
	private String planSign;

	CommonController controller;
	/**
	 * Remembers the last clicked state so the purchase can be replayed with it after login returns
	 * through onNewIntent.
	 */
	private ButtonState buttonStatus;

	private String amountRangeDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_jiacai_web);
		if (AppConfig.proxyEnabled) {
			Proxy.supportWebview(this);
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("INFO")) {
				productInfo = bundle.getSerializable("INFO");
			}
			if (bundle.containsKey("BUTTONSTATUS")) {
				ButtonStatusContainer con=bundle.getParcelable("BUTTONSTATUS");
				buttonStatus=con.getBtnStatus();
			}
			if (bundle.containsKey("")) {
				fpId = bundle.getString("");
			}
			if (bundle.containsKey("isShowAddOrReduceBtn")) {
				// The key is checked first, so the default of true never applies; if the key is
				// absent the field stays false.
				showAddOrReduceBtn = bundle.getBoolean("isShowAddOrReduceBtn", true);
			}
			if (bundle.containsKey("amountRangeDesc")) {
				amountRangeDesc = bundle.getString("amountRangeDesc");
			}
			if (bundle.containsKey("web_view_title")) {
				webViewTitle = bundle.getString("web_view_title");
			}
			if (bundle.containsKey("web_view_url")) {
				webViewUrl = bundle.getString("web_view_url");
			}
			if (bundle.containsKey("adobeTitle")) {
				String adobeTitle = bundle.getString("adobeTitle");
				// Page tracking runs only when a non-empty tracking title was supplied.
				if (!TextUtils.isEmpty(adobeTitle)) {
					TrackingUtil.trackPage(adobeTitle);
					TCAgent.c(this, adobeTitle);
				}
			}
			// 理财包所用
			if (bundle.containsKey("plan_sign")) {
				planSign = bundle.getString("plan_sign");
			}
			if (bundle.containsKey("ticketIdList")) {
				ticketIdList = bundle.getStringArrayList("ticketIdList");
			}
			if (bundle.containsKey("ticketAmount")) {
				ticketAmount = bundle.getDouble("ticketAmount");
			}
			if (bundle.containsKey("ticketFees")) {
				ticketFees = bundle.getDouble("ticketFees");
			}
		}
		controller = CommonController.getInstance(this);
		// Set before the page loads; the page's own title can replace it only if this is empty.
		setTitleText(webViewTitle);
		progressBar = (ProgressBar) findViewById(R.id.prog_webloading);
		webView = (WebView) findViewById(R.id.wv_load);
		// 设置Web视图
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		bottomLayout = (JiaCaiBottomLayout) findViewById(R.id.bottomLayout);
		// 理财包购买状态
		buyStateView = (LiCaiBaoBuyStateView) findViewById(R.id.lcb_buy_state);
		// This choice decides every later visibility check: "LCB" shows only the buy-state view,
		// and any other value, including null, shows only the bottom layout.
		if ("LCB".equals(planSign)) {
			bottomLayout.setVisibility(View.GONE);
			buyStateView.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			buyStateView.setVisibility(View.GONE);
		}
		// 5.0以上禁止https页面加载http资源
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webView.setWebChromeClient(new JiaCaiWebChromeClient(this));
		webView.setWebViewClient(new JiaCaiWebViewClient(this));
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setAmount(amount);
			if (productInfo instanceof JiaCaiInfo) {
				bottomLayout.setData((JiaCaiInfo) productInfo);
			} else if (productInfo instanceof TiroProductDetailInfo) {
				bottomLayout.setData((TiroProductDetailInfo) productInfo);
			}
			bottomLayout.setPlusMinusVisible(showAddOrReduceBtn);
			bottomLayout.setStatus(buttonStatus);
			bottomLayout.setAmountRangeDesc(amountRangeDesc);
		}
		if (buyStateView.getVisibility() == View.VISIBLE) {
			if (productInfo instanceof LiCaiBoDetailInfo) {
				buyStateView
						.setLiCaiBoDetailInfo((LiCaiBoDetailInfo) productInfo);
				// The amount label is set only for a buyable product with a positive ticket
				// amount; for example, ticketAmount 50 gives formatAmount(50) followed by "元".
				if (BuyState.CAN_BUY == ((LiCaiBoDetailInfo) productInfo)
						.getBuyState() && ticketAmount > 0) {
					buyStateView
							.setLcjAmount(NumberUtil
									.formatAmount(ticketAmount)
									+ "元");
				}
			}
		}

		// Registered whichever bar is shown; the listener returns at once while the bottom layout
		// is hidden.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setJiaCaiBottomListener(this);
		}
		if (buyStateView.getVisibility() == View.VISIBLE) {
			buyStateView.setLcjChoiceClick(new LcjChoiceClickListener());
			buyStateView.setLcbBuyClick(new BuyClickListener());
		}
		// Loaded last, after both clients are attached, so progress and title callbacks from the
		// first page reach them.
		webView.loadUrl(webViewUrl);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and finishes the activity only when there is none;
		// the back key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStatusClick(ButtonState buttonState) {
		// Stored before the login check so that, after login, onNewIntent can replay the purchase
		// with this state.
		buttonStatus = buttonState;
		if (!App.getInstance().isLogined()) {
			InputPhoneNumAc.start((Activity) this);
		} else {
			if (productInfo instanceof JiaCaiInfo) {
				handleBuyClick(buttonState, (JiaCaiInfo) productInfo);
			} else if (productInfo instanceof TiroProductDetailInfo) {
				handleBuyClick(buttonState, (TiroProductDetailInfo) productInfo);
			}
		}
	}

	@Override
	public void onStatusClick(ButtonState buttonState, String desc) {
		buttonStatus = buttonState;
		// Same flow as the one-argument version, except it also keeps the description in buyDesc.
		buyDesc = desc;
		if (!App.getInstance().isLogined()) {
			InputPhoneNumAc.start((Activity) this);
		} else {
			if (productInfo instanceof JiaCaiInfo) {
				handleBuyClick(buttonState, (JiaCaiInfo) productInfo);
			} else if (productInfo instanceof TiroProductDetailInfo) {
				handleBuyClick(buttonState, (TiroProductDetailInfo) productInfo);
			}
		}
	}

	@Override
	public void onShowMessage(String message) {
		showToast(message);
	}

	@Override
	public void onAmountHint(String amount) {
		// The amount is mirrored into amountCache, and onResume pushes amount back into the bottom
		// layout.
		this.amount = amount;
		amountCache = this.amount;
	}

	@Override
	public void onRefresh() {
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("fp_id", fpId);
		map.put("uid", Store.getUserUid(this));
		// Uses request code 100, so the response falls into the non-LCB branch of onRequestSuccess
		// and rebuilds the bottom bar from a JiaCaiInfo.
		sendRequest("嘉财有道详情", map, 100, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bottomLayout != null) {
			bottomLayout.setAmount(amount);
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, Object object) {
		super.onRequestSuccess(requestCode, object);
		// For a buyable LCB product with default ticket ids, the current selection is replaced by
		// those defaults. An existing list is cleared in place; otherwise a new one is created.
		if (lcbRequestCode == requestCode) {
			LiCaiBoDetailInfo info = (LiCaiBoDetailInfo) object;
			buyStateView.setLiCaiBoDetailInfo(info);
			if (BuyState.CAN_BUY == info.getBuyState()
					&& StringUtils.isNotEmpty(info
							.getDefault_lcjids())) {
				if (ticketIdList == null) {
					ticketIdList = new ArrayList();
				} else {
					ticketIdList.clear();
				}
				ticketIdList.addAll(info
						.getDefault_lcjids_list());
				ticketAmount = info.getDefault_amount_double();
				ticketFees = info
						.getDefault_factoraget_double();
			}
		} else {
			if (object instanceof JiaCaiInfo) {
				JiaCaiInfo info = (JiaCaiInfo) object;
				// Maps vstaus and is_appointment to a button state. "0"/"0" gives NOT_TO_DATE,
				// "2"/"0" gives HAVE_FULL_TO_CAPACITY, "0" or "2" with "1" gives HAVE_APPOINTMENT
				// (e.g. "2"/"1"), and vstaus "1" gives NOT_FILL_TO_CAPACITY whatever the
				// appointment flag. Any other combination keeps the previous buttonStatus.
				if (info.getVstaus().equals("0") && info.getIs_appointment().equals("0")) {
					buttonStatus = ButtonState.NOT_TO_DATE;
				} else if (info.getVstaus().equals("2") && info.getIs_appointment().equals("0")) {
					buttonStatus = ButtonState.HAVE_FULL_TO_CAPACITY;
				} else if ((info.getVstaus().equals("0") || info.getVstaus().equals("2")) && info.getIs_appointment().equals("1")) {
					buttonStatus = ButtonState.HAVE_APPOINTMENT;
				} else if (info.getVstaus().equals("1")) {
					buttonStatus = ButtonState.NOT_FILL_TO_CAPACITY;
				}

				bottomLayout.setData(info);
				bottomLayout.setStatus(buttonStatus);
			}
		}
	}

	@Override
	public void onRequestFailure(int requestCode, ResultCallback content) {
		super.onRequestFailure(requestCode, content);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one rather than the intent
		// that first started the activity.
		setIntent(intent);
		if (intent != null) {
			String action = intent.getAction();
			if ("STATE_LOGINED".equals(action)) {
				// After login, an LCB page re-fetches its detail so default tickets can be
				// applied; other products continue the interrupted purchase.
				if ("LCB".equals(planSign)) {
					TreeMap<String, Object> map = new TreeMap<String, Object>();
					map.put("product_id", fpId);
					sendRequest("理财宝详情", map, lcbRequestCode);
				} else {
					if (productInfo instanceof JiaCaiInfo) {
						handleBuyClick(buttonStatus, (JiaCaiInfo) productInfo);
					} else if (productInfo instanceof TiroProductDetailInfo) {
						handleBuyClick(buttonStatus, (TiroProductDetailInfo) productInfo);
					}
				}
			} else {
				// 选择抵用券页面返回
				boolean isSelectLcj = intent.getBooleanExtra("LCJTICKET",
						false);
				// Acts only when LCJTICKET is true and LCJIDList is present. Amount and fees
				// default to 0 if their extras are missing.
				if (isSelectLcj && intent.hasExtra("LCJIDList")) {
					ticketIdList = intent
							.getStringArrayListExtra("LCJIDList");
					ticketAmount = intent.getDoubleExtra("LCJAmount",
							0.00);
					buyStateView.setLcjAmount(NumberUtil
							.formatAmount(ticketAmount)
							+ "元");
					ticketFees = intent.getDoubleExtra("LCJFees", 0.00);
				}
			}
		}
	}

	/**
	 * Separates LCB detail responses from the refresh request, which uses code 100.
	 */
	public static int lcbRequestCode = 220;

	// 购买按钮
	public final class BuyClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Login here is checked through Store, while the bottom-bar clicks check
			// App.getInstance().
			if (!Store.isLogined()) {
				InputPhoneNumAc.start((Activity) JiaCaiWebView.this);
			} else {
				if (productInfo != null) {
					if (productInfo instanceof LiCaiBoDetailInfo) {
						LiCaiBoDetailInfo info = (LiCaiBoDetailInfo) productInfo;
						// The ticket amount must lie within the product's limits. For example,
						// with a minimum of 100, an amount of 50 shows a toast and stops; with a
						// maximum of 1000, an amount of 1200 does the same.
						if(ticketAmount < info.getMin_invest_amount_double()) {
							showToast("该产品最低需要："
									+ info.getMin_invest_amount() + " 元体验金！");
							return;
						}
						if(ticketAmount > info.getMax_invest_amount_double()) {
							showToast("该产品还剩下："
									+ info.getMax_invest_amount_double()
									+ " 元体验金！");
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putString("", fpId);
						bundle.putString("plan_sign", info.getPlan_sign());
						// Only an in-range amount reaches this point; the buy screen receives
						// business type "4" along with the ticket ids, amount, fees and minimum.
						bundle.putString("businessType", "4");
						bundle.putStringArrayList("LcjTicketIdList", ticketIdList);
						bundle.putDouble("LcjAmount", ticketAmount);
						bundle.putDouble("LcjTicketFees", ticketFees);
						bundle.putDouble("LcjMinAmount", info.getMin_invest_amount_double());
						bundle.putString("productName", productName);
						openActivity(FinancialBuyAc.class, bundle);
						TCAgent.c(
								JiaCaiWebView.this,
								"理财：" + info.getProduct_name()
										+ "：按钮-立即抢购");
					}
				}
			}
		}
	}

	// 选择卡券
	public final class LcjChoiceClickListener implements View.OnClickListener {

		@Override
		public final void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if (!Store.isLogined()) {
				InputPhoneNumAc.start((Activity) JiaCaiWebView.this);
			} else {
				if (productInfo != null) {
					if (productInfo instanceof LiCaiBoDetailInfo) {
						// The picker receives the current selection and this class's name; the
						// else branch of onNewIntent, which reads LCJIDList, handles its return.
						Intent intent = new Intent(JiaCaiWebView.this,
								SelectLiCaiJinAc.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("LCJIDList", ticketIdList);
						bundle.putString("product_id", fpId);
						bundle.putDouble("LcjMinAmount",
								((LiCaiBoDetailInfo) productInfo)
										.getMin_invest_amount_double());
						bundle.putString("product_name",
								((LiCaiBoDetailInfo) productInfo)
										.getProduct_name());
						bundle.putString("fromClassName", JiaCaiWebView.this.getClass().getName());
						intent.putExtras(bundle);
						startActivity(intent);
						TCAgent.c(
								JiaCaiWebView.this,
								"理财："
										+ ((LiCaiBoDetailInfo) productInfo)
												.getProduct_name()
										+ "：跳转-选择体验金");
					}
				}
			}
		}
	}

	/** 软键盘弹出时把底部购买栏移到键盘上方，收起时复原 */
	static final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private final JiaCaiWebView activity;

		GlobalLayoutListener(JiaCaiWebView activity) {
			this.activity = activity;
		}

		@Override
		public void onGlobalLayout() {
			// Only the standard bottom bar is moved, so LCB pages skip all keyboard handling.
			if (activity.bottomLayout.getVisibility() != View.VISIBLE) {
				return;
			}
			if (activity.bottomLayout.isFocusInEditext()) {
				int screenHeight = activity.contentView.getRootView().getHeight();
				Rect r = new Rect();
				activity.contentView.getWindowVisibleDisplayFrame(r);
				// Keyboard height is the root view height minus the visible frame height; for
				// example, a root of 1920 with a visible frame from 0 to 1100 gives 820.
				activity.bottomLayout.setKeyboardHeight(screenHeight - (r.bottom - r.top));
			} else {
				// Without focus in the amount field, the offset is reset to 0 and the purchase
				// button is shown again.
				activity.bottomLayout.setKeyboardHeight(0);
				activity.bottomLayout.showBottomButton();
			}
		}
	}

	/** 加载进度和网页标题：没有传入标题时用网页的标题 */
	static final class JiaCaiWebChromeClient extends WebChromeClient {
		private final JiaCaiWebView activity;

		JiaCaiWebChromeClient(JiaCaiWebView activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			activity.progressBar.setProgress(newProgress);
			// The bar is hidden once loading reaches 100.
			if (newProgress >= 100) {
				activity.progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A passed-in title always wins; the page title is used only when none was given and
			// the page supplies a non-empty one.
			if (TextUtils.isEmpty(activity.webViewTitle) && !TextUtils.isEmpty(title)) {
				activity.setTitleText(title);
			}
		}
	}

	/** 页面内的链接在本页打开，加载时显示进度条 */
	static final class JiaCaiWebViewClient extends ProgressWebViewClient {
		JiaCaiWebViewClient(JiaCaiWebView activity) {
			// Hands the activity's progress bar to the shared client; that bar must already be
			// found, which onCreate ensures before attaching this client.
			super(activity.progressBar);
		}
	}
}
