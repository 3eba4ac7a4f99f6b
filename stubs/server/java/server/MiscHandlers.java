// Stand-in for the lending backend: the handlers of tasks, points, experience gold, creditor transfer, help, system info and push settings.
package server;

import java.util.Map;

class MiscHandlers {
    static void register(Map<String, StubServer.Handler> h) {
    }
}
