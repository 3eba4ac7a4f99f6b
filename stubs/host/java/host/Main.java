// Stand-in host: starts the stand-in server, then runs the app under Robolectric (host.Run) outside Surefire.
package host;

import java.lang.reflect.InvocationTargetException;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Main {
    public static void main(String[] args) throws Exception {
        try {
            Class<?> server = Class.forName("server.StubServer");
            int port = (Integer) server.getMethod("start", int.class).invoke(null, Integer.getInteger("host.port", 0));
            System.setProperty("app.server", "http://127.0.0.1:" + port);
            System.out.println("SERVER http://127.0.0.1:" + port);
        } catch (ClassNotFoundException e) {
            System.out.println("SERVER none (server.StubServer is not built yet)");
        } catch (InvocationTargetException e) {
            System.out.println("SERVER failed to start: " + e.getCause());
            e.getCause().printStackTrace(System.out);
            System.exit(1);
        }
        // Each activity gets its own context, as on a phone, so a receiver it registers is handed that activity.
        System.setProperty("robolectric.createActivityContexts", "true");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure f : result.getFailures()) {
            System.out.println("HOST FAILED: " + f.getTrace());
        }
        // Robolectric leaves a non-daemon thread behind: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
