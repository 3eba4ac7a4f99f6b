// Stand-in for the lending backend: the handlers of the more tab, feedback, web pages and sharing.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

import server.StubServer.Refusal;

class MoreHandlers {
    static void register(Map<String, StubServer.Handler> h) {
        h.put("feedback", MoreHandlers::feedback);
        h.put("v320/shareContent", (p, s) -> {
            JsonObject u = Handlers.user(p, s);
            JsonObject r = s.getAsJsonObject("share").deepCopy();
            r.addProperty("recommend_url", r.get("recommend_url").getAsString() + "?uid=" + u.get("uid").getAsString());
            r.addProperty("share_image_url", StubServer.base() + r.get("share_image_url").getAsString());
            return r;
        });
    }

    /** Keeps the feedback (with the sender's uid when one is sent); an empty one is refused. */
    static Object feedback(Map<String, String> p, JsonObject s) throws Refusal {
        String opinion = p.getOrDefault("opinion", "").trim();
        if (opinion.isEmpty()) {
            throw new Refusal("内容不能为空！");
        }
        if (opinion.length() > 400) {
            throw new Refusal("建议内容长度超过400个字符限制，请重新输入");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", p.getOrDefault("uid", ""));
        f.addProperty("opinion", opinion);
        f.addProperty("mobile_version", p.getOrDefault("mobile_version", ""));
        f.addProperty("app_version", p.getOrDefault("app_version", ""));
        f.addProperty("time", Handlers.now());
        s.getAsJsonArray("feedback").add(f);
        return new JsonObject();
    }
}
