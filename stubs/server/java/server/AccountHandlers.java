// Stand-in for the lending backend: the handlers of the account centre's screens (figures, investments, payments received, repayment, net-value loan, referral, tickets, messages).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer.Refusal;

class AccountHandlers {
    /**
     * Rows per page for page(); a request's "count" chooses which page of this size is returned.
     */
    static final int PAGE = 20;

    /**
     * Keys are request names; each handler gets the request parameters p and the shared store s,
     * and most first resolve the user with Handlers.user, which can refuse the request. Several
     * names share one helper and differ only in the key or status they pass.
     */
    static void register(Map<String, StubServer.Handler> h) {
        // Both account names answer with the same full figures object.
        h.put("assetsAccount", (p, s) -> figures(s, Handlers.user(p, s)));
        h.put("incomeAccount", (p, s) -> figures(s, Handlers.user(p, s)));
        h.put("detailaccount", AccountHandlers::moneyFlow);
        h.put("claimsIndex", AccountHandlers::claimsIndex);
        h.put("claimsList", (p, s) -> page(claims(s, Handlers.user(p, s), p.get("status")), p));
        h.put("payeeinfo", AccountHandlers::payeeInfo);
        // The "lid" names look the investment up by its lid; the transfer names compare its
        // project_type with the request's "tpld".
        h.put("payeeloaninfo", (p, s) -> projectInfo(investment(p, s, "lid")));
        h.put("payeetransferinfo", (p, s) -> projectInfo(investment(p, s, "project_type")));
        h.put("payeeloanbaseinfo", (p, s) -> returnMoney(investment(p, s, "lid")));
        h.put("payeetransferbaseinfo", (p, s) -> returnMoney(investment(p, s, "project_type")));
        h.put("repaymentIndex", AccountHandlers::repaymentIndex);
        h.put("repaymentList", (p, s) -> page(dues(s, Handlers.user(p, s), p.get("lid"), false), p));
        h.put("repaymentDetail", AccountHandlers::repaymentDetail);
        h.put("repaymentByUid", AccountHandlers::repay);
        h.put("netLoanIndex", AccountHandlers::netLoanIndex);
        h.put("netLoanAdd", AccountHandlers::netLoanAdd);
        h.put("loanRecordList", (p, s) -> page(rows(s, "loan_applications", Handlers.user(p, s)), p));
        h.put("v320/financialIndex", AccountHandlers::financialIndex);
        h.put("financialList", (p, s) -> page(joins(s, Handlers.user(p, s), p.get("status")), p));
        h.put("financial/financialDetail", (p, s) -> planDetail(join(p, s)));
        h.put("fpQuit", AccountHandlers::quit);
        h.put("fpConfirmQuit", AccountHandlers::confirmQuit);
        h.put("editIncomeSet", AccountHandlers::incomeSet);
        h.put("v320/myrecommend", AccountHandlers::myRecommend);
        h.put("v320/recommendList", (p, s) -> page(referrals(s, Handlers.user(p, s), true), p));
        h.put("v320/resultRecommend", (p, s) -> page(referrals(s, Handlers.user(p, s), false), p));
        // These lists use pageOrNone, so a page past the end gives null rather than an empty
        // array.
        h.put("couponlist", (p, s) -> pageOrNone(rows(s, "tickets", Handlers.user(p, s)), p));
        h.put("prizelist", (p, s) -> pageOrNone(rows(s, "prizes", Handlers.user(p, s)), p));
        h.put("experience", AccountHandlers::experience);
        h.put("messagelist", (p, s) -> pageOrNone(rows(s, "messages", Handlers.user(p, s)), p));
        h.put("editmessageflg", AccountHandlers::readMessage);
    }

