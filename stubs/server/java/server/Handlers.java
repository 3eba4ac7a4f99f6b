// Stand-in for the lending backend: one handler a path that the built screens call, working on the in-memory state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

import server.StubServer.Refusal;

class Handlers {
    static final Random RANDOM = new Random();

    static void register(Map<String, StubServer.Handler> h) {
        AccountHandlers.register(h);
        MoneyHandlers.register(h);
        InvestHandlers.register(h);
        BorrowHandlers.register(h);
        MoreHandlers.register(h);
        MiscHandlers.register(h);
        TwinHandlers.register(h);
        h.put("update", Handlers::update);
        h.put("v312/banner", (p, s) -> {
            JsonArray banners = s.getAsJsonArray("banners").deepCopy();
            for (JsonElement b : banners) {
                b.getAsJsonObject().addProperty("url", StubServer.base() + b.getAsJsonObject().get("url").getAsString());
            }
            return banners;
        });
        h.put("v320/index", (p, s) -> s.get("index"));
        h.put("account", (p, s) -> AccountHandlers.overview(account(user(p, s)), user(p, s), s));
        h.put("identity", (p, s) -> {
            JsonObject u = user(p, s), r = field(u, "realname", "real_name");
            r.addProperty("cert_identity", u.get("identity_card").getAsString().isEmpty() ? "0" : "1");
            return r;
        });
        h.put("centerAccount", (p, s) -> {
            JsonObject u = user(p, s), r = new JsonObject();
            r.add("identity", u.get("identity_card"));
            r.add("email", u.get("email"));
            r.addProperty("bank_no_count", String.valueOf(u.has("cards") ? u.getAsJsonArray("cards").size() : 0));
            r.add("mb_phone", u.get("mobile"));
            r.add("photo_url", u.get("photo_url"));
            return r;
        });
        h.put("lorreren", (p, s) -> new JsonObject());
        h.put("login", Handlers::login);
        h.put("sendverification", Handlers::sendVerification);
        h.put("register", Handlers::register);
        h.put("inputPhoneIndex", (p, s) -> {
            JsonObject r = new JsonObject();
            r.addProperty("image_url", StubServer.base() + "/reward/register.png");
            return r;
        });
        h.put("checkPhone", (p, s) -> {
            String phone = p.getOrDefault("phoneNumber", "");
            if (!phone.matches("1\\d{10}")) {
                throw new Refusal("请输入正确的手机号码");
            }
            JsonObject u = byPhone(phone, s);
            JsonObject r = new JsonObject();
            r.addProperty("certIndentity", 0);
            r.addProperty("userCount", u == null ? 0 : 1);
            r.addProperty("uid", u == null ? 0L : Long.parseLong(u.get("uid").getAsString()));
            r.addProperty("userAgreementTitle", "用户注册协议");
            r.addProperty("userAgreementUrl", "http://www.lender.example/agreement/register.html");
            return r;
        });
        h.put("findpwd", (p, s) -> {
            JsonObject u = byNameOrPhone(p, s);
            if (u == null || !u.get("mobile").getAsString().equals(p.get("phone"))) {
                throw new Refusal("用户名与手机号不匹配");
            }
            checkCode(p.get("phone"), p.get("verification_code"), s, false);
            // the later find-password screen (FoundPwdAc) then resets with this check alone, sending no code
            u.addProperty("reset_verified", true);
            return login(u);
        });
        h.put("resetpwd", (p, s) -> {
            JsonObject u = byNameOrPhone(p, s);
            if (u == null || !u.get("mobile").getAsString().equals(p.get("phone"))) {
                throw new Refusal("用户名与手机号不匹配");
            }
            if (p.getOrDefault("verification_code", "").isEmpty() && u.has("reset_verified")) {
                u.remove("reset_verified");
            } else {
                checkCode(p.get("phone"), p.get("verification_code"), s, true);
            }
            u.addProperty("password", p.get("password"));
            return login(u);
        });
    }

    /** A newer version than the app's answers 100 with its status ("0" = forced); otherwise the app is up to date. */
    static Object update(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject v = s.getAsJsonObject("version");
        if (compare(v.get("latest").getAsString(), p.getOrDefault("version", p.getOrDefault("app_version", ""))) <= 0) {
            throw new Refusal("已是最新版本");
        }
        JsonObject r = new JsonObject();
        r.add("status", v.get("status"));
        r.add("url", v.get("url"));
        return r;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object login(Map<String, String> p, JsonObject s) throws Refusal {
        // the later login screen (LoginAc, VerifyAccountAc) sends phoneNumber and loginPassword
        String name = p.getOrDefault("user_name", p.getOrDefault("phoneNumber", ""));
        JsonObject u = byName(name, s);
        if (u == null) {
            for (JsonElement e : s.getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("mobile").getAsString().equals(name)) {
                    u = e.getAsJsonObject();
                }
            }
        }
        if (u == null || !u.get("password").getAsString().equals(p.getOrDefault("password", p.get("loginPassword")))) {
            throw new Refusal("用户名或密码错误");
        }
        return login(u);
    }

    static JsonObject login(JsonObject u) {
        JsonObject r = new JsonObject();
        for (String k : new String[] {"uid", "mobile", "real_name", "user_name"}) {
            r.add(k, u.get(k));
        }
        r.add("id", u.get("uid"));
        r.addProperty("content", "我在示例平台理财，邀请你一起来：" + u.get("user_name").getAsString());
        return r;
    }

