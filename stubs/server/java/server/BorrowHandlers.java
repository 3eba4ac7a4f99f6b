// Stand-in for the lending backend: the handlers of the loan application and its forms.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer.Refusal;

/**
 * An application is a `loan_applications` row (the fields loanRecordList lists); what a person saves in
 * each of its five forms is a `loan_forms` row (uid, apply_id, form and the fields as sent), shown again
 * by the form's detail call.
 */
class BorrowHandlers {
    /** The terms on offer, in months; a term's did is its month count, as the apply records show it. */
    static final String[] TERMS = {"3", "6", "12", "18", "24", "36"};

    /** Each form: its key in loanIndex, then the fields its save sends. */
    static final Map<String, String[]> FORMS = new LinkedHashMap<>();

    static {
        FORMS.put("loanInfo", new String[] {"loan_info", "city_code", "amount", "did", "title", "loan_purpose"});
        FORMS.put("memberInfo", new String[] {"member_info", "realname", "identity", "sex", "birthday", "mb_phone",
            "degree", "residence_type", "rent_starttime", "rent_endtime", "rent_amount", "now_address_province",
            "now_address_city", "now_address", "id_province", "id_city", "id_address", "permanent_address_province",
            "permanent_address_city", "permanent_address"});
        FORMS.put("relationInfo", new String[] {"relation_info", "marry", "has_child", "spouse_name", "spouse_phone",
            "lineal_name", "lineal_relation", "lineal_phone", "other_name", "other_relation", "other_phone"});
        FORMS.put("jobInfo", new String[] {"job_info", "company_name", "company_type", "industry", "depart", "duty",
            "enter_time", "work_years", "company_phone", "month_income", "address_city", "address"});
        FORMS.put("assetsInfo", new String[] {"assets_info", "has_house", "house_info", "has_car", "car_info",
            "has_credit_card", "has_bank_loan"});
    }

    static void register(Map<String, StubServer.Handler> h) {
        h.put("loanApplyIndex", BorrowHandlers::applyIndex);
        h.put("loanApplyAdd", BorrowHandlers::applyAdd);
        h.put("loanIndex", BorrowHandlers::loanIndex);
        for (String form : FORMS.keySet()) {
            h.put(form + "Detail", (p, s) -> detail(form, p, s));
            h.put(form + "Add", (p, s) -> save(form, p, s));
        }
    }

    /** The application form's start: the borrower count, what a certified user's identity tells, the terms. */
    static Object applyIndex(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s), r = new JsonObject();
        r.addProperty("success_count", String.valueOf(s.getAsJsonArray("loan_applications").size()));
        String id = u.get("identity_card").getAsString();
        r.addProperty("cert_identity", id.length() == 18 ? "1" : "0");
        if (id.length() == 18) {
            r.add("realname", u.get("real_name"));
            r.add("mb_phone", u.get("mobile"));
            r.addProperty("sex", (id.charAt(16) - '0') % 2 == 1 ? "0" : "1");
            r.addProperty("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
        }
        r.add("interval_list", terms());
        limits(r);
        return r;
    }

    /** The amount limits that check applies, for the later forms' hints and their own check. */
    static void limits(JsonObject r) {
        r.addProperty("minAmount", "30000");
        r.addProperty("maxAmount", "300000");
    }

    static JsonArray terms() {
        JsonArray list = new JsonArray();
        for (String t : TERMS) {
            JsonObject o = new JsonObject();
            o.addProperty("interval_start", t);
            o.addProperty("interval_type", "0");
            o.addProperty("did", t);
            list.add(o);
        }
        return list;
    }

