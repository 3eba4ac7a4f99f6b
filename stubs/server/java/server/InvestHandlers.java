// Stand-in for the lending backend: the handlers of loans and JiaCai plans, from list to purchase.
// State: top-level "loans" (LoanInfo fields, "joins" their investment records), "transfers" (LoanTransferInfo
// fields, "joins" likewise), "jiacai" (JiaCaiInfo fields, "fund_record" their join records), "tiro" (newcomer
// products, TiroProductDetailInfo fields), "licaibao" (LiCaiBoDetailInfo fields), "coupons" (VoucherItemInfo
// fields, "limit" the least amount a voucher serves; type 4 is LiCaiJin) and "secretaries" (made on first use).
// A purchase moves the balance through Handlers.book and appends an "investments" row.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.StubServer.Refusal;

class InvestHandlers {
    static final int PAGE = 20;

    static void register(Map<String, StubServer.Handler> h) {
        h.put("financial/investmentIndex", (p, s) -> {
            JsonObject r = period(s);
            r.addProperty("loan_count", String.valueOf(s.getAsJsonArray("loans").size()));
            r.addProperty("transfer_count", String.valueOf(s.getAsJsonArray("transfers").size()));
            return r;
        });
        h.put("loanlist", (p, s) -> loanList(p, s.getAsJsonArray("loans")));
        h.put("transferlist", (p, s) -> loanList(p, s.getAsJsonArray("transfers")));
        h.put("loaninfo", (p, s) -> loan(p.get("lid"), s));
        h.put("transferbaseinfo", (p, s) -> transfer(p.get("tpld"), s));
        h.put("transferRepayPlan", InvestHandlers::repayPlan);
        h.put("investinfo", (p, s) -> {
            JsonObject l;
            try {
                l = loan(p.get("lid"), s);
            } catch (Refusal r) {
                l = transfer(p.get("lid"), s);
            }
            return page(l.getAsJsonArray("joins"), p.get("count"));
        });
        h.put("v320/financialList", (p, s) -> {
            JsonObject r = period(s);
            r.addProperty("fp_status_p", r.get("fp_status").getAsString());
            JsonArray list = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("jiacai")) {
                JsonObject f = e.getAsJsonObject(), row = new JsonObject();
                for (String k : new String[] {"fp_id", "fp_name", "fp_status", "fp_feature", "rate_max", "contract_period",
                        "amount_plan", "progress", "plan_sign"}) {
                    row.add(k, f.get(k));
                }
                row.add("collect_amount", f.get("amount_fact"));
                row.add("funds_needed", f.get("amount_remain"));
                list.add(row);
            }
            r.add("financialList", list);
            return r;
        });
        h.put("financialDetail", (p, s) -> {
            JsonObject f = plan(p.get("fp_id"), s).deepCopy(), count = new JsonObject();
            count.addProperty("purchaseInfo_text", f.getAsJsonArray("fund_record").size() + "人加入");
            f.add("purchaseInfo", count);
            return f;
        });
        h.put("lcbDetail", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            JsonObject r = find(s.getAsJsonArray("licaibao"), "product_id", p.get("product_id"), "该产品不存在").deepCopy();
            JsonArray ids = new JsonArray();
            double sum = 0;
            for (JsonObject c : coupons(u, s, "4")) {
                ids.add(c.get("coupon_id"));
                sum += Handlers.money(c.get("amount"));
            }
            r.add("default_lcjids", ids);
            r.addProperty("default_amount", Handlers.money(sum));
            r.addProperty("default_factoraget", "0");
            r.addProperty("lcj_available", ids.size() > 0 ? "1" : "0");
            return r;
        });
        h.put("tiroDetail", (p, s) -> {
            JsonObject r = find(s.getAsJsonArray("tiro"), "product_id", p.get("product_id"), "该产品不存在").deepCopy();
            r.addProperty("userType", invested(Handlers.user(p, s), s) ? "3" : "1");
            return r;
        });
        h.put("fineWealthAddRecord", (p, s) -> {
            JsonObject f = plan(p.get("fp_id"), s), r = new JsonObject();
            r.addProperty("add_count", String.valueOf(f.getAsJsonArray("fund_record").size()));
            r.add("fund_record", page(f.getAsJsonArray("fund_record"), "1"));
            return r;
        });
        h.put("fineWealthRecordList", (p, s) -> page(plan(p.get("fp_id"), s).getAsJsonArray("fund_record"), p.get("count")));
        h.put("unusedcouponlist", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            double amount = amount(p.getOrDefault("amount", "0"));
            JsonArray r = new JsonArray();
            for (JsonObject c : coupons(u, s, "1")) {
                JsonObject v = c.deepCopy();
                v.remove("uid");
                v.remove("limit");
                v.addProperty("is_use", amount >= Handlers.money(c.get("limit")) ? "1" : "0");
                r.add(v);
            }
            return r;
        });
        h.put("buyInfo", (p, s) -> {
            JsonObject u = Handlers.user(p, s), r = new JsonObject();
            double amount = amount(p.getOrDefault("amount", "0"));
            r.add("balance", u.get("balance"));
            r.addProperty("cert_identity", u.get("identity_card").getAsString().isEmpty() ? "0" : "1");
            r.addProperty("factorage", "0");
            JsonArray cards = u.has("cards") ? u.getAsJsonArray("cards") : new JsonArray();
            if (cards.size() > 0) {
                JsonObject c = cards.get(0).getAsJsonObject();
                for (String k : new String[] {"bank_id", "bank_name", "quota", "bank_icon"}) {
                    r.add(k, c.get(k));
                }
                r.add("bank_num", c.get("card_number"));
            }
            boolean usable = false;
            for (JsonObject c : coupons(u, s, "1")) {
                usable |= amount >= Handlers.money(c.get("limit"));
            }
            r.addProperty("state", usable ? "0" : "1");
            r.addProperty("ticket_mark", usable ? "" : "暂无可用优惠券");
            return r;
        });
        h.put("balanceBuy", InvestHandlers::balanceBuy);
        h.put("v320/secretaryIndex", (p, s) -> {
            JsonObject r = secretary(Handlers.user(p, s), s).deepCopy(), first = s.getAsJsonArray("jiacai").get(0)
                    .getAsJsonObject();
            r.add("min_amount", first.get("min_invest_amount"));
            r.add("max_amount", first.get("max_invest_amount"));
            r.add("default_sign", first.get("plan_sign"));
            r.add("financial_sign", r.get("plan_sign"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("jiacai")) {
                JsonObject f = e.getAsJsonObject(), row = new JsonObject();
                for (String k : new String[] {"fp_name", "contract_period", "rate_max", "plan_sign"}) {
                    row.add(k, f.get(k));
                }
                list.add(row);
            }
            r.add("fp_list", list);
            r.add("aueue_count", rank(r.get("plan_sign").getAsString(), s).get("aueue_count"));
            r.add("aueue_date", rank(r.get("plan_sign").getAsString(), s).get("aueue_date"));
            return r;
        });
        h.put("v320/secretaryAdd", (p, s) -> {
            JsonObject u = Handlers.user(p, s), first = s.getAsJsonArray("jiacai").get(0).getAsJsonObject();
            double min = amount(p.get("min_bid_amount")), max = amount(p.get("max_bid_amount"));
            if (min > max || min < Handlers.money(first.get("min_invest_amount"))
                    || max > Handlers.money(first.get("max_invest_amount")) || min % 1000 != 0 || max % 1000 != 0) {
                throw new Refusal("投资金额输入有误");
            }
            JsonObject row = secretary(u, s);
            for (String k : new String[] {"secretary_status", "min_bid_amount", "max_bid_amount", "is_use_voucher",
                    "plan_sign"}) {
                row.addProperty(k, p.getOrDefault(k, ""));
            }
            JsonObject r = rank(row.get("plan_sign").getAsString(), s);
            r.add("balance", u.get("balance"));
            return r;
        });
        h.put("secretaryClose", (p, s) -> {
            secretary(Handlers.user(p, s), s).addProperty("secretary_status", "0");
            return new JsonObject();
        });
        h.put("secretaryRank", (p, s) -> {
            Handlers.user(p, s);
            return rank(p.getOrDefault("plan_sign", ""), s);
        });
    }

    /** The user's secretary settings (a row of the top-level "secretaries", made closed on first use). */
    static JsonObject secretary(JsonObject u, JsonObject s) {
        if (!s.has("secretaries")) {
            s.add("secretaries", new JsonArray());
        }
        for (JsonElement e : s.getAsJsonArray("secretaries")) {
            if (e.getAsJsonObject().get("uid").equals(u.get("uid"))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject row = join(new String[] {"secretary_status", "min_bid_amount", "max_bid_amount", "is_use_voucher",
                "plan_sign"}, "0", "", "", "0", "");
        row.add("uid", u.get("uid"));
        s.getAsJsonArray("secretaries").add(row);
        return row;
    }

    /** The queue for a plan: how many open secretaries wait for it, and the day its next period is bought. */
    static JsonObject rank(String sign, JsonObject s) {
        int count = 0;
        for (JsonElement e : s.has("secretaries") ? s.getAsJsonArray("secretaries") : new JsonArray()) {
            JsonObject row = e.getAsJsonObject();
            count += "1".equals(row.get("secretary_status").getAsString()) && sign.equals(row.get("plan_sign").getAsString())
                    ? 1 : 0;
        }
        JsonObject r = new JsonObject();
        r.addProperty("aueue_count", String.valueOf(count));
        r.addProperty("aueue_date", java.time.LocalDate.now().plusDays(1).toString());
        return r;
    }

    /** The JiaCai period that the invest page and the plan list head with: the first plan's, sold out when all are. */
    static JsonObject period(JsonObject s) {
        JsonObject r = new JsonObject(), first = s.getAsJsonArray("jiacai").get(0).getAsJsonObject();
        String status = "4";
        for (JsonElement e : s.getAsJsonArray("jiacai")) {
            if ("1".equals(e.getAsJsonObject().get("vstaus").getAsString())) {
                status = "3";
            }
        }
        r.add("period_no", first.get("period_no"));
        r.add("fp_pid", first.get("fp_pid"));
        r.addProperty("fp_name", "嘉财有道");
        r.addProperty("fp_desc", "智能投标 分散风险");
        r.add("rate_max", first.get("rate_max"));
        r.addProperty("fp_status", status);
        r.addProperty("countdown", "0");
        return r;
    }

    /**
     * The loans (or the transfers, which carry their loan's lid and their own tpld), 20 a page (count is the
     * 1-based page), sorted by cycle or rate when a flag asks ("0" up, "1" down).
     */
    static Object loanList(Map<String, String> p, JsonArray from) {
        List<JsonObject> loans = new ArrayList<>();
        for (JsonElement e : from) {
            loans.add(e.getAsJsonObject());
        }
        String flag = p.containsKey("loan_cycle_order_flg") ? p.get("loan_cycle_order_flg") : p.get("rate_order_flg");
        if (flag != null) {
            Comparator<JsonObject> c = Comparator.comparingDouble(p.containsKey("rate_order_flg")
                    ? l -> Handlers.money(l.get("rate"))
                    : l -> Handlers.money(l.has("cycle") ? l.get("cycle") : l.get("remaining_cycle"))
                            * ("1".equals(l.get("loan_cycle_attr").getAsString()) ? 1 : 30));
            loans.sort("1".equals(flag) ? c.reversed() : c);
        }
        JsonArray all = new JsonArray();
        for (JsonObject l : loans) {
            JsonObject row = new JsonObject();
            for (String k : new String[] {"lid", "state", "title", "amount", "bid_num", "discount_flg", "image_id",
                    "loan_cycle_attr", "progress", "rate", "tag"}) {
                row.add(k, l.get(k));
            }
            row.add("cycle", l.has("cycle") ? l.get("cycle") : l.get("remaining_cycle"));
            row.addProperty("tpld", l.has("tpld") ? l.get("tpld").getAsString() : "");
            all.add(row);
        }
        return page(all, p.get("count"));
    }

    /**
     * The repayments still due on a transfer (product_id its tpld, else a loan's lid): the interest each month of
     * what remains of the cycle (a cycle in days is paid once), the principal with the last.
     */
    static Object repayPlan(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject l;
        try {
            l = transfer(p.get("product_id"), s);
        } catch (Refusal r) {
            l = loan(p.get("product_id"), s);
        }
        boolean days = "1".equals(l.get("loan_cycle_attr").getAsString());
        int cycle = Handlers.num((l.has("remaining_cycle") ? l.get("remaining_cycle") : l.get("cycle")).getAsString());
        int n = days ? 1 : cycle;
        double amount = Handlers.money(l.get("amount")), rate = Handlers.money(l.get("rate")) / 100;
        double interest = days ? amount * rate * cycle / 365 : amount * rate / 12;
        JsonArray r = new JsonArray();
        for (int i = 1; i <= n; i++) {
            java.time.LocalDate due = days ? java.time.LocalDate.now().plusDays(cycle) : java.time.LocalDate.now().plusMonths(i);
            r.add(join(new String[] {"payment_period", "payment_money", "payment_date", "payment_rate"}, i + "/" + n,
                    Handlers.money(interest + (i == n ? amount : 0)), due.toString(), Handlers.money(interest)));
        }
        return r;
    }

    static JsonArray page(JsonArray all, String count) {
        int from = (Math.max(1, Handlers.num(count == null ? "1" : count)) - 1) * PAGE;
        JsonArray r = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            r.add(all.get(i));
        }
        return r;
    }

    static JsonObject loan(String lid, JsonObject s) throws Refusal {
        return find(s.getAsJsonArray("loans"), "lid", lid, "该借款标不存在");
    }

    static JsonObject transfer(String tpld, JsonObject s) throws Refusal {
        return find(s.getAsJsonArray("transfers"), "tpld", tpld, "该转让标不存在");
    }

    static JsonObject plan(String fpId, JsonObject s) throws Refusal {
        return find(s.getAsJsonArray("jiacai"), "fp_id", fpId, "该产品不存在");
    }

    static JsonObject find(JsonArray a, String key, String id, String missing) throws Refusal {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(missing);
    }

    static double amount(String v) throws Refusal {
        try {
            return Double.parseDouble(v.replace(",", ""));
        } catch (RuntimeException e) {
            throw new Refusal("请输入正确的金额");
        }
    }

    static boolean invested(JsonObject u, JsonObject s) {
        return !AccountHandlers.rows(s, "investments", u).isEmpty() || !AccountHandlers.rows(s, "jiacai_joins", u).isEmpty();
    }

    /** The user's coupons not used yet, of a type: 1 a voucher that lowers a purchase, 4 LiCaiJin that pays one. */
    static List<JsonObject> coupons(JsonObject u, JsonObject s, String type) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").equals(u.get("uid")) && "1".equals(c.get("state").getAsString())
                    && type.equals(c.get("type").getAsString())) {
                r.add(c);
            }
        }
        return r;
    }

    /**
     * A purchase paid from the balance (businessType and product_id as check reads them). The amount keeps the
     * product's rules; a chosen coupon lowers what the balance pays.
     */
    static Object balanceBuy(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), row = new JsonObject();
        String type = p.getOrDefault("businessType", "");
        double amount = amount(p.get("amount"));
        JsonObject product = check(type, p.get("product_id"), amount, s);
        if ("3".equals(type) && invested(u, s)) {
            throw new Refusal(product.get("old_user_desc").getAsString());
        }
        String name;
        if ("3".equals(type) || "4".equals(type)) {
            name = product.get("product_name").getAsString();
            pay(p, s, u, amount, "购买" + name);
            if ("4".equals(type)) {
                product.addProperty("amount_remain", Handlers.money(Handlers.money(product.get("amount_remain")) - amount));
                product.addProperty("amount_fact", Handlers.money(Handlers.money(product.get("amount_fact")) + amount));
            }
            for (String k : new String[] {"product_id", "product_name", "rate", "cycle"}) {
                row.add(k, product.get(k));
            }
            row.addProperty("amount", Handlers.money(amount));
            row.addProperty("invest_date", Handlers.now());
            row.add("lid", product.get("product_id"));
            row.add("title", product.get("product_name"));
            row.addProperty("project_type", "");
            row.addProperty("cycle_type", "0");
            row.addProperty("state", "0");
        } else if ("1".equals(type) || "2".equals(type)) {
            name = product.get("title").getAsString();
            pay(p, s, u, amount, "投资" + name);
            double left = Handlers.money(product.get("need_amount")) - amount, total = Handlers.money(product.get("amount"));
            product.addProperty("need_amount", Handlers.money(left));
            product.addProperty("progress", String.valueOf((int) Math.floor((total - left) * 100 / total)));
            product.addProperty("bid_num", String.valueOf(Handlers.num(product.get("bid_num").getAsString()) + 1));
            if (left < 0.005) {
                product.addProperty("state", "1".equals(type) ? "2" : "1");
            }
            product.getAsJsonArray("joins").add(join(new String[] {"name", "amount", "invest_date", "invest_type",
                    "reward_amount"}, mask(u), Handlers.money(amount), Handlers.now(), "0", "0.00"));
            for (String k : new String[] {"lid", "title", "rate"}) {
                row.add(k, product.get(k));
            }
            row.add("cycle", product.has("cycle") ? product.get("cycle") : product.get("remaining_cycle"));
            row.addProperty("amount", Handlers.money(amount));
            row.addProperty("project_type", "1".equals(type) ? "" : product.get("tpld").getAsString());
            row.add("cycle_type", product.get("loan_cycle_attr"));
            row.addProperty("invest_date", Handlers.now());
            row.addProperty("state", "1".equals(type) ? "1" : "0");
        } else {
            name = product.get("fp_name").getAsString();
            pay(p, s, u, amount, "加入" + name);
            double left = Handlers.money(product.get("amount_remain")) - amount;
            double fact = Handlers.money(product.get("amount_fact")) + amount;
            product.addProperty("amount_remain", Handlers.money(left));
            product.addProperty("amount_fact", Handlers.money(fact));
            product.addProperty("progress",
                    String.valueOf((int) Math.floor(fact * 100 / Handlers.money(product.get("amount_plan")))));
            if (left < 0.005) {
                product.addProperty("vstaus", "2");
                product.addProperty("fp_status", "4");
            }
            product.getAsJsonArray("fund_record").add(join(new String[] {"ff_loginname", "amount_join", "time_join",
                    "join_type"}, mask(u), Handlers.money(amount), Handlers.now(), "0"));
            for (String k : new String[] {"fp_id", "fp_name", "period_no"}) {
                row.add(k, product.get(k));
            }
            row.addProperty("amount_join", Handlers.money(amount));
            row.addProperty("time_join", Handlers.now());
            row.addProperty("earned_amount", "0.00");
            row.addProperty("status", "0");
            for (String k : new String[] {"fp_status", "contract_period"}) {
                row.add(k, product.get(k));
            }
            row.add("average_income_rate", product.get("rate"));
            row.addProperty("finish_date", java.time.LocalDate.now()
                    .plusMonths(Handlers.num(product.get("contract_period").getAsString())).toString());
            row.addProperty("income_set", "1");
        }
        row.add("uid", u.get("uid"));
        row.addProperty("businessType", type);
        // a JiaCai plan joined is a row of the account centre's jiacai_joins, the other products of its investments
        s.getAsJsonArray(row.has("fp_id") ? "jiacai_joins" : "investments").add(row);
        JsonObject r = new JsonObject();
        r.addProperty("purchaseID", String.valueOf(s.getAsJsonArray("investments").size()));
        r.addProperty("train_flag", "32");
        r.addProperty("title", "购买成功");
        r.addProperty("product_name", name);
        r.addProperty("amount", Handlers.money(amount));
        r.addProperty("first_join", "1");
        r.addProperty("is_first_bid", "1");
        JsonArray desc = new JsonArray();
        desc.add(join(new String[] {"itemDesc", "itemValue"}, "购买产品", name));
        desc.add(join(new String[] {"itemDesc", "itemValue"}, "购买金额", Handlers.money(amount) + "元"));
        desc.add(join(new String[] {"itemDesc", "itemValue"}, "账户余额", u.get("balance").getAsString() + "元"));
        r.add("proDescList", desc);
        r.add("recommendList", new JsonArray());
        return r;
    }

    /**
     * The product of a purchase, once the amount keeps its rules: businessType 1 a loan (its lid; open in state 1),
     * 2 a transfer (its tpld; open in state 0), 0 a JiaCai plan (its fp_id), 3 a newcomer product, 4 a LiCaiBao
     * (their product_id); not sold out, at least the minimum (a loan's last remainder may be less), within what remains
     * (and a plan's maximum), a plan's in whole steps.
     */
    static JsonObject check(String type, String id, double amount, JsonObject s) throws Refusal {
        if ("1".equals(type) || "2".equals(type)) {
            JsonObject product = "1".equals(type) ? loan(id, s) : transfer(id, s);
            double need = Handlers.money(product.get("need_amount"));
            if (!("1".equals(type) ? "1" : "0").equals(product.get("state").getAsString()) || need <= 0) {
                throw new Refusal("该标已满标");
            }
            double min = Math.min(Handlers.money(product.get("min_amount")), need);
            if (amount < min) {
                throw new Refusal("投标金额不符，最低" + Handlers.money(min) + "元起投！");
            }
            if (amount > need + 0.005) {
                throw new Refusal("投标金额超过剩余可投金额" + Handlers.money(need) + "元");
            }
            return product;
        }
        if (!"0".equals(type) && !"3".equals(type) && !"4".equals(type)) {
            throw new Refusal("该产品暂不支持购买");
        }
        JsonObject product = "0".equals(type) ? plan(id, s)
                : find(s.getAsJsonArray("3".equals(type) ? "tiro" : "licaibao"), "product_id", id, "该产品不存在");
        double remain = Handlers.money(product.get("3".equals(type) ? "max_invest_amount" : "amount_remain"));
        if (!"1".equals(product.get("vstaus").getAsString()) || remain <= 0) {
            throw new Refusal("该产品已满额");
        }
        double step = product.has("increase_invest_amount") ? Handlers.money(product.get("increase_invest_amount")) : 0;
        double max = product.has("max_invest_amount") ? Math.min(Handlers.money(product.get("max_invest_amount")), remain)
                : remain;
        if (amount < Handlers.money(product.get("min_invest_amount"))) {
            throw new Refusal("购买金额" + product.get("min_invest_amount").getAsString() + "元起，请重新输入");
        }
        if (step > 0 && Math.abs(amount / step - Math.rint(amount / step)) > 1e-9) {
            throw new Refusal("购买金额须以" + product.get("increase_invest_amount").getAsString() + "元递增");
        }
        if (amount > max + 0.005) {
            throw new Refusal("本产品当前购买金额上限为" + Handlers.money(max) + "元");
        }
        return product;
    }

    /**
     * Takes the amount, less a chosen voucher that serves it (then used up), from the balance; LiCaiJin (coupon
     * type 4, its ids comma-joined) pays the whole amount instead.
     */
    static void pay(Map<String, String> p, JsonObject s, JsonObject u, double amount, String remark) throws Refusal {
        if ("4".equals(p.get("couponType"))) {
            List<JsonObject> used = new ArrayList<>();
            double sum = 0;
            for (JsonObject c : coupons(u, s, "4")) {
                if (("," + p.get("couponId") + ",").contains("," + c.get("coupon_id").getAsString() + ",")) {
                    used.add(c);
                    sum += Handlers.money(c.get("amount"));
                }
            }
            if (used.isEmpty() || Math.abs(sum - amount) > 0.005) {
                throw new Refusal("理财金不可用");
            }
            for (JsonObject c : used) {
                c.addProperty("state", "3");
                c.addProperty("use_time", Handlers.now());
            }
            return;
        }
        JsonObject coupon = null;
        if (p.containsKey("couponId")) {
            for (JsonObject c : coupons(u, s, "1")) {
                if (c.get("coupon_id").getAsString().equals(p.get("couponId"))) {
                    coupon = c;
                }
            }
            if (coupon == null || amount < Handlers.money(coupon.get("limit"))) {
                throw new Refusal("优惠券不可用");
            }
        }
        double off = coupon == null ? 0 : Handlers.money(coupon.get("amount"));
        Handlers.book(s, u, -(amount - off), remark);
        if (coupon != null) {
            coupon.addProperty("state", "3");
            coupon.addProperty("use_time", Handlers.now());
        }
    }

    static JsonObject join(String[] keys, String... values) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            o.addProperty(keys[i], values[i]);
        }
        return o;
    }

    static String mask(JsonObject u) {
        String n = u.get("user_name").getAsString();
        return n.charAt(0) + "***" + n.charAt(n.length() - 1);
    }
}
