// Stand-in for the lending backend: the handlers of the loan application and its forms.
package server;

import java.util.Map;

class BorrowHandlers {
    static void register(Map<String, StubServer.Handler> h) {
    }
}