    /** Submits an application: appends its row and marks the user as applying. */
    static Object applyAdd(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject u = Handlers.user(p, s);
        if (p.getOrDefault("realname", "").isEmpty() || !p.getOrDefault("mb_phone", "").matches("1\\d{10}")) {
            throw new Refusal("请填写真实姓名和手机号");
        }
        check(p.get("loan_amount"), p.get("did"));
        JsonArray rows = s.getAsJsonArray("loan_applications");
        JsonObject row = new JsonObject();
        row.add("uid", u.get("uid"));
        row.addProperty("apply_id", String.valueOf(20001 + rows.size()));
        for (String k : new String[] {"realname", "mb_phone", "sex", "birthday", "address_city", "loan_amount", "did",
                "month_income"}) {
            row.addProperty(k, p.getOrDefault(k, ""));
        }
        row.addProperty("loan_apply_status", "审核中");
        row.addProperty("apply_time", Handlers.now());
        rows.add(row);
        u.addProperty("is_applying_loan", "1");
        JsonObject r = new JsonObject();
        r.addProperty("is_exist", Handlers.byPhone(p.get("mb_phone"), s) == null ? "0" : "1");
        r.add("apply_id", row.get("apply_id"));
        return r;
    }

    /** The amount and term limits of a loan: 30,000 to 300,000 yuan, one of the terms on offer. */
    static void check(String amount, String did) throws Refusal {
        BigDecimal a;
        try {
            a = new BigDecimal(amount);
        } catch (RuntimeException e) {
            throw new Refusal("请输入借款金额");
        }
        if (a.compareTo(new BigDecimal("30000")) < 0 || a.compareTo(new BigDecimal("300000")) > 0) {
            throw new Refusal("借款金额需在3万~30万元之间");
        }
        if (!java.util.Arrays.asList(TERMS).contains(did)) {
            throw new Refusal("请选择借款期限");
        }
    }

    /** Each form's state ("1" saved, "0" begun from the application, "2" not filled) and the share saved. */
    static Object loanIndex(Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject a = application(p, s), r = new JsonObject();
        int saved = 0;
        for (Map.Entry<String, String[]> f : FORMS.entrySet()) {
            boolean done = form(s, a, f.getKey(), false) != null;
            saved += done ? 1 : 0;
            boolean begun = f.getKey().equals("loanInfo") || f.getKey().equals("memberInfo");
            r.addProperty(f.getValue()[0], done ? "1" : begun ? "0" : "2");
        }
        r.addProperty("finish_percent", String.valueOf(saved * 100 / FORMS.size()));
        return r;
    }

    /** A form as last saved; before that, what the application already says. */
    static Object detail(String form, Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject a = application(p, s), r = new JsonObject(), saved = form(s, a, form, false);
        if (form.equals("loanInfo")) {
            r.add("city_code", a.get("address_city"));
            r.add("amount", a.get("loan_amount"));
            r.add("did", a.get("did"));
        } else if (form.equals("memberInfo")) {
            for (String k : new String[] {"realname", "mb_phone", "sex", "birthday"}) {
                r.add(k, a.get(k));
            }
        }
        if (saved != null) {
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                r.add(e.getKey(), e.getValue());
            }
            for (String k : new String[] {"uid", "apply_id", "form"}) {
                r.remove(k);
            }
        }
        if (form.equals("loanInfo")) {
            r.add("due_list", terms());
            limits(r);
        }
        return r;
    }

    static Object save(String form, Map<String, String> p, JsonObject s) throws Refusal {
        JsonObject a = application(p, s);
        if (form.equals("loanInfo")) {
            check(p.get("amount"), p.get("did"));
        }
        JsonObject row = form(s, a, form, true);
        String[] fields = FORMS.get(form);
        for (int i = 1; i < fields.length; i++) {
            row.addProperty(fields[i], p.getOrDefault(fields[i], ""));
        }
        return new JsonObject();
    }

    /** The application the request names; an unknown one is refused. */
    static JsonObject application(Map<String, String> p, JsonObject s) throws Refusal {
        for (JsonElement e : s.getAsJsonArray("loan_applications")) {
            if (e.getAsJsonObject().get("apply_id").getAsString().equals(p.get("apply_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("借款申请不存在");
    }

    /** The application's saved row of that form; null when none, unless create. */
    static JsonObject form(JsonObject s, JsonObject a, String form, boolean create) {
        for (JsonElement e : s.getAsJsonArray("loan_forms")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("apply_id").equals(a.get("apply_id")) && o.get("form").getAsString().equals(form)) {
                return o;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.add("uid", a.get("uid"));
        o.add("apply_id", a.get("apply_id"));
        o.addProperty("form", form);
        s.getAsJsonArray("loan_forms").add(o);
        return o;
    }
}