    /** The user's rows of a top-level array, newest first (the arrays grow at their end). */
    static List<JsonObject> rows(JsonObject s, String key, JsonObject u) {
        // The list holds the store's own objects, not copies, so handlers that edit a returned row
        // change the store. Each element of the array must be an object with a "uid".
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(u.get("uid").getAsString())) {
                // Inserting at the front reverses the store's order, so the last-added row comes
                // first.
                r.add(0, e.getAsJsonObject());
            }
        }
        return r;
    }

    /** Page "count" (from 1) of 20 rows; past the end an empty page. */
    static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        // A "count" below 1 is clamped to page 1. With "count" 3, from is 40 and rows 40 to 59 are
        // returned; if from is at or past the list size, the loop does not run and the page is
        // empty.
        int from = (Math.max(1, Handlers.num(p.getOrDefault("count", "1"))) - 1) * PAGE;
        JsonArray r = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            r.add(all.get(i));
        }
        return r;
    }

    /** The same page, or no result at all when it is empty: the screens of the older layer read that as the end. */
    static JsonArray pageOrNone(List<JsonObject> all, Map<String, String> p) {
        JsonArray r = page(all, p);
        // The empty page becomes null here.
        return r.size() == 0 ? null : r;
    }

    static double sum(List<JsonObject> rows, String key) {
        double d = 0;
        for (JsonObject o : rows) {
            d += Handlers.money(o.get(key));
        }
        return d;
    }

    static LocalDate date(JsonElement e) {
        // Only the first ten characters are parsed, so a "yyyy-MM-dd" prefix followed by a time
        // still works; a shorter string throws.
        return LocalDate.parse(e.getAsString().substring(0, 10));
    }

    /** The user's figures: assets by kind, income by kind, what comes in next and what is due next. */
    static JsonObject figures(JsonObject s, JsonObject u) {
        LocalDate today = LocalDate.now();
        // Claims assets start from the amounts of investments still bidding (status "1"); the loop
        // below adds the principal of repaying investments not yet received.
        double claims = sum(claims(s, u, "1"), "amount"), claimsIncome = 0, ff = 0, ffIncome = 0, loans = 0;
        JsonObject next = null;
        for (JsonObject d : payees(s, u)) {
            String state = d.get("state").getAsString();
            // Unreceived principal counts as an asset, while only interest already received counts
            // as income.
            if (!state.equals("已收") && d.get("type").getAsString().equals("本金")) {
                claims += Handlers.money(d.get("amount"));
            } else if (state.equals("已收") && d.get("type").getAsString().equals("利息")) {
                claimsIncome += Handlers.money(d.get("amount"));
            }
            // The earliest pending payment is kept; on a tie the first one found stays, since
            // isBefore is strict.
            if (state.equals("待收") && (next == null || date(d.get("should_date")).isBefore(date(next.get("should_date"))))) {
                next = d;
            }
        }
        // Earnings of every plan count as income, exited ones included, but only plans not exited
        // (status other than "2") count as assets, with principal plus earnings.
        for (JsonObject j : rows(s, "jiacai_joins", u)) {
            ffIncome += Handlers.money(j.get("earned_amount"));
            if (!j.get("status").getAsString().equals("2")) {
                ff += Handlers.money(j.get("amount_join")) + Handlers.money(j.get("earned_amount"));
            }
        }
        // A borrowing with any unpaid instalment counts at its full amount, not at what is left to
        // repay.
        for (JsonObject b : rows(s, "borrowings", u)) {
            if (!dues(s, u, b.get("lid").getAsString(), true).isEmpty()) {
                loans += Handlers.money(b.get("amount"));
            }
        }
        double balance = Handlers.money(u.get("balance")), income = 0;
        JsonObject r = new JsonObject();
        // For example, balance 100, plans 1000, claims 500 and an open loan of 300 give a net
        // asset of 1300.
        r.addProperty("net_asset", Handlers.money(balance + ff + claims - loans));
        r.addProperty("ff_assets", Handlers.money(ff));
        r.addProperty("claims_assets", Handlers.money(claims));
        r.add("balance", u.get("balance"));
        r.addProperty("loan_assets", Handlers.money(loans));
        r.addProperty("total_income", Handlers.money(ffIncome + claimsIncome));
        r.addProperty("ff_income", Handlers.money(ffIncome));
        r.addProperty("claims_income", Handlers.money(claimsIncome));
        // "day" is only set when something is pending, and it is never negative, because payee
        // marks a payment pending only when its day is today or later.
        if (next != null) {
            for (JsonObject d : payees(s, u)) {
                // All payments due on the same day as the earliest one are added, interest and
                // principal alike; both dates come from LocalDate.toString, so the element
                // comparison matches equal days.
                income += d.get("should_date").equals(next.get("should_date")) ? Handlers.money(d.get("amount")) : 0;
            }
            r.addProperty("day", String.valueOf(ChronoUnit.DAYS.between(today, date(next.get("should_date")))));
        }
        r.addProperty("payee_new_amount", Handlers.money(income));
        // dues sorts by should_time, so the first entry is the earliest unpaid instalment.
        List<JsonObject> due = dues(s, u, null, true);
        r.addProperty("is_repayment", due.isEmpty() ? "0" : "1");
        if (!due.isEmpty()) {
            JsonObject d = due.get(0);
            // A due day already passed gives negative days: three days late yields is_overdue "1"
            // and rep_day "3". These keys are absent when nothing is due, which repaymentIndex
            // allows for.
            long days = ChronoUnit.DAYS.between(today, date(d.get("should_time")));
            r.addProperty("is_overdue", days < 0 ? "1" : "0");
            r.addProperty("rep_day", String.valueOf(Math.abs(days)));
            r.add("rep_new_amount", d.get("should_amount"));
        }
        r.addProperty("total_quota", Handlers.money(quota(s, u, ff + claims)));
        return r;
    }

    /** The account centre's figures over the user's own fields. */
    static JsonObject overview(JsonObject account, JsonObject u, JsonObject s) {
        // Only keys the account object already has are overwritten; other figures are dropped, and
        // the account passed in is changed and returned.
        for (Map.Entry<String, JsonElement> e : figures(s, u).entrySet()) {
            if (account.has(e.getKey())) {
                account.add(e.getKey(), e.getValue());
            }
        }
        return account;
    }

    static Object moneyFlow(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), r = new JsonObject();
        r.add("balance", u.get("balance"));
        // The frozen amount is the total of investments still bidding.
        r.addProperty("freeze", Handlers.money(sum(claims(s, u, "1"), "amount")));
        JsonArray list = new JsonArray();
        // The page of flows is newest first, and each entry is renamed to the field names of the
        // response.
        for (JsonElement e : page(rows(s, "money_flow", u), p)) {
            JsonObject f = e.getAsJsonObject(), o = new JsonObject();
            o.add("type", f.get("remark"));
            o.add("amount", f.get("amount"));
            o.add("trade_date", f.get("time"));
            o.add("fund", f.get("balance"));
            list.add(o);
        }
        r.add("fund_list", list);
        return r;
    }

    /** Investments of one status: "0" repaying (success), "1" bidding (pending), "2" failed. */
    static List<JsonObject> claims(JsonObject s, JsonObject u, String status) {
        List<JsonObject> r = rows(s, "investments", u);
        // removeIf acts on the fresh list from rows, so the store's array is left unchanged.
        r.removeIf(o -> !o.get("state").getAsString().equals(status));
        return r;
    }

    static Object claimsIndex(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), f = figures(s, u), r = new JsonObject();
        List<JsonObject> success = claims(s, u, "0");
        double income = 0, total = 0;
        for (JsonObject d : payees(s, u)) {
            // Unlike claims_income in figures, this adds every interest payment, whether received
            // or pending.
            income += d.get("type").getAsString().equals("利息") ? Handlers.money(d.get("amount")) : 0;
        }
        total = sum(success, "amount") + sum(claims(s, u, "1"), "amount");
        r.add("claims_assets", f.get("claims_assets"));
        r.addProperty("income_amount", Handlers.money(income));
        r.addProperty("total_amount", Handlers.money(total));
        r.addProperty("success_count", String.valueOf(success.size()));
        r.addProperty("pending_count", String.valueOf(claims(s, u, "1").size()));
        r.addProperty("fail_count", String.valueOf(claims(s, u, "2").size()));
        // The first page of repaying investments is always sent, whatever "count" the request
        // carries.
        r.add("claims_list", page(success, Map.of("count", "1")));
        return r;
    }

    /**
     * The payments an investment brings back: interest every month and the principal with the last one
     * (a loan counted in days pays both at its end); received once their day has passed.
     */
    static List<JsonObject> schedule(JsonObject inv) {
        List<JsonObject> r = new ArrayList<>();
        // The rate is read as an annual percentage.
        double amount = Handlers.money(inv.get("amount")), rate = Handlers.money(inv.get("rate")) / 100;
        int cycle = Handlers.num(inv.get("cycle").getAsString());
        boolean days = "1".equals(inv.get("cycle_type").getAsString());
        // A loan counted in days has a single period; otherwise there is one period per month of
        // the cycle, and a monthly cycle of 0 gives an empty list.
        int n = days ? 1 : cycle;
        LocalDate start = date(inv.get("invest_date"));
        for (int i = 1; i <= n; i++) {
            LocalDate when = days ? start.plusDays(cycle) : start.plusMonths(i);
            // For example 10000 at 12% over 3 months gives three interest payments of 100 with the
            // principal on the third; 10000 at 7.3% for 30 days gives one payment of 60 interest
            // plus the principal.
            double interest = days ? amount * rate * cycle / 365 : amount * rate / 12;
            r.add(payee(inv, "利息", interest, when, i, n));
            if (i == n) {
                r.add(payee(inv, "本金", amount, when, i, n));
            }
        }
        return r;
    }

    static JsonObject payee(JsonObject inv, String type, double amount, LocalDate when, int index, int total) {
        // A payment due today is still pending; only days strictly before today count as received.
        boolean received = when.isBefore(LocalDate.now());
        JsonObject d = new JsonObject();
        d.add("lid", inv.get("lid"));
        d.add("tpld", inv.get("project_type"));
        d.add("title", inv.get("title"));
        d.addProperty("type", type);
        d.addProperty("amount", Handlers.money(amount));
        d.addProperty("should_date", when.toString());
        d.addProperty("fact_date", received ? when.toString() : "");
        d.addProperty("state", received ? "已收" : "待收");
        d.addProperty("current_cycle", String.valueOf(index));
        d.addProperty("total_count", total);
        return d;
    }

    /**
     * The payments are rebuilt on each call and never stored, so their states follow today's date.
     */
    static List<JsonObject> payees(JsonObject s, JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject inv : claims(s, u, "0")) {
            r.addAll(schedule(inv));
        }
        return r;
    }

    /** The payments of the month that "date" (yyyy-MM-dd) falls in, with the month's totals. */
    static Object payeeInfo(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        // Only the "yyyy-MM" prefix of the date is used, so the parameter must have at least seven
        // characters.
        String month = p.getOrDefault("date", LocalDate.now().toString()).substring(0, 7);
        double received = 0, coming = 0, overdue = 0;
        int nReceived = 0, nComing = 0, nOverdue = 0;
        JsonArray detail = new JsonArray();
        for (JsonObject d : payees(s, u)) {
            if (d.get("should_date").getAsString().startsWith(month)) {
                double a = Handlers.money(d.get("amount"));
                if (d.get("state").getAsString().equals("已收")) {
                    received += a;
                    nReceived++;
                } else {
                    coming += a;
                    nComing++;
                }
                detail.add(d);
            }
        }
        JsonObject r = new JsonObject();
        // should_amount and should_count carry the received payments and fact_amount and
        // fact_count the pending ones; the overdue totals stay zero because schedule never yields
        // an overdue state.
        r.addProperty("should_amount", Handlers.money(received));
        r.addProperty("fact_amount", Handlers.money(coming));
        r.addProperty("overdue_amount", Handlers.money(overdue));
        r.addProperty("should_count", nReceived);
        r.addProperty("fact_count", nComing);
        r.addProperty("overdue_count", nOverdue);
        r.add("detail", detail);
        return r;
    }

    /** The user's investment that the request names by lid or by transfer id (tpld). */
    static JsonObject investment(Map<String, String> p, JsonObject s, String key) throws Refusal {
        // For "lid" the request's lid is read; for any other key the request's "tpld" is compared
        // with the investment's field of that name. The first match wins.
        String id = p.get(key.equals("lid") ? "lid" : "tpld");
        for (JsonObject o : rows(s, "investments", Handlers.user(p, s))) {
            if (o.get(key).getAsString().equals(id)) {
                return o;
            }
        }
        throw new Refusal("项目不存在");
    }

    static JsonObject projectInfo(JsonObject inv) {
        JsonObject r = new JsonObject();
        int left = 0;
        for (JsonObject d : schedule(inv)) {
            // Pending interest payments are counted as the periods still remaining.
            left += d.get("state").getAsString().equals("待收") && d.get("type").getAsString().equals("利息") ? 1 : 0;
        }
        r.add("title", inv.get("title"));
        r.add("amount", inv.get("amount"));
        r.add("loan_cycle_attr", inv.get("cycle_type"));
        r.add("cycle", inv.get("cycle"));
        r.add("rate", inv.get("rate"));
        r.addProperty("tag", "0");
        r.addProperty("guarantee", 1);
        r.addProperty("repayment_type", "按月付息，到期还本");
        // The bid count is derived from the lid: lid 105 gives 12 + 5 = 17.
        r.addProperty("bid_num", 12 + Handlers.num(inv.get("lid").getAsString()) % 20);
        r.addProperty("discount_flg", 0);
        r.addProperty("discount", "0");
        r.add("transfer_worth", inv.get("amount"));
        r.add("creditor_worth", inv.get("amount"));
        r.add("total_cycle", inv.get("cycle"));
        r.addProperty("remaining_cycle", String.valueOf(left));
        return r;
    }

    static JsonObject returnMoney(JsonObject inv) {
        List<JsonObject> plan = schedule(inv);
        double interest = 0, received = 0, left = 0;
        int done = 0;
        JsonArray detail = new JsonArray();
        for (JsonObject d : plan) {
            double a = Handlers.money(d.get("amount"));
            interest += d.get("type").getAsString().equals("利息") ? a : 0;
            if (d.get("state").getAsString().equals("已收")) {
                received += a;
                // Received principal adds to the received total but not to progress, which counts
                // received interest periods only.
                done += d.get("type").getAsString().equals("利息") ? 1 : 0;
            } else {
                left += a;
            }
            detail.add(d);
        }
        // The total period count is read from the last entry, so the schedule must hold at least
        // one entry.
        int total = plan.get(plan.size() - 1).get("total_count").getAsInt();
        JsonObject r = new JsonObject();
        r.add("bid_amount", inv.get("amount"));
        r.addProperty("interest", Handlers.money(interest));
        r.addProperty("progress", String.valueOf(done));
        r.addProperty("total_cycle", total);
        r.addProperty("fact_capital_interest", Handlers.money(received));
        r.addProperty("residue_capital_interest", Handlers.money(left));
        r.addProperty("total_count", total);
        r.add("detail", detail);
        return r;
    }

    /** The user's instalments (of one loan when lid is given), by due date; unpaid only when asked. */
    static List<JsonObject> dues(JsonObject s, JsonObject u, String lid, boolean unpaid) {
        List<JsonObject> r = rows(s, "repayments", u);
        // && binds tighter than ||: a row is dropped when it belongs to another loan (only if lid
        // is non-empty) or when unpaid instalments are asked for and this one is not payable.
        r.removeIf(o -> lid != null && !lid.isEmpty() && !o.get("lid").getAsString().equals(lid)
                || unpaid && !payable(o));
        // Timestamps are compared as strings, which orders them by time as long as all use the
        // same fixed-width format.
        r.sort((a, b) -> a.get("should_time").getAsString().compareTo(b.get("should_time").getAsString()));
        return r;
    }

    /** Statuses 0 (due), 4 and 6 (overdue) are still to be paid. */
    static boolean payable(JsonObject o) {
        // repay sets status "1", so a paid instalment no longer counts here.
        return "0".equals(o.get("repayment_status").getAsString()) || "4".equals(o.get("repayment_status").getAsString())
                || "6".equals(o.get("repayment_status").getAsString());
    }

    static Object repaymentIndex(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), f = figures(s, u), r = new JsonObject();
        List<JsonObject> due = dues(s, u, null, true);
        // should_repayment totals every unpaid instalment of every loan.
        r.addProperty("should_repayment", Handlers.money(sum(due, "should_amount")));
        r.add("balance", u.get("balance"));
        r.addProperty("is_overdue", f.has("is_overdue") ? f.get("is_overdue").getAsString() : "0");
        if (!due.isEmpty()) {
            r.add("lid", due.get(0).get("lid"));
            r.add("next_rid", due.get(0).get("rid"));
            r.add("should_amount", due.get(0).get("should_amount"));
            // overdue_amount is filled with the next instalment's full amount, whether or not it
            // is overdue.
            r.add("overdue_amount", due.get(0).get("should_amount"));
        }
        JsonArray loans = new JsonArray();
        // Every borrowing is listed, paid off or not.
        for (JsonObject b : rows(s, "borrowings", u)) {
            JsonObject l = new JsonObject();
            l.add("loan_lid", b.get("lid"));
            l.add("loan_title", b.get("title"));
            loans.add(l);
        }
        r.add("loan_list", loans);
        r.add("loan_repayment_list", page(dues(s, u, null, false), Map.of("count", "1")));
        return r;
    }

    static Object repaymentDetail(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        for (JsonObject d : dues(s, u, null, false)) {
            if (d.get("rid").getAsString().equals(p.get("rid"))) {
                // The response is a deep copy, so the fields added below do not change the stored
                // instalment.
                JsonObject b = borrowing(s, u, d.get("lid").getAsString()), r = d.deepCopy();
                double left = 0;
                for (JsonObject o : dues(s, u, b.get("lid").getAsString(), true)) {
                    left += Handlers.money(o.get("should_amount"));
                }
                r.add("index", d.get("repayment_index"));
                r.add("balance", u.get("balance"));
                r.addProperty("overage_amount", Handlers.money(left));
                r.add("loan_amount", b.get("amount"));
                r.add("rate", b.get("rate"));
                r.add("loan_cycle", b.get("loan_cycle"));
                r.add("pay_type", b.get("pay_type"));
                // only the loan's next instalment can be paid now
                List<JsonObject> due = dues(s, u, b.get("lid").getAsString(), true);
                // The identity check works because rows returns the store's own objects, so the
                // same instalment is the same object in both lists.
                r.addProperty("is_repayment", !due.isEmpty() && due.get(0) == d ? "1" : "0");
                return r;
            }
        }
        throw new Refusal("还款记录不存在");
    }

    static JsonObject borrowing(JsonObject s, JsonObject u, String lid) throws Refusal {
        for (JsonObject b : rows(s, "borrowings", u)) {
            if (b.get("lid").getAsString().equals(lid)) {
                return b;
            }
        }
        throw new Refusal("借款不存在");
    }

    /** Pays the loan's next instalment from the balance. */
    static Object repay(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        // The loan is looked up first, so an unknown lid is refused with 借款不存在 before the paid-off
        // check.
        List<JsonObject> due = dues(s, u, borrowing(s, u, p.getOrDefault("lid", "")).get("lid").getAsString(), true);
        if (due.isEmpty()) {
            throw new Refusal("该借款已还清");
        }
        JsonObject d = due.get(0);
        // The instalment is marked paid only after booking; if book throws, the instalment stays
        // unpaid. d is the store's object, so the status change persists.
        Handlers.book(s, u, -Handlers.money(d.get("should_amount")), "还款");
        d.addProperty("repayment_status", "1");
        d.add("have_repayment", d.get("should_amount"));
        JsonObject r = new JsonObject();
        r.add("balance", u.get("balance"));
        return r;
    }

    /** A net-value loan may reach 80% of the invested assets, less the net-value loans still open. */
    static double quota(JsonObject s, JsonObject u, double invested) {
        double open = 0;
        for (JsonObject a : rows(s, "loan_applications", u)) {
            // Only applications with a lid count as open; netLoanAdd always sets one.
            open += a.has("lid") ? Handlers.money(a.get("loan_amount")) : 0;
        }
        // For example, 12345 invested allows 9876, less 5000 open gives 4876; a negative result is
        // clamped to 0.
        return Math.max(0, Math.floor(invested * 0.8) - open);
    }

    static Object netLoanIndex(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), r = new JsonObject();
        r.add("available_quota", figures(s, u).get("total_quota"));
        // Identity counts as certified whenever the identity card field is non-empty.
        r.addProperty("cert_identity", u.get("identity_card").getAsString().isEmpty() ? "0" : "1");
        JsonArray due = new JsonArray();
        for (String[] t : new String[][] {{"1", "0", "1", "0.30%"}, {"3", "0", "2", "0.50%"}, {"6", "0", "3", "0.80%"}, {"30", "1", "4", "0.20%"}}) {
            JsonObject d = new JsonObject(), fee = new JsonObject();
            d.addProperty("interval_start", t[0]);
            d.addProperty("interval_type", t[1]);
            d.addProperty("did", t[2]);
            fee.addProperty("fee_name", "借款管理费 " + t[3]);
            JsonArray fees = new JsonArray();
            fees.add(fee);
            d.add("fee", fees);
            due.add(d);
        }
        r.add("due_list", due);
        r.add("repayment_type_list", pairs("key", "value", "1", "按月付息，到期还本", "2", "等额本息"));
        return r;
    }

    /** A list of choices: {key: value, name: name} for each value and name given in turn. */
    static JsonArray pairs(String key, String name, String... values) {
        JsonArray r = new JsonArray();
        // Values are read in pairs, so an odd count would index past the end and throw.
        for (int i = 0; i < values.length; i += 2) {
            JsonObject o = new JsonObject();
            o.addProperty(key, values[i]);
            o.addProperty(name, values[i + 1]);
            r.add(o);
        }
        return r;
    }

    /** Publishes a net-value loan: within the quota, at least 2000 in hundreds; it shows in the loan records. */
    static Object netLoanAdd(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        double amount = Handlers.money(new com.google.gson.JsonPrimitive(p.getOrDefault("amount", "")));
        // 2500 passes, while 2050 and 1900 are refused.
        if (amount < 2000 || amount % 100 != 0) {
            throw new Refusal("借款金额不少于2000且为100的整数倍");
        }
        if (amount > Handlers.money(figures(s, u).get("total_quota"))) {
            throw new Refusal("借款金额不能大于可用额度");
        }
        JsonArray apps = s.getAsJsonArray("loan_applications");
        JsonObject a = new JsonObject();
        // The id grows with the shared application array, so it counts applications of all users;
        // the first is 9500.
        String lid = String.valueOf(9500 + apps.size());
        a.add("uid", u.get("uid"));
        a.addProperty("apply_id", lid);
        a.addProperty("lid", lid);
        a.addProperty("loan_amount", Handlers.money(amount));
        a.addProperty("did", p.getOrDefault("loanCycleName", ""));
        a.addProperty("loan_apply_status", "招标中");
        a.add("realname", u.get("real_name"));
        apps.add(a);
        // the published loan is open to investors in the loan list (its shape that of the first one there)
        JsonObject loan = s.getAsJsonArray("loans").get(0).getAsJsonObject().deepCopy();
        loan.addProperty("lid", lid);
        loan.addProperty("title", "净值贷" + lid);
        loan.addProperty("amount", Handlers.money(amount));
        loan.addProperty("need_amount", Handlers.money(amount));
        loan.addProperty("rate", p.get("rate"));
        // The cycle keeps only the digits of the chosen term name.
        loan.addProperty("cycle", p.getOrDefault("loanCycleName", "").replaceAll("\\D", ""));
        loan.addProperty("progress", "0");
        loan.addProperty("bid_num", "0");
        loan.add("joins", new JsonArray());
        s.getAsJsonArray("loans").add(loan);
        JsonObject r = new JsonObject();
        r.addProperty("amount", Handlers.money(amount));
        r.addProperty("rate", p.get("rate"));
        r.addProperty("paid_type", "1".equals(p.get("paidTypeId")) ? "按月付息，到期还本" : "等额本息");
        r.addProperty("lid", lid);
        return r;
    }

    /** The user's JiaCai plans of one status: "0" held, "1" exiting, "2" exited. */
    static List<JsonObject> joins(JsonObject s, JsonObject u, String status) {
        List<JsonObject> r = rows(s, "jiacai_joins", u);
        r.removeIf(o -> !o.get("status").getAsString().equals(status));
        return r;
    }

    static Object financialIndex(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), f = figures(s, u), r = new JsonObject();
        r.add("ff_assets", f.get("ff_assets"));
        r.add("ff_income", f.get("ff_income"));
        r.addProperty("fs_status", "0");
        r.addProperty("holds_count", String.valueOf(joins(s, u, "0").size()));
        r.addProperty("exiting_count", String.valueOf(joins(s, u, "1").size()));
        r.addProperty("exited_count", String.valueOf(joins(s, u, "2").size()));
        // The first page of held plans is always sent, whatever "count" the request carries.
        r.add("ff_list", page(joins(s, u, "0"), Map.of("count", "1")));
        return r;
    }

    static JsonObject join(Map<String, String> p, JsonObject s) throws Refusal {
        for (JsonObject j : rows(s, "jiacai_joins", Handlers.user(p, s))) {
            // The plan is matched by fp_id among this user's plans only; the first match wins.
            if (j.get("fp_id").getAsString().equals(p.get("fp_id"))) {
                return j;
            }
        }
        throw new Refusal("计划不存在");
    }

    static JsonObject planDetail(JsonObject j) {
        // The copy keeps all stored fields and adds the screen's names alongside them; the stored
        // plan is not changed.
        JsonObject r = j.deepCopy();
        r.add("join_amount", j.get("amount_join"));
        r.add("join_date", j.get("time_join"));
        r.add("income", j.get("earned_amount"));
        r.add("withdraw_amount", j.get("earned_amount"));
        // The days left until finish_date are clamped at 0 once that day has passed.
        r.addProperty("overage_day", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), date(j.get("finish_date"))))));
        r.add("income_set_list", pairs("income_value", "income_name", "1", "收益复投", "2", "收益提取"));
        return r;
    }

    /** What leaving a held plan returns: before its term ends (status 3) less the exit fee. */
    static Object quit(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject j = join(p, s), r = new JsonObject();
        // Only a held plan (status "0") can be quoted for exit.
        if (!j.get("status").getAsString().equals("0")) {
            throw new Refusal("该计划已申请退出");
        }
        double total = Handlers.money(j.get("amount_join")) + Handlers.money(j.get("earned_amount"));
        // The exit rate is a percentage: 10000 joined plus 200 earned at rate 2 returns 10200 ×
        // 0.98 = 9996.
        double fee = "3".equals(j.get("fp_status").getAsString()) ? Handlers.money(j.get("amount_exit_rate")) / 100 : 0;
        r.addProperty("isFreeze", "0");
        r.add("amount_exit_rate", j.get("amount_exit_rate"));
        r.addProperty("exit_amount", Handlers.money(total * (1 - fee)));
        r.add("period_no", j.get("period_no"));
        r.add("fp_name", j.get("fp_name"));
        return r;
    }

    static Object confirmQuit(Map<String, String> p, JsonObject s) throws Refusal {
        // quit runs first, so its checks apply and a refusal leaves the plan unchanged; join then
        // returns the same stored object, and the change below persists.
        JsonObject r = (JsonObject) quit(p, s), j = join(p, s);
        // With status "1" a second confirm or income change is refused, since both require status
        // "0".
        j.addProperty("status", "1");
        j.addProperty("fp_status", "5");
        j.addProperty("fp_status_desc", "退出中");
        j.add("exit_amount", r.get("exit_amount"));
        return r;
    }

    /** Chooses what a held plan does with its income: "1" reinvests it, "2" pays it out. */
    static Object incomeSet(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject j = join(p, s);
        // Only a held plan may change, and only to exactly "1" or "2".
        if (!j.get("status").getAsString().equals("0") || !p.getOrDefault("income_set", "").matches("[12]")) {
            throw new Refusal("收益方式不能修改");
        }
        j.addProperty("income_set", p.get("income_set"));
        return new JsonObject();
    }

    /** The people the user brought in; with rewards only, those that earned one. */
    static List<JsonObject> referrals(JsonObject s, JsonObject u, boolean rewarded) {
        List<JsonObject> r = rows(s, "referrals", u);
        // With rewarded set, referrals whose amount is zero or less are dropped.
        r.removeIf(o -> rewarded && Handlers.money(o.get("amount")) <= 0);
        return r;
    }

    static Object myRecommend(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), r = new JsonObject();
        List<JsonObject> all = referrals(s, u, false);
        double coupons = 0;
        for (JsonObject c : rows(s, "tickets", u)) {
            coupons += "邀请奖励券".equals(c.get("type").getAsString()) ? Handlers.money(c.get("worth")) : 0;
        }
        // Ten or more referrals give 金牌推荐人 and three to nine give 银牌推荐人; for example five
        // referrals give 银牌推荐人.
        r.addProperty("recommend_level", all.size() >= 10 ? "金牌推荐人" : all.size() >= 3 ? "银牌推荐人" : "普通推荐人");
        r.addProperty("total_fact_income", Handlers.money(sum(all, "amount")));
        r.addProperty("certificate_amount", Handlers.money(coupons));
        r.addProperty("recommended_number", String.valueOf(all.size()));
        // The user's uid is appended as a query parameter to the shared referral address.
        r.addProperty("recommend_url", s.getAsJsonObject("share").get("recommend_url").getAsString() + "?uid=" + u.get("uid").getAsString());
        return r;
    }

    /** Activates an experience card by its number, once. */
    static Object experience(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        // Cards are searched across all users; an empty uid marks a card not yet activated.
        for (JsonElement e : s.getAsJsonArray("experience_cards")) {
            JsonObject c = e.getAsJsonObject();
            // The entered number is trimmed and compared ignoring case.
            if (c.get("number").getAsString().equalsIgnoreCase(p.getOrDefault("experience_number", "").trim())) {
                if (!c.get("uid").getAsString().isEmpty()) {
                    throw new Refusal("该体验卡已被激活");
                }
                c.add("uid", u.get("uid"));
                // The card is bound to the user in the store, and that stored object is returned.
                return c;
            }
        }
        throw new Refusal("体验卡号不存在");
    }

    static Object readMessage(Map<String, String> p, JsonObject s) throws Refusal {
        for (JsonObject m : rows(s, "messages", Handlers.user(p, s))) {
            if (m.get("id").getAsString().equals(p.get("id"))) {
                // The flag is set on the stored message, so later message lists show it as read.
                m.addProperty("read_flg", "1");
                return new JsonObject();
            }
        }
        throw new Refusal("消息不存在");
    }
}
