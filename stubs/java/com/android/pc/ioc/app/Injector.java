// Stand-in for the LoonAndroid IoC library (com.android.pc.ioc): reflection-based injection of layouts, views, listeners and init methods.
package com.android.pc.ioc.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshView;
import com.android.pc.ioc.view.listener.OnListener;
import com.android.pc.util.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Failures are logged and skipped, one field or method at a time. */
final class Injector {
    private Injector() {
    }

    private static Logger log() {
        return Ioc.getIoc().getLogger();
    }

    /** isTitle / isFull of @InjectLayer; these must be applied before setContentView. */
    static void beforeCreate(Activity activity) {
        try {
            InjectLayer layer = find(activity.getClass(), InjectLayer.class);
            if (layer != null && layer.isTitle()) {
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            if (layer != null && layer.isFull()) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (RuntimeException e) {
            log().e("window flags of " + activity.getClass().getName(), e);
        }
    }

    /** Layout, @InjectView fields, @InjectAll holders, then per class top-down @InjectMethod and @InjectInit. */
    static void inject(Activity activity) {
        try {
            injectActivity(activity);
        } catch (RuntimeException | LinkageError e) {
            log().e("injection of " + activity.getClass().getName() + " failed", e);
        }
    }

    private static void injectActivity(Activity activity) {
        List<Class<?>> chain = chain(activity.getClass());
        try {
            injectLayout(activity);
        } catch (RuntimeException e) {
            log().e("layout of " + activity.getClass().getName(), e);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                InjectView iv = f.getAnnotation(InjectView.class);
                if (iv != null) {
                    injectField(activity, activity, f, iv, iv.binders());
                }
            }
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                InjectAll all = f.getAnnotation(InjectAll.class);
                if (all != null) {
                    injectHolder(activity, f, all);
                }
            }
        }
        for (Class<?> c : chain) {
            for (Method m : c.getDeclaredMethods()) {
                InjectMethod im = m.getAnnotation(InjectMethod.class);
                if (im != null) {
                    for (InjectListener il : im.value()) {
                        for (int id : il.ids()) {
                            View v = activity.findViewById(id);
                            if (v == null) {
                                log().e("no view with id " + id + " for " + m);
                                continue;
                            }
                            for (Class<? extends OnListener> type : il.listeners()) {
                                bind(v, activity, m.getName(), type);
                            }
                        }
                    }
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(InjectInit.class)) {
                    call(activity, m);
                }
            }
        }
    }

