/*
 * Buys each kind of product against the stub server as user 10001, then checks the screens, the
 * toasts and the server's records. The helpers chain a purchase. row opens a product from a list
 * and type fills the detail page's amount. buy taps through to FinancialBuyAc, and confirm waits
 * for that page's loading dialog to close before paying and following the result page. product,
 * user and last read the server's live JSON, so a test can change a product before a screen loads
 * and compare balances afterwards, always starting from 12,580.50. firstPurchase empties the
 * purchase records so the newcomer-only products can be bought.
 */
package com.obtelio.bkclient.tabmain.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obtelio.bkclient.tabmain.account.AccountRecordsTest.pullDown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.buy.CouponAc;
import com.obtelio.bkclient.tabmain.buy.FinancialBuyAc;
import com.obtelio.bkclient.model.BalanceBuyResultInfo;
import com.obtelio.bkclient.model.LoanTransferInfo;
import com.obtelio.bkclient.model.VoucherItemInfo;
import com.obtelio.bkclient.tabmain.account.myloan.AccountInvestAc;
import com.obtelio.bkclient.tabmain.buy.result.FinancialBuyResultOkAc;
import com.obtelio.bkclient.tabmain.buy.result.ProductBuyResultOkAc;
import com.obtelio.bkclient.tabmain.financial.common.BackSectionDetailAc;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiDetailAc;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiLiCaiBaoDetailAc;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiNewJoinDetailAc;
import com.obtelio.bkclient.tabmain.financial.jiacai.JiaCaiWYHDetailAc;
import com.obtelio.bkclient.tabmain.financial.loan.LoanDetailAc;
import com.obtelio.bkclient.tabmain.financial.tranloan.TransferLoanDetailAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiaCaiSecretaryOpenAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.jiacai.JiacaiTypeListAc;
import com.obtelio.bkclient.tabmain.selmenex.inverst.loan.LoanListAc;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class InvestTest extends AppTest {

    /**
     * Robolectric's application context, used for Store and for the intents delivered with
     * newIntent.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Only the uid is stored, so every test here acts as user 10001 on the stub server.
        Store.setUserUid(app, "10001");
    }

    static JsonObject user() {
        // This is the server's live user record, so a balance read from it reflects the purchase
        // the app has just made.
        return StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    static JsonObject product(String key, int i) {
        // Returns the live product row, so addProperty on it changes what the server answers on
        // the next load.
        return StubServer.state().getAsJsonArray(key).get(i).getAsJsonObject();
    }

    /** Taps row n of the list once the server's rows are in, and follows the screen it opens. */
    static <T extends Activity> T row(Activity list, int n, Class<T> cls) {
        ListView lv = list.findViewById(R.id.lv);
        // The list fills only after the server replies, so this waits until the adapter holds row
        // n; tapping earlier would hit an empty list.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > n);
        lv.performItemClick(null, n, n);
        return follow(list, cls);
    }

    static void type(Activity a, String amount) {
        // The bottom bar becomes visible only once the product has loaded; typing before that
        // could be overwritten by the load.
        await(() -> a.findViewById(R.id.bottomLayout).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.edt_balance)).setText(amount);
    }

    /** Waits until the purchase page's loading dialog has closed on the server's figures. */
    static void loaded(FinancialBuyAc buy) {
        // The wait ends once the latest dialog is not a ProgressDialog or is no longer showing.
        // This includes the case where no dialog has been shown at all, since null fails
        // instanceof.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Confirms the purchase page once it has loaded, and follows the result. */
    static ProductBuyResultOkAc confirm(FinancialBuyAc buy) {
        loaded(buy);
        click(buy, R.id.btn_buy);
        // The buy request is asynchronous, so following before the next activity is queued would
        // find nothing.
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        return follow(buy, ProductBuyResultOkAc.class);
    }

    /** Buys what the detail page shows with the amount typed into its bottom bar. */
    static ProductBuyResultOkAc buy(Activity detail, String amount) {
        type(detail, amount);
        click(detail, R.id.btn_buyImm);
        return confirm(follow(detail, FinancialBuyAc.class));
    }

    static JsonObject last(String key) {
        com.google.gson.JsonArray rows = StubServer.state().getAsJsonArray(key);
        // An empty array would make get(-1) throw, so this is only called after a purchase has
        // added a row.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** The seed user as one who has not invested yet: newcomer products are for a first purchase. */
    static void firstPurchase() {
        // Replacing both arrays with empty ones makes the server see no earlier loan investment or
        // plan join for this user.
        for (String key : new String[] {"investments", "jiacai_joins"}) {
            StubServer.state().add(key, new com.google.gson.JsonArray());
        }
    }

    static void toast(String text) {
        // Only the latest toast is compared; an earlier toast that has since been replaced does
        // not end the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLoanIsBoughtFromItsListWithTheBalance() {
        LoanDetailAc detail = row(start(LoanListAc.class, null), 0, LoanDetailAc.class);
        buy(detail, "1000");
        // 12,580.50 − 1,000 = 11,580.50, and the loan's need_amount drops by the same 1,000 to
        // 64,000.00.
        assertEquals("11,580.50", user().get("balance").getAsString());
        assertEquals("64,000.00", product("loans", 0).get("need_amount").getAsString());
        JsonObject row = last("investments");
        // The new investment row names loan 2001 and user 10001, for the full amount.
        assertEquals("2001", row.get("lid").getAsString());
        assertEquals("1,000.00", row.get("amount").getAsString());
        assertEquals("10001", row.get("uid").getAsString());
    }

    @Test
    public void aJiaCaiPlanIsBoughtFromItsListInWholeSteps() {
        Intent list = new Intent().putExtra("fp_pid", "128");
        JiaCaiDetailAc detail = row(start(JiacaiTypeListAc.class, list), 0, JiaCaiDetailAc.class);
        type(detail, "1000");
        // Each plus tap adds 1,000, so 1,000 typed plus two taps reads 3,000.00.
        click(detail, R.id.iv_jia);
        click(detail, R.id.iv_jia);
        assertEquals("3,000.00", text(detail, R.id.edt_balance));
        // 2,500 is not a whole step. The balance falls by 2,000 to 10,580.50 and the plan's
        // remainder by the same 2,000 to 598,000.00, so the purchase went through at 2,000.
        buy(detail, "2500");
        assertEquals("10,580.50", user().get("balance").getAsString());
        assertEquals("598,000.00", product("jiacai", 0).get("amount_remain").getAsString());
        assertEquals("3001", last("jiacai_joins").get("fp_id").getAsString());
    }

    @Test
    public void aLoanAmountUnderTheMinimumOrOverWhatRemainsIsRefusedOrCut() {
        Intent loan = new Intent().putExtra("", "2002");
        LoanDetailAc detail = start(LoanDetailAc.class, loan);
        type(detail, "30");
        click(detail, R.id.btn_buyImm);
        // 30 is under the 50 minimum, so the detail page refuses it before opening the purchase
        // page.
        toast("投标金额不符，最低50元起投！");
        assertNull(shadowOf(detail).peekNextStartedActivity());
        // A lone "." counts as no amount and gets the empty-amount toast rather than the minimum
        // one.
        type(detail, ".");
        click(detail, R.id.btn_buyImm);
        toast("您没有填写金额");
        type(detail, "9000");
        click(detail, R.id.btn_buyImm);
        // 9,000 is more than the 6,000.00 still open on loan 2002. The amount is reset, and the
        // purchase page still opens, with AMOUNT set to 6000.00.
        toast("本产品当前购买金额上限为6000.00元，已重置您的购买金额");
        assertEquals("6000.00", follow(detail, FinancialBuyAc.class).getIntent().getStringExtra("AMOUNT"));
    }

    @Test
    public void soldOutProductsOfferNoPurchase() {
        LoanDetailAc loan = start(LoanDetailAc.class, new Intent().putExtra("", "2003"));
        // The button is set up only once the server's product arrives, and the visibility wait
        // covers that.
        await(() -> loan.findViewById(R.id.btn_buyNow).getVisibility() == View.VISIBLE);
        assertEquals("已售罄", text(loan, R.id.btn_buyNow));
        // A sold-out loan hides the amount input altogether, while the sold-out plan instead
        // offers to book the next period.
        assertEquals(View.GONE, loan.findViewById(R.id.ll_InputBuy).getVisibility());
        JiaCaiDetailAc plan = start(JiaCaiDetailAc.class, new Intent().putExtra("", "3002"));
        await(() -> plan.findViewById(R.id.btn_buyNow).getVisibility() == View.VISIBLE);
        assertEquals("预约下期", text(plan, R.id.btn_buyNow));
    }

    @Test
    public void theTenderCountdownRunsDownToStopped() {
        // 90,061 seconds = 86,400 + 3,600 + 60 + 1, which is 1 day 01:01:01. Only the first
        // seconds digit is matched, because the clock may already have ticked down to 00.
        product("loans", 0).addProperty("time_remaining", "90061");
        LoanDetailAc detail = start(LoanDetailAc.class, new Intent().putExtra("", "2001"));
        await(() -> text(detail, R.id.tv_leftTime).startsWith("剩余时间：1天01时01分0"));
        product("loans", 0).addProperty("time_remaining", "2");
        // onReload fetches the product again, so the new 2-second remainder restarts the
        // countdown.
        detail.onReload();
        await(() -> text(detail, R.id.tv_leftTime).equals("剩余时间：0天00时00分02秒"));
        // Advancing the main looper by 3 seconds runs the 2-second countdown past zero, after
        // which the label switches to the stopped text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("项目招标已停止", text(detail, R.id.tv_leftTime));
    }

    @Test
    public void aChosenCouponLowersWhatTheBalancePaysAndIsUsedUp() {
        Intent intent = new Intent().putExtra("", "2001").putExtra("businessType", "1").putExtra("AMOUNT", "1000")
                .putExtra("productName", "消费借款2001");
        // The page is built through a controller rather than start so that newIntent can deliver
        // the coupon screen's answers to the same activity.
        ActivityController<FinancialBuyAc> c = Robolectric.buildActivity(FinancialBuyAc.class, intent).setup();
        FinancialBuyAc buy = c.get();
        loaded(buy);
        // A coupon intent without COUPONINFO means no coupon has been chosen.
        c.newIntent(new Intent(app, FinancialBuyAc.class).putExtra("coupon", true));
        assertEquals("不使用优惠券", text(buy, R.id.tv_coupon));
        click(buy, R.id.ll_coupon);
        CouponAc coupons = follow(buy, CouponAc.class);
        ListView lv = coupons.findViewById(R.id.lv_records);
        // The stub offers two coupons for this purchase.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 1, 1);
        // Tapping row 1 returns nothing; row 0 does return a choice.
        assertNull(shadowOf(coupons).peekNextStartedActivity());
        lv.performItemClick(null, 0, 0);
        Intent chosen = shadowOf(coupons).getNextStartedActivity();
        c.newIntent(chosen);
        // The chosen coupon takes 20 off the 1,000, leaving 980 to pay from the balance.
        assertEquals("使用账户余额支付980元", text(buy, R.id.tv_balance));
        VoucherItemInfo interest = new VoucherItemInfo();
        interest.type = "99";
        interest.amount = "1";
        // With a type 99 coupon the page still charges the full 1,000 to the balance.
        c.newIntent(new Intent(app, FinancialBuyAc.class).putExtra("coupon", true).putExtra("COUPONINFO", interest));
        assertEquals("使用账户余额支付1000元", text(buy, R.id.tv_balance));
        interest.type = "1";
        interest.amount = "10.1";
        // A type 1 coupon of 10.1 is subtracted as given: 1,000 − 10.1 = 989.9.
        c.newIntent(new Intent(app, FinancialBuyAc.class).putExtra("coupon", true).putExtra("COUPONINFO", interest));
        assertEquals("使用账户余额支付989.9元", text(buy, R.id.tv_balance));
        // Choosing the first coupon again is what gets paid with: 12,580.50 − 980 = 11,600.50.
        c.newIntent(chosen);
        confirm(buy);
        assertEquals("11,600.50", user().get("balance").getAsString());
        JsonArray used = StubServer.state().getAsJsonArray("coupons");
        // The used coupon's state becomes 3, and the untouched one keeps state 1.
        assertEquals("3", used.get(0).getAsJsonObject().get("state").getAsString());
        assertEquals("1", used.get(1).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void theSecretaryQueuesForTheNextPeriodWithinWholeThousands() {
        JiaCaiSecretaryAc secretary = start(JiaCaiSecretaryAc.class, new Intent().putExtra("plan_sign", "B"));
        await(() -> text(secretary, R.id.tv_state).equals("未开启"));
        click(secretary, R.id.box_state);
        ((EditText) secretary.findViewById(R.id.et_money_1)).setText("1500");
        ((EditText) secretary.findViewById(R.id.et_money_2)).setText("5000");
        click(secretary, R.id.btn_save);
        // 1,500 is refused because the amounts must be whole thousands.
        toast("投资金额只能为1000的整倍数");
        ((EditText) secretary.findViewById(R.id.et_money_1)).setText("1000");
        // With 1,000 and 5,000 both whole thousands, the save goes through and the open page shows
        // the queue place.
        click(secretary, R.id.btn_save);
        await(() -> shadowOf(secretary).peekNextStartedActivity() != null);
        JiaCaiSecretaryOpenAc open = follow(secretary, JiaCaiSecretaryOpenAc.class);
        assertEquals("第 1 位    ", text(open, R.id.tv_product));
        // The server's record holds the secretary switched on, status 1, for plan B.
        JsonObject row = StubServer.state().getAsJsonArray("secretaries").get(0).getAsJsonObject();
        assertEquals("1", row.get("secretary_status").getAsString());
        assertEquals("B", row.get("plan_sign").getAsString());
    }

    @Test
    public void aNewcomerProductIsBoughtByTheFirstPurchaseOnly() {
        firstPurchase();
        Intent intent = new Intent().putExtra("", "4001");
        JiaCaiNewJoinDetailAc detail = start(JiaCaiNewJoinDetailAc.class, intent);
        // firstPurchase let this first buy through. Afterwards the same product shows the
        // advanced-product button and the newcomer-only note instead.
        buy(detail, "1000");
        assertEquals("11,580.50", user().get("balance").getAsString());
        JiaCaiNewJoinDetailAc again = start(JiaCaiNewJoinDetailAc.class, intent);
        await(() -> again.findViewById(R.id.btn_buyNow).getVisibility() == View.VISIBLE);
        assertEquals("进阶产品", text(again, R.id.btn_buyNow));
        assertEquals("新手专享仅限首次投资的用户", text(again, R.id.tv_product_hide_des));
    }

    @Test
    public void theOlderResultPageListsTheOrderAndOpensTheInvestments() {
        // Gson accepts the single quotes and unquoted names here because its fromJson parses
        // leniently.
        BalanceBuyResultInfo info = new Gson().fromJson("{purchaseID:'7',amount:'1,000.00',detail_list:"
                + "[{detail_name:'购买金额',detail_value:'1,000.00元'}]}", BalanceBuyResultInfo.class);
        Intent intent = new Intent().putExtra("INFO", info).putExtra("businessType", "1");
        FinancialBuyResultOkAc result = start(FinancialBuyResultOkAc.class, intent);
        // Each detail_list entry becomes a row whose second child shows the entry's detail_value.
        ViewGroup row = (ViewGroup) ((ViewGroup) result.findViewById(R.id.list_result_detail)).getChildAt(0);
        assertEquals("1,000.00元", ((TextView) row.getChildAt(1)).getText().toString());
        click(result, R.id.btn_detail);
        follow(result, AccountInvestAc.class);
    }

    @Test
    public void theFixedSumNewcomerPlanBuysItsSum() {
        firstPurchase();
        JiaCaiWYHDetailAc detail = start(JiaCaiWYHDetailAc.class, new Intent().putExtra("", "4001"));
        // The description comes from the server's product, so its arrival shows the page has
        // loaded.
        await(() -> text(detail, R.id.tv_wyh_desc).equals("首次投资1000元，30天到期本息归还"));
        // This plan is bought at a fixed sum, so no amount is typed before buying.
        click(detail, R.id.btn_wanyuanhu_buy);
        confirm(follow(detail, FinancialBuyAc.class));
        assertEquals("11,580.50", user().get("balance").getAsString());
    }

    /** A one-digit term with a one-character unit shows on a plan's and a loan's detail screen. */
    @Test
    public void aShortTermShowsOnTheDetailScreens() {
        product("jiacai", 0).addProperty("contract_period", "7");
        product("jiacai", 0).addProperty("contract_period_unit", "天");
        JiaCaiDetailAc plan = start(JiaCaiDetailAc.class, new Intent().putExtra("", "3001"));
        await(() -> "7天".equals(text(plan, R.id.tv_cycle)));
        product("loans", 0).addProperty("cycle", "7");
        // With loan_cycle_attr 1, the loan's cycle of 7 shows in days, just like the plan's unit.
        product("loans", 0).addProperty("loan_cycle_attr", "1");
        LoanDetailAc loan = start(LoanDetailAc.class, new Intent().putExtra("", "2001"));
        await(() -> "7天".equals(text(loan, R.id.tv_cycle)));
    }

    /** A pull-down refresh of a product's detail that fails ends its refreshing. */
    @Test
    public void aFailedRefreshOfAProductsDetailEnds() {
        JiaCaiWYHDetailAc newcomer = start(JiaCaiWYHDetailAc.class, new Intent().putExtra("", "4001"));
        TransferLoanDetailAc transfer = start(TransferLoanDetailAc.class, new Intent().putExtra("tpid", "6001"));
        await(() -> newcomer.findViewById(R.id.sv_parent).getVisibility() == View.VISIBLE
                && transfer.findViewById(R.id.scroll_container).getVisibility() == View.VISIBLE);
        // With the server down, both refreshes fail, and each must still stop refreshing.
        StubServer.stop();
        for (View v : new View[] {newcomer.findViewById(R.id.sv_parent), transfer.findViewById(R.id.scroll_container)}) {
            PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) v;
            pullDown(ptr);
            // The refresh is running before its failed request comes back; the failure is what
            // ends it.
            assertTrue(ptr.isRefreshing());
            await(() -> !ptr.isRefreshing());
        }
    }

    @Test
    public void aPurchaseOverWhatRemainsByNowIsRefusedAndCostsNothing() {
        Intent intent = new Intent().putExtra("", "2002").putExtra("businessType", "1").putExtra("AMOUNT", "6000");
        FinancialBuyAc buy = start(FinancialBuyAc.class, intent);
        loaded(buy);
        // The remainder is lowered after the page has loaded, so the page still holds 6,000 and
        // only the server's check at payment refuses it.
        product("loans", 1).addProperty("need_amount", "5,000.00");
        int invested = StubServer.state().getAsJsonArray("investments").size();
        click(buy, R.id.btn_buy);
        toast("投标金额超过剩余可投金额5,000.00元");
        assertNull(shadowOf(buy).peekNextStartedActivity());
        assertEquals("12,580.50", user().get("balance").getAsString());
        // A refused purchase changes neither the balance nor the investment list.
        assertEquals(invested, StubServer.state().getAsJsonArray("investments").size());
    }

    @Test
    public void aTransferIsListedAndBoughtFromItsDetail() {
        LoanListAc list = start(LoanListAc.class, new Intent().putExtra("type", "transfer"));
        ListView lv = list.findViewById(R.id.lv);
        // The transfer list only has to show at least one row; the purchase itself starts from the
        // detail page.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        TransferLoanDetailAc detail = start(TransferLoanDetailAc.class, new Intent().putExtra("tpid", "6001"));
        buy(detail, "2000");
        assertEquals("10,580.50", user().get("balance").getAsString());
        // 2,000 comes off both the balance and the transfer's need_amount.
        assertEquals("6,000.00", StubServer.state().getAsJsonArray("transfers").get(0).getAsJsonObject()
                .get("need_amount").getAsString());
    }

    @Test
    public void aTransfersRepaymentsShowInterestMonthlyAndThePrincipalLast() {
        LoanTransferInfo info = new Gson().fromJson("{state:'0',progress:'20',need_amount:'8,000.00'}",
                LoanTransferInfo.class);
        Intent intent = new Intent().putExtra("LOANINFO", info).putExtra("LID", "6001").putExtra("product_id", "6001");
        BackSectionDetailAc plan = start(BackSectionDetailAc.class, intent);
        ListView list = ((PullToRefreshListView) plan.findViewById(R.id.lv_records)).getRefreshableView();
        // More than nine rows must be in the adapter so that row 9 exists.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 9);
        // Row 1 is a month that pays only its 100.00 of interest, while row 9 repays the principal
        // together with the interest, 10,100.00 in all.
        assertEquals("100.00 利息100.00", ((TextView) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1))
                .getText().toString());
        assertEquals("10,100.00 利息100.00", ((TextView) ((ViewGroup) list.getAdapter().getView(9, null, list)).getChildAt(1))
                .getText().toString());
    }

    @Test
    public void aLiCaiBaoIsPaidWithLiCaiJinAndNotTheBalance() {
        JiaCaiLiCaiBaoDetailAc detail = start(JiaCaiLiCaiBaoDetailAc.class, new Intent().putExtra("", "7001"));
        ViewGroup buyState = detail.findViewById(R.id.lcb_buy_state);
        // The first row of the buying panel shows the LiCaiJin on hand, 200.00, and tapping the
        // second row opens the purchase page.
        await(() -> ((TextView) ((ViewGroup) buyState.getChildAt(0))
                .getChildAt(1)).getText().toString().equals("200.00元"));
        buyState.getChildAt(1).performClick();
        confirm(follow(detail, FinancialBuyAc.class));
        // The balance stays at 12,580.50 because the purchase is paid from the third coupon, which
        // is now in state 3. The product's remainder falls by 200 to 179,800.00.
        assertEquals("12,580.50", user().get("balance").getAsString());
        assertEquals("3", StubServer.state().getAsJsonArray("coupons").get(2).getAsJsonObject().get("state").getAsString());
        assertEquals("179,800.00", product("licaibao", 0).get("amount_remain").getAsString());
    }
}
