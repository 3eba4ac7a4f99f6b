// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): entry point; hooks activity creation to run the injection.
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.pc.util.Logger;

public final class Ioc {
    private static final Ioc IOC = new Ioc();

    private final Logger logger = new Logger("Ioc");
    private Application application;

    private Ioc() {
    }

    public static Ioc getIoc() {
        return IOC;
    }

    /**
     * Remembers the application and registers activity lifecycle callbacks: window flags of
     * @InjectLayer before onCreate, all other injection after the whole onCreate chain has run.
     */
    public synchronized void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Hook());
    }

    public Application getApplication() {
        return application;
    }

    /** Never null, also without init. */
    public Logger getLogger() {
        return logger;
    }

    private static final class Hook implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            Injector.beforeCreate(activity);
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            Injector.inject(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
