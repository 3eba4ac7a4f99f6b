// Stand-in for the lending backend: the handlers of loans and JiaCai plans, from list to purchase.
package server;

import java.util.Map;

class InvestHandlers {
    static void register(Map<String, StubServer.Handler> h) {
    }
}
