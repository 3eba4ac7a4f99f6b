// Stand-in for the lending backend: the handlers of the later-version twins' own calls.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

import server.StubServer.Refusal;

class TwinHandlers {
    static void register(Map<String, StubServer.Handler> h) {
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
    }
}