    private static void injectLayout(Activity activity) {
        InjectLayer layer = find(activity.getClass(), InjectLayer.class);
        InjectPLayer parentLayer = find(activity.getClass(), InjectPLayer.class);
        boolean nested = layer != null && layer.value() != 0 && layer.parent() != -1;
        if (layer != null && layer.value() != 0 && !nested) {
            activity.setContentView(layer.value());
            return;
        }
        if (parentLayer != null && parentLayer.value() != 0) {
            activity.setContentView(parentLayer.value());
        }
        if (!nested) {
            return;
        }
        View parent = activity.findViewById(layer.parent());
        if (!(parent instanceof ViewGroup)) {
            log().e("no ViewGroup with id " + layer.parent() + " for the layout of " + activity.getClass().getName());
            return;
        }
        View child = LayoutInflater.from(activity).inflate(layer.value(), null);
        // addView turns these into the parent's own LayoutParams type (generateLayoutParams).
        ((ViewGroup) parent).addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Finds the view for field f (by id, or by the field's name when id is -1) and sets it on holder. */
    private static void injectField(Activity activity, Object holder, Field f, InjectView iv, InjectBinder[] binders) {
        try {
            int id = iv != null ? iv.value() : -1;
            if (id == -1) {
                id = activity.getResources().getIdentifier(f.getName(), "id", activity.getPackageName());
            }
            View v = id == 0 || id == -1 ? null : activity.findViewById(id);
            if (v == null || !f.getType().isInstance(v)) {
                log().e("cannot inject " + f + ": " + (v == null ? "no view" : "view is a " + v.getClass().getName()));
                return;
            }
            f.setAccessible(true);
            f.set(holder, v);
            for (InjectBinder b : binders) {
                for (Class<? extends OnListener> type : b.listeners()) {
                    bind(v, activity, b.method(), type);
                }
            }
            if (iv != null && (iv.pull() || iv.down()) && v instanceof ListView) {
                PullToRefreshView.wrap((ListView) v, iv.down(), iv.pull(), type -> pullRefresh(activity, type));
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            log().e("cannot inject " + f, e);
        }
    }

    /** Creates the holder if needed and injects each of its View fields by name. */
    private static void injectHolder(Activity activity, Field f, InjectAll all) {
        try {
            f.setAccessible(true);
            Object holder = f.get(activity);
            if (holder == null) {
                holder = newHolder(f.getType(), activity);
                f.set(activity, holder);
            }
            for (Field g : f.getType().getDeclaredFields()) {
                if (g.isSynthetic() || Modifier.isStatic(g.getModifiers())
                        || !View.class.isAssignableFrom(g.getType())) {
                    continue;
                }
                InjectView iv = g.getAnnotation(InjectView.class);
                InjectBinder own = g.getAnnotation(InjectBinder.class);
                InjectBinder[] binders;
                if (own != null) {
                    binders = new InjectBinder[] {own};
                } else if (iv != null && iv.binders().length > 0) {
                    binders = iv.binders();
                } else if (!all.value().method().isEmpty()) {
                    binders = new InjectBinder[] {all.value()};
                } else {
                    binders = new InjectBinder[0];
                }
                injectField(activity, holder, g, iv, binders);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            log().e("cannot inject " + f, e);
        }
    }

    /** new Holder(outer) for an inner class, or new Holder() for a static one. */
    private static Object newHolder(Class<?> type, Activity activity) throws ReflectiveOperationException {
        for (Constructor<?> k : type.getDeclaredConstructors()) {
            Class<?>[] params = k.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(activity)) {
                k.setAccessible(true);
                return k.newInstance(activity);
            }
        }
        Constructor<?> k = type.getDeclaredConstructor();
        k.setAccessible(true);
        return k.newInstance();
    }

    private static void bind(View v, Activity activity, String method, Class<? extends OnListener> type) {
        if (method == null || method.isEmpty()) {
            return;
        }
        try {
            Constructor<? extends OnListener> k = type.getDeclaredConstructor();
            k.setAccessible(true);
            k.newInstance().listener(v, activity, method);
        } catch (ReflectiveOperationException | RuntimeException e) {
            log().e("cannot bind " + type.getName() + " to " + method, e);
        }
    }

    /** Calls the activity's @InjectPullRefresh method with type (1 pull up, 2 pull down). */
    private static void pullRefresh(Activity activity, int type) {
        for (Class<?> c = activity.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(InjectPullRefresh.class)) {
                    call(activity, m, type);
                    return;
                }
            }
        }
        log().e("no @InjectPullRefresh method in " + activity.getClass().getName());
    }

    private static void call(Object target, Method m, Object... args) {
        try {
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            log().e("exception in " + m, e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            log().e("cannot call " + m, e);
        }
    }

    /** The first annotation of this type found from the class up its superclasses. */
    private static <A extends Annotation> A find(Class<?> type, Class<A> annotation) {
        for (Class<?> c = type; c != null && !isFramework(c); c = c.getSuperclass()) {
            A a = c.getAnnotation(annotation);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /** The app's classes from the top superclass down to type (framework classes excluded). */
    private static List<Class<?>> chain(Class<?> type) {
        List<Class<?>> out = new ArrayList<>();
        for (Class<?> c = type; c != null && !isFramework(c); c = c.getSuperclass()) {
            out.add(c);
        }
        Collections.reverse(out);
        return out;
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.");
    }
}
