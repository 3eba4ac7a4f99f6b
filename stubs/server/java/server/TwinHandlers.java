// Stand-in for the lending backend: the handlers of the later-version twins' own calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.StubServer.Refusal;

class TwinHandlers {
    static void register(Map<String, StubServer.Handler> h) {
        // info/AccountInfoAc: the avatar upload (multipart, the picture in its "file" part) keeps the picture's address
        // on the user, which centerAccount hands out; this server draws each picture it serves
        h.put("uploadAvatar", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            if (p.getOrDefault("file", "0 bytes").startsWith("0 ")) {
                throw new Refusal("请选择头像图片");
            }
            u.addProperty("photo_url", StubServer.base() + "/avatar/" + u.get("uid").getAsString() + ".png");
            return new JsonObject();
        });
        // ModifyUserNameAc: a user name can be changed once, to one that nobody has
        h.put("modifyUserName", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            String name = p.getOrDefault("user_name", "");
            if (u.has("user_name_modified")) {
                throw new Refusal("用户名只能修改一次");
            }
            if (name.isEmpty() || Handlers.byName(name, s) != null) {
                throw new Refusal("用户名已存在");
            }
            u.addProperty("user_name", name);
            u.addProperty("user_name_modified", true);
            return new JsonObject();
        });
        // personalinfo/*: the account centre's basic, detail and contact information, one section each
        String[][] sections = {{"basic", "basicInfoDetail", "basicInfoAdd"}, {"detail", "detailInfoDetail", "detailInfoAdd"},
            {"contacts", "contactInfoDetail", "contactInfoAdd"}};
        for (String[] section : sections) {
            h.put(section[1], (p, s) -> personal(p, s).getAsJsonObject(section[0]));
            h.put(section[2], (p, s) -> savePersonal(p, s, section[0]));
        }
        // PersonalDataAc: "0" for a section not filled in yet
        h.put("personalInfo", (p, s) -> {
            JsonObject info = personal(p, s), r = new JsonObject();
            for (String[] section : sections) {
                r.addProperty(section[0] + "_info", info.getAsJsonObject(section[0]).size() == 0 ? "0" : "1");
            }
            return r;
        });
        // CreditorInfoAc: one creditor right, its progress counted from its repayment plan (back_sections)
        h.put("payeeloaninfo", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            JsonObject r = MiscHandlers.owned(p, s, "creditors", "lid", "lid", "没有这笔债权").deepCopy();
            String lid = r.get("lid").getAsString(), next = "";
            JsonArray plan = MiscHandlers.rows(s, "back_sections", u, "lid", lid);
            int paid = 0;
            double fact = 0, residue = 0;
            for (JsonElement e : plan) {
                JsonObject row = e.getAsJsonObject();
                double amount = Handlers.money(row.get("amount"));
                if ("已回款".equals(row.get("status").getAsString())) {
                    paid++;
                    fact += amount;
                } else {
                    residue += amount;
                    next = next.isEmpty() ? row.get("date").getAsString() : next;
                }
            }
            boolean transferring = false;
            for (JsonElement e : MiscHandlers.rows(s, "creditor_transfers", u, "lid", lid)) {
                transferring |= "转让中".equals(e.getAsJsonObject().get("status").getAsString());
            }
            r.addProperty("progress", String.valueOf(paid));
            r.addProperty("total_cycle", String.valueOf(plan.size()));
            r.addProperty("fact_capital_interest", Handlers.money(fact));
            r.addProperty("residue_capital_interest", Handlers.money(residue));
            r.addProperty("next_money_date", next);
            r.addProperty("transfer_status", residue > 0 && !transferring ? "1" : "0");
            return r;
        });
        // recharge/*: the bank and quota of a typed card number, by its first six digits (bank_bins); status "1" when supported
        h.put("bankQuota", (p, s) -> {
            Handlers.user(p, s);
            String number = p.getOrDefault("bankCardNO", "").replace(" ", "");
            JsonObject r = new JsonObject();
            for (JsonElement e : s.getAsJsonArray("bank_bins")) {
                JsonObject bank = e.getAsJsonObject();
                if (number.length() >= 16 && number.startsWith(bank.get("bin").getAsString())) {
                    r = bank.deepCopy();
                    r.addProperty("bank_icon", StubServer.base() + bank.get("bank_icon").getAsString());
                    r.addProperty("status", "1");
                    return r;
                }
            }
            r.addProperty("status", "0");
            r.addProperty("quota", "暂不支持该银行卡");
            return r;
        });
    }

    static Object savePersonal(Map<String, String> p, JsonObject s, String section) throws Refusal {
        JsonObject saved = personal(p, s).getAsJsonObject(section);
        p.forEach((k, v) -> {
            if (!COMMON_PARAMS.contains(k)) {
                saved.addProperty(k, v);
            }
        });
        return new JsonObject();
    }

    static final java.util.Set<String> COMMON_PARAMS = java.util.Set.of("uid", "channel", "app_version", "version",
        "current_time", "sign");

    /** The logged-in user's personal information (state key personal_info, by uid), empty sections at first. */
    static JsonObject personal(Map<String, String> p, JsonObject s) throws Refusal {
        String uid = Handlers.user(p, s).get("uid").getAsString();
        JsonObject all = s.getAsJsonObject("personal_info");
        if (!all.has(uid)) {
            JsonObject info = new JsonObject();
            for (String section : new String[] {"basic", "detail", "contacts"}) {
                info.add(section, new JsonObject());
            }
            all.add(uid, info);
        }
        return all.getAsJsonObject(uid);
    }
}
