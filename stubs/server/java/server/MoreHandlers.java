// Stand-in for the lending backend: the handlers of the more tab, feedback, web pages and sharing.
package server;

import java.util.Map;

class MoreHandlers {
    static void register(Map<String, StubServer.Handler> h) {
    }
}
