// Stand-in for the Tingyun (NetworkBench) APM agent's click tracing: records nothing, sends nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSEventTrace {

    private NBSEventTrace() {
    }

    public static void onClickEvent(View view) {
    }
}
