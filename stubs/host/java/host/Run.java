// Stand-in host: runs the app under Robolectric from its launcher activity, replays a person's steps, prints each screen.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run {
    /** One activity of the host's own back stack. */
    static class Screen {
        final Intent intent;
        final int requestCode;
        final ActivityController<? extends Activity> ctl;
        final Activity act;
        boolean resumed = true;

        Screen(Intent intent, int requestCode, ActivityController<? extends Activity> ctl) {
            this.intent = intent;
            this.requestCode = requestCode;
            this.ctl = ctl;
            this.act = ctl.get();
        }
    }

    /** A step that cannot be done (unknown id, wrong kind of view): printed as one line, without a trace. */
    static class Miss extends RuntimeException {
        Miss(String message) { super(message); }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final File shots = new File("target/screens");
    private int toasts;
    private int shot;

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        for (String s : System.getProperty("host.steps", "").split("\n")) if (!s.isBlank()) steps.add(s.trim());
        File[] old = shots.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        Intent start;
        if (!steps.isEmpty() && steps.get(0).startsWith("start:")) {
            start = explicit(steps.remove(0).substring(6).trim());
        } else {
            start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (start == null) throw new AssertionError("no launcher activity (MAIN + LAUNCHER) in the manifest");
        }
        System.out.println("START " + start.getComponent().getClassName());
        try {
            open(start, -1);
            settle();
            follow();
        } catch (Throwable e) {
            fail("start", e);
            throw new AssertionError("the start activity failed: " + e);
        }
        show();
        for (String step : steps) {
            System.out.println();
            System.out.println("STEP " + step);
            try {
                step(step);
            } catch (Throwable e) {
                fail(step, e);
            }
            try {
                settle();
                follow();
            } catch (Throwable e) {
                fail("after " + step, e);
            }
            show();
        }
    }

    private void step(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon).trim();
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        int eq = arg.indexOf('=');
        String id = (eq < 0 ? arg : arg.substring(0, eq)).trim();
        String value = eq < 0 ? "" : arg.substring(eq + 1);
        if (stack.isEmpty() && !verb.equals("start") && !verb.equals("broadcast")) throw new Miss("no activity in front (the app has closed)");
        switch (verb) {
            case "click":
            case "check":
                View v = view(id);
                if (!v.performClick() && !(v instanceof CompoundButton)) System.out.println("  note: nothing listens to clicks on " + id);
                break;
            case "type":
                View e = view(id);
                if (!(e instanceof EditText)) throw new Miss(id + " is a " + e.getClass().getSimpleName() + ", not an EditText");
                ((EditText) e).setText(value);
                break;
            case "item":
                item(view(id), Integer.parseInt(value.trim()));
                break;
            case "dialog":
                Dialog d = dialog();
                if (d == null) throw new Miss("no dialog is open");
                List<Button> all = buttons(d);
                int n = Integer.parseInt(arg.trim());
                Button b = n >= 1 && n <= all.size() ? all.get(n - 1) : null;
                if (b == null || b.getVisibility() != View.VISIBLE) throw new Miss("the dialog has no button " + n);
                b.performClick();
                break;
            case "draw":
                draw(view(id), value.trim());
                break;
            case "back":
                Activity front = stack.peek().act;
                front.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                front.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                break;
            case "start":
                open(explicit(arg.trim()), -1);
                break;
            case "broadcast":
                String[] sent = arg.trim().split("\\?", 2);
                broadcast(extras(new Intent(sent[0]), sent.length > 1 ? sent[1] : ""));
                break;
            case "link":
                link(web(id), value.trim());
                break;
            case "js":
                js(web(id), value.trim());
                break;
            default:
                throw new Miss("unknown step (steps: click:ID type:ID=TEXT check:ID item:ID=N dialog:N draw:ID=DIGITS back start:CLASS broadcast:ACTION link:ID=URL js:ID=NAME.METHOD(ARGS))");
        }
    }

    /**
     * Hands the intent to each receiver whose filter takes it, with the context Android gives it: the activity that
     * registered it, or the application for the manifest's (Robolectric's sendBroadcast hands every receiver the sender's).
     */
    private void broadcast(Intent intent) throws Exception {
        int sent = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.match(app.getContentResolver(), intent, false, "host") < 0) continue;
            java.lang.reflect.Method outer = w.context.getClass().getDeclaredMethod("getOuterContext");
            outer.setAccessible(true);
            System.out.println("  to " + w.broadcastReceiver.getClass().getName());
            // Unlike Android, which queues onReceive on the main thread after a broadcast is sent,
            // each matching receiver runs here at once, in list order. No permission, priority or
            // ordered-broadcast handling is applied.
            w.broadcastReceiver.onReceive((Context) outer.invoke(w.context), intent);
            sent++;
        }
        if (sent == 0) System.out.println("  note: no receiver of the app takes " + intent.getAction());
    }

    private WebView web(String id) {
        View v = view(id);
        if (!(v instanceof WebView)) throw new Miss(id + " is a " + v.getClass().getSimpleName() + ", not a WebView");
        return (WebView) v;
    }

    /** A tap on a link to url in the page: the page's WebViewClient may take it over, otherwise the page loads it. */
    private static void link(WebView w, String url) {
        android.webkit.WebViewClient c = shadowOf(w).getWebViewClient();
        // Only the String overload is asked. Android asks the WebResourceRequest overload, whose
        // default forwards to this one, so a client overriding only the request form is skipped
        // here and the URL just loads.
        if (c == null || !c.shouldOverrideUrlLoading(w, url)) w.loadUrl(url);
    }

    /** The page's script calls NAME.METHOD(ARG,...) (text arguments) on an interface the app added to the WebView. */
    private static void js(WebView w, String call) throws Exception {
        int dot = call.indexOf('.'), open = call.indexOf('('), close = call.lastIndexOf(')');
        if (dot < 0 || open < dot || close < open) throw new Miss("write the call as NAME.METHOD(ARG,...)");
        Object bridge = shadowOf(w).getJavascriptInterface(call.substring(0, dot));
        if (bridge == null) throw new Miss("the page has no interface named " + call.substring(0, dot));
        String inner = call.substring(open + 1, close).trim();
        // Every argument reaches the method as a String, split at each comma with no quoting.
        // Android's bridge would convert a number or boolean from script, so a method taking int
        // fails here in invoke.
        Object[] args = inner.isEmpty() ? new Object[0] : inner.split(",", -1);
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(call.substring(dot + 1, open)) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                Object r = m.invoke(bridge, args);
                if (m.getReturnType() != void.class) System.out.println("  returns: " + r);
                return;
            }
        }
        throw new Miss("the interface has no script method " + call.substring(dot + 1, open) + " of " + args.length + " arguments");
    }

    /** A finger drawn over a 3x3 grid of the view (a gesture pattern): down on the first cell, through the others, up. */
    private static void draw(View v, String cells) {
        float w = (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) / 3f;
        float h = (v.getHeight() - v.getPaddingTop() - v.getPaddingBottom()) / 3f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int c = cells.charAt(i) - '1';
            float x = v.getPaddingLeft() + (c % 3 + 0.5f) * w, y = v.getPaddingTop() + (c / 3 + 0.5f) * h;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
            if (i == cells.length() - 1) {
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50 + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * An explicit intent for CLASS: a full class name, or one relative to the app package (".login.X" or "login.X"),
     * with the string extras of CLASS?KEY=VALUE&KEY=VALUE (a blank KEY is the extra "").
     */
    private Intent explicit(String name) {
        String[] parts = name.split("\\?", 2);
        name = parts[0];
        Intent intent = extras(new Intent(), parts.length > 1 ? parts[1] : "");
        String full = name.startsWith(".") ? app.getPackageName() + name : name;
        try {
            Class.forName(full);
        } catch (ClassNotFoundException e) {
            full = app.getPackageName() + "." + name;
        }
        return intent.setClassName(app, full);
    }

    /** Puts the string extras of KEY=VALUE&KEY=VALUE into the intent (a blank KEY is the extra ""). */
    private static Intent extras(Intent intent, String query) {
        for (String pair : query.isEmpty() ? new String[0] : query.split("&")) {
            intent.putExtra(pair.substring(0, Math.max(pair.indexOf('='), 0)), pair.substring(pair.indexOf('=') + 1));
        }
        return intent;
    }

    /** Builds the activity up to resumed and makes it the front; the previous front is paused, then stopped. */
    private void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new Miss("no activity class " + intent.getComponent().getClassName() + " in this build");
        }
        // Only FLAG_ACTIVITY_CLEAR_TOP, with or without SINGLE_TOP, is read. Unlike Android, a
        // manifest launchMode or FLAG_ACTIVITY_SINGLE_TOP alone with that activity on top still
        // pushes a new screen, and task flags such as NEW_TASK or CLEAR_TASK have no effect.
        if (clearTop(intent, cls)) return;
        Screen prev = stack.peek();
        if (prev != null && prev.resumed) {
            prev.ctl.pause();
            prev.resumed = false;
        }
        Screen s = new Screen(intent, requestCode, Robolectric.buildActivity(cls, intent));
        s.ctl.setup();
        stack.push(s);
        if (prev != null && !prev.act.isFinishing()) prev.ctl.stop();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP as the system takes it: the screens above the newest one of that class finish; with
     * FLAG_ACTIVITY_SINGLE_TOP that one takes the intent (onNewIntent), else it finishes too and a new one starts.
     */
    private boolean clearTop(Intent intent, Class<? extends Activity> cls) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        for (Screen s : stack) {
            if (s.act.getClass() != cls || s.act.isFinishing()) continue;
            for (Screen above : stack) {
                if (above == s) break;
                above.act.finish();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                s.act.finish();
                return false;
            }
            s.ctl.newIntent(intent);
            return true;
        }
        return false;
    }

    /** Runs what is due on the main looper, then waits a bounded while (host.wait ms) for background replies. */
    private void settle() throws InterruptedException {
        long wait = Long.getLong("host.wait", 3000);
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike a device, main-looper time moves only as this loop idles it, in 100 ms steps. The
        // default 3000 ms gives 30 steps, and a reply arriving later is only handled at the next
        // settle.
        for (long t = 0; t < wait; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Builds every activity the app started and drops the ones that finished, until nothing changes. */
    private void follow() throws Exception {
        for (int round = 0; round < 20; round++) {
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult r = next(); r != null; r = next()) started.add(0, r);
            for (IntentForResult r : started) {
                Intent target = resolve(r.intent);
                if (target == null) {
                    System.out.println("STARTED outside the app (not followed): " + r.intent);
                    continue;
                }
                System.out.println("STARTED " + target.getComponent().getClassName());
                try {
                    open(target, r.requestCode);
                } catch (Throwable e) {
                    fail("starting " + target.getComponent().getClassName(), e);
                }
                settle();
            }
            boolean popped = popFinished();
            if (popped) settle(); // what the screen come back to the front asks the server, answered before the print
            if (!popped && started.isEmpty()) return;
        }
    }

    /** The last activity start not yet followed; the activities' and the application's shadows share this list. */
    private IntentForResult next() {
        ShadowApplication shadow = shadowOf(app);
        IntentForResult r = shadow.getNextStartedActivityForResult();
        if (r != null) shadow.getNextStartedActivity();
        return r;
    }

    private Intent resolve(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) return null;
            c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        try {
            if (c.getPackageName().equals(app.getPackageName()) && Activity.class.isAssignableFrom(Class.forName(c.getClassName()))) {
                return new Intent(intent).setComponent(c);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("  no class " + c.getClassName() + " in this build");
        }
        return null;
    }

    /** Destroys finished activities; the one below gets the result and comes back to the front. */
    private boolean popFinished() {
        // a tab's activity that finishes finishes its group, as Activity.finish does through finishFromChild
        for (Screen s : stack) {
            Activity child = s.act instanceof ActivityGroup ? ((ActivityGroup) s.act).getLocalActivityManager().getCurrentActivity() : null;
            if (child != null && child.isFinishing() && !s.act.isFinishing()) s.act.finish();
        }
        List<Screen> list = new ArrayList<>(stack);
        for (int i = 0; i < list.size(); i++) {
            Screen s = list.get(i);
            if (!s.act.isFinishing() && !s.act.isDestroyed()) continue;
            System.out.println("FINISHED " + s.act.getClass().getName());
            stack.remove(s);
            try {
                if (s.resumed) s.ctl.pause();
                s.ctl.stop().destroy();
                // Unlike Android, which returns a result to the activity that started it for a
                // result, the result goes to the screen directly below in the stack. That screen
                // need not be the one that asked.
                if (s.requestCode >= 0 && i + 1 < list.size()) {
                    shadowOf(list.get(i + 1).act).receiveResult(s.intent, shadowOf(s.act).getResultCode(), shadowOf(s.act).getResultIntent());
                }
            } catch (Throwable e) {
                fail("closing " + s.act.getClass().getSimpleName(), e);
            }
        }
        if (!stack.isEmpty() && !stack.peek().resumed) {
            stack.peek().ctl.restart().resume();
            stack.peek().resumed = true;
        }
        return list.size() != stack.size();
    }

    /** The newest dialog showing over the front activity (dialogs of activities behind it are hidden), or null. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            boolean front = !(c instanceof Activity) || (!stack.isEmpty() && inFront((Activity) c));
            if (shown.get(i).isShowing() && front) return shown.get(i);
        }
        return null;
    }

    /** The front activity, or a tab's activity whose window the front one shows. */
    private boolean inFront(Activity a) {
        View root = stack.peek().act.getWindow().getDecorView();
        for (View v = a.getWindow().peekDecorView(); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) return true;
        }
        return false;
    }

    /** Every VISIBLE view under root (root included), in drawing-tree order. */
    private static List<View> visible(View root) {
        List<View> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(visible(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The visible view with this id name: in the open dialog first, then in the front activity. */
    private View view(String id) {
        Dialog d = dialog();
        List<View> views = d == null ? new ArrayList<>() : visible(d.getWindow().getDecorView());
        views.addAll(visible(stack.peek().act.getWindow().getDecorView()));
        for (View v : views) {
            if (idName(v).equals(id)) return v;
        }
        throw new Miss("no visible view with id " + id + " on the screen");
    }

    private void item(View v, int n) {
        if (!(v instanceof AdapterView) && v instanceof ViewGroup && n >= 0 && n < ((ViewGroup) v).getChildCount()) {
            ((ViewGroup) v).getChildAt(n).performClick(); // a page of a pager, a cell of a plain group
            return;
        }
        if (!(v instanceof AdapterView)) throw new Miss("not a list (AdapterView): " + v.getClass().getSimpleName());
        AdapterView<?> list = (AdapterView<?>) v;
        if (list.getAdapter() == null || n < 0 || n >= list.getCount()) {
            throw new Miss("no row " + n + " (the list has " + list.getCount() + " rows)");
        }
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) row = list.getAdapter().getView(n, null, list);
        list.performItemClick(row, n, list.getAdapter().getItemId(n));
    }

    /** Numbered dialog buttons: AlertDialog 1 positive, 2 negative, 3 neutral; another dialog its Buttons in order. */
    private static List<Button> buttons(Dialog d) {
        List<Button> out = new ArrayList<>();
        if (d instanceof AlertDialog) {
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                out.add(((AlertDialog) d).getButton(which));
            }
            return out;
        }
        for (View v : visible(d.getWindow().getDecorView())) {
            if (v instanceof Button && !(v instanceof CompoundButton)) out.add((Button) v);
        }
        return out;
    }

    private void show() {
        Screen s = stack.peek();
        if (s == null) {
            System.out.println("SCREEN none: no activity left (the app has closed)");
            return;
        }
        try {
            View decor = s.act.getWindow().getDecorView();
            String title = visible(decor).stream().filter(v -> v instanceof TextView && idName(v).toLowerCase().contains("title"))
                    .map(v -> " | " + clip(((TextView) v).getText())).findFirst().orElse("");
            System.out.println("ACTIVITY " + s.act.getClass().getName());
            System.out.println("TITLE " + s.act.getTitle() + title);
            dump(decor);
            Dialog d = dialog();
            if (d != null) {
                System.out.println("DIALOG " + d.getClass().getName());
                dump(d.getWindow().getDecorView());
                if (d instanceof AlertDialog) {
                    System.out.println("  title \"" + clip(shadowOf((AlertDialog) d).getTitle()) + "\" message \""
                            + clip(shadowOf((AlertDialog) d).getMessage()) + "\"");
                }
                List<Button> all = buttons(d);
                for (int i = 0; i < all.size(); i++) {
                    Button b = all.get(i);
                    if (b != null && b.getVisibility() == View.VISIBLE) System.out.println("  dialog:" + (i + 1) + " \"" + clip(b.getText()) + "\"");
                }
            }
            // every show() counts, also of a Toast object that the app reuses with a new text
            List<Toast> shown = shadowOf(app).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                String text = org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text");
                System.out.println("TOAST \"" + clip(text) + "\"");
            }
            png(decor, d, s.act.getClass().getSimpleName());
        } catch (Throwable e) {
            fail("printing the screen", e);
        }
    }

    /** One line a view: id name, simple class name, text or hint, checked state; indented by depth. */
    private static void dump(View root) {
        for (View v : visible(root)) {
            int depth = 1;
            for (View p = v; p != root; p = (View) p.getParent()) depth++;
            StringBuilder line = new StringBuilder("  ".repeat(depth));
            if (v != root && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                line.append("row ").append(list.getFirstVisiblePosition() + list.indexOfChild(v)).append(": ");
            }
            String cls = v.getClass().getSimpleName();
            line.append(idName(v)).append(' ').append(cls.isEmpty() ? v.getClass().getName() : cls);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                if (t.getText().length() > 0) line.append(" \"").append(clip(t.getText())).append('"');
                else if (t.getHint() != null) line.append(" hint=\"").append(clip(t.getHint())).append('"');
            }
            if (v instanceof CompoundButton) line.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            if (v instanceof WebView) line.append(" url=").append(((WebView) v).getUrl());
            System.out.println(line);
        }
    }

    private static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) return "-";
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "-";
        }
    }

    private static String clip(CharSequence text) {
        String s = String.valueOf(text).replace("\n", "\\n");
        return s.length() > 120 ? s.substring(0, 117) + "..." : s;
    }

    /** Draws the front window (and an open dialog over it) into target/screens/NN-Name.png. */
    private void png(View decor, Dialog d, String name) throws Exception {
        int w = decor.getWidth();
        int h = decor.getHeight();
        // A window never laid out is measured and laid out here at 480x800. The size comes from
        // this code, not from the device configuration.
        if (w == 0 || h == 0) {
            w = 480;
            h = 800;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        View top = d == null ? null : d.getWindow().getDecorView();
        if (top != null && top.getWidth() > 0 && top.getHeight() > 0) {
            canvas.drawColor(0x99000000);
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        shots.mkdirs();
        File file = new File(shots, String.format("%02d-%s.png", shot++, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + file.getPath());
    }

    private static void fail(String what, Throwable e) {
        System.out.println("FAILED " + what + ": " + (e instanceof Miss ? e.getMessage() : e));
        for (Throwable t = e instanceof Miss ? null : e; t != null; t = t.getCause()) {
            if (t != e) System.out.println("  caused by " + t);
            StackTraceElement[] frames = t.getStackTrace();
            for (int i = 0; i < Math.min(8, frames.length); i++) System.out.println("    at " + frames[i]);
        }
    }
}
