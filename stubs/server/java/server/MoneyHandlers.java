// Stand-in for the lending backend: the handlers of recharge, withdrawal, bank cards and security settings.
package server;

import java.util.Map;

class MoneyHandlers {
    static void register(Map<String, StubServer.Handler> h) {
    }
}
