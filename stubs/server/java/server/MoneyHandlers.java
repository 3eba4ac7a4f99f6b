// Stand-in for the lending backend: the handlers of recharge, withdrawal, bank cards and security settings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import server.StubServer.Refusal;

class MoneyHandlers {
    static void register(Map<String, StubServer.Handler> h) {
        // bank cards: the user's `cards`
        h.put("banklist", (p, s) -> cards(Handlers.user(p, s), false));
        h.put("tradeBankList", (p, s) -> cards(Handlers.user(p, s), true));
        h.put("querybankinfo", (p, s) -> card(Handlers.user(p, s), p.get("bind_id")));
        h.put("deletebankinfo", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            bankCards(u).remove(card(u, p.get("bind_id")));
            return new JsonObject();
        });
        // the new family changes a card through savebankinfo too, naming its bind_id
        h.put("savebankinfo", (p, s) -> saveCard(p, s, p.get("bind_id")));
        h.put("editbankinfo", (p, s) -> saveCard(p, s, p.get("bind_id")));
        h.put("querybank", (p, s) -> {
            JsonArray r = new JsonArray();
            for (JsonElement b : s.getAsJsonArray("banks")) {
                JsonObject o = new JsonObject();
                o.add("bid", b.getAsJsonObject().get("bank_id"));
                o.add("bname", b.getAsJsonObject().get("bank_name"));
                r.add(o);
            }
            return r;
        });
        // the old card form (which sends a cache-busting id) reads provinces; the new city list one row a city
        h.put("queryprovince", (p, s) -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("provinces")) {
                JsonObject province = e.getAsJsonObject();
                if (p.containsKey("id")) {
                    JsonObject o = new JsonObject();
                    o.add("province_code", province.get("province_code"));
                    o.add("province_name", province.get("province_name"));
                    r.add(o);
                    continue;
                }
                for (JsonElement c : province.getAsJsonArray("cities")) {
                    JsonObject o = new JsonObject(), city = c.getAsJsonObject();
                    o.add("prov_code", province.get("province_code"));
                    o.add("prov_name", province.get("province_name"));
                    o.add("prov_alphabetic", province.get("spell"));
                    o.add("city_code", city.get("city_code"));
                    o.add("city_name", city.get("city_name"));
                    o.add("city_alphabetic", city.get("spell"));
                    r.add(o);
                }
            }
            return r;
        });
        h.put("querycity", (p, s) -> {
            for (JsonElement e : s.getAsJsonArray("provinces")) {
                if (e.getAsJsonObject().get("province_code").getAsString().equals(p.get("province_code"))) {
                    return e.getAsJsonObject().get("cities");
                }
            }
            throw new Refusal("没有这个省份");
        });
        // withdrawal
        h.put("openwithdrawscash", MoneyHandlers::openWithdraw);
        h.put("checkTransferPwd", MoneyHandlers::checkTransferPwd);
        h.put("withdrawscash", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            checkTradePassword(u, p.containsKey("password") ? p.get("password") : p.get("tradePwd"));
            if (find(u, p.get("bind_id")) == null) {
                throw new Refusal("300", "您的银行卡信息不完整，请先完善银行卡信息");
            }
            double amount = Handlers.money(new JsonPrimitive(p.getOrDefault("amount", "")));
            if (amount <= 0) {
                throw new Refusal("请输入提现金额");
            }
            JsonObject r = new JsonObject();
            r.addProperty("is_first_withdrawals", firstWithdraw(u, s) ? "1" : "0");
            Handlers.book(s, u, -amount, "提现");
            return r;
        });
        // recharge: an order is made and kept; it stays unpaid, so it adds no money
        h.put("ytOpenRecharge", (p, s) -> {
            JsonObject u = Handlers.user(p, s), r = new JsonObject();
            r.add("balance", u.get("balance"));
            r.addProperty("cert_identity", u.get("identity_card").getAsString().isEmpty() ? "0" : "1");
            return r;
        });
        h.put("v334/openRechargeConfirm", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            if (p.containsKey("realname")) {
                realName(u, p.get("realname"), p.get("identity"), s);
            }
            rechargeAmount(p.get("amount"));
            JsonObject r = ways(s).get(0).getAsJsonObject();
            r.addProperty("factorage", "0.00");
            JsonArray banks = new JsonArray();
            for (JsonElement c : bankCards(u)) {
                JsonObject b = new JsonObject();
                b.add("bank_id", c.getAsJsonObject().get("bind_id"));
                b.add("bank_name", c.getAsJsonObject().get("bank_name"));
                b.addProperty("bank_num", mask(c.getAsJsonObject().get("card_number").getAsString()));
                banks.add(b);
            }
            r.add("bank_list", banks);
            return r;
        });
        h.put("v334/rechargeWayList", (p, s) -> {
            JsonObject r = new JsonObject();
            r.add("recharge_way_list", ways(s));
            return r;
        });
        h.put("v334/yintongInit", (p, s) -> {
            JsonObject order = order(p, s), data = new JsonObject(), r = new JsonObject();
            data.add("no_order", order.get("no_order"));
            data.add("money_order", order.get("amount"));
            data.add("user_id", order.get("uid"));
            r.addProperty("data", data.toString());
            r.addProperty("recharge_type", p.containsKey("bank_num") && !p.get("bank_num").isEmpty() ? "4" : "5");
            return r;
        });
        h.put("recharge", (p, s) -> {
            JsonObject order = order(p, s), r = new JsonObject();
            r.add("order_number", order.get("no_order"));
            r.addProperty("server_url", StubServer.base() + "/cashier");
            r.addProperty("merchant_account", "stub-merchant");
            r.addProperty("pid", "stub-pid");
            return r;
        });
        h.put("bankcardquery", (p, s) -> {
            JsonObject u = Handlers.user(p, s), c = find(u, p.get("bank_id")), r = new JsonObject();
            r.addProperty("tv_banknum", c == null ? "" : c.get("bank_name").getAsString());
            r.addProperty("is_first_recharge", "1");
            return r;
        });
        // security settings
        h.put("authentication", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            if (!u.get("identity_card").getAsString().equalsIgnoreCase(p.getOrDefault("identity_card", ""))) {
                throw new Refusal("身份证号码不正确");
            }
            if (p.containsKey("mobile") && !u.get("mobile").getAsString().equals(p.get("mobile"))) {
                throw new Refusal("原手机号码不匹配");
            }
            Handlers.checkCode(u.get("mobile").getAsString(), p.get("verification_code"), s, false);
            return new JsonObject();
        });
        h.put("editpassword", (p, s) -> changePassword(p, s, "password", "原密码错误"));
        h.put("edittradepassword", (p, s) -> changePassword(p, s, "trade_password", "原交易密码错误"));
        h.put("resettradepwd", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            Handlers.checkCode(u.get("mobile").getAsString(), p.get("verification_code"), s, true);
            u.addProperty("trade_password", p.get("trade_password"));
            return new JsonObject();
        });
        h.put("editmobilenumber", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            String mobile = p.getOrDefault("mobile", "");
            if (Handlers.byPhone(mobile, s) != null) {
                throw new Refusal("该手机号已注册");
            }
            Handlers.checkCode(mobile, p.get("verification_code"), s, true);
            u.addProperty("mobile", mobile);
            return new JsonObject();
        });
        h.put("saveemail", (p, s) -> email(Handlers.user(p, s), p.get("email")));
        h.put("editemail", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            if (!u.get("email").getAsString().equals(p.get("email"))) {
                throw new Refusal("原邮箱不正确");
            }
            return email(u, p.get("new_email"));
        });
        h.put("realnameauthentication", (p, s) -> {
            String id = p.getOrDefault("identity_card", "");
            realName(Handlers.user(p, s), p.get("real_name"), id, s);
            JsonObject r = new JsonObject();
            r.addProperty("birth_year", id.substring(6, 10));
            r.addProperty("gender", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            r.addProperty("home", id.substring(0, 6));
            return r;
        });
    }

    /** The cards as the lists read them: the old list the full number, the new one a masked number and more. */
    static JsonArray cards(JsonObject u, boolean trade) {
        JsonArray r = new JsonArray();
        for (JsonElement e : bankCards(u)) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[] {"bind_id", "bank_id", "bank_name", "card_number"}) {
                o.add(k, c.get(k));
            }
            if (trade) {
                String number = c.get("card_number").getAsString();
                o.addProperty("card_number", mask(number));
                o.addProperty("card_number_full", number);
                o.addProperty("bank_no_display", number.substring(number.length() - 4));
                o.add("balance", u.get("balance"));
                o.addProperty("quota", "单笔5万，单日5万");
                o.addProperty("is_match", "1");
                o.addProperty("is_complete", "1");
                o.addProperty("realname", u.get("real_name").getAsString());
                o.addProperty("realname_display", "0");
                o.addProperty("bank_icon", StubServer.base() + "/bank/" + c.get("bank_id").getAsString() + ".png");
            }
            r.add(o);
        }
        return r;
    }

    /** The user's bank cards (none yet: an empty list, kept on the user). */
    static JsonArray bankCards(JsonObject u) {
        if (!u.has("cards")) {
            u.add("cards", new JsonArray());
        }
        return u.getAsJsonArray("cards");
    }

    static String mask(String number) {
        return number.substring(0, 4) + "********" + number.substring(number.length() - 4);
    }

    static JsonObject find(JsonObject u, String bindId) {
        for (JsonElement e : bankCards(u)) {
            if (e.getAsJsonObject().get("bind_id").getAsString().equals(bindId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject card(JsonObject u, String bindId) throws Refusal {
        JsonObject c = find(u, bindId);
        if (c == null) {
            throw new Refusal("银行卡不存在");
        }
        return c;
    }

    /** Adds a card (bindId null) or changes one, after the SMS code sent to the user's phone. */
    static Object saveCard(Map<String, String> p, JsonObject s, String bindId) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        String number = p.getOrDefault("card_number", "").replace(" ", "");
        if (!number.matches("\\d{16,19}")) {
            throw new Refusal("请输入正确的银行卡号");
        }
        String bankName = null;
        for (JsonElement b : s.getAsJsonArray("banks")) {
            if (b.getAsJsonObject().get("bank_id").getAsString().equals(p.get("bank_id"))) {
                bankName = b.getAsJsonObject().get("bank_name").getAsString();
            }
        }
        if (bankName == null) {
            throw new Refusal("请选择银行");
        }
        for (JsonElement e : bankCards(u)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("card_number").getAsString().equals(number) && !c.get("bind_id").getAsString().equals(bindId)) {
                throw new Refusal("该银行卡已绑定");
            }
        }
        String code = p.containsKey("validate_code") ? p.get("validate_code") : p.get("verification_code");
        Handlers.checkCode(u.get("mobile").getAsString(), code, s, true);
        JsonObject c = bindId == null ? new JsonObject() : card(u, bindId);
        if (bindId == null) {
            int last = 0;
            for (JsonElement o : s.getAsJsonArray("users")) {
                for (JsonElement e : bankCards(o.getAsJsonObject())) {
                    last = Math.max(last, e.getAsJsonObject().get("bind_id").getAsInt());
                }
            }
            c.addProperty("bind_id", String.valueOf(last + 1));
            bankCards(u).add(c);
        }
        c.addProperty("bank_id", p.get("bank_id"));
        c.addProperty("bank_name", bankName);
        c.addProperty("card_number", number);
        for (String k : new String[] {"branch", "province", "city"}) {
            c.addProperty(k, p.getOrDefault(k, ""));
        }
        return c;
    }

    static void checkTradePassword(JsonObject u, String password) throws Refusal {
        if (!u.get("trade_password").getAsString().equals(password)) {
            throw new Refusal("交易密码错误");
        }
    }

    static boolean firstWithdraw(JsonObject u, JsonObject s) {
        return AccountHandlers.rows(s, "money_flow", u).stream().noneMatch(f -> "提现".equals(f.get("remark").getAsString()));
    }

    /** The withdrawal screen: the balance and the first card, or no card (empty bank name). */
    static Object openWithdraw(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), r = new JsonObject();
        JsonArray cards = bankCards(u);
        JsonObject c = cards.size() > 0 ? cards.get(0).getAsJsonObject() : null;
        r.add("balance", u.get("balance"));
        r.addProperty("bank_name", c == null ? "" : c.get("bank_name").getAsString());
        r.addProperty("card_number", c == null ? "" : c.get("card_number").getAsString());
        r.addProperty("bind_id", c == null ? "" : c.get("bind_id").getAsString());
        r.addProperty("bank_id", c == null ? "" : c.get("bank_id").getAsString());
        r.addProperty("bank_icon", c == null ? "" : StubServer.base() + "/bank/" + c.get("bank_id").getAsString() + ".png");
        r.addProperty("directions", "http://www.lender.example/help/withdraw.html");
        r.addProperty("bank_no_display", "0");
        r.addProperty("realname_display", "0");
        r.addProperty("is_complete", "1");
        r.addProperty("is_match", "1");
        r.add("realname", u.get("real_name"));
        r.addProperty("is_first_withdraw", firstWithdraw(u, s) ? "1" : "0");
        return r;
    }

    /**
     * Checks the trade password. The new withdrawal screen sends the card and amount too (and the SMS code at a
     * first withdrawal): then they are checked and the withdrawal is summed up for its confirmation.
     */
    static Object checkTransferPwd(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), r = new JsonObject();
        checkTradePassword(u, p.get("tradePwd"));
        if (!p.containsKey("amount")) {
            return r;
        }
        JsonObject c = card(u, p.get("bind_id"));
        double amount = Handlers.money(new JsonPrimitive(p.get("amount")));
        if (amount > Handlers.money(u.get("balance"))) {
            throw new Refusal("账户余额不足");
        }
        if (firstWithdraw(u, s)) {
            Handlers.checkCode(u.get("mobile").getAsString(), p.get("verification_code"), s, false);
        }
        r.addProperty("amount", Handlers.money(amount));
        r.addProperty("factorage", "0.00");
        r.addProperty("real_amount", Handlers.money(amount));
        r.add("realname", u.get("real_name"));
        r.addProperty("bank_info", c.get("bank_name").getAsString() + "(" + mask(c.get("card_number").getAsString()) + ")");
        r.addProperty("free_count", "本月剩余免费提现4次");
        return r;
    }

    static JsonArray ways(JsonObject s) {
        JsonArray ways = s.getAsJsonArray("recharge_ways").deepCopy();
        for (JsonElement w : ways) {
            JsonObject o = w.getAsJsonObject();
            o.addProperty("recharge_icon", StubServer.base() + o.get("recharge_icon").getAsString());
        }
        return ways;
    }

    static void rechargeAmount(String amount) throws Refusal {
        double a = Handlers.money(new JsonPrimitive(amount == null ? "" : amount));
        if (a <= 0) {
            throw new Refusal("充值金额需大于0！");
        }
    }

    /** A recharge order, kept unpaid: only a paid order would add money to the balance. */
    static JsonObject order(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        rechargeAmount(p.get("amount"));
        JsonObject o = new JsonObject();
        o.add("uid", u.get("uid"));
        o.addProperty("no_order", "R" + System.currentTimeMillis() + Handlers.RANDOM.nextInt(10));
        o.addProperty("amount", p.get("amount"));
        o.addProperty("recharge_type", p.getOrDefault("recharge_type", ""));
        o.addProperty("status", "unpaid");
        o.addProperty("time", Handlers.now());
        s.getAsJsonArray("recharge_orders").add(o);
        return o;
    }

    static Object changePassword(Map<String, String> p, JsonObject s, String key, String wrong) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        if (!u.get(key).getAsString().equals(p.get("current_password"))) {
            throw new Refusal(wrong);
        }
        u.addProperty(key, p.get("new_password"));
        return new JsonObject();
    }

    static Object email(JsonObject u, String email) throws Refusal {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal("请输入正确的邮箱地址");
        }
        u.addProperty("email", email);
        return new JsonObject();
    }

    /** Real-name check: once only, with an ID card number that passes its check digit. */
    static void realName(JsonObject u, String name, String id, JsonObject s) throws Refusal {
        if (!u.get("identity_card").getAsString().isEmpty()) {
            throw new Refusal("您已通过实名认证");
        }
        if (name == null || name.trim().length() < 2) {
            throw new Refusal("请输入真实姓名");
        }
        if (!validId(id)) {
            throw new Refusal("身份证号码不正确");
        }
        for (JsonElement e : s.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("identity_card").getAsString().equalsIgnoreCase(id)) {
                throw new Refusal("该身份证号已被认证");
            }
        }
        u.addProperty("real_name", name.trim());
        u.addProperty("identity_card", id.toUpperCase());
    }

    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
