// Stand-in for the lending backend: the handlers of the later-version twins' own calls.
package server;

import java.util.Map;

class TwinHandlers {
    static void register(Map<String, StubServer.Handler> h) {
    }
}