    /** Sends a code: there is no SMS here, so the server prints it (and keeps it for the check). */
    static Object sendVerification(Map<String, String> p, JsonObject s) throws Refusal {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("请输入正确的手机号码");
        }
        if ("1".equals(p.get("type"))) {
            if (byName(p.get("user_name"), s) != null) {
                throw new Refusal("用户名已存在");
            }
            if (byPhone(phone, s) != null) {
                throw new Refusal("该手机号已注册");
            }
        }
        if ("3".equals(p.get("type"))) {
            JsonObject u = p.containsKey("user_name") ? byName(p.get("user_name"), s) : byPhone(phone, s);
            if (u == null || !u.get("mobile").getAsString().equals(phone)) {
                throw new Refusal("用户名与手机号不匹配");
            }
        }
        // -Dserver.code=NNNNNN fixes the code, so that a run's steps can type it
        String code = System.getProperty("server.code", String.format("%06d", RANDOM.nextInt(1000000)));
        s.getAsJsonObject("codes").addProperty(phone, code);
        System.out.println("server: verification code for " + phone + " is " + code);
        return new JsonObject();
    }

    static void checkCode(String phone, String code, JsonObject s, boolean use) throws Refusal {
        JsonObject codes = s.getAsJsonObject("codes");
        if (phone == null || !codes.has(phone) || !codes.get(phone).getAsString().equals(code)) {
            throw new Refusal("验证码错误");
        }
        if (use) {
            codes.remove(phone);
        }
    }

    static Object register(Map<String, String> p, JsonObject s) throws Refusal {
        String name = p.getOrDefault("user_name", "");
        if (name.isEmpty() || byName(name, s) != null) {
            throw new Refusal("用户名已存在");
        }
        if (byPhone(p.get("phone"), s) != null) {
            throw new Refusal("该手机号已注册");
        }
        checkCode(p.get("phone"), p.get("verification_code"), s, true);
        JsonArray users = s.getAsJsonArray("users");
        JsonObject u = users.get(0).getAsJsonObject().deepCopy();
        u.addProperty("uid", String.valueOf(10001 + users.size()));
        u.addProperty("user_name", name);
        u.addProperty("password", p.get("password"));
        u.addProperty("mobile", p.get("phone"));
        u.addProperty("trade_password", p.get("password"));
        u.add("cards", new JsonArray());
        for (String k : new String[] {"real_name", "identity_card", "email"}) {
            u.addProperty(k, "");
        }
        for (String k : new String[] {"balance", "net_asset", "total_income", "payee_new_amount"}) {
            u.addProperty(k, "0.00");
        }
        users.add(u);
        return login(u);
    }

    static JsonObject account(JsonObject u) {
        JsonObject r = new JsonObject();
        for (String k : new String[] {"net_asset", "total_income", "balance", "payee_new_amount", "member_grade",
                "total_quota", "day", "is_repayment", "is_applying_loan", "is_overdue", "rep_day", "rep_new_amount",
                "photo_url"}) {
            r.add(k, u.has(k) ? u.get(k) : null);
        }
        r.add("name", u.get("user_name"));
        r.add("realname", u.get("real_name"));
        r.addProperty("cert_identity", u.get("identity_card").getAsString().isEmpty() ? "0" : "1");
        return r;
    }

    static JsonObject field(JsonObject u, String name, String key) {
        JsonObject r = new JsonObject();
        r.add(name, u.get(key));
        return r;
    }

    /** The logged-in user the request names by uid; an unknown one is refused. */
    static JsonObject user(Map<String, String> p, JsonObject s) throws Refusal {
        for (JsonElement e : s.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(p.get("uid"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("请先登录");
    }

    /** A money figure as the server writes it ("12,580.50"). */
    static double money(JsonElement e) {
        String v = e == null || e.isJsonNull() ? "" : e.getAsString().replace(",", "").trim();
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String money(double d) {
        return String.format("%,.2f", d);
    }

    /** Moves the user's balance by amount (negative: money out, refused past the balance) and books it in the money flow. */
    static void book(JsonObject s, JsonObject u, double amount, String remark) throws Refusal {
        double balance = money(u.get("balance")) + amount;
        if (balance < -0.005) {
            throw new Refusal("账户余额不足");
        }
        u.addProperty("balance", money(balance));
        JsonObject f = new JsonObject();
        f.add("uid", u.get("uid"));
        f.addProperty("amount", (amount < 0 ? "-" : "+") + money(Math.abs(amount)));
        f.addProperty("balance", money(balance));
        f.addProperty("remark", remark);
        f.addProperty("time", now());
        s.getAsJsonArray("money_flow").add(f);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static JsonObject byName(String name, JsonObject s) {
        for (JsonElement e : s.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user named by user_name; the later find-password screens send only the phone. */
    static JsonObject byNameOrPhone(Map<String, String> p, JsonObject s) {
        String name = p.getOrDefault("user_name", "");
        return name.isEmpty() ? byPhone(p.get("phone"), s) : byName(name, s);
    }

    static JsonObject byPhone(String phone, JsonObject s) {
        for (JsonElement e : s.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
