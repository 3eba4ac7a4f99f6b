// Stand-in for the lending backend: the handlers of tasks, points, experience gold, creditor transfer, help, system info and push settings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.StubServer.Refusal;

/**
 * Serves these request paths from an in-memory JSON state: register puts one handler per path into
 * the map, and each handler reads or changes arrays of rows in the state object s. Most handlers
 * first call Handlers.user to find the logged-in user and keep only rows whose uid matches that
 * user. Handlers fail by throwing Refusal with the message to show. fpConfirmQuit and
 * editIncomeSet wrap whatever handler the map already holds for those paths and hand over to it
 * when fp_id is not a wanyuanhu product id, so register must run after that handler is put.
 * Several values are fixed here, such as cur_credits "0" and transferIndex's deadline, aging, URLs
 * and the 0, 5 and 10 rebate choices.
 */
class MiscHandlers {
    static final int PAGE_SIZE = 10;

    static void register(Map<String, StubServer.Handler> h) {
        h.put("taskRecordList", (p, s) -> {
            JsonObject r = first(s, "task_records", "uid", Handlers.user(p, s).get("uid").getAsString());
            return r == null ? new JsonObject() : r;
        });
        h.put("creditsRecord", MiscHandlers::credits);
        h.put("getAddress", (p, s) -> first(s, "addresses", "uid", Handlers.user(p, s).get("uid").getAsString()));
        h.put("saveAddress", (p, s) -> saveAddress(p, s, false));
        h.put("updateAddress", (p, s) -> saveAddress(p, s, true));
        h.put("lcbAccount", MiscHandlers::experienceGold);
        h.put("lcbRecordDetail", (p, s) -> {
            JsonObject g = owned(p, s, "experience_gold", "id", "id", "没有这笔体验金");
            JsonObject r = new JsonObject();
            r.add("detailList", g.get("detailList"));
            return r;
        });
        h.put("wyhBoughtDetail", (p, s) -> {
            JsonObject w = owned(p, s, "wanyuanhu", "product_id", "product_id", "没有这笔万元户");
            JsonArray rows = new JsonArray();
            for (JsonElement e : w.getAsJsonArray("params")) {
                rows.add(e);
            }
            rows.add(row("退出方式", "1".equals(w.get("exit_way").getAsString()) ? "到期退出" : "到期续投", "change_exit_way"));
            rows.add(row("状态", w.get("exited").getAsBoolean() ? "已申请退出" : "持有中",
                    w.get("exited").getAsBoolean() ? "" : "wo_new_exit"));
            return rows;
        });
        // the same two paths serve the account centre's JiaCai plans (AccountHandlers): a wanyuanhu product's id is ours
        StubServer.Handler planQuit = h.get("fpConfirmQuit"), planIncome = h.get("editIncomeSet");
        h.put("fpConfirmQuit", (p, s) -> {
            if (!isWanyuanhu(p, s)) {
                return planQuit.handle(p, s);
            }
            JsonObject w = owned(p, s, "wanyuanhu", "product_id", "fp_id", "没有这笔万元户");
            if (w.get("exited").getAsBoolean()) {
                throw new Refusal("已申请退出");
            }
            w.addProperty("exited", true);
            return null;
        });
        h.put("editIncomeSet", (p, s) -> {
            if (!isWanyuanhu(p, s)) {
                return planIncome.handle(p, s);
            }
            JsonObject w = owned(p, s, "wanyuanhu", "product_id", "fp_id", "没有这笔万元户");
            String way = p.getOrDefault("exitway", "");
            if (!way.equals("1") && !way.equals("2")) {
                throw new Refusal("请选择退出方式");
            }
            w.addProperty("exit_way", way);
            return null;
        });
        h.put("backSection", (p, s) -> rows(s, "back_sections", Handlers.user(p, s), "lid", p.getOrDefault("lid", "")));
        h.put("transferIndex", MiscHandlers::transferIndex);
        h.put("transferConfirm", MiscHandlers::transferConfirm);
        h.put("transferDetail", (p, s) -> {
            JsonObject t = owned(p, s, "creditor_transfers", "tpid", "tpid", "没有这笔转让");
            JsonObject r = new JsonObject();
            boolean open = "转让中".equals(t.get("status").getAsString());
            r.addProperty("isShowRevokeBtn", open ? "1" : "0");
            JsonArray fields = new JsonArray();
            for (String[] f : new String[][] {{"债权编号", "lid"}, {"转让金额", "transfer_amount"}, {"折让", "rebate_value"},
                    {"手续费", "factorage"}, {"预计到账", "fact_amount"}, {"状态", "status"}, {"申请时间", "time"}}) {
                JsonObject field = new JsonObject();
                field.addProperty("name", f[0]);
                field.add("value", t.get(f[1]));
                field.addProperty("isShowDetail", "0");
                fields.add(field);
            }
            r.add("fieldList", fields);
            return r;
        });
        h.put("transferRevoke", (p, s) -> {
            JsonObject t = owned(p, s, "creditor_transfers", "tpid", "tpid", "没有这笔转让");
            if (!"转让中".equals(t.get("status").getAsString())) {
                throw new Refusal("该转让不能撤销");
            }
            t.addProperty("status", "已撤销");
            JsonObject r = new JsonObject();
            r.addProperty("success", "1");
            return r;
        });
        h.put("increaseRateDetail", (p, s) -> {
            String key = p.containsKey("fp_id") ? "fp_id" : "lid";
            return rows(s, "increase_rates", Handlers.user(p, s), key, p.getOrDefault(key, ""));
        });
        h.put("licaiExit", (p, s) -> {
            Handlers.user(p, s);
            String amount = p.getOrDefault("amount", "");
            if (p.containsKey("amount") && !amount.matches("[1-9]\\d*00")) {
                throw new Refusal("退出金额须为100的整数倍");
            }
            return null;
        });
        h.put("incomeDetail", MiscHandlers::incomeDetail);
        h.put("myLoanIndex", MiscHandlers::myLoanIndex);
        h.put("myLoanList", (p, s) -> page(myLoans(p, s), Handlers.num(p.getOrDefault("count", "1")), 20));
        h.put("activityList", (p, s) -> {
            JsonObject r = new JsonObject();
            r.addProperty("msg_list_read_flg", "1");
            r.add("msg_list", s.get("activities"));
            return r;
        });
        h.put("pushSettings", (p, s) -> pushSettings(Handlers.user(p, s), s));
        h.put("savePushSettings", (p, s) -> {
            JsonObject settings = pushSettings(Handlers.user(p, s), s);
            for (String k : new String[] {"account_set_status", "activity_set_status", "notification_set_status",
                    "no_disturbing_set_status"}) {
                settings.addProperty(k, "1".equals(p.get(k)) ? 1 : 0);
            }
            return null;
        });
        h.put("jpushAlias", (p, s) -> {
            JsonObject r = new JsonObject();
            r.addProperty("alias", "u" + Handlers.user(p, s).get("uid").getAsString());
            return r;
        });
        h.put("logout", (p, s) -> {
            Handlers.user(p, s);
            return null;
        });
    }

