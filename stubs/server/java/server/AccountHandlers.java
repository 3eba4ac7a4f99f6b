// Stand-in for the lending backend: the handlers of the account centre's screens (figures, investments, payments received, repayment, net-value loan, referral, tickets, messages).
package server;

import java.util.Map;

class AccountHandlers {
    static void register(Map<String, StubServer.Handler> h) {
    }
}
