// Stand-in for the device's tab frame (TabActivity, TabHost, LocalActivityManager): Robolectric's own shadows never
// start a tab's intent, so these let the real TabHost run and build each tab's activity with Robolectric.
package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows for the tab frame; Manager keeps one controller per tab id and pauses the resumed tab
 * before another starts.
 */
public class Tabs {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /** Embedded (tab) activities, built by Robolectric instead of ActivityThread.startActivityNow. */
    @Implements(LocalActivityManager.class)
    public static class Manager {
        private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
        private String current;
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> c = started.get(id);
            if (current != null && !current.equals(id) && resumed) {
                started.get(current).pause();
            }
            if (c == null) {
                try {
                    Class<? extends Activity> cls =
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().postResume();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                started.put(id, c);
            } else if (!id.equals(current)) {
                c.resume();
            }
            current = id;
            resumed = true;
            return c.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : started.get(current).get();
        }

        @Implementation
        protected String getCurrentId() {
            return current;
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> c = started.get(id);
            return c == null ? null : c.get();
        }

        @Implementation
        protected void dispatchResume() {
            if (current != null && !resumed) {
                started.get(current).resume();
                resumed = true;
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            if (current != null && resumed) {
                started.get(current).pause();
                resumed = false;
            }
        }

        /**
         * Empty here, so no tab is stopped; Android's manager stops every embedded activity.
         */
        @Implementation
        protected void dispatchStop() {
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<? extends Activity> c : started.values()) {
                c.pause().stop().destroy();
            }
            started.clear();
            current = null;
        }
    }
}