    /** The first row of the array whose key has value, or null. */
    static JsonObject first(JsonObject s, String array, String key, String value) {
        for (JsonElement e : s.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The logged-in user's row of the array whose key is the request's param; another user's row is refused. */
    static JsonObject owned(Map<String, String> p, JsonObject s, String array, String key, String param, String missing)
            throws Refusal {
        String uid = Handlers.user(p, s).get("uid").getAsString();
        JsonObject row = first(s, array, key, p.getOrDefault(param, ""));
        if (row == null || !row.get("uid").getAsString().equals(uid)) {
            throw new Refusal(missing);
        }
        return row;
    }

    /** The user's rows of the array whose key has value. */
    static JsonArray rows(JsonObject s, String array, JsonObject u, String key, String value) {
        JsonArray r = new JsonArray();
        for (JsonElement e : s.getAsJsonArray(array)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("uid").equals(u.get("uid")) && (key == null || row.get(key).getAsString().equals(value))) {
                r.add(row);
            }
        }
        return r;
    }

    /** Page (from 1) of the rows; an empty page is null, which the app reads as "no more data". */
    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray r = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < Math.min(all.size(), Math.max(page, 1) * size); i++) {
            r.add(all.get(i));
        }
        return r.size() == 0 ? null : r;
    }

    static JsonObject row(String name, String value, String url) {
        JsonObject r = new JsonObject();
        r.addProperty("param_name", name);
        r.addProperty("param_value", value);
        r.addProperty("param_url", url);
        return r;
    }

    static Object credits(Map<String, String> p, JsonObject s) throws Refusal {
        JsonArray all = rows(s, "point_records", Handlers.user(p, s), null, null);
        int total = 0;
        for (JsonElement e : all) {
            total += Integer.parseInt(e.getAsJsonObject().get("credits_change").getAsString().replace("+", ""));
        }
        JsonObject r = new JsonObject();
        r.addProperty("my_credits", String.valueOf(total));
        r.addProperty("cur_credits", "0");
        r.addProperty("help_title", "积分规则");
        JsonArray page = page(all, Handlers.num(p.getOrDefault("page", "1")), PAGE_SIZE);
        r.add("credits_list", page == null ? new JsonArray() : page);
        return r;
    }

    static Object saveAddress(Map<String, String> p, JsonObject s, boolean update) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        String name = p.getOrDefault("realname", "");
        if (name.length() < 2 || name.length() > 15) {
            throw new Refusal("收货人姓名为2到15个字符");
        }
        if (!p.getOrDefault("mobilephone", "").matches("1\\d{10}")) {
            throw new Refusal("请输入正确的手机号码");
        }
        if (p.getOrDefault("address", "").isEmpty() || p.getOrDefault("citycode", "").isEmpty()) {
            throw new Refusal("请填写所在地区和详细地址");
        }
        JsonObject a = first(s, "addresses", "uid", u.get("uid").getAsString());
        if (update && a == null) {
            throw new Refusal("没有要修改的地址");
        }
        if (a == null) {
            a = new JsonObject();
            a.add("uid", u.get("uid"));
            a.addProperty("addressId", String.valueOf(s.getAsJsonArray("addresses").size() + 1));
            s.getAsJsonArray("addresses").add(a);
        }
        for (String k : new String[] {"realname", "mobilephone", "zipcode", "citycode", "address"}) {
            a.addProperty(k, p.getOrDefault(k, ""));
        }
        return null;
    }

    static Object experienceGold(Map<String, String> p, JsonObject s) throws Refusal {
        JsonArray gold = rows(s, "experience_gold", Handlers.user(p, s), null, null);
        double capital = 0, income = 0;
        for (JsonElement e : gold) {
            capital += Handlers.money(e.getAsJsonObject().get("capital"));
            income += Handlers.money(e.getAsJsonObject().get("income"));
        }
        JsonArray status = new JsonArray();
        for (String[] n : new String[][] {{"体验金总额", Handlers.money(capital) + "元"}, {"累计收益", Handlers.money(income) + "元"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("note", n[0]);
            row.addProperty("value", n[1]);
            status.add(row);
        }
        JsonObject r = new JsonObject();
        r.add("lcbStatusList", status);
        r.add("lcbList", gold);
        return r;
    }

    /** Transfer terms of the user's claim: its unpaid periods, with three rebate choices. */
    static Object transferIndex(Map<String, String> p, JsonObject s) throws Refusal {
        String lid = p.getOrDefault("lid", "");
        double unpaid = unpaid(s, Handlers.user(p, s), lid);
        JsonObject r = new JsonObject();
        r.addProperty("over_deadline", "2027-02-15");
        r.addProperty("transfer_aging", "3天");
        r.addProperty("agreement_url", StubServer.base() + "/transfer/agreement.html");
        r.addProperty("rule_url", StubServer.base() + "/transfer/rule.html");
        JsonArray rebates = new JsonArray();
        for (int rebate : new int[] {0, 5, 10}) {
            double value = unpaid * rebate / 1000, fee = unpaid * 0.005;
            JsonObject o = new JsonObject();
            o.addProperty("rebate_key", String.valueOf(rebate));
            o.addProperty("rebate_value", rebate / 10.0 + "%");
            o.addProperty("transfer_amount", Handlers.money(unpaid));
            o.addProperty("factorage", Handlers.money(fee));
            o.addProperty("fact_amount", Handlers.money(unpaid - value - fee));
            rebates.add(o);
        }
        r.add("rebate_list", rebates);
        return r;
    }

    static double unpaid(JsonObject s, JsonObject u, String lid) throws Refusal {
        double unpaid = 0;
        for (JsonElement e : rows(s, "back_sections", u, "lid", lid)) {
            if ("待回款".equals(e.getAsJsonObject().get("status").getAsString())) {
                unpaid += Handlers.money(e.getAsJsonObject().get("amount"));
            }
        }
        if (unpaid == 0) {
            throw new Refusal("该债权不可转让");
        }
        return unpaid;
    }

    static Object transferConfirm(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        String pwd = (u.has("trade_password") ? u.get("trade_password") : u.get("password")).getAsString();
        StringBuilder unpadded = new StringBuilder();
        for (int i = 0; i + 1 < pwd.length(); i += 2) {
            unpadded.append(Integer.toHexString(Integer.parseInt(pwd.substring(i, i + 2), 16)));
        }
        // the new screens send the md5 with each byte's leading zero dropped (EncryptUtil)
        if (!pwd.equals(p.get("tradePwd")) && !unpadded.toString().equals(p.get("tradePwd"))) {
            throw new Refusal("交易密码错误");
        }
        String lid = p.getOrDefault("lid", "");
        for (JsonElement e : rows(s, "creditor_transfers", u, "lid", lid)) {
            if ("转让中".equals(e.getAsJsonObject().get("status").getAsString())) {
                throw new Refusal("该债权已在转让中");
            }
        }
        JsonObject terms = null;
        for (JsonElement e : ((JsonObject) transferIndex(p, s)).getAsJsonArray("rebate_list")) {
            if (e.getAsJsonObject().get("rebate_key").getAsString().equals(p.get("rebate_key"))) {
                terms = e.getAsJsonObject();
            }
        }
        if (terms == null) {
            throw new Refusal("请选择折让比例");
        }
        JsonObject t = terms.deepCopy();
        t.add("uid", u.get("uid"));
        t.addProperty("tpid", String.valueOf(4001 + s.getAsJsonArray("creditor_transfers").size()));
        t.addProperty("lid", lid);
        t.addProperty("status", "转让中");
        t.addProperty("time", Handlers.now());
        s.getAsJsonArray("creditor_transfers").add(t);
        JsonObject r = new JsonObject();
        r.add("tpid", t.get("tpid"));
        return r;
    }

    static Object incomeDetail(Map<String, String> p, JsonObject s) throws Refusal {
        JsonArray all = rows(s, "incomes", Handlers.user(p, s), null, null);
        String type = p.getOrDefault("incomeType", "5");
        JsonArray chosen = new JsonArray(), types = new JsonArray();
        double total = 0, income = 0;
        JsonObject everything = new JsonObject();
        everything.addProperty("incomeName", "全部收益");
        types.add(everything);
        for (JsonElement e : all) {
            JsonObject row = e.getAsJsonObject();
            double amount = Handlers.money(row.get("incomeAmount"));
            total += amount;
            if ("5".equals(type) || row.get("incomeType").getAsString().equals(type)) {
                chosen.add(row);
                income += amount;
            }
            JsonObject t = new JsonObject();
            t.add("incomeType", row.get("incomeType"));
            t.add("incomeName", row.get("incomeName"));
            if (!types.contains(t)) {
                types.add(t);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("income", Handlers.money(income));
        r.addProperty("totalIncome", Handlers.money(total));
        r.add("incomeDetailList", page(chosen, Handlers.num(p.getOrDefault("pageNo", "1")), PAGE_SIZE));
        r.add("incomeTypeList", types);
        return r;
    }

    static JsonArray myLoans(Map<String, String> p, JsonObject s) throws Refusal {
        return rows(s, "my_loans", Handlers.user(p, s), "status", p.getOrDefault("status", "0"));
    }

    static Object myLoanIndex(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject r = new JsonObject();
        double amount = 0;
        for (JsonElement e : rows(s, "my_loans", Handlers.user(p, s), "status", "0")) {
            amount += Handlers.money(e.getAsJsonObject().get("amount"));
        }
        r.addProperty("should_repayment", Handlers.money(amount));
        r.add("loan_list", page(myLoans(p, s), 1, 20));
        return r;
    }

    static JsonObject pushSettings(JsonObject u, JsonObject s) {
        JsonObject settings = first(s, "push_settings", "uid", u.get("uid").getAsString());
        if (settings == null) {
            settings = new JsonObject();
            settings.add("uid", u.get("uid"));
            for (String k : new String[] {"account_set_status", "activity_set_status", "notification_set_status"}) {
                settings.addProperty(k, 1);
            }
            settings.addProperty("no_disturbing_set_status", 0);
            s.getAsJsonArray("push_settings").add(settings);
        }
        return settings;
    }

    static boolean isWanyuanhu(Map<String, String> p, JsonObject s) {
        for (JsonElement e : s.getAsJsonArray("wanyuanhu")) {
            if (e.getAsJsonObject().get("product_id").getAsString().equals(p.get("fp_id"))) {
                return true;
            }
        }
        return false;
    }
}
